/*
 * Shows an update message with a single button and can also report progress. The constructors only
 * store the URL, name, path and flag; onCreate inflates the single-button layout and wires only
 * the second button, whose click cancels the dialog, or ends the process in the forced mode, and
 * then closes a hosting CheckUpdateActivity. setProgress drives an optional percentage bar and a
 * status-bar notification held in this class's own static fields but posted under the same id
 * MyCustomDialog uses.
 */
package com.lanvadex.kefu.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.CheckUpdateActivity;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.ULog;

public class MyCustomDialog_HuanGoUser extends ProgressDialog implements View.OnClickListener {

	
	private static final String TAG = "MyCustomDialog";
	public static final String PAUSE_ACTION = "com.lanvadex.kefu.UpdateNotification.pause"; 
	public static final String CANCEL_ACTION = "com.lanvadex.kefu.UpdateNotification.cancel"; 
    protected static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
	protected static final String COLUMN_STATUS = "status";
	/**
	 * Mode checks compare with ==, so setMode is given these constant fields; the default is the
	 * browser mode.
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
	

	protected boolean mMesured = false;

	protected String mode = BROWSER_UPDATE;

	protected ProgressBarWithPercent pBar = null;

	protected CheckBox ck_tip;
	protected Button mCancel;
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
	 * Constructors only store arguments; the view fields stay null until onCreate runs on first
	 * show(), so setTitle and setMessage must wait until then.
	 */
	public MyCustomDialog_HuanGoUser(Context context, int theme,String downloadURL,String appname,String path,String down2update) {
		super(context, theme);
		mContext = context;
		sUrl = downloadURL;
		sName = appname;
		sPath = path;
		sFlag = down2update;
	}
	
	public MyCustomDialog_HuanGoUser(Context context,String downloadURL,String appname,String path,String down2update) {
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
		setContentView(R.layout.mycustomdialog_singlebtn);
		initViews();
	}
	
	public void setMessage(int id){
		this.mMessage.setText(id);
	}

	/**
	 * Clearing mMesured makes the next pre-draw pass measure the new text again.
	 */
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
	

	
	private void initViews(){
		
		mTitle = (TextView)findViewById(R.id.dialog_title);
		mMessage = (TextView)findViewById(R.id.dialog_content);
		ck_tip = (CheckBox)findViewById(R.id.ck_tip);
		mCancel = (Button)findViewById(R.id.button_later); 
		mCancel.setOnClickListener(this);
		mScroll = (ScrollView)findViewById(R.id.scroll_content);
		
		// Caps the message area at a third of the screen height: on a 1920-pixel screen a
		// 900-pixel message gets a 640-pixel scroll view, while a 500-pixel one is left as is. The
		// context must be an Activity for the cast.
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
			ck_tip.setVisibility(View.GONE);
			this.mCancel.setText("\u786e\u5b9a");
		}
		if(mContext.getClass() == CheckUpdateActivity.class){
			this.ck_tip.setVisibility(View.GONE);
			this.mCancel.setText("\u786e\u5b9a");
		}
	}
	
	/**
	 * Values up to 100 move pBar when it is set; a value above 100 marks completion: a posted
	 * notification is redrawn at 100% and removed, and the forced mode waits one second on the
	 * caller's thread before ending the process.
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
	
	/**
	 * In the forced mode any cancel() ends the process.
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
		case R.id.button_later:
			// The forced mode offers no way to dismiss the prompt except ending the process.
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
	/**
	 * Static and shared by every instance of this class; manager stays null until
	 * prepareNotification first runs, so setProgress refreshes the notification only after that.
	 */
	private static NotificationManager manager = null; 
    private static Notification notification = null; 
    //通知栏更新
    private void prepareNotification(boolean flag, int position) { 
        // 设置通知的事件消息 
    	if (notification == null) {
	    	// Built once and cached; the pause and cancel buttons fire PAUSE_ACTION and
	    	// CANCEL_ACTION broadcasts with request code 0, kept apart by their differing actions.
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
       
        // A negative position only relabels the pause button; above 100 is clamped, so 150 shows a
        // full bar and 100%.
        if (position >=0 ) {
        	if (position > 100) position = 100; 
        	notification.contentView.setProgressBar(R.id.progress, 100, position, false); 
        	notification.contentView.setTextViewText(R.id.percent, String.format("%d%%",position));
        }
        notification.contentView.setTextViewText(R.id.btn_pause, flag ? "\u6682\u505c" : "\u7ee7\u7eed");
        // The layout id serves as the notification id, the same one MyCustomDialog posts and
        // cancels, so both classes act on one status-bar entry.
        manager.notify(R.layout.update_notification, notification);         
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
			// tPercent stays null until setProgress first runs, so the bar needs a progress value
			// before it is drawn. Text is centred by subtracting its bounds' centre: width 600 and
			// bounds centre 30 give x = 270.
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
