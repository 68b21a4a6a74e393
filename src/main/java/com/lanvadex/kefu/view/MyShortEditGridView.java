/*
 * Shows one page of app shortcuts as a four-column grid, with an edit mode driven by two flags. A
 * long press sets isShake. The first tap while shaking sets isDeleteMode. A later tap either opens
 * a built-in shortcut entry or asks to uninstall the app, and either outcome clears both flags.
 * Back also clears them. Outside edit mode, a tap needs network access: it compares the listed
 * version with the installed one, then offers to install a fully downloaded APK, offers a
 * download, or launches the app. Every adapter refresh goes through refreshHander, which posts
 * message 0 to mHandler.
 */
package com.lanvadex.kefu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lanvadex.kefu.adpter.MyShortGridViewAdpter;
import com.lanvadex.kefu.bean.JumpOtherApp;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.MyAppInstallInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.frame.FrameLayoutAppManager;
import com.lanvadex.kefu.network.download.FileService;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ApkUpdater;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyShortEditGridView extends GridView{
	private final String TAG = "MyShortEditGridView";
	private Context mContext = null;
	private List<MyAppInfo> installedList=new ArrayList<MyAppInfo>();
	private List<PackageInfo> packs=new ArrayList<PackageInfo>();
	private MyShortGridViewAdpter gridViewAdpter;
	private int mNumColumns = 4;
	public final int PAGE_SIZE = 16;
	/**
	 * Index 0 is the horizontal spacing and index 1 the vertical spacing, applied in setProperty.
	 */
	private int [] mSpacing = {2,30};
	public int pageIndex;
	public boolean isShake=false;
	public boolean isDeleteMode=false;//是否是删除模式
	private String apkPath;
	public boolean isShake() {
		return isShake;
	}
	public void setShake(boolean isShake) {
		this.isShake = isShake;
	}
	public boolean isDeleteMode() {
		return isDeleteMode;
	}
	public void setDeleteMode(boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
	}	
	/**
	 * The lists are stored as given and passed on to the adapter, so installedList positions must
	 * match the adapter's items for taps to resolve to the right app.
	 */
	public MyShortEditGridView(Context context,String apkPath,List<MyAppInfo> list,List<PackageInfo> packs,int page) {
		super(context);
		this.apkPath = apkPath;
		this.packs = packs;
		mContext = context;
		pageIndex = page;
		installedList = list;		
		setProperty();
		setAdpter();
		setEvent();
	}
	public void setEvent(){
		setOnItemLongClickListener(new ItemLongClickListener());
		setOnItemClickListener(new ItemClickListener());			
		setFocusable(true);
		setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean b = false;
				// The listener returns true only when it actually leaves edit mode, so Back keeps
				// its normal behavior when the grid is not shaking.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					try {						
						if(isShake){
							isShake =false;
							isDeleteMode=false;
							refreshHander(0);						
							b = true;							
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						b = false;
					}
				}
				return b;
			}
		});
		
	}
	
	public void setProperty(){
		setGravity(Gravity.CENTER);
		setNumColumns(mNumColumns );
		setHorizontalSpacing(mSpacing[0]);
		setVerticalSpacing(mSpacing[1]);
		setPadding(0, 5, 0, 0);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setStretchMode(STRETCH_COLUMN_WIDTH);
	}
	public void setAdpter(){
		// The adapter receives this view and the page index along with both lists.
		gridViewAdpter = new MyShortGridViewAdpter(mContext, this, installedList,packs,pageIndex);
		setAdapter(gridViewAdpter);
		gridViewAdpter.notifyDataSetChanged();
	}
	class ItemLongClickListener implements OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> gridView, View itemView,
				int position, long id) {
			setFocusable(true);
			requestFocus();
			try {				
				// Only the first long press enters shake mode; later ones neither refresh nor
				// change anything.
				if(!isShake){
					isShake =true;
					refreshHander(0);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} 
			catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			return false;
		}
		
	}
	
	class ItemClickListener implements OnItemClickListener {
		

		@Override
		public void onItemClick(AdapterView<?> gridView, View itemView, final int position,
				long id) {
			final String appname = installedList.get(position).getName();
			final String packagename = installedList.get(position).getAppPackageName();
			final String app_newversion = installedList.get(position).getVersion();
			final String app_url = installedList.get(position).getDownAddress();
			((MyApp)mContext.getApplicationContext()).setApplyid(installedList.get(position).getId());
			ULog.i(TAG, "applyid " + installedList.get(position).getId());
			if(isShake){
				if (isDeleteMode) {//判断是否是删除模式
					try {
						// Package names containing Act2( mark built-in shortcut entries; these are
						// never uninstalled, only opened, and edit mode is left afterwards.
						if (packagename.contains("Act2(")) {//判断是否是快捷方式应用
							if (packagename.equals("Act2(加号)")) {
								Intent intent=new Intent();
								intent.setClass(mContext, FrameLayoutAppManager.class);
								mContext.startActivity(intent);
							}else{
								Myclick(packagename,mContext);
							}
							if(isShake){
								isShake =false;
								isDeleteMode=false;
								refreshHander(0);
								
							}
						}else{
							// The tapped app's image, name and id are stored in static
							// MyAppInstallInfo fields before the uninstall confirmation is shown.
							MyAppInstallInfo.imgUrl=installedList.get(position).getImgAddress();
							MyAppInstallInfo.appName=appname;
							MyAppInstallInfo.apply_Id = installedList.get(position).getId();
							AlertDialog dialog=new AlertDialog.Builder(mContext).setMessage("您确认要卸载“"+appname+"”吗")
									.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Tools.uninstall(mContext,packagename);
											if (isShake) {
												isShake =false;	
												isDeleteMode=false;
										    }
											refreshHander(0);											
										}
									}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if(isShake){
												isShake =false;
												isDeleteMode=false;
												refreshHander(0);
											}
										}
									}).show();									
						  }
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// While shaking but not yet in delete mode, a tap only arms delete mode,
					// without a refresh; the next tap acts on its item.
					isDeleteMode=true;
				}
			} else {

				// With no network, the tap only shows a toast; nothing is opened, including
				// shortcut entries.
				if(Tools.isNetworkAvailable(mContext)) {

					boolean appisupdate = false;
					// An update is flagged only for user-installed packages, neither system apps
					// nor updated system apps, whose name equals the tapped package and whose
					// installed versionName Tools.HasUpdate judges older than the listed version.
					for (PackageInfo pi : packs) {
						if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
							if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
								for (int i = 0; i < installedList.size(); i++) {
									if (pi.applicationInfo.packageName.equals(packagename)) {
										String newVersion = app_newversion;
										String oldVersion = pi.versionName;
										if (Tools.HasUpdate(newVersion, oldVersion)) {
											appisupdate = true;
											break;
										}
									}
								}
							}
						}
					}

					if (appisupdate) {
						// If an update exists but the download address is empty, the tap does
						// nothing.
						if (!TextUtils.isEmpty(app_url)) {
							boolean isInstallable = false;
							List<File> apklist = ToolsUtil.getAllFiles(new File(apkPath));
							// The APK file name is the text after the last slash of the download
							// address; for example, a/b/app.apk gives app.apk.
							final String apkName = new StringBuilder(app_url.substring(app_url.lastIndexOf("/")+1,app_url.length())).toString();
							if(ToolsUtil.ApkFileisExisted(apklist, apkName)){
								for(int i=0;i<apklist.size();i++){
									if(apklist.get(i).getName().equals(apkName)){
										long fileSize = 0;
										// The path is apkPath followed directly by the file name,
										// so apkPath is expected to end with a separator.
										String filePath = new StringBuilder(apkPath).append(apkName).toString();
										File file = new File(filePath);
										if(file.exists()){
											fileSize = file.length();
										}
										int saveSize = FileService.getInstance(mContext).getComplex(app_url);
										// The file counts as complete only when its length equals
										// the size FileService recorded for this address. A match
										// ends the loop with isInstallable true.
										if(saveSize == fileSize){
											isInstallable = true;
											break;
										}
									}else{
										isInstallable = false;
									}
								}
								if(isInstallable){
									new SimpleBlueDialog.Builder(mContext).setTitle("检测到“" + appname.replaceAll("流量管理", "我的手机")
											+ "”有更新版本!").
											setMessage("是否安装？").
											setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											ApkUpdater.setupApk(mContext, apkName, apkPath);
										}
									}).
											setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
											// Declining the install logs the jump with the app id
											// and name, then launches the installed version.
											new JumpVisitorLogs(mContext, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", installedList.get(position).getAppId(), installedList.get(position).getName());
											openAppByPackageName(mContext, packagename, null);
										}
									}).
											create().show();
								}else{
									// A partial or size-mismatched file leads to the download
									// prompt instead of the install prompt.
									DownLoadApk(mContext,app_url, appname, packagename, installedList.get(position).getId(),true);
								}
							}else{
								DownLoadApk(mContext,app_url, appname, packagename,installedList.get(position).getId(),true);
							}
						}
					} else {
						if (packagename.contains("Act2(")) {//判断是否是快捷方式应用
							if (packagename.equals("Act2(加号)")) {
								Intent intent = new Intent();
								intent.setClass(mContext, FrameLayoutAppManager.class);
								mContext.startActivity(intent);
							} else {
								Myclick(packagename, mContext);
							}
						} else {
							// A plain launch with no update logs the jump first, then opens the
							// app.
							new JumpVisitorLogs(mContext, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", installedList.get(position).getAppId(), installedList.get(position).getName());
							openAppByPackageName(mContext, packagename, null);
						}

					}
				}
				else {
					Toast.makeText(mContext,"网络异常，请稍后重试！",Toast.LENGTH_LONG).show();
				}
			}

		}
			
	}	

	/**
	 * Refreshes are queued through mHandler rather than made directly, so dialog and key callbacks
	 * reach the adapter on the handler's thread; only message 0 has an effect.
	 */
	public void refreshHander(int what){
		Message mes = new Message();
		mes.what =what;
		mHandler.sendMessage(mes);
	}
	/**
	 * A Handler built without a Looper binds to the thread that creates this view.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message m)
		{
			switch (m.what)
			{
			case 0:
				gridViewAdpter.notifyDataSetChanged();								
				break;
			default:
				break;
			}
		}
	};
	
	 private void Myclick(String packagename,Context context) {
	    }
	/**
	 * Looks up the package, queries its ACTION_MAIN activities and starts the first one found. A
	 * missing package shows a toast whose text depends on SurfingConstant.JpushOn, and a
	 * SecurityException shows another toast.
	 */
	public static void openAppByPackageName(Context context, String packageName,JumpOtherApp jumpOtherApp ){
		 PackageManager pm = context.getPackageManager();
		 try {
			 PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);  
		     Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
	         resolveIntent.setPackage(pi.packageName);
	         List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, PackageManager.GET_UNINSTALLED_PACKAGES);
	         // An empty query result throws here from next(), and that falls into the last catch.
	         ResolveInfo ri = apps.iterator().next();  
	         Intent intent = new Intent(Intent.ACTION_MAIN);
	         intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
	         context.startActivity(intent);
		} catch(PackageManager.NameNotFoundException e) {			
			if(!SurfingConstant.JpushOn){
	        	e.printStackTrace();
	        	Toast.makeText(context, "天翼MM友情提示：未安装此此应用", 1).show();
			}else{
				ToolsUtil.ShowToast_short(context, "未启动天翼客服！");
			}
	    } catch(SecurityException e){
	    	ToolsUtil.ShowToast_short(context, "请下载最新版本！");
	    } catch (Exception e) {
	    	// other failures, e.g. no matching activity, are ignored
		}
	}
	
	/**
	 * Shorthand for the three-argument form with no JumpOtherApp.
	 */
	public static void openAppByPackageName(Context context, String packageName){
		openAppByPackageName(context, packageName, null);
	}

	public static void openAppByPackageName_Index(Context context, String packageName){
	}
	/**
	 * Shorthand that always logs the jump when the user declines the download.
	 */
	public static void DownLoadApk(Context context, String url, String appname, String packagename, String apply_Id){
		DownLoadApk(context, url, appname, packagename, apply_Id, true);
	}
	/**
	 * Confirming opens FrameLayoutAppManager with tab index 0 and the download address as extras.
	 * Declining optionally logs the jump, then launches the installed version. The title replaces
	 * one fixed phrase in the app name.
	 */
	public static void DownLoadApk(final Context context,final String url,final String appname,final String packagename,final String apply_Id,final boolean isJumpVisitorLog){
		new SimpleBlueDialog.Builder(context).setTitle("检测到“"+appname.replaceAll("流量管理", "我的手机")+"”有更新版本!").setMessage("您确认要下载更新吗").setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent();
				intent.setClass(context, FrameLayoutAppManager.class);
				intent.putExtra("appManagerActivityIndex", 0);
				intent.putExtra("appManagerActivityUrl", url);
				context.startActivity(intent);				
				
			}
		}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {	
				dialog.cancel();
				if(isJumpVisitorLog){
					new JumpVisitorLogs(context, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", apply_Id,appname);
				}
				openAppByPackageName(context, packagename, null);
			}
		}).create().show();
	}
		
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) 
		{
		case MotionEvent.ACTION_MOVE:
			return true;
		default:
			return super.dispatchTouchEvent(ev);
		}
	
	}
}
