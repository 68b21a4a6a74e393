/*
 * Shows the details of one service hotline. onCreate reads the hotline id, name, number and
 * service time from the intent extras and starts a worker thread. That thread fetches the detail
 * JSON, or reads a per-hotline cache when offline, parses it into mHotLineDetailInfo and posts
 * message 0 to mHandler, which fills the text views on the main thread. Clicks dial the number
 * while registering the shared call-state listener, fold the two text sections, open rating or
 * feedback (via login when no user name is set) or fill the share globals. onResume stops
 * call-state listening once the global flag says it is over.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.HotLineDetailInfo;
import com.lanvadex.kefu.constant.JumpConstants;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.listener.HotlinePhoneStateListener;
import com.lanvadex.kefu.thread.ShareVisitorLogs;
import com.lanvadex.kefu.util.AppsJumpUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JsonAnalysis;
import com.lanvadex.kefu.util.MyAdapterDialog;
import com.lanvadex.kefu.util.ShareEvent;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.util.List;

/**
 * @description 热线详细资料
 */
public class HotlineDetail extends Activity implements View.OnClickListener{
	private final String TAG = HotlineDetail.class.getSimpleName();
	
	TextView tv_hotline_name = null,tv_hotline_num = null, tv_introduce,tv_callCharge;
	ImageView mTb_intr,img_call;
	private RelativeLayout img_estimate;
	private RelativeLayout img_share;
	private RelativeLayout img_feedback = null; //意见反馈
	private String response;
	TextView tv_message;
	ImageView mTb_msg = null ;
	Context mContext = null;
	private String resCode = "";
	private String hotlineName = "";
	private String hotlineId = ""; //热线Id
	private String hotlineNum; //热线号码
	private String hotlineTime ;//服务热线的时间
	/**
	 * Timestamp taken just before dialing and handed to the call-state listener.
	 */
	private String startTime;//呼叫前开始时间
	
	/**
	 * Comes from getInstance, so it is a shared instance. It is registered when a call is placed
	 * and unregistered in onResume.
	 */
	private HotlinePhoneStateListener phoneCallListener; 
	private TelephonyManager telManager; //电话管理器

	/**
	 * Replaced by the worker thread with the parse result. The handler reads it only after message
	 * 0 arrives.
	 */
	HotLineDetailInfo mHotLineDetailInfo = null;
	SharedPreferences sharedata=null;
	MyAdapterDialog md = null;
	List<String> stringlist = null;

	TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.mContext = this;
		
		// Clears the global share flag each time this screen is created.
		GlobalVar.shareStatus = false;
		
		telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneCallListener = HotlinePhoneStateListener.getInstance(this);
		View view = LayoutInflater.from(this).inflate(R.layout.hotlinedetail, null);
		setContentView(view);
		
		CommonView.headView(mContext, view, mContext.getResources().getString(R.string.act_titlename_hotlinedetail));

		mHotLineDetailInfo = new HotLineDetailInfo();
		// The caller must supply these extras. hotlineId also picks both the detail URL and the
		// cache file name.
		hotlineId = this.getIntent().getExtras().getString("hotlineId");
		hotlineName = this.getIntent().getExtras().getString("hotlineName");
		hotlineNum = this.getIntent().getExtras().getString("hotlineNum");//电话号码
		hotlineTime = this.getIntent().getExtras().getString("hotlineTime");
		// The thread starts before initViews runs. The views it fills are still bound in time,
		// because message 0 is handled on the main thread only after onCreate returns.
		startThread(25, SurfingConstant.getHotLinesDetailUrl(hotlineId));
		// 初始化控件
		initViews();
		// 初始化监听器
		initListener();
	}
		
	private void initViews(){
		tv_hotline_name = (TextView)findViewById(R.id.hotline_name);
		tv_hotline_num = (TextView)findViewById(R.id.hotline_detail_num);
		tv_introduce = (TextView)findViewById(R.id.introduce);
		// Adds 1.2 px of extra spacing and scales line height by 1.2.
		tv_introduce.setLineSpacing(1.2f, 1.2f);
		tv_callCharge = (TextView)findViewById(R.id.callCharge);
		tv_message = (TextView)findViewById(R.id.message);
		tv_message.setLineSpacing(1.2f, 1.2f);
		mTb_intr = (ImageView)findViewById(R.id.tb_zk_intr);//介绍
		mTb_msg = (ImageView)findViewById(R.id.tb_zk_msg);//通信
		img_feedback = (RelativeLayout) findViewById(R.id.ser_img_feedback); 
		img_share = (RelativeLayout) findViewById(R.id.ser_img_share);
		img_estimate = (RelativeLayout) findViewById(R.id.ser_img_estimate);
		img_call = (ImageView) findViewById(R.id.img_phone);
	}
	
	private void initListener() {
		mTb_intr.setOnClickListener(this);
		mTb_msg.setOnClickListener(this);
		img_feedback.setOnClickListener(this);
		img_share.setOnClickListener(this);
		img_estimate.setOnClickListener(this);
		img_call.setOnClickListener(this);
	}
	
	
	/**
	 * Handler is created while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				// Name is replaced by the server value, so later rating, login and share calls use
				// it. The number still comes from the intent.
				hotlineName = mHotLineDetailInfo.getHotlineName();
				tv_hotline_name.setText(hotlineName);
				tv_hotline_num.setText(hotlineNum);
				tv_introduce.setText(mHotLineDetailInfo.getIntroduce());
				// With charge value X and number 10000, this shows "+（X）86 10000。".
				tv_callCharge.setText("+（"+mHotLineDetailInfo.getCallCharge()+"）86 "+hotlineNum+"。");
				tv_message.setText(mHotLineDetailInfo.getCallChargeIntroduce());
				break;

			default:
				break;
			}
		}
	};
	

	/**
	 * Only code 25 has a branch; any other code starts a thread that does nothing.
	 */
	public void startThread(final int surfingUtil, final String url) {

		new ThreadEx() {
			@Override
			public void run() {
				super.run();
				switch (surfingUtil) {
				case 25:
					setHotlineDetailInfoById(url);
					break;

				}
			}
		}.start();
	}
	
	/**
	 * Runs on the worker thread, so the network call and the synchronous commit stay off the main
	 * thread.
	 */
	private void setHotlineDetailInfoById(String _url) {
		String result = null;
		// One preferences file per hotline id, so cached details of different hotlines do not
		// overwrite each other.
		sharedata = getSharedPreferences("hotlinedetaildata" +hotlineId, Context.MODE_PRIVATE);
		// 有网络时请求并缓存，无网络时读取缓存
		if(Tools.isNetworkAvailable(mContext)){
			result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url,mContext);
			SharedPreferences.Editor editor= sharedata.edit();  
		    editor.putString("hotlinedetail", result);
		    editor.commit();
		}else{
			// Offline with no earlier fetch, the parser receives an empty string.
			result = sharedata.getString("hotlinedetail", "");
		}
		
		mHotLineDetailInfo = JsonAnalysis.getInstance().parseHotLineDetailInfoJson(result);
		// Message 0 is sent whatever the parse produced, so the handler always refreshes the
		// views.
		Message msg = new Message();
		msg.what = 0;
		mHandler.sendMessage(msg);
		
	}
	
	/**
	 * 温馨提示登录页面
	 * @param context
	 */
	public void showLoginDialog(final Context context) {
		// Confirming passes the ServiceEstimate class name as the login source. Cancelling only
		// closes the dialog.
		new SimpleBlueDialog.Builder(context)
				.setTitle("温馨提示！")
				.setMessage("您好，请登录后进行点评？")
				// 设置确定按钮
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								redirectLoginActivity("com.lanvadex.kefu.activity.ServiceEstimate");
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								return;
							}
						}).create().show();
	}

	/**
	 * 跳转到登录页面
	 */
	public void redirectLoginActivity(String className) {
		// Id and name go in as direct extras, the rest through a Bundle. putExtras merges both, so
		// LoginActivity sees them all in one extras set.
		Intent intent = new Intent();
		intent.setClass(this.mContext, LoginActivity.class);
		Bundle extras = new Bundle();
		extras.putString("sourceActivity", className);
		extras.putString("type", "5"); // 热线
		intent.putExtra("commentObjId", hotlineId); // 热线Id
		intent.putExtra("commentObjName", hotlineName); // 热线名称
		extras.putString("phoneNum", hotlineNum); // 热线号码
		extras.putString("commentType", "1"); // 点评类型
		extras.putString("iconUrl", ""); // 采用默认热线
		intent.putExtras(extras);
		this.mContext.startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// While the global flag is set, each resume logs a hotline share visit with type "5" and
		// app id "005".
		if(SurfingConstant.isShareVisitor){
			new ShareVisitorLogs(mContext, "http://app.kefu.example:8004/clientuni/services/ClientAction/PostShare", "5","005",hotlineId,hotlineName);
		}
		
		// Listening stays active while the user is away in the dialer. It is cancelled only when
		// the listener has set the global "over" flag.
		if(GlobalVar.hotlinePhoneStateListenOver && telManager != null &&phoneCallListener != null){
			//取消对电话状态的监听
			telManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE); 
		}
	}
	
	/**
	 * Hands the text to ShareEvent, then records the share with type "5", the current timestamp
	 * and note "无".
	 */
	public void share(){
		String shareStr = "我在天翼客服客户端的“服务热线”中找到"+"\""+hotlineName+"\"是"+hotlineNum+",查找更多热线号码,请下载安装【天翼客服】：http://kefu.example/yaIv63";
		ShareEvent sEvent = new ShareEvent();
		sEvent.share(mContext,shareStr);
		
		String shareType = "5"; //热线分享
		String subTime = DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss");
		AppsJumpUtil.insertStoreroomManage(mContext, "0", shareType,
				hotlineId, hotlineName, subTime, "无");
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img_phone: //拨打电话
			// Guards against both a missing extra and an empty number.
			if(hotlineNum == null||hotlineNum.equals("")){
				ToolsUtil.ShowToast_short(mContext, "没有电话号码");
			}else {
				// Example: with area code "021", "10000" becomes "02110000". The prefix changes
				// the field, so a second click no longer matches "10000" and the prefix is added
				// only once.
				if(hotlineNum.equals("10000") && GlobalVar.AreaCode!=null){
					hotlineNum = GlobalVar.AreaCode + hotlineNum;
				}
				
				// Hotline data and start time are set before listen, so the listener already holds
				// them when the first call-state change arrives. Dialing comes last.
				phoneCallListener.setHotlineInfo(hotlineId, hotlineNum, hotlineName);
				startTime = DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss");
				phoneCallListener.setStartTime(startTime);
				telManager.listen(phoneCallListener,PhoneStateListener.LISTEN_CALL_STATE);
				ToolsUtil.DirectPhoneCALL(mContext, hotlineNum);
			}
			break;
		case R.id.tb_zk_intr:
			// A visible section hides and gets the tb_zk_up icon. A hidden one shows and gets
			// tb_zk.
			if(tv_introduce.getVisibility()==View.VISIBLE){
				tv_introduce.setVisibility(View.GONE);
				mTb_intr.setImageResource(R.drawable.tb_zk_up);
			}else {
				tv_introduce.setVisibility(View.VISIBLE);
				mTb_intr.setImageResource(R.drawable.tb_zk);
			}
			break;
		case R.id.tb_zk_msg:
			if(tv_message.getVisibility()==View.VISIBLE){
				tv_message.setVisibility(View.GONE);
				mTb_msg.setImageResource(R.drawable.tb_zk_up);
			}else {
				tv_message.setVisibility(View.VISIBLE);
				mTb_msg.setImageResource(R.drawable.tb_zk);
			}
			break;	
			
		case R.id.ser_img_share:
			String hotlineShareStr = "电话号码："+hotlineNum+"  服务时间："+hotlineTime;
			ULog.d("devuser", "用户的邀请码为："+GlobalVar.inviteCode);
			// Invite code is appended only when the global code is non-empty.
			if(!TextUtils.isEmpty(GlobalVar.inviteCode)){
				 hotlineShareStr = "电话号码："+hotlineNum+"  服务时间："+hotlineTime+"  邀请码："+GlobalVar.inviteCode;
			}
			
			// Stores the share target in JumpConstants globals, then tells the user sharing is
			// unavailable.
			JumpConstants.isJump_true = true;
			JumpConstants.APPID_SHARE = "005";
			JumpConstants.shareType = "";
			JumpConstants.shareObjId = hotlineId;
			JumpConstants.shareObjName = hotlineName;
			Toast.makeText(mContext, "分享功能暂时无法使用", Toast.LENGTH_LONG).show();
			break;
			
		case R.id.ser_img_estimate: //服务点评
			Intent intent_estimate = new Intent();
			intent_estimate.setClass(mContext, ServiceEstimate.class);
			Bundle extras = new Bundle();
			extras.putString("type", "5"); // 热线
			intent_estimate.putExtra("commentObjId", hotlineId); // 热线Id
			intent_estimate.putExtra("commentObjName", hotlineName); // 热线名称
			extras.putString("phoneNum", hotlineNum); // 热线号码
			extras.putString("commentType", "1"); // 点评类型
			extras.putString("iconUrl", ""); // 采用默认热线
			intent_estimate.putExtras(extras);
			// Network is checked before login. Offline users get the error toast, even when logged
			// in.
			if(Tools.isNetworkAvailable(mContext)){
				if(GlobalVar.userName==null||"".equals(GlobalVar.userName)){//未登录  
					showLoginDialog(mContext);//点评跳转
				}else{
					mContext.startActivity(intent_estimate);
				}
			}else{
				ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
			}
			break;
			
		case R.id.ser_img_feedback: //意见反馈
			intent = new Intent();
			// mContext is this activity, so this return fires only if the class name contains
			// "FeedBackActivity".
			if (mContext.getClass().getName().toString().contains("FeedBackActivity"))
				return;
			boolean res = Tools.isNetworkAvailable(mContext);
			String userName = GlobalVar.userName;
			if (res){//已联网
				if (TextUtils.isEmpty(userName)){//未登录跳转到登陆界面
					redirectLoginActivity("com.lanvadex.kefu.activity.FeedBackActivity");
				}else{//已登录
					intent.setClass(mContext, FeedBackActivity.class);
					// CLEAR_TOP brings an existing FeedBackActivity to the top of the stack
					// instead of stacking a second one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
			}else{
				ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.showToast_error));
			}
			
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
