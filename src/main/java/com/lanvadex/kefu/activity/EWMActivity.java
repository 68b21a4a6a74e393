/*
 * Shows the user's QR code and invite code. onCreate builds the QR bitmap only when
 * SurfingConstant.isLogin is "0", encoding the DES3-encrypted user name. It then starts a thread
 * that reads the token from MyApp and posts it as 0x12. On a non-empty token, handler starts a
 * second thread that fetches the invite code through IndexDaoNew, stores it in code and
 * GlobalVar.inviteCode, and posts 0x13 to show or hide the invite row. initView runs synchronously
 * in onCreate, so its views exist before any handler message is handled.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.ActivityShare;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.ewm.EncodingHandler;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ULog;

/**
 * 个人二维码界面
 * 
 */
public class EWMActivity extends MyBaseActivity {

	/**
	 * 我的头像
	 */
	private ImageView more_iv_personal_ewm4ico;
	/**
	 * 我的名字
	 */
	private TextView more_tv_personal_ewm4name;

	/**
	 * Read from the "UserName" extra and not used elsewhere in this class.
	 */
	private String UserName;

	/**
	 * Always R.drawable.tx05, set in onCreate and shown by initView.
	 */
	private int currentIconId;

	private ImageView personal_ewm;
	private Context mContext;

	/**
	 * Stays null when not logged in or when encoding throws, and initView then leaves the QR image
	 * empty.
	 */
	private Bitmap qrCodeBitmap;
	private Button btn_ewm;
	private String token;
	
	/**
	 * Written by the invite-code thread and read by the 0x13 case; it starts empty, so the row is
	 * hidden unless a code arrives.
	 */
	private String code = "";
	private TextView personaler_tv_data;
	RelativeLayout move_rl_yqm;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 此时正常，token值返回，再次进行邀请码请求
			case 0x12:
				//获取邀请码
				String tokenString = (String) msg.obj;
                 // Logs only whether a token is present, not its value.
                 ULog.e("yyf", "tokenString received: " + !TextUtils.isEmpty(tokenString));
				// An empty token stops here with a toast, and no invite-code request is made.
				if (!TextUtils.isEmpty(tokenString)) {
					startThread(tokenString);
				} else {				
					Toast.makeText(mContext, "token请求失败", Toast.LENGTH_SHORT).show();
				}
				break;

			    case 0x13:
			    	
			    	// A non-empty code makes the row visible (0 is View.VISIBLE) and shows the
			    	// code; otherwise the text is cleared and the row hidden.
			    	if (!TextUtil.isEmpty(code)) {
					    	move_rl_yqm.setVisibility(0);
					    	ULog.i("yyf", "邀请码--->"+code);
					    	personaler_tv_data.setText(code);
					}else {
						personaler_tv_data.setText("");
						move_rl_yqm.setVisibility(View.GONE);
					}
			    	break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		View view = LayoutInflater.from(this).inflate(R.layout.ewmlayout, null);
		setContentView(view);
		CommonView.headView(this, view, "个人二维码");

		UserName = getIntent().getStringExtra("UserName");
		currentIconId = R.drawable.tx05;
		if ("0".equals(SurfingConstant.isLogin)) {
			try {
				qrCodeBitmap = EncodingHandler
						.createQRCode("http://service.example/yaIv63?TEL:"+ DES3.encrypt(GlobalVar.userName, "", ""), 400);
			} catch (WriterException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 0x31 is the only type TokenThread acts on; any other value starts a thread that does
		// nothing.
		TokenThread(0x31);
		initView();
	}

	/**
	 * 获取token的线程
	 * 
	 * @param type
	 */
	private void TokenThread(final int type) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				switch (type) {
				// 获取邀请码
				case 0x31:
					// getToken runs off the main thread, and its result, null or not, goes back as
					// msg.obj of a 0x12 message.
					token = ((MyApp) getApplicationContext()).getToken();
					Message msg = new Message();
					msg.what = 0x12;
					msg.obj = token;
					handler.sendMessage(msg);
					break;
				default:
					break;
				}
			}
		}).start();

	}

	/**
	 * 获取邀请码数据
	 * 
	 * @param token
	 */
	private void startThread(final String token) {
		
			new Thread(new Runnable() {			
				@Override
				public void run() {		
				   //邀请码
				   ActivityShare shareContent = IndexDaoNew.getInstance().getInviteCode(mContext, handler, token);	
				   if(shareContent != null) {		  
					  // Both fields are set before 0x13 is posted, so the handler reads the new
					  // code.
					  GlobalVar.inviteCode = shareContent.getInviteCode();
					  code = shareContent.getInviteCode();					 
					  Message msg = new Message();
					  msg.what = 0x13;
					  handler.sendMessage(msg);
				   }
				}
			}).start();
	}

	
	
	
	private void initView() {
		btn_ewm=(Button)findViewById(R.id.btn_ewm);
		// The button only closes the screen.
		btn_ewm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		more_iv_personal_ewm4ico = (ImageView) findViewById(R.id.more_iv_personal_ewm4ico);
		more_tv_personal_ewm4name = (TextView) findViewById(R.id.more_tv_personal_ewm4name);
		personal_ewm = (ImageView) findViewById(R.id.personal_ewm);
		personaler_tv_data=(TextView)findViewById(R.id.personaler_tv_data);
		move_rl_yqm = (RelativeLayout)findViewById(R.id.move_rl_yqm);
		// Prefers GlobalVar.user as the display name and falls back to GlobalVar.userName when it
		// is empty.
		if (!TextUtils.isEmpty(GlobalVar.user)) {
			more_tv_personal_ewm4name.setText("" + GlobalVar.user);
		} else {
			more_tv_personal_ewm4name.setText("" + GlobalVar.userName);
		}
		more_iv_personal_ewm4ico.setImageResource(currentIconId);
		if (qrCodeBitmap != null) {
			ULog.i("yyf", "qrCodeBitmap != null");
			personal_ewm.setImageBitmap(qrCodeBitmap);
		}else {
			ULog.i("yyf", "qrCodeBitmap == null");
		}

	}

}
