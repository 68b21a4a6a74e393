/*
 * Builds the personal center screen: it redirects to login when the login flag is "1", and
 * otherwise inflates the layout, fills profile rows from GlobalVar and MyApp, and starts
 * background requests for coin balance, flow rank and the contact entry. Worker threads from
 * startThread post results to mHandler, which shows or hides rows and may chain a second request.
 * The shared fields broadband, custTel and phone, set by those results, decide what the contact
 * rows do when tapped. Web entries build a ReqParam JSON, encrypt it with DES3 when InitParam asks
 * for type "2", and open ActivityWebContentActivityMore. The static clearAllLoginData resets the
 * login state held in preferences and static caches.
 */
package com.lanvadex.kefu.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.SMSHeadIconAdapter;
import com.lanvadex.kefu.bean.ActivityShare;
import com.lanvadex.kefu.bean.BroadBandInfoItem;
import com.lanvadex.kefu.bean.FlowPercentage;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.UserCoin;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.dao.UserFeeDao;
import com.lanvadex.kefu.dao.UserPackageDao;
import com.lanvadex.kefu.dao.UserPointDao;
import com.lanvadex.kefu.ewm.EncodingHandler;
import com.lanvadex.kefu.frame.FrameLayoutMyFav;
import com.lanvadex.kefu.frame.FrameLayoutMyRcd;
import com.lanvadex.kefu.index.IndexJumpUtils;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.SimpleBlueDialog;
import com.lanvadex.kefu.view.PersonalDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every row registered in initViews, so all taps go through one
 * switch in onClick keyed by view id.
 */
public class PersonalCenterActivity extends MyBaseActivity implements
		View.OnClickListener {
	/**
	 * Request type for startThread that fetches the invite code and then opens the QR screen
	 * through MoreHandler.
	 */
	private static final int SCAN = 17;
	private final String TAG = "PersonalCenterActivity";
	private JSONObject _jsonObject;
	private View myewm;
	private View myac;
	private View myfd;
	private View mycollection;
	private View mylooking;
	private View mymsg;
	private View mywf;
	private TextView tv_personal_username;
	private TextView tv_personal_phone;
	private TextView tv_percenal_locale;
	private ImageView iv_personal_center_headp;
	private ImageView person_phone;
	private Context mContext;
	private TextView vip;
	private ImageView person_rl_iv;
	/**
	 * Starts empty and gains a "(start—end)" suffix each time message 3 is handled; the result is
	 * shown in tv_person_worktime.
	 */
	private String str = "";
	private String user_coin = "";
	private String user_level = "";
	private String token = "";
	private String worktime = "";
	private String gooffworktime = "";
	private String custTel = "";
	private String resCode = "";
	private String workDesc = "";
	private ViewGroup headIconView;
	private GridView headIconGv;
	private SMSHeadIconAdapter iconAdapter;
	private ScrollView sv_personal;

	/**
	 * Choices for the head-icon grid; a grid position indexes this array, and the chosen drawable
	 * id is what gets stored in preferences and sent to EWMActivity.
	 */
	private int[] icons = new int[] { R.drawable.tx05, R.drawable.tx01,
			R.drawable.tx02, R.drawable.tx03, R.drawable.tx04, R.drawable.tx06,

	};

	/**
	 * First item of the contact list returned by the TYPE_CALLWAP request; it stays null until
	 * MSG_TYPE_CALLWAP is handled, so rl_more and personal_kefu check it before use.
	 */
	BroadBandInfoItem broadband;

	/**
	 * Used both as the startThread request type and as a mHandler message code that only closes
	 * the loading dialog.
	 */
	private final int TYPE_CALLWAP = 2;
	private static final int TYPE_CALLTELEPHONE = 18;
	/**
	 * Sent when the VIP manager lookup returns nothing, throws, or the user has no name or level;
	 * both contact rows are then hidden.
	 */
	private final int MSG_TYPE_CALLTELEPHONE_NoData = 0X6;// 查询Vip客户经理电话号码失败或者没有关联的客户经理
	/**
	 * Sent when the contact-list request fails or returns no usable items; mHandler then falls
	 * back to the VIP manager phone lookup.
	 */
	private final int MSG_TYPE_CALLERROR = 0X4;
	private final int MSG_TYPE_CALLWAP = 0X5;
	private TextView convert;
	private Bitmap qrCodeBitmap;
	private SharedPreferences settings;
	private RelativeLayout rl_vipPersonPhone;
	/**
	 * Drawable id of the current head icon, kept in step with the grid choice so the QR screen can
	 * show the same icon.
	 */
	private int currentIconId;
	private long currentTime;
	private SharedPreferences sharedTime;
	private RelativeLayout rl_more;
	private RelativeLayout person_lxkf;
	private LinearLayout personal_kefu;
	private LinearLayout personal_liuliang;
	private LinearLayout flow_currency;
	private TextView tv_flowrank;
	private TextView tv_coin;
	private TextView tv_personal_zunxiang;
	private LinearLayout personal_zunxiang;
	private LinearLayout personal_yonghu;
	private TextView tv_person_worktime;
	private RelativeLayout rl_personal_myorder;
	private RelativeLayout rl_personal_set;
	private View view_vip_line;
	/**
	 * Doubles as the startThread type for the coin request and as the message code its result is
	 * posted under.
	 */
	private final int MSG_user_coin = 0X7;

	/**
	 * Either hands off to login and finishes, or builds the screen; initViews must run before
	 * initLocalData, because the latter uses the views found by the former.
	 */
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ULog.d(
				TAG,
				"---onCreate---");
		super.onCreate(savedInstanceState);
		mContext = PersonalCenterActivity.this;
		// Screen size is kept in WindowsW and WindowsH so that showDialogInfo can size its dialog
		// as a fraction of the display.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowsH = dm.heightPixels;
		WindowsW = dm.widthPixels;

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		// The code treats "1" as logged out; the login screen gets NewIndexActivity as its source,
		// and finish() removes this screen from the back stack.
		if ("1".equals(SurfingConstant.isLogin)) {
			// 跳转登陆页面
			Intent intent = new Intent(mContext, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sourceActivity",
					NewIndexActivity.class.getName());
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			finish();
		} else {
			View view = LayoutInflater.from(this).inflate(
					R.layout.activity_personelcenter, null);
			// The footer index is set before the footer is built.
			GlobalVar.footer_index = 3;
			setContentView(view);
			CommonView.headView(this, view,
					getResources().getString(R.string.act_titlename_personalcenter));

			// 底部按钮
			CommonView.footView(this, view);
			// 初始化控件
			initViews();
			initLocalData();

			// Records when this screen was opened, under "inland_cooldown" in the
			// "PersonalCenterActivitytime" preferences.
			currentTime = DateUtil.getNowTime();
			sharedTime = mContext.getSharedPreferences("PersonalCenterActivitytime", 0);
			SharedPreferences.Editor edit = sharedTime.edit();
			edit.putLong("inland_cooldown", currentTime);
			edit.commit();
			String url_index = "http://app.service.example:8004/clientuni/services/ClientAction/PostJump";
			new JumpVisitorLogs(this, url_index, 36);
			// The contact lookup runs only with a network and a user name; in every other case
			// both contact rows are hidden, so no contact option appears.
			if (Tools.isNetworkAvailable(PersonalCenterActivity.this)) {
				if (TextUtils
						.isEmpty(((MyApp) getApplicationContext()).getUserName())) {
					person_lxkf.setVisibility(View.GONE);
					personal_kefu.setVisibility(View.GONE);
				} else {
					startThread(TYPE_CALLWAP);
				}
			} else {
				ToolsUtil.ShowToast_short(PersonalCenterActivity.this,
						"网络异常，请稍后重试！");
				person_lxkf.setVisibility(View.GONE);
				personal_kefu.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		ULog.d(
				TAG,
				"---onResume---");
		super.onResume();
		// Re-enables closing of the loading dialog by the TYPE_CALLWAP message; onStop clears it
		// and closes the dialog itself.
		offDialogFlag = true;
	}

	private boolean offDialogFlag = true;

	@Override
	protected void onStop() {
		super.onStop();
		ULog.d(
				TAG,
				"---onStop---");
		offDialogFlag = false;
		PromptManager.closeLoddingDialog();
	}

	/**
	 * 初始化本地数据
	 */
	private void initLocalData() {
		// Token cached for the coin request and the SCAN invite-code request.
		token = ((MyApp) getApplicationContext()).getToken();
		// The preferences file and the head-icon picker are set up only when a user name exists;
		// the file name includes the client version, so each version keeps its own stored icon.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			settings = getSharedPreferences("headIconId"
					+ ((MyApp) getApplicationContext()).getClientVersion(), 0);
			// The default tx05 is also icons[0], the first cell of the picker.
			int headIcon = settings.getInt("headId", R.drawable.tx05);
			currentIconId = headIcon;
			iv_personal_center_headp.setImageResource(headIcon);
			person_rl_iv.setImageResource(R.drawable.touxiang);
			iv_personal_center_headp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opening the picker shows the mask, disables scrolling and shows the panel;
					// both the item click and the cancel button undo all three in the same way.
					findViewById(R.id.view_mask)
							.setVisibility(View.VISIBLE);
					sv_personal.setEnabled(false);
					headIconView.setVisibility(View.VISIBLE);
				}
			});
		}

		iconAdapter = new SMSHeadIconAdapter(mContext, icons);
		headIconGv.setAdapter(iconAdapter);
		headIconGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// commit() writes the choice at once, so the icon is restored on the next visit.
				settings.edit().putInt("headId", icons[position]).commit();
				currentIconId = icons[position];
				iv_personal_center_headp
						.setImageResource(icons[position]);
				findViewById(R.id.view_mask).setVisibility(View.GONE);
				sv_personal.setEnabled(true);
				headIconView.setVisibility(View.GONE);
			}
		});

		ImageView popCancel = (ImageView) findViewById(R.id.sms_pop_cancel);
		popCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.view_mask).setVisibility(View.GONE);
				sv_personal.setEnabled(true);
				headIconView.setVisibility(View.GONE);
			}
		});

		initUserInfo();

		// The result comes back to mHandler, where codes 1001 and 1002 are handled as flow-rank
		// success and failure.
		IndexDaoNew.getInstance().getFlowPercent(mContext, mHandler);
	}

	/**
	 * 初始化用户信息
	 */
	private void initUserInfo() {
		ULog.w(
				"yyf", "initUserInfoinitUserInfoinitUserInfo");
		// The display name comes from MyApp's getUser_2 and falls back to an empty label.
		if (!TextUtils
				.isEmpty(((MyApp) getApplicationContext()).getUser_2())) {
			tv_personal_username.setText(""
					+ ((MyApp) getApplicationContext()).getUser_2());
		} else {
			tv_personal_username.setText("");
		}
		// Starts the coin-balance request; tv_coin is filled only when the result comes back.
		startThread(MSG_user_coin);
		tv_personal_phone.setText("" + GlobalVar.userName);
		// When province and city are equal, the city is shown once. For example, Province "A" and
		// City "A" show "A", while "A" and "B" show "A B". When both are empty, the not_data text
		// is shown instead.
		if (GlobalVar.Province.equals(GlobalVar.City)) {
			String txtlocation = "<font color=\"#808080\"></font><font color=\"#080808\">"
					+ GlobalVar.City + "</font>";
			if (!TextUtils.isEmpty(GlobalVar.City)) {
				tv_percenal_locale.setText(Html.fromHtml(txtlocation));
			} else {
				tv_percenal_locale.setText(mContext.getResources().getString(R.string.not_data));
			}
		} else {
			String txtlocation = "<font color=\"#808080\"></font><font color=\"#080808\">"
					+ GlobalVar.Province
					+ " "
					+ GlobalVar.City
					+ "</font>";
			if (TextUtils.isEmpty(GlobalVar.Province)
					&& TextUtils.isEmpty(GlobalVar.City)) {
				tv_percenal_locale.setText(mContext.getResources().getString(R.string.not_data));
			} else {
				tv_percenal_locale.setText(Html.fromHtml(txtlocation));
			}
		}

		// Substring checks run in the order gold, silver, diamond, and the first match picks the
		// badge; any other level hides both the badge and the user-level row.
		if (GlobalVar.userLevel.contains("金卡")) {
			personal_vip
					.setBackgroundResource(R.drawable.goldcard);
			personal_yonghu.setVisibility(View.VISIBLE);
		} else if (GlobalVar.userLevel.contains("银卡")) {
			personal_vip
					.setBackgroundResource(R.drawable.silvercard);
			personal_yonghu.setVisibility(View.VISIBLE);
		} else if (GlobalVar.userLevel.contains("钻石卡")) {
			personal_vip
					.setBackgroundResource(R.drawable.diamondcard);
			personal_yonghu.setVisibility(View.VISIBLE);
		} else {
			personal_vip.setVisibility(View.GONE);
			personal_yonghu.setVisibility(View.GONE);
		}

		// Each custLevel from "1" to "4" picks a background and HTML text for the badge; empty
		// values, and values outside that range, hide the row.
		StringBuilder sb = new StringBuilder();
		if (TextUtils.isEmpty(GlobalVar.custLevel)) {
			personal_zunxiang.setVisibility(View.GONE);
		} else {
			personal_zunxiang.setVisibility(View.VISIBLE);
			if ("1".equals(GlobalVar.custLevel)) {
				tv_personal_zunxiang
						.setBackgroundResource(R.drawable.personal_zunxiang);
				sb.append("<font color=\"#ffffff\">4G尊享</font>");
			} else if ("2".equals(GlobalVar.custLevel)) {
				sb.append("<font color=\"#ffffff\">4G尊享</font>");
				sb.append("<img src=\"2130838259\">");
				tv_personal_zunxiang
						.setBackgroundResource(R.drawable.personal_zunxiang01);
			} else if ("3".equals(GlobalVar.custLevel)) {
				sb.append("<font color=\"#ffffff\">4G尊享</font>");
				sb.append("<img src=\"2130838557\">");
				tv_personal_zunxiang
						.setBackgroundResource(R.drawable.personal_zunxiang02);
			} else if ("4".equals(GlobalVar.custLevel)) {
				sb.append("<font color=\"#ffffff\">4G尊享</font>");
				sb.append("<img src=\"2130838526\">");
				tv_personal_zunxiang
						.setBackgroundResource(R.drawable.personal_zunxiang03);
			} else {
				personal_zunxiang.setVisibility(View.GONE);
			}
			sb.toString().replaceAll("</font>", "").replaceAll("暂无信息", "");
		}
	}

	/**
	 * Looks up every view the class uses and registers this activity as the click listener; it
	 * must run after setContentView.
	 */
	private void initViews() {
		flow_currency = (LinearLayout) findViewById(R.id.flow_currency);
		convert = (TextView) findViewById(R.id.convert);
		tv_coin = (TextView) findViewById(R.id.tv_coin);
		personal_kefu = (LinearLayout) findViewById(R.id.personal_kefu);
		personal_kefu.setOnClickListener(this);
		tv_flowrank = (TextView) findViewById(R.id.tv_flowrank);
		tv_personal_zunxiang = (TextView) findViewById(R.id.tv_personal_zunxiang);
		personal_liuliang = (LinearLayout) findViewById(R.id.personal_liuliang);
		personal_liuliang.setOnClickListener(this);
		personal_zunxiang = (LinearLayout) findViewById(R.id.personal_zunxiang);
		personal_zunxiang.setOnClickListener(this);
		personal_vip = (TextView) findViewById(R.id.personal_vip);
		personal_yonghu = (LinearLayout) findViewById(R.id.personal_yonghu);
		personal_yonghu.setOnClickListener(this);
		myewm = findViewById(R.id.rl_personal_ewm);
		myac = findViewById(R.id.rl_personal_myac);
		myfd = findViewById(R.id.rl_personal_vipshare);
		view_vip_line = findViewById(R.id.view_vip_line);
		mycollection = findViewById(R.id.rl_personal_mycollection);
		mylooking = findViewById(R.id.rl_personal_mylooking);
		mymsg = findViewById(R.id.rl_personal_mymsg);
		mywf = findViewById(R.id.rl_personal_mywf);

		headIconView = (ViewGroup) findViewById(R.id.sms_head_icon_rl);
		headIconGv = (GridView) findViewById(R.id.sms_head_icon_gv);
		sv_personal = (ScrollView) findViewById(R.id.sv_personal);

		myewm.setOnClickListener(this);
		myac.setOnClickListener(this);
		myfd.setOnClickListener(this);
		mycollection.setOnClickListener(this);
		mylooking.setOnClickListener(this);
		mymsg.setOnClickListener(this);
		mywf.setOnClickListener(this);

		convert.setOnClickListener(this);

		tv_personal_username = (TextView) findViewById(R.id.tv_personal_username);
		tv_personal_phone = (TextView) findViewById(R.id.tv_personal_phone);
		tv_percenal_locale = (TextView) findViewById(R.id.tv_percenal_locale);
		iv_personal_center_headp = (ImageView) findViewById(R.id.iv_personal_center_headp);
		person_phone = (ImageView) findViewById(R.id.person_phone);
		rl_vipPersonPhone = (RelativeLayout) findViewById(R.id.rl_vipPersonPhone);
		rl_more = (RelativeLayout) findViewById(R.id.rl_more);
		rl_vipPersonPhone.setOnClickListener(this);
		person_rl_iv = (ImageView) findViewById(R.id.person_rl_iv);
		tv_person_worktime = (TextView) findViewById(R.id.tv_person_worktime);
		person_lxkf = (RelativeLayout) findViewById(R.id.person_lxkf);
		rl_personal_myorder = (RelativeLayout) findViewById(R.id.rl_personal_myorder);
		rl_personal_set = (RelativeLayout) findViewById(R.id.rl_personal_set);
		rl_personal_myorder.setOnClickListener(this);
		rl_personal_set.setOnClickListener(this);

		// The VIP share row and its divider are hidden unless there is both a user name and a user
		// level.
		if (TextUtils.isEmpty(((MyApp) getApplicationContext())
				.getUserName())
				|| TextUtils.isEmpty(GlobalVar.userLevel)) {
			myfd.setVisibility(View.GONE);
			view_vip_line.setVisibility(View.GONE);
		}
	}
	/**
	 * Description from the flow-rank result, shown in a dialog when personal_liuliang is tapped;
	 * while it is empty the tap shows a toast instead.
	 */
	private String flowrank = "";// 流量等级
	/**
	 * Decides the personal_kefu tap: true dials custTel, false opens the broadband web app; only
	 * MSG_TYPE_CALLWAP changes it.
	 */
	private boolean phone = true; // true vip客户经理，false 一键拨打
	/**
	 * Created in a field initializer of the activity, so it is bound to the main looper and its
	 * cases run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TYPE_CALLWAP:
				// After onStop the flag is false, so a late message does not touch the dialog that
				// onStop already closed.
				if (offDialogFlag) {
					PromptManager.closeLoddingDialog();
				}
				break;
			case MSG_TYPE_CALLTELEPHONE_NoData:
				ULog.d("Vip客户经理",
						"Vip客户经理获取失败或者用户级别不是金银钻，整行隐藏掉！");
				person_lxkf.setVisibility(View.GONE);
				personal_kefu.setVisibility(View.GONE);
				break;
			// On failure of the contact list it falls back to the VIP manager phone request, shows
			// the phone row and hides the "more" row.
			case MSG_TYPE_CALLERROR:
				ULog.d("一键拨打",
						"一键拨打信息获取失败！");
				startThread(TYPE_CALLTELEPHONE);
				rl_vipPersonPhone.setVisibility(View.VISIBLE);
				rl_more.setVisibility(View.GONE);
				break;
			// Only the first list item is used. Status "2" with a real wap address, where the text
			// "null" counts as missing, switches to the web entry (phone = false); every other
			// case falls back to the phone lookup.
			case MSG_TYPE_CALLWAP:
				ArrayList<BroadBandInfoItem> broadbandList = (ArrayList<BroadBandInfoItem>) msg.obj;
				broadband = broadbandList.get(0);
				if (!TextUtil.isEmpty(broadband.getApplyStatus())
						&& broadband.getApplyStatus().equals("2")) {
					if (!TextUtil.isEmpty(broadband.getChildappWapaddr())
							&& !broadband.getChildappWapaddr().equals("null")) {
						person_lxkf.setVisibility(View.GONE);
						personal_kefu.setVisibility(View.VISIBLE);
						phone = false;
						rl_vipPersonPhone.setVisibility(View.GONE);
						rl_more.setVisibility(View.VISIBLE);
					} else {
						startThread(TYPE_CALLTELEPHONE);
						phone = true;
						rl_vipPersonPhone.setVisibility(View.VISIBLE);
						rl_more.setVisibility(View.GONE);
					}
				} else {
					startThread(TYPE_CALLTELEPHONE);
					phone = true;
					rl_vipPersonPhone.setVisibility(View.VISIBLE);
					rl_more.setVisibility(View.GONE);
				}
				break;
			// Result of the VIP manager lookup. Each field is read only if its key appears in the
			// raw text. For example, worktime "09:00" and gooffworktime "18:00" give
			// "(09:00—18:00)". Afterwards custTel alone decides whether personal_kefu is shown,
			// and person_lxkf is hidden in both cases.
			case 3:
				try {
					String json = (String) msg.obj;
					_jsonObject = new JSONObject(json);
					if (json.contains("worktime")) {
						worktime = _jsonObject.getString("worktime");
					}
					if (json.contains("gooffworktime")) {
						gooffworktime = _jsonObject.getString("gooffworktime");
					}
					if (json.contains("custTel")) {
						custTel = _jsonObject.getString("custTel");
					}
					if (json.contains("resCode")) {
						resCode = _jsonObject.getString("resCode");
					}
					if (json.contains("workDesc")) {
						workDesc = _jsonObject.getString("workDesc");
					}
					if (!TextUtils.isEmpty(worktime)
							&& !TextUtils.isEmpty(gooffworktime)) {
						tv_person_worktime
								.setTextColor(Color.parseColor("#4596C1"));
						str = str + "(" + worktime + "—" + gooffworktime + ")";
						tv_person_worktime.setVisibility(View.VISIBLE);
						tv_person_worktime.setText(str);
					} else {
						tv_person_worktime.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A custTel that is missing or the literal text "null" hides the contact row, so
				// the phone tap never has an empty number to dial.
				if (TextUtil.isEmpty(custTel) || "null".equals(custTel)) {
					person_lxkf.setVisibility(View.GONE);
					personal_kefu.setVisibility(View.GONE);
				} else {
					person_lxkf.setVisibility(View.GONE);
					personal_kefu.setVisibility(View.VISIBLE);
				}
				break;
			// Coin result; TextUtils.isEmpty also covers a null result from the request.
			case MSG_user_coin:
				String result = (String) msg.obj;
				if (!TextUtils.isEmpty(result)) {
					// A result wrapped in brackets is cut down to its inner text so it can be
					// parsed as one object; for example "[{...}]" becomes "{...}".
					if (result.startsWith("[") && result.endsWith("]")) {
						result = result.substring(1, result.lastIndexOf("]"));
					}
					ULog.d(
							"yyf", "liangliangbi    result--->" + result);
					JSONUtil<UserCoin> jsonUtil = new JSONUtil<UserCoin>();
					UserCoin user = (UserCoin) jsonUtil.JsonStrToObject(result,
							UserCoin.class);
					// A result that does not parse leaves user_coin and the coin row as they were.
					if (user != null) {
						user_coin = user.getCoin();
						user_level = user.getLevel();
						if (!TextUtils
								.isEmpty(user_coin)) {
							flow_currency.setVisibility(View.VISIBLE);
							tv_coin.setText(user_coinFormat(user_coin));
						}else {
							flow_currency.setVisibility(View.GONE);
						}
					}
				}
				break;
			// Flow-rank success: the percentage picks one of five backgrounds in steps of 20. For
			// example, 55 falls in 41–60 and gets personal_liuliang60. Values of zero or below use
			// the first background.
			case 1001:
				ULog.w("yyf", "流量排名百分比请求成功");
				FlowPercentage fp = (FlowPercentage) msg.obj;
				if(fp != null){
					ULog.d("PersonalCenterActivity", "fp.getDescribe()"+fp.getDescribe());
					ULog.d("PersonalCenterActivity", "fp.getNum()"+fp.getNum());
					ULog.d("PersonalCenterActivity", "fp.getResTime()"+fp.getResTime());
					int i = Integer.parseInt(fp.getNum());
					flowrank = fp.getDescribe();
					personal_liuliang.setVisibility(View.VISIBLE);
					if(i>0 && i<= 20){
						tv_flowrank.setBackgroundResource(R.drawable.personal_liuliang);
					}else if(20<i && i<=40){
						tv_flowrank.setBackgroundResource(R.drawable.personal_liuliang40);
					}else if( 40<i && i<=60){
						tv_flowrank.setBackgroundResource(R.drawable.personal_liuliang60);
					}else if(60<i && i<=80){
						tv_flowrank.setBackgroundResource(R.drawable.personal_liuliang80);
					}else if(80<i ){
						tv_flowrank.setBackgroundResource(R.drawable.personal_liuliang100);
					}else{
						tv_flowrank.setBackgroundResource(R.drawable.personal_liuliang);
					}
				}else{
					personal_liuliang.setVisibility(View.GONE);
					ULog.w("yyf", "liuliang----else失败");
				}
				break;
			// Flow-rank failure hides the row, so its click never shows stale data.
			case 1002:
				personal_liuliang.setVisibility(View.GONE);
				ULog.d("yyf", "流量排名百分比请求失败");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Turns a coin string into display text. Decimals are cut to an int; below 10000 the output is
	 * "N牛币", and otherwise N/10000 is shown with at most two decimals, truncated rather than
	 * rounded. For example, "123456" gives 12.3456, so the output is "12.34万牛币".
	 */
	private String user_coinFormat(String user_coin) {
		ULog.d("PersonalCenterActivity", "user_coin:"+user_coin);
		String s ;
		try {
			int coin;
			if(!TextUtils.isEmpty(user_coin)){
				if(user_coin.contains(".")){
					coin = (int) Double.parseDouble(user_coin);
				}else{
					coin = Integer.parseInt(user_coin);
				}
			} else{
				// The else branch is reached only for an empty string; the NumberFormatException
				// it raises is caught below.
				coin = Integer.parseInt(user_coin);
			}

			if (coin < 10000) {
				s = coin + "牛币";
			} else {
				double temp = coin/10000.0;
				String  str_coin = temp +"";
				ULog.d("PersonalCenterActivity", "str_coin:"+str_coin);
				if(str_coin.contains(".")){
					// Math.min guards results with a single decimal digit. For example, 20000
					// gives "2.0", where indexOf+3 is 4 but the length is 3, so the output is
					// "2.0万牛币".
					str_coin = str_coin.substring(0, Math.min(str_coin.length(), str_coin.indexOf(".")+3));
				}
				s = str_coin + "万牛币";
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// On a parse failure the raw string is shown with the unit appended.
			s = user_coin + "牛币";
		}
		return s;
	}

	/**
	 * Dispatches all row taps by view id; most branches need the login flag "0" or a user name,
	 * and redirect to login otherwise.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.view_mask:
			ULog.i(
					TAG, "弹出选择头像");
			break;
		case R.id.rl_personal_ewm:
			// Builds a 400-pixel QR bitmap from a fixed prefix plus the DES3-encrypted phone
			// number, then starts the invite-code flow that opens EWMActivity.
			new JumpVisitorLogs(mContext, "011", "5", null, "我的二维码");
			try {
				if ("0".equals(SurfingConstant.isLogin)) {
					qrCodeBitmap = EncodingHandler.createQRCode(
							"http://service.example/yaIv63?TEL:"
									+ DES3.encrypt(GlobalVar.userName, "", ""),
									400);
					showEWMDialog();
				} else {
					redirectLoginActivity("com.lanvadex.kefu.activity.PersonalCenterActivity");
				}
			} catch (WriterException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_personal_myac:
			new JumpVisitorLogs(mContext, "026", "0", null, "活动专区");
			if ("0".equals(SurfingConstant.isLogin)) {
				// The result goes to Newhandler, which passes the current clickView to
				// IndexJumpUtils; this branch leaves clickView as it is.
				NewIndexActivity.GetAppInfo(PersonalCenterActivity.this, Newhandler, "026");
			} else {
				redirectLoginActivity("com.lanvadex.kefu.activity.ActivityAreaActivity");
			}
			break;
		case R.id.rl_personal_vipshare:
			if ("0".equals(SurfingConstant.isLogin)) {
				// clickView must be set before the request, because Newhandler reads it when the
				// result arrives.
				clickView = myfd;
				NewIndexActivity.GetAppInfo(PersonalCenterActivity.this, Newhandler, "036");
				new JumpVisitorLogs(mContext, "036", "1", null,
						"我的尊享");
			} else {
				redirectLoginActivity(PersonalCenterActivity.class.getName());
			}
			break;
		case R.id.rl_personal_mycollection:
			Intent it = new Intent(mContext, FrameLayoutMyFav.class);
			it.setClass(mContext, FrameLayoutMyFav.class);
			// 判断userName,是否登录
			if (Tools.isNetworkAvailable(mContext)) {
				// The favourites screen needs a network, a user name, and a name that came from
				// the network (isUserNameFromNet); otherwise it redirects to login.
				if (TextUtils.isEmpty(GlobalVar.userName)
						|| !GlobalVar.isUserNameFromNet) {
					redirectLoginActivity("com.lanvadex.kefu.activity.PersonalCenterActivity");

				} else {
					startActivity(it);
				}
			} else {
				ToolsUtil.ShowToast_short(mContext,
						"网络异常，请稍后重试！");
			}
			break;
		case R.id.rl_personal_mylooking:
			// 浏览历史
			it = new Intent(mContext, FrameLayoutMyRcd.class);
			// 判断userName,是否登录
			if (Tools.isNetworkAvailable(mContext)) {
				if (TextUtils.isEmpty(GlobalVar.userName)
						|| !GlobalVar.isUserNameFromNet) {
					redirectLoginActivity("com.lanvadex.kefu.frame.FrameLayoutMyRcd");
				} else {
					startActivity(it);
				}
			} else {
				ToolsUtil.ShowToast_short(mContext,
						"网络异常，请稍后重试！");
			}

			// The visit is logged whether or not navigation happened.
			new JumpVisitorLogs(mContext, "011", "2", null, "我的足迹");
			break;
		case R.id.rl_personal_mymsg:
			new JumpVisitorLogs(mContext, "011", "3", null, "我的账号");
			break;
		case R.id.rl_personal_mywf:
			break;
		// Dials only when the VIP manager lookup has supplied a number.
		case R.id.rl_vipPersonPhone:
			if (!TextUtil.isEmpty(custTel)) {
				ToolsUtil.CallPhoneCALL(mContext, custTel);
				new JumpVisitorLogs(mContext, "037", GlobalVar.userLevel,
						GlobalVar.custLevel, custTel);
			}
			break;
		case R.id.rl_personal_myorder:
			new JumpVisitorLogs(mContext, "039", "", null, "我的订单");
			Intent intent1 = new Intent(mContext, MyOrderNewActivity.class);
			// 判断userName,是否登录
			if (TextUtils.isEmpty(GlobalVar.userName)) {
				redirectLoginActivity("com.lanvadex.kefu.activity.PersonalCenterActivity");
			} else {
				mContext.startActivity(intent1);
			}
			break;
		// Opens the broadband web app with the same URL building as the web branch of
		// personal_kefu; it does nothing until broadband has been set and has a real wap address.
		case R.id.rl_more:
			if (broadband != null) {
				if (!TextUtil.isEmpty(broadband.getChildappWapaddr())
						&& !"null".equals(broadband.getChildappWapaddr())) {
					String childappWapaddr = broadband.getChildappWapaddr();
					ULog.d(
							"PersonalCenterActivity", "跳转网页WEB应用" + broadband.getName());
					ULog.d(
							"PersonalCenterActivity", "跳转网页WEB应用" + childappWapaddr);
					StringBuffer jumpWebUrl;
					try {
						jumpWebUrl = new StringBuffer();
						jumpWebUrl.append(childappWapaddr);
						// Chooses the separator from the existing query. For example, "h/p"
						// becomes "h/p?ReqParam=" and "h/p?x=1" becomes "h/p?x=1&ReqParam=".
						if (!childappWapaddr.contains("?")) {
							jumpWebUrl.append("?ReqParam=");
						} else {
							jumpWebUrl.append("&ReqParam=");
						}

						String intentParamStr = "{\"mobile\":\""
								+ ((MyApp) getApplicationContext())
								.getUserName() + "\"," + "\"token\":\""
								+ ((MyApp) getApplicationContext()).getToken()
								+ "\"," + "\"loginType\":\""
								+ SurfingConstant.loginType + "\","
								+ "\"isLogin\":\"" + SurfingConstant.isLogin
								+ "\"," + "\"province\":\""
								+ GlobalVar.Province + "\","
								+ "\"userName\":\"" + GlobalVar.user + "\","
								+ "\"userLevel\":\"" + GlobalVar.custLevel + "\","
								+ "\"userType\":\"" + GlobalVar.userLevel + "\","
								+ "\"channel\":\""
								+ ToolsUtil.getInstance().getChannelId(this)
								+ "\"," + "\"appId\":\"tykf\"" + "}";

						// All three start empty, so with no InitParam the parameter is sent as
						// plain JSON.
						String encryptType = "";
						String skey = "";
						String ivstr = "";
						String appId = broadband.getApp_id();
						ULog.d(
								"yyf", "appId--->" + appId);
						InitParam initParam = broadband.getInitParam();
						if (initParam != null) {
							encryptType = broadband.getInitParam().getEncryptType();
							skey = broadband.getInitParam().getSkey();
							ivstr = broadband.getInitParam().getIvstr();
							ULog.d(
									"yyf", "encryptType--->" + encryptType);
						} else {
							ULog.d(
									"yyf", "initParam==null");
						}
						// Type "1" and any unknown type leave the JSON as it is; only type "2"
						// encrypts it with the skey and ivstr from InitParam. If encryption
						// throws, the plain JSON is kept.
						if (("1".equals(encryptType)
								&& !TextUtils.isEmpty(intentParamStr))) {
							// 类型1不做处理
						} else if ("2".equals(encryptType)
								&& !TextUtils.isEmpty(intentParamStr)) {
							try {
								intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
								ULog.d(
										"chenggs", "DES3工具类加密后：" + intentParamStr);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						jumpWebUrl.append(intentParamStr);
						ULog.d(
								"chenggs", "加密后完整URL:" + jumpWebUrl);
						intent = new Intent(this,
								ActivityWebContentActivityMore.class);
						ULog.d(
								"PersonalCenterActivity", "jumpWebUrl.toString():"
								+ jumpWebUrl.toString());
						intent.putExtra("HTMLURL", jumpWebUrl.toString());
						intent.putExtra("HEADNAME", broadband.getName());
						startActivity(intent);

					} catch (ActivityNotFoundException e) {
						ToolsUtil.ShowToast_short(this, "地址异常");
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The visit is logged after the attempt, even if starting the web screen
					// failed.
					new JumpVisitorLogs(this, broadband.getApp_id(),
							GlobalVar.userLevel, GlobalVar.custLevel, "一键拨打-更多");
				}
			}
			break;
		case R.id.rl_personal_set:
			if (!TextUtils.isEmpty(GlobalVar.userName)) {
				intent = new Intent(this, SetActivity.class);
				intent.putExtra("title", "提醒设置");
				startActivity(intent);
			} else {
				redirectLoginActivity("com.lanvadex.kefu.activity.PersonalCenterActivity");
			}
			break;
		// The dialog text includes the raw user level; with no level a toast is shown instead.
		case R.id.personal_yonghu:
			if (!TextUtils.isEmpty(GlobalVar.userLevel)) {
				showDialogInfo("用户等级","您是" + GlobalVar.userLevel + "用户");
			} else {
				Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.personal_zunxiang:
			ULog.w("yyf", "personal_zunxiangpersonal_zunxiangpersonal_zunxiang");
			// Levels "1" to "4" each map to a dialog text; other non-empty values show nothing.
			if (!TextUtils.isEmpty(GlobalVar.custLevel)) {
				if ("1".equals(GlobalVar.custLevel)) {
					showDialogInfo("尊享等级","您是尊享用户");
				} else if ("2".equals(GlobalVar.custLevel)) {
					showDialogInfo("尊享等级","您是尊享1+用户");
				} else if ("3".equals(GlobalVar.custLevel)) {
					showDialogInfo("尊享等级","您是尊享2+用户");
				} else if ("4".equals(GlobalVar.custLevel)) {
					showDialogInfo("尊享等级","您是尊享3+用户");
				}
			} else {
				Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.personal_liuliang:
			if (!TextUtils.isEmpty(flowrank)) {
				showDialogInfo("流量等级",flowrank);
			} else {
				Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.personal_kefu:
			// phone is set by MSG_TYPE_CALLWAP: true dials the VIP manager, false opens the
			// broadband web app with the same URL building as rl_more.
			if (phone) {
				if (!TextUtil.isEmpty(custTel)) {
					ToolsUtil.CallPhoneCALL(mContext, custTel);
					new JumpVisitorLogs(mContext, "037", GlobalVar.userLevel,
							GlobalVar.custLevel, custTel);
				}
			} else {
				if (broadband != null) {
					if (!TextUtil.isEmpty(broadband.getChildappWapaddr())
							&& !"null".equals(broadband.getChildappWapaddr())) {
						String childappWapaddr = broadband.getChildappWapaddr();
						ULog.d(
								"PersonalCenterActivity", "跳转网页WEB应用" + broadband.getName());
						ULog.d(
								"PersonalCenterActivity", "跳转网页WEB应用" + childappWapaddr);
						StringBuffer jumpWebUrl;
						try {
							jumpWebUrl = new StringBuffer();
							jumpWebUrl.append(childappWapaddr);
							if (!childappWapaddr.contains("?")) {
								jumpWebUrl.append("?ReqParam=");
							} else {
								jumpWebUrl.append("&ReqParam=");
							}

							String intentParamStr = "{\"mobile\":\""
									+ ((MyApp) getApplicationContext())
									.getUserName() + "\"," + "\"token\":\""
									+ ((MyApp) getApplicationContext()).getToken()
									+ "\"," + "\"loginType\":\""
									+ SurfingConstant.loginType + "\","
									+ "\"isLogin\":\"" + SurfingConstant.isLogin
									+ "\"," + "\"province\":\""
									+ GlobalVar.Province + "\","
									+ "\"userName\":\"" + GlobalVar.user + "\","
									+ "\"userLevel\":\"" + GlobalVar.custLevel + "\","
									+ "\"userType\":\"" + GlobalVar.userLevel + "\","
									+ "\"channel\":\""
									+ ToolsUtil.getInstance().getChannelId(this)
									+ "\"," + "\"appId\":\"tykf\"" + "}";

							String encryptType = "";
							String skey = "";
							String ivstr = "";
							// The app id is read here, but this branch does not use it.
							broadband.getApp_id();
							InitParam initParam = broadband.getInitParam();
							if (initParam != null) {
								encryptType = broadband.getInitParam().getEncryptType();
								skey = broadband.getInitParam().getSkey();
								ivstr = broadband.getInitParam().getIvstr();
								ULog.d(
										"yyf", "encryptType--->" + encryptType);
							}
							if (("1".equals(encryptType)
									&& !TextUtils.isEmpty(intentParamStr))) {
								// 类型1不做处理
							} else if ("2".equals(encryptType)
									&& !TextUtils.isEmpty(intentParamStr)) {
								try {
									intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
									ULog.d(
											"chenggs", "DES3工具类加密后：" + intentParamStr);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							jumpWebUrl.append(intentParamStr);
							ULog.d(
									"chenggs", "加密后完整URL:" + jumpWebUrl);
							intent = new Intent(this,
									ActivityWebContentActivityMore.class);
							ULog.d(
									"PersonalCenterActivity", "jumpWebUrl.toString():"
									+ jumpWebUrl.toString());
							intent.putExtra("HTMLURL", jumpWebUrl.toString());
							intent.putExtra("HEADNAME", broadband.getName());
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							ToolsUtil.ShowToast_short(this, "地址异常");
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						new JumpVisitorLogs(this, broadband.getApp_id(),
								GlobalVar.userLevel, GlobalVar.custLevel, "一键拨打-更多");
					}
				}
			}
			break;
		case R.id.btn_logout:
			new JumpVisitorLogs(mContext, "014", "2", null, "退出当前用户");
			// Asks for confirmation; on "确定" it clears every login cache, sets myFag false and
			// reGetToken true, then opens NewIndexActivity.
			new SimpleBlueDialog.Builder(mContext)
					.setMessage("是否要退出当前账户？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							GlobalVar.userName = "";
							clearAllLoginData();
							Intent intent = new Intent(mContext, NewIndexActivity.class);
							GlobalVar.myFag = false;
							GlobalVar.reGetToken = true;
							startActivity(intent);
						}
					}).create().show();
			break;
		// Shows a loading dialog and loads the app list for the fixed id on a worker thread; the
		// first item, or null, is posted as code 200 to pointhandler, which closes the dialog.
		case R.id.convert://兑换流量
			PromptManager.showLoddingDialog(mContext);
			new Thread(new Runnable() {
				@Override
				public void run() {
					ArrayList<MyAppInfo> appInfo = IndexDaoNew.loadList(mContext,"1412993",Newhandler);
					MyAppInfo info = null;
					if (appInfo != null) {
						if (appInfo.size() > 0) {
							info = appInfo.get(0);
						}
					}
					Message message = new Message();
					message.obj = info;
					message.what = 200;
					pointhandler.sendMessage(message);
				}
			}).start();
			break;
		}
	}

	/**
	 * Static so other screens can log out without an instance. It sets the login flag to "1",
	 * overwrites the stored name and display info with empty strings, empties and nulls the cached
	 * DAO lists, resets the globals, zeroes the cache timestamps and sets needRefresh.
	 */
	public static void clearAllLoginData(){
		SharedPreferences spf_userInfo = MyApp.getInstance().getSharedPreferences("spf_userInfos", 0);
		SharedPreferences spf_showuserInfo = MyApp.getInstance().getSharedPreferences("spf_showuserInfos", 0);
		SurfingConstant.isLogin = "1";
		//清空账户信息
		//用户手机号码
		SharedPreferences.Editor editor = spf_userInfo.edit();
		editor.putString("_userName", "");
		editor.putString("_user", "");
		editor.commit();

		//用户显示信息
		SharedPreferences.Editor editor_show = spf_showuserInfo.edit();
		editor_show.putString("showuserInfo", "");
		editor_show.commit();

		//清空缓存用户信息
		UserPackageDao.mapList = null;
		// clear() runs before the reference is nulled, so any other holder of the same list object
		// also sees it empty.
		if(UserPackageDao.historyList != null){
			UserPackageDao.historyList.clear();
			UserPackageDao.historyList = null;
		}

		//用户费用信息

		UserFeeDao.Fee = "";
		if(UserFeeDao.mapList != null){
			UserFeeDao.mapList.clear();
			UserFeeDao.mapList = null;
		}
		if(UserFeeDao.chargingList != null){
			UserFeeDao.chargingList.clear();
			UserFeeDao.chargingList = null;
		}
		UserFeeDao.setArrearage("");
		UserFeeDao.setBalance("");
		UserFeeDao.setFee("");

		//用户积分信息
		UserPointDao.Point = "";
		if(UserPointDao.mapList != null){
			UserPointDao.mapList.clear();
			UserPointDao.mapList = null;
		}
		if(UserPointDao.pointCosumeList != null){
			UserPointDao.pointCosumeList.clear();
			UserPointDao.pointCosumeList = null;
		}

		if(UserPointDao.pointNewHistoryList != null){
			UserPointDao.pointNewHistoryList.clear();
			UserPointDao.pointNewHistoryList = null;
		}
		UserPointDao.setPointTime("");
		UserPointDao.setPointType("");
		UserPointDao.setPointValue("");
		UserPointDao.setPointValueEndOfYear("");//年底完成积分
		UserPointDao.setPointValueSum("");  //累计积分
		UserPointDao.setAirVipResidue("");  //航空vip余额
		UserPointDao.setAirVipTotal(""); //航空vip总值
		UserPointDao.setTrainVipResidue(""); //铁路vip余额
		UserPointDao.setTrainVipTotal(""); //铁路vip总值
		UserPointDao.setUserLevel("");//电信用户等级
		UserPointDao.setUserName("");


		GlobalVar.inviteCode = "";
		//用户手机号码
		GlobalVar.curflow = "";
		GlobalVar.countflow = "";
		GlobalVar.result_zt = "";
		GlobalVar.userName = "";
		GlobalVar.userLevel = "";
		GlobalVar.user = "";
		GlobalVar.custLevel = "";
		MyApp.getInstance().setUserName("");
		MyApp.getInstance().setUser("");
		MyApp.getInstance().setToken("");
		//用户归属省市区
		GlobalVar.Province = "";
		GlobalVar.City = "";
		GlobalVar.Area = "";
		GlobalVar.AreaCode = "";

		SurfingConstant.userExpenses_balance = "";
		SurfingConstant.userExpenses_currentPoint = "";
		SurfingConstant.userExpenses_expirePoint = "";
		SurfingConstant.userExpenses_fee = "";
		SurfingConstant.userExpenses_totalFlow = "";
		SurfingConstant.userExpenses_usedFlow = "";
		SurfingConstant.userExpenses_arrearage = "";
		SurfingConstant.userExpenses_fee_two = "";
		SurfingConstant.userExpenses_balance_two = "";
		SurfingConstant.userExpenses_totalFlow_two = "";
		SurfingConstant.userExpenses_usedFlow_two = "";
		SurfingConstant.userExpenses_currentPoint_two = "";
		SurfingConstant.userExpenses_expirePoint_two = "";
		SurfingConstant.userExpenses_arrearage_two = "";
		SurfingConstant.flowItems = null;

		//清空缓存时间状态
		SurfingConstant.needRefresh = true;
		GlobalVar.flowActivityTime = 0;
		GlobalVar.userPackageTime = 0;
		GlobalVar.userFeeHistoryTime = 0;
		GlobalVar.userFlowHistoryTime = 0;
		GlobalVar.pointAddActivityTime = 0;
		GlobalVar.pointActivityTime = 0;
		// Chained assignment sets each of these timestamps to 0.
		GlobalVar.feeActivityTime = GlobalVar.callTime = GlobalVar.call14Time = GlobalVar.smsTime = GlobalVar.sms14Time = 0;
		GlobalVar.flow14ActivityTime = GlobalVar.packageDetail14Time = GlobalVar.packageFlowDetail14Time = 0;
		GlobalVar.addedServiceTime = GlobalVar.bookedServiceTime = GlobalVar.broadbandBalanceTime = 0;
		GlobalVar.userPointNotesTime = 0;
	}

	/**
	 * Opens login with the given class name under "sourceActivity"; unlike onCreate, it does not
	 * finish this screen.
	 */
	public void redirectLoginActivity(String className) {
		Intent intent = new Intent(mContext, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * 展示二维码弹窗
	 */
	public void showEWMDialog() {
		// When logged in, the SCAN worker fetches the invite code and MoreHandler opens
		// EWMActivity; otherwise the user is sent to login.
		if ("0".equals(SurfingConstant.isLogin)) {
			try {
				token = ((MyApp) getApplicationContext()).getToken();
				startThread(SCAN);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			// 跳转到登陆接口
			redirectLoginActivity("com.lanvadex.kefu.activity.CaptureActivity");
		}
		if (qrCodeBitmap != null) {
			ULog.i("yyf", "qrCodeBitmap aaa != null");
		} else {
			ULog.i("yyf", "qrCodeBitmap  aaaa == null");
		}

	}

	/**
	 * Asks before opening a scanned address with ACTION_VIEW; any failure, including an address
	 * that no app can handle, shows a "scan a valid QR code" toast.
	 */
	public void showResultDialog4Other(final String str) {
		new SimpleBlueDialog.Builder(mContext)
				.setTitle("扫描结果")
				.setMessage("扫描到一个地址：" + str + ",是否打开此链接？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							Uri uri = Uri.parse(str);
							Intent i = new Intent(Intent.ACTION_VIEW, uri);
							mContext.startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
							ToolsUtil.ShowToast_short(PersonalCenterActivity.this,
									"温馨提示：请扫描正确的二维码");
						}
					}
				}).setNegativeButton("否", null).create().show();
	}

	public void showResultDialog4Self() {
		new AlertDialog.Builder(mContext).setTitle("扫描结果").setMessage("谢谢使用!")
				.setNegativeButton("确定", null).show();
	}

	/**
	 * Each call starts a new thread, and results come back only as messages to mHandler or
	 * MoreHandler, so views are never touched from the worker.
	 */
	private void startThread(final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives the worker a Looper, which Android requires before a Handler can be
				// created on that thread.
				Looper.prepare();
				switch (type) {
				case TYPE_CALLTELEPHONE:
					//获取Vip客户经理电话号码
					if (!TextUtils.isEmpty(((MyApp) getApplicationContext()).getUserName())&& !TextUtils.isEmpty(GlobalVar.userLevel)) {
						try {
							String result = "";
							String url = "http://content.service.example:8005/public/sjkf/custmanager/getDialCustManagerTel?vipUserTel="
									+ ((MyApp) getApplicationContext()).getUserName()
									+ "&prov="
									+ GlobalVar.Province
									+ "&city="
									+ GlobalVar.City
									+ "&level="
									+ GlobalVar.userLevel;
							result = GetPostRequestAutoRefreshUtil.HttpGetRequest(
									url, PersonalCenterActivity.this);
							if (!TextUtils.isEmpty(result)) {
								Message msg = new Message();
								msg.what = 3;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}else {
								mHandler.sendEmptyMessage(MSG_TYPE_CALLTELEPHONE_NoData);
							}
						}catch (Exception e) {
							mHandler.sendEmptyMessage(MSG_TYPE_CALLTELEPHONE_NoData);
						}		
					} else {
						mHandler.sendEmptyMessage(MSG_TYPE_CALLTELEPHONE_NoData);
					}	
					break;
				// The request is posted only when the network is up; otherwise resultString stays
				// "", and the JSON parse below fails with a JSONException that posts
				// MSG_TYPE_CALLERROR.
				case TYPE_CALLWAP: {
					String token = ((MyApp) getApplicationContext()).getToken();
					String url_ = "http://app.service.example:8004/clientuni/services/appIndex/buttonList";
					String resultString = "";
					try {
						if (Tools.isNetworkAvailable(PersonalCenterActivity.this)) {
							String jsonParam = SurfingConstant.getURL_BROADBANDParam(token,GlobalVar.Province,"一键拨打");
							resultString = GetPostRequestAutoRefreshUtil.HttpPostRequest(url_, jsonParam, PersonalCenterActivity.this);
							ULog.d(
									"url", "一键拨打请求jsonParam："+jsonParam);
						} else {
							resultString = "";
						}
						ULog.d(
								"url", "一键拨打请求_url："+url_);
						ULog.d(
								"url", "一键拨打结果："+resultString);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(MSG_TYPE_CALLERROR);
					}
					try {
						// resCode must be the string "200", since get() returns an Object and is
						// compared with a String; a numeric 200 would take the error path.
						if (new JSONObject(resultString).get("resCode").equals("200")) {
							String arrListString = new JSONObject(resultString).getString("items");
							JSONUtil<BroadBandInfoItem> jsonUtil = new JSONUtil<BroadBandInfoItem>();
							ArrayList<BroadBandInfoItem> list = (ArrayList<BroadBandInfoItem>) jsonUtil
									.JsonStrToObjectList(arrListString,
											BroadBandInfoItem.class);
							if (list != null && list.size() > 0) {
								Message msg = new Message();
								msg.what = MSG_TYPE_CALLWAP;
								msg.obj = list;
								mHandler.sendMessage(msg);
							} else {
								mHandler.sendEmptyMessage(MSG_TYPE_CALLERROR);
							}
						}else{
							mHandler.sendEmptyMessage(MSG_TYPE_CALLERROR);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(MSG_TYPE_CALLERROR);
					}
					break;
				}
				// The coin result is posted even when empty or null; mHandler ignores empty
				// results.
				case MSG_user_coin:
					String urlStr_usercoin = SurfingConstant.getGetUserCoin(token);
					String result = GetPostRequestAutoRefreshUtil.HttpGetRequest( urlStr_usercoin, mContext);
					Message message_coin = new Message();
					message_coin.what = MSG_user_coin;
					message_coin.obj = result;
					mHandler.sendMessage(message_coin);

					break;

				// The invite code is fetched only when none is cached. Both branches post 2000, so
				// the QR screen opens even if the fetch returned null and the code is still empty.
				case SCAN:
					// 登录用户进入该页面判断是否有邀请码，没有邀请码再去获取
					if (TextUtils.isEmpty(GlobalVar.inviteCode)) {
						ActivityShare getInviteCode = IndexDaoNew.getInstance().getInviteCode(
								mContext, refreshHandler, token);
						if (getInviteCode != null) {
							GlobalVar.inviteCode = getInviteCode.getInviteCode();
						}
						MoreHandler.sendEmptyMessage(2000);
					} else {
						MoreHandler.sendEmptyMessage(2000);
					}
					break;
				default:
					break;
				}
			}

		}).start();
	}

	/**
	 * Code 200 carries the app list in the bundle under "list" and jumps using clickView, which is
	 * set only by the VIP share tap; code 1000 shows a data error toast.
	 */
	Handler Newhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				Bundle bundle = msg.getData();
				ArrayList<MyAppInfo> list = (ArrayList<MyAppInfo>) bundle.getSerializable("list");
				IndexJumpUtils.getInstance().JumpTo(PersonalCenterActivity.this, clickView, list);
			} else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(PersonalCenterActivity.this,"数据异常" );
			}
		}
	};

	View clickView = null;
	/**
	 * Handles the convert-flow result. The loading dialog is closed first on every message, so it
	 * closes even when info is null or the address is unusable.
	 */
	Handler pointhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			PromptManager.closeLoddingDialog();
			MyAppInfo info = (MyAppInfo) msg.obj;
			if (info != null) {
				// Besides empty values, both "null" and "NULL" are treated as missing here.
				if (!TextUtil.isEmpty(info.getChildappWapaddr()) && !"null".equals(info.getChildappWapaddr()) && !"NULL".equals(info.getChildappWapaddr())) {
					String childappWapaddr = info.getChildappWapaddr();
					ULog.d(
							"PersonalCenterActivity",
							"跳转网页WEB应用" + info.getName());
					ULog.d(
							"PersonalCenterActivity",
							"跳转网页WEB应用" + childappWapaddr);
					StringBuffer jumpWebUrl;
					try {
						jumpWebUrl = new StringBuffer();
						jumpWebUrl.append(childappWapaddr);
						if (!childappWapaddr.contains("?")) {
							jumpWebUrl.append("?ReqParam=");
						} else {
							jumpWebUrl.append("&ReqParam=");
						}

						// Unlike the contact-row version, this JSON leaves out userLevel and sends
						// only userType.
						String intentParamStr = "{\"mobile\":\""
								+ ((MyApp) getApplicationContext())
								.getUserName() + "\"," + "\"token\":\""
								+ ((MyApp) getApplicationContext()).getToken()
								+ "\"," + "\"loginType\":\""
								+ SurfingConstant.loginType + "\","
								+ "\"isLogin\":\"" + SurfingConstant.isLogin
								+ "\"," + "\"province\":\""
								+ GlobalVar.Province + "\","
								+ "\"userName\":\"" + GlobalVar.user + "\","
								+ "\"userType\":\"" + GlobalVar.userLevel
								+ "\"," + "\"channel\":\""
								+ ToolsUtil.getInstance().getChannelId(PersonalCenterActivity.this)
								+ "\"," + "\"appId\":\"tykf\"" + "}";

						String encryptType = "", skey = "", ivstr = "";
						String appId = info.getAppId();
						ULog.d("yyf", "appId--->"+ appId);
						InitParam initParam = info.getInitParam();
						if (initParam != null) {
							encryptType = info.getInitParam().getEncryptType();
							skey = info.getInitParam().getSkey();
							ivstr = info.getInitParam().getIvstr();
							ULog.d("yyf", "encryptType--->"+ encryptType);
						}
						else{
							ULog.d("yyf", "initParam==null");
						}
						if (("1".equals(encryptType)&& !TextUtils.isEmpty(intentParamStr))) {
							// 类型1不做处理
						} else if ("2".equals(encryptType)&& !TextUtils.isEmpty(intentParamStr)) {
							try {
								intentParamStr = DES3.encrypt(intentParamStr, skey, ivstr);
								ULog.d("chenggs", "DES3工具类加密后："+intentParamStr);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						jumpWebUrl.append(intentParamStr);
						ULog.d("chenggs", "加密后完整URL:"+jumpWebUrl);
						Intent it = new Intent(PersonalCenterActivity.this, ActivityWebContentActivityMore.class);
						ULog.d(
								"PersonalCenterActivity", "jumpWebUrl.toString():"
								+ jumpWebUrl.toString());
						it.putExtra("HTMLURL", jumpWebUrl.toString());
						it.putExtra("HEADNAME", info.getName());
						PersonalCenterActivity.this.startActivity(it);
					} catch (ActivityNotFoundException e) {
						ToolsUtil.ShowToast_short(PersonalCenterActivity.this, "地址异常");
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Code 2000 opens the QR screen with whatever invite code GlobalVar holds at that moment.
	 */
	private Handler MoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2000:
				showEWMDialog(GlobalVar.inviteCode);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Passes the invite code and the current head icon id to EWMActivity.
	 */
	public void showEWMDialog(String code) {
		// 打开二维码页面
		Intent intent = new Intent(mContext, EWMActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("currentIconId", currentIconId);
		mContext.startActivity(intent);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * An empty Handler passed to getInviteCode; it has no handleMessage of its own.
	 */
	private Handler refreshHandler = new Handler();
	/**
	 * Set in onCreate from the display metrics; they stay 0 on the path that goes straight to
	 * login.
	 */
	private int WindowsH = 0;
	private int WindowsW = 0;
	private TextView personal_vip;

	/**
	 * 对话框显示内容
	 * @param title
	 * @param content
	 */
	private void showDialogInfo(String title, String content) {
		// Sizes the dialog from the screen, using integer division on each part: width is 1/2+1/3
		// of the screen and height is 1/2+1/10. For example, 1080×1920 gives 540+360=900 wide and
		// 960+192=1152 tall.
		PersonalDialog bDialog = new PersonalDialog.Builder(this).setTitle(title).setContent(content)
				.create();
		Window dialogWindow = bDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowsW / 2 + WindowsW / 3; // 宽度
		lp.height = WindowsH / 2 + WindowsH / 10; // 高度
		bDialog.show();
	}
}
