/*
 * Stores location and network reports, each holding fourteen text fields, in the Tweet4G table
 * through MYDBHelper and reads them back as TweetCommitInfo beans. add copies a bean's fields into
 * one insert, query rebuilds a bean from every row, and delete removes rows by collectTime, the
 * only lookup key used. Each method opens and closes its own database handle.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvadex.kefu.bean.TweetCommitInfo;
import com.lanvadex.kefu.provider.MYDBHelper;

import java.util.ArrayList;

public class Tweet4GDao {
	private MYDBHelper helper;
	
	public Tweet4GDao(Context context) {
		helper = new MYDBHelper(context);
	}
	/**
	 * 添加一条数据
	 */
	public void add(TweetCommitInfo tweetCommitInfo){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every value is a String taken from a getter; null values are bound as SQL NULL by the
		// insert below.
		String positionLongitude = tweetCommitInfo.getPositionLongitude();//地址经度
		String positionDimension = tweetCommitInfo.getPositionDimension();//地址纬度
		String positionProvince = tweetCommitInfo.getPositionProvince();//地址省市
		String positionCity = tweetCommitInfo.getPositionCity();//地址区
		String autoAddressdetail = tweetCommitInfo.getAutoAddressdetail();//地址详细描述
		String editAddressdetail = tweetCommitInfo.getEditAddressdetail();//编辑地址详细描述
		String connectNetwork = tweetCommitInfo.getConnectNetwork();//网络类型
		String connectCellid = tweetCommitInfo.getConnectCellid();//网络小区
		String signalStrength = tweetCommitInfo.getSignalStrength();//网络强度
		String userOperation = tweetCommitInfo.getUserOperation();//返回的状态码
		String accusedType = tweetCommitInfo.getAccusedType();//图层名字
		String positionType = tweetCommitInfo.getPositionType();//地址类型的状态码
		String feedbackContent = tweetCommitInfo.getFeedbackContent();//推文的描述内容
		// The insert binds these locals in the same order as its column list: the i-th placeholder
		// takes the i-th array element, so swapping two entries would store values in the wrong
		// columns. Adding a field means changing the column list, the array, the placeholder count
		// and the read indices in query together.
		String collectTime = tweetCommitInfo.getCollectTime();//当前系统时间
		//使用占位符注入sql字符
		db.execSQL("insert into Tweet4G (positionLongitude,positionDimension,positionProvince,positionCity,autoAddressdetail,"
				+ "editAddressdetail,"
				+ "connectNetwork,"
				+ "connectCellid,"
				+ "signalStrength,"
				+ "userOperation,"
				+ "accusedType,"
				+ "positionType,"
				+ "feedbackContent,"
				+ "collectTime) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{positionLongitude,positionDimension,positionProvince,positionCity,autoAddressdetail,
																					editAddressdetail,
																					connectNetwork,
																					connectCellid,
																					signalStrength,
																					userOperation,
																					accusedType,
																					positionType,
																					feedbackContent,
																					collectTime});
		db.close();
	}
	/**
	 * 删除一条数据
	 */
	public void delete(String collectTime){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every row with an equal collectTime is removed, so two reports saved with the same time
		// are deleted together.
		db.execSQL("delete from Tweet4G where collectTime=?", new Object[]{collectTime});
		db.close();
	}
	/**
	 * 查询所有的数据，倒序查询
	 */
	public ArrayList<TweetCommitInfo> query(){
		ArrayList<TweetCommitInfo> tweetList = new ArrayList<TweetCommitInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Rows come back highest _id first.
		Cursor curosr = db.rawQuery("select * from Tweet4G order by _id desc", null);
		while(curosr.moveToNext()){
			// Index 0 is taken to be _id; indices 1 to 14 match the insert column order, so
			// positionLongitude is column 1 and collectTime column 14.
			String positionLongitude = curosr.getString(1);//地址经度
			String positionDimension = curosr.getString(2);//地址纬度
			String positionProvince = curosr.getString(3);//地址省市
			String positionCity = curosr.getString(4);//地址区
			String autoAddressdetail = curosr.getString(5);//地址详细描述
			String editAddressdetail = curosr.getString(6);//编辑地址详细描述
			String connectNetwork = curosr.getString(7);//网络类型
			String connectCellid = curosr.getString(8);//网络小区
			String signalStrength = curosr.getString(9);//网络强度
			String userOperation = curosr.getString(10);//返回的状态码
			String accusedType = curosr.getString(11);//图层名字
			String positionType = curosr.getString(12);//地址类型的状态码
			String feedbackContent = curosr.getString(13);//推文的描述内容
			String collectTime = curosr.getString(14);//当前系统时间
			// Each row yields a fresh bean, and the fourteen values go through the setters in the
			// insert order.
			TweetCommitInfo bean = new TweetCommitInfo();
			bean.setPositionLongitude(positionLongitude);
			bean.setPositionDimension(positionDimension);
			bean.setPositionProvince(positionProvince);
			bean.setPositionCity(positionCity);
			bean.setAutoAddressdetail(autoAddressdetail);
			bean.setEditAddressdetail(editAddressdetail);
			bean.setConnectNetwork(connectNetwork);
			bean.setConnectCellid(connectCellid);
			bean.setSignalStrength(signalStrength);
			bean.setUserOperation(userOperation);
			bean.setAccusedType(accusedType);
			bean.setPositionType(positionType);
			bean.setFeedbackContent(feedbackContent);
			bean.setCollectTime(collectTime);
			tweetList.add(bean);
		}
		curosr.close();
		db.close();
		return tweetList;
	}
}
