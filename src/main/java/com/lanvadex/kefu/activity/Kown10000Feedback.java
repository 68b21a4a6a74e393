/*
 * Collects a star rating and a text comment for a feedback screen and submits them in two network
 * steps on a background thread. Tapping submit runs getFeedBackMode, which fetches a template id;
 * on success mHandler starts postFeedBackDate, which posts the comment tagged with that id. Each
 * outcome is sent to mHandler as a message code, and CreatDialog turns that code into a result
 * dialog on the main thread. Every exit path runs BackKnow10000, which puts a request parameter
 * and signature on the launching intent and finishes. Users without a stored user name are first
 * redirected to LoginActivity.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.FeedBackInfo;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.MyInputFilter;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 知道10000 反馈页面
 * 
 */
public class Kown10000Feedback extends Activity {

	private Context mContext;
	private ArrayList<FeedBackInfo> mFeedBackInfos = null;
	private TextView sysDetail;
	/**
	 * Session token read once in onCreate and sent with both requests and with the return
	 * parameters.
	 */
	private String token = "";
	private int TEXT_MAX = 200;
	/**
	 * Current rating as text, such as "3.5", kept in step by OnRatingBarChangeListenerImp and
	 * posted as "point".
	 */
	private String Spoint = "";
	protected static final String TAG = "Kown10000Feedback";
	private Dialog dialog = null;
	/**
	 * Fixed values posted with every comment, together with commentObjName and commentType below.
	 */
	private String commentObjId = "10";
	private String commentObjName = "10000知道";
	private String commentType = "2";
	private EditText et_content;
	private TextView img_commit;
	private RatingBar ratingBar;
	/**
	 * Written by getFeedBackMode on the worker thread and read by postFeedBackDate, so the post
	 * step must follow a successful fetch.
	 */
	private String templateId = "";
	/**
	 * Set to "200" only after a successful post; the cr_feedback handler shows the thanks dialog
	 * only when it equals "200".
	 */
	private String resCodeEstimate = "";

	private TextView textNotData;
	private Button btnmore;
	private LinearLayout llLayouttop;
	/**
	 * Set only when onCreate sends the user to log in; BackKnow10000 returns a result only when it
	 * is non-null.
	 */
	private Intent intentFrom;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		token = ((MyApp) getApplicationContext()).getToken();
		// Resizes the layout for the keyboard and keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		LayoutInflater inflater = LayoutInflater.from(this);
		View outerView = inflater.inflate(R.layout.kown10000feedback, null);
		setContentView(outerView);

		CommonView.headView(mContext, outerView, mContext.getResources().getString(R.string.act_titlename_feedback));
		ImageView img_back = (ImageView) outerView.findViewById(R.id.button_fh);
		Tools.onTonchAnimasForColor(img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BackKnow10000();
			}
		});
		llLayouttop = (LinearLayout) findViewById(R.id.llLayouttop);
		btnmore = (Button) findViewById(R.id.more);
		// Toggles the top section: hiding it changes the button text to "返回", and showing it again
		// restores "更多".
		btnmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (llLayouttop.getVisibility() == View.VISIBLE) {
					llLayouttop.setVisibility(View.GONE);
					btnmore.setText("返回");
				} else {
					llLayouttop.setVisibility(View.VISIBLE);
					btnmore.setText("更多");
				}
			}
		});

		ratingBar = (RatingBar) findViewById(R.id.rating);
		// Takes the layout's default rating so a comment posted without touching the stars still
		// carries a point value.
		Spoint = ratingBar.getRating() + "";
		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp());

		et_content = (EditText) findViewById(R.id.et_content);
		ImageView iv_speak = (ImageView) findViewById(R.id.iv_speak);
		iv_speak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "暂停使用该功能", Toast.LENGTH_LONG).show();
			}
		});

		Paint paint=new Paint();
		paint.setTextSize(200);
		 InputFilter[] filters={new  MyInputFilter(this,paint, et_content.getWidth()) };
	     et_content.setFilters(filters);
		
		img_commit = (TextView) findViewById(R.id.img_commit);
		img_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input is rejected here, so no loading dialog or request is
				// started for it.
				if (et_content.getText().toString().trim().equals("")) {
					ToolsUtil.ShowToast_short(mContext, "点评內容不能为空");
				} else {
					PromptManager.showLoddingDialog(mContext);
					// Starts the first step; a message from the worker later closes the loading
					// dialog through CreatDialog, or it is closed directly in postFeedBackDate.
					startThread(20, "http://api.service.example:8004/clientuni/services/Comment/GetCommentTemplate?reqParam=");
				}
			}
		});
		textNotData = (TextView) findViewById(R.id.textNotData);
		
		// Login is required only when both the global user name and the application's stored user
		// name are empty.
		if (TextUtils.isEmpty(GlobalVar.userName)&&TextUtils.isEmpty(((MyApp) getApplicationContext()).getUserName())) {
			intentFrom = getIntent();
			redirectLoginActivity("com.lanvadex.kefu.activity.Kown10000Feedback", 0);
		}
	}

	/**
	 * 线程加载
	 * 
	 * @param type
	 * @param url
	 */
	public void startThread(int type, final String url) {
		// Runs the chosen request off the main thread: type 20 fetches the template and type 21
		// posts the comment, and any other type does nothing.
		ThreadEx thread = new ThreadEx() {
			@Override
			public void run() {
				super.run();
				switch (type) {
				case 20:
					getFeedBackMode(url);
					break;
				case 21:
					postFeedBackDate(url);
					break;
				default:
					break;
				}

			}
		};
		thread.start(type);

	}

	/**
	 * Handler message codes; hq_feedback and cr_feedback reuse the thread types 20 and 21.
	 */
	private static final int hq_feedback = 20;
	private static final int cr_feedback = 21;
	private static final int data_null = 404;
	private static final int http_nonet = 500;
	private static final int data_exit = 1006;

	/**
	 * Created with the Activity on the main thread, so its cases may build dialogs and start the
	 * next worker.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case hq_feedback:
				// Template fetch succeeded, so the second request, the comment post, starts on a
				// new worker.
				startThread(cr_feedback, "http://api.service.example:8004/clientuni/services/Comment/PostComment");
				break;
			case cr_feedback:
				if (resCodeEstimate.equals("200")) {
					CreatDialog(22);
				}
				break;
			case http_nonet:
				CreatDialog(http_nonet);
				break;
			case data_null:
				CreatDialog(data_null);
				break;
			case data_exit:
				CreatDialog(data_exit);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取反馈的基本数据
	 * 
	 * @param _url
	 */
	private void getFeedBackMode(String _url) {
		// With no network, no request is made and the disconnected message is shown.
		boolean res = Tools.isNetworkAvailable(mContext);
		if (res) {
			String url = _url;
			try {
				String jsonStr = "";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("businessType", "10");
				map.put("token", token);
				if (url != null) {
					jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map, mContext);
					// Wraps a bare object so it parses as an array: "{...}" becomes "[{...}]".
					// Text that starts with "[" or ends with "]" is left as is.
					if (!jsonStr.startsWith("[") && !jsonStr.endsWith("]")) {
						jsonStr = "[" + jsonStr + "]";
					}
					ULog.i(TAG, jsonStr);
					JSONArray jsonArray = new JSONArray(jsonStr);

					JSONObject _jsonObject = jsonArray.getJSONObject(0);
					// A non-integer resCode makes this cast throw, which the catch below reports
					// as data_null.
					if ((Integer) _jsonObject.get("resCode") == 200) {
						templateId = _jsonObject.getString("templateId").toString();
						// An empty templateId counts as failure, since the post step needs it.
						if (!templateId.equals("")) {
							mHandler.sendEmptyMessage(hq_feedback);
						} else {
							mHandler.sendEmptyMessage(data_null);
						}
					} else {
						mHandler.sendEmptyMessage(data_null);
					}
				} else {
					mHandler.sendEmptyMessage(http_nonet);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(data_null);
			}
		} else {
			mHandler.sendEmptyMessage(http_nonet);
		}
	}

	/**
	 * 选项反馈
	 * 
	 * @param _url
	 */
	private void postFeedBackDate(String _url) {
		try {
			String url = _url;
			JSONObject obj = new JSONObject();
			obj.put("templateId", templateId);
			obj.put("commentObjId", commentObjId);
			obj.put("commentObjName", commentObjName);
			obj.put("token", token);
			obj.put("commentType", commentType);
			obj.put("point", Spoint);
			obj.put("type", "10");
			obj.put("clientVersion", ((MyApp) getApplicationContext()).getClientVersion());
			obj.put("content", et_content.getText().toString());
			ULog.i(TAG, et_content.getText().toString() + "\n" + et_content.getText().toString().length());
			// The limit is checked on the untrimmed text, so 201 characters including spaces are
			// refused.
			if (et_content.getText().toString().length() > 200) {
				runOnUiThread(new Runnable() {// 提示须在主线程
					public void run() {
						ToolsUtil.ShowToast_long(mContext, "点评內容不能超过200字");
					}
				});
				// No handler message is sent on this path, so the loading dialog is closed here
				// instead of in CreatDialog.
				PromptManager.closeLoddingDialog();
			} else {
				String result = GetPostRequestAutoRefreshUtil.HttpPostRequest(url, obj.toString(), mContext);
				ULog.d(TAG, "点评内容入库result->" + result);
				if (!result.startsWith("[") && !result.endsWith("]")) {
					result = "[" + result + "]";
				}
				JSONArray jsonArray = new JSONArray(result);
				int resCode = (Integer) jsonArray.getJSONObject(0).get("resCode");
				// 1006 means a comment was already made and gets its own dialog; any other code
				// gives the system error dialog.
				if (resCode == 200) {
					resCodeEstimate = resCode + "";
					mHandler.sendEmptyMessage(cr_feedback);
				} else if (resCode == 1006) {
					mHandler.sendEmptyMessage(data_exit);
				} else {
					mHandler.sendEmptyMessage(data_null);
				}
			}
		} catch (Exception e) {
			// Any failure here, including a parse error, is shown as the network-disconnected
			// message.
			mHandler.sendEmptyMessage(http_nonet);
			e.printStackTrace();
		}
	}

	/**
	 * Builds the result dialog for a message code; each handled code sets the text and makes the
	 * close icon cancel and leave the screen. An unhandled code shows the dialog with the layout's
	 * own text.
	 */
	public void CreatDialog(int type) {
		// Stops a late worker message from opening a dialog on a closing Activity.
		if (isFinishing()) {// 页面已关闭，不再弹框
			return;
		}
		dialog = new Dialog(Kown10000Feedback.this, R.style.estimate_dialog);
		dialog.setContentView(R.layout.estimate_dialog);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (dialog != null) {
						dialog.cancel();
					}
					BackKnow10000();
				}
				// Returning false lets the dialog's own key handling run after leaving.
				return false;
			}
		});
		dialog.show();

		ImageView img_result = (ImageView) dialog.findViewById(R.id.imgbtn_close);
		TextView commit_result = (TextView) dialog.findViewById(R.id.commit_result);
		TextView commit_code = (TextView) dialog.findViewById(R.id.commit_icon);
		switch (type) {
		case 22:
			commit_result.setText("感谢您的建议,我们会继续努力!");
			commit_code.setText("");
			img_result.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					BackKnow10000();
				}
			});
			break;
		case data_null:
			commit_result.setText("系统异常");
			img_result.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					BackKnow10000();

				}
			});
			break;
		case http_nonet:
			commit_result.setText("网络已断开，请稍后重试");
			img_result.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					BackKnow10000();
				}
			});
			break;
		case data_exit:
			commit_result.setText("十分感谢！您已经评论过了。");
			img_result.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					BackKnow10000();
				}
			});
			break;

		default:
			break;
		}

		// Every dialog closes the loading prompt opened by the submit tap.
		PromptManager.closeLoddingDialog();
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels any open result dialog and leaves through BackKnow10000, so the return
		// extras are set first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog != null) {
				dialog.cancel();
			}
			BackKnow10000();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the request parameter and signature from the user name, login flag, client version
	 * and token with an empty keyword, and returns them to the caller before finishing.
	 */
	private void BackKnow10000() {
		String keyword = "";
		String isLogin = SurfingConstant.isLogin;
		// Flips "0" to "1" and "1" to "0"; any other value is used as is.
		if (isLogin.equals("0")) {
			isLogin = "1";
		} else if (isLogin.equals("1")) {
			isLogin = "0";
		}
		String reqParam = SurfingConstant.getParam_10000zd(GlobalVar.userName, isLogin, "tykf",
				((MyApp) getApplicationContext()).getClientVersion(), token, "main", keyword);// url地址拼接完成后的参数整合
		String _sign = SurfingConstant.getSign_10000zd(GlobalVar.userName, isLogin, "tykf",
				((MyApp) getApplicationContext()).getClientVersion(), token, "main", keyword);// 摘要
		String Sign = _sign;
		if (intentFrom != null) {
			intentFrom.putExtra("ReqParam", reqParam);
			intentFrom.putExtra("Sign", Sign);
			ULog.i(TAG, isLogin + "  isLogin");
			// The result has to be set before finish() to reach the caller.
			setResult(RESULT_OK, intentFrom);// finish()之前返回数据
		}

		finish();
		ULog.i(TAG, intentFrom + "  intent");
	}

	public class OnRatingBarChangeListenerImp implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Reads the bar's own rating; the rating argument is not used.
			Spoint = ratingBar.getRating() + "";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the loading prompt if the screen is destroyed while a request is still running.
		PromptManager.closeLoddingDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void redirectLoginActivity(String className, int currindex) {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		intent.putExtras(bundle);

		// Clears any activities above an existing LoginActivity in the task before it is shown.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login that does not end with RESULT_OK closes this screen, so feedback is never sent
		// without a user.
		if (resultCode != Activity.RESULT_OK) {
			finish();
		}
	}
}
