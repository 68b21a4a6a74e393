/*
 * Stores and reads back app descriptions in the appinfo table of the database supplied by
 * AppInfoDBHelper. A write flattens a MyAppInfo and its nested InitParam into one row, and
 * queryByAppId rebuilds both objects from those columns. Each method gets its own database from
 * the helper and closes it before returning, so no connection is held between calls. Rows are
 * matched in SQL by the appId column for both delete and lookup.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.provider.AppInfoDBHelper;
import com.lanvadex.kefu.util.ULog;

public class AppInfoDao {
	/**
	 * Source of a fresh SQLiteDatabase for every call; the methods close what they open rather
	 * than keeping it in a field.
	 */
	private AppInfoDBHelper helper;

	public AppInfoDao(Context context) {
		helper = new AppInfoDBHelper(context);
	}

	/**
	 * 插入数据
	 * 
	 * @param appinfo
	 */
	public void insert(MyAppInfo appinfo) {
		// The 24 placeholders must stay in the same order as the column list. The four InitParam
		// getters are called without a null check, so a MyAppInfo whose InitParam is null throws
		// NullPointerException before anything is written. The id column is not supplied here.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(
				"insert into appinfo (name,configurable,appId,version,versionUpdateTime,imgAddress,downAddress,applyTypeId,appSize,appEntry,appClassName,appApk,childappShowType,childappType,childappKey,childappChannel,childappWapaddr,province,updateIconAddr,uninstIconAddr,encryptType,skey,ivstr,subjoinParam) "
						+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { appinfo.getName(), appinfo.getConfigurable(),
						appinfo.getAppId(), appinfo.getVersion(),
						appinfo.getVersionUpdateTime(),
						appinfo.getImgAddress(), appinfo.getDownAddress(),
						appinfo.getApplyTypeId(), appinfo.getAppSize(),
						appinfo.getAppEntry(), appinfo.getAppClassName(),
						appinfo.getAppApk(), appinfo.getChildappShowType(),
						appinfo.getChildappType(), appinfo.getChildappKey(),
						appinfo.getChildappChannel(),
						appinfo.getChildappWapaddr(), appinfo.getProvince(),
						appinfo.getUpdateIconAddr(),
						appinfo.getUninstIconAddr(),
						appinfo.getInitParam().getEncryptType(),
						appinfo.getInitParam().getSkey(),
						appinfo.getInitParam().getIvstr(),
						appinfo.getInitParam().getSubjoinParam() });
		ULog.d("AppInfoDao", "本地入库成功");
		db.close();
	}

	/**
	 * 删除
	 * 
	 * @param appid
	 */
	public void delete(String appid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row with this appId; when none match, the statement changes nothing and
		// still logs success.
		db.execSQL("delete from appinfo where appId=?",
				new Object[] { appid });
		ULog.d("AppInfoDao", "本地删除成功");
		db.close();
	}

	/**
	 * 删除所有数据
	 */
	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The empty bind array is needed because this execSQL overload takes bind arguments; it
		// clears the whole table.
		db.execSQL("delete from appinfo", new Object[0]);
		ULog.d("deleteAll", "本地数据全部删除成功");
		db.close();
	}

	/**
	 * 查询
	 * 
	 * @return
	 */
	public MyAppInfo queryByAppId(String appid) {
		// Remains null when no row has the appId, so callers must handle a null result.
		MyAppInfo Appinfo = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor curosr = db.rawQuery("select * from appinfo where appId=?",
				new String[] { appid });
		// Each pass replaces Appinfo, so when several rows share an appId, the last row the cursor
		// reads is returned.
		while (curosr.moveToNext()) {
			String name = curosr.getString(curosr.getColumnIndex("name"));
			String configurable = curosr.getString(curosr
					.getColumnIndex("configurable"));
			// id is read back here even though insert never writes it.
			String id = curosr.getString(curosr.getColumnIndex("id"));
			String appId1 = curosr.getString(curosr.getColumnIndex("appId"));
			String version = curosr.getString(curosr.getColumnIndex("version"));
			String versionUpdateTime = curosr.getString(curosr
					.getColumnIndex("versionUpdateTime"));
			String imgAddress = curosr.getString(curosr
					.getColumnIndex("imgAddress"));
			String downAddress = curosr.getString(curosr
					.getColumnIndex("downAddress"));
			String applyTypeId = curosr.getString(curosr
					.getColumnIndex("applyTypeId"));
			String appSize = curosr.getString(curosr.getColumnIndex("appSize"));
			String appEntry = curosr.getString(curosr
					.getColumnIndex("appEntry"));
			String appClassName = curosr.getString(curosr
					.getColumnIndex("appClassName"));
			String appApk = curosr.getString(curosr.getColumnIndex("appApk"));
			String childappShowType = curosr.getString(curosr
					.getColumnIndex("childappShowType"));
			String childappType = curosr.getString(curosr
					.getColumnIndex("childappType"));
			String childappKey = curosr.getString(curosr
					.getColumnIndex("childappKey"));
			String childappChannel = curosr.getString(curosr
					.getColumnIndex("childappChannel"));
			String childappWapaddr = curosr.getString(curosr
					.getColumnIndex("childappWapaddr"));
			String province = curosr.getString(curosr
					.getColumnIndex("province"));
			String updateIconAddr = curosr.getString(curosr
					.getColumnIndex("updateIconAddr"));
			String uninstIconAddr = curosr.getString(curosr
					.getColumnIndex("uninstIconAddr"));
			String encryptType = curosr.getString(curosr
					.getColumnIndex("encryptType"));
			String skey = curosr.getString(curosr.getColumnIndex("skey"));
			String ivstr = curosr.getString(curosr.getColumnIndex("ivstr"));
			String subjoinParam = curosr.getString(curosr
					.getColumnIndex("subjoinParam"));

			// copy到InitParam对象中
			InitParam initParam = new InitParam();
			// A new InitParam is built for every row, so a queried MyAppInfo always carries one,
			// even if all four columns are null.
			initParam.setEncryptType(encryptType);
			initParam.setSkey(skey);
			initParam.setIvstr(ivstr);
			initParam.setSubjoinParam(subjoinParam);

			Appinfo = new MyAppInfo();
			Appinfo.setId(id);
			Appinfo.setName(name);
			Appinfo.setConfigurable(configurable);
			Appinfo.setAppId(appId1);
			Appinfo.setVersion(version);
			Appinfo.setVersionUpdateTime(versionUpdateTime);
			Appinfo.setImgAddress(imgAddress);
			Appinfo.setDownAddress(downAddress);
			Appinfo.setApplyTypeId(applyTypeId);
			Appinfo.setAppSize(appSize);
			Appinfo.setAppEntry(appEntry);
			// The package name has no column of its own and is filled from the appEntry column.
			Appinfo.setAppPackageName(appEntry);
			Appinfo.setAppClassName(appClassName);
			Appinfo.setAppApk(appApk);
			Appinfo.setChildappShowType(childappShowType);
			Appinfo.setChildappType(childappType);
			Appinfo.setChildappKey(childappKey);
			Appinfo.setChildappChannel(childappChannel);
			Appinfo.setChildappWapaddr(childappWapaddr);
			Appinfo.setProvince(province);
			Appinfo.setUpdateIconAddr(updateIconAddr);
			Appinfo.setUninstIconAddr(uninstIconAddr);
			Appinfo.setInitParam(initParam);
			ULog.d("AppInfoDao", "本地查询成功有数据");
		}
		// The cursor is closed before its database; both are closed even when no row matched.
		curosr.close();
		db.close();
		return Appinfo;
	}

}
