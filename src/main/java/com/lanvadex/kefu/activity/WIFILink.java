/*
 * Shows whether Wi-Fi is on and whether a single target SSID appears in scan results, and guides
 * the user to connect to that network. initView reads the state once at creation, sets the tip
 * text, image and confirm-button label, and records the state in typeClick; onClick then acts on
 * that value. Opening Wi-Fi and connecting run on short-lived threads that report back through the
 * Handler with codes 200 to 203, so UI updates happen on the main thread. The loading dialog shown
 * before these steps is closed at the end of each handler path.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

/**
 * wifi接入链接
 */
public class WIFILink extends Activity implements View.OnClickListener{
	private Button button_qx, button_qd;
	private ImageView wifi_mm;
	private TextView tv_tip;
	private boolean type = true; 
	//ChinaNet
	private static final String ChinaNet= "ChinaNet";
	private boolean open = false;
	private Context mContext;
	private boolean isOpen = false;  //wifi 是否被打开
	private boolean isConnected = false; //wifi 是否被链接
	private int  typeClick = 0; //0:wifi未打开,1:可以连接或切换至ChinaNet 2:附近没有ChinaNet 3 是ChinaNet;
	WifiManager wifiManager; //检查是否包含该网 wifi
	ConnectivityManager connManager;//wifi状态判断类
	NetworkInfo mWifi;
	ArrayList<ScanResult> list;
	WifiInfo wifiInfo;
	//停止等待连接线程的标志
	private boolean isStopThread = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// mWifi and wifiInfo are snapshots taken once here; initView relies on them, and only the
		// connect thread later refreshes wifiInfo.
		connManager=(ConnectivityManager)getSystemService(mContext.CONNECTIVITY_SERVICE);  
		mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
		wifiManager = (WifiManager)getSystemService(mContext.WIFI_SERVICE); 
		wifiInfo = wifiManager.getConnectionInfo();
		View view = LayoutInflater.from(this).inflate(R.layout.wifilink, null);
		setContentView(view);
		CommonView.headView(this, view, "WLAN设置");
		// Clears any notification this app posted with id 0.
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(0);
		final WifiManager wifiManager =  
				(WifiManager) getSystemService(Context.WIFI_SERVICE); 
		initView();//初期化视图

	}
	private void initView() {
		tv_tip = (TextView)findViewById(R.id.tv_tip);
		wifi_mm = (ImageView)findViewById(R.id.wifi_mm);
		button_qx = (Button)findViewById(R.id.button_qx);
		button_qx.setOnClickListener(this);
		button_qd = (Button)findViewById(R.id.button_qd);
		button_qd.setOnClickListener(this);
		
		ULog.d("yyf", "mWifi.isConnected():"+mWifi.isConnected());
		boolean ishasChinaNet = false;
		// Reads the scan results the system already holds; no scan is requested anywhere in this
		// class.
		list = (ArrayList<ScanResult>) wifiManager.getScanResults();
		isConnected = mWifi.isConnected(); 
		// If the list is null or Wi-Fi is off, the state stays 0 and the views keep their layout
		// defaults, so the confirm button first turns Wi-Fi on.
		if (list != null && wifiManager.isWifiEnabled()) {
			isOpen = true;
			if (isConnected) {
				ishasChinaNet = false;
				for (int i = 0; i < list.size(); i++) {
					ULog.d("yyf", "name--->"+list.get(i).SSID);
					// Scan-result SSIDs are compared as plain text, without the surrounding quotes
					// that WifiInfo.getSSID adds.
					if (ChinaNet.equals( list.get(i).SSID)) {
						ishasChinaNet = true;
					}
				}
				// A connected device with no target in range gets state 2 and returns early, so
				// the SSID check below is skipped.
				if (!ishasChinaNet) {
					typeClick = 2;
					tv_tip.setText("您附近没有ChinaNet，请前往附近网点搜索最近的ChinaNet");
					button_qd.setText("去附近网点");
					wifi_mm.setBackgroundResource(R.drawable.mm002);
					return;
				}
				
				//是否是 ChinaNet
				if (ChinaNet.equals(wifiInfo.getSSID().replace("\"", ""))) {
					typeClick = 3;
					wifi_mm.setBackgroundResource(R.drawable.mm001);
					tv_tip.setText("您链接的是" + wifiInfo.getSSID());
					button_qd.setText("知道了");
				} else {
					wifi_mm.setBackgroundResource(R.drawable.mm001);
					tv_tip.setText("您链接的是" + wifiInfo.getSSID() + "网络，请切换至ChinaNet");
					button_qd.setText("切换");
					typeClick = 1;
				}
			} else {
				ishasChinaNet = false;
				for (int i = 0; i < list.size(); i++) {
					ULog.d("yyf", "name--->"+list.get(i).SSID);
					if (ChinaNet.equals( list.get(i).SSID)) {
						ishasChinaNet = true;
					}
				}
				if (ishasChinaNet) {
					wifi_mm.setBackgroundResource(R.drawable.mm001);
					tv_tip.setText("你附近有ChinaNet,可以连接至ChinaNet");
					button_qd.setText("连接");
					typeClick = 1;
				} else {
					
					typeClick = 2;
					tv_tip.setText("您附近没有ChinaNet，请前往附近网点搜索最近的ChinaNet");
					button_qd.setText("去附近网点");
					wifi_mm.setBackgroundResource(R.drawable.mm002);
				}
			}
		} else {
			isOpen = false;
			typeClick = 0;
		}
	}

	/**
	 * Runs on the main thread and dispatches on four message codes: 200 (open result), 202 (rescan
	 * after opening), 201 (connect) and 203 (verify the connection).
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200: // 打开WIFI
				// obj is the Boolean result of WifiAdmin.openWifi sent from the state-0 thread in
				// onClick.
				boolean isOpenWiFi  = (Boolean) msg.obj;
				ULog.d("yyf", "isOpenWiFi:"+isOpenWiFi);
				if (isOpenWiFi) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Waits 3 seconds before 202 reads the scan results, so the list
								// is read some time after Wi-Fi was turned on.
								Thread.sleep(3000);
								handler.sendEmptyMessage(202);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					PromptManager.closeLoddingDialog();
					ToolsUtil.ShowToast_short(mContext, "WIFI打开失败");
				}

				break;
			case 201: //连接ChinaNet
				ULog.d("yyf", "201");
				PromptManager.showLoddingDialog(mContext);
				//wifi 状态
				ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				ULog.d("yyf", "mWiFiNetworkInfo.isConnected()--->"+mWiFiNetworkInfo.isConnected());
				boolean isHasChinaNet = false;
				// Checks the scan list again at click time, because the target may have left range
				// since initView ran.
				list = (ArrayList<ScanResult>) wifiManager.getScanResults();
				
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						ULog.d("yyf", "name--->"+list.get(i).SSID);
						if (ChinaNet.equals( list.get(i).SSID)) {
							isHasChinaNet = true;
						}
					}
					
				}
				if (isHasChinaNet) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							WifiAdmin wifiAdmin = new WifiAdmin(mContext);
							// Builds a configuration for the target SSID with an empty password
							// and type code 1, then adds it through WifiAdmin on a background
							// thread.
							WifiConfiguration wifiConfig =  wifiAdmin.CreateWifiInfo(ChinaNet,"",1); 
							wifiAdmin.addNetwork(wifiConfig);
							ULog.d("yyf", "00wifiManager.getConnectionInfo().getSSID():"+wifiInfo.getSSID());
							ULog.d("yyf", "ChinaNet.equals(wifiInfo.getSSID()):"+ChinaNet.equals(wifiInfo.getSSID()));
							ULog.d("yyf", "isWifiConnected(mContext):"+isWifiConnected(mContext));
							ULog.d("yyf", "isStopThread:"+isStopThread);
							int waited = 0;// 最多等 15 秒，未连上则提示连接失败
							// Polls once per second and refreshes wifiInfo each time. The loop
							// stops when the SSID matches, after 15 rounds, or when onDestroy sets
							// isStopThread. For example, if there is no match, waited goes from 0
							// to 15 and the loop ends after about 15 seconds. If the SSID already
							// matches, the loop body never runs.
							while (!isStopThread && waited++ < 15 && !ChinaNet.equals(wifiInfo.getSSID().replace("\"", ""))) {
								ULog.d("yyf", "isWifiConnected(mContext):"+isWifiConnected(mContext));
								wifiInfo = wifiManager.getConnectionInfo();
								ULog.d("yyf", "wifiManager.getConnectionInfo().getSSID():"+wifiInfo.getSSID());
								try {
									 Thread.currentThread();
									 Thread.sleep(1000);
								} catch (InterruptedException e) {
								}
							}
							// A fixed 5-second pause follows either way, so 203 is sent between 5
							// and about 20 seconds after the thread starts.
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(203);
							
						}
					}).start();
					
				} else {
					PromptManager.closeLoddingDialog();
					ToolsUtil.ShowToast_short(mContext, "连接失败，请稍后再试");
				}
				
				break;
			case 202: //wifi打开后检查附近是否有ChinaNet
				list = (ArrayList<ScanResult>) wifiManager.getScanResults();
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						ULog.d("yyf", "name--->"+list.get(i).SSID);
						if (ChinaNet.equals( list.get(i).SSID)) {
							open = true;
						}
					}
				} else {
					open = false;
				}
				// A result of true switches the screen to state 1 with a "connect" button, and
				// false switches it to state 2.
				if (open) {
					PromptManager.closeLoddingDialog();
					wifi_mm.setBackgroundResource(R.drawable.mm001);
					tv_tip.setText("你附近有ChinaNet,可以连接至ChinaNet");
					button_qd.setText("连接");
					typeClick = 1;
				} else {
					PromptManager.closeLoddingDialog();
					typeClick = 2;
					tv_tip.setText("您附近没有ChinaNet，请前往附近网点搜索最近的ChinaNet");
					button_qd.setText("去附近网点");
					wifi_mm.setBackgroundResource(R.drawable.mm002);
				}
				break;
			case 203: //连接后打开认证页面
				try {
					ULog.d("yyf", "203isWifiConnected(mContext):"+isWifiConnected(mContext));
					// Both conditions must hold: the Wi-Fi network type must be reported
					// available, and wifiInfo, as last refreshed by the 201 thread, must name the
					// target SSID.
					if (isWifiConnected(mContext) && ChinaNet.equals(wifiInfo.getSSID().replace("\"", ""))) {// 连上的须是ChinaNet
						PromptManager.closeLoddingDialog();
						ToolsUtil.OpenWeb(mContext,"https://wlan.ct10000.com/mobile/style/mobilev4/index.jsp");
					} else {
						PromptManager.closeLoddingDialog();
						ToolsUtil.ShowToast_short(mContext, "连接失败，请稍后再试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_qx:
			finish();
			break;
		case R.id.button_qd:
			ULog.d("yyf", "quanquan ");
			// typeClick picks the action: 0 turns Wi-Fi on, 1 connects, 2 opens the nearby-outlets
			// screen, and 3 just closes.
			if (typeClick == 0) {
				PromptManager.showLoddingDialog(mContext);
				new Thread(new Runnable() {
					@Override
					public void run() {
						WifiAdmin wifiAdmin = new WifiAdmin(mContext);
						boolean isOpenWiFi = wifiAdmin.openWifi();
						Message message = new Message();
						message.obj = isOpenWiFi;
						message.what = 200;
						handler.sendMessage(message);
					}
				}).start();
				
			} else if (typeClick == 1) { //链接
				handler.sendEmptyMessage(201);
			} else if (typeClick == 2) { //附近网点
				Intent it = new Intent();
				it.setClass(mContext, Server_Net.class);
				// CLEAR_TOP brings an existing Server_Net in this task to the front and finishes
				// the activities above it, instead of stacking a second copy.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(it);
			} else if (typeClick == 3) {
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns NetworkInfo.isAvailable for the Wi-Fi type. It returns false when the context or the
	 * NetworkInfo is null.
	 */
	public boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		 }
		return false;
	}
	@Override
	protected void onDestroy() {
		// Ends the connect thread's polling loop early once the screen is gone. That thread still
		// sleeps 5 seconds and then posts 203.
		isStopThread = true;
		super.onDestroy();
	}
}
