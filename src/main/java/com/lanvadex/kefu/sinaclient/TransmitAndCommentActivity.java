/*
 * Lets the user repost or comment on one Weibo post whose id, author screen name and mode
 * ("comment" or "transmit") arrive as intent extras. The mode string in tag drives both the tab
 * styling and which request the send button issues; tapping either tab rewrites tag and clears the
 * input. Sending builds an access token from the stored token, installs it on the shared Weibo
 * singleton and hands the request plus mHandler to WeiboUtil. Replies are shown as toasts. When no
 * token and no secret are stored, sending starts authorization instead of a request.
 */
package com.lanvadex.kefu.sinaclient;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.sina.AccessToken;
import com.lanvadex.kefu.sina.AuthoSharePreference_1;
import com.lanvadex.kefu.sina.Oauth2AccessTokenHeader;
import com.lanvadex.kefu.sina.Utility;
import com.lanvadex.kefu.sina.Weibo;
import com.lanvadex.kefu.util.AllAndroidMethod;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.MonitoringUtil;
import com.lanvadex.kefu.util.WeiboUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发和评论
 */
public class TransmitAndCommentActivity extends Activity {
	private Context mContext;// 上下文对象
	private String wbInfoId = "";// 发送微博信息的ID
	/**
	 * Holds "comment" or "transmit"; initData calls equals on it, so the "tag" extra must be
	 * present or onCreate throws a NullPointerException.
	 */
	private String tag = "";// 区分评论和转发
	private String userScreen_name = "";
	private EditText edtSendContent;// 发表微博的内容
	private CheckBox ckxIsChoose;// 是否同时评论给作者
	private TextView txtWeiboName;// 同时评论给作者
	private Button btnSendMsg;// 提交按钮
	private RelativeLayout rllayout1 = null;
	private RelativeLayout rllayout2 = null;
	private TextView texttitle, tvleft, tvright;
	private ImageView ivleft, ivright;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		View rootView = LayoutInflater.from(this).inflate(R.layout.transmitandcomment, null);
		setContentView(rootView);
		CommonView.headView(this, rootView, "微博客服");
		mContext = this;
		wbInfoId = getIntent().getStringExtra("wbInfoId");
		userScreen_name = getIntent().getStringExtra("userScreen_name");
		tag = getIntent().getStringExtra("tag");
		// Views must be found before initData styles them and initListener attaches handlers, so
		// this order is required.
		initFindViews();
		initData();
		initListener();
	}

	private void initFindViews() {
		rllayout1 = (RelativeLayout) findViewById(R.id.rllayout1);
		rllayout2 = (RelativeLayout) findViewById(R.id.rllayout2);
		tvleft = (TextView) findViewById(R.id.wbTextViewleft);
		tvright = (TextView) findViewById(R.id.wbTextViewright);
		ivleft = (ImageView) findViewById(R.id.wbImageViewleft);
		ivright = (ImageView) findViewById(R.id.wbImageViewright);
		btnSendMsg = (Button) findViewById(R.id.btnSendWbMsg);// 提交按钮
		edtSendContent = (EditText) findViewById(R.id.edtSendContent);// 发表内容
		txtWeiboName = (TextView) findViewById(R.id.txtWeiboName);// 同时评论给作者
		ckxIsChoose = (CheckBox) findViewById(R.id.ckxIsChoose);// 是否同时评论给作者
		texttitle = (TextView) findViewById(R.id.tv_title);// 顶部头标题
	}

	private void initData() {
		// 根据tag切换转发/评论选项卡样式
		if (tag.equals("comment")) {
			tvright.setTextColor(Color.parseColor("#0278bd"));
			ivright.setBackgroundResource(R.drawable.line_a);
			tvleft.setTextColor(Color.parseColor("#000000"));
			ivleft.setBackgroundResource(R.drawable.line_w);
		} else if (tag.equals("transmit")) {
			tvright.setTextColor(Color.parseColor("#000000"));
			ivright.setBackgroundResource(R.drawable.line_w);
			tvleft.setTextColor(Color.parseColor("#0278bd"));
			ivleft.setBackgroundResource(R.drawable.line_a);
		}
		// A missing "userScreen_name" extra shows up as the text "null" through string
		// concatenation.
		txtWeiboName.setText("同时评论给 " + userScreen_name);// 同时评论给作者
	}

	private void initListener() {

		rllayout1.setOnClickListener(new ItemOnclickListener());
		rllayout2.setOnClickListener(new ItemOnclickListener());
		btnSendMsg.setOnClickListener(new SendWBMsgListener());
	}

	private class ItemOnclickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			// rllayout1 selects transmit and rllayout2 selects comment, with the same styling as
			// initData; each switch also empties the input field.
			case R.id.rllayout1:
				tag = "transmit";
				edtSendContent.setText("");
				tvright.setTextColor(Color.parseColor("#000000"));
				ivright.setBackgroundResource(R.drawable.line_w);
				tvleft.setTextColor(Color.parseColor("#0278bd"));
				ivleft.setBackgroundResource(R.drawable.line_a);
				break;
			case R.id.rllayout2:
				tag = "comment";
				edtSendContent.setText("");
				tvright.setTextColor(Color.parseColor("#0278bd"));
				ivright.setBackgroundResource(R.drawable.line_a);
				tvleft.setTextColor(Color.parseColor("#000000"));
				ivleft.setBackgroundResource(R.drawable.line_w);
				break;
			}
		}
	}

	/**
	 * Created during field initialization on the main thread, so it handles messages there and may
	 * touch views. Cases 6 and 7 read the "resData" string: non-empty counts as success and clears
	 * the input, while empty or missing shows a failure toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6: // 转发结果
				String resData_transmit = msg.getData().getString("resData");
				if (!TextUtils.isEmpty(resData_transmit)) {
					Toast.makeText(mContext, "转发成功", 100).show();
					edtSendContent.setText("");
				} else {
					Toast.makeText(mContext, "转发失败", 100).show();
				}
				break;
			case 7: // 评论结果
				String resData_comment = msg.getData().getString("resData");
				if (!TextUtils.isEmpty(resData_comment)) {
					Toast.makeText(mContext, "评论成功", 100).show();
					edtSendContent.setText("");
				} else {
					Toast.makeText(mContext, "评论失败", 100).show();
				}
				break;
			default:
				break;
			}
		}
	};

	private class SendWBMsgListener implements View.OnClickListener {
		public void onClick(View v) {
			String sendwbMsg = edtSendContent.getText().toString();
			// 0不附带、1同时转发、2同时评论
			int type = 0;
			// In comment mode a checked box sets type 1, and empty text is refused with a toast
			// before any request is made.
			if (tag.equals("comment")) {// 评论
				if (ckxIsChoose.isChecked()) {
					// 同时转发到自己的微博
					type = 1;
				}
				if (TextUtils.isEmpty(sendwbMsg)) {
					Toast.makeText(mContext, "输入内容为空！", 100).show();
				} else {
					commentWeiboMsg(sendwbMsg, type);
				}
			} else if (tag.equals("transmit")) {// 转发
				// Transmit mode sends even when the text is empty; a checked box sets type 2.
				if (ckxIsChoose.isChecked()) {
					// 同时评论给作者
					type = 2;
				}
				transmitWeiboMsg(sendwbMsg, type);
			}
		}

		/**
		 * 转发微博
		 * 
		 * @param sendwbMsg
		 *            转发内容
		 * @param type
		 *            是否同时评论
		 */
		private void transmitWeiboMsg(String sendwbMsg, int type) {
			Weibo weibo = Weibo.getInstance();
			// Authorization starts only when token and secret are both empty; a stored token alone
			// is enough to go on to the request.
			if (TextUtils.isEmpty(AuthoSharePreference_1.getToken(mContext))
					&& TextUtils.isEmpty(AuthoSharePreference_1.getSecret(mContext))) {
				// 授权
				List<String> typeList = new ArrayList<String>();
				typeList.add("1");
				new AllAndroidMethod().bundlerWeibo(mContext, typeList);
			} else {
				// Installs the OAuth2 header and puts the stored token on the shared Weibo
				// singleton, which is the instance then passed to WeiboUtil.
				Utility.setAuthorization(new Oauth2AccessTokenHeader());
				String token = AuthoSharePreference_1.getToken(mContext);
				AccessToken accessToken = new AccessToken(token, "YOUR_APP_SECRET");
				weibo.setAccessToken(accessToken);
				Weibo.getInstance().setAccessToken(accessToken);
				WeiboUtil.transmitWeibo(mContext, weibo, weibo.getAccessToken().getToken(), wbInfoId, sendwbMsg, type,
						mHandler);
			}
		}

		/**
		 * 评论微博
		 * 
		 * @param sendwbMsg
		 *            评论内容
		 * @param type
		 *            是否同时转发
		 */
		private void commentWeiboMsg(String sendwbMsg, int type) {
			// Same flow as transmitWeiboMsg, ending in WeiboUtil.commentWeibo instead of
			// transmitWeibo.
			Weibo weibo = Weibo.getInstance();
			if (TextUtils.isEmpty(AuthoSharePreference_1.getToken(mContext))
					&& TextUtils.isEmpty(AuthoSharePreference_1.getSecret(mContext))) {
				// 授权
				List<String> typeList = new ArrayList<String>();
				typeList.add("1");
				new AllAndroidMethod().bundlerWeibo(mContext, typeList);
			} else {
				Utility.setAuthorization(new Oauth2AccessTokenHeader());
				String token = AuthoSharePreference_1.getToken(mContext);
				AccessToken accessToken = new AccessToken(token, "YOUR_APP_SECRET");
				weibo.setAccessToken(accessToken);
				Weibo.getInstance().setAccessToken(accessToken);
				WeiboUtil.commentWeibo(mContext, weibo, weibo.getAccessToken().getToken(), wbInfoId, sendwbMsg, type,
						mHandler);
			}
		}
	}

	/** 页面统计，添加第一个页面统计点 */
	@Override
	protected void onStart() {
		super.onStart();
		// Records the first page-statistics point under this class's full name on every start.
		MonitoringUtil.firstPoint(this, getClass().getName());// 添加第一个页面统计点
	}

	/** 页面统计 */
	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page-statistics entry under this class's full name on every resume.
		MonitoringUtil.addLog(this, getClass().getName(), "1", null);
	}

}
