/*
 * Builds outgoing JSON command strings and parses JSON replies into model objects. route, send,
 * close and cache each put one data object into a one-element "data" array next to "type" and
 * "opt"; pullmsg instead builds a flat object. reqPullmsg turns a pull reply into an ImMsgPull
 * with a list of ImMsgPullView. reqCache turns a history reply into an ImMsgView with
 * ImMsgContextData entries. send and reqCache run message text through ImUtils.msgFilter with the
 * caller's key: mode 0 when sending, 1 when reading history.
 */
package com.api.utils;

import com.api.model.Appserver;
import com.api.model.ImMsgContextData;
import com.api.model.ImMsgPull;
import com.api.model.ImMsgPullView;
import com.api.model.ImMsgView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * 路由请求
	 * 
	 * @param type
	 * @param opt
	 * @param server
	 */
	public String route(String type, String opt, Appserver server) throws JSONException {

		// Result shape: {"data":[{openid,cityid,manid,content?}],"type":...,"opt":...}.
		JSONObject recCmd = new JSONObject();
		JSONObject recData = new JSONObject();
		recData.put("openid", server.getOpenid());
		recData.put("cityid", server.getCity());
		recData.put("manid", server.getManid());
		// content is added only when non-empty. After char2code, every "#n" becomes an HTML
		// "</br>" tag.
		if(server.getContent()!=null && !"".equals(server.getContent())){
			recData.put("content", ImUtils.char2code(server.getContent(),1).replaceAll("#n", "</br>"));
		}
		JSONArray jr = new JSONArray();
		jr.put(recData);
		recCmd.put("data", jr);
		recCmd.put("type", type);
		recCmd.put("opt", opt);
		return recCmd.toString();
	}
	
	/**
	 * 发送指令(发送消息)
	 * 
	 * @param type
	 * @param opt
	 * @param openid
	 * @param cityid
	 * @param msg
	 */
	public String send(String type, String opt, String openid,
			String cityid, String msg, String key) throws JSONException {
		JSONObject recCmd = new JSONObject();
		JSONObject recData = new JSONObject();
		// Filtering happens before char2code, so char2code sees the filtered text. The field is
		// named "msg" here, whereas route uses "content".
		String str = ImUtils.msgFilter(msg, key, 0);
		recData.put("openid", openid);
		recData.put("cityid", cityid);
		recData.put("msg", ImUtils.char2code(str,1));
		JSONArray jr = new JSONArray();
		jr.put(recData);
		recCmd.put("data", jr);
		recCmd.put("type", type);
		recCmd.put("opt", opt);
		return recCmd.toString();
	}  

	/**
	 * 关闭/退出用户（结束会话）
	 * 
	 * @param type
	 * @param opt
	 * @param openid
	 */
	public String close(String type, String opt, String openid) throws JSONException {

		JSONObject recCmd = new JSONObject();
		JSONObject recData = new JSONObject();
		recData.put("openid", openid);
		JSONArray jr = new JSONArray();
		jr.put(recData);
		recCmd.put("data", jr);
		recCmd.put("type", type);
		recCmd.put("opt", opt);
		return recCmd.toString();
	}

	/**
	 * 缓存（查询历史消息）
	 * 
	 * @param type
	 * @param opt
	 * @param openid
	 */
	public String cache(String type, String opt, String openid) throws JSONException {
		
		// Builds the same single-openid shape as close; only the type and opt arguments tell the
		// two requests apart.
		JSONObject recCmd = new JSONObject();
		JSONObject recData = new JSONObject();
		recData.put("openid", openid);
		JSONArray jr = new JSONArray();
		jr.put(recData);
		recCmd.put("data", jr);
		recCmd.put("type", type);
		recCmd.put("opt", opt);
		return recCmd.toString();
	}
	
	/**
	 * 拉取接待端发送过来的消息
	 * 
	 * @param uak
	 * @param oid
	 * @param stime
	 * @param pnum
	 */
	public String pullmsg(String uak, String oid, String stime, String pnum)
			throws JSONException {

		JSONObject jsonTxt = new JSONObject();
		jsonTxt.put("uak", uak);
		jsonTxt.put("oid", oid);
		// A null stime is sent as an empty string, whereas a null pnum leaves the key out
		// entirely.
		jsonTxt.put("stime", stime == null ? "" : stime);
		if (pnum != null)
			jsonTxt.put("pnum", pnum);
		return jsonTxt.toString();
	}

	/**
	 * 请求拉取接待端发送过来的消息
	 */
	public ImMsgPull reqPullmsg(String json) throws JSONException {
		ImMsgPull imMsgPull = null;
		// Null or empty input returns null rather than an empty ImMsgPull.
		if (json != null && !"".equals(json)) {
			imMsgPull = new ImMsgPull();
			JSONObject jsonTxt = new JSONObject(json);
			// oid, state and data are required: getString, getInt and getJSONArray throw
			// JSONException when a key is missing.
			imMsgPull.setOid(jsonTxt.getString("oid"));
			imMsgPull.setState(jsonTxt.getInt("state"));
			if (!jsonTxt.isNull("time")) {
				imMsgPull.setTime(jsonTxt.getString("time"));
			} else {
				imMsgPull.setTime("");
			}
			if (!jsonTxt.isNull("pcount")) {
				imMsgPull.setPcount(jsonTxt.getLong("pcount"));
			}
			// error is read only when state is 1, and in that case it must be present.
			if (imMsgPull.getState() == 1) {
				imMsgPull.setError(jsonTxt.getString("error"));
			}
			JSONArray jarray = jsonTxt.getJSONArray("data");
			// The list is set even when data is empty, so a non-null result always carries a
			// non-null pull list.
			List<ImMsgPullView> pullList = new ArrayList<ImMsgPullView>();
			if (jarray.length() > 0) {
				ImMsgPullView imMsgPullView = null;
				for (int i = 0; i < jarray.length(); i++) {
					imMsgPullView = new ImMsgPullView();
					JSONObject jdata = jarray.getJSONObject(i);
					imMsgPullView.setType(jdata.getInt("type"));
					imMsgPullView.setMsg(jdata.getString("msg"));
					imMsgPullView.setsTime(jdata.getString("stime"));
					pullList.add(imMsgPullView);
				}
			}
			imMsgPull.setPullList(pullList);
		}

		return imMsgPull;
	}
	
	/**
	 * 请求历史消息
	 */
	public ImMsgView reqCache(String str, String key) throws JSONException {
		ImMsgView imMsgView = null;
		// Any text containing "ERROR" anywhere, such as the "ERROR:" strings HttpsUtils returns,
		// yields null. A null str throws NullPointerException here.
		if (str.indexOf("ERROR") == -1) {
			JSONObject jsonTxt = new JSONObject(str);
			imMsgView = new ImMsgView();
			imMsgView.setType(jsonTxt.getString("type"));
			imMsgView.setOpt(jsonTxt.getString("opt"));
			imMsgView.setState(jsonTxt.getString("state"));
			// msglist is filled only when state is exactly "ok"; for any other state it is left
			// unset.
			if(imMsgView.getState().equals("ok")){
				List<ImMsgContextData> datas = new ArrayList<ImMsgContextData>();
				JSONArray jarray = jsonTxt.getJSONArray("data");
				if (jarray.length() > 0) {
					ImMsgContextData imMsgContextData = null;
					for (int i = 0; i < jarray.length(); i++) {
						imMsgContextData = new ImMsgContextData();
						JSONObject jdata = jarray.getJSONObject(i);
						imMsgContextData.setOpenid(jdata.getString("openid"));
						// Each message is filtered in mode 1 with the caller's key, and the
						// reply's "ctime" becomes the entry's time.
						imMsgContextData.setMsg(ImUtils.msgFilter(jdata.getString("msg"), key, 1));
						imMsgContextData.setTime(jdata.getString("ctime"));
						datas.add(imMsgContextData);
					}
				}
				imMsgView.setMsglist(datas);
			}
		}
		return imMsgView;
	}

}
