/*
 * Runs the recharge-card screen, which tops up either the signed-in number ("self") or another
 * number ("other"), with the card secret usually passed in by the launching Intent. The launch
 * extras set the title, the request URL and which result fields are shown, and the radio group
 * switches between the two number modes. Pressing recharge checks the input on the UI thread,
 * shows a loading dialog and starts a worker thread that sends the request and parses the JSON
 * reply into instance fields. The worker then posts a code to handler_CardRecharge, which closes
 * the dialog and shows a success dialog, a failure dialog or a toast. rechargeResult, cardPassword
 * and userPhoneNbr go back to the caller through setResult when the user presses back or confirms
 * a success.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 点卡充值（本机、他人）
 */
public class CardRechargeActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Request type handed to startThread; the worker's switch runs StartCardRecharger only for
     * this value.
     */
    private final static int MSG_TYPE_CARDRECHARGE = 8940000;

    private EditText et_phonenumber, et_phonenumber_affirm, et_cardpassword;
    private TextView tv_self_charge_phonenumber;
    private Button btn_recharger, btn_cardrecharger_cancle;
    private RadioGroup charge_radio_group;
    private RadioButton rb_self_charge, rb_other_charge;
    private LinearLayout ly_self_charge, layout_phonenumber, layout_phonenumber_affirm;

    /**
     * cardPassword holds the real card secret from the Intent, because the password field only
     * ever shows asterisks for it; userPhoneNbr is the number last sent for recharge and is
     * returned to the caller.
     */
    private String cardPassword, userPhoneNbr;
    private Context mContext;
    /**
     * Reply fields written by the worker thread in StartCardRecharger and read later on the UI
     * thread by the handler and the success dialog; none are reset between attempts.
     */
    private String vCInfoRsp = "", reason = "", rspHints = "", rspType = "", tel = "", voucherValue = "", rechargeFlowAmount = "", destinationEffectiveTime = "",
            destinationBalanceUnit = "", serviceResultCode = "";

    private final String TAG = "CardRechargeActivity";

    /**
     * Holds the RECHARGERTYPE extra, so it is null when the Intent lacks it; the code compares it
     * only through constant.equals(...), which stays null-safe.
     */
    private String rechargerType = "";//类型
    /**
     * Picks URL_GetCardRechargeNew instead of URL_GetCardRecharge in StartCardRecharger.
     */
    private boolean isFromSale = false;//是否是从优惠易买来，true是从优惠易买进入的本界面

    public static final String TELEPHONECHARGE = "telephoneCharge";//类型为充话费
    public static final String FLOWCHARGE = "flowCharge";//类型为充流量
    public static final String RECHARGERTYPE = "rechargertype";//充值类型

    //本机、他人充值flag
    private String rechargeFlag_self = "self";
    private String rechargeFlag_other = "other";
    /**
     * Starts in self mode to match rb_self_charge being checked in initViews.
     */
    private String rechargeFlag = rechargeFlag_self;
    /**
     * Placeholder used both as the displayed "own number" when no user name is stored and as a
     * sentinel: cardRecharger compares the number with it and refuses to send a request on a
     * match.
     */
    private String showDialogInfo = "未获取到本机号，请登录！";

    /**
     * Stays 0 until an attempt finishes: 1 after a success reply, 2 after any failure path in the
     * handler.
     */
    private int rechargeResult = 0;  //返回是否充值成功的标识  1:成功  2：失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and resizes the layout when it opens, so the buttons
        // stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = LayoutInflater.from(this).inflate(R.layout.cardrecharge, null);
        setContentView(view);
        mContext = this;

        //获得是否是从优惠易买来
        Intent intent = getIntent();
        // When the Intent is null, no header view is set up at all, and rechargerType and
        // isFromSale keep their defaults.
        if (intent != null) {
            isFromSale = intent.getBooleanExtra("isFromSALE", false);
            rechargerType = intent.getStringExtra(RECHARGERTYPE);
            // Any type other than flowCharge, null included, gets the phone-charge title.
            if (TELEPHONECHARGE.equals(rechargerType)) {
                CommonView.headView(this, view, "充话费");
            } else if (FLOWCHARGE.equals(rechargerType)) {
                CommonView.headView(this, view, "充流量");
            } else {
                CommonView.headView(this, view, "充话费");
            }
        }
        // 获取界面传过来的密码
        if (intent != null) {
            cardPassword = intent.getStringExtra("cardPassword");
            // Logs only whether a secret arrived, masked as asterisks, never the secret itself.
            ULog.d(TAG, "获取到的卡密：" + (TextUtils.isEmpty(cardPassword) ? "" : "******"));
        }
        GlobalVar.footer_index = 1;
        SurfingConstant.Cur_className = "CardRechargeActivity";
        CommonView.footView(this, view);

        // Order matters: initViews reads cardPassword, which must already be set above, and
        // initValues and initLinstener use the views that initViews finds.
        initViews();
        initValues();
        initLinstener();

        // Logs a visit for the initial self mode; switching modes later logs again from the radio
        // listener.
        ClickVisitorLog();
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {

        et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
        et_phonenumber_affirm = (EditText) findViewById(R.id.et_phonenumber_affirm);
        et_cardpassword = (EditText) findViewById(R.id.et_cardpassword);

        // Fills the field with one asterisk per character of the passed secret, so an 18-character
        // secret shows as 18 asterisks; later reads swap any text containing "*" back to
        // cardPassword.
        if (!TextUtils.isEmpty(cardPassword)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cardPassword.length(); i++) {
                sb.append("*");
            }
            et_cardpassword.setText(sb.toString());
        }

        btn_recharger = (Button) findViewById(R.id.btn_recharger);
        btn_cardrecharger_cancle = (Button) findViewById(R.id.btn_cardrecharger_cancle);

        //控制单选
        charge_radio_group = (RadioGroup) findViewById(R.id.charge_radio_group);
        rb_self_charge = (RadioButton) findViewById(R.id.self_charge);
        rb_other_charge = (RadioButton) findViewById(R.id.other_charge);
        // Checking self here before the listener is attached fires no listener, so the self layout
        // comes from the XML and initValues rather than from onCheckedChanged.
        rb_self_charge.setChecked(true);

        //显示本机号下方内容
        tv_self_charge_phonenumber = (TextView) findViewById(R.id.tv_self_charge_phonenumber);
        ly_self_charge = (LinearLayout) findViewById(R.id.ly_self_charge);
        layout_phonenumber = (LinearLayout) findViewById(R.id.layout_phonenumber);
        layout_phonenumber_affirm = (LinearLayout) findViewById(R.id.layout_phonenumber_affirm);
    }

    /**
     * 显示本机号
     */
    private void initValues() {
        // Shows the signed-in number, or the login prompt text if none is stored; the other-number
        // entry row starts hidden.
        tv_self_charge_phonenumber.setText(getSelfchargePhoneNumber());
        layout_phonenumber.setVisibility(View.GONE);
    }

    /**
     * 获取本机号
     */
    private String getSelfchargePhoneNumber() {
        // Reads the number from the application object each time, so a login made while this
        // screen is open is picked up on the next recharge.
        String phoneNum = ((MyApp) getApplicationContext()).getUserName();
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = showDialogInfo;
        }
        return phoneNum;
    }

    /**
     * 初始化监听器
     */
    private void initLinstener() {
        btn_recharger.setOnClickListener(this);
        btn_cardrecharger_cancle.setOnClickListener(this);
        // Switching modes updates rechargeFlag, which onClick and StartCardRecharger read, logs a
        // visit, hides the keyboard and toggles which number rows are visible.
        charge_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.self_charge) {
                    rechargeFlag = rechargeFlag_self;
                    ClickVisitorLog();
                    // Only the self branch wraps the keyboard hiding in try/catch; the other
                    // branch runs the same calls without it.
                    if (ToolsUtil.immIsActive(mContext)) {
                        try {
                            // 隐藏虚拟键盘
                            if (getCurrentFocus() != null) {
                                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    layout_phonenumber.setVisibility(View.GONE);
                    layout_phonenumber_affirm.setVisibility(View.GONE);
                    ly_self_charge.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.other_charge) {
                    // Other mode shows both number rows and focuses the first so the user can type
                    // at once.
                    rechargeFlag = rechargeFlag_other;
                    ClickVisitorLog();
                    if (ToolsUtil.immIsActive(mContext)) {
                        // 隐藏虚拟键盘
                        if (getCurrentFocus() != null) {
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    layout_phonenumber.setVisibility(View.VISIBLE);
                    layout_phonenumber_affirm.setVisibility(View.VISIBLE);
                    ly_self_charge.setVisibility(View.GONE);
                    et_phonenumber.requestFocus();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Masked text means the field was filled from the Intent, so the real secret is used; if
        // the user typed a new secret with no asterisks, the typed text is used instead.
        String cpsd = et_cardpassword.getText().toString();
        if (cpsd.contains("*")) {
            cpsd = cardPassword;
        }
        switch (v.getId()) {
            case R.id.btn_cardrecharger_cancle:
                if (ToolsUtil.immIsActive(mContext) && getCurrentFocus() != null) {
                    // 隐藏虚拟键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                CardRechargeActivity.this.finish();
                break;
            case R.id.btn_recharger:
                if (ToolsUtil.immIsActive(mContext) && getCurrentFocus() != null) {
                    // 隐藏虚拟键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Self mode skips phoneNumberCheck and goes straight to cardRecharger, which
                // applies its own sentinel and password checks.
                if (rechargeFlag.equals(rechargeFlag_self)) {
                    cardRecharger(getSelfchargePhoneNumber(), cpsd);
                    // userPhoneNbr is set after cardRecharger returns, even when a check there
                    // stopped the request.
                    userPhoneNbr = getSelfchargePhoneNumber();
                } else if (rechargeFlag.equals(rechargeFlag_other)) {
                    // In other mode, userPhoneNbr is updated only when every field check passes.
                    if (phoneNumberCheck()) {
                        String phonenumber = et_phonenumber.getText().toString();
                        userPhoneNbr = phonenumber;
                        cardRecharger(phonenumber, cpsd);
                    }
                }
                break;

        }
    }

    /**
     * 检查传过来的手机号码
     */
    private boolean phoneNumberCheck() {
        // Validates the other-mode fields in order and stops at the first failure with a toast:
        // both numbers present, at least 11 characters, accepted by isMobileCtNumber, identical,
        // and a non-empty secret.
        String phonenumber = et_phonenumber.getText().toString();
        String phonenumber_affirm = et_phonenumber_affirm.getText().toString();
        String cpsd = et_cardpassword.getText().toString();
        if (cpsd.contains("*")) {
            cpsd = cardPassword;
        }
        if (!TextUtils.isEmpty(phonenumber) && !TextUtils.isEmpty(phonenumber_affirm)) {
            // Only a minimum length is enforced here; any further format rules come from
            // isMobileCtNumber.
            if (phonenumber.length() < 11) {
                ToolsUtil.ShowToast_short(mContext, "手机号码不正确！");
            } else if (!ToolsUtil.getInstance().isMobileCtNumber(phonenumber)) {
                ToolsUtil.ShowToast_short(mContext, "输入的手机号码不是电信号码！");
            } else if (!phonenumber.equals(phonenumber_affirm)) {
                ToolsUtil.ShowToast_short(mContext, "两次输出的手机号码不一致，请重新输入！");
            } else if (TextUtils.isEmpty(cpsd)) {
                ToolsUtil.ShowToast_short(mContext, "充值卡密不能为空！");
            } else {
                return true;
            }
        } else {
            ToolsUtil.ShowToast_short(mContext, "手机号码不能为空！");
        }

        return false;
    }

    /**
     * 充值
     *
     * @param phonenumber
     * @param cardpassword
     */
    private void cardRecharger(String phonenumber, String cardpassword) {
        // Self mode with no stored login arrives here with the placeholder text as its number and
        // stops with that text as a toast.
        if (showDialogInfo.equals(phonenumber)) {
            ToolsUtil.ShowToast_short(mContext, showDialogInfo);
        } else {
            if (TextUtils.isEmpty(cardpassword)) {
                ToolsUtil.ShowToast_short(mContext, "充值卡密不能为空！");
            } else {
                // Secrets shorter than 18 characters are refused locally; for example, a
                // 16-character secret never reaches the network.
                if (cardpassword.length() < 18) {
                    ToolsUtil.ShowToast_short(mContext, "充值卡密不足18位！");
                } else {
                    // The loading dialog stays up until the handler receives a result code;
                    // onDestroy also closes it if the activity goes away first.
                    PromptManager.showLoddingDialog(mContext);
                    startThread(MSG_TYPE_CARDRECHARGE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that may still be open when the activity is destroyed during a
        // request.
        PromptManager.closeLoddingDialog();
    }

    /***********************************************定义接口返回结果界面更新提示信息标志******************************************************/
    private static final int RECODE_SUCCESS = 200;
    private static final int RECODE_FAILED = 1001;
    private static final int RECODE_1003 = 1003;
    private static final int RECODE_100001 = 100001;

    /**
     * Runs the request off the UI thread; the type chooses the job, and unknown types do nothing.
     */
    private void startThread(final int type) {
        new ThreadEx() {
            public void run() {
                super.run();
                switch (type) {
                    case MSG_TYPE_CARDRECHARGE:
                        StartCardRecharger();
                        break;
                    default:
                        break;
                }
            }
        }.start(type);
    }

    /**
     * 根据用于归集到的数据进行提交封装
     */
    private void StartCardRecharger() {

        // Re-reads the secret and number from the views on the worker thread with the same
        // asterisk substitution that onClick uses, so the values sent match what was validated.
        String mobile = "", cpsd = et_cardpassword.getText().toString();
        if (cpsd.contains("*")) {
            cpsd = cardPassword;
        }
        if (rechargeFlag.equals(rechargeFlag_self)) {
            mobile = getSelfchargePhoneNumber();
        } else if (rechargeFlag.equals(rechargeFlag_other)) {
            mobile = et_phonenumber.getText().toString();
        }

        // The same number, token and secret go both into the parameter map and into the URL
        // builder; GetPostRequestAutoRefreshUtil receives both.
        Map<String, Object> map = new HashMap<String, Object>();
        String token = ((MyApp) getApplicationContext()).getToken();
        map.put("clientNbr", mobile);
        map.put("token", token);
        map.put("cardPwd", cpsd);
        String url;
        if (isFromSale) {
            url = SurfingConstant.URL_GetCardRechargeNew(token, mobile, cpsd);
            ULog.d(TAG, "从活动详情进入充值界面调用该接口");
        } else {
            url = SurfingConstant.URL_GetCardRecharge(token, mobile, cpsd);
            ULog.d(TAG, "其他界面进入充值界面调用该接口");
        }
        String data = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map, mContext);
        ULog.i(TAG, "充值结果 --->  " + data);
        Message msg = new Message();
        // An empty or null reply goes straight to RECODE_1003, the busy/network toast.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Each key is read only if its name appears anywhere in the raw text; a key that
                // is missing leaves the field with its earlier value.
                if (data.contains("rspHints")) {
                    rspHints = jsonObject.getString("rspHints");
                }
                if (data.contains("rspType")) {
                    rspType = jsonObject.getString("rspType");
                }
                if (data.contains("vCInfoRsp")) {
                    vCInfoRsp = jsonObject.getString("vCInfoRsp");
                }

                // vCInfoRsp is itself a JSON string that is parsed a second time; the voucher,
                // unit, validity and flow fields come only from that inner object.
                if (!TextUtils.isEmpty(vCInfoRsp)) {
                    JSONObject vCInfoJson = new JSONObject(vCInfoRsp);
                    if (vCInfoRsp.contains("voucherValue")) {
                        voucherValue = vCInfoJson.getString("voucherValue");
                    }
                    if (vCInfoRsp.contains("serviceResultCode")) {
                        serviceResultCode = vCInfoJson.getString("serviceResultCode");
                    }
                    if (vCInfoRsp.contains("destinationEffectiveTime")) {
                        destinationEffectiveTime = vCInfoJson.getString("destinationEffectiveTime");
                    }
                    if (vCInfoRsp.contains("destinationBalanceUnit")) {
                        destinationBalanceUnit = vCInfoJson.getString("destinationBalanceUnit");
                    }

                    if (vCInfoRsp.contains("rechargeFlowAmount")) {
                        rechargeFlowAmount = vCInfoJson.getString("rechargeFlowAmount");
                    }

                }
                // 判断充值结果
                if (serviceResultCode.equals("0")) {
                    ULog.i(TAG, "---> 充值成功   ");
                    // A serviceResultCode of "0" counts as success whatever rspType says; the
                    // number is stored in tel for the success dialog, and 200 matches
                    // RECODE_SUCCESS.
                    tel = mobile;
                    handler_CardRecharge.sendEmptyMessage(200);
                } else {
                    // rspType "2" and "3" both become RECODE_FAILED carrying rspHints; arg1 keeps
                    // the type so the handler can pick the dialog image.
                    if (rspType.equals("2")) {
                        msg.what = RECODE_FAILED;
                        msg.arg1 = 2;
                        msg.obj = rspHints;
                        handler_CardRecharge.sendMessage(msg);
                    } else if (rspType.equals("3")) {
                        msg.what = RECODE_FAILED;
                        msg.arg1 = 3;
                        msg.obj = rspHints;
                        handler_CardRecharge.sendMessage(msg);
                    } else {
                        // A reply with neither a success code nor rspType 2 or 3 is treated like a
                        // failed request.
                        handler_CardRecharge.sendEmptyMessage(RECODE_1003);
                    }
                }
            } catch (JSONException e) {
                // Any JSON error, in the outer reply or in the inner vCInfoRsp string, falls back
                // to RECODE_1003.
                e.printStackTrace();
                handler_CardRecharge.sendEmptyMessage(RECODE_1003);
            }
        } else {
            handler_CardRecharge.sendEmptyMessage(RECODE_1003);
        }

    }

    // 卡密充值
    private Handler handler_CardRecharge = new Handler() {

        // Runs on the thread whose Looper was current when the activity was built, so the dialogs
        // and toasts below run there rather than on the worker thread.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each branch closes the loading dialog before anything else, so it is never left
                // open after a result.
                case RECODE_SUCCESS:// 充话费成功
                    PromptManager.closeLoddingDialog();
                    rechargeResult = 1;
                    // Skipping the dialog while finishing avoids showing a window for an activity
                    // that is already closing; rechargeResult is still recorded.
                    if (!isFinishing()) {
                        showRechargeSucessDialog();
                    }
                    break;
                case RECODE_FAILED:// 充话费失败
                    PromptManager.closeLoddingDialog();
                    rechargeResult = 2;
                    if (!isFinishing()) {
                        // Type 2 shows the normal image and anything else, in practice type 3,
                        // shows the failure image; msg.obj is the server hint text.
                        if (msg.arg1 == 2) {
                            showRechargeFailDialog(msg.obj.toString(), R.drawable.showimg_normal);
                        } else {
                            showRechargeFailDialog(msg.obj.toString(), R.drawable.showimg_failure);
                        }
                    }
                    break;
                case RECODE_100001:
                    PromptManager.closeLoddingDialog();
                    rechargeResult = 2;
                    ToolsUtil.ShowToast_short(mContext, "请输入正确的手机号！");
                    et_phonenumber.requestFocus();
                    break;
                case RECODE_1003:
                    PromptManager.closeLoddingDialog();
                    rechargeResult = 2;
                    // The toast tells a lost connection apart from a server-side problem by
                    // checking the network at the moment the message is handled.
                    if (Tools.isNetworkAvailable(mContext)) {
                        ToolsUtil.ShowToast_short(mContext, "系统繁忙，稍后再试！");
                    } else {
                        ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
                    }
                    break;
            }
        }

    };

    /**
     * 弹出充值成功的对话框
     */
    private void showRechargeSucessDialog() {
        View recharge_sucess = getLayoutInflater().inflate(R.layout.dialog_recharge_success, null);
        TextView tv_tel = (TextView) recharge_sucess.findViewById(R.id.tv_tel_number);
        TextView tv_charge_info = (TextView) recharge_sucess.findViewById(R.id.tv_charge_info);
        TextView tv_charge_amount = (TextView) recharge_sucess.findViewById(R.id.tv_charge_amount);
        TextView tv_validity = (TextView) recharge_sucess.findViewById(R.id.tv_validity);
        tv_tel.setText(tel);
        // The amount row appears only when the balance unit matches the screen type: unit "0" on a
        // phone-charge screen, unit "2" on a flow-charge screen; any other pairing hides both
        // amount views.
        if (destinationBalanceUnit.equals("0") && TELEPHONECHARGE.equals(rechargerType)) {//充话费
            if (!TextUtils.isEmpty(voucherValue)) {
                // The value is divided by 100 to give yuan; for example, "5000" shows as 50.0元.
                tv_charge_amount.setText(Double.parseDouble(voucherValue) / 100 + "元");
                tv_charge_info.setText("充值金额：");
            }
        } else if (destinationBalanceUnit.equals("2") && FLOWCHARGE.equals(rechargerType)) {//充流量
            if (!TextUtils.isEmpty(rechargeFlowAmount)) {
                DecimalFormat df = new DecimalFormat("#0.00");
                // The flow amount is divided by 1024 and printed with two decimals; for example,
                // "102400" shows as 100.00M.
                tv_charge_amount.setText(df.format(Float.parseFloat(rechargeFlowAmount) / 1024) + "M");
                tv_charge_info.setText("充值流量：");
            }
        } else {
            // If the types match but the amount field is empty, the views stay visible with their
            // layout text; they are hidden only in this branch.
            tv_charge_amount.setVisibility(View.GONE);
            tv_charge_info.setVisibility(View.GONE);
        }
        String effectiveTime = destinationEffectiveTime;
        // A value of eight or more characters is cut to its first eight and split 4/2/2 with dots;
        // anything shorter is shown unchanged.
        if (destinationEffectiveTime.length() >= 8) {
            destinationEffectiveTime = effectiveTime.substring(0, 4) + "." + effectiveTime.substring(4, 6) + "." + effectiveTime.substring(6, 8);
        }
        tv_validity.setText(destinationEffectiveTime);
        // Confirming a success returns RESULT_OK with rechargeResult 1, the secret and the number,
        // then closes this screen.
        SimpleBlueDialog blueDialog = new SimpleBlueDialog.Builder(mContext).setTitle("充值成功").setContentView(recharge_sucess)
                .setNeutralButton("确   认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("rechargeResult", rechargeResult);
                        intent.putExtra("cardPassword", cardPassword);
                        intent.putExtra("userPhoneNbr", userPhoneNbr);
                        setResult(RESULT_OK, intent);
                        dialog.dismiss();
                        CardRechargeActivity.this.finish();
                    }
                }).create();
        blueDialog.show();
    }

    /**
     * 弹出充值失败的对话框
     */
    private void showRechargeFailDialog(String text, int resId) {
        // Cancel closes the whole screen without setting a result; Confirm keeps the screen open
        // and clears the password field so the user can type a new secret.
        View fail_View = getLayoutInflater().inflate(R.layout.dialog_recharge_failure, null);
        ImageView img_content_failure = (ImageView) fail_View.findViewById(R.id.img_content_failure);
        TextView tv_content_failure = (TextView) fail_View.findViewById(R.id.tv_content_failure);
        img_content_failure.setImageResource(resId);
        tv_content_failure.setText(text);
        SimpleBlueDialog blueDialog = new SimpleBlueDialog.Builder(this).setTitle("充值失败").setContentView(fail_View)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        CardRechargeActivity.this.finish();
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After this clear the field has no asterisks, so the next attempt uses
                        // whatever the user types rather than cardPassword.
                        dialog.dismiss();
                        et_cardpassword.setText("");
                    }
                })
                .create();
        blueDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the same extras as the success dialog, with rechargeResult 0, 1 or 2
        // depending on how far the user got.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("rechargeResult", rechargeResult);
                intent.putExtra("cardPassword", cardPassword);
                intent.putExtra("userPhoneNbr", userPhoneNbr);
                setResult(RESULT_OK, intent);
                CardRechargeActivity.this.finish();
                break;
        }
        // The result is already set and finish called, so the default back handling that follows
        // only repeats the close.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A visit is logged only for the two known recharge types; a null or unknown type logs
     * nothing.
     */
    private void ClickVisitorLog() {
        // 访客日志
        if (TELEPHONECHARGE.equals(rechargerType)) {//话费充值
            new JumpVisitorLogs(mContext, "023", "1", null, "话费充值");
        } else if (FLOWCHARGE.equals(rechargerType)) {//流量充值
            new JumpVisitorLogs(mContext, "023", "2", null, "流量充值");
        }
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
