/*
 * Lets a user reset their account password by first requesting a verification code for a phone
 * number and then submitting that code with a new numeric password. Button clicks start worker
 * threads that post to the server and report back through handler_ResetPwd as message codes. The
 * handler runs on the UI thread, where it updates the views, shows toasts or result dialogs, and
 * starts the countdown runnable. The countdown handler and runnable are shared fields, so the
 * handler and onDestroy can cancel the countdown. onCreate must build the views before the
 * listeners and the countdown runnable use them.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Login;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码重置
 */
public class PasswordResetActivity extends Activity implements View.OnClickListener {
	private EditText et_phonenumber;// 手机号码
	private EditText et_authcode;// 验证码
	private EditText et_newpassword;// 新密码
	private EditText et_newpassword2;// 校验新密码
	private Button btn_authcode;// 获取验证码
	private Button btn_commit;// 提交
	private Context mContext;
	private static String TAG = "PasswordResetActivity";// 打印Log用到的TAG
	/**
	 * Flow types passed to startThread to pick which request the worker thread sends.
	 */
	private static final int MSG_TYPE_RESETPWD = 8940001;// 密码重置
	private static final int MSG_TYPE_GETRANDCODE = 8940000;// 获取随机验证码
	/**
	 * Message codes read by handler_ResetPwd, along with 1000 to 1003 and 10000.
	 */
	private static final int RECODE_FAILED = -500;// 请求失败
	private static final Handler handler_CardRecharge = null;
	private static final int RECODE_SUCCESS = 200;// 请求成功
	private static final int MOBILE_ISEMPTY = -1;// 号码为空
	private static final int MOBILE_NOTCTNUM = -2;// 非电信号码
	/**
	 * Created in initCountDownOpt; used to post mRunnable once per second while the code button is
	 * locked.
	 */
	private Handler countDown_handler;
	private Runnable mRunnable;
	/**
	 * Seconds left on the code button; countTime is the value it restarts from after each
	 * countdown ends.
	 */
	private int curTime = 180;
	private int countTime = 180;
	/**
	 * Held in fields, not locals, so they keep the last parsed rspHints and rspType between
	 * ResetPwd calls.
	 */
	private String rspHints = "";
	private String rspType = "";
	/**
	 * 消息机制
	 */
	private Handler handler_ResetPwd = new Handler() {
		// Created with the no-argument Handler constructor while the activity is built on the main
		// thread, so worker threads can send messages here and the view changes happen on the UI
		// thread.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// arg1 2 means the server returned rspType "2" and shows the normal image; any other
			// arg1 (3) shows the failure image. When encryption fails, obj is null, so no dialog
			// appears and only the loading dialog closes.
			case RECODE_FAILED:
				PromptManager.closeLoddingDialog();
				if (msg.obj != null) {
					if (msg.arg1 == 2) {
						showResetFailureDialog(msg.obj.toString(),
								R.drawable.showimg_normal);
					} else {
						showResetFailureDialog(msg.obj.toString(),
								R.drawable.showimg_failure);
					}
				}
				// Re-enables the code button that onClick disabled before sending the code
				// request.
				btn_authcode.setClickable(true);
				break;
			case RECODE_SUCCESS:
				PromptManager.closeLoddingDialog();
				if (msg.obj != null) {
					showResetSucessDialog(msg.obj.toString());
				}
				// Stops the countdown after a successful reset, since the success dialog closes
				// the screen.
				if (countDown_handler != null && mRunnable != null) {
					countDown_handler.removeCallbacks(mRunnable);
				}
				break;
			case MOBILE_ISEMPTY:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext, "手机号码不能为空！");
				break;
			case 10000:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext, "请输入正确的手机号！");
				et_phonenumber.requestFocus();
				break;
			case 1001:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext, "验证码错误！");
				break;
			case 1002:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext, "验证码获取失败，请稍后再试！");
				// Restores the button's label, colour and background to the idle look set before
				// the request.
				btn_authcode.setClickable(true);
				btn_authcode.setText("获取验证码");
				btn_authcode.setTextColor(Color.parseColor("#ffffff"));
				btn_authcode.setBackgroundResource(R.drawable.tweetcommit_bg);
				break;
			case 1000:
				ULog.d("devtester", "处理返回结果");
				PromptManager.closeLoddingDialog();
				// A code was sent, so the countdown starts at once; the first tick runs on the
				// next loop pass.
				countDown_handler.post(mRunnable);
				break;
			case 1003:
				PromptManager.closeLoddingDialog();
				// Code 1003 covers both an empty response and unparsable JSON; network state picks
				// which toast is shown.
				if (Tools.isNetworkAvailable(mContext)) {
					ToolsUtil.ShowToast_short(mContext, "系统繁忙，稍后再试！");
				} else {
					ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes the window for the soft keyboard and keeps it hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View view = LayoutInflater.from(PasswordResetActivity.this).inflate(
				R.layout.password_reset, null);
		setContentView(view);
		mContext = PasswordResetActivity.this;
		// Logs the visit unless the caller passed the extra as false; a missing extra defaults to
		// true.
		if (getIntent().getBooleanExtra("isJumpVisitorLog", true)){
			new JumpVisitorLogs(mContext,"http://service.example:8004/clientuni/services/ClientAction/PostJump",25);
		}
		CommonView.headView(PasswordResetActivity.this, view, "密码重置");
		// Records this screen's tag in a shared static field.
		SurfingConstant.Cur_className = TAG;
		initViews();
		initValues();
		initLinstener();
		// Must run after initViews because the runnable changes btn_authcode.
		initCountDownOpt();
	}
	/**
	 * 初始化View
	 */
	private void initViews() {
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_authcode = (EditText) findViewById(R.id.et_authcode);
		et_newpassword = (EditText) findViewById(R.id.et_newpassword);
		et_newpassword2 = (EditText) findViewById(R.id.et_newpassword2);
		btn_authcode = (Button) findViewById(R.id.btn_authcode);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		// Prefills the phone field with the app's stored user name and puts the cursor at its end.
		et_phonenumber.setText(((MyApp)getApplicationContext()).getUserName());
		et_phonenumber.setSelection(et_phonenumber.getText().length());
	}

	/**
	 * 初始化值
	 */
	private void initValues() {
	}

	/**
	 * 初始化事件监听
	 */
	private void initLinstener() {
		btn_authcode.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		// All four fields share one listener that swaps hints on focus.
		et_phonenumber.setOnFocusChangeListener(onFocusChangeListener);
		et_authcode.setOnFocusChangeListener(onFocusChangeListener);
		et_newpassword.setOnFocusChangeListener(onFocusChangeListener);
		et_newpassword2.setOnFocusChangeListener(onFocusChangeListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_authcode:
			// The loading dialog opens before validation, so every exit path below has to close it
			// through the handler.
			PromptManager.showLoddingDialog(mContext);
			if (TextUtils.isEmpty(et_phonenumber.getText().toString())) {
				handler_ResetPwd.sendEmptyMessage(MOBILE_ISEMPTY);
			} else {
				// Disables and greys the button before the request so repeated taps cannot start
				// more requests; it is enabled again by message 1002, RECODE_FAILED, or the end of
				// the countdown.
				btn_authcode.setClickable(false);
				btn_authcode.setText("获取验证码");
				btn_authcode.setTextColor(Color.parseColor("#50000000"));
				btn_authcode
						.setBackgroundResource(R.drawable.resetpassword_btnbg_off);
				new JumpVisitorLogs(mContext, "024",
						"1", null, "获取验证码");
				startThread(MSG_TYPE_GETRANDCODE);
				
			}

			break;
		case R.id.btn_commit:
			PromptManager.showLoddingDialog(mContext);
			// phoneNumberCheck closes the loading dialog itself when input is rejected.
			if (phoneNumberCheck()) {
				startThread(MSG_TYPE_RESETPWD);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 在子线程中执行对应的请求
	 */
	private void startThread(int flowType) {
		// Copies the parameter into a final local so the anonymous thread class can read it.
		final int type = flowType;
		new ThreadEx() {
			public void run() {
				
				super.run();
				switch (type) {
				case MSG_TYPE_GETRANDCODE:
					GetRandCode();
					ULog.d("devtester", "调用接口");
					break;
				case MSG_TYPE_RESETPWD:
					ResetPwd();
					break;

				default:
					break;
				}
			}
		}.start(type);
		
	}

	/**
	 * 密码重置
	 */
	private void ResetPwd() {
		String mobile = et_phonenumber.getText().toString();
		String key = et_authcode.getText().toString();
		String password = et_newpassword.getText().toString();
		// If encryption throws, RECODE_FAILED with arg1 3 and no text is sent, so the request is
		// skipped and no dialog appears.
		try {
			mobile = DES3.encrypt(mobile, "", "");
			password = DES3.encrypt(password, "", "");
		} catch (Exception e) {
			Message message = new Message();
			message.what = RECODE_FAILED;
			message.arg1 = 3;
			handler_ResetPwd.sendMessage(message);
			return;
		}
		// The pattern gives a 17-character timestamp down to milliseconds.
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		// The sign string joins the key=value pairs with no separators, using the encrypted mobile
		// and password and the plain code, e.g. "mobile=" + enc + "key=1234password=" + enc2 +
		// "reqTime=" + reqTime.
		String sign = "mobile=" + mobile + "key=" + key + "password="
				+ password + "reqTime=" + reqTime;
		String jsonPamas = SurfingConstant.getParam_resetPwd(mobile, key,
				password, reqTime, sign);
		String json = GetPostRequestAutoRefreshUtil.HttpPostRequest(
				"http://service.example:8004/clientuni/services/user/resetPwd2", jsonPamas, mContext);
		ULog.i(TAG, "http密码重置--->  " + json);
		Message message = new Message();
		// A null or empty reply is sent as code 1003, like a parse error.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// The string checks skip getString for missing keys, which would otherwise throw
				// JSONException.
				if(json.contains("rspHints")){
					rspHints = jsonObject.getString("rspHints");
				}
				if(json.contains("rspType")){
					rspType = jsonObject.getString("rspType");
				}
				// rspType "1" means success, and "2" and "3" are failures that differ only in the
				// dialog image; no message is sent for other values.
				if(rspType.equals("1")){
					message.what = RECODE_SUCCESS;
					message.obj = rspHints;
					handler_ResetPwd.sendMessage(message);
				}else if(rspType.equals("2")){
					message.what = RECODE_FAILED;
					message.arg1 = 2;
					message.obj = rspHints;
					handler_ResetPwd.sendMessage(message);
				}else if(rspType.equals("3")){
					message.what = RECODE_FAILED;
					message.arg1 = 3;
					message.obj = rspHints;
					handler_ResetPwd.sendMessage(message);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				message.what = 1003;//系统繁忙，稍后再试
				handler_ResetPwd.sendMessage(message);
			}
		} else {
			message.what = 1003;//系统繁忙，稍后再试
			handler_ResetPwd.sendMessage(message);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PromptManager.closeLoddingDialog();
		// Cancels any pending countdown tick so the runnable does not change the button after the
		// activity is destroyed.
		if (countDown_handler != null && mRunnable != null) {
			countDown_handler.removeCallbacks(mRunnable);
		}
	}
	private void initCountDownOpt() {
		PromptManager.closeLoddingDialog();
		// The Handler is built on the UI thread, so postDelayed runs each tick there; the runnable
		// is only defined here and first posted on message 1000.
		countDown_handler = new Handler();
		mRunnable = new Runnable() {
			@Override
			public void run() {
				// Each tick lowers curTime by one and shows it: starting from 180, the first run
				// shows (179), and the 180th run, about 179 s later, reaches 0.
				if (curTime <= countTime) {
					--curTime;
					btn_authcode.setClickable(false);
					btn_authcode.setText("重新获取(" + curTime + ")");
					btn_authcode.setTextColor(Color.parseColor("#50000000"));
					btn_authcode
							.setBackgroundResource(R.drawable.resetpassword_btnbg_off);
				}
				// At zero the button is enabled again and curTime resets to 180 for the next
				// request; no new tick is posted, which ends the loop.
				if (curTime == 0) {
					btn_authcode.setClickable(true);
					btn_authcode.setText("重新获取");
					btn_authcode.setTextColor(Color.parseColor("#ffffff"));
					btn_authcode
							.setBackgroundResource(R.drawable.resetpassword_btnbg);
					curTime = countTime;
				} else {
					countDown_handler.postDelayed(this, 1000);
				}
			}
		};
	}

	/**
	 * 获取随机密码
	 */
	private void GetRandCode() {
		// The phone number is sent unencrypted here, unlike in ResetPwd.
		String mobile = et_phonenumber.getText().toString();
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String sign = "mobile=" + mobile + "reqTime=" + reqTime;
		String jsonPamas = SurfingConstant.getParam_randCode(mobile, reqTime,
				sign);
		String json = GetPostRequestAutoRefreshUtil.HttpPostRequest(
				"http://service.example:8004/clientuni/services/user/randCode", jsonPamas, mContext);
		ULog.i(TAG, "jsonPamas--->  " + jsonPamas);
		ULog.i(TAG, "http获取随机密码--->  " + json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONUtil<Login> tool = new JSONUtil<Login>();
				Login mLogin = tool.JsonStrToObject(json, Login.class);
				String resCode = mLogin.getResCode();
				String reason = mLogin.getReason();
				String resTime = mLogin.getResTime();
				// Success needs both resCode "200" and reason "success"; anything else, a parse
				// exception, or an empty reply sends 1002.
				if (resCode.equals("200") && reason.equals("success")) {
					ULog.i(TAG, "操作结果--->  " + reason + "  时间--->  "
							+ resTime);
					ULog.d("devtester", "返回结果");
					handler_ResetPwd.sendEmptyMessage(1000);
				} else {
					handler_ResetPwd.sendEmptyMessage(1002);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler_ResetPwd.sendEmptyMessage(1002);
			}
		} else {
			handler_ResetPwd.sendEmptyMessage(1002);
		}
	}

	/**
	 * 校验用户输入数据
	 * 
	 * @return  true:合法的
	 */
	private boolean phoneNumberCheck() {
		String phonenumber = et_phonenumber.getText().toString();
		String key = et_authcode.getText().toString();
		String newpassword = et_newpassword.getText().toString();
		String newpassword2 = et_newpassword2.getText().toString();

		// Checks run in order and only the first failure is reported; each failure closes the
		// loading dialog opened in onClick.
		boolean valid = false;// 判断结果
		if (TextUtils.isEmpty(phonenumber)) {
			ToolsUtil.ShowToast_short(mContext, "手机号码不能为空！");
			PromptManager.closeLoddingDialog();
		} else if (TextUtils.isEmpty(key)) {
			ToolsUtil.ShowToast_short(mContext, "验证码不能为空！");
			PromptManager.closeLoddingDialog();
		} else if (TextUtils.isEmpty(newpassword)
				|| TextUtils.isEmpty(newpassword2)) {
			ToolsUtil.ShowToast_short(mContext, "密码不能为空！");
			PromptManager.closeLoddingDialog();
		} else if (newpassword.length() < 6) {
			ToolsUtil.ShowToast_short(mContext, "密码不足6位！");
			PromptManager.closeLoddingDialog();
		} else if (!ToolsUtil.isNumeric(newpassword)) {
			ToolsUtil.ShowToast_short(mContext, "密码只能为6位纯数字！");
			PromptManager.closeLoddingDialog();
		} else if (ToolsUtil.isOrderNumeric_(newpassword)
				|| ToolsUtil.isOrderNumeric(newpassword)
				|| ToolsUtil.equalStr(newpassword)) {
			// The three ToolsUtil checks reject passwords they judge too simple.
			ToolsUtil.ShowToast_short(mContext, "密码过于简单！");
			PromptManager.closeLoddingDialog();
		} else if (!newpassword.equals(newpassword2)) {
			// On a mismatch only the confirmation field is cleared, so the user retypes just that
			// one.
			ToolsUtil.ShowToast_short(mContext, "两次输入的密码不一致，请重新输入！");
			PromptManager.closeLoddingDialog();
			et_newpassword2.setText("");
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * When a field gains focus, its hint becomes a single space so the prompt text vanishes; when
	 * it loses focus, the field's prompt returns.
	 */
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.et_phonenumber:
				if (hasFocus) {
					((EditText) v).setHint(" ");
				} else {
					((EditText) v).setHint("请输入手机号");
				}
				break;
			case R.id.et_authcode:
				if (hasFocus) {
					((EditText) v).setHint(" ");
				} else {
					((EditText) v).setHint("请输入验证码");
				}
				break;
			case R.id.et_newpassword:
				if (hasFocus) {
					((EditText) v).setHint(" ");
				} else {
					((EditText) v).setHint("请输入新密码");
				}
				break;
			case R.id.et_newpassword2:
				if (hasFocus == true) {
					((EditText) v).setHint(" ");
				} else {
					((EditText) v).setHint("请再次输入新密码");
				}
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * Uses the failure dialog layout but sets the success image and server text; confirming closes
	 * the dialog and the activity.
	 */
	private void showResetSucessDialog(String content) {
		View recharge_sucess = getLayoutInflater().inflate(R.layout.dialog_recharge_failure, null);
		ImageView img_content_failure = (ImageView) recharge_sucess.findViewById(R.id.img_content_failure);
		TextView tv_content_failure = (TextView) recharge_sucess.findViewById(R.id.tv_content_failure);
		img_content_failure.setImageResource(R.drawable.showimg_success);
		tv_content_failure.setText(content);
		
		SimpleBlueDialog blueDialog = new SimpleBlueDialog.Builder(mContext).setTitle("密码重置成功")
				.setContentView(recharge_sucess)
				.setNeutralButton("确   认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).create();
		blueDialog.show();
	}
	/**
	 * imgResource is chosen by the handler from arg1. Cancel leaves the screen, while Confirm
	 * keeps the screen open for another try.
	 */
	private void showResetFailureDialog(String content,int imgResource) {
		View fail_View = getLayoutInflater().inflate(R.layout.dialog_recharge_failure, null);
		ImageView img_content_failure = (ImageView) fail_View.findViewById(R.id.img_content_failure);
		TextView tv_content_failure = (TextView) fail_View.findViewById(R.id.tv_content_failure);
		img_content_failure.setImageResource(imgResource);
		tv_content_failure.setText(content);
		
		SimpleBlueDialog blueDialog = new SimpleBlueDialog.Builder(mContext).setTitle("密码重置失败")
				.setContentView(fail_View).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();		
								finish();
							}
						}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Clears the code and both password fields but keeps the phone
								// number, then focuses the phone field.
								et_authcode.setText("");
								et_newpassword.setText("");
								et_newpassword2.setText("");
								et_phonenumber.requestFocus();
							}
						}).create();
		blueDialog.show();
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
