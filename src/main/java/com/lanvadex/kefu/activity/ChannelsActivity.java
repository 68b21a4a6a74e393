/*
 * Screen listing customer-service channels. onCreate builds the header and footer, creates the
 * WeChat API object, wires the six channel views to onClick and logs the visit. onClick dispatches
 * by view id. The voice channel opens a VoiceDialog whose results come back to voiceHandler; the
 * handler fills the edit text and passes the recognized text, wrapped in a rawtext element, to
 * ToolsUtil for navigation.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.sina.AuthoSharePreference_1;
import com.lanvadex.kefu.sinaclient.SinaWebClientActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActivityTransferStation;
import com.lanvadex.kefu.util.AllAndroidMethod;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.VoiceDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系我们：客服频道（语音客服、在线客服、微博客服、邮件客服、易信客服、微信客服）
 */
public class ChannelsActivity extends MyBaseActivity implements View.OnClickListener {

	private static final String TAG = "ChannelsActivity";
	private Context mContext;
	private EditText et_voice;// 语音识别出的文字
	private IWXAPI iwxapi;

	/** 语音识别对话框的操作事件，由 VoiceDialog 实现 */
	public interface OnEventListener {
		boolean onStartListening();

		boolean onStopListening();

		boolean onCancel();
	}

	/** 语音识别结果：200 为识别出的文字，1001 为识别失败 */
	private Handler voiceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200 && !TextUtils.isEmpty((String) msg.obj)) {
				ULog.d(TAG, "语音识别结果：" + msg.obj);
				// A result that is only one character long becomes an empty string here.
				String text = ((String) msg.obj).substring(0, ((String) msg.obj).length() - 1);// 去掉识别结果末尾的标点，同 VoiceDialog
				// htmlEncode escapes markup characters in the text so it cannot break the rawtext
				// element.
				String xml = "<rawtext>" + TextUtils.htmlEncode(text) + "</rawtext>";
				et_voice.setText("");
				ToolsUtil.Voice2Str(et_voice, xml);
				ToolsUtil.getInstance().VoiceJump2Activity(mContext, xml);
			} else if (msg.what == 1001) {
				ToolsUtil.ShowToast_short(mContext, "语音识别失败，请稍后重试！");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Stores this screen's tag in a shared static field.
		SurfingConstant.Cur_className = TAG;
		View view = LayoutInflater.from(this).inflate(R.layout.channels, null);
		setContentView(view);
		CommonView.headView(this, view, "联系我们");
		CommonView.footView(this, view);
		et_voice = (EditText) findViewById(R.id.et_channel_voice);
		iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// Each id here has a matching case in onClick.
		int[] ids = { R.id.tv_channel_voice, R.id.tv_channel_online, R.id.tv_channel_weibo,
				R.id.tv_channel_email, R.id.tv_channel_yixin, R.id.tv_channel_wechat };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// Logs the visit to this screen under code "030".
		new JumpVisitorLogs(mContext, "030", null, null, "联系我们");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_channel_voice:// 语音客服
			// voiceHandler receives the recognition results as message 200 (text) or 1001
			// (failure).
			new VoiceDialog(mContext, android.R.style.Theme_Dialog, null, voiceHandler).show();
			break;
		case R.id.tv_channel_online:// 在线客服
			new ActivityTransferStation(mContext).onlineService();
			break;
		case R.id.tv_channel_email:// 邮件客服
			ToolsUtil.Call189Email(mContext);
			break;
		case R.id.tv_channel_weibo:// 微博客服，未授权时先授权
			// Authorization starts only when both the token and the secret are empty; if either is
			// stored, the web client opens.
			if (TextUtils.isEmpty(AuthoSharePreference_1.getToken(mContext))
					&& TextUtils.isEmpty(AuthoSharePreference_1.getSecret(mContext))) {
				List<String> types = new ArrayList<String>();
				types.add("1");
				new AllAndroidMethod().bundlerWeibo(mContext, types);
			} else {
				Intent intent = new Intent(mContext, SinaWebClientActivity.class);
				// CLEAR_TOP reuses an existing SinaWebClientActivity in the task and removes the
				// activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case R.id.tv_channel_yixin:// 易信客服
			// Launches the Yixin app by package and activity name, then logs the jump with code
			// 26.
			ToolsUtil.getInstance().CallApk8ActName(mContext, getString(R.string.packageName_yixin),
					getString(R.string.actName_yixin), "易信");
			new JumpVisitorLogs(mContext, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 26);
			break;
		case R.id.tv_channel_wechat:// 微信客服
			// openWXApp returns false when WeChat cannot be opened, which is reported as not
			// installed.
			if (!iwxapi.openWXApp()) {
				ToolsUtil.ShowToast_short(mContext, "您还未安装微信");
			}
			break;
		}
	}
}
