/*
 * Runs an event page that shows an invite count, accepts an invite code, hands out recharge card
 * codes and shares an invite text. onCreate takes the event data from the intent extra "activity"
 * and posts message 4 to UIUpdate, which fills in the header image, counters, button states and
 * rules. Each button click starts a worker thread that sends an HTTP request with the session
 * token in a JSON reqParam and reports back to the main thread by sending a what code to UIUpdate.
 * Fetched cards pile up in cardPasswordList and become rows whose buttons open
 * CardRechargeActivity for a result; onActivityResult turns that result into messages 2, 3 or 6.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.ActivityEnty;
import com.lanvadex.kefu.bean.ActivityShare;
import com.lanvadex.kefu.bean.CardPasswrod;
import com.lanvadex.kefu.bean.InviteCode;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.thread.AsyncImageLoader;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DisplayUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.ActivityProgressbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动专区界面
 */
public class SALEActivity extends Activity implements View.OnClickListener {
	/**
	 * Container that initItem fills with one inflated row per entry of cardPasswordList.
	 */
	private ViewGroup cardPasswordGroup;
	private Button inviteSubmit, cardPasswordGet;
	private Button inviteBtn;
	/**
	 * Event data taken from the intent in onCreate; message 4 reads it to fill the page, and the
	 * invite-submit click checks its isNew flag.
	 */
	private ActivityEnty activity;
	/**
	 * The text view of the row whose recharge button was tapped last; the row listener in initItem
	 * sets it, and message 2 marks it as used.
	 */
	private TextView activityDetail, cardPassword;
	/**
	 * The recharge button tapped last, set with cardPassword so that messages 3 and 6 can reset
	 * its background.
	 */
	private Button cardPasswordCharge;
	private EditText inviteCode;
	/**
	 * Invite code copied from the input on the UI thread before inviteSubmit starts its worker
	 * thread, which reads it.
	 */
	private String code;
	private ViewGroup cardPasswordLoading;
	private TextView timelabel;
	private Context mContext;
	/**
	 * Session token from MyApp, placed into every request built here and kept across
	 * instance-state saves.
	 */
	private String token;
	private ActivityProgressbar flowProgress;
	private TextView inviteMsg;
	private int rechargeResult;
	private ImageView headImg;
	private String url;
	/**
	 * Written by the card-fetch worker thread with addAll and read on the main thread by initItem;
	 * each row button's id is its index in this list.
	 */
	private List<CardPasswrod> cardPasswordList = new ArrayList<CardPasswrod>();
	/**
	 * Plain Handler tied to the main looper, passed to every RequestRefreshUtil call.
	 */
	private Handler refreshHandler = new Handler();

	/**
	 * Main-thread dispatcher for worker results: 0 cards fetched, 1 fetch failed, 2 recharge
	 * succeeded, 3 recharge failed, 4 fill the page from activity, 5 invite accepted, 6 recharge
	 * cancelled.
	 */
	private Handler UIUpdate = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Cards arrived: hide the spinner, disable the get button and build the rows.
			if (msg.what == 0) {
				cardPasswordLoading.setVisibility(ViewGroup.GONE);
				cardPasswordGet.setBackgroundResource(R.drawable.sale_unused);
				cardPasswordGet.setEnabled(false);
				initItem();
			} else if (msg.what == 1) {
				// Fetch failed: hide the spinner and re-enable the get button so the user can try
				// again.
				cardPasswordLoading.setVisibility(ViewGroup.GONE);
				cardPasswordGet.setBackgroundResource(R.drawable.sale_get);
				cardPasswordGet.setEnabled(true);
			} else if (msg.what == 2) {
				Toast.makeText(mContext, "充值成功", Toast.LENGTH_SHORT).show();
				// Adds the "(已使用)" marker only when it is missing, so repeated success results do
				// not append it twice.
				cardPassword.setText(cardPassword.getText().toString().contains("(已使用)") ? cardPassword.getText().toString():cardPassword.getText().toString() + "(已使用)");
			} else if (msg.what == 3) {
				Toast.makeText(mContext, "充值失败", Toast.LENGTH_SHORT).show();
				cardPasswordCharge.setBackgroundResource(R.drawable.sale_recharge);
			} else if (msg.what == 4) {
				PromptManager.closeLoddingDialog();
				headImgLoad();
				// Shows the invited-user count highlighted through Html.fromHtml.
				inviteMsg.setText(Html.fromHtml("您已成功邀请了<font color=\"#FF8000\">" + activity.getInvitedNum() + "</font>位新用户"));
				// Only an isRewardStart of "1" enables the get button; any other value, null
				// included, leaves it disabled with the grey background.
				if (("1").equals(activity.getIsRewardStart())) {
					cardPasswordGet.setBackgroundResource(R.drawable.sale_get);
					cardPasswordGet.setEnabled(true);
					timelabel.setText(Html.fromHtml("<font color=\"#FF8000\">天翼客服发福袋啦！</font>"));
				} else {
					cardPasswordGet.setBackgroundResource(R.drawable.sale_unused);
					cardPasswordGet.setEnabled(false);
					timelabel.setText(Html.fromHtml("<font color=\"#00000000\">2月17日起，幸运福袋等您领取</font>"));
				}
				// Only an isNew of "1" enables invite submission; onClick also rejects "0" on its
				// own.
				if (("1").equals(activity.getIsNew())) {
					inviteSubmit.setEnabled(true);
					inviteSubmit.setBackgroundResource(R.drawable.sale_invite);
				} else {
					inviteSubmit.setEnabled(false);
					inviteSubmit.setBackgroundResource(R.drawable.sale_unused);
				}
				activityDetail.setText(Html.fromHtml(activity.getActivityRule()));
			} else if (msg.what == 5) {
				// After a code is accepted, clear the input and disable submit so the same code
				// cannot be sent again.
				inviteCode.setText("");
				inviteSubmit.setEnabled(false);
				inviteSubmit.setBackgroundResource(R.drawable.sale_unused);
			} else if (msg.what == 6) {
				Toast.makeText(mContext, "充值取消", Toast.LENGTH_SHORT).show();
				cardPasswordCharge.setBackgroundResource(R.drawable.sale_recharge);
			}
		}
	};

	/**
	 * 活动信息获取
	 */
	private Thread initData = new Thread(new Runnable() {

		@Override
		public void run() {
			try {
				String result = RequestRefreshUtil.HttpGetRequest(url, mContext, refreshHandler, 0, 1);
				activity = (ActivityEnty) new JSONUtil().JsonStrToObject(result, ActivityEnty.class);
				if (activity != null) {
					if (("200").equals(activity.getResCode())) {
						android.os.Message msg = UIUpdate.obtainMessage();
						msg.what = 4;
						UIUpdate.sendMessage(msg);
					} else if (("201").equals(activity.getResCode())) {
						ToolsUtil.ShowToast_short(mContext, "请求参数错误");
					} else if (("202").equals(activity.getResCode())) {
						ToolsUtil.ShowToast_short(mContext, "会话失效，请重新登录");
					} else if (("203").equals(activity.getResCode())) {
						ToolsUtil.ShowToast_short(mContext, "当前渠道的包不能参加活动");
					}
				} else {
					ToolsUtil.ShowToast_short(mContext, "请求异常请稍后再试");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				PromptManager.closeLoddingDialog();
			}
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.sale, null);
		setContentView(view);
		CommonView.headView(this, view, "活动专区");
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// mContext is the activity itself; the worker threads and the row listeners later use it
		// for toasts and intents.
		mContext = this;
		initView();
		// The loading dialog shown here is closed by the message-4 branch of UIUpdate.
		PromptManager.showLoddingDialog(mContext);
		activity = (ActivityEnty) getIntent().getSerializableExtra("activity");
		token = ((MyApp) getApplicationContext()).getToken();
		// The message is queued rather than handled on the spot, so the page is filled after
		// onCreate returns, on the main looper.
		if (activity != null) {
			android.os.Message msg = UIUpdate.obtainMessage();
			msg.what = 4;
			UIUpdate.sendMessage(msg);
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		headImg = (ImageView) findViewById(R.id.sale_head_img);
		cardPasswordGroup = (ViewGroup) findViewById(R.id.card_password_group);
		inviteMsg = (TextView) findViewById(R.id.invite_msg);
		cardPasswordLoading = (ViewGroup) findViewById(R.id.card_password_loading);
		inviteCode = (EditText) findViewById(R.id.invite_code_input);
		inviteSubmit = (Button) findViewById(R.id.invite_code_submit);
		cardPasswordGet = (Button) findViewById(R.id.card_passwrod_get);
		timelabel = (TextView) findViewById(R.id.card_passwrod_label);
		inviteBtn = (Button) findViewById(R.id.invite_btn);
		activityDetail = (TextView) findViewById(R.id.activity_detail);
		flowProgress = (ActivityProgressbar) findViewById(R.id.flow_progress);

		// The three fixed buttons go to onClick and are told apart by id; row buttons get their
		// own listeners in initItem.
		inviteSubmit.setOnClickListener(this);
		cardPasswordGet.setOnClickListener(this);
		inviteBtn.setOnClickListener(this);
	}

	/**
	 * 加载卡密和充值view
	 */
	private void initItem() {
		// Inflates one row per fetched card and inserts it at position i of cardPasswordGroup.
		for (int i = 0; i < cardPasswordList.size(); i++) {
			final View view = LayoutInflater.from(mContext).inflate(R.layout.sale_kami_item, null);
			// Only the first row shows child 0, so the label appears once above the list.
			if (i == 0) {
				((TextView) ((ViewGroup) view).getChildAt(0)).setVisibility(ViewGroup.VISIBLE);
			}

			// Row text is the masked card name, followed by the card sum in orange when it is not
			// null.
			String msg = cardPasswordHand(cardPasswordList.get(i).getCardName())
					+ (cardPasswordList.get(i).getCardSum() == null ? "" : (" <font color=\"#FF8000\">" + cardPasswordList.get(i).getCardSum() + "</font>"));

			// A card with isUsed "1" gets an orange "已使用" marker unless the text already contains
			// it.
			if (("1").equals(cardPasswordList.get(i).getIsUsed())) {
				if(!msg.contains("已使用")){
					msg += " <font color=\"#FF8000\">已使用</font>";	
				}
			}

			((TextView) ((ViewGroup) view).getChildAt(1)).setText(Html.fromHtml(msg));
			// Child 2 is the recharge button; setting its id to i lets the click handler find the
			// card again with v.getId().
			final Button btn = ((Button) ((ViewGroup) view).getChildAt(2));
			btn.setId(i);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v instanceof Button) {
						// Keeps this row's button and text view so the later result messages can
						// update the same row.
						cardPasswordCharge = (Button) v;
						cardPassword = ((TextView) ((ViewGroup) view).getChildAt(1));
						Intent intent = new Intent();
						intent.putExtra("rechargertype", "telephoneCharge");
						intent.putExtra("cardPassword", cardPasswordList.get(v.getId()).getCardPwd());
						intent.putExtra("isFromSALE", true);
						// Request code 0 is the one onActivityResult checks for.
						intent.setClass(mContext, CardRechargeActivity.class);
						((Activity) mContext).startActivityForResult(intent, 0);
					}
				}
			});
			cardPasswordGroup.addView(view, i);
		}
	}

	/**
	 * 顶部图加载
	 */
	private void headImgLoad() {
		try {
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			// loadDrawable returns the image at once when it can; otherwise the callback gets it
			// later with the target view.
			Drawable cachedImage = asyncImageLoader.loadDrawable(mContext, activity.getTopImg(), headImg, new AsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Drawable imageDrawable, ImageView iv, String imageUrl) {
					if (imageDrawable != null) {
						// Height is one fifth of the second value from DisplayUtil.getScreenSize,
						// for example 1920 gives 384, and the width fills the parent.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.getScreenSize(mContext)[1] / 5);
						iv.setLayoutParams(params);
					}
					// The background is set even when the drawable is null, which clears it.
					iv.setBackgroundDrawable(imageDrawable);
				}
			});
			// An image returned directly is sized and applied here the same way the callback does
			// it.
			if (cachedImage != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.getScreenSize(mContext)[1] / 5);
				headImg.setLayoutParams(params);
				headImg.setBackgroundDrawable(cachedImage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 卡密处理，中间四位以****显示
	 */
	private String cardPasswordHand(String cardPassword) {
		// Keeps everything but the last seven characters, then "****", then the last three, so the
		// four characters before the tail are hidden; for example "1234567890ABCDEF" becomes
		// "123456789****DEF".
		String subStrH = "", subStrE = "";
		// Input needs at least seven characters; anything shorter makes substring throw.
		int length = cardPassword.length();
		subStrH = cardPassword.substring(0, length - 7);
		subStrE = cardPassword.substring(length - 3, length);
		return subStrH + "****" + subStrE;
	}

	/**
	 * 充值手机返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ULog.d("TAG", " *** requestCode = " + requestCode + "  resultCode = " + resultCode);
		// Only results for request code 0 that carry data are handled; all others go straight to
		// super.
		if (requestCode == 0 && data != null) {
			try {
				// A missing extra defaults to 2, so it counts as a failed recharge.
				rechargeResult = data.getIntExtra("rechargeResult", 2); // 充值的状态：0：取消，1：成功，2：失败
				String password = data.getStringExtra("cardPassword");
				String userPhoneNbr = data.getStringExtra("userPhoneNbr");
				ULog.d("TAG", "*** rechargeResult = " + rechargeResult + "    userPhoneNbr = " + userPhoneNbr);
				android.os.Message msg = UIUpdate.obtainMessage();
				// A value other than 0, 1 or 2 leaves what at 0 from obtainMessage, so the message
				// takes the card-list branch of UIUpdate.
				switch (rechargeResult) {
				case 0:
					msg.what = 6;
					break;
				case 1:
					msg.what = 2;
					// The recharge record goes to the server only when both the phone number and
					// the card code came back non-empty.
					if (!TextUtils.isEmpty(userPhoneNbr) && !TextUtils.isEmpty(password)) {
						rechargeSave(userPhoneNbr, password); // 充值成功后保存信息到服务器
					}
					break;
				case 2:
					msg.what = 3;
					break;
				default:
					break;
				}
				UIUpdate.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.card_passwrod_get) {
				// Shows the spinner and disables the button before the request, so no second fetch
				// can start; message 0 or 1 settles the button state.
				cardPasswordLoading.setVisibility(ViewGroup.VISIBLE);
				cardPasswordGet.setEnabled(false);
				cardPasswordGet();
				ULog.d("TAG", " *** card_passwrod_get is onClicked");
			} else if (v.getId() == R.id.invite_code_submit) {
				// Rejects users already marked as not new, then a code that is blank after
				// trimming; the stored code itself is the untrimmed text.
				if (("0").equals(activity.getIsNew())) {
					Toast.makeText(mContext, "您已经提交过邀请码了，请不要再重复提要！", Toast.LENGTH_SHORT).show();
				} else if (("").equals(inviteCode.getText().toString().trim())) {
					Toast.makeText(mContext, "邀请码不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					code = inviteCode.getText().toString();
					inviteSubmit();
				}
			} else if (v.getId() == R.id.invite_btn) {
				// The dialog shown here is closed inside the share worker thread once the response
				// arrives.
				PromptManager.showLoddingDialog(mContext);
				share();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 邀请码提交
	 */
	private void inviteSubmit() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// Gives the worker thread a Looper, which Android toasts need when they are
					// created off the main thread; Looper.loop in finally then blocks this thread
					// to process them.
					Looper.prepare();
					// The reqParam JSON is built by string formatting, with the token, channel id
					// and code inserted as they are.
					String url = String.format("http://app.kefu.example:8004/ClientUniActivity/services/marketing/insertInviteCode?reqParam={\"token\":\"%s\",\"channel\":\"%s\",\"inviteCode\":\"%s\"}", token, ToolsUtil.getInstance().getChannelId(SALEActivity.this), code);
					String inviteResult = RequestRefreshUtil.HttpGetRequest(url, mContext, refreshHandler, 0, 1);
					InviteCode ic = (InviteCode) new JSONUtil() . JsonStrToObject(inviteResult,InviteCode.class);
					if(ic!=null){
						// Code 200 sends message 5; codes 201, 202, 204, 205 and 206 each show
						// their own toast; any other code shows nothing.
						if (("200").equals(ic.getResCode())) {
							ToolsUtil.ShowToast_short(mContext, "邀请码提交成功");
							android.os.Message msg = UIUpdate.obtainMessage();
							msg.what = 5;
							UIUpdate.sendMessage(msg);
						} else if (("201").equals(ic.getResCode())) {
							ToolsUtil.ShowToast_short(mContext, "邀请码提交失败，请求参数错误");
						} else if (("202").equals(ic.getResCode())) {
							ToolsUtil.ShowToast_short(mContext, "邀请码提交失败，会话失效，请重新登录");
						} else if (("204").equals(ic.getResCode())) {
							ToolsUtil.ShowToast_short(mContext, "邀请码提交失败，老用户不能输入邀请码");
						} else if (("205").equals(ic.getResCode())) {
							ToolsUtil.ShowToast_short(mContext, "邀请码提交失败，邀请码无效");
						} else if (("206").equals(ic.getResCode())) {
							ToolsUtil.ShowToast_short(mContext, "邀请码提交失败，您已经成功提交过邀请码");
						}
					}else{
						// A response that does not parse into InviteCode gives null and shows a
						// generic retry toast.
						ToolsUtil.ShowToast_short(mContext, "请求异常，请稍后再试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					Looper.loop();
				}
			}
		}).start();
	}

	/**
	 * 获取充值卡卡密
	 */
	private void cardPasswordGet() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Looper.prepare();
					String url = String.format("http://app.kefu.example:8004/ClientUniActivity/services/marketing/getFlowCard?reqParam={\"token\":\"%s\"}", token);
					String json = RequestRefreshUtil.HttpGetRequest(url, mContext, refreshHandler, 0, 1);
					// The shape of the response decides the branch: an object carries an error
					// reason, an array carries cards, and anything else counts as a failure.
					if (json != null && json.startsWith("{")) {
						if(json.contains("resCode")){
							// getString throws when "reason" is absent, and the catch block then
							// reports the failure with message 1.
							String reason = new JSONObject(json).getString("reason");
							if(!TextUtils.isEmpty(reason)){
								ToolsUtil.ShowToast_short(mContext,reason);
								android.os.Message msg = UIUpdate.obtainMessage();
								msg.what = 1;
								UIUpdate.sendMessage(msg);
							}
						}
					} else if (json != null && json.startsWith("[")) {
						List<CardPasswrod> cardPasswrodList = ((JSONUtil) new JSONUtil<CardPasswrod>()).JsonStrToObjectList(json, CardPasswrod.class);
						// An empty array still sends message 0, which disables the get button and
						// adds no rows.
						if(cardPasswrodList.size()==0){
							ToolsUtil.ShowToast_short(mContext,"未满足申领条件，详情参阅活动规则");
						}else{
							// Cards are appended to the shared list; message 0 then builds their
							// rows on the main thread.
							cardPasswordList.addAll(cardPasswrodList);
						}
						android.os.Message msg = UIUpdate.obtainMessage();
						msg.what = 0;
						UIUpdate.sendMessage(msg);
					}else{
						ToolsUtil.ShowToast_short(mContext,"卡密获取失败，数据异常请稍后再试");
						android.os.Message msg = UIUpdate.obtainMessage();
						msg.what = 1;
						UIUpdate.sendMessage(msg);
					}

				} catch (Exception e) {
					// Any network or JSON error shows a toast and sends message 1 so the button
					// becomes usable again.
					e.printStackTrace();
					ToolsUtil.ShowToast_short(mContext,"卡密获取失败，数据异常请稍后再试");
					android.os.Message msg = UIUpdate.obtainMessage();
					msg.what = 1;
					UIUpdate.sendMessage(msg);
				}
				finally {
					Looper.loop();
				}
			}

		}).start();
	}

	/**
	 * 充值记录线程保存
	 */
	private void rechargeSave(final String userPhoneNbr, final String password) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ULog.d("TAG", "活动*** userPhoneNbr: " + userPhoneNbr);
					// Card code and phone number go into reqParam with the token; the reply is
					// only logged, and nothing is sent to UIUpdate.
					String RECHARGE_URL = String.format("http://app.kefu.example:8004/ClientUniActivity/services/marketing/updateFlowCard?reqParam={\"token\":\"%s\",\"cardPwd\":\"%s\",\"rechargeNbr\":\"%s\"}", token, password, userPhoneNbr);
					String str = RequestRefreshUtil.HttpGetRequest(RECHARGE_URL, mContext, refreshHandler, 0, 1);
					ULog.d("TAG", "充值入库：" + str);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 分享记录线程保存
	 */
	private void shareSave() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// POST body is a JSON object with the token, the channel and fixed values for
					// the share method and state "1"; the response is ignored.
					String param = String.format("{\"token\":\"%s\",\"channel\":\"%s\",\"shareWay\":\"%s\",\"shareState\":\"%s\"}", token, ToolsUtil.getInstance().getChannelId(SALEActivity.this), "新浪微博", "1");
					RequestRefreshUtil.HttpPostRequest("http://app.kefu.example:8004/ClientUniActivity/services/marketing/shareAdd", param, mContext, refreshHandler, 0, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 分享
	 */
	private void share() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Looper.prepare();
					String url = String.format("http://app.kefu.example:8004/ClientUniActivity/services/marketing/sharePage?reqParam={\"token\":\"%s\",\"channel\":\"%s\"}", token, ToolsUtil.getInstance().getChannelId(SALEActivity.this));
					String json = RequestRefreshUtil.HttpGetRequest(url, mContext, refreshHandler, 0, 1);
					ActivityShare share = (ActivityShare) new JSONUtil() . JsonStrToObject(json, ActivityShare.class);
					// The dialog closes before the result code is checked, so every response path
					// dismisses it.
					PromptManager.closeLoddingDialog();
					if (("200").equals(share.getResCode())) {
						// A plain-text ACTION_SEND with the invite code opens in a chooser titled
						// with this activity's title.
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
						intent.putExtra(Intent.EXTRA_TEXT, share.getInviteCode());
						startActivity(Intent.createChooser(intent, getTitle()));
						// The share record is saved as soon as the chooser opens, whether or not
						// the user goes on to share.
						shareSave();
					} else if (("201").equals(share.getResCode())) {
						ToolsUtil.ShowToast_short(mContext, "分享内容获取失败，请求参数错误");
					} else if (("202").equals(share.getResCode())) {
						ToolsUtil.ShowToast_short(mContext, "分享内容获取失败，会话失效请重新登录");
					} else {
						ToolsUtil.ShowToast_short(mContext, "分享内容获取失败，系统异常请稍后再试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					Looper.loop();
				}
			}
		}).start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Token and GlobalVar.userName are saved so they can be put back if the activity is
		// recreated.
		outState.putString("token", token);
		outState.putString("userName", GlobalVar.userName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate has already read the token from MyApp, so the restored value
		// replaces both the field and the MyApp token.
		token = savedInstanceState.getString("token");
		GlobalVar.userName = savedInstanceState.getString("userName");
		((MyApp) getApplicationContext()).setToken(token);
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
