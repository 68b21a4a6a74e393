/*
 * Checks a server in the background for a newer version of the client named by a type label, and
 * records the answer in static fields of AppUpdateType. doInBackground fetches the URL given as
 * the first execute argument and parses one or more JSON objects into instance fields.
 * onPostExecute runs on the UI thread afterwards: it stores the url and force flag for the
 * matching type, then compares the fetched version with the version given to the constructor using
 * Tools.HasUpdate. When an update is found, it sets that type's flag or, for "应用大厅", saves client
 * details and shows an update dialog, then notifies the handler.
 */
package com.lanvadex.kefu.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.network.download.FileService;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyCustomDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdateTaskGet extends AsyncTask<String, String, String> {
	private final String TAG = "AppUpdateTaskGet";
	private String new_versionRoom = "";
	private String downUrl = "";
	private String apply_id = "";
	private String apkSavePath = "";
	private String updateContent = "";
	/**
	 * Defaults to "1" when the response has no isForceUpdate key or parsing fails, and is later
	 * passed to the dialog's setMode.
	 */
	private String isForceUpdate = "1";
	private boolean updateRoom = false;
	private String type = "";
	private String version = "";
	private  Map<String, Object> map;
	private String result = "";
	private Handler mHandler;
	private Context _context;
	private MyCustomDialog mUpdateDialog = null;
	private String channel = "";

	public AppUpdateTaskGet(Context mContext, String pType, String pVersion,
			Map<String, Object> mmap, String papkSavePath, Handler handler) {
		mHandler = handler;
		_context = mContext;
		type = pType;
		version = pVersion;
		map = mmap;
		apkSavePath = papkSavePath;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			ULog.e(TAG,"地址："+params[0]);
			result = GetPostRequestAutoRefreshUtil.HttpGetRequestAlways(params[0],map,_context);
			ULog.d(TAG, "大厅升级url：" + params[0]);
			ULog.d(TAG, "大厅升级result：" + result);
			// Wraps a single object so JSONArray can parse it. For example, {"version":"2.1"}
			// becomes [{"version":"2.1"}]. A text that only starts with "[" or only ends with "]"
			// is left unchanged.
			if (!result.startsWith("[") && !result.endsWith("]")) {
				result = "[" + result + "]";
			}
			if (!TextUtils.isEmpty(result)) {
				JSONArray jsonArr = new JSONArray(result);
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject _jsonObject = jsonArr.getJSONObject(i);
					// These checks search the whole response text, not just this object. If the
					// array holds several objects, each later object overwrites the earlier
					// values, so the last one wins.
					if(result.contains("version")){
						new_versionRoom = _jsonObject.getString("version") + "";
					}
					if(result.contains("url")){
						downUrl = _jsonObject.getString("url") + "";
					}
					if(result.contains("applyId")){
						apply_id = _jsonObject.getString("applyId") + "";
					}
					if(result.contains("isForceUpdate")){
						isForceUpdate = _jsonObject.getString("isForceUpdate") + "";
					}
					if(result.contains("upgradeContent")){
						updateContent = _jsonObject.getString("upgradeContent") + "";
					}
					if (result.contains("channel")) {
						channel = _jsonObject.getString("channel") + "";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ULog.e(TAG, e.getMessage());
 		}
		return new_versionRoom;
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs whether or not an update exists, so the url and force flag are stored for the five
		// listed types even when the versions match; "应用大厅" is not handled in this chain.
		if (type.equals("我的手机")) {
			AppUpdateType.myPhone_downurl = downUrl;
			AppUpdateType.myPhoneForceUpdate = isForceUpdate;
		} else if (type.equals("玩家攻略")) {
			AppUpdateType.playerGuide_downurl = downUrl;
			AppUpdateType.playerGuideForceUpdate = isForceUpdate;
		} else if (type.equals("应用教室")) {
			AppUpdateType.appClass_downurl = downUrl;
			AppUpdateType.appClassForceUpdate = isForceUpdate;
		} else if (type.equals("天翼积分")) {
			AppUpdateType.jf10000_downurl = downUrl;
			AppUpdateType.jf10000ForceUpdate = isForceUpdate;
		} else if (type.equals("10000知道")) {
			AppUpdateType.know10000_downurl = downUrl;
			AppUpdateType.know10000ForceUpdate = isForceUpdate;
		}
		
		// Both the fetched version and the constructor version must be non-empty; otherwise
		// updateRoom stays false and only the no-update log line runs.
		if(!TextUtils.isEmpty(new_versionRoom) && !TextUtils.isEmpty(version)){
			updateRoom = Tools.HasUpdate(new_versionRoom, version);
		}
		if (updateRoom) {
			if (type.equals("我的手机")) {
				AppUpdateType.myPhoneHasUpdate = true;
				AppUpdateType.myPhone_downurl = downUrl;
				AppUpdateType.myPhoneForceUpdate = isForceUpdate;
			} else if (type.equals("玩家攻略")) {
				AppUpdateType.playerGuideHasUpdate = true;
				AppUpdateType.playerGuide_downurl = downUrl;
				AppUpdateType.playerGuideForceUpdate = isForceUpdate;
			} else if (type.equals("应用教室")) {
				AppUpdateType.appClassHasUpdate = true;
				AppUpdateType.appClass_downurl = downUrl;
				AppUpdateType.appClassForceUpdate =isForceUpdate;
			} else if (type.equals("天翼积分")) {
				AppUpdateType.jf10000HasUpdate = true;
				AppUpdateType.jf10000_downurl = downUrl;
				AppUpdateType.jf10000ForceUpdate = isForceUpdate;
			} else if (type.equals("10000知道")) {
				AppUpdateType.know10000HasUpdate = true;
				AppUpdateType.know10000_downurl = downUrl;
				AppUpdateType.know10000ForceUpdate = isForceUpdate;
			} else if (type.equals("应用大厅")) {
				ULog.e(TAG, "渠道号: "+ ToolsUtil.getInstance().getChannelId(_context) +" 下载地址: " + downUrl);
				//记录applyid
				((MyApp)_context.getApplicationContext()).setApplyid(apply_id);
				AppUpdateType.ClientNewVersion = version;
				AppUpdateType.ClientUpdateContent = updateContent;
				AppUpdateType.ClientDownUrl = downUrl;
				List<File> apklist = ToolsUtil.getAllFiles(new File(Tools.APKdownPath));
				// Takes the text after the last "/". For example, ".../files/app-2.apk" gives
				// "app-2.apk". With no "/", lastIndexOf returns -1, so the substring starts at 0
				// and the whole url is used.
				String apkName = downUrl.substring(downUrl.lastIndexOf("/")+1,downUrl.length())+"";
				if(ToolsUtil.ApkFileisExisted(apklist,apkName)){//如果之前下载过
					for(int i = 0;i< apklist.size();i ++){
						if(apklist.get(i).getName().equals(apkName)){
							long fileSize = 0l;
							String mfilePath = Tools.APKdownPath + apkName;
							
							File srcFile = new File(mfilePath);
							if(srcFile.exists()){
								fileSize = srcFile.length();
							}
							// Compares the size recorded for this url in FileService with the
							// file's length on disk; the loop stops at the first match where the
							// recorded size is 0 or equal.
							int saveSize = FileService.getInstance(_context).getComplex(downUrl);
							if(saveSize == 0 || saveSize == fileSize){
								break;
							}
						}
					}
				}
				// The dialog is built once per task instance and uses Tools.APKdownPath as its
				// download folder.
				if (mUpdateDialog == null) {
					mUpdateDialog = new MyCustomDialog(_context,downUrl,"",Tools.APKdownPath,"update");
 				}
				mUpdateDialog.setCancelable(true);
				mUpdateDialog.setCanceledOnTouchOutside(false);
				mUpdateDialog.show();
				mUpdateDialog.setMode(isForceUpdate);
				mUpdateDialog.setMessage(updateContent);
				mUpdateDialog.setTitle(_context.getResources().getString(R.string.update));
			}
			// Sent for every type that has an update, including after the dialog is shown.
			if (mHandler != null) {
				mHandler.sendEmptyMessage(-282828);
			}
			
		}  else {
			ULog.i(TAG, type+"   无更新");
		}
	}
}
