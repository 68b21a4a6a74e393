/*
 * Collects a star rating and a text comment about a service (a hotline or a hall, identified by
 * intent extras) and submits them in two network steps. Tapping submit starts a worker thread that
 * fetches a comment template. On success, the Handler (message 20) starts a second worker thread
 * that posts the comment with the template id, rating and text. That thread reports back through
 * Handler codes 21, 404 or 500, and the Handler shows a result dialog. The isFirst flag lets only
 * one request chain start until an error resets it, and the phone icon dials the shown number
 * after registering a call-state listener.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.CommentTemplate;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.listener.HotlinePhoneStateListener;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点服务评论
 */
public class ServiceEstimate extends Activity {

	private Context mContext = null;
	private TextView title = null;
	private TextView estimate_name = null, estimate_num = null,img_commit;
	private RatingBar ratingBar0 = null;
	private Dialog dialog = null;
	/**
	 * When the comment reaches this length, afterTextChanged removes the character just before the
	 * cursor and shows a toast.
	 */
	private int TEXT_MAX = 200;
	/**
	 * token comes from the application object and is sent in both requests. type comes from the
	 * intent and is sent as businessType when fetching the template and as type when posting.
	 * commentType is sent unchanged and also picks the title in onCreate.
	 */
	private String token = "",type="", commentObjId = "",commentObjName="", commentType = "1",phoneNum="",templateId="";
	private TelephonyManager  telManager;
	private HotlinePhoneStateListener phoneCallListener;
	/**
	 * Spoint holds the rating as text: for example, 3.5 stars gives "3.5", which is posted as
	 * point.
	 */
	private String mphoneno,pointElement = "0", contentElement = "0",Spoint = "";
	private ImageView estimate_phone;
	private EditText et_content;
	/**
	 * content is placed before the typed text, separated by a newline, in the posted body.
	 * startTime is handed to the call listener when dialing.
	 */
	private String content ="",startTime;
	/**
	 * The post thread sets this to "200" before sending message 21, and the Handler checks it
	 * before showing success.
	 */
	String resCodeEstimate = "";
	Message msg = new Message();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		token = ((MyApp) getApplicationContext()).getToken();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View view = LayoutInflater.from(this).inflate(
				R.layout.service_estimate, null);
		setContentView(view);
		CommonView.headView(mContext, view, "评论");
		
		// The singleton call-state listener is registered with the telephony manager only when the
		// user dials.
		telManager=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneCallListener=HotlinePhoneStateListener.getInstance(mContext);
        
		initViews();
		initListener();
		Intent intent = getIntent();
		try {
			// getStringExtra returns null for a missing extra, and calling toString on null
			// throws. The catch then skips the remaining reads. For example, with no "type" extra,
			// type and phoneNum both stay "".
			type = intent.getStringExtra("type").toString();
			if (type.equals("5")) {
				commentObjId = intent.getStringExtra("commentObjId").toString();//热线ID
				if (!TextUtils.isEmpty(commentObjId)) {
					// The name lookup runs off the main thread and only changes the commentObjName
					// field, which is later posted. The on-screen name label is set from the
					// intent extra.
					new Thread() {// 网络请求不在主线程
						public void run() {
							setEstimateNameById(SurfingConstant.getHotLinesDetailUrl(commentObjId));
						}
					}.start();
				}
				commentObjName = intent.getStringExtra("commentObjName").toString();//热线名称
			} else {
				commentObjName = intent.getStringExtra("commentObjName").toString();//热线名称
				commentObjId = intent.getStringExtra("commentObjId").toString();//营业厅、贵宾厅等的ID
			}
			phoneNum = intent.getStringExtra("phoneNum").toString();//服务热线
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 判断评论和意见反馈
		if (commentType.equals("5")) {
			title.setText("点评");
		} else if (commentType.equals("2")) {
			title.setText("意见反馈");
		}
		// A null or one-character number falls back to "10000", so "0" becomes "10000". An empty
		// string has length 0, is kept, and hides the phone icon below.
		if(phoneNum == null || phoneNum.length() == 1 ){
			phoneNum= "10000";
		}
		estimate_num.setText(phoneNum);
		if(TextUtils.isEmpty(phoneNum)){
			estimate_phone.setVisibility(View.GONE);
		}
		estimate_name.setText(commentObjName); 
		if(!TextUtils.isEmpty(phoneNum)){
			estimate_num.setText(phoneNum);
		}else{
			estimate_name.setPadding(0, 0, 0, 0);
		}
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.tv_title);
		estimate_name = (TextView) findViewById(R.id.service_name);
		estimate_num = (TextView) findViewById(R.id.service_num);
		img_commit = (TextView) findViewById(R.id.img_commit);
		estimate_phone = (ImageView) findViewById(R.id.estimate_phone);
		et_content = (EditText) findViewById(R.id.et_content);
		estimate_num = (TextView) findViewById(R.id.service_num);

		ratingBar0 = (RatingBar) findViewById(R.id.rating);
		// The rating is read once here, so a submit without touching the bar still sends the
		// layout's starting rating.
		Spoint = ratingBar0.getRating()+"";
		ratingBar0.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp());//为RatingBar设置事件监听

	}

	// 发送评论
	private void initListener() {
		img_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty or whitespace-only text shows a toast and sends nothing. Otherwise the
				// loading dialog appears on every tap.
				if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
					ToolsUtil.ShowToast_short(mContext, "点评內容不能为空");
				} else {
					PromptManager.showLoddingDialog(mContext);// 正在获取
					// isFirst is set back to true only by the Handler's 404 and 500 cases. Taps
					// made while a chain is running, or after a success, start no new request.
					if (isFirst) {
						isFirst = false;
						// 获取评论模版
						startThread(20, "http://api.service.example:8004/clientuni/services/Comment/GetCommentTemplate?reqParam=");
					}
				}
			}
		});

		et_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Keeps a reference to the text from before the edit, whose length is checked
				// after it.
				temp = s;
			}

			public void afterTextChanged(Editable s) {
				selectionStart = et_content.getSelectionStart();
				selectionEnd = et_content.getSelectionEnd();
				// At the limit, the range ending at the cursor and starting one character before
				// it is deleted. For example, with the cursor at 200, characters 199 to 200 are
				// removed. The text is then reapplied and the cursor put back at its old start.
				if (temp.length() >= TEXT_MAX) {
					ToolsUtil.ShowToast_short(mContext, "点评內容不能超过"+TEXT_MAX+"字");
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					et_content.setText(s);
					et_content.setSelection(tempSelection);
				}
			}
		});

		estimate_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mphoneno = phoneNum;
				if (!mphoneno.equals("") && !mphoneno.equals(null)) {
					// Only the default number gets the area code prefixed. For example, area code
					// "021" turns "10000" into "02110000".
					if (mphoneno.equals("10000") && GlobalVar.AreaCode != null) {
						mphoneno = GlobalVar.AreaCode + mphoneno;
					}
					// The listener is registered and given the start time before dialing, so
					// call-state changes can be measured from that moment.
					telManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
					startTime =DateUtil.FormatDate("yyyy-MM-dd HH:mm:ss");
					phoneCallListener.setStartTime(startTime);
					ToolsUtil.DirectPhoneCALL(mContext, mphoneno);
				} else {
					ToolsUtil.ShowToast_short(mContext, "没有电话号码");
				}
			}

		});

	}

	/**
	 * run dispatches on the ThreadEx instance's type field, which is handed in through
	 * start(type). Value 20 fetches the template, 21 posts the comment, and any other value does
	 * nothing.
	 */
	public void startThread(final int type, final String url) {
		new ThreadEx() {
			@Override
			public void run() {
				super.run();
				switch (this.type) {
				case 20:
					getServiceEstimateMode(url);
					break;
				case 21:
					postServiceEstimateDate(url);
					break;
				default:
					break;
				}
			}

		}.start(type);
	}
	
	// 评论模板
	private void getServiceEstimateMode(String _url) {
		// Without a network connection, nothing is requested and the Handler gets 500.
		if (Tools.isNetworkAvailable(mContext)) {
			String url = _url;
			Map<String, Object> map = new HashMap<String, Object>();
			try {
				map.put("businessType", type);
				map.put("token", token);
				if (url != null) {
					String jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map, mContext);
					JSONUtil jsonUtil = new JSONUtil();
					CommentTemplate commentTemplate = (CommentTemplate) jsonUtil.JsonStrToObject(jsonStr, CommentTemplate.class);
					// resCode is compared as an int, so 200 is the only success value.
					if (commentTemplate.getResCode() == 200) {//从后面传过来的值是int类型，并不是比较字符串
						templateId = commentTemplate.getTemplateId();
						pointElement = commentTemplate.getPointElement();
						contentElement = commentTemplate.getContentElement();
					} else {
						mHandler.sendEmptyMessage(404);// 系统异常
					}
					// A non-empty templateId moves on to the posting step through message 20; an
					// empty one reports 404.
					if (!templateId.equals("")) {
						// 发送评论
						mHandler.sendEmptyMessage(20);
					} else {
						mHandler.sendEmptyMessage(404);// 系统异常
					}
				} else {
					mHandler.sendEmptyMessage(500);// 网络异常
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(404);// 系统异常
			}
		} else {
			mHandler.sendEmptyMessage(500);// 网络异常
		}
	}
	
	// 发送评论
	private void postServiceEstimateDate(String _url) {
		String url = _url;
		try {
			JSONObject obj = new JSONObject();
			obj.put("templateId", templateId);
			obj.put("commentObjId", commentObjId);
			obj.put("commentObjName", commentObjName);
			obj.put("token", token);
			obj.put("commentType", commentType);
			obj.put("point", Spoint);
			obj.put("type", type);
			obj.put("clientVersion", ((MyApp) getApplicationContext()).getClientVersion());
			// With content still "", the body starts with a newline: typing "good" sends "\ngood".
			obj.put("content", content + "\n" + et_content.getText().toString());
			ULog.d("TAG", " ---- commentInfon = " + obj.toString());
			String result = GetPostRequestAutoRefreshUtil.HttpPostRequest(url, obj.toString(), mContext);
			// A bare object is wrapped so it parses as a one-element array. For example,
			// {"resCode":200} becomes [{"resCode":200}].
			if (!result.startsWith("[") && !result.endsWith("]")) {
				result = "[" + result + "]";
			}
			
			JSONArray jsonArray = new JSONArray(result);
			JSONObject _jsonObject = jsonArray.getJSONObject(0);
			// A missing or non-integer resCode throws, and the catch below reports it as 500.
			int resCode = (Integer) _jsonObject.get("resCode");
			if (resCode == 200) {
				//提交成功，执行的代码！
				resCodeEstimate = resCode +"";
				mHandler.sendEmptyMessage(21);
			} else {
				mHandler.sendEmptyMessage(404);
			}
			
		} catch (Exception e) {
			mHandler.sendEmptyMessage(500);// 网络异常
			e.printStackTrace();
		}
	}

	/**
	 * Keeps Spoint in step with the bar on every change, reading the value back from ratingBar0
	 * rather than from the rating argument.
	 */
	public class OnRatingBarChangeListenerImp implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			Spoint = ratingBar0.getRating()+"";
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

	/**
	 * The Handler is built during activity construction on the main thread, so handleMessage can
	 * show dialogs even though the worker threads are the ones sending the messages.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 20:
				startThread(21, "http://api.service.example:8004/clientuni/services/Comment/PostComment");
				break;
			case 21:
				if(resCodeEstimate.equals("200")){
					showEstimateResoultDialog(22);
				}
				break;
				
			case 404:// 系统异常
				// Both error cases set isFirst back to true so a later submit tap can start a new
				// chain.
				isFirst = true;
				showEstimateResoultDialog(404);
				break;
			case 500:// 网络异常
				isFirst = true;
				showEstimateResoultDialog(500);
				break;

			}
		};
	};

	/**
	 * The dialog is created once and reused. Its back-key handler, added on creation, cancels it
	 * and finishes the activity. Each result type sets the message and makes the close button
	 * cancel the dialog and finish.
	 */
	public void showEstimateResoultDialog(final int resultType) {
		if (dialog == null) {
			dialog = new Dialog(this, R.style.estimate_dialog);
			dialog.setContentView(R.layout.estimate_dialog);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (dialog != null) {
							dialog.cancel();
						}
						finish();
					}
					return false;
				}
			});
			dialog.show();
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
		ImageView img_result = (ImageView) dialog.findViewById(R.id.imgbtn_close);
		TextView commit_result = (TextView) dialog.findViewById(R.id.commit_result);
		TextView commit_code = (TextView) dialog.findViewById(R.id.commit_icon);
		switch (resultType) {
		case 22:
			commit_result.setText("感谢您的建议,我们会继续努力!");
			// The icon text is cleared only for success; the error cases leave the layout's text
			// as it is.
			commit_code.setText("");
			// 关闭
			img_result.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					finish();
				}
			});
			break;

		case 404:
			commit_result.setText("系统异常");
			
			// 关闭
			img_result.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					dialog.cancel();
					finish();
				}
			});
			break;
		case 500:
			commit_result.setText("网络已断开，请稍后重试");
			img_result.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					finish();
				}
			});
			break;
		}
		// The loading dialog is closed after any result is shown, whether success or error.
		PromptManager.closeLoddingDialog();// 正在获取隐藏
}

	/**
	 * Back cancels any result dialog and finishes the activity before passing the key on to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog != null) {
				dialog.cancel();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * 根据热线ID获取热线名称
	 * @param _url
	 */
	private void setEstimateNameById(String _url) {
		// Without a network connection, jsonStr stays "", so new JSONArray throws a JSONException.
		// That exception is caught and the name is left unchanged.
		String jsonStr = "";
		if (Tools.isNetworkAvailable(mContext)) {
			jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, mContext);
		}
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			JSONObject _jsonObject = jsonArray.getJSONObject(0);
			// resInfo is wrapped in brackets so it parses as an array. If several entries come
			// back, the last hotlineName wins.
			JSONArray jsonArray2 = new JSONArray("[" + _jsonObject.getString("resInfo") + "]");
			for (int j = 0; j < jsonArray2.length(); j++) {
				JSONObject _jsonObject2 = jsonArray2.getJSONObject(j);
				commentObjName = _jsonObject2.getString("hotlineName");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Starts true so the first submit tap fetches the template; the click handler then clears it.
	 */
	private boolean isFirst = true;
}
