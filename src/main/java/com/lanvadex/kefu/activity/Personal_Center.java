/*
 * Shows a personal-center screen with the device model, Android version, phone number, a user name
 * with a level badge and a location, plus a three-row menu and a head-icon picker whose choice is
 * kept in preferences. onCreate fills the views from GlobalVar, posts a visit log on a background
 * thread and, when a phone number is known, starts runnable_getName. That runnable fetches member
 * info, stores it in GlobalVar and then messages mHandler, which redraws the name on the UI
 * thread. onResume repeats the refresh on every resume after the first, using the tag counter.
 * Opening the icon overlay disables the list, and each way of closing it re-enables the list.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.SMSChatAdapter;
import com.lanvadex.kefu.adpter.SMSHeadIconAdapter;
import com.lanvadex.kefu.bean.MemberBaseInfo;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.frame.FrameLayoutMyFav;
import com.lanvadex.kefu.frame.FrameLayoutMyRcd;
import com.lanvadex.kefu.thread.ActivityStackManager;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.MemberBaseUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.util.UpdateMemberDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Personal_Center extends Activity{
	/**
	 * Also written to SurfingConstant.Cur_className in onCreate and used as the log tag in
	 * onResume.
	 */
	private final String TAG ="Personal_Center";
	private TextView pmodel,pphone,pusername,psys,plocation;
	private Context mContext=null;
	private TelephonyManager telephonyManager;
	/**
	 * Read from MyApp in onCreate before startThread runs, so the visit-log body carries it.
	 */
	private String token = "";
	private MemberBaseUtil memberservice;
	private SharedPreferences spf_userInfo;
	/**
	 * Holds the most recent member-info fetch thread; onResume interrupts it and replaces it with
	 * a fresh one.
	 */
	private Thread mthread_getName = null;
	/**
	 * Counts onResume calls so the first resume, which follows onCreate, skips the refresh.
	 * Example: onCreate, then onResume sees tag 0, skips and sets it to 1; returning to the screen
	 * sees tag 1, refreshes and sets it to 2.
	 */
	private int tag = 0;
	//头像设置
	private ViewGroup headIconView;
	private ViewGroup selectView;
	private GridView headIconGv;
	private SMSHeadIconAdapter iconAdapter;
	/**
	 * The preference file name ends with the client version, so a saved head icon is read back
	 * only under the same version's file.
	 */
	private SharedPreferences settings;
	private ImageView img_person;
	private ListView lv;
	private SMSChatAdapter chatAdapter;
	private ViewGroup editView;
	
	/**
	 * A grid position n maps to icons[n]; the stored "headId" value is the drawable id itself, not
	 * the position.
	 */
	private int[] icons = { 
			R.drawable.tx01, R.drawable.tx02, R.drawable.tx03, 
			R.drawable.tx04, R.drawable.tx05, R.drawable.tx06 };
	
	/**
	 * Runs postVisitorLogs off the main thread, since Android rejects network calls made on the UI
	 * thread.
	 */
	public void startThread(final String url){
		new ThreadEx(){		
			public void run(){
				super.run();
				postVisitorLogs(url);
			}		
		}.start();
	}
	/**
	 * Posts a JSON body with appId, type "0", the screen title as jumpDest and the token, using
	 * 8-second connect and read timeouts. Only resCode "200" and "1001" are logged; other codes
	 * and non-200 HTTP statuses are ignored.
	 */
	private void postVisitorLogs(String _url) {
		HttpParams params;
		try {		
			params = new BasicHttpParams();
			params.setParameter("charset", "UTF-8");
			HttpConnectionParams.setConnectionTimeout(params, 8000);
			HttpConnectionParams.setSoTimeout(params, 8000);
			HttpClient httpclient = new DefaultHttpClient(params);
			HttpPost httppost = new HttpPost(_url);
			JSONObject obj = new JSONObject();
			obj.put("appId", "YOUR_APP_ID");
			obj.put("type", "0");
			// Uses the same string resource as the header title set in onCreate.
			obj.put("jumpDest", mContext.getResources().getString(R.string.act_titlename_personalcenter));
			obj.put("token", token);
			httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			if(response.getStatusLine().getStatusCode() == 200){
				String rev = EntityUtils.toString(response.getEntity(),"UTF-8");
				// getString throws when resCode is absent; the catch below absorbs that along with
				// any network error.
				String resCode = new JSONObject(rev).getString("resCode");
				if(resCode.equals("200")){
					ULog.e("个人中心", "入库成功");
				}else if(resCode.equals("1001")){
					ULog.e("个人中心", "系统错误");
				}
			}
		} catch (Exception e1) {
			// Failures are only printed, and nothing on screen depends on this request.
			e1.printStackTrace();
		}
	}

			
	/* 重写onCreate方法 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfingConstant.Cur_className = TAG;
		// Sets the slide-in animation for this screen's entry.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		mContext = this;
		token = ((MyApp)getApplicationContext()).getToken();
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		memberservice = new MemberBaseUtil(mContext);
		// runnable_getName writes the fetched name into this file under "_user".
		spf_userInfo = getSharedPreferences("spf_userInfos", MODE_PRIVATE);
		
		/* 设置personal_center布局为内容显示视图 */
		View view = LayoutInflater.from(this).inflate(R.layout.personal_center, null);
		setContentView(view);
		// The shared header receives the personal-center title, and the shared footer is attached
		// to the same inflated view.
		CommonView.headView(mContext, view, mContext.getResources().getString(R.string.act_titlename_personalcenter));
		CommonView.footView(mContext, view);
		headIconView = (ViewGroup) findViewById(R.id.sms_head_icon_rl);
		headIconGv = (GridView) findViewById(R.id.sms_head_icon_gv);
		settings = getSharedPreferences("headIconId" + ((MyApp)getApplicationContext()).getClientVersion(), Context.MODE_PRIVATE);
		// Falls back to R.drawable.person when no icon has been chosen yet.
		int headIcon = settings.getInt("headId", R.drawable.person);
		
		pmodel = (TextView)findViewById(R.id.tv_model);
		pphone = (TextView)findViewById(R.id.tv_phone);
		pusername = (TextView)findViewById(R.id.tv_username);
		psys = (TextView)findViewById(R.id.tv_sys);
		plocation = (TextView)findViewById(R.id.tv_location);
		//对信息进行设置
		pmodel.setText(android.os.Build.MODEL);
		img_person = (ImageView)view.findViewById(R.id.img_person);
		img_person.setImageResource(headIcon);
		img_person.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is disabled while the overlay shows, so taps meant for the overlay
				// cannot open menu entries.
				headIconView.setVisibility(View.VISIBLE);
				lv.setEnabled(false);
			}
		});
		iconAdapter = new SMSHeadIconAdapter(mContext, icons);
		headIconGv.setAdapter(iconAdapter);
		headIconGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// commit writes synchronously, so the choice is stored before the image and
				// overlay change.
				settings.edit().putInt("headId", icons[position]).commit();
				img_person.setImageResource (icons[position]);
				
				headIconView.setVisibility(View.GONE);
				lv.setEnabled(true);
			}
		});
		ImageView popCancel = (ImageView)findViewById(R.id.sms_pop_cancel);
		popCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headIconView.setVisibility(View.GONE);
				lv.setEnabled(true);
			}
		});
		
		
		// When no user name is cached yet, the phone number is shown and the name is fetched in
		// the background if a number exists; otherwise the cached name is drawn at once without a
		// fetch.
		if(TextUtils.isEmpty(GlobalVar.user)){
			if(!TextUtils.isEmpty(GlobalVar.userName)){
				pphone.setText(GlobalVar.userName);
			}else{
				pphone.setText(mContext.getResources().getString(R.string.not_data));
			}
			if(!TextUtils.isEmpty(GlobalVar.userName)){
				// The fetched name appears later through mHandler, not here.
				mthread_getName = new Thread(runnable_getName);
				mthread_getName.start();
			}else if(!TextUtils.isEmpty(GlobalVar.user)){
				pusername.setVisibility(View.VISIBLE);
				StringBuilder sb = new StringBuilder();
				sb.append(GlobalVar.user);
				// The appended img tag is resolved by Html.fromHtml through ToolsUtil.Str1Image. A
				// non-empty level matching none of the three strings gets the same tag as the 钻卡
				// case, and an empty level gets no tag.
				if(!TextUtils.isEmpty(GlobalVar.userLevel)){
					if(GlobalVar.userLevel.contains("金卡")){
						sb.append("<img src=\"2130838085\">");
					}else if(GlobalVar.userLevel.contains("银卡")){
						sb.append("<img src=\"2130838098\">");
					}else if(GlobalVar.userLevel.contains("钻卡")){
						sb.append("<img src=\"2130838101\">");
					}else{
						sb.append("<img src=\"2130838101\">");
					}
				}
				String sp = sb.toString();
				pusername.setText(Html.fromHtml(sp, ToolsUtil.Str1Image(mContext), null));
			}else{
				pusername.setVisibility(View.GONE);
			}
		}else{
			if(!TextUtils.isEmpty(GlobalVar.userName)){
				pphone.setText(GlobalVar.userName);
			}else{
				pphone.setText(mContext.getResources().getString(R.string.not_data));
			}
			if(!TextUtils.isEmpty(GlobalVar.user)){
				pusername.setVisibility(View.VISIBLE);
				StringBuilder sb = new StringBuilder();
				sb.append(GlobalVar.user);
				if(!TextUtils.isEmpty(GlobalVar.userLevel)){
					if(GlobalVar.userLevel.contains("金卡")){
						sb.append("<img src=\"2130838085\">");
					}else if(GlobalVar.userLevel.contains("银卡")){
						sb.append("<img src=\"2130838098\">");
					}else if(GlobalVar.userLevel.contains("钻卡")){
						sb.append("<img src=\"2130838101\">");
					}else{
						sb.append("<img src=\"2130838101\">");
					}
				}
				String sp = sb.toString();
				pusername.setText(Html.fromHtml(sp, ToolsUtil.Str1Image(mContext), null));
			}else{
				pusername.setVisibility(View.GONE);
			}
		}
		// When province and city are equal, only the city is shown, so the name is not doubled.
		// Example: Province "广东" and City "广州" differ, so the text becomes "广东广州".
		if(GlobalVar.Province.equals(GlobalVar.City)){
			String txtlocation = "<font color=\"#808080\"></font><font color=\"#080808\">" + GlobalVar.City + "</font>";
			if(!TextUtils.isEmpty(GlobalVar.City)){
				plocation.setText(Html.fromHtml(txtlocation));
			}else{
				plocation.setText(mContext.getResources().getString(R.string.not_data));
			}
		}else{
			String txtlocation = "<font color=\"#808080\"></font><font color=\"#080808\">" + GlobalVar.Province + GlobalVar.City + "</font>";
			// The not-data text is shown only when both parts are empty; if one is empty, the
			// other alone is shown.
			if(TextUtils.isEmpty(GlobalVar.Province) && TextUtils.isEmpty(GlobalVar.City)){
				plocation.setText(mContext.getResources().getString(R.string.not_data));
			}else{
				plocation.setText(Html.fromHtml(txtlocation));
			}
		}
		psys.setText("Android "+ android.os.Build.VERSION.RELEASE);
		
		// lv is assigned after the overlay listeners that use it, which is fine because those
		// listeners run only after onCreate returns.
		lv = (ListView) findViewById(R.id.lv_personalcenter);
		// Keys title, info and img fill pc_name, pc_detail and pc_logo. The row order from getData
		// fixes the positions used by the switch below.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),R.layout.pc_lv_item, new String[] {"title","info","img" }, new int[] { R.id.pc_name,R.id.pc_detail,R.id.pc_logo });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// Rows 0 and 1 need a network and a non-empty phone number; without the number,
				// the login screen opens with the target class name. Row 2 needs only a network.
				switch(position){
					case 0:
						Intent it0 = new Intent();
						it0.setClass(mContext, FrameLayoutMyFav.class);
						boolean res0 = Tools.isNetworkAvailable(mContext);
						if(res0){
							if(!GlobalVar.userName.equals("") && !TextUtils.isEmpty(GlobalVar.userName)){
								startActivity(it0);
							}else{
								redirectLoginActivity("com.lanvadex.kefu.frame.FrameLayoutMyFav");
							}
						}else{
							ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
						}
					break;
					case 1:
						Intent it1 = new Intent();
						it1.setClass(mContext, FrameLayoutMyRcd.class);
						boolean res1 = Tools.isNetworkAvailable(mContext);
						if(res1){
							if(!GlobalVar.userName.equals("") && !TextUtils.isEmpty(GlobalVar.userName)){
								startActivity(it1);
							}else{
								redirectLoginActivity("com.lanvadex.kefu.frame.FrameLayoutMyRcd");
							}
						}else{
							ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
						}
					break;
					case 2:
						Intent it2 = new Intent();
						it2.setClass(mContext, MyAccount.class);
						boolean res2 = Tools.isNetworkAvailable(mContext);
						if(res2){
							startActivity(it2);
						}else{
							ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
						}
					break;
				}
			}
		});
		// The visit log is posted after the views are built; its result never touches the UI.
		String url="http://api.service.example:8004/clientuni/services/ClientAction/PostJump";
		startThread(url);
		// Member data is refreshed only when a phone number is known.
		if(!TextUtils.isEmpty(GlobalVar.userName)){
			UpdateMemberDataUtil updatemember = new UpdateMemberDataUtil(mContext);
			updatemember.UpdateMemberInfo();
		}
	}
	
	/**
	 * Builds three rows in a fixed order: favorites, records, account. This order must match the
	 * switch cases in the list click handler.
	 */
	private List<Map<String, Object>> getData() {
    	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    	Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", mContext.getResources().getString(R.string.act_titlename_myfav));
		map.put("info", mContext.getResources().getString(R.string.act_detail_myfav));
		map.put("img", R.drawable.my_fav);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", mContext.getResources().getString(R.string.act_titlename_myrcd));
		map.put("info", mContext.getResources().getString(R.string.act_detail_myrcd));
		map.put("img", R.drawable.my_record);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", mContext.getResources().getString(R.string.act_titlename_myaccount));
		map.put("info", mContext.getResources().getString(R.string.act_detail_myaccount));
		map.put("img", R.drawable.my_account);
		list.add(map);
		return list;
    }
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on that
	 * thread and can safely touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// The only code handled, sent at the end of runnable_getName.
				case 40089007:
					// Redraws the name and badge from GlobalVar in the same way as onCreate, or
					// hides the name when it is still empty.
					if(!TextUtils.isEmpty(GlobalVar.user)){
						pusername.setVisibility(View.VISIBLE);
						StringBuilder sb = new StringBuilder();
						sb.append(GlobalVar.user);
						if(!TextUtils.isEmpty(GlobalVar.userLevel)){
							if(GlobalVar.userLevel.contains("金卡")){
								sb.append("<img src=\"2130838085\">");
							}else if(GlobalVar.userLevel.contains("银卡")){
								sb.append("<img src=\"2130838098\">");
							}else if(GlobalVar.userLevel.contains("钻卡")){
								sb.append("<img src=\"2130838101\">");
							}else{
								sb.append("<img src=\"2130838101\">");
							}
						}
						String sp = sb.toString();
						pusername.setText(Html.fromHtml(sp, ToolsUtil.Str1Image(mContext), null));
					}else{
						pusername.setVisibility(View.GONE);
					}
				break;
			}
		}
	};
	/* 读取个人信息 */
	private Runnable runnable_getName = new Runnable() {
		// Sends key, mobile, a 17-digit request time down to milliseconds, sign and the
		// upper-cased apn through GetPostRequestAutoRefreshUtil. On resCode "200" with reason
		// "success", it updates GlobalVar, the "_user" preference and the member store.
		public void run() {
			String key = GlobalVar.user_key;
			String mobile = GlobalVar.userName;
			String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
			String infos = "{\"key\":\"%s\",\"mobile\":\"%s\",\"reqTime\":\"%s\",\"sign\":\"%s\",\"apn\":\"%s\"}";
			String jsonPamas = String.format(infos,key, mobile, reqTime, "",GlobalVar.apn.toUpperCase());
			String json = GetPostRequestAutoRefreshUtil.HttpPostRequest(
					"http://api.service.example:8004/clientuni/services/user/custInfo", jsonPamas, mContext);
			JSONObject _jsonObject;
			try {
				_jsonObject = new JSONObject(json);
				String resCode = _jsonObject.getString("resCode");
				// All four fields use getString, so if any one is missing a JSONException is
				// thrown and every update is skipped.
				String reason = _jsonObject.getString("reason");
				String userName = _jsonObject.getString("userName");
				String userLevel = _jsonObject.getString("userLevel");
				if (resCode.equals("200") && reason.equals("success")) {
					GlobalVar.user = userName;
					GlobalVar.userLevel = userLevel;
					SharedPreferences.Editor editor = spf_userInfo.edit();
					editor.putString("_user", GlobalVar.user);
					// commit runs synchronously here, which is acceptable because this code runs
					// on a background thread.
					editor.commit();
					memberservice.save(new MemberBaseInfo(GlobalVar.userName, GlobalVar.user,GlobalVar.userLevel, ""));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Sent whether or not parsing succeeded, so the UI shows whatever GlobalVar holds at
			// this point.
			mHandler.sendEmptyMessage(40089007);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if(tag > 0){
			// Pushed onto ActivityStackManager on every later resume; finish removes it again.
			ActivityStackManager.getInstance().push(Personal_Center.this);
			//根据手机号查询数据库中的姓名
			if(!TextUtils.isEmpty(GlobalVar.userName)){
				// The stored name is only logged; the displayed name comes from the refetch below.
				String memberName = memberservice.findByPhone(GlobalVar.userName);
				ULog.i(TAG, "数据库中的姓名：--->  "+memberName);
				//重新获取个人信息
				if(mthread_getName != null){
					// The earlier fetch is interrupted and dropped before a new one starts, so
					// only the newest thread is referenced.
					mthread_getName.interrupt();
					mthread_getName = null;
				}
				mthread_getName = new Thread(runnable_getName);
				mthread_getName.start();
			}
			// Phone and location are redrawn with the same rules as onCreate, since GlobalVar may
			// have changed while the screen was away.
			if(!TextUtils.isEmpty(GlobalVar.userName)){
				pphone.setText(GlobalVar.userName);
			}else{
				pphone.setText(mContext.getResources().getString(R.string.not_data));
			}
			if(GlobalVar.Province.equals(GlobalVar.City)){
				String txtlocation = "<font color=\"#808080\"></font><font color=\"#080808\">" + GlobalVar.City + "</font>";
				if(!TextUtils.isEmpty(GlobalVar.City)){
					plocation.setText(Html.fromHtml(txtlocation));
				}else{
					plocation.setText(mContext.getResources().getString(R.string.not_data));
				}
			}else{
				String txtlocation = "<font color=\"#808080\"></font><font color=\"#080808\">" + GlobalVar.Province + GlobalVar.City + "</font>";
				if(TextUtils.isEmpty(GlobalVar.Province) && TextUtils.isEmpty(GlobalVar.City)){
					plocation.setText(mContext.getResources().getString(R.string.not_data));
				}else{
					plocation.setText(Html.fromHtml(txtlocation));
				}
			}
		}
		// Incremented on every resume, including the skipped first one.
		tag++;
	}
	
	@Override
    public void finish() {
		// Removed from the activity stack before the framework finishes the activity.
		ActivityStackManager.getInstance().remove(Personal_Center.this);
		super.finish();
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // While the icon overlay is visible, any key hides it, re-enables the list and skips
        // super, so Back does not close the screen.
        boolean isExit = true;
        if(headIconView.getVisibility() == View.VISIBLE){
        	headIconView.setVisibility(View.GONE);
        	lv.setEnabled(true);
        	isExit = false;
        }else{
        	isExit = super.onKeyDown(keyCode, event); 
        }
        return isExit;  
    } 
	
	/* 网络检查 */
	public void showSetNetwork(Context _context) {
		// The positive button opens the system wireless settings; the negative button only closes
		// the dialog.
		new AlertDialog.Builder(_context).setTitle("温馨提示！").setMessage("网络连接失败，是否进行设置？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
	/**
	 * Opens LoginActivity and passes the target class name under "sourceActivity".
	 */
	@SuppressWarnings("rawtypes")
	public void redirectLoginActivity(String className){
		@SuppressWarnings("unchecked")
		Class clazz = LoginActivity.class;
		Intent intent = new Intent();
		intent.setClass(mContext, clazz);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		intent.putExtras(bundle);
		// CLEAR_TOP reuses an existing LoginActivity in the task, finishing the activities above
		// it instead of stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
}
