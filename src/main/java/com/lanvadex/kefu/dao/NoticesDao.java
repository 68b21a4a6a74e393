/*
 * Keeps a date per notice type in the Notices table through MYDBHelper, with each method opening
 * and closing its own database handle. query reports whether a type already has a row, add inserts
 * a new one and update rewrites the date of existing ones, so a caller can choose add or update
 * from query's result.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvadex.kefu.bean.NoticesCommitInfo;
import com.lanvadex.kefu.provider.MYDBHelper;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

public class NoticesDao {
	private MYDBHelper helper;
	
	public NoticesDao(Context context) {
		ULog.d("chenggs","----new MYDBHelper(context)----");
		helper = new MYDBHelper(context);
	}
	/**
	 * 添加一条数据
	 */
	public void add(NoticesCommitInfo noticesCommitInfo){
		SQLiteDatabase db = helper.getWritableDatabase();
		String ntype = noticesCommitInfo.getNtype();
		String date = noticesCommitInfo.getDate();
		//使用占位符注入sql字符
		db.execSQL("insert into Notices (ntype,date) values (?,?)", new Object[]{ntype,date});
		db.close();
	}
	/**
	 * 删除一条数据
	 */
	public void delete(String ntype){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes every row of that type, so duplicate types all go.
		db.execSQL("delete from Notices where ntype=?", new Object[]{ntype});
		db.close();
	}
	/**
	 * 查询所有的数据，倒序查询
	 */
	public ArrayList<NoticesCommitInfo> queryAll(){
		ArrayList<NoticesCommitInfo> noticesList = new ArrayList<NoticesCommitInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Highest _id first; indices 1 and 2 assume column 0 is _id, followed by ntype then date.
		Cursor curosr = db.rawQuery("select * from Notices order by _id desc", null);
		while(curosr.moveToNext()){
			String ntype = curosr.getString(1);
			String date = curosr.getString(2);
			NoticesCommitInfo bean = new NoticesCommitInfo();
			bean.setNtype(ntype);
			bean.setDate(date);
			noticesList.add(bean);
		}
		curosr.close();
		db.close();
		return noticesList;
	}
	/**
	 * 更新数据
	 */
	public void update(String date, String ntype){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every row with this ntype gets the new date; when none matches, nothing changes and no
		// row is inserted.
		db.execSQL("UPDATE Notices SET  date=? WHERE ntype=?",
		new Object[]{date,ntype});
		db.close();
	}
	/**
	 * 查询是否存在该类型的数据
	 */
	public boolean query(String ntype){
		// "ntype=null" never matches a row
		if (ntype == null) {
			return false;
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor curosr = db.rawQuery("select * from Notices where ntype=?", new String[]{ntype});
		boolean is  = curosr.moveToNext() ;
		curosr.close();
		db.close();
		return is ;
	}
}
