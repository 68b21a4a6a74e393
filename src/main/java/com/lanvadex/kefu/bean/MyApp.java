/*
 * Acts as the application object: onCreate records the instance in a static field used by
 * getInstance and the map listener, and the class keeps shared session strings such as token, user
 * name and client version. It also owns one floating view. createView adds it to the window
 * manager, removeView takes it out, and ShowFloatView sets its visibility from
 * GlobalVar.isBusinessHallShow. isDisplay records whether the view is currently added, so each add
 * or remove happens only once.
 */
package com.lanvadex.kefu.bean;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.FloatView;

/**
 * 全局变量
 * 
 */
public class MyApp extends Application {

	/**
	 * Null until onCreate runs, so getInstance and the listener callbacks depend on the
	 * application having been created first.
	 */
	private static MyApp mInstance = null;

	// 悬浮按钮
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	private FloatView floatView = null;

	private boolean isDisplay = false;

	private String applyid = "";
	private String log_packagename = "";
	private String log_version = "";

	public boolean m_bKeyRight = true;
	public static boolean ISOPEN = false;
	/** 百度地图引擎，由地图页面首次使用时创建 */
	public BMapManager mBMapManager = null;

	// 共享数据
	private String Token = "";
	private String userName = "";
	private String user = "";
	private String clientVersion = "";

	public String getLog_packagename() {
		return log_packagename;
	}

	public void setLog_packagename(String log_packagename) {
		this.log_packagename = log_packagename;
	}

	public String getLog_version() {
		return log_version;
	}

	public void setLog_version(String log_version) {
		this.log_version = log_version;
	}

	public String getApplyid() {
		return applyid;
	}

	public void setApplyid(String applyid) {
		this.applyid = applyid;
	}

	public View.OnClickListener getFloatViewClick() {
		return floatViewClick;
	}

	public void setFloatViewClick(View.OnClickListener floatViewClick) {
		this.floatViewClick = floatViewClick;
	}

	/**
	 * Read only inside createView, so a listener set after the view has been added does not reach
	 * that view until it is removed and created again.
	 */
	private View.OnClickListener floatViewClick;

	/**
	 * 初始化变量参数
	 * 
	 * @return void
	 */

	@Override
	public void onCreate() {
		super.onCreate();

		mInstance = this;
		initEngineManager(this);

	}

	/**
	 * 返回悬浮按钮参数
	 * 
	 * @return WindowManager.LayoutParams
	 */
	public WindowManager.LayoutParams getWindowParams() {
		// Returns the same LayoutParams object that createView passes to addView, so callers set
		// position and size by changing it before the view is created.
		return windowParams;
	}

	/**
	 * 显示隐藏
	 * 
	 * @return void
	 */
	public void ShowFloatView(boolean isShow) {
		// Does nothing while floatView is null. With isShow true and the view not yet added, it
		// adds the view only when isBusinessHallShow is set, and the final check then sets VISIBLE
		// or GONE from that same flag.
		if (null != floatView) {
			if (isShow) {
				if (!isDisplay) {
					ULog.d("TAG", " *** isBUsiness = "
							+ GlobalVar.isBusinessHallShow);
					if (GlobalVar.isBusinessHallShow) {
						createView();
					} else {
						floatView.setVisibility(View.GONE);
					}
				}
				if (GlobalVar.isBusinessHallShow) {
					floatView.setVisibility(View.VISIBLE);
				} else {
					floatView.setVisibility(View.GONE);
				}
				ULog.d("TAG", " *** 显示");
			} else {
				floatView.setVisibility(View.GONE);
				ULog.d("TAG", " *** 隐藏");
			}
		}
	}

	/**
	 * 删除悬浮点击事件
	 * 
	 * @return void
	 */

	public void removeView() {
		if (isDisplay) {
			WindowManager windowManager = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(floatView);
			ULog.d("TAG", "***removeView");
			// Clearing the flag after removal makes a second call a no-op and lets createView
			// build a fresh view on the next call.
			isDisplay = false;
		}
	}

	/**
	 * 创建悬浮点击事件
	 * 
	 * @return void
	 */

	public void createView() {
		if (!isDisplay) {
			floatView = new FloatView(this);
			floatView.setOnClickListener(floatViewClick);

			WindowManager windowManager = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(floatView, windowParams);
			ULog.d("TAG", "***createView");
			isDisplay = true;
		}
	}

	/**
	 * 不做任何初始化
	 * 
	 * @param context
	 */
	public void initEngineManager(Context context) {
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUser_2() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	/**
	 * 百度地图引擎的网络与授权回调
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Any nonzero code counts as a failure; zero produces neither a log entry nor a toast.
			if (iError != 0) {
				ULog.e("MyApp", "百度地图网络错误：" + iError);
				Toast.makeText(mInstance, "您的网络出错啦！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				ULog.e("MyApp", "百度地图授权失败：" + iError);
				Toast.makeText(mInstance, "地图授权Key校验失败！", Toast.LENGTH_LONG).show();
				// This is the only place in this class that changes the flag, and nothing here
				// sets it back to true, so one failed check leaves it false for the rest of the
				// process.
				mInstance.m_bKeyRight = false;
			}
		}
	}

	/**
	 * 单例获取自己
	 */
	public static MyApp getInstance() {
		return mInstance;
	}

}
