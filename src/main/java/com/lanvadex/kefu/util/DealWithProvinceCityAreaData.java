/*
 * Fetches JSON text over HTTP and pulls names out of a two-level structure. Each object of the
 * outer array holds a field whose value is itself a JSON array (SSQList, provMapList or
 * cityMapList), and that array's objects supply name, province or city. Callers chain
 * getDataFromUrlAndServer, getString2JSONArray and one of the list methods, then getStringFromList
 * for an array. Errors are printed and become null, empty or partial results instead of being
 * thrown.
 */
package com.lanvadex.kefu.util;

import com.lanvadex.kefu.http.Http;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealWithProvinceCityAreaData {
	private static DealWithProvinceCityAreaData tools = null; 


	/**
	 * Creates the shared instance on the first call and returns the same one afterwards; every
	 * other method is static and does not use it.
	 */
	public static DealWithProvinceCityAreaData getInstance() {

		 if (tools == null) {

		 tools = new DealWithProvinceCityAreaData();

		 }

		 return tools;

		}
	  
	/**
	 * Any exception closes the loading dialog through PromptManager and yields null. On success
	 * the dialog is left open for the caller to close.
	 */
	public static String getDataFromUrlAndServer(String _url){
		String requestData = null;
		try {
			requestData = Http.get(_url);
		} catch (MalformedURLException e) {
			PromptManager.closeLoddingDialog();
			e.printStackTrace();
		} catch (ProtocolException e) {
			PromptManager.closeLoddingDialog();
			e.printStackTrace();
		} catch (IOException e) {
			PromptManager.closeLoddingDialog();
			e.printStackTrace();
		} catch (Exception e) {
			PromptManager.closeLoddingDialog();
			e.printStackTrace();
		}
		return requestData;
	}
	
	/**
	 * Returns null for null or unparsable text.
	 */
	public static JSONArray getString2JSONArray(String resultData){
		JSONArray jsonArr = null;
		try {
			jsonArr = new JSONArray(resultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArr;
	}
	
	/**
	 * The inner field is read with getString and parsed again, so it may hold array text or an
	 * array. For example, [{"SSQList":"[{\"name\":\"A\"},{\"name\":\"B\"}]"}] gives [A, B]. An
	 * error part-way keeps the names collected so far, and a null array gives an empty list. The
	 * two VIP methods below follow the same pattern with their own field names.
	 */
	public static List<String> getJSONArray2ListData(JSONArray jsonArr) throws JSONException {
		List<String> listData = new ArrayList<String>();
		try{
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObject;
				jsonObject = jsonArr.getJSONObject(i);
				JSONArray arr= new JSONArray(jsonObject.getString("SSQList"));
				for(int j=0;j < arr.length();j++){
					JSONObject jsonObject2=(JSONObject)arr.get(j);
					String name = jsonObject2.getString("name");
					listData.add(name);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return listData;
	}
	
	public static List<String> getVIPJSONArray2ListData(JSONArray jsonArr) throws JSONException {
		List<String> listData = new ArrayList<String>();
		try{
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObject;
				jsonObject = jsonArr.getJSONObject(i);
				JSONArray arr= new JSONArray(jsonObject.getString("provMapList"));
				for(int j=0;j < arr.length();j++){
					JSONObject jsonObject2=(JSONObject)arr.get(j);
					String name = jsonObject2.getString("province");
					listData.add(name);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return listData;
	}
	
	public static List<String> getVIPCityJSONArray2List(JSONArray jsonArr) throws JSONException {
		List<String> listData = new ArrayList<String>();
		try{
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObject;
				jsonObject = jsonArr.getJSONObject(i);
				JSONArray arr= new JSONArray(jsonObject.getString("cityMapList"));
				for(int j=0;j < arr.length();j++){
					JSONObject jsonObject2=(JSONObject)arr.get(j);
					String name = jsonObject2.getString("city");
					listData.add(name);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return listData;
	}
	
	/**
	 * Returns the id of the last entry, across all groups, whose name equals cname. It returns 0
	 * when nothing matches or on any error, including a null cname or null array.
	 */
	public static int getIdFromJsonCommom(JSONArray pJsonArray,String cname) {
		int cid = 0;
		try {
			for (int i = 0; i < pJsonArray.length(); i++) {
				JSONObject jsonObject;
				jsonObject = pJsonArray.getJSONObject(i);
				JSONArray arr = new JSONArray(jsonObject.getString("SSQList"));
				for (int j = 0; j < arr.length(); j++) {
					JSONObject jsonObject1 = (JSONObject) arr.get(j);
					String name = jsonObject1.getString("name");
					if (cname.equals(name)) {
						cid = jsonObject1.getInt("id");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cid;
	}
	
	/**
	 * Returns null when listData is null.
	 */
	public static String[] getStringFromList(List<String> listData){
		 String[] data = null;
		try{
			data = listData.toArray(new String[listData.size()]);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 return data;
	}
	
}
