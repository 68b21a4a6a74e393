/*
 * Shows the detail page for one service outlet. The outlet's id, address and picture URL arrive in
 * the launching intent. Each time onStart runs with a network, a worker thread fetches the detail
 * text, and the picture request is given the same handler. The handler treats message 0x133 as the
 * detail text and 0x134 as the bitmap. The detail reply fills the name, services, customer group,
 * phone and address fields, stores the phone number for the call, share and rating buttons, and
 * sets the level and status labels. Rating and feedback need a network and a logged-in user;
 * otherwise the user is sent to the login screen along with the comment fields.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.NearListDetail;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.ServiceNetDao;
import com.lanvadex.kefu.util.AppsJumpUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.DealWithProvinceCityAreaData;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ShareEvent;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.util.List;
import java.util.Map;

/**
 * The activity is itself the click listener for the phone, share, rating and feedback controls;
 * the back arrow has its own listener.
 */
public class VipHallDetailActivity extends Activity implements View.OnClickListener
{
	private String start;
	private String end;
	private TextView mTitleText = null;
	private Context mContext = null;
	private ImageView iv_vipdetailpic;
	private ImageView img_estimate = null;
	private Thread mThread = null;

	private String mVipUrl = null;
	private List<Map<String, String>> mLists;
	private TextView vipdetail_project_title;
	private TextView vipdetail_project_info;
	private TextView vipdetail_object_title;
	private TextView vipdetail_object_info;
	private String vipAddress;
	private TextView vipdetail_phone_info;
	private TextView vipdetail_address_info;
	/**
	 * Starts empty, so tapping the phone icon before the detail reply arrives shows the no-number
	 * toast instead of dialing.
	 */
	private String mphoneno = "";
	private Bitmap mBitmap = null;
	protected boolean mMesured = false;
	private ImageView img_back;
	private RelativeLayout mVip_img_share;
	private RelativeLayout mVip_img_estimate;
	private RelativeLayout mVip_img_feedback;
	private String mVipName;
	private String serviceobj;
	private String servicepro;
	private String servicenum;
	private TextView mHeadText;
	private TextView titleHead;
	private int mId;
	private ImageView img_vip_phone;
	private String type;
	private String picURL;
	private int ntype;
	private int nlevel;
	private TextView viptype;
	private TextView vip_start_end;
	private TextView viplevel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		View mView = getLayoutInflater().inflate(R.layout.viphalldetailnew, null);
		setContentView(mView);
		CommonView.headView(mContext, mView, mContext.getResources().getString(R.string.act_titlename_hotline));
		// findViews must run first because initData writes to titleHead, and initAllListenners
		// attaches listeners to img_vip_phone and img_back.
		findViews();
		initData();
		initAllListenners();
	}

	private void initAllListenners()
	{
		img_vip_phone.setOnClickListener(this);
		img_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				VipHallDetailActivity.this.finish();
			}
		});
	}

	private void initData()
	{
		titleHead.setText(mContext.getString(R.string.vip_detail));
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras. mId is 0 when its key is absent, and it later
		// keys the detail URL, the share record and both comment bundles.
		mId = bundle.getInt("mId");
		type = getIntent().getStringExtra("type");
		vipAddress = bundle.getString("vipAddress");
		picURL = bundle.getString("picURL");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// onStart runs each time the activity becomes visible again, so coming back to it repeats
		// both requests and reopens the loading dialog.
		if (Tools.isNetworkAvailable(mContext))
		{
			PromptManager.showLoddingDialog(mContext);
			mThread = new Thread(VipHallDetailRunable);
			mThread.start();
			// The image request starts from the handler's queue on the main thread, not on the
			// worker thread, and is given mHandler to reply to.
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					ServiceNetDao.getImageFromUrl(picURL, mHandler);
				}
			});
		}
		else
		{
			Toast.makeText(mContext, mContext.getString(R.string.alertneterrortryit), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 找到对应的控件可以设置相应的数据
	 */
	private void findViews()
	{
		img_back = (ImageView) findViewById(R.id.button_fh);
		mHeadText = (TextView) findViewById(R.id.tv_title);
		mTitleText = (TextView) findViewById(R.id.vip_detail_title);// 营业厅的名称
		vipdetail_project_title = (TextView) findViewById(R.id.vipdetail_project_title);
		vipdetail_project_info = (TextView) findViewById(R.id.vipdetail_project_info);
		vipdetail_object_title = (TextView) findViewById(R.id.vipdetail_object_title);
		vipdetail_object_info = (TextView) findViewById(R.id.vipdetail_object_info);
		vipdetail_phone_info = (TextView) findViewById(R.id.vipdetail_phone_info);
		iv_vipdetailpic = (ImageView) findViewById(R.id.iv_vipdetailpic);
		titleHead = (TextView) findViewById(R.id.tv_title);
		vipdetail_address_info = (TextView) findViewById(R.id.vipdetail_address_info);
		img_vip_phone = (ImageView) findViewById(R.id.img_vip_phone);
		mVip_img_share = (RelativeLayout) findViewById(R.id.vip_img_share);
		mVip_img_share.setOnClickListener(this);

		mVip_img_estimate = (RelativeLayout) findViewById(R.id.vip_img_estimate);
		mVip_img_estimate.setOnClickListener(this);
		mVip_img_feedback = (RelativeLayout) findViewById(R.id.vip_img_feedback);
		mVip_img_feedback.setOnClickListener(this);

		viptype = (TextView) findViewById(R.id.viptype);
		vip_start_end = (TextView) findViewById(R.id.vip_start_end);
		viplevel = (TextView) findViewById(R.id.viplevel);
		// The width is 1.79 times width_80_80 and the height is width_7_80, each truncated by the
		// int cast; for example, a width_80_80 of 100px gives 179px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (mContext.getResources().getDimension(R.dimen.width_80_80) * 1.79),
				(int) mContext.getResources().getDimension(R.dimen.width_7_80));
		viplevel.setLayoutParams(params);
		// The start and end angles are both 45, so the label is held at a fixed 45-degree tilt
		// around pivot (width_65_80, 0) rather than spinning. The infinite repeat keeps that
		// transform applied.
		RotateAnimation anim = new RotateAnimation(45, 45, mContext.getResources().getDimension(R.dimen.width_65_80),
				0);
		anim.setRepeatCount(RotateAnimation.INFINITE);
		viplevel.startAnimation(anim);
	}

	/**
	 * 异步获取大客户点击后的数据信息
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0x133:
				PromptManager.closeLoddingDialog();
				String resultData = msg.getData().getString("vipRequestData");
				// If parsing yields null, nothing on screen changes except that the dialog closes.
				NearListDetail mNearList = ServiceNetDao.NearListDetail(resultData);
				if (mNearList != null)
				{
					mVipName = mNearList.getYytName();
					serviceobj = mNearList.getServiceobj();
					servicepro = mNearList.getServicepro();
					servicenum = mNearList.getYytTel();
					// mphoneno keeps the raw telephone value from before ShowVIPDetailData swaps
					// empty values for the no-information text, so calling and sharing never use
					// that placeholder.
					mphoneno = servicenum;
					ShowVIPDetailData(mVipName, serviceobj, servicepro, servicenum, ntype, start, end, nlevel);
					ToolsUtil.getInstance().couldDetail(img_vip_phone, servicenum + "");
				}
				break;
			case 0x134:
				PromptManager.closeLoddingDialog();
				mBitmap = msg.getData().getParcelable("mBitmap");
				// A null bitmap falls back to the bundled chinatel_ad drawable, so the picture
				// area is never left empty after a reply.
				if (mBitmap != null)
				{
					iv_vipdetailpic.setImageBitmap(mBitmap);
				}
				else
				{
					iv_vipdetailpic.setImageResource(R.drawable.chinatel_ad);
				}
				break;
			default:
				PromptManager.closeLoddingDialog();
				break;
			}
		};
	};

	/**
	 * Runs on the worker thread started in onStart. It builds the URL from mId and the constant 2,
	 * blocks on the fetch, and sends the raw text back as message 0x133 under the key
	 * vipRequestData, which the handler reads.
	 */
	Runnable VipHallDetailRunable = new Runnable()
	{
		@Override
		public void run()
		{
			// 拼装URL
			mVipUrl = SurfingConstant.getURL_inter_servicenet_info_new(mId, 2);
			// 从服务器获取数据
			String vipRequestData = DealWithProvinceCityAreaData.getDataFromUrlAndServer(mVipUrl);
			// 发送消息到主线程
			Message msg = Message.obtain(mHandler, 0x133);
			Bundle mBundle = new Bundle();
			mBundle.putString("vipRequestData", vipRequestData);
			msg.setData(mBundle);
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Each empty text argument is replaced by the alertnoinformation string before it is shown.
	 * The address comes from the vipAddress field set in initData, not from the arguments.
	 */
	public void ShowVIPDetailData(String vipname, String serviceobj, String servicepro, String servicenum, int ntype,
			String start, String end, int nlevel)
	{
		// mHeadText and titleHead are both the tv_title view, so this replaces the title that
		// initData set.
		mHeadText.setText(mContext.getString(R.string.vip_businesshall));
		if (TextUtils.isEmpty(vipname))
		{
			vipname = mContext.getString(R.string.alertnoinformation);
		}
		mTitleText.setText(vipname);
		if (TextUtils.isEmpty(servicepro))
		{
			servicepro = mContext.getString(R.string.alertnoinformation);
		}
		vipdetail_project_info.setText("" + servicepro);

		if (TextUtils.isEmpty(serviceobj))
		{
			serviceobj = mContext.getString(R.string.alertnoinformation);
		}
		vipdetail_object_info.setText("" + serviceobj);

		if (TextUtils.isEmpty(servicenum))
		{
			servicenum = mContext.getString(R.string.alertnoinformation);
		}
		vipdetail_phone_info.setText("" + servicenum);

		String address = vipAddress;
		if (TextUtils.isEmpty(vipAddress))
		{
			address = mContext.getString(R.string.alertnoinformation);
		}
		vipdetail_address_info.setText("" + address);

		String[] levelstr = { "一级", "二级", "三级", "四级", "五级" };
		viplevel.setVisibility(View.VISIBLE);
		// Levels 1 to 5 select levelstr[nlevel - 1]; for example, nlevel 3 shows "三级". A value of
		// 0, a negative value or a value above 5 hides the label with GONE.
		if (nlevel > 0 && nlevel <= levelstr.length)
		{
			viplevel.setText(levelstr[nlevel - 1]);
			viplevel.setBackgroundColor(Color.rgb(0x49, 0xbd, 0xca));
		}
		else
			viplevel.setVisibility(View.GONE);
		viptype.setVisibility(View.VISIBLE);
		vip_start_end.setVisibility(View.VISIBLE);
		// Status 2 shows the paused text in grey, with start and end joined by a hyphen two lines
		// below. Status 3 shows the stopped text in red with an empty range. Any other value uses
		// INVISIBLE, so both views keep their layout space.
		switch (ntype)
		{
		case 2:
			viptype.setText("暂停营业\n");
			viptype.setTextColor(Color.rgb(0x80, 0x80, 0x80));
			vip_start_end.setText("\n\n" + start + "-" + end);
			break;
		case 3:
			viptype.setText("停止营业");
			viptype.setTextColor(Color.rgb(0xff, 0x00, 0x00));
			vip_start_end.setText("");
			break;
		default:
			viptype.setVisibility(View.INVISIBLE);
			vip_start_end.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * 弹出小框
	 * 
	 * @param context
	 */
	@SuppressWarnings("static-access")
	private void showSetNetwork(Context context)
	{
		// Appears when rating is tapped with no signed-in user. Confirming dismisses the dialog
		// and opens login with ServiceEstimate as the source; cancelling only dismisses it.
		new SimpleBlueDialog.Builder(context).setTitle("温馨提示！").setMessage("您好，请登录后进行点评？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						redirectLoginActivity("com.lanvadex.kefu.activity.ServiceEstimate");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * 页面跳转到登录
	 */

	private void redirectLoginActivity(String className)
	{
		// Carries the same comment fields as the rating screen, except that phoneNum is empty,
		// plus sourceActivity naming where the flow started. CLEAR_TOP removes any activities
		// above an existing LoginActivity in the task.
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("sourceActivity", className);
		bundle.putString("type", "9");
		bundle.putString("commentObjId", mId + "");
		bundle.putString("commentObjName", mVipName);
		bundle.putString("phoneNum", "");
		bundle.putString("commentType", "1");
		bundle.putString("iconUrl", "");
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_vip_phone:
			// Dials only once a non-blank number has been loaded from the detail reply.
			if (mphoneno != null && !"".equals(mphoneno.trim()) && mphoneno != "1")
			{
				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(mContext.TELEPHONY_SERVICE);
				ToolsUtil.CallPhoneCALL(mContext, mphoneno);
			}
			else
			{
				Toast.makeText(mContext, "没有电话号码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.vip_img_share:
			// Built from the values loaded so far, so sharing before the detail reply arrives uses
			// the initial mVipName and mphoneno.
			String mSName = "我在天翼客服客户端的“服务网点”中找到" + mVipName + ",地址：" + vipAddress + ",联系电话：" + mphoneno
					+ "。查找更多电信营业厅，请下载安装【天翼客服】：" + "http://share.example/app";
			ShareEvent sEvent = new ShareEvent();
			sEvent.share(mContext, mSName);
			// The share record is stamped to the millisecond and typed "9", the same object type
			// used in the comment bundles.
			String mTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
			int partobject = 9;
			String shareType = partobject + "";
			AppsJumpUtil.insertStoreroomManage(mContext, "0", shareType, mId + "", vipAddress, mTime, "无");
			break;
		case R.id.vip_img_estimate:
			Intent intents = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("type", "9");
			bundle.putString("commentObjId", mId + "");
			bundle.putString("commentObjName", mVipName);
			bundle.putString("phoneNum", mphoneno);
			bundle.putString("commentType", "1");
			bundle.putString("iconUrl", "");
			intents.setClass(mContext, ServiceEstimate.class);
			intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intents.putExtras(bundle);
			// ServiceEstimate opens directly only when there is a network and GlobalVar.userName
			// is not empty. With a network but no user, the login prompt appears; without a
			// network, an error toast shows.
			if (Tools.isNetworkAvailable(mContext))
			{
				String userName = GlobalVar.userName;
				if (!TextUtils.isEmpty(userName))
				{
					startActivity(intents);
				}
				else
				{
					showSetNetwork(mContext);
				}
			}
			else
			{
				ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
			}
			break;
		case R.id.vip_img_feedback:
			Intent intent2 = new Intent();
			if (!this.mContext.getClass().getName().toString().contains("FeedBackActivity"))
			{
				boolean res = Tools.isNetworkAvailable(mContext);
				String userName = GlobalVar.userName;
				// Feedback uses the same network and user checks, but goes straight to login with
				// no prompt dialog when no user is signed in.
				if (res)
				{
					if (!TextUtils.isEmpty(userName))
					{
						intent2.setClass(mContext, FeedBackActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent2);
					}
					else
					{
						redirectLoginActivity("com.lanvadex.kefu.activity.FeedBackActivity");
					}
				}
				else
				{
					ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume()
	{
		// Nothing is reloaded here; both requests are made in onStart.
		super.onResume();
	}

}
