/*
 * Shows the subscribed services of the current number in four lists (packages, added, affiliate
 * and basic services), plus a service tip, a recharge link, a fee-history link and a contact link.
 * onCreate either passes the jump parameter and mHandler to InitUtils.init, or posts 9765 so that
 * initStart runs. initStart uses a one-minute cache, kept in GlobalVar.bookedServiceTime, to
 * choose between refetching on a background thread and redrawing the static
 * UserPackageDao.bBusiness. Every result comes back as a message code to mHandler, which closes
 * the loading dialog and updates the views on the main thread.
 */
package com.lanvadex.kefu.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.activity.HGBasePluginActivity;
import com.hg.dynamicload.internal.HGIntent;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.BookedBusinessItem;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.dao.UserPackageDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.InitUtils;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 已订业务
 */
public class BookedBusinessActivity extends HGBasePluginActivity implements
		View.OnClickListener {
	private final static String TAG = "BookedBusinessActivity";
	private Context mContext;
	private TextView numText;
	private TextView dateText;
	private LinearLayout packageListLayout;// 套餐
	private LinearLayout basicListLayout;// 基本
	private LinearLayout addedListLayout;// 增值
	private LinearLayout affiliateListLayout;// 附属营销
	private TextView now_tips;// 业务介绍(对话)
	private LinearLayout now_chongzhi;
	private TextView tv_chongzhi;
	private RelativeLayout now_xiangqing;
	private TextView now_xiangqingText;
	private RelativeLayout now_history;
	private TextView now_historyText;
	private TextView tv_contactUs;
	private String extra;

	/**
	 * Result codes for the tip request. They are negative, so they cannot clash with the positive
	 * codes that the same handler switches on.
	 */
	private final int REQUEST_SUCESS = -20140311;// 调用接口成功
	private final int REQUEST_FAIL = -20140310;// 调用接口失败
	private final String actHeaderTitle = "已订业务";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = that;
		LayoutInflater mLi = LayoutInflater.from(that);
		View view = mLi.inflate(R.layout.booked_business_layout, null);
		setContentView(view);
		CommonView.headView(that, view, actHeaderTitle);
		initViews();
		// extra starts out empty and falls back to empty if reading the intent throws.
		// TextUtils.isEmpty below also treats a missing (null) extra as empty.
		extra = "";
		try {
			extra = getIntent().getStringExtra("JUMPPARAMETER");
		} catch (Exception e) {
			extra = "";
		}
		// With a jump parameter, InitUtils.init gets the handler. Otherwise 9765 is queued, so
		// initStart runs on the main thread after onCreate has returned.
		if (!TextUtils.isEmpty(extra)) {
			InitUtils.init(extra, mHandler, mContext);
		} else {
			mHandler.sendEmptyMessage(9765);
		}

		// Pattern gives year, month and day with Chinese unit characters, then 24-hour hours and
		// minutes.
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");// 设置日期格式
		String dateString = df.format(new Date());
		numText.setText("查询号码：" + GlobalVar.userName);
		dateText.setText("查询时间：" + dateString);
		// The loading dialog stays up until a handler branch closes it. Each result code closes
		// it, but 9765 does not.
		PromptManager.showLoddingDialog(mContext);
		new JumpVisitorLogs(mContext, "048", "1", "", actHeaderTitle + "-"
				+ GlobalVar.Province);
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		numText = (TextView) findViewById(R.id.numText);
		dateText = (TextView) findViewById(R.id.dateText);
		now_tips = (TextView) findViewById(R.id.now_tips);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		now_xiangqingText = (TextView) findViewById(R.id.now_xiangqingText);
		now_historyText = (TextView) findViewById(R.id.now_historyText);

		now_chongzhi = (LinearLayout) findViewById(R.id.now_chongzhi);
		now_xiangqing = (RelativeLayout) findViewById(R.id.now_xiangqing);
		now_history = (RelativeLayout) findViewById(R.id.now_history);

		packageListLayout = (LinearLayout) findViewById(R.id.packageListLayout);
		basicListLayout = (LinearLayout) findViewById(R.id.basicListLayout);
		addedListLayout = (LinearLayout) findViewById(R.id.addedListLayout);
		affiliateListLayout = (LinearLayout) findViewById(R.id.affiliateListLayout);

		tv_chongzhi.setText("充值缴费");
		now_xiangqingText.setText("历史话费");
		// INVISIBLE still keeps the layout space of this entry, unlike GONE. It gets no click
		// listener.
		now_history.setVisibility(View.INVISIBLE);
		now_chongzhi.setOnClickListener(this);
		now_xiangqing.setOnClickListener(this);
		tv_contactUs.setOnClickListener(this);
	}

	/**
	 * Public entry that rebuilds the four lists. It is called when the handler receives 1412.
	 */
	public void initdate() {
		addItemLayout();
	}

	@SuppressWarnings("static-access")
	private void requestInfo() {
		// Runs the token, booked-business and tips calls in order, off the main thread. Their
		// results reach the UI only through mHandler, and the tips call is told which two codes to
		// report back.
		new Thread() {
			public void run() {
				TokenDao.getTokenParameter(mContext,
						GlobalVar.appVersionCode);
				UserPackageDao.getBookedBussiness(mContext, mHandler);
				ToolsUtil.tips(mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL,
						23);

			};

		}.start();
	}

	/**
	 * 添加View
	 */
	// 套餐与营销活动 基础服务 增值服
	private void addItemLayout() {
		// Clears the four lists before filling them, so that a second call does not append
		// duplicate rows.
		if (packageListLayout.getChildCount() > 0) {
			packageListLayout.removeAllViews();
		}
		if (affiliateListLayout.getChildCount() > 0) {
			affiliateListLayout.removeAllViews();
		}
		if (addedListLayout.getChildCount() > 0) {
			addedListLayout.removeAllViews();
		}
		if (basicListLayout.getChildCount() > 0) {
			basicListLayout.removeAllViews();
		}
		// When no data is cached, the cleared lists stay empty.
		if (UserPackageDao.bBusiness != null) {
			// 套餐与营销活动
			List<BookedBusinessItem> list_package = UserPackageDao.bBusiness
					.getPackages();
			// 增值服务
			List<BookedBusinessItem> list_added = UserPackageDao.bBusiness
					.getAddedService();
			// 附属营销
			List<BookedBusinessItem> list_aff = UserPackageDao.bBusiness
					.getAffiliateSales();
			// 基础服务
			List<BookedBusinessItem> list_basic = UserPackageDao.bBusiness
					.getBasicService();
			// 添加套餐与营销活动
			if (list_package != null && list_package.size() > 0) {
				// One booked_business_text row is inflated per item, showing only its business
				// name, in list order. The three loops below follow the same pattern for their own
				// list.
				for (int i = 0; i < list_package.size(); i++) {
					BookedBusinessItem item = list_package.get(i);

					View v = LayoutInflater.from(mContext).inflate(
							R.layout.booked_business_text, null);
					TextView tv = (TextView) v.findViewById(R.id.textView);
					tv.setText(item.getBusinessName());
					packageListLayout.addView(v);
				}
			}

			// 添加增值服务
			if (list_added != null && list_added.size() > 0) {
				for (int i = 0; i < list_added.size(); i++) {
					BookedBusinessItem item = list_added.get(i);
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.booked_business_text, null);
					TextView tv = (TextView) v.findViewById(R.id.textView);
					tv.setText(item.getBusinessName());
					addedListLayout.addView(v);
				}
			}
			// 添加附属营销
			if (list_aff != null && list_aff.size() > 0) {
				for (int i = 0; i < list_aff.size(); i++) {
					BookedBusinessItem item = list_aff.get(i);
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.booked_business_text, null);
					TextView tv = (TextView) v.findViewById(R.id.textView);
					tv.setText(item.getBusinessName());
					affiliateListLayout.addView(v);
				}
			}
			// 添加基础服务
			if (list_basic != null && list_basic.size() > 0) {
				for (int i = 0; i < list_basic.size(); i++) {
					BookedBusinessItem item = list_basic.get(i);
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.booked_business_text, null);
					TextView tv = (TextView) v.findViewById(R.id.textView);
					tv.setText(item.getBusinessName());
					basicListLayout.addView(v);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_chongzhi:
			// 充值缴费
			try {
				Intent mIntent = new Intent();
				// Explicit component in another app. If it is not installed, startActivity throws,
				// the catch prints the trace, and the click does nothing.
				ComponentName comp = new ComponentName("com.ct.client",
						"com.ct.client.recharge.ReChargeMainActivity");
				mIntent.setComponent(comp);
				Bundle bundle = new Bundle();
				bundle.putInt("page", 0);
				mIntent.putExtras(bundle);
				mContext.startActivity(mIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_contactUs:
			ActToolsUtil.JumpOnlineServiceActivity(this, "已订业务", true,
					getPackageName());
			break;
		case R.id.now_xiangqing:
			// 历史话费
			HGIntent intent = new HGIntent(getPackageName(),
					UserFeeHistoryActivity.class);
			if (!TextUtils.isEmpty(extra)) {
				intent.putExtra("JUMPPARAMETER", extra);
			}
			startPluginActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9765:
				initStart();
				break;
			case 1412:
				PromptManager.closeLoddingDialog();
				initdate();
				break;
			case 1413:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext, "暂无数据，请退出重试");
				break;
			case 34568:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext, "数据异常，请退出重试");
				break;
			case 34569:
				PromptManager.closeLoddingDialog();
				ToolsUtil.ShowToast_short(mContext,
						getString(R.string.network_isno));
				break;
			case REQUEST_SUCESS:
				// A null obj or an empty tip text both show the same placeholder.
				if (msg.obj != null) {
					Tips tip = (Tips) msg.obj;
					if (!TextUtils.isEmpty(tip.getTipscontent())) {
						now_tips.setText(tip.getTipscontent());
					} else {
						now_tips.setText("暂无数据");
					}

				} else {
					now_tips.setText("暂无数据");
				}
				PromptManager.closeLoddingDialog();
				break;
			case REQUEST_FAIL:
				now_tips.setText("暂无数据");
				PromptManager.closeLoddingDialog();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Example with bookedServiceTime set at time t. At t+45000 ms, lastTime is 45000, which is not
	 * over 60000, so 1412 redraws from the cache. At t+61000 ms with a network, it refetches and
	 * resets the stamp to now. Without a network the cache is redrawn and the stamp is kept.
	 */
	private void initStart() {
		// With no user name, nothing is requested or posted.
		if (!TextUtils.isEmpty(GlobalVar.userName)) {
			boolean flag = false;
			long now = System.currentTimeMillis();

			// On the first load, or when nothing is cached, it always fetches. The timestamp is
			// stored only when a network is available, so a later visit tries again.
			if (GlobalVar.bookedServiceTime == 0
					|| UserPackageDao.bBusiness == null) {
				if (Tools.isNetworkAvailable(that)) {
					// 获取当前时间
					GlobalVar.bookedServiceTime = now;
				}
				flag = true;
			} else {
				// 刷新间隔为1分钟
				ULog.e(TAG, "已订业务是否需要刷新时间：now:" + now + " bookedServiceTime:"
						+ GlobalVar.bookedServiceTime);
				long lastTime = now - GlobalVar.bookedServiceTime;
				ULog.e(TAG, "时间差是：" + lastTime);
				if (lastTime > 60000L) {
					if (Tools.isNetworkAvailable(that)) {
						// 超过刷新间隔
						flag = true;
						// 获取当前时间
						GlobalVar.bookedServiceTime = now;
					}
				} else {
					// 没有超过缓存时间
					flag = false;
				}
			}

			if (flag) {
				requestInfo();
			} else {
				mHandler.sendEmptyMessage(1412);
			}

		}
	}

}
