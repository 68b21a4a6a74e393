/*
 * Shows an error message in a dialog with a close icon and a confirm button. Each of them runs its
 * optional callback and then dismisses the dialog. The message, button visibility and callbacks
 * are set through setters before showing, and the message is applied only when the content view is
 * built. Each show with the button visible starts a Handler-driven countdown that keeps the button
 * gray and unclickable, then turns it yellow and clickable again.
 */
package com.lanvadex.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;

public class ErrorDialog extends Dialog {
	private static final String TAG = "ErrorDialog";
	private Context mContext;
	private String mContent;
	private TextView tvContent;
	private Button btnConfirm;
	private ImageView imgClose;
	private boolean isHavaButton = true;
	private OnMyDialogCallback onCloseButtonCallback;
	private OnMyDialogCallback onConfirmButtonCallback;
	
	public ErrorDialog(Context context) {
		super(context, R.style.Customdialog_theme);
		setmContext(context);
	}
	
	public ErrorDialog(Context context, int theme){
		super(context, theme);
		setmContext(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_dialog);		
			
		tvContent = (TextView)findViewById(R.id.tv_msg);
		btnConfirm = (Button)findViewById(R.id.btn_confirm);
		imgClose = (ImageView)findViewById(R.id.imgbtn_close);
		
		// mContent is read only here, so setMessage must be called before the first show to take
		// effect.
		if(mContent!=null)
		tvContent.setText(mContent);
		
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onCloseButtonCallback!=null)
					onCloseButtonCallback.onCallback();
				dismiss();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onConfirmButtonCallback!=null)
					onConfirmButtonCallback.onCallback();
				dismiss();
			}
		});
	}
	//重试按钮倒计时秒数
	int vcodeTime = 3;
	/**
	 * Each message shows the current count, decrements it and reschedules itself one second later
	 * until the count passes zero. Starting at 3, the labels 3, 2, 1 and 0 appear about a second
	 * apart. On the fourth message the count reaches -1 and is reset to 3 for the next show, and
	 * the label is at once replaced by the retry text.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String txt = vcodeTime+"秒后再试";
			btnConfirm.setText(txt);
			vcodeTime--;
			if(vcodeTime==-1){
				vcodeTime = 3;
				btnConfirm.setText("再试");
				btnConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.button_bg_yellow));
				btnConfirm.setClickable(true);
			}else{
				btnConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.button_bg_gray));
				btnConfirm.setClickable(false);
				handler.sendEmptyMessageDelayed(0, 1000);
			}
			
		}
		
	};
	
	@Override
	public void show() {
		super.show();
		try {
			// super.show builds the views on the first call, so btnConfirm is set here.
			if(isHavaButton){
				btnConfirm.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(0);
			}else
				btnConfirm.setVisibility(View.GONE);
		} catch (Exception e) {
			return;
		}
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public void setMessage(CharSequence message){
		
		// The cast only succeeds for a String; other CharSequence types throw here.
		mContent = (String) message;
		
	}
	
	public void setHavaButton(boolean isHavaButton){
		this.isHavaButton = isHavaButton;
	}
	
	public void setOnCloseButtonCallback(OnMyDialogCallback callback){
		this.onCloseButtonCallback = callback;
	}
	
	public void setOnConfirmButtonCallback(OnMyDialogCallback callback){
		this.onConfirmButtonCallback = callback;

	}
	
}
