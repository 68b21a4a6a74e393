/*
 * Runs a pre-departure self-check screen. The user picks a destination country and taps check, and
 * the activity queries web endpoints on background threads. The results fill rows showing the
 * account's roaming status, the country's SMS and data support, UIM card support and handset
 * support. Worker threads store each result in a field or a SurfingConstant static, then post a
 * numbered message to handler, which updates views on the main thread and starts the next request.
 * The account chain runs 33 or 34, then 39, then 35 or 36, then 37 or 38, which closes the loading
 * dialog; in parallel the handset chain runs 19 and possibly 20.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Country4InterRoamJson;
import com.lanvadex.kefu.bean.CountryBean;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.Phone;
import com.lanvadex.kefu.bean.Terminal;
import com.lanvadex.kefu.bean.UIMCard;
import com.lanvadex.kefu.bean.UIMCardInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.JsonAnalysis;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so one onClick switch serves every view registered in
 * initListener.
 */
public class SelfHelpObstaclesActivity extends Activity implements View.OnClickListener{
	private TextView tv_countryName ;
	private TextView tv_businessStateInfo1 ;
	private TextView tv_businessStateInfo2 ;
	private TextView tv_businessStateInfo3 ;
	private TextView tv_businessState1 ;
	private TextView tv_businessState2 ;
	private TextView tv_businessState3 ;
	private TextView tv_accountInfo ;
	private TextView tv_10000call ;
	private LinearLayout ll_businesscheck1 ;
	private LinearLayout ll_businesscheck2 ;
	private LinearLayout ll_businesscheck3 ;
	private LinearLayout ll_accountInfo ;
	private TextView tv_check ;
	private TextView tv_state_netcheck ;
	private TextView tv_operator_connect ;
	private TextView tv_open_tariff ;
	private ProgressBar ps_netcheck ;
	private LinearLayout ll_phoneCheckInfo ;
	private TextView tv_name_service ;
	private TextView tv_name_phonemodel ;
	private RelativeLayout rl_state01 ;
	private RelativeLayout rl_state02 ;
	private RelativeLayout rl_state03 ;
	private TextView tv_businessState01 ;
	private TextView tv_businessState02 ;
	private TextView tv_businessState03 ;
	private TextView tv_state01 ;
	private TextView tv_state02 ;
	private TextView tv_state03 ;
	private RelativeLayout  rl_model01;
	private RelativeLayout  rl_model02;
	private RelativeLayout  rl_statecrad01;
	private RelativeLayout  rl_statecrad02;
	private RelativeLayout  rl_statecrad03;
	private LinearLayout ll_businesscheck01;
	private LinearLayout ll_businesscheck02;
	private LinearLayout ll_businesscheck03;
	private TextView tv_statecrad01;
	private TextView tv_statecrad02;
	private TextView tv_statecrad03;
	private TextView tv_model01;
	private TextView tv_model02;
	private TextView tv_modelinfo01;
	private TextView tv_modelinfo02;
	private LinearLayout ll_model01;
	private LinearLayout ll_model02;
	private ImageView iv_businessState1;
	private ImageView iv_businessState2;
	private ImageView iv_businessState3;
	private ImageView iv_businessState01;
	private ImageView iv_businessState02;
	private ImageView iv_businessState03;
	private ImageView iv_modelinfo01;
	private ImageView iv_modelinfo02;
    
	private Context mContext;
	//手机型号检测信息
	private  ArrayList<Phone> PhoneInfosList;
	/**
	 * URL built by checkMobilephones and read by its worker thread; the country runnables declare
	 * locals of the same name instead of using this field.
	 */
	private String countryInfoUrl;
	/**
	 * Raw handset response; set to null before each request, so a failed fetch leaves it null and
	 * parsing is skipped.
	 */
	private String TelRequestData;
	/**
	 * Device model with spaces replaced by %20; written by both checkMobilephones and terminal.
	 */
	private String temp;
	
	/**
	 * Account card info parsed by the checkOpenStat worker before message 33 is sent; read by case
	 * 33 and by UIMCrad for the card type.
	 */
	UIMCardInfo cardInfo;
	private LinearLayout ll_choosecountry;
	private ProgressBar ps_phonecheck;
	private ProgressBar ps_businesscheck;
	int phoneType;
	
	/**
	 * Extra key sent to the country picker; COUNTRY is the request code that onActivityResult
	 * matches.
	 */
	private static final String ACTIVITYFROM = "ACTIVITYFROM";
	private static final int COUNTRY = 0;
	
	/**
	 * Current destination, taken from the launching intent and replaced by a picker result;
	 * countryID is part of every country, UIM and terminal URL.
	 */
	private String countryName;
	private String countryID;
	private String countryUrl;
	
	/**
	 * Passed with the handler to RequestRefreshUtil; neither value matches a case in
	 * handleMessage, so any message carrying them lands in the default branch.
	 */
	private final int REQUEST_SUCESS=-20140311;
	private final int REQUEST_FAIL=-20140310;
	
	/**
	 * Parsed in the UIMCrad worker before message 35 is posted; case 35 reads it.
	 */
	UIMCard uimcard ;
	
	/**
	 * Parsed in the terminal worker before message 37 is posted; case 37 reads it.
	 */
	Terminal terminal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.selfhelpobstacle, null);
		setContentView(view);
		mContext = this;
		GlobalVar.footer_index = 1;
		CommonView.headView(SelfHelpObstaclesActivity.this, view,"出境前自检");
		CommonView.footView(SelfHelpObstaclesActivity.this, view);
		
		// getStringExtra returns null for a missing extra, and appending "" turns that into the
		// text "null", which initViews filters out before showing the name.
		Intent it=getIntent();
		countryName=it.getStringExtra("NAME")+"";
		countryID=it.getStringExtra("ID")+"";
		countryUrl=it.getStringExtra("countryUrl")+"";
		
		// initViews must run before initListener, because the listeners are attached to the views
		// it looks up.
		initViews();
		initListener();
	}
	private void initViews() {
		tv_countryName = (TextView) findViewById(R.id.tv_countryName);
		tv_businessStateInfo1 = (TextView) findViewById(R.id.tv_businessStateInfo1);
		tv_businessStateInfo2 = (TextView) findViewById(R.id.tv_businessStateInfo2);
		tv_businessStateInfo3 = (TextView) findViewById(R.id.tv_businessStateInfo3);
		tv_businessState1 = (TextView) findViewById(R.id.tv_businessState1);
		tv_businessState2 = (TextView) findViewById(R.id.tv_businessState2);
		tv_businessState3 = (TextView) findViewById(R.id.tv_businessState3);
		tv_accountInfo = (TextView) findViewById(R.id.tv_accountInfo);
		tv_10000call = (TextView) findViewById(R.id.tv_10000call);
		ll_businesscheck1 = (LinearLayout) findViewById(R.id.ll_businesscheck1);
		ll_businesscheck2 = (LinearLayout) findViewById(R.id.ll_businesscheck2);
		ll_businesscheck3 = (LinearLayout) findViewById(R.id.ll_businesscheck3);
		ll_accountInfo = (LinearLayout) findViewById(R.id.ll_accountInfo);
		tv_check = (TextView) findViewById(R.id.tv_check);
		tv_state_netcheck = (TextView) findViewById(R.id.tv_state_netcheck);
		tv_operator_connect = (TextView) findViewById(R.id.tv_operator_connect);
		tv_open_tariff = (TextView) findViewById(R.id.tv_open_tariff);
		ps_netcheck = (ProgressBar) findViewById(R.id.ps_netcheck);
		ll_phoneCheckInfo = (LinearLayout) findViewById(R.id.ll_phoneCheckInfo);
		tv_name_service = (TextView) findViewById(R.id.tv_name_service);
		tv_name_phonemodel = (TextView) findViewById(R.id.tv_name_phonemodel);
		rl_state01 = (RelativeLayout) findViewById(R.id.rl_state01);
		rl_state02 = (RelativeLayout) findViewById(R.id.rl_state02);
		rl_state03 = (RelativeLayout) findViewById(R.id.rl_state03);
		tv_businessState01 = (TextView) findViewById(R.id.tv_businessState01);
		tv_businessState02 = (TextView) findViewById(R.id.tv_businessState02);
		tv_businessState03 = (TextView) findViewById(R.id.tv_businessState03);
		tv_state01 = (TextView) findViewById(R.id.tv_state01);
		tv_state02 = (TextView) findViewById(R.id.tv_state02);
		tv_state03 = (TextView) findViewById(R.id.tv_state03);
		rl_model01=(RelativeLayout) findViewById(R.id.rl_model01);
		rl_model02=(RelativeLayout) findViewById(R.id.rl_model02);
		rl_statecrad01=(RelativeLayout) findViewById(R.id.rl_statecrad01);
		rl_statecrad02=(RelativeLayout) findViewById(R.id.rl_statecrad02);
		rl_statecrad03=(RelativeLayout) findViewById(R.id.rl_statecrad03);
		ll_businesscheck01=(LinearLayout)findViewById(R.id.ll_businesscheck01);
		ll_businesscheck02=(LinearLayout)findViewById(R.id.ll_businesscheck02);
		ll_businesscheck03=(LinearLayout)findViewById(R.id.ll_businesscheck03);
		tv_statecrad01=(TextView)findViewById(R.id.tv_statecrad01);
		tv_statecrad02=(TextView)findViewById(R.id.tv_statecrad02);
		tv_statecrad03=(TextView)findViewById(R.id.tv_statecrad03);
		tv_model01=(TextView)findViewById(R.id.tv_model01);
		tv_model02=(TextView)findViewById(R.id.tv_model02);
		tv_modelinfo01=(TextView)findViewById(R.id.tv_modelinfo01);
		tv_modelinfo02=(TextView)findViewById(R.id.tv_modelinfo02);
		ll_model01=(LinearLayout)findViewById(R.id.ll_model01);
		ll_model02=(LinearLayout)findViewById(R.id.ll_model02);
		iv_businessState1=(ImageView)findViewById(R.id.iv_businessState1);
		iv_businessState2=(ImageView)findViewById(R.id.iv_businessState2);
		iv_businessState3=(ImageView)findViewById(R.id.iv_businessState3);
		iv_businessState01=(ImageView)findViewById(R.id.iv_businessState01);
		iv_businessState02=(ImageView)findViewById(R.id.iv_businessState02);
		iv_businessState03=(ImageView)findViewById(R.id.iv_businessState03);
		iv_modelinfo01=(ImageView)findViewById(R.id.iv_modelinfo01);
		iv_modelinfo02=(ImageView)findViewById(R.id.iv_modelinfo02);
		ll_choosecountry = (LinearLayout) findViewById(R.id.ll_choosecountry);
		if (!TextUtil.isEmpty(countryName)&&!"null".equals(countryName))
		{		
			tv_countryName.setText(countryName);	
		}
	}
	
	private void initListener() {
		tv_check.setOnClickListener(this);
		ll_choosecountry.setOnClickListener(this);
		tv_operator_connect.setOnClickListener(this);
		tv_open_tariff.setOnClickListener(this);
		tv_operator_connect.setOnClickListener(this);
		tv_10000call.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Opens the picker for a result; the choice comes back in onActivityResult under the
		// COUNTRY request code.
		case R.id.ll_choosecountry:
			Intent intent = new Intent(this, CountryPickerActivity.class);
			intent.putExtra(ACTIVITYFROM, 1);
			startActivityForResult(intent, COUNTRY);
			break;
		case R.id.tv_check:
			// A SurfingConstant.isLogin value of "1" sends the user to LoginActivity instead of
			// running the check.
			if ("1".equals(SurfingConstant.isLogin)) {
				redirectLoginActivity("SelfHelpObstaclesActivity");
				break;
			}
			
			// The check runs only for a real destination: the label must not be the placeholder
			// "请选择", must not be China ("中国") and must not be empty.
			if(!"请选择".equals(tv_countryName.getText().toString())
					&& !"中国".equals(tv_countryName.getText().toString())
					&& !TextUtils.isEmpty(tv_countryName.getText().toString()))
			{
				// A spinner replaces the status text while the two checks below run on their own
				// threads; messages 37 or 38 later close the loading dialog.
				ps_netcheck.setVisibility(View.VISIBLE);
				tv_state_netcheck.setVisibility(View.GONE);
				PromptManager.showLoddingDialog(mContext);
				checkOpenStat();
				checkMobilephones();// 手机型号
				new JumpVisitorLogs(mContext,"01502", "4", "2",tv_countryName.getText().toString());
			}
			else{
				// Picks the toast text: China asks for another country, while the placeholder or
				// an empty label asks for any choice.
				if ("中国".equals(tv_countryName.getText().toString()))
				{
					ToolsUtil.ShowToast_long(mContext, "请先选择其他国家或地区！");
				}
				else 
				{
					ToolsUtil.ShowToast_long(mContext, "请先选择国家或地区！");
				}
			}
			break;
		case R.id.tv_operator_connect:
			// Opens the system wireless settings screen.
			startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			break;
		case R.id.tv_open_tariff:
			// Requires both a country ID and a name; the tariff screen receives the same three
			// extras this activity was started with.
			if (TextUtils.isEmpty(countryID)||TextUtils.isEmpty(countryName)) 
			{
				ToolsUtil.ShowToast_short(mContext, "请选择国家或地区！");
				
			}else {			
				Intent intent2 = new Intent(mContext,
						ZiFeiNewActivity.class);
				intent2.putExtra("ID", countryID);
				intent2.putExtra("NAME", countryName);
				intent2.putExtra("countryUrl", countryUrl);				
				startActivity(intent2);			
			}
			
			
			break;
		case R.id.tv_10000call:
			Intent intent3 = new Intent(this,
					InterRoamCall10000Activity.class);
			intent3.addFlags(Intent.FILL_IN_DATA);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	/**
	 * Fetches handset data for Build.MODEL on a worker thread; for example, model "Pixel 7"
	 * becomes "Pixel%207", appended to TelINFO_URL. Message 19 is sent whether or not the request
	 * worked, so the handset panel is always revealed.
	 */
	public void checkMobilephones() {
		TelRequestData = null;
		
		temp = Build.MODEL.replaceAll(" ", "%20");
		
		countryInfoUrl = SurfingConstant.TelINFO_URL+temp;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
				
					TelRequestData = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(
							countryInfoUrl, mContext);
					ULog.d("chenggs", "终端检测结果:"+TelRequestData);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (TelRequestData != null) {
					PhoneInfosList = JsonAnalysis.getInstance()
							.parsePhoneInfoJson(TelRequestData);
					// phoneInfoProcess runs on the worker thread and only sets SurfingConstant
					// flags, so no view is touched off the main thread here.
					phoneInfoProcess();
				}
				handler.sendEmptyMessage(19);
			}
		}).start();
	}
	/**
	 * Starts the country-info query only when a network is available; otherwise it shows a toast,
	 * and message 39 and the steps after it do not run.
	 */
	private void executeTaskByID(String id) {
		if (Tools.isNetworkAvailable(mContext)) {
			new Thread(CountryInFoQueryRunable).start();
		} else {
			ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
		}
	}
	
	
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there; each case
	 * reads fields that a worker thread assigned before posting the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Handset lookup finished; the country network lookup follows only when
			// SurfingConstant.isFindPhone is true.
			case 19:
				ll_phoneCheckInfo.setVisibility(View.VISIBLE);
				
				if (SurfingConstant.isFindPhone == true) {

				
					getCountryInfo();

				} 
				break;
			case 20:
				if ("G".equals(SurfingConstant.networkModel)) {
					if(SurfingConstant.isGSMPhone == false&& SurfingConstant.ISWCDMAPHONE == false)
					{
						
					}else {
						
					}
				} else if ("C".equals(SurfingConstant.networkModel)) {
					if(SurfingConstant.ISCDMAPHONE == false)
					{
						
					}else {
					
					}
				} else if ("G+C".equals(SurfingConstant.networkModel)) {
					if(SurfingConstant.ISCDMAPHONE == false)
					{
						if(SurfingConstant.isGSMPhone == false&& SurfingConstant.ISWCDMAPHONE == false)
						{
							
						}else {
							
						}
					}else {
						
					}
				}
				if (!TextUtils.isEmpty(SurfingConstant.networkModel)
						&& (SurfingConstant.isGSMPhone == true
								|| SurfingConstant.ISWCDMAPHONE == true || SurfingConstant.ISCDMAPHONE == true)
						&& "1900MHz".equals(SurfingConstant.frequencyRange)) {
					if (SurfingConstant.isThreeFrequencyC == true) {		
					}
				}
				break;
			// Account lookup succeeded: shows the three roaming rows and the account note before
			// the card details are filled.
			case 33:
				ll_businesscheck1.setVisibility(View.VISIBLE);
				ll_businesscheck2.setVisibility(View.VISIBLE);
				ll_businesscheck3.setVisibility(View.VISIBLE);
				ll_accountInfo.setVisibility(View.VISIBLE);
				
				// Card type codes "0" to "4" map to labels; any other code leaves the label as it
				// was.
				if ("0".equals(cardInfo.getCardType()))
				{
					//普通卡类型
					tv_name_service.setText("普通卡");

				}else if ("1".equals(cardInfo.getCardType())) {
					//原天翼卡类型
					tv_name_service.setText("原天翼卡");
					
				}else if ("2".equals(cardInfo.getCardType())) {
					//新天翼卡类型
					tv_name_service.setText("新天翼卡");
				}else if ("3".equals(cardInfo.getCardType())) {
					//老联通卡类型
					tv_name_service.setText("老联通卡");
				}
				else if ("4".equals(cardInfo.getCardType())) {
					//4G上网卡-全球卡类型
					tv_name_service.setText("4G上网卡-全球卡");
				}
				tv_name_phonemodel.setText(Build.MODEL);
				
				// The rows are filled only when the response description is "SUCCESS"; otherwise
				// only the not-found note is shown.
				if ("SUCCESS".equals(cardInfo.getResDesc()))
				{
					
					// Three flags drive three rows: getRoam sets row 1, getVoiceRoam row 2 and
					// getDataRoam row 3. A "0" shows "未开通" with its explanation layout; any other
					// value hides the text and layout and shows the check icon. For example, roam
					// "1", voice "0" and data "1" give icon, not-opened, icon.
					if ("0".equals(cardInfo.getRoam())) 
					{
						//国内状态
						if ("0".equals(cardInfo.getVoiceRoam())) 
						{
							//语音 国内
							if ("0".equals(cardInfo.getDataRoam())) 
							{
								//数据 国内
								tv_businessState1.setText("未开通");
								// With all three off, only rl_state01 is shown and its message
								// covers all three services, so rows 2 and 3 keep their layouts
								// hidden.
								rl_state01.setVisibility(View.VISIBLE);
								tv_businessState2.setText("未开通");
								rl_state02.setVisibility(View.GONE);
								tv_businessState3.setText("未开通");
								rl_state03.setVisibility(View.GONE);
								
								tv_state01.setText("您无法使用国际长途、语音漫游、数据（上网）漫游服务");
								
							}
							else 
							{
								//数据 国际
								tv_businessState1.setText("未开通");
								tv_state01.setText("您无法使用国际长途业务");
								rl_state01.setVisibility(View.VISIBLE);
								
								tv_businessState2.setText("未开通");
								rl_state02.setVisibility(View.VISIBLE);
								tv_businessState3.setText("√");
								rl_state03.setVisibility(View.GONE);
								tv_businessState3.setVisibility(View.GONE);
								iv_businessState3.setVisibility(View.VISIBLE);
							}
						}
						else 
						{
							//语音 国际
							if ("0".equals(cardInfo.getDataRoam())) 
							{
								//数据 国内
								tv_businessState1.setText("未开通");
								tv_state01.setText("您无法使用国际长途业务");
								rl_state01.setVisibility(View.VISIBLE);
								
								tv_businessState2.setText("√");
								rl_state02.setVisibility(View.GONE);
								tv_businessState2.setVisibility(View.GONE);
								iv_businessState2.setVisibility(View.VISIBLE);
								
								tv_businessState3.setText("未开通");
								rl_state03.setVisibility(View.VISIBLE);
								
							}
							else 
							{
								//数据 国际
								tv_businessState1.setText("未开通");
								tv_state01.setText("您无法使用国际长途业务");
								rl_state01.setVisibility(View.VISIBLE);
								
								tv_businessState2.setText("√");
								rl_state02.setVisibility(View.GONE);
								tv_businessState2.setVisibility(View.GONE);
								iv_businessState2.setVisibility(View.VISIBLE);
								
								tv_businessState3.setText("√");
								rl_state03.setVisibility(View.GONE);
								tv_businessState3.setVisibility(View.GONE);
								iv_businessState3.setVisibility(View.VISIBLE);
							}
						}
					}
					else 
					{
						//国际状态
						if ("0".equals(cardInfo.getVoiceRoam())) 
						{
							//语音 国内
							if ("0".equals(cardInfo.getDataRoam())) 
							{
								//数据 国内
								tv_businessState1.setText("√");
								rl_state01.setVisibility(View.GONE);
								tv_businessState1.setVisibility(View.GONE);
								iv_businessState1.setVisibility(View.VISIBLE);
								
								tv_businessState2.setText("未开通");
								rl_state02.setVisibility(View.VISIBLE);
								
								tv_businessState3.setText("未开通");
								rl_state03.setVisibility(View.VISIBLE);
								
							}
							else 
							{
								//数据 国际
								tv_businessState1.setText("√");
								rl_state01.setVisibility(View.GONE);
								tv_businessState1.setVisibility(View.GONE);
								iv_businessState1.setVisibility(View.VISIBLE);
								
								tv_businessState2.setText("未开通");
								rl_state02.setVisibility(View.VISIBLE);
								
								tv_businessState3.setText("√");
								rl_state03.setVisibility(View.GONE);
								tv_businessState3.setVisibility(View.GONE);
								iv_businessState3.setVisibility(View.VISIBLE);
							}
						}
						else 
						{
							//语音 国际
							if ("0".equals(cardInfo.getDataRoam())) 
							{
								//数据 国内
								tv_businessState1.setText("√");
								rl_state01.setVisibility(View.GONE);
								tv_businessState1.setVisibility(View.GONE);
								iv_businessState1.setVisibility(View.VISIBLE);
								
								tv_businessState2.setText("√");
								rl_state02.setVisibility(View.GONE);
								tv_businessState2.setVisibility(View.GONE);
								iv_businessState2.setVisibility(View.VISIBLE);
								
								tv_businessState3.setText("未开通");
								rl_state03.setVisibility(View.VISIBLE);
							}
							else 
							{
								//数据 国际
								tv_businessState1.setText("√");
								rl_state01.setVisibility(View.GONE);
								tv_businessState1.setVisibility(View.GONE);
								iv_businessState1.setVisibility(View.VISIBLE);
								
								tv_businessState2.setText("√");
								rl_state02.setVisibility(View.GONE);
								tv_businessState2.setVisibility(View.GONE);
								iv_businessState2.setVisibility(View.VISIBLE);
								
								tv_businessState3.setText("√");
								rl_state03.setVisibility(View.GONE);
								tv_businessState3.setVisibility(View.GONE);
								iv_businessState3.setVisibility(View.VISIBLE);
							}
						}
					}
					
					// The note asks the user to open the services when all three flags are "0", to
					// close them when all are "1", and otherwise offers both; values other than
					// "0" and "1" fall to the last case.
					if("0".equals(cardInfo.getDataRoam()) && "0".equals(cardInfo.getVoiceRoam()) && "0".equals(cardInfo.getRoam()))
					{
						tv_accountInfo.setText("*如需开通，请联系10000。");
					}else if ("1".equals(cardInfo.getDataRoam()) && "1".equals(cardInfo.getVoiceRoam()) && "1".equals(cardInfo.getRoam())) {
						tv_accountInfo.setText("*如需关闭，请联系10000。");
					}else {
						tv_accountInfo.setText("*如需开通或关闭相关业务，请联系10000。");
					}
					
				}else {
					
					tv_accountInfo.setText("查询不到相关信息");
				}
				tv_10000call.setVisibility(View.VISIBLE);
				
				if (cardInfo!=null)
				{
					ULog.d("chenggs", "cardType="+cardInfo.getCardType());
					// A card type of "2" sets the global isNewUIMCard flag; nothing here clears
					// it, so it stays true afterwards.
					if ("2".equals(cardInfo.getCardType())) {
						
						SurfingConstant.isNewUIMCard = true;
					}
					boolean b = SurfingConstant.isNewUIMCard;
				}
			
				// Continues the chain with the country query, whose result arrives as message 39.
				executeTaskByID(countryID);
				break;
			
				
			// Account lookup failed or returned nothing: hides the roaming rows, shows the
			// not-found note and makes the 10000 link INVISIBLE so it keeps its space, then still
			// runs the country query.
			case 34:
				
				ll_businesscheck1.setVisibility(View.GONE);
				ll_businesscheck2.setVisibility(View.GONE);
				ll_businesscheck3.setVisibility(View.GONE);
				
				ll_accountInfo.setVisibility(View.VISIBLE);
				tv_10000call.setVisibility(View.INVISIBLE);
				tv_accountInfo.setText("查询不到相关信息");
				
				executeTaskByID(countryID);
				
				break;
				
			// Terminal result: "支持" shows the icon, "不支持" shows that text and any other value
			// shows a dash. The detail layout appears only for non-empty text other than "/".
			case 37:
				
				ll_model01.setVisibility(View.VISIBLE);
				if ("不支持".equals(terminal.getIsSupportNWM())) {
					tv_modelinfo01.setVisibility(View.VISIBLE);
					tv_modelinfo01.setText(terminal.getIsSupportNWM());
					iv_modelinfo01.setVisibility(View.GONE);
				}else if ("支持".equals(terminal.getIsSupportNWM())) {
					tv_modelinfo01.setVisibility(View.GONE);
					iv_modelinfo01.setVisibility(View.VISIBLE);
				}else {
					tv_modelinfo01.setVisibility(View.VISIBLE);
					iv_modelinfo01.setVisibility(View.GONE);
					tv_modelinfo01.setText("      -");
				}
				if (!TextUtils.isEmpty(terminal.getNetworkModelCheckInfo()) && !"/".equals(terminal.getNetworkModelCheckInfo()))
				{
					rl_model01.setVisibility(View.VISIBLE);					
					tv_model01.setText(terminal.getNetworkModelCheckInfo());
					
				}else if ("/".equals(terminal.getNetworkModelCheckInfo())) {
					rl_model01.setVisibility(View.GONE);
				}else {
					rl_model01.setVisibility(View.GONE);
				}
				
				ll_model02.setVisibility(View.VISIBLE);
				if ("不支持".equals(terminal.getIsSupportFRC())) {
					tv_modelinfo02.setVisibility(View.VISIBLE);
					tv_modelinfo02.setText(terminal.getIsSupportFRC());
					iv_modelinfo02.setVisibility(View.GONE);
				}else if ("支持".equals(terminal.getIsSupportFRC())) {
					iv_modelinfo02.setVisibility(View.VISIBLE);
					tv_modelinfo02.setVisibility(View.GONE);
				}else {
					iv_modelinfo02.setVisibility(View.GONE);
					tv_modelinfo02.setVisibility(View.VISIBLE);
					tv_modelinfo02.setText("      -");
				}
				
				if (!TextUtils.isEmpty(terminal.getFrequencyRangeCheckInfo()) && !"/".equals(terminal.getFrequencyRangeCheckInfo()))
				{
					rl_model02.setVisibility(View.VISIBLE);					
					tv_model02.setText(terminal.getFrequencyRangeCheckInfo());
					
				}else if ("/".equals(terminal.getFrequencyRangeCheckInfo())) {
					rl_model02.setVisibility(View.GONE);
				}else {
					rl_model02.setVisibility(View.GONE);
				}
				// Last step of the chain on success; closes the dialog opened by the check click.
				PromptManager.closeLoddingDialog();
				break;
				
			// UIM support row, following the same pattern as the terminal rows: an empty support
			// value shows a dash, and a value that is neither "支持" nor "不支持" leaves the views
			// unchanged.
			case 35:
				
				if (!TextUtil.isEmpty(uimcard.getIsSupport()))
				{
					ll_businesscheck03.setVisibility(View.VISIBLE);
					if("不支持".equals(uimcard.getIsSupport())) {
						iv_businessState03.setVisibility(View.GONE);
						tv_businessState03.setVisibility(View.VISIBLE);
						tv_businessState03.setText(uimcard.getIsSupport());
					}else if ("支持".equals(uimcard.getIsSupport())) {
						iv_businessState03.setVisibility(View.VISIBLE);
						tv_businessState03.setVisibility(View.GONE);
					}
				}else {
					ll_businesscheck03.setVisibility(View.VISIBLE);
					iv_businessState03.setVisibility(View.GONE);
					tv_businessState03.setVisibility(View.VISIBLE);
					tv_businessState03.setText("      -");
					
				}
				if (!"/".equals(uimcard.getUIMCardCheckInfo())&&!TextUtil.isEmpty(uimcard.getUIMCardCheckInfo()))
				{
					rl_statecrad03.setVisibility(View.VISIBLE);
					tv_statecrad03.setText(uimcard.getUIMCardCheckInfo());
				}else{
					// A detail of "/" or an empty detail only clears the text; rl_statecrad03
					// keeps whatever visibility it had.
					tv_statecrad03.setText("");
				}
				terminal();
				break;
				
			// UIM lookup failed, but the terminal query still runs, so message 37 or 38 still
			// arrives to close the dialog.
			case 36:
				terminal();
				break;
				
			// Terminal lookup failed or threw; only the loading dialog is closed.
			case 38:
				PromptManager.closeLoddingDialog();
				break;
				
			// msg.obj carries the raw country response, or null if the request threw. An empty
			// string and "interface_fault" each show a toast, and null matches none of the
			// branches; in every case UIMCrad runs afterwards.
			case 39:
				String result = (String) msg.obj;
				if ("".equals(result)) {
					ToolsUtil.ShowToast_short(mContext, "网络异常，请稍候再试！");
				} else if ("interface_fault".equals(result)) {
					ToolsUtil.ShowToast_short(mContext, "数据异常，请稍候再试！");
				} else if(!TextUtils.isEmpty(result)&&result!=null ) {
					JSONUtil jsonUtil = new JSONUtil<Object>();
					Country4InterRoamJson countryInfoJson = (Country4InterRoamJson) jsonUtil
							.JsonStrToObject(result, Country4InterRoamJson.class);
					if (countryInfoJson != null) {						
						// Only a resCode of "200" updates the globals and rows; each value is
						// appended to "", so a null field is stored as the text "null".
						if ("200".equals(countryInfoJson.getResCode())) {

							SurfingConstant.COUNTRYCODE = countryInfoJson
									.getCountryInfo().getCountryCode()
									+ "";
							SurfingConstant.ACCESSCODE = countryInfoJson
									.getCountryInfo().getAccessCode()
									+ "";
							
							
							SurfingConstant.networkModel = countryInfoJson
									.getCountryInfo().getNetworkModel()
									+ "";
							SurfingConstant.networkModelDef = countryInfoJson
									.getCountryInfo().getNetworkModelDef()
									+ "";
							SurfingConstant.frequencyRange = countryInfoJson
									.getCountryInfo().getFrequencyRange()
									+ "";
							SurfingConstant.embConsPhone = countryInfoJson.getCountryInfo()
									.getEmbConsPhone()
									+ "";
							
							// Keeps the first entry of a list split on an ASCII or full-width
							// comma: "2,3" or "2，3" becomes "2", and a missing type becomes "WDF".
							String cardType = countryInfoJson.getCountryInfo().getCardType();
							if (cardType!=null && cardType.contains(","))
							{
								String [] s = cardType.split("\\,");
								
								cardType = s[0];
							}else if (cardType!=null && cardType.contains("，")) {
								String [] s = cardType.split("\\，");
								
								cardType = s[0];
							}else if (cardType == null) {
								
								cardType = "WDF";
							}
							SurfingConstant.cardType = cardType
									+ "";
							
							// SMS row, then data row: "支持" shows the icon and hides the detail,
							// "不支持" shows the text with its description, and anything else shows a
							// dash.
							ll_businesscheck01.setVisibility(View.VISIBLE);
							if ("支持".equals(countryInfoJson.getCountryInfo().getIsSuppoerMsg())) {
								iv_businessState01.setVisibility(View.VISIBLE);
								tv_businessState01.setVisibility(View.GONE);
								
								rl_statecrad01.setVisibility(View.GONE);
							}else if ("不支持".equals(countryInfoJson.getCountryInfo().getIsSuppoerMsg())) {
								tv_businessState01.setVisibility(View.VISIBLE);
							
								rl_statecrad01.setVisibility(View.VISIBLE);
								tv_statecrad01.setText(countryInfoJson.getCountryInfo().getIsSuppoerMsgDesc());
								iv_businessState01.setVisibility(View.GONE);
							}else {
								rl_statecrad01.setVisibility(View.GONE);
								iv_businessState01.setVisibility(View.GONE);
								tv_businessState01.setVisibility(View.VISIBLE);
								tv_businessState01.setText("      -");
							}
							ll_businesscheck02.setVisibility(View.VISIBLE);
							if ("支持".equals(countryInfoJson.getCountryInfo().getIsSupportGPRS())) {
								iv_businessState02.setVisibility(View.VISIBLE);
								tv_businessState02.setVisibility(View.GONE);
								
								rl_statecrad02.setVisibility(View.GONE);
							}else if ("不支持".equals(countryInfoJson.getCountryInfo().getIsSupportGPRS())) {
								tv_businessState02.setVisibility(View.VISIBLE);
								
								rl_statecrad02.setVisibility(View.VISIBLE);
								tv_statecrad02.setText(countryInfoJson.getCountryInfo().getIsSupportGPRSDesc());
								iv_businessState02.setVisibility(View.GONE);
							}else{
								rl_statecrad02.setVisibility(View.GONE);
								iv_businessState02.setVisibility(View.GONE);
								tv_businessState02.setVisibility(View.VISIBLE);
								tv_businessState02.setText("      -");
							}
				

						} 
					} 
				}
				UIMCrad();
				break;
			default:
				break;
			}
		}

	};
	
	
	
	/**
	 * Fetches country info from CountryInfo_NewURL plus countryID and posts the raw response, or
	 * null if the request threw, as message 39. With an empty countryID nothing is posted.
	 */
	Runnable CountryInFoQueryRunable = new Runnable() {
		String CountryRequestData;
		@Override
		public void run() {
			if (!TextUtil.isEmpty(countryID)) {
				String countryInfoUrl = SurfingConstant.CountryInfo_NewURL+countryID;
				try {
					
					CountryRequestData = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(
							countryInfoUrl, mContext);
					ULog.d("TAG", " ------ result = " + CountryRequestData);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(39,CountryRequestData)
				.sendToTarget();
			}
			
		}
	};

	// 终端
	public void terminal() {
		
		// Fetches terminal support for the country and model on a worker thread and parses it into
		// terminal. Message 37 follows a parsed object, and 38 follows a null object or any
		// exception; with an empty countryID nothing is sent.
		temp = Build.MODEL.replaceAll(" ", "%20");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (!TextUtil.isEmpty(countryID)) {
							
							String url = SurfingConstant.getTERMINALT_STRING(countryID, temp);
	
							String result01 = RequestRefreshUtil.HttpGetRequest(
									url, SelfHelpObstaclesActivity.this, handler,
									REQUEST_SUCESS, REQUEST_FAIL);
							
					
							// Removes one pair of enclosing brackets so a single-element array
							// parses as an object: "[{...}]" becomes "{...}"; lastIndexOf finds
							// the final character here because of the endsWith test.
							if (!TextUtils.isEmpty(result01) && result01.startsWith("[") && result01.endsWith("]")) {
								result01 = result01.substring(1, result01.lastIndexOf("]"));
							}
							JSONUtil<Terminal> jsonUtil = new JSONUtil<Terminal>();
							terminal = (Terminal) jsonUtil.JsonStrToObject(result01, Terminal.class);
				
						if (terminal != null) {
							handler.sendEmptyMessage(37);
						}else {
							handler.sendEmptyMessage(38);
						}
					}else {
						
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(38);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Queries UIM support for the country and the account's card type, and requires a country name
	 * other than China. If cardInfo is null, the resulting exception is caught and 36 is sent,
	 * just as for a failed request.
	 */
	public void UIMCrad() {
		
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							if(!TextUtils.isEmpty(countryName) && !"中国".equals(countryName)){
									
									String url = SurfingConstant.getURL_URL_UIM_STRING(countryID, cardInfo.getCardType());

									String result01 = RequestRefreshUtil.HttpGetRequest(
											url, SelfHelpObstaclesActivity.this, handler,
											REQUEST_SUCESS, REQUEST_FAIL);
									
							
									// Strips one pair of enclosing brackets, as in terminal,
									// before parsing into UIMCard.
									if (!TextUtils.isEmpty(result01) && result01.startsWith("[") && result01.endsWith("]")) {
										result01 = result01.substring(1, result01.lastIndexOf("]"));
									}
									JSONUtil<UIMCard> jsonUtil = new JSONUtil<UIMCard>();
									uimcard = (UIMCard) jsonUtil.JsonStrToObject(result01, UIMCard.class);
						
								if (uimcard != null) {//检测成功
									handler.sendEmptyMessage(35);
								}else {
									handler.sendEmptyMessage(36);
								}
							}else {
								
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(36);
							e.printStackTrace();
						}
					}
				}).start();
	}
	
	/**
	 * Reads only the first phone entry. The standby type "双网双待" sets isCDMAGSM, and each
	 * comma-separated frequency then sets flags by exact match or substring. For example, "GSM
	 * 900MHz,WCDMA 2100MHz" sets isGSMPhone, ISWCDMAPHONE and, because "WCDMA" contains "CDMA",
	 * ISCDMAPHONE. Flags are only ever set to true here.
	 */
	private void phoneInfoProcess() {
		if (PhoneInfosList != null) {
			
			String frequencyRange = PhoneInfosList.get(0).getFrequencyRange();
			String standbyType = PhoneInfosList.get(0).getStandbyType();
			if ("双网双待".equals(standbyType)) {//双待
				SurfingConstant.isCDMAGSM = true;
			}
			String[] frequencys = frequencyRange.split(",");
			for (int i = 0; i < frequencys.length; i++) {
				if ("CDMA 1900MHZ".equals(frequencys[i])) {//3模C
					SurfingConstant.isThreeFrequencyC = true;
				}
				if ("GSM 1900MHz".equals(frequencys[i])) {//3模G
					SurfingConstant.isThreeFrequencyG = true;
				}
				if(frequencys[i].contains("GSM")){//G模
					SurfingConstant.isGSMPhone = true;
				}
				if(frequencys[i].contains("WCDMA")){//G模
					SurfingConstant.ISWCDMAPHONE = true;
					
				}
				if (frequencys[i].contains("CDMA")){//C模
					SurfingConstant.ISCDMAPHONE = true;
				}
			}
		}
	}
	
	/**
	 * Runs only when the label is not "选择" and both the name and the ID are set. It fetches
	 * CountryInfo_URL plus countryID and drops the first and last characters, so "[{...}]" becomes
	 * "{...}". On resCode "200" it stores the network model, its definition and the frequency
	 * range in SurfingConstant; message 20 is sent whether or not this succeeds.
	 */
	private void getCountryInfo() 
	{
		ULog.d("chenggs", "countryName:"+countryName+" countryID:"+countryID+tv_countryName.getText().toString());
		if(!"选择".equals(tv_countryName.getText().toString())  && !TextUtils.isEmpty(countryName) && !TextUtils.isEmpty(countryID))
		{
			new Thread(new Runnable() {
				String CountryRequestData;

				@Override
				public void run() {
					String countryInfoUrl = SurfingConstant.CountryInfo_URL+countryID;
					try {						
						
						CountryRequestData = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(
								countryInfoUrl, mContext);
						ULog.d("chenggs", " ------ result = " + CountryRequestData);
						if (!TextUtils.isEmpty(CountryRequestData)) {							
								String resultNewString = CountryRequestData
										.substring(1, CountryRequestData.length() - 1);
								JSONUtil jsonUtil = new JSONUtil<Object>();
								Country4InterRoamJson countryInfoJson = (Country4InterRoamJson) jsonUtil
										.JsonStrToObject(resultNewString, Country4InterRoamJson.class);
								if (countryInfoJson != null) {
									if ("200".equals(countryInfoJson.getResCode())) {
										SurfingConstant.networkModel = countryInfoJson.getCountryInfo().getNetworkModel()+ "";
										SurfingConstant.networkModelDef = countryInfoJson.getCountryInfo().getNetworkModelDef()+ "";
										SurfingConstant.frequencyRange = countryInfoJson.getCountryInfo().getFrequencyRange()+ "";
									}									
								} 
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(20);
				}
			}).start();
		}
	}
	
	//初始化是否开户状态
	public void checkOpenStat() {

		// Loads the account's UIM card info on a worker thread, using the app token from MyApp.
		// Enclosing brackets are stripped as in terminal; a parsed object sends 33, and a null
		// object or an exception sends 34.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String token = ((MyApp)getApplicationContext()).getToken();
				String url = SurfingConstant.getURL_GetUIMCardInfo(token);
				try {
					String result = RequestRefreshUtil.HttpGetRequest(
							url, SelfHelpObstaclesActivity.this, handler,
							REQUEST_SUCESS, REQUEST_FAIL);
					if (!TextUtils.isEmpty(result) && result.startsWith("[") && result.endsWith("]")) {
						result = result.substring(1, result.lastIndexOf("]"));
					}
					JSONUtil<UIMCardInfo> jsonUtil = new JSONUtil<UIMCardInfo>();
					cardInfo = (UIMCardInfo) jsonUtil.JsonStrToObject(result, UIMCardInfo.class);
					
			
					if (cardInfo != null) {//已经开户成功
						ULog.d("chenggs", "cardInfo!=null");
						handler.sendEmptyMessage(33);
					}else {
						ULog.d("chenggs", "cardInfo==null");
						handler.sendEmptyMessage(34);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(34);
				}
				
			}
		}).start();
	}
	
	/**
	 * Applies a picker choice; null data, such as after the back key, keeps the current country.
	 * The three fields are replaced whenever data arrives, but the label changes only for a
	 * non-empty name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {		
			case COUNTRY:
				if (data != null) {				
					CountryBean country = (CountryBean) data.getSerializableExtra("country");
					countryName = country.getCountryName();
					countryID = country.getCountryId();
					countryUrl = country.getImg();
					if (!TextUtils.isEmpty(countryName)) {	
						tv_countryName.setText(countryName);	
					}		
				}
					
				// Results for other request codes, including the login screen's 1, fall through to
				// default unchanged.
				break;				
	
			default:
				break;
		}
	}
	
	/**
	 * Opens LoginActivity with this screen's name under "sourceActivity" and
	 * FLAG_ACTIVITY_CLEAR_TOP, started for a result with request code 1.
	 */
	public void redirectLoginActivity(String className)
	{
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);	
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1);  
	     
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
