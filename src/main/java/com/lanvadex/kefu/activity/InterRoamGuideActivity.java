/*
 * Builds the international roaming guide screen: it inflates one layout, fills the shared header
 * and footer, then sends every tap on its images, buttons and question entries to one shared click
 * listener. Most taps reuse the single Intent field: they set a target activity plus flags or
 * extras and start it, and some also log the visit through JumpVisitorLogs. Two question headings
 * instead show or hide their answer panels in place. Because the Intent is reused, extras put by
 * earlier taps stay on it for later launches.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;

/**
 * 国际漫游教程
 */
public class InterRoamGuideActivity extends MyBaseActivity {

	/**
	 * Written into SurfingConstant.Cur_className during onCreate.
	 */
	public static final String TAG = "InterRoamGuideActivity";
	/**
	 * 上下文
	 */
	private Context mContext = null;

	/**
	 * 联系客服
	 */
	private ImageView iv_contactCustomerService;

	/**
	 * 大使馆联系方式
	 */
	private ImageView iv_embassyPhoneNum;

	/**
	 * 国家代码
	 */
	private ImageView iv_countryCode;

	/**
	 * 如何发短信
	 */
	private ImageView iv_how_sendsms;

	/**
	 * 如何上网
	 */
	private ImageView iv_how_intenet;

	/**
	 * 如何打电话
	 */
	private ImageView iv_how_callphone;

	/**
	 * 查看归属地wap地址
	 */
	private Button btn_citywapaddress;

	/**
	 * 开通国际漫游
	 */
	private Button btn_openinterroaming;
	/**
	 * 显示常见问题1点击的
	 */
	private TextView tv_commonProblemOne;

	/**
	 * 显示常见问题2点击的
	 */
	private TextView tv_commonProblemTwo;

	/**
	 * Answer panel shown or hidden by taps on tv_commonProblemOne.
	 */
	private LinearLayout ll_commonProblemOne;

	/**
	 * Answer panel shown or hidden by taps on tv_commonProblemTwo.
	 */
	private LinearLayout ll_commonProblemTwo;

	/** 未开通国际漫游 **/
	private TextView tv_nosign;
	/**
	 * Opens InterRoamMoreInfoActivity with number 2.
	 */
	private TextView tv_nonet;
	/** 漫游中出现的问题 **/
	private TextView tv_cannotcall;
	/**
	 * This entry and the four below open InterRoamMoreInfoActivity with numbers 4 to 8 in order,
	 * tv_cannotcall taking 3.
	 */
	private TextView tv_cannotcalled;
	private TextView tv_cannotsms;
	private TextView tv_cannot133;
	private TextView tv_cannotheimei;
	private TextView tv_cannotgprs;
	/**
	 * intend传值
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called right after super.onCreate so the push-left animation is applied as this screen
		// opens.
		super.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		SurfingConstant.Cur_className = TAG;
		
		// Created once and reused by every tap. setFlags replaces the flags each time, but nothing
		// removes extras, so "title", "number", "img" and similar keys from earlier taps are still
		// present on later launches.
		intent=new Intent();
		
		LayoutInflater mFactory = LayoutInflater.from(this);
		// Inflated with no parent; the same root view is handed to the header and footer helpers
		// and used for every findViewById below.
		View v = mFactory.inflate(R.layout.interroamguide, null);
		setContentView(v);
		/**
		 * 初始化头部控件 自定义方法 传入3个参数 第1个当前类   第2个盛放控件的父类   
		 * 第3个控件的文本 当处理逻辑  此文本为headtill的文本显示  上层标题
		 */
		CommonView.headView(mContext, v, mContext.getResources().getString(R.string.act_titlename_interroamguide_guide));
		/**
		 * 设置底部索引
		 */
		GlobalVar.footer_index = 1;
		/**
		 * 初始化底部 自定义方法 传入2个参数  1个当前类  2个盛放控件的父类
		 */
		CommonView.footView(mContext, v);

		// Each lookup goes through the inflated root, so every id must exist in the interroamguide
		// layout, or the cast view is null and setting its listener throws.
		iv_contactCustomerService = (ImageView) v.findViewById(R.id.iv_contactCustomerService);
		/** 大使馆联系方式 */
		iv_embassyPhoneNum = (ImageView) v.findViewById(R.id.iv_embassyPhoneNum);
		/** 国家代码 */
		iv_countryCode = (ImageView) v.findViewById(R.id.iv_countryCode);
		btn_citywapaddress = (Button) v.findViewById(R.id.btn_citywapaddress);
		btn_openinterroaming = (Button) v.findViewById(R.id.btn_openinterroaming);
		/** 常见问题 **/
		tv_commonProblemOne = (TextView) v.findViewById(R.id.tv_commonProblemOne);
		tv_commonProblemTwo = (TextView) v.findViewById(R.id.tv_commonProblemTwo);
		ll_commonProblemOne = (LinearLayout) v.findViewById(R.id.ll_commonProblemOne);
		ll_commonProblemTwo = (LinearLayout) v.findViewById(R.id.ll_commonProblemTwo);
		
		/** 未开通国际漫游内容 */
		tv_nosign = (TextView) v.findViewById(R.id.tv_nosign);
		tv_nonet = (TextView) v.findViewById(R.id.tv_nonet);
		
		/** 漫游中出现的问题内容 */
		tv_cannotcall = (TextView) v.findViewById(R.id.tv_cannotcall);
		tv_cannotcalled = (TextView) v.findViewById(R.id.tv_cannotcalled);
		tv_cannotsms = (TextView) v.findViewById(R.id.tv_cannotsms);
		tv_cannot133 = (TextView) v.findViewById(R.id.tv_cannot133);
		tv_cannotheimei = (TextView) v.findViewById(R.id.tv_cannotheimei);
		tv_cannotgprs = (TextView) v.findViewById(R.id.tv_cannotgprs);
		
		/** 如何上网，发送短信，打电话 */
		iv_how_intenet = (ImageView) v.findViewById(R.id.iv_how_intenet);
		iv_how_sendsms = (ImageView) v.findViewById(R.id.iv_how_sendsms);
		iv_how_callphone = (ImageView) v.findViewById(R.id.iv_how_callphone);

		// All sixteen clickable views share the one listener below, which tells them apart by view
		// id.
		tv_commonProblemOne.setOnClickListener(ClickLister);
		tv_commonProblemTwo.setOnClickListener(ClickLister);
		
		btn_citywapaddress.setOnClickListener(ClickLister);
		btn_openinterroaming.setOnClickListener(ClickLister);
		iv_contactCustomerService.setOnClickListener(ClickLister);
		iv_embassyPhoneNum.setOnClickListener(ClickLister);
		iv_countryCode.setOnClickListener(ClickLister);
		iv_how_intenet.setOnClickListener(ClickLister);//如何上网
		iv_how_sendsms.setOnClickListener(ClickLister);//如何发短信
		iv_how_callphone.setOnClickListener(ClickLister);//如何打电话
		
		/** 未开通国际漫游 **/
		tv_nosign.setOnClickListener(ClickLister);
		tv_nonet.setOnClickListener(ClickLister);
		/** 漫游中出现的问题*/
		tv_cannotcall.setOnClickListener(ClickLister);
		tv_cannotcalled.setOnClickListener(ClickLister);
		tv_cannotsms.setOnClickListener(ClickLister);
		tv_cannot133.setOnClickListener(ClickLister);
		tv_cannotheimei.setOnClickListener(ClickLister);
		tv_cannotgprs.setOnClickListener(ClickLister);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each case either toggles a panel or loads the shared Intent and starts an activity; only the
	 * customer service, embassy phone, country code and three "how to" image taps also log a
	 * visit.
	 */
	private View.OnClickListener ClickLister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.iv_contactCustomerService:
				/**
				 * 联系客服
				 */
				intent.setClass(mContext, InterRoamCall10000Activity.class);
				intent.setFlags(Intent.FILL_IN_DATA);// 2：国漫客服
				mContext.startActivity(intent);
				// Logs the visit under section "01505" and group "2"; the fourth argument is the
				// position, 1 to 6, across the logged taps in this listener.
				new JumpVisitorLogs(mContext, "01505", "2", "1", "联系客服");
				break;
			case R.id.iv_embassyPhoneNum:
				/**
				 * 常用电话号码
				 */
				intent.setClass(mContext, CommonPhoneNumActivity.class);
				// CLEAR_TOP: if CommonPhoneNumActivity is already in the task, the activities
				// above it are finished and it is brought forward instead of stacked again.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				new JumpVisitorLogs(mContext, "01505", "2", "2", "使馆电话");
				break;
			case R.id.iv_countryCode:
				/**
				 * 国家代码
				 */
				intent.setClass(mContext, CountryCodeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				new JumpVisitorLogs(mContext, "01505", "2", "3", "国家代码");
				break;
			case R.id.tv_commonProblemOne:
				// 显示常见问题1点击的
				if (ll_commonProblemOne.getVisibility() == View.VISIBLE) {
					ll_commonProblemOne.setVisibility(View.GONE);
				} else {
					ll_commonProblemOne.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_commonProblemTwo:
				// 显示常见问题2点击的
				if (ll_commonProblemTwo.getVisibility() == View.VISIBLE) {
					ll_commonProblemTwo.setVisibility(View.GONE);
				} else {
					ll_commonProblemTwo.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_citywapaddress:
				/**
				 * 进入分省详细信息页面
				 */
				intent.setClass(mContext, CityWapAddressActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				break;
			case R.id.btn_openinterroaming:
				/**
				 * 开通国际漫游
				 */
				intent.setClass(mContext, ShowCommomQuestionImgActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The drawable resource id itself is passed as an int extra, so the target screen
				// loads the image by id.
				intent.putExtra("img", R.drawable.img_openinterroaming);
				mContext.startActivity(intent);
				break;
				
			/** 未开通国际漫游*/
			case R.id.tv_nosign:
				/**
				 * 未开通国际漫游
				 * */
				intent.setClass(mContext, InterRoamMoreInfoActivity.class);
				// The entry's own text becomes the title. No setFlags call here, so the flags left
				// by the previous tap stay on the reused Intent.
				intent.putExtra("title", tv_nosign.getText());
				// Topic selector for InterRoamMoreInfoActivity: values 1 to 8 across the eight
				// question entries.
				intent.putExtra("number", 1);
				mContext.startActivity(intent);
				break;
				
			case R.id.tv_nonet:
				/**
				 * 漫游中无信号
				 * */
				intent.setClass(mContext, InterRoamMoreInfoActivity.class);
				intent.putExtra("title", tv_nonet.getText());
				intent.putExtra("number", 2);
				mContext.startActivity(intent);
				break;
				
		   /** 漫游中出现的问题 */
			case R.id.tv_cannotcall:
				/**
				 * 不能打电话
				 * */
				intent.setClass(mContext, InterRoamMoreInfoActivity.class);
				intent.putExtra("title", tv_cannotcall.getText());
				intent.putExtra("number", 3);
				mContext.startActivity(intent);
				break;
				
			case R.id.tv_cannotcalled:
				/**
				 * 不能接到电话
				 */
				intent.setClass(mContext, InterRoamMoreInfoActivity.class);
				intent.putExtra("title", tv_cannotcalled.getText());
				intent.putExtra("number", 4);
				mContext.startActivity(intent);
				break;
				
			case R.id.tv_cannotsms:
				/**
				 * 不能发送短信
				 * */
				intent.setClass(mContext, InterRoamMoreInfoActivity.class);
				intent.putExtra("title", tv_cannotsms.getText());
				intent.putExtra("number", 5);
				mContext.startActivity(intent);
				break;
				
			case R.id.tv_cannot133:
				/**
				 * 133号码不能函漫游中使用
				 * */
				intent.setClass(mContext, InterRoamMoreInfoActivity.class);
				intent.putExtra("title", tv_cannot133.getText());
				intent.putExtra("number", 6);
				mContext.startActivity(intent);
				break;
				
			case R.id.tv_cannotheimei:
				/**
				 * 如何查看串号
				 * */
				intent.setClass(mContext, InterRoamMoreInfoActivity.class);
				intent.putExtra("title", tv_cannotheimei.getText());
				intent.putExtra("number", 7);
				mContext.startActivity(intent);
				break;
				
			case R.id.tv_cannotgprs:
				/**
				 * 不能上网
				 * */
				intent.setClass(mContext, InterRoamMoreInfoActivity.class);
				intent.putExtra("title", tv_cannotgprs.getText());
				intent.putExtra("number", 8);
				mContext.startActivity(intent);
				break;
				
			case R.id.iv_how_callphone:
				// 如何打电话
				intent.setClass(mContext, HowSendSmsActivity.class);
				// HowSendSmsActivity serves both the calling and the SMS guide; the title text and
				// the layout resource id passed here decide which one it shows.
				intent.putExtra("titlename", "如何打电话");
				intent.putExtra("layout", R.layout.how_callphone);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				new JumpVisitorLogs(mContext, "01505", "2", "4", "如何打电话");
				break;
			case R.id.iv_how_sendsms:
				// 如何发短信
				intent.setClass(mContext, HowSendSmsActivity.class);
				intent.putExtra("titlename", "如何发短信");
				intent.putExtra("layout", R.layout.how_sendsms);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				new JumpVisitorLogs(mContext, "01505", "2", "5", "如何发短信");
				break;
			case R.id.iv_how_intenet:
				// 如何上网
				intent.setClass(mContext, ShowCommomQuestionImgActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Picks the roaming-switch image by Android API level: a device on API 10 gets
				// img_mobiledataroamingswitch3, one on API 19 gets img_mobiledataroamingswitch4.
				// The else-if test is always true once the first test fails.
				if(Build.VERSION.SDK_INT < 14) {
					intent.putExtra("img", R.drawable.img_mobiledataroamingswitch3);
				}else if(Build.VERSION.SDK_INT >= 14) {
					intent.putExtra("img", R.drawable.img_mobiledataroamingswitch4);
				}
				mContext.startActivity(intent);
				new JumpVisitorLogs(mContext, "01505", "2", "6", "如何上网");
				break;
			}
		}
	};

}
