/*
 * Runs the launch screen and decides where the app goes next. onCreate picks a path. With no
 * network it sets up device info and forwards at once. With start parameters it goes straight to
 * NewIndexActivity. Otherwise it shows the load layout and, if needed, a statement dialog, then
 * enterApp starts three background jobs: a loading animation, an ad-info request and an identity
 * check followed by a token request. Whichever comes first, the token reply or the five-second
 * countdown, calls showAD once; it either shows an ad with its own countdown or forwards. The
 * isfinish and isfinishClient flags and the timers are shared by all of these callbacks.
 */
package com.lanvadex.kefu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.JumpConstants;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.AppInfoDao;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.network.download.PathUtil;
import com.lanvadex.kefu.thread.AsyncImageLoader;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.FileUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONForObjectUtil;
import com.lanvadex.kefu.util.QasHelper;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎画面
 * 
 */
public class Mains extends Activity implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {

	/**
	 * Passed to requestPermissions in checkPermission and matched in onRequestPermissionsResult,
	 * so only the answer to that request triggers initApp.
	 */
	private static final int MY_PERMISSION_REQUEST_CODE = 10000;

	private final String TAG = "Mains";

	int alpha = 255;

	/**
	 * The six loading dots; enterApp gives each one the same animation background and
	 * runAutoSwitch starts them one after another.
	 */
	private ImageView aimageview1;
	private ImageView aimageview2;
	private ImageView aimageview3;
	private ImageView aimageview4;
	private ImageView aimageview5;
	private ImageView aimageview6;

	/**
	 * Main-thread handler that runs runAutoSwitch; each step posts the next one with a delay.
	 */
	private Handler handler = new Handler();

	private TelephonyManager telephonyManager;
	private Thread mthread;

	/**
	 * True when the stored showWelcome value is empty or differs from the current client version;
	 * it decides between WelcomeActivity and NewIndexActivity when forwarding.
	 */
	private boolean isfrist;
	private String showWelcome;
	/**
	 * Mirrors the checkbox in the statement dialog; agreeClickLinster writes the stored statement
	 * flag only while this is false.
	 */
	private boolean isChecked = false;
	private Dialog dialog = null;
	private TextView tvCurrInfo;
	private boolean unAgree = false;
	private boolean isQASInit = false;
	/**
	 * Cached splash background read in onCreate; onDestroy recycles it after the views are torn
	 * down.
	 */
	private Bitmap splashBitmap;
	/**
	 * 点击后结束当前activity / 进入首页
	 */
	private boolean isfinish = false;
	/**
	 * 点击后结束当前activity / 进入首页
	 */
	private boolean isfinishClient = false;
	/**
	 * One-shot guard for showAD: the first call clears it, so every later call skips the body and
	 * returns false, which makes callers forward.
	 */
	private boolean isAD = true;

	/**
	 * Set once the ad countdown first shows; until then onTouchEvent ignores touches, so a fling
	 * can only skip an ad that is on screen.
	 */
	private boolean gotoAD = false;
	/**
	 * Main countdown read by handlertimer. enterApp's task sends 5 after one second, then 4, 3, 2,
	 * 1, and reaches 0 after about six seconds, which is when handlertimer tries the ad. showAD
	 * sets it to 0 and cancels the timer once an ad takes over.
	 */
	private int itimePoint = 5;

	// ImageView
	private ImageView iv_finishself;
	private ImageView imageAD;

	private Button btn_shareApp;
	private Button btn_downloadAd;

	private TextView tv_timeAd;

	/**
	 * Counter for the fallback timer that showAD starts while the ad image downloads. Each tick
	 * decrements it twice, once for message.what and once in the log call, and sends only while it
	 * is still above zero. So the values sent run 15, 13, …, 3, and handlertimer only logs them.
	 */
	private int itime_temp = 15;
	/**
	 * Ad countdown in seconds, reset to 3 in onCreate. toIndexActivity's task sends 3 after 200
	 * ms, then 2 and 1, and 0 about 3.2 s in, which forwards. The image callback sets it to 0 on
	 * failure so the first tick forwards at once.
	 */
	private int itimeAd = 3;
	/**
	 * Created in onCreate's online branch and scheduled by enterApp; showAD replaces it with the
	 * fallback timer, and onDestroy and the back key cancel it.
	 */
	private Timer timer;
	/**
	 * Runs the ad countdown; toIndexActivity and startTimerAd replace it, and every exit path
	 * cancels it.
	 */
	private Timer timerAd;

	private GestureDetector mGestureDetector;

	private SharedPreferences spf_isShow;
	private SharedPreferences spf_splash;

	/**
	 * Extra keys that JPushMessageReceiver reads from the broadcast.
	 */
	public final static String KEY_TITLE = "title";
	public final static String KEY_MESSAGE = "message";
	public final static String KEY_EXTRAS = "extras";
	/**
	 * Task behind the ad countdown. It is cancelled before each restart so two tasks never
	 * decrement itimeAd at the same time.
	 */
	private TimerTask timerTaskAd;
	/**
	 * Runs on mthread. verifyIdentity blocks on the network, and only after it returns does the
	 * message reach mHandler on the main thread, so the token request in toCheage always follows
	 * the identity check.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			verifyIdentity();
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	};
	/**
	 * Ad-info endpoint, assigned in enterApp and fetched on a background thread.
	 */
	private String urlAD;
	/*** 广告图片地址 ***/
	private String urlImage;
	/**
	 * updateDate from the ad response; with the image URL's extension it forms the cache file
	 * name, so a new updateDate leads to a fresh download.
	 */
	private String dateImage;
	/**
	 * Cache file name. showAD builds it by stripping '-', ' ', ':' and '.' from dateImage and
	 * adding the URL's extension, e.g. "1-2 3:4.5" with ".../pic.png" gives "12345.png". With no
	 * '.' in the URL, lastIndexOf gives -1 and the whole URL becomes the extension.
	 */
	private String nameImage;
	/**
	 * Registered only in the online branch without start parameters, so onDestroy checks it for
	 * null before unregistering.
	 */
	private JPushMessageReceiver mJPushMessageReceiver;
	/**
	 * Action that JPushMessageReceiver checks before it reads any extras.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.lanvadex.kefu.MESSAGE_RECEIVED_ACTION";
	/**
	 * 读取广告接口 返回结果
	 */
	private String responseAD;

	/**
	 * Ad cache directory from PathUtil.saveADDirectory; updateAD creates it before writing and
	 * handerDoneAd asks the media scanner to scan it.
	 */
	private File dirAD;

	/**
	 * Cached ad image; if it exists, showAD decodes it directly and the download button only
	 * reports where it is saved.
	 */
	private File fileImage;

	/**
	 * Static so it outlives this instance. Set to 2014030416 by the share click or by a result
	 * with that request code, which makes onResume restart the ad countdown; the download buttons
	 * set it to -1.
	 */
	public static int resultCodeAD;

	/**
	 * Step counter for runAutoSwitch: values 1 to 6 each start one dot, and anything above stops
	 * the chain.
	 */
	int count = 1;

	/**
	 * Receives itimeAd ticks. Values of 1 or more show the seconds left in grey HTML and reveal
	 * the ad controls; zero or below forwards through finishSelf2IndexActivity.
	 */
	private Handler handlertimerAd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what >= 1) {
				String _strAd = "<font color=\"#434343\">" + msg.what
						+ "</font>";
				tv_timeAd.setText(Html.fromHtml(_strAd
						+ "<font color=\"#434343\">秒</font>"));
				tv_timeAd.setVisibility(View.VISIBLE);
				btn_shareApp.setVisibility(View.VISIBLE);
				btn_downloadAd.setVisibility(View.VISIBLE);
				iv_finishself.setVisibility(View.VISIBLE);
				imageAD.setVisibility(View.VISIBLE);
				gotoAD = true;
				ULog.i(TAG, msg.what + " Ad");
			} else {
				finishSelf2IndexActivity();
			}
		}

	};

	/**
	 * Receives main-countdown ticks. Values of 1 or more are only logged. At zero or below, unless
	 * the screen is already leaving, it tries showAD and forwards if no ad will be shown.
	 */
	Handler handlertimer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what >= 1) {
				ULog.i(TAG, msg.what + "  handlertimer");
			} else {
				if (!isfinish) {
					if (!showAD()) {
						finishSelf2IndexActivity();
						itimePoint = 5;
					}
				}
			}
		}
	};

	/**
	 * Returns true when an ad is being shown and its countdown now owns forwarding; returns false
	 * when the caller must forward itself. That covers a repeat call (isAD already cleared), no
	 * network, or a missing image URL or update date in responseAD. Called from handlertimer and
	 * handlerToken.
	 */
	private boolean showAD() {
		ULog.d(TAG, "---showAD---");
		boolean isShow = false;
		if (isAD == true) {
			isAD = false;
			if (Tools.isNetworkAvailable(Mains.this)) {
				if ((TextUtils.isEmpty(responseAD))
						|| ("interface_fault".equals(responseAD))) {
					// Marks a missing or failed ad response in SurfingConstant.netCheck for code
					// outside this activity.
					SurfingConstant.netCheck = true;
					urlImage = "";
				} else {
					SurfingConstant.netCheck = false;
				}
				// Image URL and update date come from the JSON keys imgUrl and updateDate in the
				// ad response.
				urlImage = JSONForObjectUtil.JsonStr2String(responseAD,
						"imgUrl");
				ULog.i(TAG, "广告图片地址：" + urlImage);
				dateImage = JSONForObjectUtil.JsonStr2String(responseAD,
						"updateDate");
				dirAD = PathUtil.saveADDirectory(Mains.this);
				nameImage = dateImage.replace("-", "").replace(" ", "")
						.replace(":", "").replace(".", "")
						+ "."
						+ urlImage.substring(urlImage.lastIndexOf('.') + 1);
				fileImage = new File(dirAD, nameImage);

				if (!TextUtils.isEmpty(urlImage)
						&& !TextUtils.isEmpty(dateImage)) {

					// Zeroing the main countdown and cancelling its timer hands forwarding to the
					// ad countdown, so handlertimer does not try showAD or forward a second time.
					itimePoint = 0;
					if (timer != null) {
						timer.cancel();
					}

					// The ad views are looked up only here because they are used only once an ad
					// is shown.
					imageAD = (ImageView) findViewById(R.id.ad);
					btn_shareApp = (Button) findViewById(R.id.btn_shareApp);
					btn_downloadAd = (Button) findViewById(R.id.btn_downloadAd);
					iv_finishself = (ImageView) findViewById(R.id.iv_finishself);
					tv_timeAd = (TextView) findViewById(R.id.tv_timeAd);

					btn_shareApp.setOnClickListener(new MyClick());
					iv_finishself.setOnClickListener(new MyClick());
					// Cached image: shown at once and the countdown starts right away; the
					// download button then only toasts the save directory and restarts the
					// countdown from its current value.
					if (fileImage.exists()) {
						imageAD.setImageBitmap(BitmapFactory.decodeFile(fileImage.getPath()));
						toIndexActivity();
						btn_downloadAd.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Clears the share marker so onResume does not restart the
								// countdown for this click; the countdown is stopped while the
								// toast shows and then resumed.
								resultCodeAD = -1;
								if (timerAd != null) {
									timerAd.cancel();
								}
								timerTaskAd.cancel();
								ToolsUtil.ShowToast_short(Mains.this,
										"图片已下载，保存目录：" + dirAD.getPath());
								startTimerAd();
							}
						});
					} else {
						// No cached file: the image loads asynchronously. The callback shows it
						// or, on failure, hides the view and zeroes itimeAd so the first tick
						// forwards. Either way the callback starts the countdown unless onDestroy
						// has already set isfinishClient.
						ULog.i(TAG, "开始加载图片");
						imageAD.setBackgroundResource(R.color.transparent);
						Drawable drawable = null;
						AsyncImageLoader ail = new AsyncImageLoader();
						drawable = ail.loadDrawable(Mains.this, urlImage,
								imageAD, new AsyncImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(Drawable drawable,
											ImageView iv, String url) {
										if (drawable != null) {
											iv.setBackgroundDrawable(drawable);
											iv.setVisibility(View.VISIBLE);
											ULog.i(TAG,
													"异步加载图片   drawable != null");
										} else {
											iv.setVisibility(View.INVISIBLE);
											ULog.i(TAG,
													"异步加载图片  drawable==null");
											itimeAd = 0;
										}
										if (!isfinishClient) {
											toIndexActivity();
										} else {
											ULog.i(TAG,
													"异步加载图片    Mains.java已经关闭");
										}
									}
								});
						// A non-null return means the drawable was available at once, so it is
						// shown and the countdown starts without waiting for the callback.
						if (drawable != null) {
							imageAD.setBackgroundDrawable(drawable);
							imageAD.setVisibility(View.VISIBLE);
							toIndexActivity();
						}
						
						// Download button on the uncached path. If the file now exists it only
						// toasts; otherwise it disables the button until handerDoneAd re-enables
						// it, so a second click cannot start a parallel download.
						btn_downloadAd
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										resultCodeAD = -1;
										if (timerAd != null) {
											timerAd.cancel();
										}
										timerTaskAd.cancel();
										if (fileImage.exists()) {
											ToolsUtil
													.ShowToast_short(
															Mains.this,
															"图片已下载，保存目录："
																	+ dirAD.getPath());
											startTimerAd();
										} else {
											btn_downloadAd.setClickable(false);
											ToolsUtil.ShowToast_short(Mains.this,
													"开始下载");
											updateAD();
										}
									}
								});

						// Fallback timer started while the image loads; the itime_temp trace shows
						// it only ever sends values handlertimer logs.
						timer = new Timer();
						TimerTask timerTask = new TimerTask() {
							@Override
							public void run() {
								if (!isfinish) {
									Message message = new Message();
									message.what = itime_temp--;
									if (itime_temp > 0) {
										ULog.i(TAG, "异步加载图片" + itime_temp--);
										handlertimer.sendMessage(message);
									}
								}
							}
						};
						try {
							timer.schedule(timerTask, 1 * 1000, 1 * 1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Reported as shown even while the image is still loading, because the loader
					// callback will start the countdown.
					isShow = true;
				} else {
					isShow = false;
				}
			} else {
				isShow = false;
			}
		}
		return isShow;
	}

	/**
	 * Shared click handler for the close icon, which forwards at once, and the share button.
	 */
	class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_finishself:
				finishSelf2IndexActivity();
				break;
			case R.id.btn_shareApp:
				if (timerAd != null) {
					timerAd.cancel();
				}
				if (timerTaskAd != null) {
					timerTaskAd.cancel();
				}
				// Share stops the ad countdown and fills JumpConstants. resultCodeAD marks the
				// share so onResume restarts the countdown, and isfinish stops handlertimer from
				// acting meanwhile.
				JumpConstants.isJump_true = true;
				JumpConstants.APPID_SHARE = "0";
				JumpConstants.shareType = "1";
				JumpConstants.shareObjId = "";
				JumpConstants.shareObjName = "开机画面分享";
				Toast.makeText(Mains.this, "分享功能暂时无法使用", Toast.LENGTH_LONG)
						.show();

				resultCodeAD = 2014030416;
				isfinish = true;
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 更新广告图片
	 */
	private void updateAD() {
		// Background download of the ad image. With no response, or no URL or date, it just
		// restarts the countdown. Otherwise it creates dirAD, waits one second, then makes a GET
		// with a 5 s connect timeout. Any status other than 200, a null stream or any exception
		// reports 0 to handerDoneAd; success writes the whole body to dirAD/nameImage and reports
		// 1.
		new Thread() {
			public void run() {
				if (TextUtils.isEmpty(responseAD)) {
					startTimerAd();
				} else {
					if (!TextUtils.isEmpty(urlImage)
							&& !TextUtils.isEmpty(dateImage)) {
						// 建立目录
						dirAD.mkdirs();
						try {
							Thread.sleep(1000);
							// 建立链接
							URL url = new URL(urlImage);
							HttpURLConnection conn = (HttpURLConnection) url
									.openConnection();
							conn.setConnectTimeout(5000);
							conn.setRequestMethod("GET");
							int responseCode = conn.getResponseCode();
							if (responseCode != 200) {
								handerDoneAd.sendEmptyMessage(0);
							} else {
								InputStream is = conn.getInputStream();
								if (is == null) {
									handerDoneAd.sendEmptyMessage(0);
								} else {
									byte[] b = FileUtil.getByte(is);
									File file = new File(dirAD, nameImage);
									FileOutputStream os = new FileOutputStream(
											file);
									os.write(b);
									os.close();
									handerDoneAd.sendEmptyMessage(1);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							handerDoneAd.sendEmptyMessage(0);
						}
					} else {
						startTimerAd();
					}
				}
			};
		}.start();
	}

	/**
	 * Runs on the main thread with the download result. Both outcomes restart the ad countdown and
	 * re-enable the download button; success also shows the save directory and requests a media
	 * scan of it.
	 */
	private Handler handerDoneAd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToolsUtil.ShowToast_short(Mains.this, "图片下载失败");
				break;
			case 1:
				// 下载成功
				ToolsUtil.ShowToast_short(Mains.this, "下载成功，保存目录："
						+ dirAD.getPath());
				// 刷新广播扫描
				PathUtil.scanPhotos(dirAD.getPath(), Mains.this);
				break;
			default:
				break;
			}
			startTimerAd();
			btn_downloadAd.setClickable(true);
		};
	};

	/**
	 * Starts the ad countdown from the current itimeAd with the first tick after 200 ms. It
	 * replaces timerAd and timerTaskAd without cancelling the old ones.
	 */
	private void toIndexActivity() {
		timerAd = new Timer();
		timerTaskAd = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = itimeAd--;
				handlertimerAd.sendMessage(message);
			}
		};
		try {
			timerAd.schedule(timerTaskAd, 200, 1 * 1000);
		} catch (Exception e) {

		}
	}
	
	
	/**
	 * Resumes the ad countdown from where itimeAd stands, not from 3; e.g. paused at 2, it shows 2
	 * again one second later. Nothing happens if no countdown was ever started.
	 */
	private void startTimerAd() {
		if (timerAd != null && timerTaskAd != null) {
			timerTaskAd.cancel();
			if (timerAd != null) {
				timerAd.cancel();
			}
			timerAd = new Timer();
			timerTaskAd = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = itimeAd--;
					handlertimerAd.sendMessage(message);
				}
			};
			try {
				timerAd.schedule(timerTaskAd, 1 * 1000, 1 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Common exit: hides the ad controls and forwards to WelcomeActivity on a first run, otherwise
	 * to NewIndexActivity with CLEAR_TOP, passing along any ReqParam extra. It cancels the ad
	 * timers and sets isfinish before finishing. startActivity is skipped once isfinishClient is
	 * set, so callbacks arriving after onDestroy or the back key do not open a screen.
	 */
	private void finishSelf2IndexActivity() {
		ULog.d(TAG, "---finish当前Activity跳转到首页---");
		if (tv_timeAd != null) {
			tv_timeAd.setVisibility(View.GONE);
		}
		if (btn_shareApp != null) {
			btn_shareApp.setVisibility(View.GONE);
		}
		if (btn_downloadAd != null) {
			btn_downloadAd.setVisibility(View.GONE);
		}
		if (iv_finishself != null) {
			iv_finishself.setVisibility(View.GONE);
		}
		Intent intentto = new Intent();
		if (isfrist) {
			if (null != getIntent()
					&& null != getIntent().getStringExtra("ReqParam")) {
				String ReqParam = getIntent().getStringExtra("ReqParam");
				intentto.putExtra("ReqParam", ReqParam);
			}
			intentto.setClass(Mains.this, WelcomeActivity.class);
			MyApp.ISOPEN = true;
		} else {
			if (null != getIntent()
					&& null != getIntent().getStringExtra("ReqParam")) {
				String ReqParam = getIntent().getStringExtra("ReqParam");
				intentto.putExtra("ReqParam", ReqParam);
			}
			intentto.setClass(Mains.this, NewIndexActivity.class);

			intentto.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MyApp.ISOPEN = true;
		}
		if (!isfinishClient) {
			startActivity(intentto);
		}
		if (timerAd != null) {
			timerAd.cancel();
		}
		if (timerTaskAd != null) {
			timerTaskAd.cancel();
		}
		if (tv_timeAd != null) {
			tv_timeAd.setVisibility(View.INVISIBLE);
		}
		isfinish = true;
		finish();
	}

	/**
	 * 反注册
	 */
	@Override
	protected void onDestroy() {
		// The receiver exists only on the path that registered it, so the null check prevents an
		// unregister of something never registered.
		if (mJPushMessageReceiver != null) {
			unregisterReceiver(mJPushMessageReceiver);
		}
		if (timerAd != null) {
			timerAd.cancel();
		}
		if (timerTaskAd != null) {
			timerTaskAd.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}

		// These flags make late async callbacks, such as the image loader and the token handler,
		// do nothing instead of starting activities.
		isfinishClient = true;
		isfinish = true;
		super.onDestroy();
		if (splashBitmap != null && !splashBitmap.isRecycled()) {
			splashBitmap.recycle();
		}
	}

	/**
	 * Static setup of global device and display state. Called directly below API 23, or after
	 * checkPermission confirms permissions, because reading the device and subscriber ids needs
	 * the phone-state permission.
	 */
	public static void initApp(Activity startActivity) {
		// 得到当前屏幕的尺寸
		Display d = startActivity.getWindowManager().getDefaultDisplay();
		int screenWidth = d.getWidth();
		int screenHeight = d.getHeight();
		String widthPx = String.valueOf(screenWidth);
		String heightPx = String.valueOf(screenHeight);

		if (startActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			// Scaling is set only when the long side is under 800 px, e.g. 480x720 portrait gives
			// hscaling 480/450 ≈ 1.067 and vscaling 720/720 = 1.0; larger screens keep whatever
			// GlobalVar already holds.
			if (d.getHeight() < 800) {
				GlobalVar.hscaling = d.getWidth() / 450.0;
				GlobalVar.vscaling = d.getHeight() / 720.0;
			}
		} else if (startActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (d.getWidth() < 800) {
				GlobalVar.hscaling = d.getHeight() / 450.0;
				GlobalVar.vscaling = d.getWidth() / 720.0;
			}
		}
		// 把分辨率存放在一个全局类里面，以便取用
		GlobalVar.screenResolution = widthPx + "*" + heightPx;

		Properties prop = Tools.loadProperties(startActivity,
				"resolution.properties");
		GlobalVar.imageResPath = prop.getProperty(GlobalVar.screenResolution,
				"");
		GlobalVar.imageAppPath = startActivity.getResources().getString(
				R.string.app_imagePath);
		if (GlobalVar.imageResPath == "")
			GlobalVar.imageResPath = "hdpi-480x800";

		GlobalVar.imageFullPathOfOriginal = GlobalVar.imageResPath + "/"
				+ GlobalVar.imageAppPath;
		GlobalVar.imageFullPathForScale = "hdpi/" + GlobalVar.imageAppPath;

		// Both default image sizes must be present in the properties; Double.parseDouble throws
		// NumberFormatException on a missing (empty) value.
		double defaultImageResolutionWidth = Double.parseDouble(prop
				.getProperty("app_defaultImageResolutionWidth", ""));
		double defaultImageResolutionHeight = Double.parseDouble(prop
				.getProperty("app_defaultImageResolutionHeight", ""));

		GlobalVar.imageWSacleRate = (double) screenWidth
				/ defaultImageResolutionWidth;
		GlobalVar.imageHSacleRate = (double) screenHeight
				/ defaultImageResolutionHeight;

		GlobalVar.userName = "";
		GlobalVar.passWord = "";
		GlobalVar.apn = null;
		TelephonyManager telephonyManager = (TelephonyManager) startActivity
				.getSystemService(Service.TELEPHONY_SERVICE);

		GlobalVar.imei = telephonyManager.getDeviceId();

		GlobalVar.imsi = telephonyManager.getSubscriberId();

		GlobalVar.sdkversion = Build.VERSION.SDK_INT;

		GlobalVar.model = Build.MODEL;

		GlobalVar.brand = Build.BRAND;

		GlobalVar.release = Build.VERSION.RELEASE;

		GlobalVar.osType = "android" + GlobalVar.release;

		String ClientVersion = Tools.getClientVersion(startActivity);
		((MyApp) startActivity.getApplicationContext())
				.setClientVersion(ClientVersion);

		GlobalVar.apn = Tools.getApnType(startActivity);
		String normalPath = "SurfingMSC";
		String downloadPath = "SurfingDowns";
		// Creates the app's working and download directories under the two fixed folder names and
		// adds a desktop shortcut.
		Tools.initPath(startActivity, normalPath, downloadPath);
		Tools.addShortcutToDesktop(startActivity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 显示启动画面
		Log.e("TAG", " onCreate");
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();

		isfinishClient = false;

		// A non-empty start_params marks a launch with parameters (toDc); otherwise clearData
		// wipes the saved token and user info before anything reads them.
		String start_params = intent.getStringExtra("start_params");
		GlobalVar.start_params = start_params;
		if (!TextUtils.isEmpty(GlobalVar.start_params)) {
			GlobalVar.toDc = true;
		} else {
			clearData();
		}
		spf_splash = getSharedPreferences("spf_splashName", MODE_PRIVATE);
		Log.e(TAG, "tokens " + ((MyApp) this.getApplicationContext()).getToken());
		itimeAd = 3;
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		SharedPreferences sharedata = getSharedPreferences("welcomeview", 0);
		// First-run test: an empty stored value, or one that differs from the current client
		// version, counts as a first run.
		showWelcome = sharedata.getString("showWelcome", "");
		if (TextUtils.isEmpty(showWelcome)) {
			isfrist = true;
		} else {
			if (showWelcome.equals(Tools.getClientVersion(this))) {
				isfrist = false;
			} else {
				isfrist = true;
			}
		}
		try {
			// Offline path: it runs the setup, forwards at once and finishes, with no ad, token
			// request or statement dialog.
			if (!Tools.isNetworkAvailable(this)) {

				if (android.os.Build.VERSION.SDK_INT >= 23) {
					checkPermission();
				} else {
					initApp(Mains.this);
				}

				Intent intentto = new Intent();
				// 如果第一次进入 跳转引导页
				if (isfrist) {

					if (null != getIntent()
							&& null != getIntent().getStringExtra("ReqParam")) {
						String ReqParam = getIntent().getStringExtra(
								"ReqParam");
						intentto.putExtra("ReqParam", ReqParam);
					}
					intentto.setClass(Mains.this, WelcomeActivity.class);
				} else {
					if (null != getIntent()
							&& null != getIntent().getStringExtra("ReqParam")) {
						String ReqParam = getIntent().getStringExtra(
								"ReqParam");
						intentto.putExtra("ReqParam", ReqParam);
					}
					intentto.setClass(Mains.this, NewIndexActivity.class);
					intentto.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(intentto);
				MyApp.ISOPEN = true;
				finish();

			} else {
				ULog.d(TAG, "---有网络的时候--");
				ULog.d(TAG, "---GlobalVar.start_params--"+GlobalVar.start_params);
				// Timers are created only on the online path; enterApp schedules on timer, so it
				// relies on this.
				timer = new Timer();
				timerAd = new Timer();
				// Tested for null rather than emptiness, so an empty start_params extra also takes
				// this path, after clearData has already run.
				if (GlobalVar.start_params != null) {
					Intent intentto = new Intent();
					if (null != getIntent()
							&& null != getIntent().getStringExtra("ReqParam")) {
						String ReqParam = getIntent().getStringExtra(
								"ReqParam");
						intentto.putExtra("ReqParam", ReqParam);
					}
					intentto.setClass(Mains.this, NewIndexActivity.class);
					intentto.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentto);
					MyApp.ISOPEN = true;
					finish();
				} else {
					// 监听jpush广播
					mJPushMessageReceiver = new JPushMessageReceiver();
					IntentFilter filter = new IntentFilter();
					// High priority so this receiver sees the broadcast early; it is unregistered
					// in onDestroy.
					filter.setPriority(1000);
					registerReceiver(mJPushMessageReceiver, filter);
					if (android.os.Build.VERSION.SDK_INT >= 23) {
						checkPermission();
					} else {
						initApp(Mains.this);
					}
					setContentView(R.layout.load);
					TextView versionNum = (TextView) findViewById(R.id.versionNum);
                    ImageView splashView=(ImageView)findViewById(R.id.SplashView);
                    // File name of a previously saved splash image; when present and decodable it
                    // replaces the layout's default background.
                    String fileName = spf_splash.getString("spf_splashKey","");
                    if (!TextUtils.isEmpty(fileName)) {
                    	splashBitmap = getSDBitmap(PathUtil.saveBgDirectory(Mains.this), fileName);
                    	if (splashBitmap != null) {
                    		splashView.setBackgroundDrawable(new BitmapDrawable(splashBitmap));
                    	}
					}

					versionNum.setText(((MyApp) getApplicationContext())
							.getClientVersion() + "");

					tvCurrInfo = (TextView) findViewById(R.id.tvCurrInfo);
					tvCurrInfo.setText("正在启动...");

					SharedPreferences settings = getSharedPreferences(
							"statement", 0);
					Boolean existStatement = settings.getBoolean("statement",
							false);
					// GlobalVar.apn is filled in by initApp. A value of "wifi" is rewritten to
					// "ctnet" and also skips the statement dialog.
					if (GlobalVar.apn.equals("wifi")) {
						GlobalVar.apn = "ctnet";
						existStatement = true;
					}

					// Until the statement is accepted, a dialog blocks startup: Back finishes,
					// Agree calls enterApp and Disagree exits.
					if (!existStatement) {
						LayoutInflater mInflater = LayoutInflater.from(this);
						View layout;
						// Below API 14 an older dialog layout is inflated; both layouts must
						// provide the same checkbox and button ids.
						if (android.os.Build.VERSION.SDK_INT < 14) {
							layout = mInflater.inflate(R.layout.smdialog, null);
						} else {
							layout = mInflater.inflate(R.layout.smdialog14,
									null);
						}
						dialog = new MyDialog(this, R.style.Theme_Transparent,
								layout);
						dialog.show();
						dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK
										&& event.getRepeatCount() == 0) {
									finish();
								}
								return false;
							}
						});
						CheckBox ckShow = (CheckBox) layout
								.findViewById(R.id.ckShow);

						ckShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									Mains.this.isChecked = true;
								} else {
									Mains.this.isChecked = false;
								}
							}
						});
						Button btnAgree = (Button) layout
								.findViewById(R.id.btnAgree);
						Button btnUnAgree = (Button) layout
								.findViewById(R.id.btnUnagree);
						btnAgree.setOnClickListener(new agreeClickLinster());
						btnUnAgree
								.setOnClickListener(new unagreeClickLinster());
					} else {
						// 启动hander 跳转Activity
						enterApp();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 创建手势检测器
		mGestureDetector = new GestureDetector(this);
		/**
		 * 清空APP精品推荐数据
		 */
		AppInfoDao appInfoDao = new AppInfoDao(this);
		// Recommended-app data is cleared on every launch, whichever path was taken.
		appInfoDao.deleteAll();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request 2014030416 only marks the share return for onResume. Any other
		// result restarts the identity check, interrupting the earlier thread, and that in turn
		// leads to a new token request.
		if (requestCode == 2014030416) {
			resultCodeAD = 2014030416;
		} else {
			if (mthread != null) {
				mthread.interrupt();
				mthread = null;
			}

			mthread = new Thread(runnable);
			mthread.start();
		}

	}

	/**
	 * Starts the startup work in order: dot animations after one second, the ad-info request on
	 * its own thread, the five-second main countdown and the identity-check thread. The countdown
	 * and the token reply race to call showAD, and isAD lets only the first call show an ad.
	 */
	private void enterApp() {
		ULog.d(TAG, "---enterApp---");

		aimageview1 = (ImageView) findViewById(R.id.AImageView01);
		aimageview1.setBackgroundResource(R.anim.loadanimation);
		aimageview2 = (ImageView) findViewById(R.id.AImageView02);
		aimageview2.setBackgroundResource(R.anim.loadanimation);
		aimageview3 = (ImageView) findViewById(R.id.AImageView03);
		aimageview3.setBackgroundResource(R.anim.loadanimation);
		aimageview4 = (ImageView) findViewById(R.id.AImageView04);
		aimageview4.setBackgroundResource(R.anim.loadanimation);
		aimageview5 = (ImageView) findViewById(R.id.AImageView05);
		aimageview5.setBackgroundResource(R.anim.loadanimation);
		aimageview6 = (ImageView) findViewById(R.id.AImageView06);
		aimageview6.setBackgroundResource(R.anim.loadanimation);
		handler.postDelayed(runAutoSwitch, 1000);

		 // Ad-info endpoint queried with a fixed system type parameter.
		 urlAD =
		 "http://splash-ads.example:8004/clientuni/services/AppClientImg/GetClientImg?reqParam={\"systemType\":\"1\"}";

		// 请求广告图片接口
		 if (Tools.isNetworkAvailable(this)) {
		 new Thread() {
		 @Override
		 public void run() {
		 super.run();
		 // showAD reads whatever responseAD holds when it runs; if this request has not returned
		 // by then, it is still null.
		 responseAD = GetPostRequestAutoRefreshUtil.HttpGetRequest(urlAD,
		 Mains.this);
		 }
		 }.start();
		
		 }

		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = itimePoint--;
				handlertimer.sendMessage(message);
			}
		};
		try {
			timer.schedule(timerTask, 1 * 1000, 1 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 非同步任务
		mthread = new Thread(runnable);
		mthread.start();

	}

	/**
	 * TokenDao is given this handler. Message 40089000 tries showAD unless the screen is already
	 * leaving or destroyed, and forwards if no ad is shown.
	 */
	private Handler handlerToken = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 40089000: {
				if (!isfinishClient) {
					if (!isfinish) {
						if (!showAD()) {
							finishSelf2IndexActivity();
						}
					}
				}

				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * Main-thread handoff from the identity thread: message 1 starts the token request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MainStart(false);
				break;
			default:
				break;
			}
		}
	};

	// 依次启动六个加载动画
	Runnable runAutoSwitch = new Runnable() {

		@Override
		public void run() {
			switch (count) {
			case 1:
				AnimationDrawable aimageviewAnimation1 = (AnimationDrawable) aimageview1
						.getBackground();
				aimageviewAnimation1.start();
				handler.postDelayed(runAutoSwitch, 400);
				count++;
				break;

			case 2:
				AnimationDrawable aimageviewAnimation2 = (AnimationDrawable) aimageview2
						.getBackground();
				aimageviewAnimation2.start();
				handler.postDelayed(runAutoSwitch, 400);
				count++;
				break;
			case 3:
				AnimationDrawable aimageviewAnimation3 = (AnimationDrawable) aimageview3
						.getBackground();
				aimageviewAnimation3.start();
				handler.postDelayed(runAutoSwitch, 400);
				count++;
				break;
			case 4:
				AnimationDrawable aimageviewAnimation4 = (AnimationDrawable) aimageview4
						.getBackground();
				aimageviewAnimation4.start();
				handler.postDelayed(runAutoSwitch, 400);
				count++;
				break;
			case 5:
				AnimationDrawable aimageviewAnimation5 = (AnimationDrawable) aimageview5
						.getBackground();
				aimageviewAnimation5.start();
				handler.postDelayed(runAutoSwitch, 400);
				count++;
				break;
			case 6:
				AnimationDrawable aimageviewAnimation6 = (AnimationDrawable) aimageview6
						.getBackground();
				aimageviewAnimation6.start();
				handler.postDelayed(runAutoSwitch, 400);
				count++;
				break;
			default:
				handler.removeCallbacks(runAutoSwitch);
				count++;
				break;
			}
		}
	};

	/**
	 * 子线程函数 验证身份
	 */
	private void verifyIdentity() {
		// Runs on mthread. It clears the stored credentials and, when online, runs
		// IndexDaoNew.verifyIdentity2 synchronously, so the caller's message is sent only after it
		// returns.
		GlobalVar.userName = "";
		GlobalVar.passWord = "";
		if (Tools.isNetworkAvailable(Mains.this)) {
			ULog.d(TAG, "verifyIdentify");
			IndexDaoNew.verifyIdentity2(Mains.this, null);
		}
	};

	/**
	 * Only ever called with false here, which leads to the token request; true would just finish.
	 */
	private void MainStart(Boolean Flag) {
		if (!Flag) {
			// 请求token
			toCheage();
		} else {
			finish();
		}
	}

	/**
	 * Builds the login parameters for TokenDao. The client version is taken from MyApp or computed
	 * and cached there. The sign string joins the user name, model, osType, GlobalVar.clientType
	 * and a fixed key field, while the channel id goes into clientType separately. The reply comes
	 * back through handlerToken.
	 */
	private void toCheage() {
		ULog.d(TAG, "---toCheage---");

		// 判断内存中是否有版本号
		String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String version_app = null;
		if (!TextUtil.isEmpty(((MyApp) getApplicationContext())
				.getClientVersion())) {
			version_app = ((MyApp) getApplicationContext()).getClientVersion();
		} else {
			version_app = Tools.getClientVersion(this);
			((MyApp) getApplicationContext())
					.setClientVersion(version_app);
		}
		String apn = Tools.getApnType(this);
		String brand = android.os.Build.BRAND;
		String model = android.os.Build.MODEL;
		String osType = "android";
		String imei = Tools.getImei(this);
		ULog.d("zhangsan", "imei==" + imei);
		String clientType = ToolsUtil.getInstance().getChannelId(this);
		String sign = "mobile=" + GlobalVar.userName + "&mobileType=" + model
				+ "&osType=" + osType + "&clientType="
				+ GlobalVar.clientType + "&key=SIGN_KEY_PLACEHOLDER";
		String infoJson = SurfingConstant.logininfo_params2(
				GlobalVar.userName, apn, brand, model, osType, reqTime,
				version_app, sign, clientType, imei);
		ULog.d("lisi", "infoJson:" + infoJson);
		String jsonPamas = SurfingConstant.logininfo_params(infoJson);
		ULog.d("zhangsan", "jsonPamas==" + jsonPamas);
		new TokenDao(Mains.this, jsonPamas, handlerToken);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records the status-bar height as the top of the visible window frame, for use by other
		// screens through GlobalVar.
		unAgree = true;

		// 负责获取状态栏高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		GlobalVar.statuesHeight = frame.top;
	}

	@Override
	protected void onResume() {
        ULog.d("TAG", " onResume");
		super.onResume();
		// Back from sharing: the ad countdown resumes from where it stopped. isfinish is cleared
		// so handlers act again.
		if (resultCodeAD == 2014030416) {
			startTimerAd();
		}

		isfinish = false;
	}

	// 推送消息广播接收器
	public class JPushMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				intent.getStringExtra(KEY_MESSAGE);
				intent.getStringExtra(KEY_EXTRAS);
			}
		}

	}

	/**
	 * Builds a throwaway WebView to read the default user-agent string; WebView must be created on
	 * the main thread.
	 */
	public static String getUserAgent(Context context) {
		WebView webview = new WebView(context);
		webview.layout(0, 0, 0, 0);
		WebSettings settings = webview.getSettings();
		String ua = settings.getUserAgentString();
		return ua;
	}

	class unagreeClickLinster implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Disagreeing reports "UnAgree" through QasHelper and closes the screen without
			// storing anything, so the dialog appears again on the next launch.
			isQASInit = true;
			QasHelper.sendToQAS("UnAgree");
			dialog.dismiss();
			finish();
		}
	}

	class agreeClickLinster implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// The statement flag is stored only while the checkbox is unchecked; with it checked
			// nothing is saved and the dialog shows again next launch.
			dialog.dismiss();
			if (!isChecked) {
				SharedPreferences settings = getSharedPreferences("statement",
						0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("statement", true);
				editor.commit();
			}

			enterApp();
		}
	}

	/**
	 * 监听按键事件(监听返回按钮)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops all three timers and sets both flags so pending callbacks do nothing;
		// System.exit then ends the whole process.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (timerAd != null) {
                timerAd.cancel();
            }
            if (timerTaskAd != null) {
                timerTaskAd.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            isfinishClient = true;
            isfinish = true;
            System.exit(0);
            this.finish();
		}
        return super.onKeyDown(keyCode, event);
	}

	/**
	 * Five runtime permissions. If all are already granted, initApp runs at once; otherwise the
	 * system request is shown and initApp waits for onRequestPermissionsResult.
	 */
	public void checkPermission() {
		String[] permissionArray = new String[] { Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_CONTACTS,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA};

		boolean isAllGranted = checkPermissionAllGranted(permissionArray);
		if (isAllGranted) {
			Log.e("lisi", "isAllGranted:" + isAllGranted);
			initApp(Mains.this);
			return;
		}
		ActivityCompat.requestPermissions(this, permissionArray,MY_PERMISSION_REQUEST_CODE);
	}
	
	/**
	 * Returns false at the first permission that is not granted, true only when every one is.
	 */
	private boolean checkPermissionAllGranted(String[] permissions) {
		boolean isAllGranted = false;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				return isAllGranted;
			}
		}
		isAllGranted = true;
		return isAllGranted;
	}
	
	/**
	 * Any denied result opens the settings prompt and initApp does not run. An empty grantResults
	 * array leaves isAllGranted true, so initApp runs.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == MY_PERMISSION_REQUEST_CODE) {
			boolean isAllGranted = true;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}
			if (isAllGranted) {
				initApp(Mains.this);
			} else {
				openAppDetails();
			}
		}
	}

	/**
	 * The positive button opens this app's system settings page in a new task with no history;
	 * cancelling shows a warning and finishes the screen.
	 */
	private void openAppDetails() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Mains.this);
		builder.setMessage("天翼客服需要访问 “存储” 和 “电话”等权限，请到 “应用信息 -> 权限” 中授予！");
		builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse("package:" + getPackageName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						startActivity(intent);
					}
					});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(Mains.this, "我们需要“存储” 和 “电话”等权限,否则您将无法正常使用天翼客服", Toast.LENGTH_LONG)
						.show();
					finish();
				}
			});
		builder.show();
	}
	public void onStart() {
		super.onStart();
	}

	// 清理sharepreference
	private void clearData() {
		// Runs when the app is launched without start parameters. It blanks the token in MyApp and
		// the stored user-info strings, and sets the login isShow flag to false.
		ULog.d(TAG, "---clearData()---");

		((MyApp) this.getApplicationContext())
				.setToken("");

		SharedPreferences.Editor editor;
		SharedPreferences spf_userInfo = this.getSharedPreferences("spf_userInfos",
				MODE_PRIVATE);
		// 展示Info
		SharedPreferences spf_showuserInfo = this.getSharedPreferences(
				"spf_showuserInfos", MODE_PRIVATE);

		// 重新设置Info
		SharedPreferences.Editor editor_show = spf_showuserInfo.edit();
		editor_show.putString("showuserInfo", "");
		editor_show.commit();

		// 重新设置Info
		editor = spf_userInfo.edit();
		editor.putString("_userInfo", "");
		editor.putString("_userName", "");
		editor.putString("_user", "");
		editor.commit();

		// 设置登录“完成 ”标志位
		spf_isShow = getSharedPreferences("show_login_ame", MODE_PRIVATE);
		spf_isShow.edit().putBoolean("isShow", false).commit();
		ULog.d(TAG, "main isShow = "
						+ spf_isShow.getBoolean("isShow", false));
	}

	/**
	 * 获取sdCard的图片资源
	 * 
	 * @param _file 图片所在目录
	 * @param fileName 图片文件名
	 * @return 图片不存在或读取失败时为null
	 */
	private Bitmap getSDBitmap(File _file, String fileName) {
		// Returns null when the directory or file is missing or decoding fails; any exception is
		// swallowed and also gives null.
		Bitmap bitmap = null;
		if (_file.exists()) {
			try {

				File file = new File(_file, fileName);
				if (file.exists()) {

					String pathString = _file.toString() + "/" + fileName;
					bitmap = BitmapFactory.decodeFile(pathString);
				}

			} catch (Exception e) {

			}
		}
		return bitmap;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Any horizontal fling, in either direction, skips to the next screen; a fling with equal
		// start and end X, or a missing event, is not consumed.
		boolean isFling = false;
		if (null != e1 && null != e2) {
			if (e1.getX() > e2.getX()) {
				// 手势从右到左划
				finishSelf2IndexActivity();
				isFling = true;
			} else if (e1.getX() < e2.getX()) {
				// 手势从左到右划
				finishSelf2IndexActivity();
				isFling = true;
			}
		}

		return isFling;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	// 屏蔽手势操作
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {

		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Gestures are handled only after the ad countdown has appeared; before that every touch
		// is ignored.
		return gotoAD == true ? mGestureDetector.onTouchEvent(me) : false;
	}

}
