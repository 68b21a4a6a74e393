/*
 * Screen for querying the user's call, SMS or data-usage detail records for one day in roughly the
 * last six months, with the record type taken from GlobalVar.list_query_type. initDate builds the
 * year, month and day choices, and three drop-down ListViews show them through MyAdapter. Picking
 * an item stores it in the static year/month/day fields and posts 301, 302 or 303 to mHandler,
 * which updates the labels and the dependent lists on the UI thread. The query button builds a
 * yyyyMMdd startTime and hands it to UserDetailedListDao on a background thread. Message 45667
 * carries the result list, which dealWithData turns into rows. storage logs each visit and query
 * through JumpVisitorLogs.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.AbstractSpinerAdapter;
import com.lanvadex.kefu.bean.DetailedCall;
import com.lanvadex.kefu.bean.DetailedFlow;
import com.lanvadex.kefu.bean.DetailedSms;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.dao.UserDetailedListDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.InitUtils;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通话、流量、短信详单
 *
 */
public class UserListQueryActivity extends HGBasePluginActivity implements View.OnClickListener {

	/**
	 * Selected date parts, kept as display strings such as "2024年", "03月" and "05日". They are
	 * static, so they are shared with any other instance and are also read from background
	 * threads.
	 */
	public static String year;
	public static String month;
	public static String day;
	public static String startTime;
	public static final int TAG_TOKEN_GOT = 0x88;
	/**
	 * The start time passed to the query is built from the first four, two and two characters of
	 * year, month and day.
	 */
	private TextView tv_back,  numText, dateText, now_tips;
	private TextView tv_title, tv_contactUs, tv_query_date;
	private TextView bt_selectyear, bt_selectmonth, bt_selectday, tv_years,
			tv_month, tv_day,tv_select_date;
	private ScrollView mScroll;
	private MyScrollView sv_feedetail;
	private LinearLayout ll_feedetail, ll_query, ll_parent, ll_date_select, ll_select_content;
	private LinearLayout ll_selectyear, ll_selectmonth, ll_selectday;
	private String type, actHeaderTitle;
	private ListView lv_selectyear, lv_selectmonth, lv_selectday;
	private Context mContext;
	/**
	 * Choice lists rebuilt by initDate: months of the current year, months that fall back into the
	 * previous year, and the year entries for each case.
	 */
	private static ArrayList<String> year_list_1, year_list_2, month_list_1,
			month_list_2, day_list;
	/**
	 * Tip page id chosen by getHintInfo from type and read on its worker thread.
	 */
	private int pageId;

	/**
	 * The call order below matters. actHeaderTitle must be set before initView shows it.
	 * initListViewAdapter needs both the lists from initDate and the views from initView. type
	 * must be set before storage reads it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = that;

		// 如果启动参数不为空才读取，否则直接读全局
		String jumpParemeter = "";
		// A failure to read the extra is ignored and leaves the empty string, so the screen falls
		// back to the global query type.
		try {
			jumpParemeter = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
		}
		// InitUtils.init is handed mHandler and the app id that picks the record type below. If
		// the app id matches none of the three codes, list_query_type keeps its earlier global
		// value.
		if (!TextUtils.isEmpty(jumpParemeter)) {
			// 初始化
			InitUtils.init(jumpParemeter, mHandler, mContext);
			if ("052".equals(GlobalVar.appId)) {
				// 052 通话详单查询
				GlobalVar.list_query_type = "1";
			} else if ("053".equals(GlobalVar.appId)) {
				// 053 流量详单查询
				GlobalVar.list_query_type = "4";
			} else if ("054".equals(GlobalVar.appId)) {
				// 054 短信详单查询
				GlobalVar.list_query_type = "2";
			}
		}

		// "1" means calls, "2" means SMS and "4" means data usage. The same codes drive the title,
		// dealWithData, getHintInfo and storage.
		type = GlobalVar.list_query_type;

		View getLayoutView = LayoutInflater.from(that).inflate(R.layout.activityquerydetails, null);
		setContentView(getLayoutView);

		// The header starts with the call title. initView later overwrites tv_title with
		// actHeaderTitle.
		CommonView.headView(that, getLayoutView, "语音详单");

		if("1".equals(type)){
			actHeaderTitle = "语音详单";
		} else if ("2".equals(type)) {
			actHeaderTitle = "短信详单";
		} else if("4".equals(type)){
			actHeaderTitle = "流量详单";
		}
		
		this.initDate();
		this.initView();
		this.initOnclick();
		this.initOnitemclick();
		this.initListViewAdapter();

		// An empty time marks a plain page visit. A query logs again with its startTime.
		storage("");
	}
	/**
	 * Looks up the views and fills the default labels with today's date. All three picker panels
	 * start INVISIBLE, which the toggle logic in onClick relies on.
	 */
	private void initView() {
		tv_query_date = (TextView) findViewById(R.id.tv_query_date);
		numText = (TextView) findViewById(R.id.numText);
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText = (TextView) findViewById(R.id.dateText);
		tv_select_date = (TextView) findViewById(R.id.tv_select_date);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(actHeaderTitle);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		tv_back = (TextView) findViewById(R.id.tv_back);
		now_tips = (TextView) findViewById(R.id.now_tips);
		
		ll_query = (LinearLayout) findViewById(R.id.ll_query);

		tv_years = (TextView) findViewById(R.id.tv_years);
		// DateUtil gives a two-digit year, so "20" is prefixed to build a four-digit label such as
		// "2024年".
		tv_years.setText("20" + DateUtil.getCurrentDate("yy年"));

		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_month.setText(DateUtil.getCurrentDate("MM月"));
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_day.setText(DateUtil.getCurrentDate("dd日"));

		mScroll = (ScrollView) findViewById(R.id.scrollView1);
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		// The inner result scroller is linked to the outer page scroller.
		sv_feedetail.setParentScrollView(mScroll);

		ll_selectday = (LinearLayout) findViewById(R.id.ll_selectday);
		ll_selectmonth = (LinearLayout) findViewById(R.id.ll_selectmonth);
		ll_selectyear = (LinearLayout) findViewById(R.id.ll_selectyear);
		ll_selectday.setVisibility(View.INVISIBLE);
		ll_selectmonth.setVisibility(View.INVISIBLE);
		ll_selectyear.setVisibility(View.INVISIBLE);

		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
		
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		ll_date_select = (LinearLayout) findViewById(R.id.ll_date_select);
		ll_select_content = (LinearLayout) findViewById(R.id.ll_select_content);
		
		bt_selectyear = (TextView) findViewById(R.id.bt_selectyear);
		bt_selectmonth = (TextView) findViewById(R.id.bt_selectmonth);
		bt_selectday = (TextView) findViewById(R.id.bt_selectday);

		lv_selectday = (ListView) findViewById(R.id.lv_selectday);
		lv_selectmonth = (ListView) findViewById(R.id.lv_selectmonth);
		lv_selectyear = (ListView) findViewById(R.id.lv_selectyear);
	}

	public void initOnclick() {
		bt_selectyear.setOnClickListener(this);
		bt_selectmonth.setOnClickListener(this);
		bt_selectday.setOnClickListener(this);
		ll_query.setOnClickListener(this);
		tv_contactUs.setOnClickListener(this);
		tv_back.setOnClickListener(this);

	}

	/**
	 * Each list's click handler picks from the same list that its adapter is showing, so the
	 * position indexes the right entry.
	 */
	public void initOnitemclick() {
		lv_selectyear
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// year_list_1 is empty exactly when the six-month range crosses into the
						// previous year. In that case year_list_2 is the list on screen.
						if (year_list_1.isEmpty()) {
							year = year_list_2.get(position);
						} else {
							year = year_list_1.get(position);
						}
						// The month label is captured here, but handler case 301 replaces it with
						// the first month valid for the new year.
						month = tv_month.getText().toString();

						mHandler.sendEmptyMessage(301);
					}
				});
		lv_selectmonth
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (month_list_1.isEmpty()) {
							month = month_list_2.get(position);
						} else {
							// When the current year is shown, the current-year months are on
							// screen. Otherwise the wrapped previous-year months are.
							if (tv_years.getText().toString().equals("20" + DateUtil.getCurrentDate("yy年"))) {
								month = month_list_1.get(position);
							} else {
								month = month_list_2.get(position);
							}
						}
						year = tv_years.getText().toString();
						mHandler.sendEmptyMessage(302);
					}
				});
		lv_selectday
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						day = day_list.get(position);
						mHandler.sendEmptyMessage(303);
					}
				});
	}

	/**
	 * The month list gets no adapter here. It is filled when a year is chosen or the month button
	 * is tapped.
	 */
	private void initListViewAdapter() {
		lv_selectday.setAdapter(new MyAdapter(day_list, this));
		if (year_list_1.size() == 1) {
			lv_selectyear.setAdapter(new MyAdapter(year_list_1, this));
		} else {
			lv_selectyear.setAdapter(new MyAdapter(year_list_2, this));
		}

	}
	/**
	 * Created while the activity is constructed, so messages from worker threads are handled on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Changing the year resets the month to the first entry of the matching list and the
			// day to 01. For a past year that first entry is "12月"; for the current year it is the
			// current month.
			case 301:
				tv_years.setText(year);
				ll_selectyear.setVisibility(View.INVISIBLE);
				if (!(year.equals("20" + DateUtil.getCurrentDate("yy年")))) {
					month = month_list_2.get(0);
					tv_month.setText(month);
					lv_selectmonth.setAdapter(new MyAdapter(month_list_2,
							mContext));
				} else {
					month = month_list_1.get(0);
					tv_month.setText(month);
					lv_selectmonth.setAdapter(new MyAdapter(month_list_1,
							mContext));
				}
				updateDayList();
				tv_day.setText("01日");
				break;
			case 302:
				tv_month.setText(month);
				ll_selectmonth.setVisibility(View.INVISIBLE);
				tv_day.setText("01日");
				updateDayList();
				break;
			case 303:
				tv_day.setText(day);
				ll_selectday.setVisibility(View.INVISIBLE);
				break;
			// 45667 carries the detail list in msg.obj. The tip text is requested first, then the
			// rows are built and the back button is shown.
			case 45667:
				getHintInfo();
				dealWithData(msg.obj);
				tv_back.setVisibility(View.VISIBLE);
				break;
			case 45668:
				ToolsUtil.ShowToast_short(mContext, "数据初始化失败，请重试");
				PromptManager.closeLoddingDialog();
				break;
			case 45669:
				ToolsUtil.ShowToast_short(mContext, getString(R.string.network_isno));
				PromptManager.closeLoddingDialog();
				break;
			// Result of getHintInfo. A null Tips object or empty content both show the no-data
			// text.
			case 200:
				Tips tips = (Tips)msg.obj;
			    if (tips != null){
			    	String hintInfo = tips.getTipscontent();
			    	if(!TextUtils.isEmpty(hintInfo)){
			    		now_tips.setText("" + hintInfo);
			    	} else {
			    		now_tips.setText("暂无数据！");
			    	}
				}  else {
					now_tips.setText("暂无数据！");
				}
				break;
			case 18:
				now_tips.setText("暂无数据");
				break;
			// This case and the two failure cases above close the loading dialog that the query
			// click opened.
			case 789876:
				ToolsUtil.ShowToast_short(mContext, "暂无数据");
				PromptManager.closeLoddingDialog();
				break;
			// Any other code, including one not listed here, shows the no-data text.
			default:
				now_tips.setText("暂无数据");
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_contactUs:
			ActToolsUtil.JumpOnlineServiceActivity(this, actHeaderTitle, true, getPackageName());
			break;
		case R.id.ll_query:
			PromptManager.showLoddingDialog(mContext);
			day = tv_day.getText().toString();
			month = tv_month.getText().toString();
			year = tv_years.getText().toString();
			// Takes only the digit prefixes of the labels: "2024年", "03月" and "05日" give
			// "20240305".
			startTime = new StringBuilder().append(year.substring(0, 4)).append(month.substring(0, 2)).append(day.substring(0, 2)).toString();
			// The network call runs off the UI thread. getList then starts a second thread for the
			// DAO itself.
			new Thread() {
				@Override
				public void run() {
					getList();
				}

			}.start();
			break;
		case R.id.bt_selectyear:
			// A tap with any picker open closes all of them; a tap with none open opens this one.
			// Switching directly from one picker to another therefore takes two taps.
			if (ll_selectyear.getVisibility() == View.VISIBLE
					|| ll_selectmonth.getVisibility() == View.VISIBLE
					|| ll_selectday.getVisibility() == View.VISIBLE) {
				ll_selectday.setVisibility(View.INVISIBLE);
				ll_selectmonth.setVisibility(View.INVISIBLE);
				ll_selectyear.setVisibility(View.INVISIBLE);

			} else {
				ll_selectyear.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bt_selectmonth:
			if (ll_selectyear.getVisibility() == View.VISIBLE
					|| ll_selectmonth.getVisibility() == View.VISIBLE
					|| ll_selectday.getVisibility() == View.VISIBLE) {
				ll_selectday.setVisibility(View.INVISIBLE);
				ll_selectmonth.setVisibility(View.INVISIBLE);
				ll_selectyear.setVisibility(View.INVISIBLE);
			} else {
				ll_selectmonth.setVisibility(View.VISIBLE);
			}
			// year_list_2 starts with the previous year, so the previous-year months are shown
			// when that year is the one on screen.
			if (!year_list_2.isEmpty() && tv_years.getText().equals(year_list_2.get(0))) {
				lv_selectmonth
						.setAdapter(new MyAdapter(month_list_2, this));
			} else {
				lv_selectmonth.setAdapter(new MyAdapter(month_list_1,
						this));
			}
			break;
		case R.id.bt_selectday:
			if (ll_selectyear.getVisibility() == View.VISIBLE
					|| ll_selectmonth.getVisibility() == View.VISIBLE
					|| ll_selectday.getVisibility() == View.VISIBLE) {
				ll_selectday.setVisibility(View.INVISIBLE);
				ll_selectmonth.setVisibility(View.INVISIBLE);
				ll_selectyear.setVisibility(View.INVISIBLE);
			} else {
				ll_selectday.setVisibility(View.VISIBLE);
			}

			break;
		// back() returns from the results view to the date selection view.
		case R.id.tv_back:
			back();
		default:
			break;
		}

	}

	/**
	 * Builds the month choices by counting back six months from the current one. Current month 03
	 * gives month_list_1 = 03,02,01 and month_list_2 = 12,11,10. Then b is true, and year_list_2
	 * holds last year and this year. Current month 08 gives 08 down to 03 in month_list_1 and a
	 * single current year.
	 */
	private void initDate() {
		month_list_1 = new ArrayList<String>();
		month_list_2 = new ArrayList<String>();
		year_list_1 = new ArrayList<String>();
		year_list_2 = new ArrayList<String>();

		day_list = new ArrayList<String>();

		String str_year = "20" + DateUtil.getCurrentDate("yy年");
		year = str_year;
		int y = Integer.parseInt(str_year.substring(0, 4));

		String str_month = DateUtil.getCurrentDate("MM月");
		month = str_month;
		// The leading zero is stripped before parsing, so "03月" becomes 3.
		if (str_month.charAt(0) == '0') {
			str_month = str_month.substring(1, 2);
		} else {
			str_month = str_month.substring(0, 2);
		}
		int m = Integer.parseInt(str_month);
		boolean b = false;
		int i = 0;
		// An offset that reaches zero or below wraps into the previous year by adding 12: with m =
		// 3 and i = 4, the result is 11.
		while (i < 6) {
			if ((m - i) > 0) {
				if ((m - i) < 10) {
					month_list_1.add("0" + (m - i) + "月");
				} else {
					month_list_1.add((m - i) + "月");
				}
			} else {
				if ((m + 12 - i) < 10) {
					month_list_2
							.add("0" + Integer.toString(m + 12 - i) + "月");
				} else {
					month_list_2.add(Integer.toString(m + 12 - i) + "月");
				}
				b = true;
			}
			i++;
		}

		if (b) {
			year_list_2.add(Integer.toString(y - 1) + "年");
			year_list_2.add(y + "年");
		} else {
			year_list_1.add(y + "年");
		}
		getDaysByYearMonth(y, m - 6);

		// The day list runs from 01 to today, so no future day of the current month can be picked.
		int d = 0;
		String str_day = DateUtil.getCurrentDate("dd日").substring(0, 2);
		day = DateUtil.getCurrentDate("dd日");
		if (str_day.charAt(0) == '0') {
			d = Integer.parseInt(str_day.substring(1));
		} else {
			d = Integer.parseInt(str_day);
		}
		i = 1;
		while (i <= d) {
			if (i < 10) {
				day_list.add("0" + i + "日");
			} else {
				day_list.add(i + "日");
			}
			i++;
		}

	}

	/**
	 * Runs on the thread started by onClick, so storage also runs off the UI thread.
	 */
	private void getList() {
		new Thread() {

			@Override
			public void run() {
				super.run();
				UserDetailedListDao.getDetailed(mContext, mHandler,type, startTime);
			}

		}.start();
		storage(startTime);
	}
	
	/**
	 * 数据处理
	 */
	private void dealWithData(Object obj) {
		// A null result only logs. The selection view stays visible and no rows change.
		PromptManager.closeLoddingDialog();
		if (obj == null) {
			ULog.d("UserDetailedListDao", "obj = null");
		} else {
			// Each branch switches to the results view and builds one inflated row per record. Old
			// rows are removed only when the new list has entries, so an empty list leaves the
			// container as it was.
			switch (Integer.valueOf(type)) {
			case 1:
				displayView();
				tv_query_date.setText("您正在查询" + year + month + day + "的语音详单:");
			    List<DetailedCall> list_call = (List<DetailedCall>) obj;
				if (list_call != null) {
					if (list_call.size() > 0) {
						int j = ll_feedetail.getChildCount();
						if (j > 0) {
							ll_feedetail.removeAllViews();
						}
						for (int i = 0; i < list_call.size(); i++) {
							View ll = LayoutInflater.from(mContext).inflate(R.layout.conversationlist_item_layout, null);
							
							DetailedCall item = list_call.get(i);
							TextView callType = (TextView) ll.findViewById(R.id.callType);
							TextView callMobile = (TextView) ll.findViewById(R.id.callMobile);
							TextView callTime = (TextView) ll.findViewById(R.id.callTime);
							TextView callTimeCost = (TextView) ll.findViewById(R.id.callTimeCost);
							LinearLayout parentLayout = (LinearLayout) ll.findViewById(R.id.parentLayout);
							
							// Even and odd rows alternate between two background colours.
							if (i % 2 == 0) {
								parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray));
							} else {
								parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray_2));
							}
							
							// A call type of "0" is shown as outgoing; any other non-empty value
							// is shown as incoming.
							if (!TextUtils.isEmpty(item.getCallType())) {
								if (item.getCallType().equals("0")) {
									callType.setText("拨出");
								} else {
									callType.setText("拨入");
								}
							}
							if (!TextUtils.isEmpty(item.getCallMobile())) {
								callMobile.setText(item.getCallMobile());
							}
							// Expects "H:M:S". "01:05:09" gives "1小时5分9秒", and "00:00:42" gives "
							// 42秒" because a zero hour or minute becomes a single space.
							if (!TextUtils.isEmpty(item.getCallTimeCost())) {
								String mStr = item.getCallTimeCost();
								String[] str = mStr.split(":");
								int h = Integer.parseInt(str[0]);
								int m = Integer.parseInt(str[1]);
								int s = Integer.parseInt(str[2]);
								
								String hh = "";
								String mm = "";
								
								if (h == 0) {
									hh = " ";
								} else {
									hh = h + "小时";
								}
								
								if (m == 0) {
									mm = " ";
								} else {
									mm = m + "分";
								}
								
								callTimeCost.setText(hh + mm + s + "秒");
							}
							// "2024-03-05 14:22:10" gives "3月5日    14:22:10". Parsing to int drops
							// the leading zeros.
							if (!TextUtils.isEmpty(item.getCallTime())) {
								String time = item.getCallTime().split(" ")[0];
								String[] arr = time.split("-");
								time = Integer.parseInt(arr[1]) + "月" + Integer.parseInt(arr[2]) + "日" + "    " + item.getCallTime().split(" ")[1];
								callTime.setText(time);
							}
							ll_feedetail.addView(ll);
						}

					}
				}
				
				break;
			case 2:
				displayView();
				tv_query_date.setText("您正在查询"+ year + month + day + "的短信详单:");
				List<DetailedSms> list_sms = (List<DetailedSms>) obj;
				if (list_sms != null) {
					if (list_sms.size() > 0) {
						int j = ll_feedetail.getChildCount();
						if (j > 0) {
							ll_feedetail.removeAllViews();
						}

						for (int i = 0; i < list_sms.size(); i++) {
							View ll = LayoutInflater.from(mContext).inflate(R.layout.smslist_item_layout, null);
							
							DetailedSms item = list_sms.get(i);
							TextView smsMobile = (TextView) ll.findViewById(R.id.smsMobile);
							TextView smsTime = (TextView) ll.findViewById(R.id.smsTime);
							TextView smsCost = (TextView) ll.findViewById(R.id.smsCost);
							LinearLayout parentLayout = (LinearLayout) ll.findViewById(R.id.parentLayout);
							if (i % 2 == 0) {
								parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray));
							} else {
								parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray_2));
							}
							
							if (!TextUtils.isEmpty(item.getSmsMobile())) {
								smsMobile.setText(item.getSmsMobile());
							}
							if (!TextUtils.isEmpty(item.getSmsTime())) {
								String time = item.getSmsTime().split(" ")[0];
								String[] arr = time.split("-");
								// Unlike call rows, the month and day keep their leading zeros,
								// for example "03月05日".
								time = arr[1] + "月" + arr[2] + "日" + "    " + item.getSmsTime().split(" ")[1];
								smsTime.setText(time);
							}
							if (!TextUtils.isEmpty(item.getSmsCost())) {
								smsCost.setText(item.getSmsCost() + "元");
							}

							ll_feedetail.addView(ll);

						}

					}
				}

				break;
			case 4:
				displayView();
				tv_query_date.setText("您正在查询" + year + month + day + "的流量详单:");
				List<DetailedFlow> list = (List<DetailedFlow>) obj;
				if (list != null) {
					if (list.size() > 0) {
						ULog.d("UserDetailedListDao", "list.size() = " + list.size());
						int j = ll_feedetail.getChildCount();
						if (j > 0) {
							ll_feedetail.removeAllViews();
						}
						for (int i = 0; i < list.size(); i++) {
							View ll = LayoutInflater.from(mContext).inflate(R.layout.flowlist_item_layout, null);
							
							DetailedFlow item = list.get(i);
							TextView tv_fee = (TextView) ll.findViewById(R.id.tv_fee);
							TextView tv_netType = (TextView) ll.findViewById(R.id.tv_netType);
							TextView tv_totalflow = (TextView) ll.findViewById(R.id.tv_totalflow);
							TextView tv_starttime = (TextView) ll.findViewById(R.id.tv_starttime);
							TextView tv_nattime = (TextView) ll.findViewById(R.id.tv_nattime);
							LinearLayout parentLayout = (LinearLayout) ll.findViewById(R.id.parentLayout);
							if (i % 2 == 0) {
								parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray));
							} else {
								parentLayout.setBackgroundColor(getResources().getColor(R.color.citychange_list_darkgray_2));
							}
							
							if (!TextUtils.isEmpty(item.getNetType())) {
								tv_netType.setText(item.getNetType());
							}

							if (!TextUtils.isEmpty(item.getNetFee())) {
								tv_fee.setText(item.getNetFee() + "元");
							}

							if (!TextUtils.isEmpty(item.getNetFlow())) {
								tv_totalflow.setText(item.getNetFlow() + "KB");
							}

							// Only the part after the first space is shown. A value with no space
							// throws, is caught, and is then shown whole.
							if (!TextUtils.isEmpty(item.getNetTime())) {
								try {
									tv_starttime.setText(item.getNetTime().split(" ")[1]);
								} catch (Exception e) {
									tv_starttime.setText(item.getNetTime());
								}
							}

							if (!TextUtils.isEmpty(item.getNetTimeCost())) {
								String time = "";
								try {
									time = item.getNetTimeCost();
									// Expects a date, a space and "HH:mm:ss". An hour of "00"
									// shows minutes and seconds only, for example "12分30秒". Any
									// parse failure shows the raw value.
									String[] arr = time.split(" ")[1].split(":");
									if (arr[0].equals("00")) {
										time = arr[1] + "分" + arr[2] + "秒";
									} else {
										time = arr[0] + "小时" + arr[1] + "分" + arr[2] + "秒";
									}
									tv_nattime.setText(time);
								} catch (Exception e) {
									tv_nattime.setText(item.getNetTimeCost());
								}
							}
							
							
							ll_feedetail.addView(ll);
						}

					}

				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Restores the date selection layout and clears the query time shown in the header.
	 */
	private void back() {
		tv_query_date.setVisibility(View.GONE);
		ll_parent.setVisibility(View.GONE);
		ll_select_content.setVisibility(View.VISIBLE);
		ll_date_select.setVisibility(View.VISIBLE);
		tv_select_date.setVisibility(View.VISIBLE);
		ll_query.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：");
	}
	
	/**
	 * Hides the selectors and shows the results area, stamping the current time as "yyyy年MM月dd日
	 * HH:mm".
	 */
	private void displayView() {
		tv_query_date.setVisibility(View.VISIBLE);
		ll_parent.setVisibility(View.VISIBLE);
		ll_select_content.setVisibility(View.GONE);
		ll_date_select.setVisibility(View.GONE);
		tv_select_date.setVisibility(View.GONE);
		ll_query.setVisibility(View.GONE);
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");// 设置日期格式
		String dateString = df.format(new Date());// new Date()为获取当前系统时间
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
	}

	/**
	 * Adapter for the picker lists. It keeps the list reference it is given and recycles row views
	 * through the ViewHolder stored in each view's tag.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public List<String> data;

		public MyAdapter(List<String> data2, Context context) {
			this.data = data2;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position).toString();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AbstractSpinerAdapter.ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dateselect_item, null);
				holder = new AbstractSpinerAdapter.ViewHolder();
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.textView_1);
				convertView.setTag(holder);
			} else {
				holder = (AbstractSpinerAdapter.ViewHolder) convertView.getTag();
			}

			Object item = getItem(position);
			holder.mTextView.setText(item.toString());
			return convertView;
		}

	}

	/**
	 * Rebuilds day_list after a year or month change. For the current month and year it lists days
	 * up to today; for any other month it lists every day of that month, for example 29 days for
	 * February 2024.
	 */
	private void updateDayList() {
		String y = "20" + DateUtil.getCurrentDate("yy年");
		String m = DateUtil.getCurrentDate("MM月");
		if (m.length() == 2) {
			m = "0" + m;
		}
		ULog.i("UserListQueryActivity", "m=" + m + "month=" + month);
		ULog.i("UserListQueryActivity", "y=" + y + "year=" + year);
		// Compares labels such as "03月" and "2024年" with today's values built in the same format.
		if (m.equals(month) && y.equals(year)) {
			day_list.clear();
			int d = Integer.parseInt(DateUtil.getCurrentDate("dd日").substring(0, 2));
			for (int i = 1; i <= d; i++) {
				if (i < 10) {
					day_list.add("0" + i + "日");
				} else {
					day_list.add(i + "日");
				}
			}
		} else {
			// The trailing "月" is cut before parsing, so "02月" becomes 2.
			day_list.clear();
			int d = getDaysByYearMonth(Integer.parseInt(year.substring(0, 4)),
					Integer.parseInt(month.substring(0, month.length() - 1)));
			for (int i = 1; i <= d; i++) {
				if (i < 10) {
					day_list.add("0" + i + "日");
				} else {
					day_list.add(i + "日");
				}
			}
		}
		lv_selectday.setAdapter(new MyAdapter(day_list, mContext));
	}

	/**
	 * Month is 1-based here, so 1 is subtracted for Calendar's zero-based MONTH.
	 */
	public int getDaysByYearMonth(int year, int month) {
		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, year);
		a.set(Calendar.MONTH, month - 1);
		a.set(Calendar.DATE, 1);
		// Rolling day 1 back by one wraps within the same month to its last day without changing
		// the month. For year 2023 and month 2 this returns 28.
		a.roll(Calendar.DATE, -1);
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}
	
	/******
	 * 获取查询提示语
	 *******/
	private void getHintInfo() {
		// The comments name the page each id selects. If type is none of the three, pageId keeps
		// its previous value.
		if (type.equals("1")) {
			pageId = 27;//语音
		}
		if (type.equals("2")) {
			pageId = 29;//短信
		}
		if (type.equals("4")) {
			pageId = 28;//流量
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The lookup runs on its own thread, and its result is posted to the handler as
				// message 200.
				Tips tips = ToolsUtil.tips(mContext, mHandler,200, 1002, pageId);
				Message message = new Message();
				message.what = 200;
				message.obj = tips;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	
	// 埋点
	public void storage(String time) {
		// Builds a JumpVisitorLogs entry with the app code for the current type and a label made
		// of the type name, GlobalVar.Province and the time. The instance is not kept after
		// construction.
		if (type.equals("1")) {
			JumpVisitorLogs s = new JumpVisitorLogs(mContext, "052", "1", "","通话详单查询" + GlobalVar.Province + time);
		}
		if (type.equals("2")) {
			JumpVisitorLogs s = new JumpVisitorLogs(mContext, "054", "1", "","短信详单查询" + GlobalVar.Province + time);
		}
		if (type.equals("4")) {
			JumpVisitorLogs s = new JumpVisitorLogs(mContext, "053", "1", "","流量详单查询" + GlobalVar.Province + time);
		}
	}
}
