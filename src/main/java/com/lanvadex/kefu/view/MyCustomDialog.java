/*
 * Shows an app-update prompt and then follows the update it starts. The constructors only store
 * the URL, name, path and flag. onCreate inflates the layout and wires both buttons, and the mode
 * chosen by setMode decides what the update button does: the forced mode swaps in a non-cancelable
 * copy with an in-dialog progress bar, other non-browser modes on SDK 9 or later swap in a
 * cancelable copy, and the rest open the URL in a viewer activity. Each swapped-in copy is stored
 * in ApkUpdater.pBar, and setProgress then moves its bar and refreshes a status-bar notification
 * kept in static fields.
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

public class MyCustomDialog extends ProgressDialog implements View.OnClickListener {

	
	private static final String TAG = "MyCustomDialog";
	public static final String PAUSE_ACTION = "com.lanvadex.kefu.UpdateNotification.pause"; 
	public static final String CANCEL_ACTION = "com.lanvadex.kefu.UpdateNotification.cancel"; 
    protected static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
	protected static final String COLUMN_STATUS = "status";
	/**
	 * Mode values; every mode check uses ==, so callers of setMode pass these constant fields, and
	 * the default is the browser mode.
	 */
	protected static final String BROWSER_UPDATE = "-1";
	protected static final String FORCE_UPDATE = "0";
	protected static final String OPTIONAL_UPDATE = "1";
	protected static final int STATUS_PENDING = 1 << 0;
	protected static final int STATUS_RUNNING = 1 << 1;
	protected static final int STATUS_PAUSED = 1 << 2;
	protected static final int STATUS_SUCCESSFUL = 1 << 3;
	protected static final int STATUS_FAILED = 1 << 4;
	protected static final int STATE_DOWNLOAD = 0;
	protected static final int STATE_INSTALL = 1;
	
    /**
     * Static, so every instance shares one notification and manager; manager stays null until
     * prepareNotification first runs, and setProgress refreshes the notification only after that.
     */
    private static NotificationManager manager = null; 
    private static Notification notification = null; 
    private static long downloadId = 0;
    private static Object downloadManager;

	/**
	 * False until the pre-draw listener has checked the message height; setMessage(CharSequence)
	 * clears it so new text is checked again.
	 */
	protected boolean mMesured = false;

	protected String mode = BROWSER_UPDATE;

	protected ProgressBarWithPercent pBar = null;

	protected CheckBox ck_tip;
	protected Button mCancel;
    protected Button mUpdate;
	protected TextView mTitle;
	protected TextView mMessage;
	protected ScrollView mScroll;

	protected Context mContext;
	protected String sUrl = "";
	protected String sName = "";
	protected String sPath = "";
	protected String sFlag = "";
	protected int state = STATE_DOWNLOAD;
	
	/**
	 * Constructors only store their arguments: the view fields stay null until onCreate runs when
	 * the dialog is first shown, so setTitle, setMessage, setButton and showDownloadView must come
	 * after show(), the order onClick follows.
	 */
	public MyCustomDialog(Context context, int theme,String downloadURL,String appname,String path,String down2update) {
		super(context, theme);
		mContext = context;
		sUrl = downloadURL;
		sName = appname;
		sPath = path;
		sFlag = down2update;
	}
	
	public MyCustomDialog(Context context,String downloadURL,String appname,String path,String down2update) {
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
		setContentView(R.layout.mycustomdialog);
		initViews();
	}
	
	public void setMessage(int id){
		this.mMessage.setText(id);
	}

	@Override
	public void setMessage(CharSequence mess) {
		this.mMessage.setText(mess);
		this.mMesured = false;
	}
	
	@Override
	public void setTitle(int id) {
		this.mTitle.setText(id);
	}

	@Override
	public void setTitle(CharSequence mess) {
		this.mTitle.setText(mess);
	}
	
	public void setButton() {
		this.mUpdate.setVisibility(View.GONE);
		this.ck_tip.setVisibility(View.GONE);
		this.mCancel.setText("\u5173\u95ed");
	}
	
	private void initViews(){
		
		mTitle = (TextView)findViewById(R.id.dialog_title);
		mMessage = (TextView)findViewById(R.id.dialog_content);
		mUpdate = (Button)findViewById(R.id.button_update); 
		mUpdate.setOnClickListener(this);
		ck_tip = (CheckBox)findViewById(R.id.ck_tip);
		mCancel = (Button)findViewById(R.id.button_later); 
		mCancel.setOnClickListener(this);
		mScroll = (ScrollView)findViewById(R.id.scroll_content);
		
		// Caps the message area at a third of the screen height on the first draw after the text
		// changes; on a 1920-pixel screen the cap is 640, so a message measuring 900 shrinks the
		// scroll view to 640 while one of 500 leaves it alone. The cast needs an Activity context,
		// and returning true lets the draw go ahead.
		mScroll.getViewTreeObserver().addOnPreDrawListener (
		    new ViewTreeObserver.OnPreDrawListener(){ 
		       public boolean onPreDraw(){
					if(!mMesured) {
						DisplayMetrics dm = new DisplayMetrics(); 
						((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm); 
						int nMessageHeight = mMessage.getMeasuredHeight();
					    if(nMessageHeight > dm.heightPixels/3){
					        mScroll.getLayoutParams().height = dm.heightPixels/3; 
				        }
						mMesured = true;
					}
		    		return true; 
	    		}
		    }
		);
		
		// 判断当前界面是否是main页面,是则隐藏小提示
		if(mContext.getClass() == NewIndexActivity.class){
			this.ck_tip.setVisibility(View.GONE);
		}
		if(mContext.getClass() == CheckUpdateActivity.class){
			this.ck_tip.setVisibility(View.GONE);
			ULog.d("Version_Update_count_more", "\u9690\u85cf\u5c0f\u63d0\u793a");
		}
	
	}
	
	/**
	 * Values up to 100 move pBar once it exists; anything above 100 marks completion. For 101 the
	 * notification, if posted, is first redrawn at 100% by the clamp in prepareNotification and
	 * then removed, and the forced mode waits one second on the caller's thread before ending the
	 * process.
	 */
	@Override
	public void setProgress(int value){
		// 通知栏更新
		if (manager != null) {
			prepareNotification(true, value);
		}
		if(null != pBar && value <= 100) {
			pBar.setProgress(value);	
		}
		if(value > 100 ) {
			// 通知栏更新
			if (manager != null) {
				manager.cancel(R.layout.update_notification);
			}
			if(mode == FORCE_UPDATE ) {
				
				try{
					Thread.sleep(1000);
				}catch(Exception e){
					e.printStackTrace();
				}
				System.exit(0);
				
			} 
		}		
	}
	
	public void setButtonInstall(){
		this.mUpdate.setText("\u786e\u5b9a");
		this.mCancel.setText("\u53d6\u6d88");
		state = STATE_INSTALL;
	}
	
	/**
	 * In the forced mode any cancel() ends the process; showDownloadView may later replace this
	 * listener with one that also stops and deletes the download first.
	 */
	public void setMode(String sMode) {
		mode = sMode;
		if(mode == FORCE_UPDATE ) {
			setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					System.exit(0);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_update:
			// Every update click, whatever branch follows, stores false under
			// Version_Update_isTip; commit writes it synchronously.
			SharedPreferences spf = mContext.getSharedPreferences("Version_Update", Context.MODE_PRIVATE);
			spf.edit().putBoolean("Version_Update_isTip", false).commit();
			ULog.d("Version_Update_isTip", "\u4e0d\u518d\u63d0\u793a");
		if (state == STATE_INSTALL){
			ApkUpdater.setupApk(mContext, sName, sPath);
		} else {
			// With no URL the click does nothing more and the dialog stays open.
			if (sUrl == null || sUrl.length() == 0) break;
			
			// The replacement is shown before setMode and showDownloadView because its views exist
			// only after onCreate; showDownloadView runs last, so its cancel listener is the one
			// that stays.
			if (mode == FORCE_UPDATE ) {
				MyCustomDialog newDialog = new MyCustomDialog(mContext, sUrl, sName, sPath, sFlag);
				newDialog.setCancelable(false);
				newDialog.setCanceledOnTouchOutside(false);
				newDialog.show();
				newDialog.setMode(mode);
				newDialog.showDownloadView();
				ApkUpdater.pBar = newDialog;
                //注销
				this.setOnCancelListener(null);
				this.cancel();
				break;
			}
			else if(mode != BROWSER_UPDATE && Integer.parseInt(Build.VERSION.SDK) >= 9) {
				MyCustomDialog newDialog = new MyCustomDialog(mContext, sUrl, sName, sPath, sFlag);
				newDialog.setCancelable(true);
				newDialog.setCanceledOnTouchOutside(false);
				newDialog.show();
				newDialog.setMode(mode);
				newDialog.invokeNotification();
				ApkUpdater.pBar = newDialog;
				this.cancel();
			}
			else {
				Uri uri = Uri.parse(sUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);				
				mContext.startActivity(intent);
				this.cancel();
			}
			// Reached by the cancelable and browser paths only, closing the hosting update screen
			// after the dialog.
			if(mContext.getClass() == CheckUpdateActivity.class){
				((Activity) mContext).finish();
				ULog.d("zyh", "\u5173\u95ed\u9875\u9762");
			}
		}
			
		    break;
		case R.id.button_later:
			if (mode == FORCE_UPDATE) {
				System.exit(0);
			} else {
				this.cancel();
			}
			if(mContext.getClass() == CheckUpdateActivity.class){
				((Activity) mContext).finish();
				ULog.d("zyh", "\u5173\u95ed\u9875\u9762");
			}
			break;
			
		default:
			
			break;
		
		}
	}
	
    //通知栏更新
    private void prepareNotification(boolean flag, int position) { 
        // 设置通知的事件消息 
    	if (notification == null) {
	    	// The notification is built once and cached statically; its pause and cancel buttons
	    	// fire PAUSE_ACTION and CANCEL_ACTION broadcasts, which share request code 0 but stay
	    	// separate PendingIntents because their actions differ.
	    	RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.update_notification); 
	    	Intent intent = new Intent(PAUSE_ACTION); 
	        PendingIntent pendingSearchIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0); 
	        contentView.setOnClickPendingIntent(R.id.btn_pause, pendingSearchIntent); 
	 
	        // 取消按钮的动作
	        Intent intent1 = new Intent(CANCEL_ACTION); 
	        PendingIntent pendingSearchIntent1 = PendingIntent.getBroadcast(mContext, 0, intent1, 0); 
	        contentView.setOnClickPendingIntent(R.id.btn_cancel, pendingSearchIntent1); 

	        Intent notificationIntent = new Intent(mContext, NewIndexActivity.class); 
	        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0); 

	        notification = new Notification(R.drawable.update_logo,mContext.getResources().getString(R.string.app_name), System.currentTimeMillis()); 
	        notification.contentView = contentView; 
    	}
        
        if(manager == null) {
        	manager =  (NotificationManager)mContext.getSystemService(Activity.NOTIFICATION_SERVICE);
        }
       
        // A negative position, as the pause receiver sends with -1, leaves bar and percentage
        // unchanged and only relabels the pause button; 150 is clamped to show a full bar and
        // 100%.
        if (position >=0 ) {
        	if (position > 100) position = 100; 
        	notification.contentView.setProgressBar(R.id.progress, 100, position, false); 
        	notification.contentView.setTextViewText(R.id.percent, String.format("%d%%",position));
        }
        notification.contentView.setTextViewText(R.id.btn_pause, flag ? "\u6682\u505c" : "\u7ee7\u7eed");
        // The layout id doubles as the notification id, so each call replaces the same entry and
        // cancel with that id removes it.
        manager.notify(R.layout.update_notification, notification);         
    } 

	/**
	 * Each notification broadcast first brings NewIndexActivity forward with
	 * FLAG_ACTIVITY_CLEAR_TOP; pause then flips ApkUpdater's download flag and relabels the button
	 * without moving the bar, while cancel flips the same flag and removes the notification.
	 */
	private BroadcastReceiver receiverNotification = new BroadcastReceiver() { 
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean flag = false; 
			Intent i = new Intent();  
	        i.setClass(mContext, NewIndexActivity.class);  
	        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
	        mContext.startActivity(i); 

        	if(intent.getAction().equals("com.lanvadex.kefu.UpdateNotification.pause")){ 

          		flag = ApkUpdater.isDownFlag(); 
          		ApkUpdater.setDownFlag(!flag); 
          		prepareNotification(!flag, -1);
          		
          	} else if(intent.getAction().equals("com.lanvadex.kefu.UpdateNotification.cancel")){ 

          		flag = ApkUpdater.isDownFlag(); 
          		ApkUpdater.setDownFlag(!flag); 

				if(manager != null) { 
                    manager.cancel(R.layout.update_notification); 
                } 
          	} 
		}
	};
	
	/**
	 * Queries the download with downloadId through reflection on DownloadManager and acts on its
	 * status column: success hands name and path to ApkUpdater.setupApk, failure removes the
	 * entry, and pending, running or paused states wait. Any reflection or query error is caught
	 * and only printed.
	 */
	private BroadcastReceiver receiverDownload = new BroadcastReceiver() { 
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
    	        Class downloadManagerQuery = Class.forName("android.app.DownloadManager$Query"); 
    	        if(null == downloadManager || null == downloadManagerQuery) return;
    	        
    	        Object query = downloadManagerQuery.getConstructor().newInstance();
    	        downloadManagerQuery.getDeclaredMethod("setFilterById",new Class[]{long[].class}).invoke(query, new long[]{downloadId});
    	        Class downloadManager_ = Class.forName("android.app.DownloadManager");
    	        Cursor c = (Cursor) downloadManager_.getDeclaredMethod("query", downloadManagerQuery).invoke(downloadManager, query);
    	            
	            if (c != null && c.moveToFirst()) { 
					int status = c.getInt(c.getColumnIndex(COLUMN_STATUS)); 
					switch (status) { 
						case STATUS_PAUSED: 
						case STATUS_PENDING: 
						case STATUS_RUNNING: 
							break; 
						case STATUS_SUCCESSFUL: 
							ApkUpdater.setupApk(mContext, sName, sPath);
							break;
						case STATUS_FAILED: 
							Class downloadManager_fail = Class.forName("android.app.DownloadManager"); 
							downloadManager_fail.getDeclaredMethod("remove", long.class).invoke(downloadManager, downloadId); // 下载失败则删除
							
							break; 
					} 
				} 
			}
			catch (Exception e) {
		        e.printStackTrace();
           } 
		}
	};

	private void invokeNotification() {
	}

	private void showDownloadView(){
		
		View viewLine = (View)findViewById(R.id.view_line);
		viewLine.setVisibility(View.INVISIBLE);

		LinearLayout layoutButton = (LinearLayout)findViewById(R.id.layout_button);
		layoutButton.setVisibility(View.INVISIBLE);

		if(null == pBar) {
			pBar = new ProgressBarWithPercent(mContext,null, android.R.attr.progressBarStyleHorizontal);  
			pBar.setProgress(0);
			pBar.setMax(100);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 50);
			params.setMargins(10, 20, 10, 20);
			LinearLayout layout = (LinearLayout)findViewById(R.id.layout_dialog);
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			// The bar goes in before the last two children of layout_dialog, so with five children
			// it lands at index 3; the width of 1 is replaced by MATCH_PARENT and the height stays
			// 50 pixels.
			layout.addView(pBar,(layout.getChildCount()-2),params);
			// Cancelling now clears ApkUpdater's download flag if the download thread is alive,
			// deletes the file for the URL and path, clears the thread and ends the process.
			this.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					if(null != ApkUpdater.getDownThread() && ApkUpdater.getDownThread().isAlive()) {
						ApkUpdater.setDownFlag(false);
					}
					ApkUpdater.deleteFileFromUrl(sUrl,sPath);
					ApkUpdater.setDownThread(null);
					System.exit(0);
				}
			});
		}
		
		if (!pBar.isShown()) {
			pBar.setVisibility(View.VISIBLE);
		}
		this.setTitle("\u6b63\u5728\u4e0b\u8f7d");
		this.setMessage("\u8bf7\u7a0d\u5019...");
	}
	

	public class ProgressBarWithPercent extends ProgressBar { 
		Paint mPaint; 
		String tPercent; 
		
		public ProgressBarWithPercent(Context context, AttributeSet attrs, int defStyle) { 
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

		@Override 
		public synchronized void setProgress(int progress) { 
			setText(progress); 
			super.setProgress(progress); 

		} 

		@Override 
		protected synchronized void onDraw(Canvas canvas) { 
			super.onDraw(canvas); 
			Rect rect = new Rect(); 
			mPaint.setTextSize(32); 
			mPaint.getTextBounds(tPercent, 0, tPercent.length(), rect); 
			int x = (getWidth() / 2) - rect.centerX(); 
			int y = (getHeight() / 2) - rect.centerY(); 
			canvas.drawText(tPercent, x, y, this.mPaint); 
		} 

		private void initText() { 
			this.mPaint = new Paint(); 
			this.mPaint.setColor(Color.WHITE); 
		} 
		private void setText(int progress) { 
			this.tPercent =  String.valueOf(progress) + "%"; 
		}	
	}; 
}
