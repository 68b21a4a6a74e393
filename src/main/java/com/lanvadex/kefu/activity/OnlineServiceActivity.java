/*
 * Runs a text chat with a human agent. onCreate builds the list and a disabled send button, then
 * starts one worker thread. That thread calls connect and, if it succeeds, loops in pullMsg until
 * isRun turns false. Worker threads never touch views directly: they post MSG_* codes to mHandler,
 * which enables sending, shows system notes, appends agent messages or shows a toast on the UI
 * thread. connect fills clientId and imDatas, and sendMsg, pullMsg and onDestroy read them later.
 */
package com.lanvadex.kefu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.api.commond.ImCommand;
import com.api.view.ImapiDatas;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.OnlineServiceChatInfo;
import com.lanvadex.kefu.parse.XmlPullParserUtil;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服：通过 IM 接口（com.api）与人工客服聊天；im_content 为用户所在页面，接入时带给客服
 */
public class OnlineServiceActivity extends MyBaseActivity {

	private static final String TAG = "OnlineServiceActivity";
	private static final int MSG_INIT_OK = 1;
	private static final int MSG_INIT_FAIL = 2;
	private static final int MSG_RECEIVE = 3;
	private static final int MSG_SEND_FAIL = 4;
	private static final int IM_CONF_ID = 9;// 系统配置按照id=9配置

	private ImCommand imCommand = new ImCommand();
	private ImapiDatas imDatas;
	private String clientId = "";
	/**
	 * It is volatile so the polling thread sees the false that onDestroy writes on the main
	 * thread.
	 */
	private volatile boolean isRun = true;

	private ArrayAdapter<CharSequence> chatAdapter;
	private EditText et_msg;
	private Button btn_send;

	/**
	 * The Handler is created during activity construction on the main thread, so handleMessage
	 * runs on the UI thread and may update views.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT_OK:
				btn_send.setEnabled(true);
				addChat("系统", "已为您接入人工客服，请输入您要咨询的问题");
				break;
			case MSG_INIT_FAIL:
				addChat("系统", "接入在线客服失败：" + msg.obj);
				break;
			case MSG_RECEIVE:
				// obj is the list posted by pullMsg; each message body may carry HTML and is
				// rendered through showText.
				for (OnlineServiceChatInfo info : (List<OnlineServiceChatInfo>) msg.obj) {
					addChat("客服", showText(info.getsMsg()));
				}
				break;
			case MSG_SEND_FAIL:
				ToolsUtil.ShowToast_short(OnlineServiceActivity.this, "消息发送失败，请重试！");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.onlineservice, null);
		setContentView(view);
		CommonView.headView(this, view, "在线客服");
		chatAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1,
				new ArrayList<CharSequence>());
		((ListView) findViewById(R.id.lv_online_chat)).setAdapter(chatAdapter);
		et_msg = (EditText) findViewById(R.id.et_online_msg);
		btn_send = (Button) findViewById(R.id.btn_online_send);
		// Sending stays off until MSG_INIT_OK, so no message goes out before connect has set a
		// clientId.
		btn_send.setEnabled(false);
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMsg();
			}
		});
		final String imContent = getIntent().getStringExtra("im_content");
		// The extra defaults to true, so a JumpVisitorLogs is created unless the caller passes
		// false.
		if (getIntent().getBooleanExtra("isJumpVisitorLog", true)) {
			new JumpVisitorLogs(this, "007", null, null, "在线客服");
		}
		// This is called on the main thread before the worker starts, so it runs ahead of every
		// parse call in connect and pullMsg.
		XmlPullParserUtil.init();
		new Thread() {
			@Override
			public void run() {
				if (connect(imContent)) {
					pullMsg();
				}
			}
		}.start();
	}

	/** 身份认证并接入客服 */
	private boolean connect(String imContent) {
		try {
			imDatas = imCommand.readConf(IM_CONF_ID);
			StringBuilder xml = new StringBuilder("<imapp><command>");
			xml.append("<openid>").append(enc(GlobalVar.userName)).append("</openid>");
			xml.append("<cityid>").append(enc(GlobalVar.AreaCode)).append("</cityid>");
			if (!TextUtils.isEmpty(imContent)) {
				xml.append("<content>").append(enc(imContent)).append("</content>");
			}
			xml.append("</command></imapp>");
			String result = imCommand.init(xml.toString(), imDatas);
			ULog.d(TAG, "在线客服接入结果：" + result);
			// Only code 0 counts as success. Any other code posts the server's reason text, and
			// any exception posts a fixed message; both paths return false.
			if ("0".equals(XmlPullParserUtil.parse2Str(result, "code"))) {
				clientId = XmlPullParserUtil.parse2Str(result, "clientid");
				imDatas = imCommand.readConf(IM_CONF_ID);
				mHandler.sendEmptyMessage(MSG_INIT_OK);
				return true;
			}
			mHandler.obtainMessage(MSG_INIT_FAIL, XmlPullParserUtil.parse2Str(result, "reason")).sendToTarget();
		} catch (Exception e) {
			ULog.e(TAG, "在线客服接入异常：" + e);
			mHandler.obtainMessage(MSG_INIT_FAIL, "服务暂不可用，请稍后再试").sendToTarget();
		}
		return false;
	}

	/** 每3秒拉取一次客服发来的消息 */
	private void pullMsg() {
		while (isRun) {
			try {
				// The XML is built again on each pass, so stime reflects the current value of
				// XmlPullParserUtil.TIME.
				String xml = "<imapp><uak>" + enc(imDatas.getServer().getKey()) + "</uak><clientid>"
						+ enc(clientId) + "</clientid><stime>" + enc(XmlPullParserUtil.TIME)
						+ "</stime><pnum>10</pnum></imapp>";
				List<OnlineServiceChatInfo> list = XmlPullParserUtil.parseMsg(imCommand.pullmsg(xml, imDatas));
				// isRun is checked again after the call, so a result that arrives after onDestroy
				// is dropped; a null or empty list posts nothing.
				if (isRun && list != null && list.size() > 0) {
					mHandler.obtainMessage(MSG_RECEIVE, list).sendToTarget();
				}
			} catch (Exception e) {
				ULog.e(TAG, "拉取消息异常：" + e);
			}
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void sendMsg() {
		final String text = et_msg.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			ToolsUtil.ShowToast_short(this, "请输入您要咨询的问题");
			return;
		}
		// The text is shown in the list before sending and stays there even if the send fails.
		addChat("我", text);
		et_msg.setText("");
		new Thread() {
			@Override
			public void run() {
				// This runs on its own thread; any result whose code is not 0 raises
				// MSG_SEND_FAIL.
				String result = imCommand.send("<imapp><clientid>" + enc(clientId) + "</clientid><message>"
						+ enc(text) + "</message></imapp>", imDatas);
				if (!"0".equals(XmlPullParserUtil.parse2Str(result, "code"))) {
					mHandler.sendEmptyMessage(MSG_SEND_FAIL);
				}
			}
		}.start();
	}

	private void addChat(String name, CharSequence text) {
		chatAdapter.add(TextUtils.concat(name, "：", text));
	}

	/** 消息内容可含富文本标签 */
	private static CharSequence showText(String msg) {
		if (msg == null) {
			return "";
		}
		return Html.fromHtml(msg);
	}

	private static String enc(String s) {
		// htmlEncode escapes characters such as < and &, so user text cannot change the XML
		// structure built around it; null becomes empty.
		return s == null ? "" : TextUtils.htmlEncode(s);
	}

	/** 退出时结束会话 */
	@Override
	protected void onDestroy() {
		// The poll loop is stopped first. The close request goes out only if connect stored a
		// clientId, and it uses the XML and data captured here.
		isRun = false;
		if (!TextUtils.isEmpty(clientId)) {
			final String xml = "<imapp><clientid>" + enc(clientId) + "</clientid></imapp>";
			final ImapiDatas datas = imDatas;
			new Thread() {
				@Override
				public void run() {
					imCommand.close(xml, datas);
				}
			}.start();
		}
		super.onDestroy();
	}
}
