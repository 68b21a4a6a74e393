/*
 * Stores country entries (name, id, picture) in the AcctionCountry table through MYDBHelper and
 * reads them back as Country beans. Every method opens its own database handle and closes it
 * before returning, so calls share no state beyond the helper.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvadex.kefu.bean.Country;
import com.lanvadex.kefu.provider.MYDBHelper;

import java.util.ArrayList;

public class AcctionCountryDao {
	private MYDBHelper helper;
	
	public AcctionCountryDao(Context context) {
		helper = new MYDBHelper(context);
	}
	/**
	 * 添加一条数据
	 */
	public void add(Country bean){
		SQLiteDatabase db = helper.getWritableDatabase();
		String countryname = bean.getCountryName();
		String countryid = bean.getCountryId();
		String countrypic = bean.getCountryPic();
		//使用占位符注入sql字符
		db.execSQL("insert into AcctionCountry (countryname,countryid,countrypic) values (?,?,?)", new Object[]{countryname,countryid,countrypic});
		db.close();
	}
	/**
	 * 删除一条数据
	 */
	public void delete(String countryid){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row whose countryid equals the argument, so duplicate entries all go at
		// once.
		db.execSQL("delete from AcctionCountry where countryid=?", new Object[]{countryid});
		db.close();
	}
	/**
	 * 查询所有的数据，倒序查询
	 */
	public ArrayList<Country> query(){
		ArrayList<Country> countryList = new ArrayList<Country>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Rows come back highest _id first; indices 1 to 3 assume column 0 is _id, followed by
		// name, id and picture in the insert order.
		Cursor curosr = db.rawQuery("select * from AcctionCountry order by _id desc", null);
		while(curosr.moveToNext()){
			String countryName = curosr.getString(1);
			String countryId = curosr.getString(2);
			String countryPic = curosr.getString(3);
			Country bean = new Country();
			bean.setCountryName(countryName);
			bean.setCountryId(countryId);
			bean.setCountryPic(countryPic);
			countryList.add(bean);
		}
		curosr.close();
		db.close();
		return countryList;
	}
	/**
	 * 按id查询一条数据，返回第一列
	 */
	public String queryForID(String id){
		String pwd = null ;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Only column 0 of the first match is read; the result stays null when no row matches.
		Cursor curosr = db.rawQuery("select * from AcctionCountry where id=?", new String[]{id});
		if(curosr.moveToNext()){
			pwd = curosr.getString(0);
		}
		curosr.close();
		db.close();
		return pwd ;
	}
	public String queryForCountryiId(String countryid){
		String countrypic = null ;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Only the first matching row is read, and its value at column index 2 is returned; null
		// when countryid matches nothing.
		Cursor curosr = db.rawQuery("select * from AcctionCountry where countryid=?", new String[]{countryid});
		if(curosr.moveToNext()){
			countrypic = curosr.getString(2);
		}
		curosr.close();
		db.close();
		return countrypic ;
	}
}
