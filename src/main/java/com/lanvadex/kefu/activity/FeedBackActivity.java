/*
 * Lets a signed-in user submit a rated text comment and browse their earlier feedback with
 * replies, page by page. onCreate checks network and login, then initViews loads the first page
 * through fillData: a worker thread parses the list JSON into FeedBackInfo items and posts them to
 * mHandler, which appends them to the shared list behind the adapter. Submitting takes two
 * requests in a fixed order. getFeedBackMode fetches a template and stores templateId,
 * pointElement and contentElement, then signals mHandler, which starts postFeedBackDate. Every
 * outcome reaches mHandler as a message code that CreatDialog turns into a result dialog, and
 * isCommit blocks a second submit while one is in flight.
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.FeedBackListAdapter;
import com.lanvadex.kefu.bean.FeedBackInfo;
import com.lanvadex.kefu.bean.CommentTemplate;
import com.lanvadex.kefu.bean.GetEstimateInfo;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.MyInputFilter;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面显示
 */
public class FeedBackActivity extends MyBaseActivity implements View.OnClickListener{
	private static String TAG = "FeedBackActivity";
	private static String FlagDate = "";
	private Context mContext;
	private Activity feedBackActivity = this;
	private LinearLayout llLayouttop;//顶部布局
	private Button btnmore;//返回与更多按钮
	private RatingBar ratingBar; // RatingBar
	private EditText et_content; // 评论内容
	private ImageView iv_speak;  // 语音提示
	private TextView img_commit; // 提交评分
	private ListView feedbacklv; // display Feedback 列表
	/**
	 * Replaced by an empty list in initViews before the first fillData, so handler case 111
	 * appends each page to this same list, which also backs the adapter.
	 */
	private ArrayList<FeedBackInfo> mFeedBackInfos = null;
	/**
	 * Used only as the text size of the Paint handed to MyInputFilter; the 200-character check in
	 * postFeedBackDate is a separate literal.
	 */
	int TEXT_MAX = 200;          // 输入过滤用的文字大小
	private TextView textNotData;// 提示没有数据；
	private String token = "";   // token
	/**
	 * Filled once in initViews from the rating bar's float as text (a rating of 4 gives "4.0") and
	 * sent as the point field.
	 */
	private String Spoint = "";  // 评价分数
	private int totalCount=0;// 总记录数量
	private int maxPage = 0;// 最大页数量
	private int mPage = 1; // 当前页数量
	/**
	 * Divisor for maxPage: with totalCount 9, 9 % 4 = 1 > 0, so maxPage = 9 / 4 + 1 = 3.
	 */
	private int amount = 4; // 计算页数用的每页记录条数
	/**
	 * Page size put into the list request URL.
	 */
	private String pageSize = "3";
	/**
	 * Rewritten from mPage on the loader thread before each list request.
	 */
	private String pageIndex = "1";
	private FeedBackListAdapter mFeedBackListAdapter = null;
	private Dialog dialog = null;       // 提示框
	private String commentObjId = "0";  // 投诉对象ID
	private String commentObjName = "天翼客服";//投诉对象名称
	private String commentType="2";      // 投诉类型
	private String templateId = "";      // 模板ID
	private String pointElement="0";     // 评分元素
	private String contentElement="0";   // 评论元素
	GetEstimateInfo mGetEstimateInfo = null;
	
	private int tag = 0; 
	
	private List<CommentTemplate> feedBackModeInfo = new ArrayList<CommentTemplate>();
	/**
	 * Set true when a submit starts and reset on 404, 500 or over-length content; while true,
	 * further taps on the submit button do nothing.
	 */
	private boolean isCommit = false;//评价是否是提交状态；

	Message msg = new Message();
	/**
	 * Created during activity construction on the main thread, so the codes below run there: 20
	 * template ready, 21 comment stored, 404 interface or parse failure, 500 no network or empty
	 * response, 111 a page of items, 1001 list failure.
	 */
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The post needs templateId and the other template fields, so it starts only after
			// getFeedBackMode has stored them.
			case 20:
				startThread(21, "http://feedback-api.example:8004/clientuni/services/Comment/PostComment");
				break;
			case 500:
				// Clearing the flag lets the user retry after the failure dialog.
				isCommit = false;
				CreatDialog(500);
				break;
			case 404:
				isCommit = false;
				CreatDialog(404);
				break;
			case 21:
				// Code 21 from the post maps to dialog type 22, the thanks message.
				CreatDialog(22);
				break;
			case 111:
				textNotData.setVisibility(View.GONE);
				if(mFeedBackInfos==null){
					mFeedBackInfos=(ArrayList<FeedBackInfo>) msg.obj;
				}else{
					if(((ArrayList<FeedBackInfo>) msg.obj)!=null){
						mFeedBackInfos.addAll((ArrayList<FeedBackInfo>) msg.obj);
					}
				}
				// The first page creates the adapter over mFeedBackInfos; later pages only notify
				// it, because the items were added to the same list.
				if (mFeedBackListAdapter == null) {
					mFeedBackListAdapter = new FeedBackListAdapter(feedBackActivity,mFeedBackInfos);
					feedbacklv.setAdapter(mFeedBackListAdapter);
				} else {
					mFeedBackListAdapter.notifyDataSetChanged();
				}
				break;
			case 1001:
				textNotData.setVisibility(View.VISIBLE);
				textNotData.setText(R.string.nodata);
				break;
			default:
				break;
			}
			// Runs after every code, including unknown ones, so any message closes the loading
			// dialog.
			PromptManager.closeLoddingDialog();
		}
	};
				
	//Token认证获取模板，以及对模板中参数值进行赋值
	public void startThread(int type, final String url) {
		new ThreadEx() {
			@Override
			public void run() {
				super.run();
				switch (type) {
				case 20:// 获取意见反馈模板数据
					getFeedBackMode(url);
					break;
				case 21:// 意见反馈数据入库
					postFeedBackDate(url);
					break;
				default:
					break;
				}
			}
		}.start(type);
	}
				
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		
		//检查网络
		boolean res = Tools.isNetworkAvailable(this);
		// With a network but no user name, or one not confirmed from the server, the user is sent
		// to login; finish() does not return, so the rest of onCreate still runs. Offline only
		// shows a toast and the page is still built.
		if(res){
			if(TextUtils.isEmpty(GlobalVar.userName) || !GlobalVar.isUserNameFromNet){
				//重定向到登录界面
				redirectLoginActivity("com.lanvadex.kefu.activity.FeedBackActivity");
				finish();
			}
		}else{
			ToolsUtil.ShowToast_short(FeedBackActivity.this, getResources().getString(R.string.showToast_error));
		}

		//上报客户端跳转日志
		new JumpVisitorLogs(mContext, "http://feedback-api.example:8004/clientuni/services/ClientAction/PostJump", 17);
		// Read before initViews, because fillData sends no list request while the token is empty.
		token = ((MyApp) getApplicationContext()).getToken();
		SurfingConstant.Cur_className = "FeedBackActivity";
		// 设置默认的输入方式为隐藏输入法
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		View view = LayoutInflater.from(this).inflate(R.layout.newfeedback,
				null);
		setContentView(view);
		CommonView.headView(mContext, view,
				mContext.getResources().getString(R.string.act_titlename_feedback));
		initViews(); // 初始化视图
		initListener(); // 初始化各种监听
	}

	//跳转到登录界面，并传入来源界面的类名
	public void redirectLoginActivity(String className) {
		Intent intent = new Intent();
		finish();
		intent.setClass(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	//初始化视图
	private void initViews() {
		llLayouttop= (LinearLayout)findViewById(R.id.llLayouttop);
		btnmore = (Button)findViewById(R.id.more); 
		ratingBar = (RatingBar) findViewById(R.id.rating); // 评分
		// Captured once here; this value is what postFeedBackDate sends.
		Spoint= ratingBar.getRating() + "";
		et_content = (EditText) findViewById(R.id.et_content);	// 评论内容输入
		Paint paint = new Paint();
		paint.setTextSize(TEXT_MAX);
        InputFilter[] filters = new InputFilter[] { new MyInputFilter(this, paint, et_content.getWidth()) };
        et_content.setFilters(filters);
		iv_speak = (ImageView) findViewById(R.id.iv_speak);		// 麦克风按钮
		img_commit = (TextView) findViewById(R.id.img_commit);
		feedbacklv = (ListView) findViewById(R.id.lv_feedback);
		textNotData = (TextView) findViewById(R.id.textNotData);
		mFeedBackInfos = new ArrayList<FeedBackInfo>();
		// Pages in on scroll: when scrolling stops on the last loaded row and pages remain, the
		// next page loads. With 3 items loaded, last visible index 2 gives 2 + 1 == 3, so page 2
		// is fetched if maxPage > 1.
		feedbacklv.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (FeedBackActivity.this.feedbacklv
							.getLastVisiblePosition() + 1 == mFeedBackInfos.size()
							&& (mPage < maxPage)) {
						mPage += 1;
						fillData();
					}
					break;
				default:
					break;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		// Loads page 1 with mPage at its initial 1.
		fillData();		// 填充数据
	}

	
	//初始化监听器
	private void initListener() {
		iv_speak.setOnClickListener(this);
		btnmore.setOnClickListener(this);//返回与更多按钮
		img_commit.setOnClickListener(this);
	}

	
	//事件监听处理
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_speak:
			Toast.makeText(mContext, "暂停使用该功能", Toast.LENGTH_LONG).show();
			break;

		case R.id.img_commit: // 评价
			//判断输入内容是否为空
			String dest = replaceBlank(et_content.getText().toString().trim());
			if(TextUtils.isEmpty(dest)){
				new Toast(mContext);
				ToolsUtil.ShowToast_long(mContext, "点评內容不能为空");
				return;
			}
			
			//输入内容有数据，且不是快速重复点击
			if(!Tools.isFastDoubleClick() && !isCommit){
				isCommit = true;//数据正在commit中。。。。
				PromptManager.showLoddingDialog(mContext);
				//获取模板信息
				startThread(20, "http://feedback-api.example:8004/clientuni/services/Comment/GetCommentTemplate?reqParam=");
			}
			break;
	
		case R.id.more://返回与更多按钮
			// Toggles the top layout, with the button text switching between 返回 and 更多.
			if(llLayouttop.getVisibility()==View.VISIBLE){
			   llLayouttop.setVisibility(View.GONE);
			   btnmore.setText("返回");
			}else{
			   llLayouttop.setVisibility(View.VISIBLE);
			   btnmore.setText("更多");
			}
		break;
			
		default:
			break;
		}
	}
		
	/**
	 * 弹出对话框提示处理结果
	 */
	@SuppressWarnings("deprecation")
	public void CreatDialog(int resultType) {
		// Showing a dialog on a finishing activity's window can throw, and result messages may
		// arrive after the page has closed.
		if (isFinishing()) {// 页面已关闭，不再弹框
			return;
		}
		dialog = new Dialog(FeedBackActivity.this, R.style.estimate_dialog);
		dialog.setContentView(R.layout.estimate_dialog);
		// Back while the dialog shows cancels it and closes the page; returning false still lets
		// the key reach default handling.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (dialog != null) {
						dialog.cancel();
					}
					FeedBackActivity.this.finish();
				}
				return false;
			}
		});
		dialog.show();
		ImageView img_result = (ImageView)dialog.findViewById(R.id.imgbtn_close);
		TextView commit_result = (TextView)dialog.findViewById(R.id.commit_result);
		TextView commit_code = (TextView)dialog.findViewById(R.id.commit_icon);
		switch(resultType){
		// For 22, 404 and 500 the close icon cancels the dialog and finishes the activity; any
		// other type shows the layout's default text with no close handler.
		case 22:
			commit_result.setText("感谢您的建议,我们会继续努力!");
			commit_code.setText("");
			img_result.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
					FeedBackActivity.this.finish();
				}
			});
			break;
			//接口请求异常弹出框显示
		case 404:
			commit_result.setText("数据异常，请稍候再试");
			img_result.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
					FeedBackActivity.this.finish();
				}
			});
			break;
			//网络请求异常弹出框显示
		case 500:
			commit_result.setText("网络异常，请稍候再试！");
			img_result.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
					FeedBackActivity.this.finish();
				}
			});
			break;
		default:
			break;
		}
		// Any loading dialog still open is closed once the result is on screen.
		PromptManager.closeLoddingDialog();
		
	}
	
	/**
	 * 获取点评状态的模板
	 * @param sUrl
	 */
	private void getFeedBackMode(String sUrl) {
		// Runs on a worker thread. An empty response or no network posts 500, the literal
		// "interface_fault" posts 404, and a parse failure, exception or resCode other than 200
		// also posts 404.
		boolean res = Tools.isNetworkAvailable(mContext);
		if(res){
			try {
				//设置参数
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("businessType", "0");
				map.put("token", token);		
				String resultString = GetPostRequestAutoRefreshUtil.HttpGetRequest(sUrl,map,mContext);
				ULog.d(TAG, "获取点评模板resultString->" + resultString);
				if (TextUtils.isEmpty(resultString)) {
					// 响应体为空
					mHandler.sendEmptyMessage(500);
				} else if (!TextUtils.isEmpty(resultString)&& "interface_fault".equals(resultString)) {
					// 无法连接接口
					mHandler.sendEmptyMessage(404);
				} else if (!TextUtils.isEmpty(resultString)&& resultString != null) {
					// 解析数据
					JSONUtil jsonUtil = new JSONUtil();
					CommentTemplate feedBackModeInfo = new CommentTemplate();
					feedBackModeInfo = (CommentTemplate) jsonUtil.JsonStrToObject(resultString,CommentTemplate.class);
					//若成功解析则更新到入库线程
					if (feedBackModeInfo != null && (200 == feedBackModeInfo.getResCode())) {
						// These fields are written here before code 20 is sent, so the post thread
						// started from that message reads the new template values.
						templateId=feedBackModeInfo.getTemplateId();
						pointElement=feedBackModeInfo.getPointElement();
						contentElement=feedBackModeInfo.getContentElement();
						//发消息通知更新至入库
						mHandler.sendEmptyMessage(20);
					}else{
						mHandler.sendEmptyMessage(404);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(404);
			}
		}else{
			mHandler.sendEmptyMessage(500);
		}
	}
	
	
	/**
	 * 发POST请求提交点评内容
	 * @param sUrl
	 */
	private void postFeedBackDate(String sUrl) {
		// Same result mapping as getFeedBackMode, but success posts 21.
		boolean res = Tools.isNetworkAvailable(mContext);
		if(res){
			try {
				// 实例化封装参数
				JSONObject obj=new JSONObject();
				obj.put("templateId", templateId);
				obj.put("commentObjId",commentObjId);
				obj.put("commentObjName",commentObjName);
				obj.put("token",token);
				obj.put("commentType",commentType);
				obj.put("point",Spoint);
				obj.put("type","0");
				obj.put("clientVersion", ((MyApp) getApplicationContext()).getClientVersion());
				obj.put("content", et_content.getText().toString());
				ULog.i(TAG, et_content.getText().toString()+"\n"+et_content.getText().toString().length());
				// Checked after the JSON is built and before sending; length counts UTF-16 chars,
				// so 200 passes and 201 is refused. This path sends no handler message and resets
				// isCommit itself.
				if(et_content.getText().toString().length()>200){
					// Toasts must be shown from the main thread, and this method runs on a worker.
					runOnUiThread(new Runnable() {// 提示须在主线程
						public void run() {
							ToolsUtil.ShowToast_long(mContext, "点评內容不能超过200字");
						}
					});
					isCommit = false;
					return;
				}
			
				String resultString = GetPostRequestAutoRefreshUtil.HttpPostRequest(sUrl, obj.toString(), mContext);
				ULog.d(TAG, "点评内容入库resultString->" + resultString);
				if (TextUtils.isEmpty(resultString)) {
					// 协议异常、网络异常
					mHandler.sendEmptyMessage(500);
				} else if (!TextUtils.isEmpty(resultString)&& "interface_fault".equals(resultString)) {
					// 接口异常
					mHandler.sendEmptyMessage(404);
				} else if (!TextUtils.isEmpty(resultString)&& resultString != null) {
					JSONUtil jsonUtil = new JSONUtil();
					CommentTemplate feedBackModeInfo = new CommentTemplate();
					feedBackModeInfo = (CommentTemplate) jsonUtil.JsonStrToObject(resultString,CommentTemplate.class);
					//若成功解析则通知提交成功
					if (feedBackModeInfo != null && (200 == feedBackModeInfo.getResCode())) {
						mHandler.sendEmptyMessage(21);
					}else{
						mHandler.sendEmptyMessage(404);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(404);
			}
		}else{
			mHandler.sendEmptyMessage(500);
		}
	}


	/**
	 * 填充数据
	 */
	private void fillData() {
		// Shows the loading dialog; handler code 111 or 1001 closes it. With an empty token or a
		// null URL no request runs and no message is posted.
		PromptManager.showLoddingDialog(mContext);
		new Thread() {
			@Override
			public void run() {
				// pageIndex is set from mPage on this thread before the URL is built, so the URL
				// carries the page chosen by the scroll listener.
				pageIndex = mPage+"";
				if (token != null && token.length() != 0) {
					String murl =  SurfingConstant.getURL_GetEstimateList(token,pageSize,pageIndex);
					if(mFeedBackInfos==null){
						if (null != murl) {
							ArrayList<FeedBackInfo> mFeedBackInfosTemp = new ArrayList<FeedBackInfo>();
							mFeedBackInfosTemp = getDataArrayList(murl);
							Message message = new Message();
							message.what = 111;
							message.obj = mFeedBackInfosTemp;
							mHandler.sendMessage(message);
							}
					}else{
						if (null != murl) {
							ArrayList<FeedBackInfo> mFeedBackInfosTemp = new ArrayList<FeedBackInfo>();
							mFeedBackInfosTemp = getDataArrayList(murl);
							Message message = new Message();
							message.what = 111;
							message.obj = mFeedBackInfosTemp;
							mHandler.sendMessage(message);
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * 解析返回数据 得到 list集合中的FeedBackInfo
	 * @param sUrl
	 * @return
	 */
	private ArrayList<FeedBackInfo> getDataArrayList(String sUrl) {
		ArrayList<FeedBackInfo> mFeedBackInfos = new ArrayList<FeedBackInfo>();
		try {
			JSONArray jsonArray = new JSONArray();
			int resCode=0;
			JSONObject jsonObj = null;
			boolean res = Tools.isNetworkAvailable(mContext);
			if (res){
				SurfingConstant.getURL_GetEstimateList(token,pageSize,pageIndex);
				String requestData = GetPostRequestAutoRefreshUtil.HttpGetRequest(sUrl, mContext);
				try {
					if(!TextUtils.isEmpty(requestData)){
						jsonObj = new JSONObject(requestData);
						totalCount = Integer.parseInt(jsonObj.getString("totalCount"));		//总记录
						resCode = Integer.parseInt(jsonObj.getString("resCode"));			// 错误状态码
						if (resCode == 200) {
							jsonArray = jsonObj.getJSONArray("items");
							// Rounds up to whole pages: totalCount 8 gives exactly 2, and 9 gives
							// 3.
							if (totalCount % amount > 0) {
								maxPage = totalCount / amount + 1;
							} else {
								maxPage = totalCount / amount;
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								FeedBackInfo mFeedBackInfo = new FeedBackInfo();
								// Dates are parsed and re-formatted with the same pattern, which
								// normalises them to yyyy-MM-dd HH:mm:ss; the text "null" leaves
								// the field empty, and an unparseable date throws into the outer
								// catch.
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// 点评内容
								String commentObjName = jsonObject.getString("commentContent");
								
								// 投诉时间
								String commentDate = jsonObject.getString("commentDate");
								String _commentDate = "";
								if(commentDate != null && !commentDate.equals("null")){
									Date validDate = dateFormat.parse(commentDate);
									_commentDate = dateFormat.format(validDate);
								}
								// 内容回复
								String replyContent = jsonObject.getString("replyContent");
								// A JSON null read with getString arrives as the text "null", so
								// it is replaced with a placeholder.
								if(replyContent == null || replyContent.equals("null")){
									replyContent = "内容暂缺";
								}
								// 回复时间
								String createDate = jsonObject.getString("createDate");
								String _createDate = "";
								if(createDate != null && !createDate.equals("null")){
									Date validDate = dateFormat.parse(createDate);
									_createDate = dateFormat.format(validDate);
								}
								mFeedBackInfo.setCommentObjName(commentObjName);
								mFeedBackInfo.setCommentDate(_commentDate);
								mFeedBackInfo.setReplyContent(replyContent);
								mFeedBackInfo.setCreateDate(_createDate);
								mFeedBackInfos.add(mFeedBackInfo);
							}
							return mFeedBackInfos;
						}
					} else {
						if(resCode == 1004) {
							ULog.e("kfdev", "意见反馈记录条数为0");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(1001);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			mHandler.sendEmptyMessage(1001);
		}
		return mFeedBackInfos;
	}
	
	/**
     * 去掉所有空白字符
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
    

	@Override
	protected void onDestroy() {
		// Closes any loading dialog still shown so it does not outlive the activity.
		PromptManager.closeLoddingDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels any result dialog and finishes the page; the key is then still passed to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog != null) {
				dialog.cancel();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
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
