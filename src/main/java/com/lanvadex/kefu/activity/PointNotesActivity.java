/*
 * Shows the signed-in user's points exchange history, a tip text and a link to the points exchange
 * service. onCreate shows a loading dialog and starts two background threads. One hands mHandler
 * to UserPointDao for the records. The other fetches a tip over HTTP and posts code 17 or 18.
 * mHandler handles record results as 20 (list), 19 (no data) or 21 (interface error), and fills
 * lv_point through ListAdapter. Tapping point_exchange calls NewIndexActivity.GetAppInfo, whose
 * answer reaches Newhandler. Newhandler either starts the download flow or builds a web address
 * with a ReqParam value and opens ActivityWebContentActivity.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserPointCosumeInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserPointDao;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.ParentScrollListView;

import java.util.ArrayList;
import java.util.List;

public class PointNotesActivity extends Activity implements View.OnClickListener {
	Context mContext;
	ScrollView mScroll;
	LinearLayout refreshPageSubLife, point_exchange;
	/**
	 * Job codes for startThread; they are only compared inside its switch, never sent as message
	 * codes.
	 */
	final int GET_PointNotes = 1;
	final int GET_Tip = 2;
	private TextView tv_btn, tv_tel, tv_time, tv_title, tv_tip,tv_contactUs;
	private LinearLayout page_lianxius;
	private ParentScrollListView lv_point;
	LinearLayout lin_time;
	/**
	 * Passed to HttpGetRequest as message codes; mHandler has no case for them, so such messages
	 * fall to its default branch.
	 */
	private final int REQUEST_SUCESS = -20140311;
	private final int REQUEST_FAIL = -20140310;
	private TextView tv_NoData, tv_refresh_hint;
	private String actHeaderTitle = "积分兑换记录";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is handed to CommonView.headView so the header is set up on the same
		// view hierarchy that becomes the content view.
		View view = this.getLayoutInflater().inflate(R.layout.pointnotes, null);
		setContentView(view);
		mContext = PointNotesActivity.this;
		CommonView.headView(mContext, view, actHeaderTitle);
		initView();
		initValues();
		// Only cases 20, 19 and 21 in mHandler close this dialog; the tip job never does.
		PromptManager.showLoddingDialog(mContext);
		startThread(GET_PointNotes);
		startThread(GET_Tip);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.point_title);
		tv_title.setText("您的积分兑换记录");
		mScroll = (ScrollView)findViewById(R.id.scroll);
		tv_btn = (TextView) findViewById(R.id.tv_exchange);
		tv_btn.setText("积分兑换");
		tv_tel = (TextView) findViewById(R.id.point_phonenum);
		tv_time = (TextView) findViewById(R.id.point_querytime);
		tv_tip = (TextView) findViewById(R.id.point_tip);
		tv_contactUs=(TextView) findViewById(R.id.tv_contactUs);
		page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);
		lv_point = (ParentScrollListView) findViewById(R.id.lv_pointnotes);
		tv_NoData = (TextView) findViewById(R.id.tv_NoData);
		tv_refresh_hint = (TextView) findViewById(R.id.tv_refresh_hint);
		refreshPageSubLife = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		point_exchange = (LinearLayout) findViewById(R.id.point_exchange);
		tv_refresh_hint.setText("数据请求失败哦，请稍后再试");
		// Tells the nested list which ScrollView contains it.
		lv_point.setParentScrollView(mScroll);//父ScrollView
		lin_time=(LinearLayout)findViewById(R.id.lin_time);
		
		tv_contactUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActToolsUtil.JumpOnlineServiceActivity(mContext, actHeaderTitle);
			}
		});
	}

	private void initValues() {
		tv_tel.setText(GlobalVar.userName);
	}

	/**
	 * Each call starts a new thread, so network work stays off the main thread; results reach the
	 * UI only through mHandler messages.
	 */
	private void startThread(final int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				switch (type) {
				case GET_PointNotes:
					// The DAO gets mHandler; the rows shown come from msg.obj in case 20, not from
					// this return value.
					ArrayList<UserPointCosumeInfo> ponitNotes = (ArrayList<UserPointCosumeInfo>) UserPointDao
							.getPonitNotes(mContext, mHandler);
					break;
				case GET_Tip:
					try {
						String murl = SurfingConstant.getURL_tips(GlobalVar.Province, 11);
						String result = RequestRefreshUtil.HttpGetRequest(murl, mContext,
								mHandler, REQUEST_SUCESS, REQUEST_FAIL);
						// An empty response is treated like a failure: code 18 shows "暂无数据".
						if (TextUtils.isEmpty(result)) {
							msg.what = 18;
							mHandler.sendMessage(msg);
						} else {
							// A reply wrapped in a JSON array is cut down to its contents so it
							// parses as one object, e.g. "[{...}]" becomes "{...}".
							if (result.startsWith("[") && result.endsWith("]")) {
								result = result.substring(1, result
										.lastIndexOf("]"));
							}
							JSONUtil<Object> jsonutil = new JSONUtil<Object>();
							Tips tips = (Tips) jsonutil.JsonStrToObject(result,
									Tips.class);
							msg.obj = tips;
							msg.what = 17;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						msg.what = 18;
						mHandler.sendMessage(msg);
					}
					break;

				default:
					break;
				}
			}
		}).start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so this Handler runs
	 * handleMessage on the main looper.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20:
				// 获取的积分兑换信息
				final ArrayList<UserPointCosumeInfo> list = (ArrayList<UserPointCosumeInfo>) msg.obj;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PromptManager.closeLoddingDialog();
						// With an empty or null list no adapter is set, yet the list area is still
						// made visible; tv_NoData is shown only by code 19.
						if (list != null && list.size() > 0) {
							ListAdapter adapter = new ListAdapter(mContext,
									list);
							lv_point.setAdapter(adapter);
						}
						// The query-time label shows when this refresh happened.
						String date = DateUtil.getRefrashTime();
						tv_time.setText("" + date);
						lin_time.setVisibility(View.VISIBLE);
						lv_point.setVisibility(View.VISIBLE);
						tv_title.setVisibility(View.VISIBLE);
						point_exchange.setVisibility(View.VISIBLE);
					}
				});
				break;
			// A tip failure only changes the tip text and leaves the record views alone.
			case 18:
				tv_tip.setText("暂无数据");
				break;
			case 17:
				if (msg.obj != null) {
					Tips tip = (Tips) msg.obj;
					// This is the only place that shows the contact panel page_lianxius, and only
					// when the tip has content.
					if (!TextUtils.isEmpty(tip.getTipscontent())) {
						tv_tip.setText(tip.getTipscontent());
						page_lianxius.setVisibility(View.VISIBLE);
					} else {
						tv_tip.setText("暂无数据");
					}
				} else {
					tv_tip.setText("暂无数据");
				}
				break;

			// No-data result: hides the list and shows tv_NoData, but leaves the title and
			// exchange button as they were.
			case 19:
				// 获取数据失败
				runOnUiThread(new Runnable() {
					public void run() {
						PromptManager.closeLoddingDialog();
						lv_point.setVisibility(View.GONE);
						tv_NoData.setVisibility(View.VISIBLE);
						String date = DateUtil.getRefrashTime();
						tv_time.setText("" + date);
					}
				});

				break;

			// Interface error: shows the retry page and hides the list, time row, title and
			// exchange button; tapping the retry page reloads only the records.
			case 21:
				// 网络接口异常
				runOnUiThread(new Runnable() {
					public void run() {
						PromptManager.closeLoddingDialog();
						refreshPageSubLife.setVisibility(View.VISIBLE);
						lv_point.setVisibility(View.GONE);
						lin_time.setVisibility(View.GONE);
						tv_title.setVisibility(View.GONE);
						point_exchange.setVisibility(View.GONE);
					}
				});
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Adapter over the exchange records; each row shows date, time and points from one
	 * UserPointCosumeInfo.
	 */
	class ListAdapter extends BaseAdapter {
		ArrayList<UserPointCosumeInfo> list;
		Context mContext;

		public ListAdapter(Context context, ArrayList<UserPointCosumeInfo> pointList) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
			this.list=pointList;
		}

		private LayoutInflater mInflater = null;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache viewCache = null;
			// Holder pattern: a fresh row is inflated once and its child views cached in the tag,
			// so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.pointnotes_item, null);
				viewCache = new ViewCache();
				viewCache.lin_view = (LinearLayout) convertView
						.findViewById(R.id.lin_view);
				viewCache.tv_day = (TextView) convertView
						.findViewById(R.id.tv_day);
				viewCache.tv_point = (TextView) convertView
						.findViewById(R.id.tv_point);
				viewCache.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}

			// The time must be at least 14 digits, yyyyMMddHHmmss: "20140311093005" gives
			// "2014.03.11" and "09:30:05". Empty or literal "null" values skip all three texts.
			if (!TextUtil.isEmpty(list.get(position).getPointCosumeTime())
					&& !"null".equals(list.get(position).getPointCosumeTime())) {
				viewCache.tv_day.setText(list.get(position).getPointCosumeTime()
						.substring(0, 4)
						+ "."
						+ list.get(position).getPointCosumeTime().substring(4, 6)
						+ "."
						+ list.get(position).getPointCosumeTime().substring(6, 8));
				viewCache.tv_time.setText(list.get(position)
						.getPointCosumeTime().substring(8, 10)
						+ ":"
						+ list.get(position).getPointCosumeTime().substring(10, 12)
						+ ":"
						+ list.get(position).getPointCosumeTime().substring(12, 14));
				viewCache.tv_point.setText(list.get(position).getPoint() + "分");
			}
			// 奇偶行交替背景色
			if((position + 1) % 2 != 0){
				viewCache.lin_view.setBackgroundColor(Color.parseColor("#DAECF6"));
			}else{
				viewCache.lin_view.setBackgroundColor(Color.parseColor("#EDF7FF"));
			}
			return convertView;
		}
	}

	/**
	 * Holds one row's child views; stored as the row's tag.
	 */
	static class ViewCache {
		LinearLayout lin_view;
		TextView tv_day, tv_time, tv_point;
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
	 * Retry reloads only the records, not the tip; the exchange button asks for app info with
	 * Newhandler as the callback.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_page_sub_life:
			refreshPageSubLife.setVisibility(View.GONE);
			PromptManager.showLoddingDialog(mContext);
			startThread(GET_PointNotes);
			break;
		case R.id.point_exchange:
			NewIndexActivity.GetAppInfo(mContext, Newhandler, "204");
			break;
		default:
			break;
		}

	}

	/**
	 * Code 200 carries a serializable "list" of MyAppInfo in the message bundle; code 1000 means
	 * the lookup failed.
	 */
	Handler Newhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				List<MyAppInfo> list = (ArrayList<MyAppInfo>) msg.getData()
						.getSerializable("list");
				if (list != null && list.size() > 0) {
					// Only the first entry is used; its init parameters supply the encryption
					// type, key and IV used below.
					MyAppInfo myAppInfo = list.get(0);
					ULog.d("兑积分跳转类型：", myAppInfo.getChildappType());
					String mEncryptType = myAppInfo.getInitParam()
							.getEncryptType();
					String mSkey = myAppInfo.getInitParam().getSkey();
					String mIvstr = myAppInfo.getInitParam().getIvstr();
					ULog.d("chenggs", "加密类型encryptType：" + mEncryptType);
					// Type "1" needs a download address, stored in AppUpdateType.jf10000_downurl
					// before Act2DuiJiFen runs. Type "1" without an address falls through to the
					// "类型错误" toast.
					if ("1".equals(myAppInfo.getChildappType())
							&& !TextUtil.isEmpty(myAppInfo.getDownAddress())) {
						AppUpdateType.jf10000_downurl = myAppInfo
								.getDownAddress();
						ActToolsUtil.Act2DuiJiFen(PointNotesActivity.this,
								point_exchange, null);
					} else if("2".equals(myAppInfo.getChildappType())) {
						// 跳转网页WEB应用
						String webAddress = myAppInfo.getChildappWapaddr();
						// An empty or literal "null" web address does nothing at all, with no
						// toast.
						if (!TextUtils.isEmpty(webAddress)
								&& !"null".equals(webAddress)) {

							ULog.d("yyf", "跳转网页WEB应用" + myAppInfo.getName());
							ULog.d("yyf", "跳转网页WEB应用" + webAddress);
							try {

								StringBuffer jumpWebUrl = new StringBuffer();
								jumpWebUrl.append(webAddress);

								
								if(webAddress.contains("?")){
									jumpWebUrl.append("&ReqParam=");
								}else{
									jumpWebUrl.append("?ReqParam=");
								}
								// JSON built by hand from the app's user name and token, login
								// flags, province, user fields, channel id and a fixed appId.
								String intentParamStr = "{\"mobile\":"+"\""+((MyApp) mContext
										.getApplicationContext()).getUserName()+"\""+","+"\"token\":"+"\""+((MyApp) mContext
										.getApplicationContext()).getToken()+"\""+","+
										"\"loginType\":\""+SurfingConstant.loginType+"\","+"\"isLogin\":\""+SurfingConstant.isLogin+"\","+"\"province\":\""+GlobalVar.Province+"\","+
										"\"userName\":\""+GlobalVar.user+"\","+"\"userLevel\":\""+GlobalVar.custLevel+"\","+"\"userType\":\""+GlobalVar.userLevel+"\","+"\"channel\":\""+ToolsUtil.getInstance().getChannelId(PointNotesActivity.this.mContext)+"\","+
										"\"appId\":\"tykf\"}";
								// Type "1" keeps the JSON as plain text; type "2" encrypts it with
								// DES3 using the app's skey and IV. If encryption throws, the
								// plain JSON is kept. Any other type also sends plain text.
								if ("1".equals(mEncryptType) && !TextUtils.isEmpty(intentParamStr)){
									ULog.d("chenggs", "加密方式1");
								}else if ("2".equals(mEncryptType) && !TextUtils.isEmpty(intentParamStr)){
									try {
										intentParamStr = DES3.encrypt(intentParamStr,mSkey,mIvstr);
										ULog.d("chenggs", "DES3工具类加密后："
												+ intentParamStr);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// The value, plain or encrypted, goes straight after ReqParam=.
								jumpWebUrl.append(intentParamStr);

								Intent intent = new Intent(mContext,
										ActivityWebContentActivity.class);

								ULog.d("yyf",
										"jumpWebUrl.toString():"
												+ jumpWebUrl.toString());
								// The target activity gets the full address as HTMLURL and the
								// app's name as HEADNAME.
								intent.putExtra("HTMLURL", jumpWebUrl.toString());
								intent.putExtra("HEADNAME", myAppInfo.getName());
								mContext.startActivity(intent);

							} catch (ActivityNotFoundException e) {
								ToolsUtil.ShowToast_short(mContext, "地址异常");
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}else {
						ToolsUtil.ShowToast_short(mContext, "数据异常,类型错误");
					}
				} else {
					ToolsUtil.ShowToast_short(mContext, "数据异常");
				}
			}else if (msg.what == 1000) {
				ToolsUtil.ShowToast_short(PointNotesActivity.this, "数据异常");
			}
		};
	};
}
