/*
 * Shows an app-update prompt built on ProgressDialog and then either downloads with an in-dialog
 * percentage bar, sends the download URL to an external viewer, or installs an already downloaded
 * package. onCreate inflates a custom layout, and initViews wires both buttons to onClick. onClick
 * uses mode and state to pick a path, and for downloads it opens a second dialog of this class and
 * stores it in ApkUpdater.pBar. setProgress feeds both the notification and the bar, and it treats
 * any value above 100 as completion. The notification and its manager are static, so every
 * instance shares them.
 */
package com.lanvadex.kefu.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.CheckUpdateActivity;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.ApkUpdater;
import com.lanvadex.kefu.util.ULog;

public class MyCustomDialog_NotHuanGoUser extends ProgressDialog implements
		View.OnClickListener {
	protected TextView mTitle;
	protected TextView mMessage;
	protected Button mUpdate;
	protected CheckBox ck_tip;
	protected Button mCancel;
	protected Context mContext;
	protected ScrollView mScroll;
	/**
	 * Set once the pre-draw listener has checked the message height; setMessage(CharSequence)
	 * clears it so that new text is measured again.
	 */
	protected boolean mMesured = false;
	/**
	 * Starts with the same text as BROWSER_UPDATE until setMode is called, and is compared against
	 * FORCE_UPDATE and BROWSER_UPDATE throughout.
	 */
	protected String mode = "-1";
	protected ProgressBarWithPercent pBar = null;
	protected String sUrl = "";
	protected String sName = "";
	protected String sPath = "";
	protected String sFlag = "";
	/**
	 * setButtonInstall switches this to STATE_INSTALL, which makes the update button install
	 * instead of download.
	 */
	protected int state = STATE_DOWNLOAD;
	private static final String TAG = "MyCustomDialog";
	/**
	 * Static, so all instances share one manager; prepareNotification creates it lazily, and
	 * setProgress only touches the notification while it is non-null.
	 */
	private static NotificationManager manager = null; // 创建通知管理
	public static final String PAUSE_ACTION = "com.lanvadex.kefu.UpdateNotification.pause";
	public static final String CANCEL_ACTION = "com.lanvadex.kefu.UpdateNotification.cancel";

	/**
	 * Built once by prepareNotification and then reused, with only its remote views updated on
	 * later calls.
	 */
	private static Notification notification = null; // 声明通知对象

	protected static final String FORCE_UPDATE = "0"; // 强制更新
	protected static final String OPTIONAL_UPDATE = "1";
	protected static final String BROWSER_UPDATE = "-1"; // 浏览器更新

	protected static final int STATE_DOWNLOAD = 0; // 下载状态
	protected static final int STATE_INSTALL = 1; // 安装
	protected static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE"; // 下载完成广播
	protected static final String COLUMN_STATUS = "status";
	/**
	 * These match the status column read from the download query in receiverDownload; only
	 * SUCCESSFUL and FAILED trigger an action.
	 */
	protected static final int STATUS_PAUSED = 0x4; // 暂停
	protected static final int STATUS_PENDING = 0x1; // 挂起
	protected static final int STATUS_RUNNING = 0x2; // 正在执行
	protected static final int STATUS_SUCCESSFUL = 0x8; // 成功
	protected static final int STATUS_FAILED = 0x10; // 失败
	/**
	 * Static and shared by every instance; receiverDownload passes it as the query filter and to
	 * remove.
	 */
	private static long downloadId = 0; // 下载id
	/**
	 * Held as a plain Object so that DownloadManager is reached only through reflection.
	 */
	private static Object downloadManager; // 下载管理

	/**
	 * The view setters dereference fields that initViews assigns during onCreate, which runs on
	 * the first show(), so callers must show the dialog before calling them.
	 */
	public MyCustomDialog_NotHuanGoUser(Context context, int theme,
			String downloadURL, String appname, String path, String down2update) {
		super(context, theme);
		mContext = context;
		sUrl = downloadURL; // 下载地址
		sName = appname;
		sPath = path;
		sFlag = down2update;
	}

	/**
	 * Same as the other constructor but uses the default dialog theme.
	 */
	public MyCustomDialog_NotHuanGoUser(Context context, String downloadURL,
			String appname, String path, String down2update) {
		super(context);
		mContext = context;
		sUrl = downloadURL;
		sName = appname;
		sPath = path;
		sFlag = down2update;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replacing ProgressDialog's own layout is why the overridden setters write to these
		// custom views.
		setContentView(R.layout.mycustomdialog);

		// 初始化ProgressDialog中的控件，并设置监听cancel事件
		initViews();
	}

	/**
	 * Unlike the CharSequence overload, this leaves mMesured untouched, so the scroll height is
	 * not rechecked.
	 */
	public void setMessage(int id) {
		mMessage.setText(id);
	}

	@Override
	public void setMessage(CharSequence mess) {
		mMessage.setText(mess);
		mMesured = false;
	}

	@Override
	public void setTitle(int id) {
		mTitle.setText(id);
	}

	@Override
	public void setTitle(CharSequence mess) {
		mTitle.setText(mess);
	}

	/**
	 * Leaves a single button relabelled as close, and hides the update button and the tip
	 * checkbox.
	 */
	public void setButton() {
		mUpdate.setVisibility(View.GONE);
		ck_tip.setVisibility(View.GONE);

		mCancel.setText("关闭");
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mMessage = (TextView) findViewById(R.id.dialog_content);
		mUpdate = (Button) findViewById(R.id.button_update); // 现在更新按钮
		mUpdate.setOnClickListener(this);
		ck_tip = (CheckBox) findViewById(R.id.ck_tip); // 不在提示按钮
		mCancel = (Button) findViewById(R.id.button_later); // 下次更新按钮
		mCancel.setOnClickListener(this);

		mScroll = (ScrollView) findViewById(R.id.scroll_content);
		// Runs before every draw but only works while mMesured is false. It caps the scroll view
		// at a third of the screen height: on a 1920-pixel-tall screen, a 900-pixel message makes
		// the scroll view 640 pixels tall. Returning true lets the draw proceed.
		mScroll.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						if (!mMesured) {
							// 把scrollview和textview的高度都控制在最大高度范围内
							DisplayMetrics dm = new DisplayMetrics();
							// Get screen width and height in pixels
							((Activity) mContext).getWindowManager()
									.getDefaultDisplay().getMetrics(dm);

							int nMessageHeight = mMessage.getMeasuredHeight();
							if (nMessageHeight > dm.heightPixels / 3) {
								mScroll.getLayoutParams().height = dm.heightPixels / 3;
							}
							mMesured = true;
						}
						return true;
					}
				});
		// Exact class equality, so a subclass of these activities does not get these labels.
		if (mContext.getClass() == NewIndexActivity.class) {// 首页面不显示小提示
			ck_tip.setVisibility(View.GONE);
			mCancel.setText("不再提醒");
		}
		/*
		 * 更新页面弹出更新信息对话框
		 */
		if (mContext.getClass() == CheckUpdateActivity.class) {// 更新页面不显示小提示
			ck_tip.setVisibility(View.GONE);
			ULog.d("Version_Update_count_more", "隐藏小提示");
			mCancel.setText("取消");
		}
	}

	@Override
	public void setProgress(int value) {
		// Passing true keeps the notification's pause button showing the pause label while
		// progress arrives.
		if (MyCustomDialog_NotHuanGoUser.manager != null) // 设置通知栏进度条
			prepareNotification(true, value);

		if (pBar != null) {
			// Values above 100 are not passed to the bar, which is capped at 100 by
			// showDownloadView.
			if (value <= 100)
				pBar.setProgress(value);
		}
		// 下载完成：取消通知，强制更新时退出
		if (value > 100) {
			// Cancels with the layout id because prepareNotification posts the notification under
			// that same id.
			if (MyCustomDialog_NotHuanGoUser.manager != null)
				MyCustomDialog_NotHuanGoUser.manager.cancel(R.layout.update_notification);
			// On a forced update the process waits one second and then exits once the download
			// completes.
			if (mode == FORCE_UPDATE) {
				try {
					Thread.sleep(1000);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				System.exit(0);
			}

		}
	}

	/**
	 * After this, the next update click calls ApkUpdater.setupApk with sName and sPath instead of
	 * starting a download.
	 */
	public void setButtonInstall() {
		mUpdate.setText("确定");
		mCancel.setText("取消");
		state = STATE_INSTALL;
	}

	public void setMode(String sMode) {
		mode = sMode;
		// In forced mode, cancelling by any means exits the process; other modes keep whatever
		// cancel listener is already set.
		if (mode == FORCE_UPDATE) {
			// 如果是强制更新，取消对话框即退出程序
			this.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					System.exit(0);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_update:
			SharedPreferences spf = mContext.getSharedPreferences("Version_Update",
					Context.MODE_PRIVATE);
			// The tip preference is cleared on every update click, before the code checks the
			// state or the URL.
			spf.edit().putBoolean("Version_Update_isTip", false).commit();
			ULog.d("Version_Update_isTip", "不再提示");
			if (state == STATE_INSTALL) {// 安装
				ApkUpdater.setupApk(mContext, sName, sPath);
			} else {
				// With an empty or null URL the click does nothing and the dialog stays open.
				if (sUrl == null || sUrl.length() == 0)
					return;
				if (mode == FORCE_UPDATE) {
					// The new dialog is shown before setMode and showDownloadView because its
					// views only exist after onCreate. This dialog's exit listener is removed
					// before cancel so that closing it does not end the process, and the break
					// skips the activity finish below.
					MyCustomDialog_NotHuanGoUser newDialog = new MyCustomDialog_NotHuanGoUser(
							mContext, sUrl, sName, sPath, sFlag);
					newDialog.setCancelable(false);
					newDialog.setCanceledOnTouchOutside(false);
					newDialog.show();
					newDialog.setMode(mode);
					newDialog.showDownloadView();
					ApkUpdater.pBar = newDialog;
					this.setOnCancelListener(null);// 强制更新不能取消
					this.cancel();
					break;
				} else {
					// Parses the string SDK level; level 9 is where DownloadManager appeared.
					// Browser mode, including the default mode value, or an older device sends the
					// URL to an external viewer instead.
					if (mode != BROWSER_UPDATE
							&& Integer.parseInt(Build.VERSION.SDK) >= 9) {
						MyCustomDialog_NotHuanGoUser newDialog = new MyCustomDialog_NotHuanGoUser(
								mContext, sUrl, sName, sPath, sFlag);
						newDialog.setCancelable(true); // 常规更新
						newDialog.setCanceledOnTouchOutside(false);
						newDialog.show();
						newDialog.setMode(mode);
						newDialog.invokeNotification();
						ApkUpdater.pBar = newDialog;
						this.cancel();
					} else {
						// 如果是浏览器更新，则在外部浏览器进行下载
						Uri uri = Uri.parse(sUrl);

						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mContext.startActivity(intent);
						this.cancel();
					}
				}
				// Only the optional and browser paths reach here; the check-update screen is
				// closed after its dialog hands off.
				if (mContext.getClass() == CheckUpdateActivity.class) {
					((Activity) mContext).finish();
					ULog.d("zyh", "关闭页面");
				}
			}
			break;
		case R.id.button_later:
			// In forced mode, declining exits the process, so the activity finish below never
			// runs.
			if (mode == FORCE_UPDATE) {
				System.exit(0);
			} else
				this.cancel();
			if (mContext.getClass() == CheckUpdateActivity.class) {
				((Activity) mContext).finish();
				ULog.d("zyh", "关闭页面");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * flag chooses the pause or resume label, and position drives the bar. Built once, the remote
	 * view's pause and cancel buttons broadcast PAUSE_ACTION and CANCEL_ACTION, and tapping the
	 * notification opens NewIndexActivity.
	 */
	private void prepareNotification(boolean flag, int position) {
		if (notification == null) { // 通知对象
			RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
					R.layout.update_notification); // 获取界面布局参数
			Intent intent = new Intent(PAUSE_ACTION);
			PendingIntent pauseIntent = PendingIntent.getBroadcast(mContext, 0,
					intent, 0);
			contentView.setOnClickPendingIntent(R.id.btn_pause, pauseIntent);
			// Action_Cancel事件
			intent = new Intent(CANCEL_ACTION);
			PendingIntent cancelIntent = PendingIntent.getBroadcast(mContext,
					0, intent, 0);
			contentView.setOnClickPendingIntent(R.id.btn_cancel, cancelIntent);


			PendingIntent contentIntent = PendingIntent.getActivity(mContext,
					0, new Intent(mContext, NewIndexActivity.class), 0);

			// 创建通知
			notification = new Notification(R.drawable.update_logo,
					mContext.getResources().getString(R.string.app_name),
					System.currentTimeMillis());
			notification.contentView = contentView;
		}

		if (manager == null) {
			manager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// A negative position skips the progress update but still refreshes the label and reposts.
		// A value of 150 is clamped to 100 and shown as "100%".
		if (position >= 0) {
			if (position > 100) {
				position = 100;
			}

			notification.contentView.setProgressBar(R.id.progress, 100,
					position, false);
			notification.contentView.setTextViewText(R.id.percent,
					String.format("%d%%", position));
		}

		// 下载暂停或者恢复
		notification.contentView.setTextViewText(R.id.btn_pause, flag ? "暂停"
				: "继续");
		// Posting again with the same id replaces the existing notification instead of adding
		// another.
		manager.notify(R.layout.update_notification, notification);
	}	

	/*
	 * 创建一个继承自ProgressBar的BarWithPercent类，重载其中的onDraw方法， 通过Paint类在该画布中创建文本信息
	 */
	public class ProgressBarWithPercent extends ProgressBar {
		String tPercent;
		Paint mPaint;

		public ProgressBarWithPercent(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			initText();
		}

		public ProgressBarWithPercent(Context context, AttributeSet attrs) {
			super(context, attrs);
			initText();
		}

		public ProgressBarWithPercent(Context context) {
			super(context);
			initText();
		}

		/**
		 * The text is set before super.setProgress so that the redraw it triggers already shows
		 * the new percentage.
		 */
		@Override
		public synchronized void setProgress(int progress) {
			setText(progress);
			super.setProgress(progress);
		}

		@Override
		protected synchronized void onDraw(Canvas canvas) {

			super.onDraw(canvas);

			// Centres the text in the bar: with a width of 400 and a text-bounds centre of 30, x
			// is 170. tPercent must be set first, which showDownloadView does by calling
			// setProgress(0) before attaching the bar.
			Rect rect = new Rect();
			mPaint.setTextSize(32);
			mPaint.getTextBounds(this.tPercent, 0, tPercent.length(), rect);
			int x = this.getWidth() / 2 - rect.centerX();
			int y = this.getHeight() / 2 - rect.centerY();
			canvas.drawText(this.tPercent, x, y, this.mPaint);

		}

		private void initText() {
			this.mPaint = new Paint();
			this.mPaint.setColor(Color.WHITE);
		}

		private void setText(int progress) {
			this.tPercent = String.valueOf(progress) + "%";
		}
	}

	private void invokeNotification() {
	}

	/**
	 * Looks up the download with downloadId through reflected DownloadManager calls, installs the
	 * package when the status is successful, and removes the entry when it failed. Any reflection
	 * or query error is printed and ignored.
	 */
	private BroadcastReceiver receiverDownload = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 查询下载状态信息
			try {
				int status = 0;
				Class downloadManagerQuery = Class
						.forName("android.app.DownloadManager$Query");
				if (downloadManager != null && downloadManagerQuery != null) {
					Object mQuery = downloadManagerQuery.getConstructor()
							.newInstance();
					downloadManagerQuery.getDeclaredMethod("setFilterById",
							long[].class).invoke(mQuery,
							new Object[] { new long[] { downloadId } });
					Cursor cur = (Cursor) Class
							.forName("android.app.DownloadManager")
							.getDeclaredMethod("query",
									new Class[] { downloadManagerQuery })
							.invoke(downloadManager, new Object[] { mQuery });
					// An empty cursor leaves status at 0, which matches no case, so nothing
					// happens.
					if (cur != null && cur.moveToFirst()) {
						status = cur.getInt(cur.getColumnIndex(COLUMN_STATUS));
						switch (status) {
						case STATUS_SUCCESSFUL:
							ApkUpdater.setupApk(mContext, sName, sPath);
							break;
						case STATUS_FAILED: // 下载失败
							Class.forName("android.app.DownloadManager")
									.getDeclaredMethod("remove", long.class)
									.invoke(downloadManager, downloadId);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Turns the prompt into a progress view; INVISIBLE hides the divider and buttons but keeps
	 * their space in the layout.
	 */
	private void showDownloadView() {
		View viewline = (View) findViewById(R.id.view_line); // 分割线
		viewline.setVisibility(View.INVISIBLE);

		LinearLayout layoutbutton = (LinearLayout) findViewById(R.id.layout_button); // 按钮布局
		layoutbutton.setVisibility(View.INVISIBLE);

		// The bar is created only once, so repeated calls just re-show it and reset the title and
		// message.
		if (this.pBar == null) {
			// 创建带百分比的进度条，插入到倒数第二个子控件之前
			this.pBar = new ProgressBarWithPercent(
					mContext,
					null,
					android.R.attr.progressBarStyleHorizontal);
			this.pBar.setProgress(0);
			this.pBar.setMax(100);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT, 50);
			params.setMargins(10, 20, 10, 20);
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_dialog);
			// Inserts the bar before the last two children; with five children it goes at index 3.
			layout.addView(this.pBar, layout.getChildCount() - 2, params);

			// Cancelling during a download stops the running thread through its flag, deletes the
			// partial file, clears the thread reference and exits the process.
			this.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (ApkUpdater.getDownThread() != null
							&& ApkUpdater.getDownThread().isAlive()) {
						ApkUpdater.setDownFlag(false);
					}
					ApkUpdater.deleteFileFromUrl(sUrl, sPath);
					ApkUpdater.setDownThread(null);
					System.exit(0);
				}
			});
		}

		if (!this.pBar.isShown())
			this.pBar.setVisibility(View.VISIBLE);

		this.setTitle("正在下载");
		this.setMessage("请稍候...");
	}

}
