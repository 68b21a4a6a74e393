/*
 * Keeps IM settings in private SharedPreferences files: one file for each configuration number,
 * named imapi_config_ plus the number, and one file for the server session. changeDatas merges
 * values sent by the server into either file. createInitData resets configuration 9 to its
 * defaults and wipes the session. The read methods rebuild Appconfig and Appserver objects from
 * the file asked for. Every write ends with commit(), so the data is stored before the method
 * returns.
 */
package com.api.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.api.model.Appconfig;
import com.api.model.Appserver;
import com.api.view.ImapiDatas;
import com.lanvadex.kefu.bean.MyApp;

import java.util.Map;

/**
 * IM 数据存储：配置（按配置号）与服务端会话保存在 SharedPreferences 中
 */
public class ImAppDataFactory {

	/** 系统配置号 */
	private static final int SYS_CONFIG_ID = 9;
	/** 鉴权服务器地址 */
	private static final String AUTH_URL = "http://im-gateway.example/webimclient/getInterfaceInfo";
	/**
	 * The prefix is joined with a configuration number, so configuration 9 lives in the file
	 * imapi_config_9.
	 */
	private static final String PREF_CONFIG = "imapi_config_";
	private static final String PREF_SERVER = "imapi_server";

	private SharedPreferences prefs(String name) {
		return MyApp.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 保存服务器下发的差异数据
	 * 
	 * @param datas
	 *            属性名-值
	 * @param type
	 *            0：配置，1：服务端会话
	 */
	public void changeDatas(Map<String, String> datas, int type) {
		// Type 0 writes to the configuration 9 file; any other type writes to the session file,
		// but only type 1 runs the id step below.
		SharedPreferences.Editor editor = prefs(type == 0 ? PREF_CONFIG + SYS_CONFIG_ID : PREF_SERVER).edit();
		for (Map.Entry<String, String> e : datas.entrySet()) {
			editor.putString(e.getKey(), e.getValue());
		}
		if (type == 1) {
			// 验证成功的会话才算激活
			String state = datas.containsKey("state") ? datas.get("state") : prefs(PREF_SERVER).getString("state", null);
			if ("1".equals(state)) {
				editor.putString("id", String.valueOf(SYS_CONFIG_ID));
			} else {
				editor.remove("id");
			}
		}
		editor.commit();
	}

	/** 修改系统配置的一个属性 */
	public void setImProperty(String strName, String strValue) {
		prefs(PREF_CONFIG + SYS_CONFIG_ID).edit().putString(strName, strValue).commit();
	}

	/** 从存储中取得 imDatas 所指配置（未指定时为系统配置） */
	public ImapiDatas getImProperty(ImapiDatas imDatas) {
		int id = SYS_CONFIG_ID;
		if (imDatas != null && imDatas.getConfig() != null && imDatas.getConfig().getId() != null) {
			// If the id is not a number, this throws NumberFormatException; with no id given, the
			// system configuration 9 is read.
			id = Integer.parseInt(imDatas.getConfig().getId());
		}
		ImapiDatas datas = new ImapiDatas();
		datas.setConfig(readConfig(id));
		if (imDatas != null) {
			// The session is taken from the argument as given and is not read again from storage.
			datas.setServer(imDatas.getServer());
		}
		return datas;
	}

	/** 取得保存的服务端会话 */
	public ImapiDatas getImServer(ImapiDatas imDatas) {
		// This changes and returns the same object; a null argument throws NullPointerException.
		imDatas.setServer(readServer());
		return imDatas;
	}

	public ImapiDatas loadConfig(int imConfId) {
		ImapiDatas datas = new ImapiDatas();
		datas.setConfig(readConfig(imConfId));
		datas.setServer(readServer());
		return datas;
	}

	/** 删除会话数据 */
	public void deleteImData() {
		prefs(PREF_SERVER).edit().clear().commit();
	}

	/** 恢复系统配置的初始值，并清除会话 */
	public void createInitData() {
		// An Editor applies clear() before the puts at commit, whatever the call order, so the
		// file ends up holding exactly these ten keys.
		SharedPreferences.Editor editor = prefs(PREF_CONFIG + SYS_CONFIG_ID).edit().clear();
		editor.putString("id", String.valueOf(SYS_CONFIG_ID));
		editor.putString("version", "1.0");
		editor.putString("auth", "");
		editor.putString("city", "");
		editor.putString("cversion", "1.0");
		editor.putString("sequence", "1");
		editor.putString("url", AUTH_URL);
		editor.putString("uploadurl", "");
		editor.putString("downloadurl", "");
		editor.putString("msgurl", "");
		editor.commit();
		deleteImData();
	}

	private Appconfig readConfig(int id) {
		SharedPreferences sp = prefs(PREF_CONFIG + id);
		Appconfig config = new Appconfig();
		// id defaults to null, unlike the other fields, so a configuration that was never written
		// reads back with a null id.
		config.setId(sp.getString("id", null));
		config.setVersion(sp.getString("version", ""));
		config.setAuth(sp.getString("auth", ""));
		config.setCity(sp.getString("city", ""));
		config.setCversion(sp.getString("cversion", ""));
		config.setSequence(sp.getString("sequence", ""));
		config.setUrl(sp.getString("url", ""));
		config.setUploadurl(sp.getString("uploadurl", ""));
		config.setDownloadurl(sp.getString("downloadurl", ""));
		config.setMsgurl(sp.getString("msgurl", ""));
		return config;
	}

	private Appserver readServer() {
		SharedPreferences sp = prefs(PREF_SERVER);
		Appserver server = new Appserver();
		server.setId(sp.getString("id", null));
		server.setOpenid(sp.getString("openid", ""));
		server.setState(sp.getString("state", ""));
		server.setClientid(sp.getString("clientid", ""));
		server.setUrl(sp.getString("url", ""));
		server.setKey(sp.getString("key", ""));
		server.setCity(sp.getString("city", ""));
		server.setManid(sp.getString("manid", ""));
		return server;
	}
}
