/*
 * Shows a self-help troubleshooting screen with three categories (SMS, calls, internet), each
 * mapped to an article type of "2", "1" or "3". Picking a category highlights it through CheckOne,
 * logs the visit, and starts a worker thread that fetches that type's article list. Results reach
 * the main-thread handler, which builds the adapter and a footer holding otherInfo. For SMS, a
 * second request loads per-province message-center numbers into msglist, which the adapter lists
 * under the third row; whichever response lands later refreshes the list. The threads and the UI
 * share the fields infoList, msglist, otherInfo and articleType.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.SelfhelpInfo;
import com.lanvadex.kefu.bean.SelfhelpMessageCenter;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

import org.json.JSONObject;

/** 自助排障界面 */
public class SelfHelpActivity extends Activity implements View.OnClickListener {
	private ImageView iv_selfhelp_msg, iv_selfhelp_call, iv_selfhelp_net;
	private TextView tv_selfhelp_msg, tv_selfhelp_call, tv_selfhelp_net;
	private ListView lv_selfhelp;
	private Context mContext;
	MyAdapter adapter;
	/**
	 * Message codes that the worker threads post to the handler; each one selects its own case in
	 * handleMessage.
	 */
	private final int ERROR_NETWORK = 100, SUCCEE = 200, DATA_NULL = 101,
			ERROR = 0, MSG_CENTER = 201;
	ArrayList<SelfhelpInfo> infoList;
	ArrayList<SelfhelpMessageCenter> msglist;
	String otherInfo = "";
	LayoutInflater inflater;
	View footerview;
	/**
	 * Read by the fetch URL and by the adapter to decide whether to draw the message-center block;
	 * onClick changes it before it starts a new fetch.
	 */
	String articleType = "1";// 默认文章类型是1 通话

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.selfhelp, null);
		setContentView(view);
		mContext = this;
		GlobalVar.footer_index = 1;
		inflater = LayoutInflater.from(mContext);
		CommonView.headView(this, view, "自助排障");
		CommonView.footView(this, view);
		initViews();
		startThread();
	}

	private void initViews() {
		iv_selfhelp_msg = (ImageView) findViewById(R.id.iv_selfhelp_msg);
		iv_selfhelp_call = (ImageView) findViewById(R.id.iv_selfhelp_call);
		iv_selfhelp_net = (ImageView) findViewById(R.id.iv_selfhelp_net);

		tv_selfhelp_msg = (TextView) findViewById(R.id.tv_selfhelp_msg);
		tv_selfhelp_call = (TextView) findViewById(R.id.tv_selfhelp_call);
		tv_selfhelp_net = (TextView) findViewById(R.id.tv_selfhelp_net);

		lv_selfhelp = (ListView) findViewById(R.id.lv_selfhelp);
		// Index 1 highlights the call category, which matches the default articleType "1", so the
		// first load in onCreate fills the call articles.
		CheckOne(1);
		new JumpVisitorLogs(mContext, "01503", "9", "2",
				"无法通话");
	}

	public void startThread() {
		// The dialog shown here is closed on every path through GetSelfhelpInfo, including the
		// exception path.
		PromptManager.showLoddingDialog(mContext);
		new ThreadEx() {
			public void run() {
				super.run();
				GetSelfhelpInfo();
			};
		}.start();
	}

	public void startThread_msg() {
		new ThreadEx() {
			public void run() {
				super.run();
				GetSelfhelpInfo_msg();
			};
		}.start();
	}

	/**
	 * Runs on a worker thread. The response must be non-empty JSON whose resCode is "200".
	 * otherInfo and infoList are assigned before SUCCEE is posted, so the handler reads the new
	 * values. A missing key or bad JSON throws and is only printed, so no message reaches the
	 * handler.
	 */
	public void GetSelfhelpInfo() {
		String url = SurfingConstant.getURL_SELFHELP(articleType);
		if (Tools.isNetworkAvailable(this)) {
			try {
				String jsonstr = GetPostRequestAutoRefreshUtil.HttpGetRequest(
						url, mContext);
				PromptManager.closeLoddingDialog();
				if (jsonstr != null && !"".equals(jsonstr)) {
					JSONObject object = new JSONObject(jsonstr);
					if (object.getString("resCode").equals("200")) {
						otherInfo = object.getString("otherInfo");
						String jsonlist = object.getString("articleList");
						infoList = (ArrayList<SelfhelpInfo>) new JSONUtil<SelfhelpInfo>()
								.JsonStrToObjectList(jsonlist,
										SelfhelpInfo.class);
						// An empty or null parsed list posts DATA_NULL instead of SUCCEE, so the
						// adapter is not rebuilt.
						if (infoList != null && infoList.size() > 0) {
							handler.sendEmptyMessage(SUCCEE);
						} else {
							handler.sendEmptyMessage(DATA_NULL);
						}
					} else {
						handler.sendEmptyMessage(ERROR);
					}

				} else {
					handler.sendEmptyMessage(ERROR);
					PromptManager.closeLoddingDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
				PromptManager.closeLoddingDialog();
			}
		} else {
			handler.sendEmptyMessage(ERROR_NETWORK);
			PromptManager.closeLoddingDialog();
		}
	}

	/**
	 * Fetches the message-center list for GlobalVar.Province. On resCode "200" it posts MSG_CENTER
	 * even if the parsed list is empty; it never posts DATA_NULL.
	 */
	public void GetSelfhelpInfo_msg() {
		String url = SurfingConstant.getURL_SELFHELP_MSG(GlobalVar.Province);
		ULog.d("devuser", "短信的URL==" + url);
		if (Tools.isNetworkAvailable(this)) {
			try {
				String jsonstr = GetPostRequestAutoRefreshUtil.HttpGetRequest(
						url, mContext);
				if (jsonstr != null && !"".equals(jsonstr)) {
					JSONObject object = new JSONObject(jsonstr);
					if (object.getString("resCode").equals("200")) {
						String jsonlist = object.getString("messageCenterList");
						msglist = (ArrayList<SelfhelpMessageCenter>) new JSONUtil<SelfhelpMessageCenter>()
								.JsonStrToObjectList(jsonlist,
										SelfhelpMessageCenter.class);
						handler.sendEmptyMessage(MSG_CENTER);
					} else {
						handler.sendEmptyMessage(ERROR);
					}

				} else {
					handler.sendEmptyMessage(ERROR);
					PromptManager.closeLoddingDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
				PromptManager.closeLoddingDialog();
			}
		} else {
			handler.sendEmptyMessage(ERROR_NETWORK);
			PromptManager.closeLoddingDialog();
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCEE:
				// In the SMS case, if the message-center list has not arrived yet, it is requested
				// again. For example, if the request started in onClick is still running when the
				// articles land, msglist is null and a second request starts.
				if (articleType.equals("2")) {
					if (GlobalVar.Province != null
							&& !"".equals(GlobalVar.Province)) {
						if (msglist == null || msglist.size() <= 0) {
							startThread_msg();
						}
					}
				}
				adapter = new MyAdapter(mContext, infoList);
				// The old footer is removed and a new one inflated, so only one footer, holding
				// the current otherInfo, is attached.
				if (footerview != null) {
					lv_selfhelp.removeFooterView(footerview);
				}

				footerview = inflater.inflate(R.layout.selfhelp_listview_footer,
						null);
				TextView tv_content = (TextView) footerview
						.findViewById(R.id.tv_content);
				tv_content.setText(otherInfo);
				// The footer is added before setAdapter, which older ListView versions require.
				lv_selfhelp.addFooterView(footerview);
				lv_selfhelp.setAdapter(adapter);
				break;
			// Rebuilding is not needed here, because the adapter reads msglist directly inside
			// getView.
			case MSG_CENTER:// 短信中心号码晚于文章列表到达时刷新列表
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case ERROR:
				ToolsUtil.ShowToast_short(mContext, "访问失败!");
				break;
			case ERROR_NETWORK:
				ToolsUtil.ShowToast_short(mContext, "网络异常,请稍候重试!");
				break;
			case DATA_NULL:
				ToolsUtil.ShowToast_short(mContext, "未查到相关信息!");
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// The adapter holds this same list object, so clearing it and notifying blanks the visible
		// rows while the new fetch runs.
		if (infoList != null) {
			infoList.clear();
		}
		otherInfo = "";
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (footerview != null) {
			lv_selfhelp.removeFooterView(footerview);
		}
		switch (v.getId()) {
		case R.id.iv_selfhelp_msg:// 短信
			CheckOne(0);
			articleType = "2";
			// The message-center and article fetches run at the same time and may finish in either
			// order; the SUCCEE and MSG_CENTER cases together cover both orders.
			if (GlobalVar.Province != null && !"".equals(GlobalVar.Province)) {
				startThread_msg();
			}
			startThread();
			new JumpVisitorLogs(mContext, "01503", "9",
					"1", "无法发送短信");
			break;
		case R.id.iv_selfhelp_call:// 通话
			CheckOne(1);
			articleType = "1";
			startThread();
			new JumpVisitorLogs(mContext, "01503", "9",
					"2", "无法通话");
			break;
		case R.id.iv_selfhelp_net:// 上网
			CheckOne(2);
			articleType = "3";
			startThread();
			new JumpVisitorLogs(mContext, "01503", "9",
					"3", "无法上网");
			break;
		}
	}

	/**
	 * Index 0 is SMS, 1 is calls and 2 is internet. All icons and labels are reset first, then
	 * only the chosen label gets its color; any other value leaves every label gray.
	 */
	public void CheckOne(int i) {
		iv_selfhelp_msg.setBackgroundResource(R.drawable.zzpz_msg_normal);
		iv_selfhelp_call.setBackgroundResource(R.drawable.zzpz_call_normal);
		iv_selfhelp_net.setBackgroundResource(R.drawable.zzpz_net_normal);
		tv_selfhelp_msg.setTextColor(getResources().getColor(R.color.graytext));
		tv_selfhelp_call
				.setTextColor(getResources().getColor(R.color.graytext));
		tv_selfhelp_net.setTextColor(getResources().getColor(R.color.graytext));
		switch (i) {
		case 0:
			tv_selfhelp_msg.setTextColor(getResources().getColor(
					R.color.zzpz_grean));
			break;
		case 1:
			tv_selfhelp_call.setTextColor(getResources().getColor(
					R.color.zzpz_yellow));
			break;
		case 2:
			tv_selfhelp_net.setTextColor(getResources().getColor(
					R.color.zzpz_purple));
			break;
		}
	}

	/**
	 * Wraps the activity's infoList instance itself, so changes made to that list through onClick
	 * show up after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		Context mcontext;
		ArrayList<SelfhelpInfo> list;
		LayoutInflater inflater;

		public MyAdapter(Context con, ArrayList<SelfhelpInfo> lists) {
			mcontext = con;
			list = lists;
			inflater = LayoutInflater.from(mcontext);
		}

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
			ViewHodler hodler = null;
			// The holder is attached to a new row once and read back from the tag when a row is
			// recycled; tv_num is set on the same holder object after setTag, so it is still kept.
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = inflater.inflate(R.layout.selfhelp_listview_item,
						null);
				hodler.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				hodler.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				hodler.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				convertView.setTag(hodler);
				hodler.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			hodler.tv_title.setText(list.get(position).getArticleTitle());
			hodler.tv_content.setText(list.get(position).getArticleContent());
			// Shows 1-based numbering; position 0 is labeled "1".
			hodler.tv_num.setText(position + 1 + "");
			// Only positions 0, 1 and 2 set an icon here.
			if (position == 0) {
				hodler.iv_icon.setBackgroundResource(R.drawable.zzpz_icon1);
			}

			if (position == 1) {
				hodler.iv_icon.setBackgroundResource(R.drawable.zzpz_icon3);
			}
			if (position == 2) {
				hodler.iv_icon.setBackgroundResource(R.drawable.zzpz_icon4);
			}

			// For SMS, the third row (position 2) hosts lin_body with one line per message-center
			// entry, and every other row hides it. removeAllViews runs first, so repeated getView
			// calls do not stack entries; with two entries, exactly two TextViews are added.
			if (articleType.equals("2")) {
				LinearLayout lin = (LinearLayout) convertView
						.findViewById(R.id.lin_body);
				if (position == 2) {
					lin.setVisibility(View.VISIBLE);
					lin.removeAllViews();
					if (msglist != null && msglist.size() > 0) {
						for (int i = 0; i < msglist.size(); i++) {
							TextView _tv = new TextView(mContext);
							_tv.setText(msglist.get(i).getProvince() + " "
									+ "新天翼国际卡号码：" + msglist.get(i).getNewTelphone()
									+ "  原天翼国际卡号码："
									+ msglist.get(i).getOldTelphone());
							_tv.setTextColor(getResources().getColor(
									R.color.graytext));
							lin.addView(_tv);
						}
					} else {
						// With no message-center data, the row stays visible but empty, because
						// removeAllViews has already run.
						return convertView;
					}
				} else {
					lin.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	class ViewHodler {
		ImageView iv_icon;
		TextView tv_title, tv_content, tv_num;
	}

	/**
	 * onStart and onResume only defer to the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
