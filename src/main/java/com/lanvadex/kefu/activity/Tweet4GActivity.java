/*
 * Runs a network-quality feedback screen. On creation it lays out the form and registers a
 * signal-strength listener. When the network is available, it fetches the feedback types and
 * addresses on a background thread. That thread passes its lists to mHandler as message 20011, and
 * on the main thread the handler fills the type list and builds a grid of tappable address cells,
 * with the first type and first address preselected. Taps in the type list only set
 * currentTypeTemp; the confirm label copies it into currentType and the on-screen label. The two
 * upload methods build the same form map and report through mHandler with codes 202/203 or
 * 204/205.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.Tweet4GListAdapter;
import com.lanvadex.kefu.bean.AccusedDetail;
import com.lanvadex.kefu.bean.AccusedDetail_advertItems;
import com.lanvadex.kefu.bean.AccusedDetail_items;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.TweetCommitInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.DisplayTools;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tweet4GActivity extends Activity {
	
	/**
	 * Log tag for the ULog calls in this class, including the inner listener; setLocationOption
	 * logs under its own tag instead.
	 */
	private static String TAG = "Tweet4GActivity";
	
	//自动定位得到的地址城市信息
	private String mProvince,mCity,mAddress;
	/**
	 * Read by handler case 200, which turns them into strings; String.valueOf on a null Double
	 * gives "null".
	 */
	private Double mLatotude;
	private Double mLongitude;
	/**
	 * Set in onCreate before initValues starts the loader thread, which uses it for the request,
	 * the adapter and the toasts.
	 */
	private Context mContext;
	
	//当前选中的反馈片区的名称
	private String currentType = "", currentTypeTemp = "";
	//当前选中的地址
	private String currentAddress = "";
	
	//吐槽类型列表是否展开
	private boolean isVISIBLE = false;
	/**
	 * Cleared by message 201, which onCreate queues at its end.
	 */
	private boolean isGetLocation = false;
	/**
	 * Cleared by messages 202 and 203 once an upload outcome arrives.
	 */
	private boolean isCommitClick = false;
	/**
	 * Receives the location fields from case 200 and the network fields from
	 * getNeighboringCellInfos; the upload methods copy its getters into the request map.
	 */
	private TweetCommitInfo tweetCommitInfo;
	
	private EditText et_myloca;
	private TextView tv_tweet_type;
	private LinearLayout ll_tweet_type, ll_addrcheckbox;
	private TextView tv_tweettype_choose, tv_tweettype_chance ;
	private RelativeLayout rl_tweet_type;
	private ListView lv_tweetType;
	private EditText et_feedback;
	private Button btn_tweetcommit;

	//20011 信令
    private List<AccusedDetail_items> items = new ArrayList<AccusedDetail_items>();
    /**
     * Both lists start empty so case 20011 can test their sizes even when the message has no
     * Bundle; a Bundle replaces them with whatever it holds, possibly null.
     */
    private List<AccusedDetail_advertItems> advertItems = new ArrayList<AccusedDetail_advertItems>();
	
	//定义消息句柄
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Codes: 20011 load result, 200 location ready, 201 location flag reset, 202/203
			// foreground upload outcome, 204/205 stored-record upload outcome, 206 end of stored
			// uploads.
			switch (msg.what) {
			case 20011:
				// The message sent from initAccused's catch block has no obj, so the lists keep
				// their previous contents and the dialog is still closed below.
				if(msg.obj != null) {
					Bundle bundle = (Bundle) msg.obj;
					if(bundle != null) {
						items = (List<AccusedDetail_items>) bundle.getSerializable("items");
						advertItems = (List<AccusedDetail_advertItems>) bundle.getSerializable("advertItems");
					}
				}
				if(advertItems != null && advertItems.size() > 0) {
					// The click listener captures this list, so a tapped position indexes straight
					// into the names in the order advertItems gave them.
					final ArrayList<String> tweetTypes =new ArrayList<String>();
					for(int i = 0; i < advertItems.size(); i++) {
						tweetTypes.add(advertItems.get(i).getTypeName());
					}
		
					// The first type becomes the shown selection; currentTypeTemp is left
					// unchanged until a row is tapped.
					currentType = advertItems.get(0).getTypeName();
					tv_tweet_type.setText(currentType);
		
					final Tweet4GListAdapter adapter = new Tweet4GListAdapter(mContext,tweetTypes);
					
					lv_tweetType.setAdapter(adapter);
					lv_tweetType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							try {
								ULog.d(TAG,"tweetType:"+tweetTypes.get(position));
								// A tap only records a pending choice and marks the row through
								// the adapter; tv_tweet_type and currentType change only when the
								// confirm label is tapped.
								currentTypeTemp = tweetTypes.get(position);
								adapter.init(position);
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					DisplayTools.setListViewHeightBasedOnChildren(lv_tweetType,0);
				}
				// Address names go to addAddressViews, which also sets currentAddress to the first
				// one.
				if(items != null && items.size() > 0) {
					final ArrayList<String> addresses =new ArrayList<String>();
					for(int i = 0; i < items.size(); i++) {
						addresses.add(items.get(i).getTypeName());
						}
					addAddressViews(addresses);
				}
										
				// Closes the dialog that startThread opened, skipped once the activity is
				// finishing.
				if(!isFinishing()) {
					PromptManager.closeLoddingDialog();
				}
				break;
			case 201:
				// Reached right after onCreate, since onCreate queues this message itself.
				isGetLocation = false;
				break;
			case 202:
				// A successful foreground upload clears the commit flag before moving on to
				// tweet4GCommitFromLoc.
				isCommitClick = false;
				ULog.d(TAG,"第一次点击提交按钮时4G吐槽提交成功");
				tweet4GCommitFromLoc();
				break;
			case 203:
				// Covers every foreground failure: a non-200 resCode, an unparsable reply or an
				// empty reply. The try keeps an exception from closing the dialog or finishing out
				// of handleMessage.
				isCommitClick = false;
				//提交失败
				ToolsUtil.ShowToast_short(mContext, "吐槽失败，请继续努力");
				try {
					if(!isFinishing()) {
						PromptManager.closeLoddingDialog();
					}
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 204:
				ULog.d(TAG,"本地保存4G吐槽信息提交成功");
				try { 
					// obj is the collectTime of the uploaded record, as attached by
					// tweet4GInfoCommitFromLoc.
					String temp = (String) msg.obj;
					ULog.d(TAG,"待删除时间点采集记录："+temp);
					if(!TextUtils.isEmpty(temp)) {
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 205:
				ULog.d(TAG,"---本地数据提交失败---");
				break;
			case 206:
				ULog.d(TAG,"---本地数据整体提交完成---");
				// Ends the screen with a success toast after the stored-record uploads are
				// reported done.
				if(!isFinishing()) {
					PromptManager.closeLoddingDialog();
				}
				ToolsUtil.ShowToast_short(mContext, "恭喜吐槽成功");
				finish();
				break;
			case 200:
				//可以成功使用地址定位
				et_myloca.setText(mAddress);
				//更新本地保存的定位数据
				//保存上传的定位信息
				tweetCommitInfo.setPositionLongitude(""+String.valueOf(mLongitude));
				tweetCommitInfo.setPositionDimension(""+String.valueOf(mLatotude));
				tweetCommitInfo.setPositionProvince(mProvince);
				tweetCommitInfo.setPositionCity(mCity);
				tweetCommitInfo.setAutoAddressdetail(mAddress);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Obtained in onCreate and used later by getNeighboringCellInfos and by onDestroy to
	 * unregister MyListener.
	 */
	TelephonyManager mTelephonyManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is inflated by hand so the same instance can be passed to the CommonView
		// header and footer setup.
		View view = LayoutInflater.from(this).inflate(R.layout.tweet4g, null);
		GlobalVar.footer_index = 1;
		setContentView(view);
		CommonView.headView(this,view,"网络质量吐槽");
		CommonView.footView(this, view);
		mContext = Tweet4GActivity.this;
		// Resizes the window for the soft keyboard and keeps the keyboard hidden when the screen
		// opens.
		Tweet4GActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		//初始化布局
		initViews();
		// Must follow initViews, because the listeners and the later 20011 handling use the view
		// fields; initValues comes last because it starts the network load that reports back into
		// those views.
		initListener();
		initValues();
		// Registered for signal-strength changes only; onDestroy passes the same instance with
		// LISTEN_NONE.
		MyListener = new MyPhoneStateListener();
		mTelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
		// Queued rather than handled inline, so case 201 runs on the main looper after onCreate
		// returns.
		Message msg =Message.obtain(mHandler,201);
		mHandler.sendMessage(msg);
	}
	
	private void initListener() {
		//点击选择吐槽类型
		rl_tweet_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isVISIBLE is the toggle's own record of visibility; the confirm and cancel
				// labels hide the panel without changing this flag.
				if(!isVISIBLE) {
					ll_tweet_type.setVisibility(View.VISIBLE);
					isVISIBLE = true;
				}else {
					ll_tweet_type.setVisibility(View.GONE);
					isVISIBLE = false;
				}
			}
		});
		
		//确认选择吐槽类型
		tv_tweettype_choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Commits the pending choice. If no row has been tapped since loading,
				// currentTypeTemp still holds its initial empty string and the label is set to it.
				ll_tweet_type.setVisibility(View.GONE);
				tv_tweet_type.setText(currentTypeTemp);
				currentType = currentTypeTemp;
			}
		});
		
		//取消，恢复上次选中的类型
		tv_tweettype_chance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_tweet_type.setVisibility(View.GONE);
				// Restores currentType from the label, which holds the last confirmed or initially
				// loaded type; currentTypeTemp is left as it was.
				currentType = tv_tweet_type.getText().toString();
			}
		});
		
		//点击提交
		btn_tweetcommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The submit listener only shows a long toast; neither upload method is started
				// from here.
				Toast.makeText(mContext, "功能暂停使用！", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	private void tweet4GCommitFromLoc() {
	}
	
	/**
	 * Runs only when Tools reports a network; otherwise it toasts and sends nothing. It shows the
	 * dialog, stamps the upload time, refreshes the token from MyApp and posts a 16-key form on a
	 * new thread.
	 */
	private void tweet4GInfoCommit(final TweetCommitInfo tweetCommit) {
		if(Tools.isNetworkAvailable(mContext)) {
			if(!isFinishing()) {
				PromptManager.showLoddingDialog(Tweet4GActivity.this);
			}
			// The same timestamp is written to the object and to the map's uploadTime key, so both
			// agree.
			String uploadTime = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
			tweetCommit.setUploadTime(uploadTime);
			String url = "http://app.kefu.example:8004/clientuni/services/Comment/postClientAccused";
			ULog.d(TAG, "4G吐槽信息提交URL："+url);
			//组装提交参数
			final Map<String, Object> map = new HashMap<String, Object>();
			// The token is re-read from the application object on every call, so each upload
			// carries the current one.
			tweetCommit.setToken(((MyApp)getApplicationContext()).getToken());
			map.put("token", tweetCommit.getToken());
			//位置
			map.put("positionLongitude", tweetCommit.getPositionLongitude());
			map.put("positionDimension", tweetCommit.getPositionDimension());
			map.put("positionProvince", tweetCommit.getPositionProvince());
			map.put("positionCity", tweetCommit.getPositionCity());
			map.put("autoAddressdetail", tweetCommit.getAutoAddressdetail());
			map.put("editAddressdetail", tweetCommit.getEditAddressdetail());
			//网络
			map.put("connectNetwork", tweetCommit.getConnectNetwork());
			map.put("connectCellid", tweetCommit.getConnectCellid());
			map.put("signalStrength", tweetCommit.getSignalStrength());
			map.put("userOperation", tweetCommit.getUserOperation());
			map.put("accusedType", tweetCommit.getAccusedType());
			map.put("positionType", tweetCommit.getPositionType());
			map.put("feedbackContent", tweetCommit.getFeedbackContent());
			map.put("collectTime", tweetCommit.getCollectTime());
			map.put("uploadTime", uploadTime);
			
			// The post runs off the main thread; outcomes return through mHandler so that toasts,
			// the dialog and finish run on the main thread.
			new Thread() {
				@Override
				public void run() {
					String jsonString = GetPostRequestAutoRefreshUtil.HttpPostRequest(
							"http://app.kefu.example:8004/clientuni/services/Comment/postClientAccused",map,mContext);
					ULog.d(TAG,"4G吐槽信息提交jsonString:"+jsonString);
					if(!TextUtils.isEmpty(jsonString)) {
						try {
							//判断resCode
							int resCode = new JSONObject(jsonString).getInt("resCode");
							if(resCode == 200) {
								Message msg = Message.obtain(mHandler, 202);
								mHandler.sendMessage(msg);
							}else {
								//提交失败
								Message msg = Message.obtain(mHandler, 203);
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							Message msg = Message.obtain(mHandler, 203);
							mHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}else {
						Message msg = Message.obtain(mHandler, 203);
						mHandler.sendMessage(msg);
					}
				};				
			}.start();
		}else {
			ToolsUtil.ShowToast_short(mContext, "网络异常");
		}
	}
	
	/**
	 * Builds the same 16-key map as tweet4GInfoCommit but shows no dialog and makes the request on
	 * the calling thread. It sends 204 with the record's collectTime on resCode 200 and 205 for
	 * any other code, a parse failure or an empty reply.
	 */
	private void tweet4GInfoCommitFromLoc(final TweetCommitInfo tweetCommit) {
		if(Tools.isNetworkAvailable(mContext)) {
			// Captured before the request so the 204 message can say which record was sent.
			final String time =tweetCommit.getCollectTime();
			String uploadTime = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
			tweetCommit.setUploadTime(uploadTime);
			String url = "http://app.kefu.example:8004/clientuni/services/Comment/postClientAccused";
			ULog.d(TAG, "4G吐槽本地信息提交URL："+url);
			//组装提交参数
			final Map<String, Object> map = new HashMap<String, Object>();
			tweetCommit.setToken(((MyApp)getApplicationContext()).getToken());
			map.put("token", tweetCommit.getToken());
			//位置
			map.put("positionLongitude", tweetCommit.getPositionLongitude());
			map.put("positionDimension", tweetCommit.getPositionDimension());
			map.put("positionProvince", tweetCommit.getPositionProvince());
			map.put("positionCity", tweetCommit.getPositionCity());
			map.put("autoAddressdetail", tweetCommit.getAutoAddressdetail());
			map.put("editAddressdetail", tweetCommit.getEditAddressdetail());
			//网络
			map.put("connectNetwork", tweetCommit.getConnectNetwork());
			map.put("connectCellid", tweetCommit.getConnectCellid());
			map.put("signalStrength", tweetCommit.getSignalStrength());
			map.put("userOperation", tweetCommit.getUserOperation());
			map.put("accusedType", tweetCommit.getAccusedType());
			map.put("positionType", tweetCommit.getPositionType());
			map.put("feedbackContent", tweetCommit.getFeedbackContent());
			map.put("collectTime", tweetCommit.getCollectTime());
			map.put("uploadTime", uploadTime);
			
			//在当前线程中同步提交
			String jsonString = GetPostRequestAutoRefreshUtil.HttpPostRequest(
					url,map,mContext);
			ULog.d(TAG,"4G吐槽信息提交jsonString:"+jsonString);
			if(!TextUtils.isEmpty(jsonString)) {
				try {
					//判断resCode
					int resCode = new JSONObject(jsonString).getInt("resCode");
					if(resCode == 200) {
						Message msg = Message.obtain(mHandler, 204);
						msg.obj = time;
						mHandler.sendMessage(msg);
					}else {
						//提交失败
						Message msg = Message.obtain(mHandler, 205);
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					Message msg = Message.obtain(mHandler, 205);
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}else {
				Message msg = Message.obtain(mHandler, 205);
				mHandler.sendMessage(msg);
			}
		}else {
			ToolsUtil.ShowToast_short(mContext, "网络异常");
		}
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The add-address grid is built into this container later, when the 20011 message arrives.
		ll_addrcheckbox = (LinearLayout)findViewById(R.id.ll_addrcheckbox);
		ll_tweet_type = (LinearLayout)findViewById(R.id.ll_tweet_type);
		
		tv_tweettype_choose = (TextView)findViewById(R.id.tv_tweettype_choose);
		tv_tweettype_chance = (TextView)findViewById(R.id.tv_tweettype_chance);
		tv_tweet_type = (TextView)findViewById(R.id.tv_tweet_type);
		
		lv_tweetType = (ListView)findViewById(R.id.lv_tweetType);
		
		rl_tweet_type = (RelativeLayout)findViewById(R.id.rl_tweet_type);
		
		btn_tweetcommit = (Button)findViewById(R.id.btn_tweetcommit);
		
		et_feedback = (EditText)findViewById(R.id.et_feedback);
		
		et_myloca = (EditText)findViewById(R.id.et_myloca);
	}
	
	/**
	 * 为控件设置数据
	 */
	private void initValues() {
		//加载吐槽类型及地址信息
		startThread(1);
	}
	/**
	 * Builds rows of up to three weighted cells under ll_addrcheckbox. Each cell holds a checkbox
	 * image at child 0 and a TextView at child 1, and changerState depends on that layout. The
	 * first cell starts checked and sets currentAddress.
	 */
	private void addAddressViews(final ArrayList<String> addresses) {
		//初始化可用的吐槽地址
		if(addresses != null && addresses.size() > 0) {
			int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_5);
			ULog.d(TAG,"设置文字大小："+textSize);
			
			int lines = 0;
			//计算行数，每行3个
			int size = addresses.size();
			// Example: 7 addresses give ceil(7/3.0) = 3 rows; 6 give 2.
			lines = (int) Math.ceil(size / 3.0);
			// These parameter objects are shared by every row and cell created below.
			LinearLayout.LayoutParams layoutParams_line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
			layoutParams_line.setMargins(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.height_1_80));
			LinearLayout.LayoutParams layoutParams_c = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			
			int height = mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80);
			int width = mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80);
			LinearLayout.LayoutParams layoutParams_checkboxview = new LinearLayout.LayoutParams(width, height);
			LinearLayout.LayoutParams layoutParams_textview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ULog.i(TAG, "lines "+lines);
			for(int i = 0; i < lines; i++) {
				LinearLayout linearLayout_line = new LinearLayout(mContext);
				linearLayout_line.setLayoutParams(layoutParams_line);
				linearLayout_line.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout_line.setWeightSum(3);
				// Cells in this row: 3 except in the last row, which gets size % 3, or 3 when that
				// is zero. With 7 addresses the last row holds only index 6.
				int k = 3;
				if(i == lines-1) {
					k = size % 3 == 0? 3:size % 3;
				}
				for(int j = 0; j < k; j++) {
					String addressName = null;
					// A null or empty name produces no cell, leaving that row with fewer children
					// than its weight sum of 3.
					if(size > i*3+j) {
						addressName = addresses.get(i*3+j);
					}
					ULog.d(TAG,"addressName:"+addressName);
					if(!TextUtils.isEmpty(addressName)) {
						LinearLayout linearLayout_line_c = new LinearLayout(mContext);
						linearLayout_line_c.setLayoutParams(layoutParams_c);
						linearLayout_line_c.setOrientation(LinearLayout.HORIZONTAL);
						ImageView checkbox = new ImageView(mContext);
						// Only the very first cell starts in the checked state.
						if(i == 0 && j == 0) {
							currentAddress = addressName;
							checkbox.setBackgroundResource(R.drawable.btn_check_on_tweet);
						}else {
							checkbox.setBackgroundResource(R.drawable.btn_check_off_tweet);
						}
						
						checkbox.setLayoutParams(layoutParams_checkboxview);
						TextView textView = new TextView(mContext);
						textView.setLayoutParams(layoutParams_textview);
						textView.setText(addressName);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
						textView.setTextColor(getResources().getColor(R.color.tweet4g_checktext));
						// Left padding is 10 raw pixels, while the text size comes from a
						// dimension resource.
						textView.setPadding(10, 0, 0, 0);
						linearLayout_line_c.addView(checkbox);
						linearLayout_line_c.addView(textView);
						linearLayout_line_c.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The tapped cell layout itself is passed on, and changerState
								// reads its TextView from child 1.
								changerState(v);
							}
						});
						linearLayout_line.addView(linearLayout_line_c);
					}
				}
				ll_addrcheckbox.addView(linearLayout_line);
			}
		}
	}	
	
	/**
	 * Walks every row and cell built by addAddressViews and sets the check image on each cell
	 * whose text equals the tapped cell's text, clearing all others. Duplicate names are all
	 * checked together. An exception on one cell, such as a failed cast, skips only that cell.
	 */
	private void changerState(View v) {
		if(ll_addrcheckbox != null && ll_addrcheckbox.getChildCount() > 0) {
			for(int i = 0; i < ll_addrcheckbox.getChildCount(); i++) {
				LinearLayout linearLayout_line = (LinearLayout)ll_addrcheckbox.getChildAt(i);
				int childNum = linearLayout_line.getChildCount();
				String temp = "";
				for(int j = 0; j < childNum; j++) {
					try {
						LinearLayout linearLayout_line_c = (LinearLayout)linearLayout_line.getChildAt(j);
						TextView textView = (TextView)linearLayout_line_c.getChildAt(1);
						currentAddress = textView.getText().toString();
						ULog.d(TAG,"currentAddress:"+currentAddress);
						LinearLayout layoutTemp = (LinearLayout)v;
						TextView textViewTemp = (TextView)layoutTemp.getChildAt(1);
						temp = textViewTemp.getText().toString();
						ULog.d(TAG,"temp:"+temp);
						if(currentAddress.equals(temp)){
							linearLayout_line_c.getChildAt(0).setBackgroundResource(R.drawable.btn_check_on_tweet);
						}else {
							linearLayout_line_c.getChildAt(0).setBackgroundResource(R.drawable.btn_check_off_tweet);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// For any row with at least one cell, temp holds the tapped text, so the last
				// value written is the tapped address. Example: tapping "B" anywhere in a two-row
				// grid leaves currentAddress as "B".
				currentAddress = temp;
			}
		}
	}
	
	//设置定位参数
	private void setLocationOption() {
		// Only logs; no location option is set here.
		ULog.d("locdebug", "设置定位参数");
	}
	
	/**
	 * 获取当前网络及邻区基站信息
	 */
	private void getNeighboringCellInfos() {
		// Writes connectNetwork and connectCellid into tweetCommitInfo and logs the rest. The
		// whole body is in one try, so any exception, such as a null active network, stops it
		// early and keeps the fields already written.
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
			
			int type = networkInfo.getType();
			ULog.d(TAG, "Type:" + type);
			ULog.d(TAG, "NetworkTypeName:" + networkInfo.getTypeName());
			ULog.d(TAG, "SubtypeName:" + networkInfo.getSubtypeName());
			ULog.d(TAG, "Subtype:" + networkInfo.getSubtype());

			ULog.d(TAG, "DetailedState:" + networkInfo.getDetailedState());
			ULog.d(TAG, "State:" + networkInfo.getState());
			ULog.d(TAG, "Reason:" + networkInfo.getReason());
			ULog.d(TAG, "NetworkExtraInfo:" + networkInfo.getExtraInfo());
			// Concatenating with "" turns a null subtype name into the string "null".
			tweetCommitInfo.setConnectNetwork(networkInfo.getSubtypeName()+"");
			
			ULog.d(TAG, "NetworkCountryIso" + mTelephonyManager.getNetworkCountryIso());
			ULog.d(TAG, "NetworkOperator" + mTelephonyManager.getNetworkOperator());
			ULog.d(TAG, "NetworkOperatorName" + mTelephonyManager.getNetworkOperatorName());
			ULog.d(TAG, "TelephonyNetworkType" + mTelephonyManager.getNetworkType());
			
			if (mTelephonyManager.getCellLocation() instanceof GsmCellLocation) {
				// On GSM the cell id is the reported Cid; on CDMA the base-station id is stored as
				// the cell id and the network id is only logged.
				GsmCellLocation gcLoc = (GsmCellLocation) mTelephonyManager.getCellLocation();
				int lac = gcLoc.getLac();
				int cellId = gcLoc.getCid();
				ULog.d(TAG, "GsmCellLocation lac:" + lac+" cellId:"+cellId);
				
				tweetCommitInfo.setConnectCellid(cellId+"");
			}
			//CDMA类型网络
			else if (mTelephonyManager.getCellLocation() instanceof CdmaCellLocation) {
				CdmaCellLocation gcLoc = (CdmaCellLocation) mTelephonyManager.getCellLocation();
				int lac = gcLoc.getNetworkId();
				int cellId = gcLoc.getBaseStationId();
				tweetCommitInfo.setConnectCellid(cellId+"");
				
				ULog.d(TAG, "CdmaCellLocation lac:" + lac+" cellId:"+cellId);
			}
			List<NeighboringCellInfo> infos = mTelephonyManager.getNeighboringCellInfo();
			ULog.d(TAG, "邻区基站:" + infos);
			StringBuffer sbCid = new StringBuffer("");
			StringBuffer sbBSS = new StringBuffer("");
			int size = infos.size();
			for (int i = 0; i < size; i++) {
				if(i == 0) {
					// Comma-joins the neighbour cell ids and signal values; both strings are only
					// logged.
					sbCid.append(""+infos.get(i).getCid());
					// Converts each reading with 2 × rssi − 113, for example rssi 10 gives 20 −
					// 113 = −93.
					sbBSS.append(""+(infos.get(i).getRssi() * 2 - 113));
				}else {
					sbCid.append(","+infos.get(i).getCid());
					sbBSS.append(","+(infos.get(i).getRssi() * 2 - 113));
				}
			}
			ULog.d(TAG, " 获取邻区基站信息:" + sbCid.toString());
			ULog.d(TAG, " 获取邻区基站信息:" + sbBSS.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	//开启线程更新等一些数据
		private void startThread(final int type) {
			// Without a network nothing happens: no dialog and no load, so the type list and
			// address grid stay empty.
			if(Tools.isNetworkAvailable(this)) {
				if(!isFinishing()) {
					PromptManager.showLoddingDialog(this);
				}
				new ThreadEx() {
					@Override
					public void run() {
						super.run();
						switch (type) {
						case 1:
							// Type 1 is the only case handled; any other type makes the thread do
							// nothing.
							initAccused();
							break;
						default:
							break;
						}
					};
				}.start(type);
			}
		}
		
		/**
		 * Runs on the loader thread. It requests the type and address lists with the current token
		 * and the fixed arguments "100" and "1", then always sends 20011. A blank reply or a null
		 * parse sends the empty lists; an exception sends a message with no Bundle.
		 */
		private void initAccused() {
			try {
				List<AccusedDetail_items> items_temp = new ArrayList<AccusedDetail_items>(); 
				List<AccusedDetail_advertItems> advertItems_temp = new ArrayList<AccusedDetail_advertItems>(); 
				
				// 调用服务器查询吐槽类型及地址
				String url = SurfingConstant.ClientAccusedType(((MyApp)getApplicationContext()).getToken(),"100","1");
				
				String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, mContext);
				ULog.d(TAG,"吐槽列表"+result);

				if(!TextUtils.isEmpty(result)) {
					// Unwraps a single-element array, for example "[{...}]" becomes "{...}", so it
					// can be parsed as one AccusedDetail object.
					if (result.startsWith("[")&&result.endsWith("]")) {
						result=result.substring(1,result.lastIndexOf("]"));
					}
					ULog.i(TAG, result);
					ULog.i(TAG, url);
					
					AccusedDetail accusedDetail = new JSONUtil<AccusedDetail>().JsonStrToObject(result, AccusedDetail.class);
					if(accusedDetail != null) {
						
						items_temp = accusedDetail.getItems();
						advertItems_temp = accusedDetail.getAdvertItems();
					}
				}
				Message msg = new Message();
				Bundle data = new Bundle();
				// The Bundle travels as msg.obj rather than through setData, and case 20011 reads
				// it from obj.
				data.putSerializable("items", (Serializable)items_temp);
				data.putSerializable("advertItems", (Serializable)advertItems_temp);
				msg.what = 20011;
				msg.obj = data;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(20011);
			}
		}

	/**
	 * The same instance must reach listen with LISTEN_NONE in onDestroy for the registration to be
	 * removed.
	 */
	MyPhoneStateListener MyListener;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops signal callbacks once the activity is destroyed.
		mTelephonyManager.listen(MyListener  , PhoneStateListener.LISTEN_NONE);
		if(!isFinishing()) {
			PromptManager.closeLoddingDialog();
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
	  * Keeps the most recent GSM signal strength and CDMA dBm from each callback; both read 0
	  * until the first update, and the getters return the latest values.
	  */
	 private class MyPhoneStateListener extends PhoneStateListener{
	 
	    	/* Get the Signal strength from the provider, each tiome there is an update  缺省信号值 */
	        private int lastStrength=0;
	        private int cdmaDbm=0;
	        @Override
	        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
	            super.onSignalStrengthsChanged(signalStrength);
	            lastStrength = signalStrength.getGsmSignalStrength();
	            cdmaDbm = signalStrength.getCdmaDbm();
	            ULog.d(TAG, "lastStrength:"+lastStrength);
	            ULog.d(TAG, "CdmaDbm:"+signalStrength.getCdmaDbm());
	        }
	        
			public int getLastStrength() {
				return lastStrength;
			}
			
			public int getCdmaDbm() {
				return cdmaDbm;
			}
			
	    }
	 
	 
}
