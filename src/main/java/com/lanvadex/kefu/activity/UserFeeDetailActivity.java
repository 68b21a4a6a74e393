/*
 * Shows a logged-in user's plan usage: for each plan group it lists minutes, messages, money and
 * data items with used and total amounts and a coloured progress bar. onCreate first checks login
 * state and either redirects to login or builds the page. It then starts two background requests:
 * the package list, which is reused from SurfingConstant.packageList when it is under a minute old
 * and non-empty, and a hint text. Both report back through mHandler on the main thread. Message 1
 * picks the list, empty or reload view, and the list view is built by addViews.
 */
package com.lanvadex.kefu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserPackage;
import com.lanvadex.kefu.bean.UserPackageItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserPackageDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.FormatTools;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyScrollView;

import java.util.List;

/** 套餐使用详情页 */
public class UserFeeDetailActivity extends Activity {
	/**
	 * Log tag used by every ULog call in this class.
	 */
	private static String TAG = "UserFeeDetailActivity";
	private Context mContext;
	private boolean isJumpVisitorLog = true;// 登录界面是否提供游客登录
	/**
	 * Title used both for the header bar and as the argument passed when jumping to online
	 * service.
	 */
	private String actHeaderTitle = "套餐使用详情";
	// hintinfoView
	private TextView tv_feedetail_prompt;
	// reload
	private LinearLayout refresh_page_sub_life;
	/**
	 * tv_NoData is shown when the package list exists but is empty; refresh_page_sub_life is the
	 * reload panel shown when the list is null or message 404 arrives.
	 */
	private TextView tv_refresh_hint, tv_NoData;
	// content
	private TextView tv_feedetail_username, tv_feedetail_time, tv_feerecharge,
			tv_contactUs;
	private LinearLayout ll_feedetail, page_lianxius, ll_pointnewly_time;
	private MyScrollView sv_feedetail;
	private ScrollView mScrollView;
	// data
	List<UserPackage> feeDetailList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, because Android rejects window
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The user is sent to login when the user name is empty, was not obtained from the
		// network, or SurfingConstant.isLogin is anything other than "0". In that case no layout
		// is inflated and initViews never runs, so none of the view fields are set.
		mContext = this;
		// 未登陆的，或者登陆失败的就不要正常跳转到话费套餐详情界面
		if (TextUtils.isEmpty(GlobalVar.userName)
				|| !GlobalVar.isUserNameFromNet
				|| !"0".equals(SurfingConstant.isLogin)) {
			ToolsUtil.redirectLoginActivity(this,
					UserFeeDetailActivity.class.getName(), 1, true,
					isJumpVisitorLog);
		} else {
			// Only this branch sets the content view, wires the views and starts both loads, in
			// that order, because the loads end in handler code that touches the views.
			View view = LayoutInflater.from(this).inflate(
					R.layout.userfeedetail, null);
			setContentView(view);
			CommonView.headView(this, view, actHeaderTitle);
			initViews();
			getUserFeeDetailInfo();
			getHintInfo();// 一开始就获取提示
		}
	}

	private void initViews() {
		sv_feedetail = (MyScrollView) findViewById(R.id.sv_feedetail);
		refresh_page_sub_life = (LinearLayout) findViewById(R.id.refresh_page_sub_life);
		ll_pointnewly_time = (LinearLayout) findViewById(R.id.ll_pointnewly_time);
		tv_NoData = (TextView) findViewById(R.id.tv_NoData);
		tv_refresh_hint = (TextView) findViewById(R.id.tv_refresh_hint);
		tv_feedetail_username = (TextView) findViewById(R.id.tv_feedetail_username);
		tv_feedetail_time = (TextView) findViewById(R.id.tv_feedetail_time);
		tv_feerecharge = (TextView) findViewById(R.id.tv_feerecharge);
		tv_feedetail_prompt = (TextView) findViewById(R.id.tv_feedetail_prompt);
		tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);
		page_lianxius = (LinearLayout) findViewById(R.id.page_lianxius);
		ll_feedetail = (LinearLayout) findViewById(R.id.ll_feedetail);
		// The user name is filled from GlobalVar right away rather than waiting for the package
		// data.
		tv_feedetail_username.setText(GlobalVar.userName);
		tv_refresh_hint.setText("数据请求失败哦，请稍后再试");
		mScrollView = (ScrollView) findViewById(R.id.userfeeScroll);
		// Gives the inner MyScrollView a reference to the outer ScrollView that wraps the page.
		sv_feedetail.parentScrollView = mScrollView;
		tv_feerecharge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActToolsUtil.AddFee(mContext, true);
			}
		});
		tv_contactUs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActToolsUtil.JumpOnlineServiceActivity(
						UserFeeDetailActivity.this, actHeaderTitle);
			}
		});

	}

	// 获取套餐详情数据
	private void getUserFeeDetailInfo() {
		// Chooses between a network fetch and the cached list. It fetches when no load time has
		// been recorded (userPackageTime is 0), when the last load is more than 60000 ms old, or
		// when the cached list is null or empty. Otherwise it sends message 1 at once and the
		// handler reads the cached SurfingConstant.packageList. For example, a load 30000 ms ago
		// with three cached packages skips the network.
		long now = System.currentTimeMillis();
		if (GlobalVar.userPackageTime == 0) {
			PromptManager.showLoddingDialog(mContext);
			new Thread(new Runnable() {
				public void run() {
					// Runs off the main thread and hands over mHandler, so results must come back
					// as handler messages rather than direct view updates.
					UserPackageDao.getOnlyUserPackage(mContext, mHandler);
				}
			}).start();
		} else {
			long timeDvalue = now - GlobalVar.userPackageTime;
			ULog.e(TAG, "套餐详情是否需要刷新时间：" + "now:" + now + " userPackageTime:"
					+ GlobalVar.userPackageTime);
			ULog.e(TAG, "时间差是：" + timeDvalue);
			// 超过一分钟重新请求
			if (timeDvalue > 60000L) {
				PromptManager.showLoddingDialog(mContext);
				new Thread(new Runnable() {
					public void run() {
						UserPackageDao.getOnlyUserPackage(mContext, mHandler);
					}
				}).start();
			} else {
				if (SurfingConstant.packageList == null
						|| ((SurfingConstant.packageList != null) && (SurfingConstant.packageList
								.size() == 0))) {
					PromptManager.showLoddingDialog(mContext);
					new Thread(new Runnable() {
						public void run() {
							UserPackageDao.getOnlyUserPackage(mContext,
									mHandler);
						}
					}).start();
				} else {
					// No loading dialog is shown on this path, so the closeLoddingDialog call in
					// case 1 has nothing to close here.
					mHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/** 获取提示 */
	private void getHintInfo() {
		// Fetches the hint on a worker thread, wraps the result, possibly null, as obj of a what=2
		// message and posts it for the handler to display.
		new Thread(new Runnable() {
			public void run() {
				Tips tips = ToolsUtil.tips(mContext, mHandler,
						200, 1002, 4);
				Message message = new Message();
				message.what = 2;
				message.obj = tips;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created by a no-argument Handler constructor during activity construction, so it is bound to
	 * the main looper and every case below runs on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				PromptManager.closeLoddingDialog();
				// Takes the shared static list by reference, so addViews reads whatever
				// SurfingConstant.packageList holds at this moment.
				feeDetailList = SurfingConstant.packageList;
				// Three outcomes: a non-empty list shows the details, the refresh time and the
				// recharge button; an empty list shows only the no-data text; a null list shows
				// the reload panel. Each branch ends with its own break, so case 1 never falls
				// through into case 404.
				if (feeDetailList != null && feeDetailList.size() > 0) {
					String date = DateUtil.getRefrashTime();
					tv_feedetail_time.setText("" + date);
					sv_feedetail.setVisibility(View.VISIBLE);
					tv_feerecharge.setVisibility(View.VISIBLE);
					refresh_page_sub_life.setVisibility(View.GONE);
					ll_pointnewly_time.setVisibility(View.VISIBLE);
					tv_NoData.setVisibility(View.GONE);
					addViews();// 设置数据
					break;
				} else if (feeDetailList != null && feeDetailList.size() == 0) {
					String date = DateUtil.getRefrashTime();
					tv_feedetail_time.setText("" + date);
					sv_feedetail.setVisibility(View.GONE);
					tv_feerecharge.setVisibility(View.GONE);
					refresh_page_sub_life.setVisibility(View.GONE);
					ll_pointnewly_time.setVisibility(View.GONE);
					tv_NoData.setVisibility(View.VISIBLE);// 没有套餐详情数据
					break;
				} else {
					sv_feedetail.setVisibility(View.GONE);
					tv_feerecharge.setVisibility(View.GONE);
					refresh_page_sub_life.setVisibility(View.VISIBLE);
					ll_pointnewly_time.setVisibility(View.GONE);
					tv_NoData.setVisibility(View.GONE);
					break;
				}
			// Same layout as the null-list branch of case 1, and it also closes the loading
			// dialog.
			case 404:
				PromptManager.closeLoddingDialog();
				sv_feedetail.setVisibility(View.GONE);
				tv_feerecharge.setVisibility(View.GONE);
				refresh_page_sub_life.setVisibility(View.VISIBLE);
				ll_pointnewly_time.setVisibility(View.GONE);
				tv_NoData.setVisibility(View.GONE);
				break;
			case 2:// 提示信息
				Tips tips = (Tips) msg.obj;
				// Only non-empty hint content reveals the contact section page_lianxius. A null
				// Tips or empty content shows the placeholder text and leaves that section's
				// visibility untouched.
				if (tips != null) {
					final String hintInfo = tips.getTipscontent();
					if (!TextUtils.isEmpty(hintInfo)) {
						tv_feedetail_prompt.setText("" + hintInfo);
						page_lianxius.setVisibility(View.VISIBLE);
					} else {
						tv_feedetail_prompt.setText("暂无数据！");
					}
				} else {
					tv_feedetail_prompt.setText("暂无数据！");
				}
				break;
			}
		}
	};

	/**
	 * Rebuilds the list from scratch. Existing children are removed first, so calling it again
	 * after a refresh does not duplicate rows. Then one group view is inflated per package and one
	 * row view per eligible item.
	 */
	private void addViews() {
		if (ll_feedetail != null) {
			if (ll_feedetail.getChildCount() > 0) {
				ll_feedetail.removeAllViews();
			}
			ULog.e(TAG, "共有Item数：" + feeDetailList.size());
			// rectangleLen is the pixel length of a full progress bar. delta is a 10dp bar height
			// converted to pixels for the current screen density.
			int rectangleLen = getResources().getDimensionPixelSize(
					R.dimen.width_38_80);
			int delta = DensitydiUtil.dip2px(mContext, 10);
			for (int i = 0; i < feeDetailList.size(); i++) {
				UserPackage item = feeDetailList.get(i);
				// 获得对象
				View view = LayoutInflater.from(this).inflate(
						R.layout.user_feedetail_item, null);
				LinearLayout ll_feedetail_item = (LinearLayout) view
						.findViewById(R.id.ll_feedetail_item);
				List<UserPackageItem> userPackageItem = item.getList();
				if (userPackageItem != null && userPackageItem.size() > 0) {
					int secondSize = userPackageItem.size();
					// isAddTitle and the title holder are recreated on every pass. The group's
					// single title TextView is reassigned each time, so the state from the last
					// item decides what is shown.
					for (int j = 0, count = userPackageItem.size(); j < count; j++) {
						boolean isAddTitle = false;
						String title = item.getItem();
						UserPackageItem userPackageItemTitle = new UserPackageItem();
						// 设置标题
						if (!isAddTitle) {
							userPackageItemTitle.setTitle(title);
							isAddTitle = true;
						}
						TextView tv_feedetail_item = (TextView) view
								.findViewById(R.id.tv_feedetail_item);// 添加标题
						if (userPackageItemTitle.getTotal().equals("")) {
							tv_feedetail_item.setVisibility(View.GONE);
						} else {
							tv_feedetail_item.setText(userPackageItemTitle
									.getTitle());
							tv_feedetail_item.setVisibility(View.VISIBLE);
						}
						// 添加详细条目
						UserPackageItem temp = userPackageItem.get(j);
						// Types 1, 2 and 0 share this branch and differ only in unit text and
						// scaling; any other type except 3 produces no row.
						if (temp.getType() == 1 || temp.getType() == 2
								|| (temp.getType() == 0)) {// 分钟，条，元
							ULog.d(TAG, "itemName:" + temp.getItemName());
							ULog.d(TAG, "itemBalance:" + temp.getBalance());
							ULog.d(TAG, "itemTotal:" + temp.getTotal());
							ULog.d(TAG, "itemType:" + temp.getType());

							String i_itemName = temp.getItemName().replace("（",
									"(");
							i_itemName = i_itemName.replace("）", ")");
							// Balance is what remains and total is the allowance, so used = total
							// − balance. Example: total 300, balance 120 gives used 180 and
							// percent 0.6. The bar is then 0.6 × rectangleLen pixels. Percent is
							// capped at 1.0 so overuse never draws past the full bar.
							double i_Balance = Double.parseDouble(temp
									.getBalance());
							double i_Total = Double.parseDouble(temp.getTotal());
							double left = i_Total - i_Balance;// 已经用了多少
							double percent = (left / i_Total);// 使用百分比
							ULog.d(TAG, "percent:" + percent);
							if (percent > 1.0) {
								percent = 1.0;
							}
							int i_width = (int) ((percent * rectangleLen));// 计算自身的长度
							View view_c = LayoutInflater.from(this).inflate(
									R.layout.user_feedetailline_item, null);
							View feedetail_topline = view_c
									.findViewById(R.id.feedetail_topline);
							View feedetail_bottomline = view_c
									.findViewById(R.id.feedetail_bottomline);
							TextView tv_feedetail_item_name = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_name);// 图标名
							TextView tv_feedetail_item_progress = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_progress);// 进度图
							TextView tv_feedetail_item_used = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_used);// 已使用显示
							TextView tv_feedetail_item_usedUnit = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_usedUnit);
							TextView tv_feedetail_item_amount = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_amount);// 总应有显示
							TextView tv_feedetail_item_amountUnit = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_amountUnit);
							// Rows form a connected vertical line. The first row hides its top
							// connector and the last row hides its bottom one; a single row hides
							// both.
							if (j == 0) {
								feedetail_topline.setVisibility(View.INVISIBLE);
								if (secondSize == 1) {
									feedetail_bottomline
											.setVisibility(View.INVISIBLE);
								}
							} else if (j == secondSize - 1) {
								feedetail_bottomline
										.setVisibility(View.INVISIBLE);
							}
							tv_feedetail_item_usedUnit
									.setText((temp.getType() == 1 ? "分钟"
											: ((temp.getType() == 2) ? "条"
													: ((temp.getType() == 0) ? "元"
															: ""))));
							tv_feedetail_item_amountUnit
									.setText((temp.getType() == 1 ? "分钟"
											: ((temp.getType() == 2) ? "条"
													: ((temp.getType() == 0) ? "元"
															: ""))));
							tv_feedetail_item_name.setText(i_itemName);
							// Money amounts are divided by 100 for display. Example: total "5000"
							// with balance "2000" shows used 30.0 of 50.0 元. The total is parsed
							// again with Integer.parseInt here, so this type's total must be an
							// integer string.
							if (temp.getType() == 0) {
								Double usedDouble = (left / 100);
								tv_feedetail_item_used.setText(""
										+ usedDouble);// 已使用显示
								double amount = (Integer.parseInt(temp
										.getTotal()));
								tv_feedetail_item_amount.setText(""
										+ (amount / 100));// 总量显示
							} else {
								tv_feedetail_item_used.setText(""
										+ ((int) left));// 已使用显示
								tv_feedetail_item_amount.setText(temp
										.getTotal());// 总量显示
							}
							// No usage gives a zero-width bar with no colour set. Partial usage is
							// drawn green. Full or capped usage takes the full length in orange,
							// and the used amount is coloured to match.
							if (percent <= 0) {
								tv_feedetail_item_progress
										.setLayoutParams(new LinearLayout.LayoutParams(
												0, delta));
							} else if (percent < 1.0) {
								tv_feedetail_item_progress
										.setLayoutParams(new LinearLayout.LayoutParams(
												i_width, delta));
								// 设置进度图标使用来显示
								tv_feedetail_item_progress
										.setBackgroundColor(getResources()
												.getColor(R.color.green_line));
								tv_feedetail_item_used
										.setTextColor(getResources().getColor(
												R.color.green_line));
							} else {
								tv_feedetail_item_progress
										.setLayoutParams(new LinearLayout.LayoutParams(
												i_width, delta));
								// 设置进度图标使用来显示
								tv_feedetail_item_progress
										.setBackgroundColor(getResources()
												.getColor(R.color.orange));
								tv_feedetail_item_used
										.setTextColor(getResources().getColor(
												R.color.orange));
							}
							ll_feedetail_item.addView(view_c);
						}
						// Data items are divided by 1024 before the percentage is computed and are
						// labelled MB. Example: total 2097152 and balance 1048576 become 2048 and
						// 1024 MB. Used is then 1024 MB and percent is 0.5.
						if (temp.getType() == 3) {// 流量
							ULog.d(TAG, "itemName:" + temp.getItemName());
							ULog.d(TAG, "itemBalance:" + temp.getBalance());
							ULog.d(TAG, "itemTotal:" + temp.getTotal());
							ULog.d(TAG, "itemType:" + temp.getType());
							String i_itemName = temp.getItemName().replace("（",
									"(");
							i_itemName = i_itemName.replace("）", ")");
							double i_Balance = (Double.parseDouble(temp
									.getBalance())) / 1024;
							double i_Total = (Double.parseDouble(temp
									.getTotal())) / 1024;
							double left = i_Total - i_Balance;// 已经用了多少
							double percent = (left / i_Total);// 使用百分比
							ULog.d(TAG, "percent:" + percent);
							if (percent > 1.0) {
								percent = 1.0;
							}
							int i_width = (int) ((percent * rectangleLen));// 计算自身的长度
							View view_c = LayoutInflater.from(this).inflate(
									R.layout.user_feedetailline_item, null);
							View feedetail_topline = view_c
									.findViewById(R.id.feedetail_topline);
							View feedetail_bottomline = view_c
									.findViewById(R.id.feedetail_bottomline);
							TextView tv_feedetail_item_name = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_name);// 图标名
							TextView tv_feedetail_item_progress = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_progress);// 进度图
							TextView tv_feedetail_item_used = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_used);// 已使用显示
							TextView tv_feedetail_item_usedUnit = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_usedUnit);// 已使用单位
							TextView tv_feedetail_item_amount = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_amount);// 总应有显示
							TextView tv_feedetail_item_amountUnit = (TextView) view_c
									.findViewById(R.id.tv_feedetail_item_amountUnit);// 总应有单位
							if (j == 0) {
								feedetail_topline.setVisibility(View.INVISIBLE);
								if (secondSize == 1) {
									feedetail_bottomline
											.setVisibility(View.INVISIBLE);
								}
							} else if (j == secondSize - 1) {
								feedetail_bottomline
										.setVisibility(View.INVISIBLE);
							}
							tv_feedetail_item_usedUnit.setText("MB");
							tv_feedetail_item_amountUnit.setText("MB");
							tv_feedetail_item_name.setText(i_itemName);
							// Used and total are both shown with one digit after the point via
							// FormatTools.numberFormat, unlike the minute and message rows, which
							// show whole numbers.
							tv_feedetail_item_used.setText(FormatTools
									.numberFormat(left, 1));// 已使用显示
							tv_feedetail_item_amount.setText(FormatTools
									.numberFormat(i_Total, 1));// 总量显示
							if (percent <= 0) {
								tv_feedetail_item_progress
										.setLayoutParams(new LinearLayout.LayoutParams(
												0, delta));
							} else if (percent < 1.0) {
								tv_feedetail_item_progress
										.setLayoutParams(new LinearLayout.LayoutParams(
												i_width, delta));
								// 设置进度图标使用来显示
								tv_feedetail_item_progress
										.setBackgroundColor(getResources()
												.getColor(R.color.green_line));
								tv_feedetail_item_used
										.setTextColor(getResources().getColor(
												R.color.green_line));
							} else {
								tv_feedetail_item_progress
										.setLayoutParams(new LinearLayout.LayoutParams(
												i_width, delta));
								// 设置进度图标使用来显示
								tv_feedetail_item_progress
										.setBackgroundColor(getResources()
												.getColor(R.color.orange));
								tv_feedetail_item_used
										.setTextColor(getResources().getColor(
												R.color.orange));
							}
							ll_feedetail_item.addView(view_c);
						}
					}
				}
				// The group view is added even when the package has no items, so an empty package
				// still gets its own block.
				ll_feedetail.addView(view);
			}
		}
	}

	/**
	 * onStart and onResume add nothing to the framework behaviour; all loading happens once in
	 * onCreate.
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
