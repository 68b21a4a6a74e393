/*
 * Lets the user top up a phone number's balance, either with a prepaid card password sent straight
 * to the server or by creating a payment order that GetOrderActivity then handles. onCreate builds
 * a sorted list of price options from the static FrameLayoutRecharge.paramQueryItems, or requests
 * it, and fetches the payment options on a ThreadEx worker. Worker methods make blocking HTTP
 * calls and report back only by posting message codes to handler_CardRecharge, which updates
 * fields and views, shows result dialogs or starts the next activity. The radio groups and the
 * price grid set the shared fields rechargeFlag, str_rechargeFlag, bankId and orderAmount, and
 * these decide which number and which request tv_recharge uses. The loading dialog, popup and
 * dialogs all use getParent(), so the screen expects to be embedded in a parent activity.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.BankPopWindowAdapter;
import com.lanvadex.kefu.adpter.RechargeGridViewAdapter;
import com.lanvadex.kefu.bean.BankInfo;
import com.lanvadex.kefu.bean.BankInfoItem;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.ParamQueryItems;
import com.lanvadex.kefu.bean.RechargeOrder;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.frame.FrameLayoutRecharge;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.FormatTools;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyGridView;
import com.lanvadex.kefu.view.PayRadioGroup;
import com.lanvadex.kefu.view.PayRadioPurified;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own buttons, both radio groups and the price grid, so each callback
 * below branches on view id or checked id.
 */
public class RechargeFeeActivity extends MyBaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		PayRadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	private static final String TAG = "RechargeFeeActivity";
	private Context mContext;
	private EditText et_charge_phoneNum, et_charge_cardPW;
	private TextView tv_recharge, tv_confirm, tv_orderInquiry;
	private ImageView iv_bankname4choose;
	private RadioGroup charge_radio_group;
	private PayRadioGroup paymentType_radio_group;
	private TextView tv_bankname4choose;
	private TextView tv_charge_phoneNum, tv_pop_cancel;
	private LinearLayout ll_charge_other, ll_charge_cardPW;
	private MyGridView gv_chargePrice;
	private RechargeGridViewAdapter rechargeGridViewAdapter;

	// 功能默认的充值手机号码
	public static String phoneNum = "";
	/**
	 * Real card password; any later read of the password field that contains "*" is replaced by
	 * this value, matching the star mask built in initViews.
	 */
	private String cardPassword;
	private String userPhoneNbr;

	/**
	 * Popup offsets from the anchor view, recomputed on each call to showBankChooseView.
	 */
	private int xPos = 0;
	private int yPos = 0;

	private WindowManager windowManager;

	/**
	 * Title of the payment option currently selected; it starts as the recharge card title, so
	 * tv_recharge takes the card path until another option is picked.
	 */
	private String str_rechargeFlag = "充值卡";
	private String strTitle_rechargeCard = "充值卡";
	private String strTitle_bestpay = "翼支付";
	private String strTitle_bankCard = "银行卡";
	private String strTitle_alipay = "支付宝";

	/**
	 * Amount sent with an order: the selected price item's paramUrl with "元" removed, for example
	 * "50元" becomes "50".
	 */
	private String orderAmount = ""; // 充值金额；
	/**
	 * Sent unchanged as rechargeType in getOrder; nothing here reassigns it.
	 */
	private String rechargeType = "1";
	/**
	 * Bank id sent by getOrder, set by the payment radio group, the default advert bank or a popup
	 * pick.
	 */
	private String bankId = ""; // 银行代号

	/**
	 * Message codes shared by the worker methods and handler_CardRecharge; each must stay distinct
	 * from the others and from the literal codes -200 and 2014091401 the handler also switches on.
	 */
	private final int MSG_TYPE_GETBANKINFO = 8941100;
	private final int RECODE_GETBANKINFO = 8000200;

	private final int MSG_TYPE_CARDRECHARGE = 8940000;
	private final int MSG_TYPE_GETORDER = 8941110;
	private final int CODE_GETORDER = 4001648;
	private final int CODE_ERROR = -4000701; // 生成订单失败
	private final int RECODE_SUCCESS = 200;// 充值成功
	private final int RECODE_FAILED = 1001;// 充值失败
	private final int RECODE_100001 = 100001; // 手机号不正确
	private final int RECODE_1003 = 1003; // 充值接口返回异常
	private final int REFRASHUI = 1004;

	/**
	 * Response values that cardRecharger writes on the worker thread and showRechargeSucessDialog
	 * reads on the UI thread after RECODE_SUCCESS is posted; each is only overwritten when its key
	 * appears in the response.
	 */
	private String vCInfoRsp = "";
	private String rspHints = "";
	private String rspType = "";
	private String tel = "";

	private String voucherValue = "";
	private String destinationEffectiveTime = "";
	private String destinationBalanceUnit = "";
	private String serviceResultCode = "";
	/**
	 * Starts as a reference to the static list in FrameLayoutRecharge and is reassigned when a
	 * fresh list arrives.
	 */
	private List<ParamQueryItems> paramQueryItems = new ArrayList<ParamQueryItems>(); // 所有充话费配置信息
	/**
	 * Only the price entries, copied and sorted by numeric paramDesc; grid positions index this
	 * list.
	 */
	private List<ParamQueryItems> priceItems = new ArrayList<ParamQueryItems>(); // 冲话费金额信息
	/**
	 * "self" recharges the logged-in number, "other" the confirmed number in tv_charge_phoneNum;
	 * set by the self/other radio group.
	 */
	private String rechargeFlag = "self"; // 充值标识self自己，other他人
	/**
	 * Doubles as a placeholder number: getSelfchargePhoneNumber returns it when there is no user
	 * name, and cardRecharger and bankRecharger compare against it to detect that case.
	 */
	private String showDialogInfo = "未获取到本机号，请登录！";
	/**
	 * Same text that onCheckedChanged writes into tv_charge_phoneNum when no number is entered, so
	 * onClick compares against it to spot an unconfirmed number.
	 */
	private String tv_chargeInfo = "请确认/输入充值手机号";
	/**
	 * Returned to the caller in the result intent from the success dialog and the back key.
	 */
	private int rechargeResult = 0; // 充值结果 0 未充值；1 充值成功 2充值失败

	/**
	 * Child index of the bank card option in paymentType_radio_group; children get ids equal to
	 * their list index, so getChildAt uses this value.
	 */
	private int curPayRadioPurified = 0;
	private List<BankInfoItem> bankInfoAdvertItems = new ArrayList<BankInfoItem>();
	private List<BankInfoItem> bankInfoPayItems = new ArrayList<BankInfoItem>();
	private Bitmap bitmapDefault = null;

	/**
	 * The bank card option view; onCheckedChanged updates it and anchors the bank popup to it.
	 */
	private PayRadioPurified mBankChoose = null;
	/**
	 * Last bank picked in the popup, stored by REFRASHUI and reapplied when the bank card option
	 * is selected again.
	 */
	private String choosedBankName; // 银行卡弹出窗口中，选择银行
	private String choosedBankImg;
	private String choosedBankId;

	/**
	 * Popup listing advert banks; built in initViews, sized in initPopWindow, shown by
	 * showBankChooseView.
	 */
	private PopupWindow mBankCardPop;
	private ListView lv_banklist;
	private View mBankView;
	private BankPopWindowAdapter bankPopWindowAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resizes the layout for the keyboard and keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.recharge);

		// Records this screen's tag in a shared static field.
		SurfingConstant.Cur_className = TAG;
		mContext = RechargeFeeActivity.this;

		// Views must exist before initValues writes the own number and before initLinstener
		// attaches listeners.
		initViews();
		initValues();
		initLinstener();

		// The bank list request shows the loading dialog; the RECODE_GETBANKINFO case closes it
		// whatever the outcome.
		startThread(MSG_TYPE_GETBANKINFO, true); // 获取银行卡列表
	}

	private void initViews() {

		et_charge_phoneNum = (EditText) findViewById(R.id.et_charge_phoneNum);
		et_charge_cardPW = (EditText) findViewById(R.id.et_charge_cardPW);
		gv_chargePrice = (MyGridView) findViewById(R.id.gv_chargePrice);

		// Reuses the list cached in FrameLayoutRecharge; only entries named "充话费金额" with a
		// non-empty paramDesc become price options.
		paramQueryItems = FrameLayoutRecharge.paramQueryItems;
		if (null != paramQueryItems && paramQueryItems.size() > 0) {
			for (int i = 0; i < paramQueryItems.size(); i++) {
				if ("充话费金额".equals(paramQueryItems.get(i).getParamName())
						&& !TextUtils.isEmpty(paramQueryItems.get(i)
								.getParamDesc())) {
					ParamQueryItems item = new ParamQueryItems();
					item.setParamName(paramQueryItems.get(i).getParamName());
					item.setParamDesc(paramQueryItems.get(i).getParamDesc());
					item.setParamUrl(paramQueryItems.get(i).getParamUrl());
					priceItems.add(item);
				}
			}
		}

		// 按金额对充值价格进行排序
		Collections.sort(priceItems, comp);

		// With cached data the grid is filled now and the first, cheapest amount becomes the
		// default orderAmount.
		if (null != priceItems && priceItems.size() > 0) { // 静态变量中已有数据时直接加载
			ULog.d(TAG, "---静态变量里有数据，加载冲话费价格表---");
			orderAmount = priceItems.get(0).getParamUrl()
					.replaceAll("元", ""); // 默认取第一个数据；
			rechargeGridViewAdapter = new RechargeGridViewAdapter(mContext,
					priceItems, true);
			gv_chargePrice.setAdapter(rechargeGridViewAdapter);
		} else {
			// Without cached data the list is requested; the 2014091401 case in
			// handler_CardRecharge receives it as msg.obj and fills the grid.
			FrameLayoutRecharge.getParamQueryItems(mContext, handler_CardRecharge); // 获取推荐列表，充值类别及金额
		}

		// Hidden because the default payment option is the recharge card; onCheckedChanged shows
		// it for the other options.
		gv_chargePrice.setVisibility(View.GONE);
		gv_chargePrice.setOnItemClickListener(this);

		// Fills the password field with one star per character, for example a 3-character password
		// shows as "***".
		if (!TextUtils.isEmpty(cardPassword)) {

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < cardPassword.length(); i++) {
				sb.append("*");
			}
			et_charge_cardPW.setText(sb.toString());
		}

		tv_recharge = (TextView) findViewById(R.id.tv_recharge);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_orderInquiry = (TextView) findViewById(R.id.tv_orderInquiry);
		// Gives initial focus to the order link rather than an input field.
		tv_orderInquiry.requestFocus();
		tv_orderInquiry.setVisibility(View.VISIBLE);

		charge_radio_group = (RadioGroup) findViewById(R.id.charge_radio_group);
		paymentType_radio_group = (PayRadioGroup) findViewById(R.id.paymentType_radio_group);

		tv_charge_phoneNum = (TextView) findViewById(R.id.tv_charge_phoneNum);

		ll_charge_other = (LinearLayout) findViewById(R.id.ll_charge_other);
		ll_charge_cardPW = (LinearLayout) findViewById(R.id.ll_charge_cardPW);

		// Inflated with the parent activity as context, since the popup is shown from the parent's
		// window.
		mBankView = LayoutInflater.from(getParent()).inflate(
				R.layout.bank_pop, null);
		lv_banklist = (ListView) mBankView.findViewById(R.id.lv_banklist);
		tv_pop_cancel = (TextView) mBankView.findViewById(R.id.tv_pop_cancel);
		tv_bankname4choose = (TextView) findViewById(R.id.tv_bankname4choose);
		iv_bankname4choose = (ImageView) findViewById(R.id.iv_bankname4choose);

		// This width is replaced by the one set in initPopWindow.
		mBankCardPop = new PopupWindow(mBankView);
		mBankCardPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		initPopWindow();

	}

	private void initValues() {
		tv_charge_phoneNum.setText(getSelfchargePhoneNumber());
	}

	/**
	 * 设置选择银行卡界面的宽，高
	 */
	private void initPopWindow() {
		// Sizes the popup to half the screen height and half the screen width plus a dimension,
		// for example a 1080x1920 screen and a 40px dimension give 580x960.
		windowManager = (WindowManager) getParent().getSystemService(
				Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int AddLeftdim = mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80);
		mBankCardPop.setWidth(screenWidth / 2 + AddLeftdim);
		mBankCardPop.setHeight(screenHeight / 2);

		// Outside touches dismiss the popup; the background drawable set below is needed for that
		// on older platform versions.
		mBankCardPop.setOutsideTouchable(true);
		mBankCardPop.setAnimationStyle(R.style.Animations_PopUpMenu_Left);
		// This bitmap is recycled in onDestroy.
		bitmapDefault = Tools.readBitMap(this, R.drawable.choosebank_bg);
		mBankCardPop.setBackgroundDrawable(new FormatTools()
				.bitmap2Drawable(bitmapDefault));

	}

	/**
	 * Returns the logged-in user name as the number, or showDialogInfo when it is empty, so
	 * callers must check for that placeholder.
	 */
	private String getSelfchargePhoneNumber() {
		String phoneNum = ((MyApp) getApplicationContext()).getUserName();
		if (TextUtils.isEmpty(phoneNum))
			phoneNum = showDialogInfo; //本功能默认为本机号；
		return phoneNum;
	}

	private void initLinstener() {
		tv_pop_cancel.setOnClickListener(this);
		tv_recharge.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		tv_orderInquiry.setOnClickListener(this);
		charge_radio_group.setOnCheckedChangeListener(this);
		paymentType_radio_group.setOnCheckedChangeListener(this);

	}

	/**
	 * Only checks that the phone field and the real password are non-empty, toasting the first
	 * failure; no format or length check.
	 */
	private boolean phoneNumberCheck() {
		boolean isCheck = false;
		// 获取充值类别
		String phonenumber = et_charge_phoneNum.getText().toString();
		String cpsd = et_charge_cardPW.getText().toString();
		// A masked field is replaced by the stored password so the check uses the real value.
		if (cpsd.contains("*")) {
			cpsd = cardPassword;
		}
		if (TextUtils.isEmpty(phonenumber))

			ToolsUtil.ShowToast_short(mContext, "手机号码不能为空！");
		else if (TextUtils.isEmpty(cpsd))
			ToolsUtil.ShowToast_short(mContext, "充值卡密不能为空！");
		else{

			isCheck=true;
		}
		return isCheck;
	}

	/** 获取充值卡号密，并进行充值 */
	private void cardRecharger(String phonenumber, String cardpassword) {

		// Checks run in order and only the first failing one is toasted; the card password must
		// have at least 18 characters.
		if (showDialogInfo.equals(phonenumber)) {
			ToolsUtil.ShowToast_short(mContext, showDialogInfo);
		} else if (TextUtils.isEmpty(phonenumber)) {
			ToolsUtil.ShowToast_short(mContext, "充值手机号不能为空！");
		} else if (TextUtils.isEmpty(cardpassword)) {
			ToolsUtil.ShowToast_short(mContext, "充值卡密不能为空！");
		} else if (cardpassword.length() < 18) {
			ToolsUtil.ShowToast_short(mContext, "充值卡密不足18位！");
		} else {
			// The dialog is shown here, so startThread is called with showDialog false to avoid
			// reopening it.
			if (!getParent().isFinishing())
				PromptManager.showLoddingDialog(getParent());
			startThread(MSG_TYPE_CARDRECHARGE, false);
		}
	}

	/** 获取充值号码，银行卡号，充值金额，进行充值 */
	private void bankRecharger(String phonenumber, String bankId) {
		// The bankId argument is only checked for being empty; getOrder sends the bankId field,
		// not this argument.
		if (showDialogInfo.equals(phonenumber)) {
			ToolsUtil.ShowToast_short(mContext, showDialogInfo);
		} else if (TextUtils.isEmpty(phonenumber)) {
			ToolsUtil.ShowToast_short(mContext, "充值手机号不能为空！");
		} else if (TextUtils.isEmpty(bankId)) {
			ToolsUtil.ShowToast_short(mContext, "请选择银行");
		} else if (TextUtils.isEmpty(orderAmount)) {
			// An empty amount is reported through the handler's -200 case, which toasts and closes
			// the dialog.
			handler_CardRecharge.sendEmptyMessage(-200);
		} else {

			startThread(MSG_TYPE_GETORDER, true);// 生成订单
		}

	}

	@Override
	protected void onStop() {

		super.onStop();
		// Dismisses the popup when the screen stops so it is not left attached to a hidden window.
		if (mBankCardPop != null && mBankCardPop.isShowing())
			mBankCardPop.dismiss();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ULog.i(TAG, "onDestroy()  ....");
		// Closes any loading dialog still open from a request this screen started.
		if (!getParent().isFinishing())
			PromptManager.closeLoddingDialog();
		if (null != bitmapDefault && !bitmapDefault.isRecycled()) {
			bitmapDefault.recycle();
			ULog.d(TAG, "回收bitmap");
		}
		// Clears the static number so the next entry starts with a blank field, since onResume
		// copies it into the EditText.
		phoneNum = "";// 将功能默认的充值手机赋值空

	}

	/** 开线程处理业务逻辑 */
	private void startThread(int type, boolean showDialog) {
		// Closes before showing so two loading dialogs never stack.
		if (showDialog) {
			if (!getParent().isFinishing()) {
				PromptManager.closeLoddingDialog();
				PromptManager.showLoddingDialog(getParent());
			}
		}
		// The body runs on a background thread, dispatching on the type passed to start; worker
		// methods must reach the UI only through handler_CardRecharge.
		new ThreadEx() {

			@Override
			public void run() {
				super.run();
				switch (this.type) {
				case MSG_TYPE_GETBANKINFO:
					getBankInfo();
					break;
				case MSG_TYPE_CARDRECHARGE:
					cardRecharger();
					break;
				case MSG_TYPE_GETORDER:
					getOrder();
					break;

				default:
					break;
				}
			}

		}.start(type);
	}

	/** 卡密充值 */
	private void cardRecharger() {

		/** 查询网络信号是否良好 */
		boolean isCon = Tools.isNetworkAvailable(mContext);
		// On no network it returns without posting a message, so the handler never runs for this
		// attempt.
		if (isCon != true) {
			if (!getParent().isFinishing())
				PromptManager.closeLoddingDialog();
			ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.showToast_error));
			return;
		}

		// 筛选充值号码，自己为本机号，其他为填写的号码
		String mobile = "";

		// Reads the real password, undoing the star mask as elsewhere.
		String cpsd = et_charge_cardPW.getText().toString();

		if (cpsd.contains("*")) {
			cpsd = cardPassword;
		}
		// With "other" the number comes from the EditText; any other flag value leaves mobile
		// empty.
		if (rechargeFlag.equals("self")) {

			mobile = getSelfchargePhoneNumber();//自己为本机号
		} else if (rechargeFlag.equals("other")) {
			mobile = et_charge_phoneNum.getText().toString();
		}

		// The same values go into the map and into the URL, and both are passed to the request
		// helper.
		Map<String, Object> map = new HashMap<String, Object>();
		String token = ((MyApp) getApplicationContext()).getToken();
		map.put("clientNbr", mobile);
		map.put("token", token);
		map.put("cardPwd", cpsd);
		String url = SurfingConstant.URL_GetCardRecharge(token, mobile, cpsd);
		String json = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map,
				mContext);

		ULog.i(TAG, "充值结果 --->  " + json);
		Message msg = new Message();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// Each key is looked for by substring in the raw text before getString, so a
				// missing key leaves the field's earlier value.
				if (json.contains("rspHints")) { // 接口返回信息
					rspHints = jsonObject.getString("rspHints");
				}
				if (json.contains("rspType")) { // 接口返回类型
					rspType = jsonObject.getString("rspType");
				}

				if (json.contains("vCInfoRsp")) {
					vCInfoRsp = jsonObject.getString("vCInfoRsp");
				}

				// vCInfoRsp holds a nested JSON string, parsed as a second object.
				if (!TextUtils.isEmpty(vCInfoRsp)) {

					JSONObject jsonObject2 = new JSONObject(vCInfoRsp);
					if (vCInfoRsp.contains("serviceResultCode")) { // 结果码
						serviceResultCode = jsonObject2
								.getString("serviceResultCode");
					}

					if (vCInfoRsp.contains("destinationEffectiveTime")) { // 过期时间

						destinationEffectiveTime = jsonObject2
								.getString("destinationEffectiveTime");

					}
					if (vCInfoRsp.contains("destinationBalanceUnit")) { // 余额单位

						destinationBalanceUnit = jsonObject2
								.getString("destinationBalanceUnit");
					}

					if (vCInfoRsp.contains("voucherValue")) { // 充值金额

						voucherValue = jsonObject2.getString("voucherValue");

					}

				}

				// A serviceResultCode of "0" counts as success whatever rspType says; otherwise
				// rspType "2" or "3" becomes RECODE_FAILED with that value in arg1, which picks
				// the dialog icon, and anything else becomes RECODE_1003.
				if (serviceResultCode.equals("0")) { // 充值成功

					ULog.i(TAG, "---> 充值成功   ");
					tel = mobile;
					handler_CardRecharge.sendEmptyMessage(RECODE_SUCCESS);
				} else if (rspType.equals("2")) { // 充值失败
					msg.what = RECODE_FAILED;
					msg.arg1 = 2;
					msg.obj = rspHints;
					handler_CardRecharge.sendMessage(msg);
				} else if (rspType.equals("3")) { // 充值失败
					msg.what = RECODE_FAILED;
					msg.arg1 = 3;
					msg.obj = rspHints;
					handler_CardRecharge.sendMessage(msg);
				} else {
					handler_CardRecharge.sendEmptyMessage(RECODE_1003);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				handler_CardRecharge.sendEmptyMessage(RECODE_1003);
			}
		} else {
			handler_CardRecharge.sendEmptyMessage(RECODE_1003);
		}

	}

	/** 生成订单 */
	private void getOrder() {

		/** 查询网络信号是否良好 */
		boolean isCon = Tools.isNetworkAvailable(mContext);
		// On no network it returns without posting, after closing the dialog that startThread
		// opened.
		if (isCon != true) {
			if (!getParent().isFinishing())
				PromptManager.closeLoddingDialog();
			ToolsUtil.ShowToast_short(mContext, getResources().getString(R.string.not_net));
			return;
		}

		// 筛选充值号码，自己为本机号，其他为填写的号码
		String rechargeNbr = "";
		// For "other" this reads the confirmed number in tv_charge_phoneNum, while cardRecharger
		// reads the EditText, so the user must press confirm before a bank order.
		if (rechargeFlag.equals("self")) {
			rechargeNbr = getSelfchargePhoneNumber();//自己为本机号

		} else if (rechargeFlag.equals("other")) {
			rechargeNbr = tv_charge_phoneNum.getText().toString();
		}

		Map<String, Object> map = new HashMap<String, Object>();
		String token = ((MyApp) getApplicationContext()).getToken();

		// Only when both token and number are empty does it skip the request; the handler then
		// sees CODE_GETORDER without an order and shows its busy toast.
		if (TextUtils.isEmpty(token) && TextUtils.isEmpty(rechargeNbr))
			handler_CardRecharge.sendEmptyMessage(CODE_GETORDER);
		else {

			String url = "";
			try {
				// The number is encrypted only when non-empty and then URL-encoded; any exception
				// leaves it empty and the request still goes out.
				if (!TextUtils.isEmpty(rechargeNbr))
					rechargeNbr = DES3.encrypt(rechargeNbr, "", "");
				rechargeNbr = URLEncoder.encode(rechargeNbr, "UTF-8");// URL编码；
			} catch (Exception e) {

				e.printStackTrace();
				rechargeNbr = "";
			}

			map.put("token", token);
			map.put("rechargeNbr", rechargeNbr);
			map.put("bankId", bankId);
			map.put("rechargeType", rechargeType);
			map.put("orderAmount", orderAmount);
			url = SurfingConstant.rechargeGetOrderUrl(rechargeNbr, bankId,
					rechargeType, orderAmount, token);

			String json = GetPostRequestAutoRefreshUtil.HttpGetRequest(url,
					map, mContext);
			ULog.i(TAG, "生产订单结果 --->  " + json);
			Message msg = handler_CardRecharge.obtainMessage();
			try {
				if (!TextUtils.isEmpty(json)) {
					// A response wrapped as a one-element array, "[{...}]", is reduced to "{...}"
					// before parsing into a single object.
					if (json.startsWith("[") && json.endsWith("]")) {
						json = json.substring(1, json.lastIndexOf("]"));
					}
					RechargeOrder rechargeOrder = (RechargeOrder) new JSONUtil<RechargeOrder>()
							.JsonStrToObject(json, RechargeOrder.class);
					// Only a resCode of "200" passes the order on; any other result posts
					// CODE_ERROR, carrying the resCode when an object was parsed.
					if (rechargeOrder != null
							&& !TextUtils.isEmpty(rechargeOrder.getResCode())
							&& "200".equals(rechargeOrder.getResCode())) {
						msg.obj = rechargeOrder;
						msg.what = CODE_GETORDER;
						handler_CardRecharge.sendMessage(msg);
					} else {
						msg.what = CODE_ERROR;
						if (rechargeOrder != null) {

							msg.obj = rechargeOrder.getResCode();
						}
						handler_CardRecharge.sendMessage(msg);
					}
				} else {
					// An empty response posts CODE_GETORDER with no obj, which the handler reports
					// as busy.
					msg.what = CODE_GETORDER;
					handler_CardRecharge.sendMessage(msg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				msg.what = CODE_ERROR;
				handler_CardRecharge.sendMessage(msg);
			}
		}

	}

	/** 获取银行卡信息 */
	private void getBankInfo() {

		Map<String, Object> map = new HashMap<String, Object>();
		String token = ((MyApp) getApplicationContext()).getToken();
		// Every outcome posts RECODE_GETBANKINFO, including no token and failures, and the handler
		// tells them apart by whether obj holds a BankInfo; that case always closes the loading
		// dialog.
		if (TextUtils.isEmpty(token))
			handler_CardRecharge.sendEmptyMessage(RECODE_GETBANKINFO);
		else {
			String url = "";
			map.put("token", token);
			url = SurfingConstant.rechargeGetBankInfoUrl(token);
			String json = GetPostRequestAutoRefreshUtil.HttpGetRequest(url,
					map, mContext);
			ULog.i(TAG, "获取银行卡信息结果 --->  " + json);
			Message msg = new Message();
			try {
				if (!TextUtils.isEmpty(json)) {
					// Same one-element array unwrapping as in getOrder.
					if (json.startsWith("[") && json.endsWith("]")) {
						json = json.substring(1, json.lastIndexOf("]"));
					}
					BankInfo bankInfo = (BankInfo) new JSONUtil<BankInfo>()
							.JsonStrToObject(json, BankInfo.class);
					if (bankInfo != null) {
						msg.obj = bankInfo;
						msg.what = RECODE_GETBANKINFO;
						handler_CardRecharge.sendMessage(msg);
					} else {
						msg.what = RECODE_GETBANKINFO;
						handler_CardRecharge.sendMessage(msg);
					}
				} else {
					msg.what = RECODE_GETBANKINFO;
					handler_CardRecharge.sendMessage(msg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				msg.what = RECODE_GETBANKINFO;
				handler_CardRecharge.sendMessage(msg);
			}
		}

	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread and may
	 * touch views posted from the workers.
	 */
	private Handler handler_CardRecharge = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RECODE_100001: // 手机号不正确

				if (!getParent().isFinishing())
					PromptManager.closeLoddingDialog();
				rechargeResult = 2;
				ToolsUtil.ShowToast_short(mContext, "请输入正确的手机号！");
				et_charge_phoneNum.requestFocus();
				break;
			case RECODE_FAILED:
				if (!getParent().isFinishing())
					PromptManager.closeLoddingDialog();
				rechargeResult = 2;
				if (!getParent().isFinishing()) {
					// arg1 of 2 uses the normal image, any other value the failure image; msg.obj
					// carries rspHints.
					if (msg.arg1 == 2) {
						showRechargeFailDialog(msg.obj.toString(),
								R.drawable.showimg_normal);
					} else
						showRechargeFailDialog(msg.obj.toString(),
								R.drawable.showimg_failure);

				}

				break;
			case RECODE_SUCCESS:
				if (!getParent().isFinishing())
					PromptManager.closeLoddingDialog();
				rechargeResult = 1;
				showRechargeSucessDialog();
				break;
			case RECODE_1003:
				if (!getParent().isFinishing())
					PromptManager.closeLoddingDialog();
				rechargeResult = 2;
				// Recharge errors are toasted as busy or as a network problem, depending on the
				// network state at handling time.
				if (Tools.isNetworkAvailable(mContext))
					ToolsUtil.ShowToast_short(mContext, "系统繁忙，稍后再试！");
				else
					ToolsUtil.ShowToast_short(mContext,
							"网络异常，请稍后重试！");
				break;

			case RECODE_GETBANKINFO: {
				if (msg.obj != null) {
					BankInfo bankInfo = (BankInfo) msg.obj;
					bankInfoAdvertItems = bankInfo.getAdvertItems();
					bankInfoPayItems = bankInfo.getItems();

					// A "czk" recharge card entry is appended, so it is always the last option,
					// and each child's id is set to its list index for onCheckedChanged to match.
					if (null != bankInfoPayItems && bankInfoPayItems.size() > 0) {
						BankInfoItem addList = new BankInfoItem();
						addList.setBankId("czk");
						addList.setBankName(strTitle_rechargeCard);
						bankInfoPayItems.add(addList);
						paymentType_radio_group.removeAllViews();
						for (int i = 0; i < bankInfoPayItems.size(); i++) {

							PayRadioPurified my_bankChoose = new PayRadioPurified(
									RechargeFeeActivity.this, null);
							my_bankChoose.setId(i);

							// Entries with an empty bank name get no view, so the following views
							// are added at lower child indexes.
							if (!TextUtils.isEmpty(bankInfoPayItems.get(i)
									.getBankName())) {

								my_bankChoose.setTextTitle(bankInfoPayItems
										.get(i).getBankName());
								my_bankChoose.setTextId(bankInfoPayItems.get(i)
										.getBankId());
								String drawableLogo = bankInfoPayItems.get(i)
										.getBankImg();
								my_bankChoose.setDrawableLogo(drawableLogo);
								String payType = bankInfoPayItems.get(i)
										.getBankName();
								// The bank card entry's index and view are remembered; with
								// exactly one advert bank, tapping its item area opens the bank
								// popup.
								if (payType.contains(strTitle_bankCard)) {
									curPayRadioPurified = i;
									if (null != bankInfoAdvertItems
											&& bankInfoAdvertItems.size() == 1) {
										my_bankChoose.setItemLayoutView(true);
										my_bankChoose
												.setItemOnClick(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														showBankChooseView(my_bankChoose);
													}
												});
									}
									mBankChoose = my_bankChoose;// 银行卡按钮操作；
									my_bankChoose.setDrawableLogo(drawableLogo);
								} else if (payType.contains(strTitle_bestpay)) {

									my_bankChoose.setDrawableLogo(drawableLogo);
								} else if (payType.contains(strTitle_alipay)) {

									my_bankChoose.setDrawableLogo(drawableLogo);
								}

								// The recharge card entry starts selected with the checked
								// drawable, matching the default str_rechargeFlag.
								if (payType.contains(strTitle_rechargeCard)) {

									my_bankChoose
											.setDrawableLogo(getResources()
													.getDrawable(
															R.drawable.ic_rechargeable_card));
									// 设置初始选择框
									Drawable drawable = getResources()
											.getDrawable(R.drawable.choose);
									my_bankChoose.setDrawablePayRadio(drawable);
									my_bankChoose.setSelected(true);

								}
								paymentType_radio_group.addView(my_bankChoose);
							}

						}
						// 设置银行卡弹出框
						if (bankInfoAdvertItems == null
								|| bankInfoAdvertItems.size() <= 0) {

							iv_bankname4choose.setVisibility(View.GONE);
							tv_bankname4choose.setText("选择银行卡");

						}

						else {
							// 设置银行卡类型
							bankPopWindowAdapter = new BankPopWindowAdapter(
									mContext, bankInfoAdvertItems,
									handler_CardRecharge);

							lv_banklist.setDivider(null);
							lv_banklist.setAdapter(bankPopWindowAdapter);
							// 设置默认银行卡类型
							bankId = bankInfoAdvertItems.get(0).getBankId();
							PayRadioPurified payRadioPurified = (PayRadioPurified) paymentType_radio_group
									.getChildAt(curPayRadioPurified);
							if (payRadioPurified != null) {

								bankInfoAdvertItems.get(0).setChoose(true);// 默认的选择银行卡
								payRadioPurified.setItemStr(bankInfoAdvertItems
										.get(0).getBankName());
								payRadioPurified.setItemLogo(mContext,
										bankInfoAdvertItems.get(0).getBankImg());
							}

						}
					}

				}
				if (!getParent().isFinishing())
					PromptManager.closeLoddingDialog();

			}

				break;

			case REFRASHUI:
				// Refreshes the list first, then returns early when no usable bank item arrived.
				if (null != bankPopWindowAdapter)
					bankPopWindowAdapter.notifyDataSetChanged();
				BankInfoItem bankInfoItem = null;
				if (msg.obj != null) {
					bankInfoItem = (BankInfoItem) msg.obj;
				}

				if (bankInfoItem == null
						|| TextUtils.isEmpty(bankInfoItem.getBankName()))
					return;

				// 银行ID
				bankId = bankInfoItem.getBankId();
				if (mBankCardPop.isShowing()) {
					mBankCardPop.dismiss();
				}

				final PayRadioPurified payRadioPurified = (PayRadioPurified) paymentType_radio_group
						.getChildAt(curPayRadioPurified);

				if (payRadioPurified != null) {
					choosedBankName = bankInfoItem.getBankName();
					choosedBankImg = bankInfoItem.getBankImg();
					choosedBankId = bankInfoItem.getBankId();
					payRadioPurified.setTextId(choosedBankId);
					payRadioPurified.setItemStr(choosedBankName);
					payRadioPurified.setItemLogo(mContext, choosedBankImg);
					payRadioPurified.setItemLayoutView(true);
					payRadioPurified.setItemOnClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showBankChooseView(payRadioPurified);
						}
					});

				}

				break;
			// Posted by bankRecharger when no amount is selected.
			case -200:
				ToolsUtil.ShowToast_short(mContext, "请选择充值金额");
				if (!getParent().isFinishing())
					PromptManager.closeLoddingDialog();
				break;
			case CODE_GETORDER: // 生成订单

				if (!getParent().isFinishing())
					PromptManager.closeLoddingDialog();

				RechargeOrder rechargeOrder = null;
				if (msg.obj == null)
					ToolsUtil.ShowToast_short(mContext, "系统繁忙,请稍后再试试.");
				else {
					rechargeOrder = (RechargeOrder) msg.obj;
				}

				// The order needs a sequence, number and amount to continue; otherwise the user
				// sees the busy toast and stays here.
				if (rechargeOrder == null
						|| TextUtils.isEmpty(rechargeOrder.getOrderSeq())
						|| TextUtils.isEmpty(rechargeOrder.getRechargeNbr())
						|| TextUtils.isEmpty(rechargeOrder.getOrderAmount())) {
					ToolsUtil.ShowToast_short(mContext, "系统繁忙,请稍后再试试.");
					return;
				}
				// The whole order goes to GetOrderActivity as a Serializable extra under
				// "rechargeOrder".
				Intent intent = new Intent();
				intent.setClass(mContext, GetOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("rechargeOrder", rechargeOrder);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;
			case CODE_ERROR: // 生成订单失败
				if (!getParent().isFinishing())
					PromptManager.closeLoddingDialog();
				// The failure toast appears only when a resCode came back; a parse exception only
				// closes the dialog.
				if (msg.obj != null) {
					ToolsUtil.ShowToast_short(mContext, "生成订单失败，请稍后再试！");
				}

				break;

			case 2014091401: // 获取推荐列表，充值类别及金额
				if (msg.obj != null) {
					// 同时缓存到静态变量中，下次进入时直接使用
					FrameLayoutRecharge.paramQueryItems = (List<ParamQueryItems>) msg.obj;
					paramQueryItems = (List<ParamQueryItems>) msg.obj;

					if (null != paramQueryItems && paramQueryItems.size() > 0) {
						// Same filter, copy and sort as initViews; priceItems is appended to and
						// not cleared first.
						for (int i = 0; i < paramQueryItems.size(); i++) {
							if ("充话费金额".equals(paramQueryItems.get(i)
									.getParamName())
									&& !TextUtils.isEmpty(paramQueryItems
											.get(i).getParamDesc())) {
								ParamQueryItems item = new ParamQueryItems();
								item.setParamName(paramQueryItems.get(i)
										.getParamName());
								item.setParamDesc(paramQueryItems.get(i)
										.getParamDesc());
								item.setParamUrl(paramQueryItems.get(i)
										.getParamUrl());
								priceItems.add(item);
							}
						}
					}

					// 按金额对充值价格进行排序
					Collections.sort(priceItems, comp);

					if (null != priceItems && priceItems.size() > 0) {
						// The first sorted entry becomes the default amount, as in initViews.
						orderAmount = priceItems.get(0).getParamUrl()
								.replaceAll("元", ""); // 默认取第一个数据；
						rechargeGridViewAdapter = new RechargeGridViewAdapter(
								mContext, priceItems, true);
						gv_chargePrice.setAdapter(rechargeGridViewAdapter);
					}
				}

				break;

			default:
				break;
			}

		}

	};

	/**
	 * 充值成功弹出框
	 */
	private void showRechargeSucessDialog() {

		View recharge_sucess = getLayoutInflater().inflate(
				R.layout.dialog_recharge_success, null);
		TextView tv_tel = (TextView) recharge_sucess
				.findViewById(R.id.tv_tel_number);
		TextView tv_charge_info = (TextView) recharge_sucess
				.findViewById(R.id.tv_charge_info);
		TextView tv_charge_amount = (TextView) recharge_sucess
				.findViewById(R.id.tv_charge_amount);
		TextView tv_validity = (TextView) recharge_sucess
				.findViewById(R.id.tv_validity);
		tv_tel.setText(tel);
		// A balance unit of "0" means fen, so the value is divided by 100, for example "5000"
		// shows as "50.0元"; any other unit hides the amount row.
		if (!TextUtils.isEmpty(destinationBalanceUnit)
				&& destinationBalanceUnit.equals("0")) {
			// 如果余额单位系分，需要除100转换为元
			if (!TextUtils.isEmpty(voucherValue)) {
				tv_charge_amount.setText(Double.parseDouble(voucherValue) / 100
						+ "元");
				tv_charge_info.setText("充值金额：");
			}

		} else {
			tv_charge_amount.setVisibility(View.GONE);
			tv_charge_info.setVisibility(View.GONE);
		}
		final String effectiveTimeStr = destinationEffectiveTime;
		// The date is reformatted only when it has at least 8 characters; a shorter value is shown
		// as is.
		if (destinationEffectiveTime.length() >= 8) {
			// 格式化时间yyyyMMdd为yyyy.MM.dd的格式
			destinationEffectiveTime = effectiveTimeStr.substring(0, 4) + "."
					+ effectiveTimeStr.substring(4, 6) + "."
					+ effectiveTimeStr.substring(6, 8);
		}

		tv_validity.setText(destinationEffectiveTime);

		SimpleBlueDialog blueDialog = new SimpleBlueDialog.Builder(getParent())
				.setTitle("充值成功")
				.setContentView(recharge_sucess)
				.setNeutralButton("确   认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Confirm returns RESULT_OK (-1) with the outcome, card password
								// and recharged number, then closes the screen.
								Intent intent = new Intent();
								intent.putExtra("rechargeResult", rechargeResult);
								intent.putExtra("cardPassword", cardPassword);
								intent.putExtra("userPhoneNbr", userPhoneNbr);
								setResult(-1, intent);

								dialog.dismiss();
								finish();

							}
						}).create();// 创建
		blueDialog.show();
	}

	private void showRechargeFailDialog(String str, int imgResource) {

		View fail_View = getLayoutInflater().inflate(
				R.layout.dialog_recharge_failure, null);
		ImageView img_content_failure = (ImageView) fail_View
				.findViewById(R.id.img_content_failure);
		TextView tv_content_failure = (TextView) fail_View
				.findViewById(R.id.tv_content_failure);
		img_content_failure.setImageResource(imgResource);
		tv_content_failure.setText(str);

		SimpleBlueDialog blueDialog = new SimpleBlueDialog.Builder(getParent())
				.setTitle("充值失败")
				.setContentView(fail_View)
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							// Cancel closes the screen without setting a result; confirm keeps it
							// open and clears the password field for another try.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								finish();
							}
						})
				.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								et_charge_cardPW.setText("");
							}
						}).create();// 创建
		blueDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the same RESULT_OK extras as the success dialog before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("rechargeResult", rechargeResult);
			intent.putExtra("cardPassword", cardPassword);
			intent.putExtra("userPhoneNbr", userPhoneNbr);
			setResult(-1, intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void showBankChooseView(PayRadioPurified bankChoose) {

		if (null != bankChoose) {
			// Places the popup to the right of the anchor with its centre level with the anchor's
			// centre, for example a 960px popup and a 100px anchor give yPos = -480 - 50 = -530
			// from the anchor's bottom edge.
			xPos = 0 + bankChoose.getWidth();
			yPos = 0 - mBankCardPop.getHeight() / 2 - bankChoose.getHeight()
					/ 2;
			ULog.i(TAG, " xPos " + xPos);

			// Shown only when there are advert banks to choose from.
			if (null != bankInfoAdvertItems && bankInfoAdvertItems.size() > 0) {
				mBankCardPop.showAsDropDown(bankChoose, xPos, yPos);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 获取充值卡密

		String cpsd = et_charge_cardPW.getText().toString();
		// Read once here for the recharge branch, undoing the star mask.
		if (cpsd.contains("*")) {
			cpsd = cardPassword;
		}

		switch (v.getId()) {
		case R.id.tv_pop_cancel:
			if (null != mBankCardPop && mBankCardPop.isShowing()) {
				mBankCardPop.dismiss();
			}
			break;
		case R.id.tv_confirm:

			// Confirm copies the typed number into tv_charge_phoneNum, which the "other" paths
			// read as the recharge number.
			if (TextUtils.isEmpty(et_charge_phoneNum.getText()))
				ToolsUtil.ShowToast_short(mContext, "请输入充值手机号");
			else {
				if (ToolsUtil.immIsActive(mContext)) {
					try {
						if (getCurrentFocus() != null) {
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(getParent()
											.getCurrentFocus().getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				tv_charge_phoneNum.setText(et_charge_phoneNum.getText());
			}

			break;
		// Opens ContactsActivity, telling it which page it came from.
		case R.id.btn_addcontacts:
			Intent intent_constacts = new Intent(mContext, ContactsActivity.class);
			intent_constacts.putExtra("page", "RechargeFeeActivity");
			startActivity(intent_constacts);
			break;
		case R.id.tv_orderInquiry:
			Intent intent = new Intent(mContext, MyOrderNewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		// Hides the keyboard, then picks the path from rechargeFlag and str_rechargeFlag: a card
		// password recharge or a bank order.
		case R.id.tv_recharge:

			if (ToolsUtil.immIsActive(mContext)) {
				if (getCurrentFocus() != null) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getParent()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}

			}
			// 筛选充值号码,自己为本机号码，他人为填写的号码
			if (rechargeFlag.equals("self")) {

				if (str_rechargeFlag.contains(strTitle_rechargeCard)) {
					cardRecharger(getSelfchargePhoneNumber(), cpsd);

					// The recharged number is recorded for the result only when a user is logged
					// in.
					if (!TextUtils.isEmpty((
							(MyApp) getApplicationContext()).getUserName()))
						userPhoneNbr = getSelfchargePhoneNumber();//自己充值手机为本机号
				} else {

					// The bank label text goes in as bankRecharger's bankId argument and is only
					// checked for being non-empty.
					bankRecharger(getSelfchargePhoneNumber(),
							"" + tv_bankname4choose.getText());
				}

			} else if (rechargeFlag.equals("other")) {

				String phonenumber = tv_charge_phoneNum.getText().toString();

				if (str_rechargeFlag.contains(strTitle_rechargeCard)) {
					// Rejects the placeholder text, then phoneNumberCheck validates the EditText
					// before the confirmed number is recharged.
					if (tv_chargeInfo.equals(phonenumber))
						ToolsUtil.ShowToast_short(mContext, tv_chargeInfo);
					else {
						if (phoneNumberCheck()) {
							cardRecharger(phonenumber, cpsd);
							userPhoneNbr = phonenumber;
						}
					}

				} else {

					if (tv_chargeInfo.equals(phonenumber))
						ToolsUtil.ShowToast_short(mContext, tv_chargeInfo);
					else
						bankRecharger(phonenumber,
								"" + tv_bankname4choose.getText());
				}
			}

			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Copies the static number into the field on each resume, so a value placed in phoneNum
		// before this screen returns fills the input.
		et_charge_phoneNum.setText(phoneNum);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.self_charge: // 自己

			// Shows the own number, or the placeholder text when not logged in, and hides the
			// other-number panel.
			rechargeFlag = "self"; //提交的充值手机号为当前手机号码
			tv_charge_phoneNum.setText(getSelfchargePhoneNumber());
			if (ToolsUtil.immIsActive(mContext)) {
				if (getCurrentFocus() != null) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getParent()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			ll_charge_other.setVisibility(View.GONE);
			break;
		case R.id.other_charge: // 他人

			// Shows the typed number, or placeholder text equal to tv_chargeInfo, which onClick
			// rejects until a number is confirmed.
			rechargeFlag = "other";
			if (TextUtils.isEmpty(et_charge_phoneNum.getText()))
				tv_charge_phoneNum.setText("请确认/输入充值手机号");
			else
				tv_charge_phoneNum.setText(et_charge_phoneNum.getText());

			if (ToolsUtil.immIsActive(mContext)) {
				if (getCurrentFocus() != null) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getParent()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

			ll_charge_other.setVisibility(View.VISIBLE);
			et_charge_phoneNum.requestFocus();
			break;

		}

	}

	@Override
	public void onCheckedChanged(PayRadioGroup group, int checkedId) {
		// checkedId is compared with each child index, which works because RECODE_GETBANKINFO
		// gives each option the id equal to its index.
		int radioButtonId = group.getCheckedRadioButtonId();
		PayRadioPurified rl = (PayRadioPurified) findViewById(radioButtonId);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (checkedId == i) {
				Drawable drawable = getResources()
						.getDrawable(R.drawable.choose);
				((PayRadioPurified) group.getChildAt(i))
						.setDrawablePayRadio(drawable);
			} else {

				Drawable drawable = getResources().getDrawable(
						R.drawable.unchoose);
				((PayRadioPurified) group.getChildAt(i))
						.setDrawablePayRadio(drawable);
			}

		}

		// bankId and str_rechargeFlag follow the chosen option; str_rechargeFlag decides the
		// recharge path in onClick.
		bankId = rl.getTextId();// 设置银行卡类型
		str_rechargeFlag = rl.getTextTitle();// 充值种类 充值卡---银行卡---支付宝---翼支付

		// 根据选择的充值方式切换界面
		if (rl.getTextTitle().contains(strTitle_bankCard)) {
			gv_chargePrice.setVisibility(View.VISIBLE);
			ll_charge_cardPW.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(choosedBankId)) {
				mBankChoose.setTextId(choosedBankId);
				bankId = choosedBankId;
			}
			if (!TextUtils.isEmpty(choosedBankImg)) {
				mBankChoose.setItemLogo(mContext, choosedBankImg);
			}
			if (!TextUtils.isEmpty(choosedBankName)) {
				mBankChoose.setItemLayoutView(true);

				mBankChoose.setItemOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showBankChooseView(mBankChoose);
					}
				});
			} else { // 默认的选择银行卡
				if (null != bankInfoAdvertItems && bankInfoAdvertItems.size() > 0) {
					bankId = bankInfoAdvertItems.get(0).getBankId();
					mBankChoose.setTextId(bankInfoAdvertItems.get(0)
							.getBankId());
					mBankChoose.setItemStr(bankInfoAdvertItems.get(0)
							.getBankName());
					mBankChoose.setItemLogo(mContext, bankInfoAdvertItems
							.get(0).getBankImg());
					mBankChoose.setItemLayoutView(true);

					mBankChoose.setItemOnClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showBankChooseView(mBankChoose);
						}
					});
				}
			}

			showBankChooseView(mBankChoose);
		} else if (rl.getTextTitle().contains(strTitle_rechargeCard)) {

			// Recharge card hides the price grid and shows the password row; every other option
			// shows the grid.
			gv_chargePrice.setVisibility(View.GONE);
			ll_charge_cardPW.setVisibility(View.VISIBLE);

		} else {
			gv_chargePrice.setVisibility(View.VISIBLE);
			ll_charge_cardPW.setVisibility(View.GONE);
		}

	}

	// 按金额升序排序的比较器
	Comparator comp = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			// Orders by paramDesc parsed as an int, so "30" comes before "100", where string order
			// would be the reverse; a non-numeric paramDesc throws NumberFormatException during
			// the sort.
			ParamQueryItems p1 = (ParamQueryItems) o1;
			ParamQueryItems p2 = (ParamQueryItems) o2;
			int flag = 0;
			if (Integer.parseInt(p1.getParamDesc()) < Integer.parseInt(p2
					.getParamDesc())) {
				flag = -1;
			} else if (Integer.parseInt(p1.getParamDesc()) == Integer
					.parseInt(p2.getParamDesc())) {
				flag = 0;
			} else if (Integer.parseInt(p1.getParamDesc()) > Integer
					.parseInt(p2.getParamDesc())) {
				flag = 1;
			}
			return flag;
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position indexes priceItems, the same list the adapter was built from; for example a
		// paramUrl of "100元" sets orderAmount to "100".
		if (priceItems != null && priceItems.size() > 0
				&& rechargeGridViewAdapter != null) {
			orderAmount = priceItems.get(position).getParamUrl()
					.replaceAll("元", ""); // 充值金额
			// Tells the adapter which position is selected so it redraws that cell as chosen.
			rechargeGridViewAdapter.setItem(position); // 选中的position值，颜色改变；
			rechargeGridViewAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
