/*
 * Shows an activity promotion screen: a header image, the invited-user count, rule text, a button
 * to claim card passwords, an invite-code form and a share button. Activity data comes either from
 * a Serializable intent extra read in onCreate or from a background fetch, and the UIUpdate
 * handler renders it on the main thread. Each network action (claim, invite submit, share,
 * recharge save, share record) runs on a new thread and reports back by sending a numbered message
 * to UIUpdate, whose what codes 0 to 6 pick the UI change. Claimed cards pile up in
 * cardPasswordList and are drawn by initItem. A row's button starts CardRechargeActivity for a
 * result, which onActivityResult turns into a message and, on success, a save request.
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
import android.view.View.OnClickListener;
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
import com.lanvadex.kefu.thread.AsyncImageLoader.ImageCallback;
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
 * 活动专区
 */
public class SALENEWActivity extends Activity implements OnClickListener {

    /**
     * Log tag passed to ULog in onCreate.
     */
    private static String TAG = "SALENEWActivity";

    /**
     * Shown while a claim request runs; messages 0 and 1 hide it again.
     */
    private ViewGroup cardPasswordLoading;

    private ImageView headImg;

    /**
     * Set from the intent extra in onCreate or replaced by the initData fetch, then read by
     * message 4 and by the invite-code click check; written on a worker thread and read on the
     * main thread.
     */
    private ActivityEnty activity;

    private ActivityProgressbar flowProgress;// 流量进度条

    private Context mContext;

    /**
     * Grows with each successful claim and is drawn by initItem, where a row button's id is its
     * index in this list.
     */
    private List<CardPasswrod> cardPasswordList = new ArrayList<CardPasswrod>();

    /**
     * Taken from the intent extra ACTIVITYID and sent with the claim, invite, share and
     * share-record requests.
     */
    private String activityID;

    private Button inviteSubmit;// 提交邀请码

    private EditText inviteCode;// 输入邀请码

    /**
     * Snapshot of the input taken on click, read later by the inviteSubmit worker thread.
     */
    private String code;// 提交的邀请码

    /**
     * Passed to every RequestRefreshUtil call; built in a field initializer on the main thread, so
     * it is bound to the main looper.
     */
    private Handler refreshHandler = new Handler();

    /**
     * Button of the card row tapped last; set in initItem's listener and restyled by messages 3
     * and 6.
     */
    private Button cardPasswordCharge;// 充值

    private Button cardPasswordGet;// 领取

    /**
     * Read from MyApp in onCreate and put back from the saved state after recreation.
     */
    private String token;// 登陆的令牌

    private Button inviteBtn;// 领邀请码

    /**
     * Text of the row tapped last; message 2 marks it as used.
     */
    private TextView cardPassword;

    private String url;

    private TextView inviteMsg;// 成功邀请新用户的人数

    private TextView timelabel;// 领取状态的描述

    private ViewGroup cardPasswordGroup;// 卡密布局

    /**
     * Result code from CardRechargeActivity: 0 cancelled, 1 success, 2 failure, and 2 is also the
     * default when the extra is absent.
     */
    private int rechargeResult;// 充值结果

    private TextView activityDetail;// 活动详情(规则)

    /**
     * Created on the main thread, so handleMessage runs there; worker threads post numbered
     * messages here because views may only be touched on the UI thread.
     */
    private Handler UIUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A claim returned a list, possibly empty: hide the spinner, lock the claim button and
            // draw the rows.
            if (msg.what == 0) {// 领取卡密成功
                cardPasswordLoading.setVisibility(View.GONE);
                cardPasswordGet.setBackgroundResource(R.drawable.sale_unused);
                cardPasswordGet.setEnabled(false);
                initItem();
            } else if (msg.what == 1) {// 领取卡密失败
                // The claim failed: hide the spinner and re-enable the button so the user can
                // retry.
                cardPasswordLoading.setVisibility(View.GONE);
                cardPasswordGet.setBackgroundResource(R.drawable.sale_get);
                cardPasswordGet.setEnabled(true);
            } else if (msg.what == 2) {// 充值成功
                // Duration 0 is Toast.LENGTH_SHORT, as in the other toasts here.
                Toast.makeText(mContext, "充值成功", 0).show();
                // Adds the used marker only once, so a second success for the same row leaves the
                // text as it is; e.g. "ABCDE****JKL" becomes "ABCDE****JKL(已使用)" and then stays
                // that way.
                cardPassword
                        .setText(cardPassword.getText().toString().contains("(已使用)") ? cardPassword
                                .getText().toString()
                                : cardPassword.getText().toString() + "(已使用)");
            } else if (msg.what == 3) {// 充值失败
                Toast.makeText(mContext, "充值失败", 0).show();
                // Restores the row's recharge look so it can be tried again.
                cardPasswordCharge.setBackgroundResource(R.drawable.sale_recharge);
            } else if (msg.what == 4) {
                // Activity data is ready: close the loading dialog opened in onCreate, then fill
                // in the image, count, button states and rules.
                PromptManager.closeLoddingDialog();
                headImgLoad();
                inviteMsg.setText(Html.fromHtml("您已成功邀请了" + "<font color=\"#FF8000\">"
                        + activity.getInvitedNum() + "</font>" + "位新用户"));
                // The claim button is enabled only when isRewardStart is "1"; any other value,
                // null included, locks it.
                if ("1".equals(activity.getIsRewardStart())) {
                    cardPasswordGet.setBackgroundResource(R.drawable.sale_get);
                    cardPasswordGet.setEnabled(true);
                    timelabel.setText(Html.fromHtml("<font color=\"#FF8000\">掌上服务发福利啦！</font>"));
                } else {
                    cardPasswordGet.setBackgroundResource(R.drawable.sale_unused);
                    cardPasswordGet.setEnabled(false);
                    timelabel.setText(Html
                            .fromHtml("<font color=\"#00000000\">精彩好礼等您来拿！</font>"));
                }
                // Invite submission is open only when isNew is "1".
                if ("1".equals(activity.getIsNew())) {
                    inviteSubmit.setEnabled(true);
                    inviteSubmit.setBackgroundResource(R.drawable.sale_invite);
                } else {
                    inviteSubmit.setEnabled(false);
                    inviteSubmit.setBackgroundResource(R.drawable.sale_unused);
                }
                // The rule text arrives as HTML and is rendered as such.
                activityDetail.setText(Html.fromHtml(activity.getActivityRule()));
            } else if (msg.what == 5) {
                // The invite was accepted: clear the input and lock submit so the code cannot be
                // sent again.
                inviteCode.setText("");
                inviteSubmit.setEnabled(false);
                inviteSubmit.setBackgroundResource(R.drawable.sale_unused);
            } else if (msg.what == 6) {
                // A cancelled recharge also restores the row button's look, like a failure.
                Toast.makeText(mContext, "充值取消", 0).show();
                cardPasswordCharge.setBackgroundResource(R.drawable.sale_recharge);
            }
        }
    };

    /**
     * Loads activity data on its own thread; the outcome reaches the UI only through message 4 or
     * toasts.
     */
    private Thread initData = new Thread(new Runnable() {
        public void run() {
            try {
                String result = RequestRefreshUtil.HttpGetRequest(url,
                        mContext, refreshHandler, 0, 1);
                JSONUtil<ActivityEnty> util = new JSONUtil<ActivityEnty>();
                // Replaces the activity field; the result is null when parsing fails.
                activity = (ActivityEnty) util.JsonStrToObject(result, ActivityEnty.class);
                if (activity != null) {
                    // Result codes are compared as strings: 200 posts message 4, 201 to 203 each
                    // show a specific toast, and any other code shows nothing.
                    if (("200").equals(activity.getResCode())) {
                        Message msg = UIUpdate.obtainMessage();
                        msg.what = 4;// 图片加载，成功领取卡密，邀请了N位新用户 , 按钮是否可用 ，活动详情的数据加载成功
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
                // The dialog is closed on every path, exceptions included.
                PromptManager.closeLoddingDialog();
            }
        };
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the same root view can be handed to CommonView.headView for
        // the title bar.
        View view = LayoutInflater.from(this).inflate(R.layout.sale,
                null);
        setContentView(view);

        CommonView.headView(this, view, "活动专区");

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        mContext = this;
        // Views must be looked up before any message 4 is handled, since the handler uses them.
        initView();

        // Stays open until message 4 or initData closes it.
        PromptManager.showLoddingDialog(mContext);

        activity = (ActivityEnty) getIntent()
                .getSerializableExtra("activity");
        activityID = getIntent().getStringExtra("ACTIVITYID");

        token = ((MyApp) getApplicationContext()).getToken();
        // Posting instead of calling directly defers the rendering until after onCreate returns,
        // still on the main thread.
        if (activity != null) {
            Message msg = UIUpdate.obtainMessage();
            msg.what = 4;// 图片加载，成功领取卡密，邀请了N位新用户 , 按钮是否可用 ，活动详情的数据加载成功
            UIUpdate.sendMessage(msg);
        }
        ULog.d(TAG, "---onCreate---");
    }

    /**
     * Finds the views and wires the three fixed buttons; row buttons made later get their own
     * listener in initItem.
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
        inviteSubmit.setOnClickListener(this);
        cardPasswordGet.setOnClickListener(this);
        inviteBtn.setOnClickListener(this);
    }

    /**
     * Inflates one row per entry in cardPasswordList and inserts it into cardPasswordGroup at
     * position i. Each row layout is expected to hold a header label as child 0, the text as child
     * 1 and the recharge button as child 2.
     */
    private void initItem() {
        LayoutInflater mInflater = null;
        for (int i = 0; i < cardPasswordList.size(); i++) {
            mInflater = LayoutInflater.from(mContext);
            final ViewGroup view = (ViewGroup) mInflater.inflate(
                    R.layout.sale_kami_item, null);
            // Only the first row shows its header label.
            if (i == 0) {
                ((TextView) ((ViewGroup) view).getChildAt(0))
                        .setVisibility(View.VISIBLE);
            }
            // Row text is the masked password, then the card sum in orange if present, then a used
            // marker when isUsed is "1"; e.g. name "ABCDEFGHIJKL", sum "30", used gives
            // "ABCDE****JKL 30 已使用".
            String username = cardPasswordHand(cardPasswordList.get(i)
                    .getCardName());
            username += cardPasswordList.get(i).getCardSum() == null ? ""
                    : " <font color=\"#FF8000\">"
                            + cardPasswordList.get(i).getCardSum() + "</font>";
            // The contains check keeps the marker from appearing twice.
            if ("1".equals(cardPasswordList.get(i).getIsUsed())
                    && !username.contains("已使用")) {
                username += " <font color=\"#FF8000\">已使用</font>";
            }
            ((TextView) ((ViewGroup) view).getChildAt(1)).setText(Html
                    .fromHtml(username));
            Button btn = ((Button) view.getChildAt(2));
            // The id now holds the list index, replacing the layout id, so the listener can find
            // the matching card.
            btn.setId(i);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof Button) {
                        // Remembers which row was tapped so the result messages can update that
                        // row.
                        cardPasswordCharge = (Button) v;
                        cardPassword = (TextView) ((ViewGroup) view)
                                .getChildAt(1);
                        Intent intent = new Intent();
                        intent.putExtra("rechargertype", "telephoneCharge");
                        // The unmasked password goes to the recharge screen; only the displayed
                        // text is masked.
                        intent.putExtra("cardPassword",
                                cardPasswordList.get(v.getId()).getCardPwd());
                        intent.putExtra("isFromSALE", true);
                        intent.setClass(mContext, CardRechargeActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 0);
                    }
                }
            });
            cardPasswordGroup.addView(view, i);
        }
    }

    /**
     * 加载头图
     */
    private void headImgLoad() {
        // Exceptions are caught and printed, so a bad image URL leaves the header as it was.
        try {
            AsyncImageLoader loader = new AsyncImageLoader();
            // If loadDrawable returns a drawable, it is applied at once below; otherwise the
            // callback applies it later. Both paths set full width and a height of element 1 of
            // DisplayUtil.getScreenSize divided by 5, e.g. 1280 gives 256 px.
            Drawable cacheImage = loader.loadDrawable(mContext,
                    activity.getTopImg(), headImg, new ImageCallback() {
                        public void imageLoaded(Drawable imageDrawable,
                                ImageView imageView, String imageUrl) {
                            // A null drawable keeps the old layout, but the background is still
                            // set to null.
                            if (imageDrawable != null) {
                                imageView
                                        .setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                                                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                                                DisplayUtil
                                                        .getScreenSize(mContext)[1] / 5));
                            }
                            imageView.setBackgroundDrawable(imageDrawable);
                        }
                    });
            if (cacheImage != null) {
                headImg.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                        DisplayUtil.getScreenSize(mContext)[1] / 5));
                headImg.setBackgroundDrawable(cacheImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理卡密，中间部分以****遮盖
     */
    private String cardPasswordHand(String cardPassword) {
        // Keeps all but the last 7 characters, writes **** and keeps the last 3, which hides the 4
        // in between; e.g. "ABCDEFGHIJKL" (12 characters) gives "ABCDE" + "****" + "JKL". Input
        // must be at least 7 characters long, otherwise substring throws, and a null argument
        // throws too.
        String str = cardPassword;
        int length = str.length();
        String subStrH = str.substring(0, length - 7);
        String subStrE = str.substring(length - 3, length);
        return subStrH + "****" + subStrE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only results for request code 0 that carry an intent; other results go straight
        // to the superclass.
        if (requestCode == 0 && data != null) {
            try {
                // A missing extra defaults to 2 and is handled as a failure.
                rechargeResult = data.getIntExtra("rechargeResult", 2);
                String password = data.getStringExtra("cardPassword");
                String userPhoneNbr = data.getStringExtra("userPhoneNbr");
                Message msg = UIUpdate.obtainMessage();
                switch (rechargeResult) {
                    case 0: {
                        msg.what = 6;// 充值取消
                        break;
                    }
                    case 1: {
                        msg.what = 2;// 充值成功
                        // The save request is sent only when both the phone number and the
                        // password came back non-empty.
                        if (!TextUtils.isEmpty(userPhoneNbr)
                                && !TextUtils.isEmpty(password)) {
                            rechargeSave(userPhoneNbr, password);
                        }
                        break;
                    }
                    case 2: {
                        msg.what = 3;// 充值失败
                        break;
                    }
                    default:
                        break;
                }
                // The message is sent once for every handled result, after the switch.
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
            // Shows the spinner and disables the button before the request starts, so it cannot be
            // tapped twice while running; message 0 or 1 ends this state.
            if (v.getId() == R.id.card_passwrod_get) {
                cardPasswordLoading.setVisibility(View.VISIBLE);
                cardPasswordGet.setEnabled(false);
                cardPasswordGet();
            } else if (v.getId() == R.id.invite_code_submit) {
                // isNew "0" means a code was already submitted; this check comes before the
                // empty-input check.
                if ("0".equals(activity.getIsNew())) {
                    Toast.makeText(mContext, "您已经提交过邀请码了，请不要再重复提要！", 0).show();
                } else if ("".equals(inviteCode.getText().toString().trim())) {
                    Toast.makeText(mContext, "邀请码不能为空！", 0).show();
                } else {
                    // The check above trims the input, but the stored code is the untrimmed text.
                    code = inviteCode.getText().toString();
                    inviteSubmit();
                }
            } else if (v.getId() == R.id.invite_btn) {
                // share() closes this dialog once its request returns.
                PromptManager.showLoddingDialog(mContext);
                share();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交邀请码
     */
    private void inviteSubmit() {
        // Each click starts a new thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Gives the worker a message queue for toasts made on it; Looper.loop in
                    // finally then keeps processing that queue until the looper is quit.
                    Looper.prepare();
                    // 拼装
                    String url = String
                            .format("http://api.activity.example:8004/ClientUniActivity/services/marketing/insertInviteCode"
                                    + "?reqParam={\"token\":\"%s\",\"activityId\":\"%s\",\"channel\":\"%s\",\"inviteCode\":\"%s\"}",
                                    token, activityID, ToolsUtil.getInstance()
                                            .getChannelId(SALENEWActivity.this),
                                    code);

                    String result = RequestRefreshUtil.HttpGetRequest(url,
                            mContext, refreshHandler, 0, 1);
                    JSONUtil<InviteCode> util = new JSONUtil<InviteCode>();
                    InviteCode inviteCode = (InviteCode) util.JsonStrToObject(result,
                            InviteCode.class);
                    if (inviteCode != null) {
                        // Handles result codes 200, 201, 202, 204, 205 and 206; any other code
                        // shows nothing.
                        if (("200").equals(inviteCode.getResCode())) {
                            ToolsUtil.ShowToast_short(mContext, "邀请码提交成功");
                            Message msg = UIUpdate.obtainMessage();
                            msg.what = 5;// 邀请码框内清空，提交按钮不可用
                            UIUpdate.sendMessage(msg);
                        } else if (("201").equals(inviteCode.getResCode())) {
                            ToolsUtil.ShowToast_short(mContext, "邀请码提交失败，请求参数错误");
                        } else if (("202").equals(inviteCode.getResCode())) {
                            ToolsUtil.ShowToast_short(mContext,
                                    "邀请码提交失败，会话失效，请重新登录");
                        } else if (("204").equals(inviteCode.getResCode())) {
                            ToolsUtil.ShowToast_short(mContext,
                                    "邀请码提交失败，老用户不能输入邀请码");
                        } else if (("205").equals(inviteCode.getResCode())) {
                            ToolsUtil.ShowToast_short(mContext, "邀请码提交失败，邀请码无效");
                        } else if (("206").equals(inviteCode.getResCode())) {
                            ToolsUtil.ShowToast_short(mContext,
                                    "邀请码提交失败，您已经成功提交过邀请码");
                        }
                    } else {
                        ToolsUtil.ShowToast_short(mContext, "请求异常，请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Looper.loop();
                }
            };
        }).start();
    }

    /**
     * 获取卡密
     */
    private void cardPasswordGet() {
        // The claim request runs on its own thread and ends by posting message 0 or 1.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Looper.prepare();
                    // 拼装
                    String url = String
                            .format("http://api.activity.example:8004/ClientUniActivity/services/marketing/getFlowCard"
                                    + "?reqParam={\"token\":\"%s\",\"activityId\":\"%s\"}",
                                    token, activityID);
                    String result = RequestRefreshUtil.HttpGetRequest(url,
                            mContext, refreshHandler, 0, 1);
                    // The shape of the response decides the outcome: a JSON object is an error
                    // that carries a reason, an array is the list of cards, and anything else,
                    // null included, counts as a failure.
                    if (result != null && result.startsWith("{")) {
                        if (result.contains("resCode")) {
                            JSONObject jsonObj = new JSONObject(result);
                            // getString throws if reason is absent, which leads to the catch block
                            // and message 1.
                            String reason = jsonObj.getString("reason");
                            if (!TextUtils.isEmpty(reason)) {
                                ToolsUtil.ShowToast_short(mContext, reason);
                                Message msg = UIUpdate.obtainMessage();
                                msg.what = 1;// 没领到，按钮还能接着领取！
                                UIUpdate.sendMessage(msg);
                            }
                        }
                    } else if (result != null && result.startsWith("[")) {
                        JSONUtil<CardPasswrod> util = new JSONUtil<CardPasswrod>();
                        List<CardPasswrod> cardPasswrods = util
                                .JsonStrToObjectList(result, CardPasswrod.class);
                        // An empty array still posts message 0, which locks the claim button.
                        if (cardPasswrods.size() == 0) {// 没有任何卡密
                            ToolsUtil.ShowToast_short(mContext,
                                    "未满足申领条件，详情参阅活动规则");
                        } else {
                            // New cards are added to the list, and existing entries are kept.
                            cardPasswordList.addAll(cardPasswrods);
                        }
                        Message msg = UIUpdate.obtainMessage();
                        msg.what = 0;// 领取成功，成功领到卡密，按钮不可用
                        UIUpdate.sendMessage(msg);
                    } else {
                        ToolsUtil.ShowToast_short(mContext, "卡密获取失败，数据异常请稍后再试");
                        Message msg = UIUpdate.obtainMessage();
                        msg.what = 1;// 没领到，按钮还能接着领取！
                        UIUpdate.sendMessage(msg);

                    }
                } catch (Exception e) {
                    // Any exception shows a toast and posts message 1, so the claim button works
                    // again.
                    e.printStackTrace();
                    ToolsUtil.ShowToast_short(mContext, "卡密获取失败，数据异常请稍后再试");
                    Message msg = UIUpdate.obtainMessage();
                    msg.what = 1;// 没领到，按钮还能接着领取！
                    UIUpdate.sendMessage(msg);
                } finally {
                    Looper.loop();
                }
            }
        }).start();
    }

    /**
     * 充值成功保存
     */
    private void rechargeSave(final String userPhoneNbr, final String password) {
        // The response is ignored, and errors are only printed.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 拼装
                    String url = String
                            .format("http://api.activity.example:8004/ClientUniActivity/services/marketing/updateFlowCard"
                                    + "?reqParam={\"token\":\"%s\",\"cardPwd\":\"%s\",\"rechargeNbr\":\"%s\"}",
                                    token, password, userPhoneNbr);

                    RequestRefreshUtil.HttpGetRequest(url, mContext,
                            refreshHandler, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }).start();
    }

    /**
     * 分享记录提交
     */
    private void shareSave() {
        // Records a share by POSTing a JSON body; shareWay and shareState are fixed strings.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String param = String
                            .format("{\"token\":\"%s\",\"channel\":\"%s\",\"shareWay\":\"%s\",\"shareState\":\"%s\",\"activityId\":\"%s\"}",
                                    token, ToolsUtil.getInstance().getChannelId(
                                            SALENEWActivity.this), "新浪微博", "1",
                                    activityID);

                    RequestRefreshUtil.HttpPostRequest("http://api.activity.example:8004/ClientUniActivity/services/marketing/shareAdd",
                            param, mContext, refreshHandler, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }).start();
    }

    /**
     * 分享领邀请码
     */
    private void share() {
        // Fetches the share text on a worker thread and opens the system share chooser on success.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Looper.prepare();
                    // 拼装
                    String url = String
                            .format("http://api.activity.example:8004/ClientUniActivity/services/marketing/sharePage"
                                    + "?reqParam={\"token\":\"%s\",\"channel\":\"%s\",\"activityId\":\"%s\"}",
                                    token, ToolsUtil.getInstance().getChannelId(
                                            SALENEWActivity.this), activityID);
                    String result = RequestRefreshUtil.HttpGetRequest(url,
                            mContext, refreshHandler, 0, 1);
                    JSONUtil<ActivityShare> util = new JSONUtil<ActivityShare>();
                    ActivityShare shareContent = (ActivityShare) util.JsonStrToObject(result,
                            ActivityShare.class);
                    // Closed before the result is checked, so it closes for any response that
                    // parsed.
                    PromptManager.closeLoddingDialog();
                    // On 200, the invite code is shared as plain text through the chooser, titled
                    // with the activity title.
                    if (("200").equals(shareContent.getResCode())) {
                        // 分享提示
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, "分享");
                        share.putExtra(Intent.EXTRA_TEXT,
                                shareContent.getInviteCode());
                        startActivity(Intent.createChooser(share, getTitle()));
                        // Recorded as soon as the chooser opens, whether or not the user finishes
                        // sharing.
                        shareSave();
                    } else if (("201").equals(shareContent.getResCode())) {
                        ToolsUtil.ShowToast_short(mContext, "分享内容获取失败，请求参数错误");
                    } else if (("202").equals(shareContent.getResCode())) {
                        ToolsUtil.ShowToast_short(mContext,
                                "分享内容获取失败，会话失效请重新登录");
                    } else {
                        ToolsUtil.ShowToast_short(mContext, "分享内容获取失败，系统异常请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Looper.loop();
                }
            }
        }).start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the token and GlobalVar.userName across activity recreation.
        outState.putString("token", token);
        outState.putString("userName", GlobalVar.userName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the values and puts the token back into MyApp so later requests use it.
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
