/*
 * A contact screen that shows a grid of dial buttons and places a call to the number behind the
 * tapped button. The Intent's flags choose one of two modes for the whole life of the screen:
 * flags equal to 1 keep the layout's own texts and dial from phoneNumber, while any other value
 * rewrites the hint texts, backgrounds and button titles and dials from phoneNumber2. onCreate
 * reads the mode, builds the header and footer, then binds views, fills values and attaches
 * listeners, in that order. onClick turns each button id into an index from 0 to 13, and callPhone
 * uses that index to pick from the array for the current mode.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ToolsUtil;

/**
 * 国漫电话联系
 *
 */

public class InterRoamCall10000Activity extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Also written into SurfingConstant.Cur_className in onCreate, so it marks this screen in
	 * shared static state.
	 */
	private static String TAG = "InterRoamCall10000Activity";

	/**
	 * Holds the activity itself and is passed on for the visit log and for dialing.
	 */
	private Context mContext;

	private TextView tv_callnumber4G;//国漫号码
	private TextView tv_callnumber4C;//国漫号码

	//国漫拨打号码按钮
	private TextView tv_call4GSM;
	private TextView tv_call4HK;
	private TextView tv_call4Macao;
	private TextView tv_call4Taiwan;
	private TextView tv_call4India;
	private TextView tv_call4Korea;
	private TextView tv_call4Japan;
	private TextView tv_call4Bengal;
	private TextView tv_call4Mongolia;
	private TextView tv_call4US;
	private TextView tv_call4Canada;
	private TextView tv_call4Mexico;
	private TextView tv_call4Israel;
	private TextView tv_call4Indonesia;

	//国漫拨打号码按钮名称
	private TextView tv_call4GSMTitle;
	private TextView tv_call4HKTitle;
	private TextView tv_call4MacaoTitle;
	private TextView tv_call4TaiwanTitle;
	private TextView tv_call4IndiaTitle;
	private TextView tv_call4KoreaTitle;
	private TextView tv_call4JapanTitle;
	private TextView tv_call4BengalTitle;
	private TextView tv_call4MongoliaTitle;
	private TextView tv_call4USTitle;
	private TextView tv_call4CanadaTitle;
	private TextView tv_call4MexicoTitle;
	private TextView tv_call4IsraelTitle;
	private TextView tv_call4IndonesiaTitle;

	/**
	 * phoneNumber, phoneNumber2 and both title arrays each have 14 entries and run in the same
	 * order as the button cases in onClick, from GSM at 0 to Indonesia at 13, so adding or
	 * reordering a button means changing every array and the switch together.
	 */
	private String[] phoneNumber={"+8610000","0018610000","008610000",
			"0058610000","008610000","007008610000","0108610000","008610000",
			"0028610000","0118610000","0118610000","008610000","008610000","0018610000"};
	private String[] phoneNumber2={"+8618918910000","0018618918910000","008618918910000",
			"0058618918910000","008618918910000","007008618918910000","0108618918910000","008618918910000",
			"0028618918910000","0118618918910000","0118618918910000","008618918910000","008618918910000","0018618918910000"};
	private String[] phoneNumberTitle={"拨打+8610000","香港0018610000","澳门008610000",
			"台湾0058610000","印度008610000","韩国007008610000","日本0108610000","孟加拉008610000",
			"蒙古0028610000","美国0118610000","加拿大0118610000","墨西哥008610000","以色列008610000","印度尼西亚0018610000"};
	private String[] phoneNumberTitle2={"拨打+8618918910000","香港0018618918910000","澳门008618918910000",
			"台湾0058618918910000","印度008618918910000","韩国007008618918910000","日本0108618918910000","孟加拉008618918910000",
			"蒙古0028618918910000","美国0118618918910000","加拿大0118618918910000","墨西哥008618918910000","以色列008618918910000","印度尼西亚0018618918910000"};

	/**
	 * Holds the whole int from Intent.getFlags(), so only exactly 1 selects the first mode; flags
	 * of 0, or 1 combined with any other bit, fall into the second mode.
	 */
	private int getFlag = 0; // 1:表示拨打10000，其他：国漫客服

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view=LayoutInflater.from(this).inflate(R.layout.interroamcall10000, null);
		setContentView(view);
		mContext=this;
		final Intent intent = getIntent();
		getFlag = intent.getFlags();
		// The header title and the visit-log code ("6" or "7") both depend on the mode; the logger
		// is built only for its side effect and its result is dropped.
		if(getFlag == 1)
		{
			CommonView.headView(this, view, "联系10000");
			new JumpVisitorLogs(mContext, "015", "6", null,null);
		}else{
			CommonView.headView(this, view, "联系国漫客服");
			new JumpVisitorLogs(mContext, "015", "7", null,null);
		}

		// Sets shared static state before footView runs; later screens see whatever value was set
		// last.
		SurfingConstant.Cur_className=TAG;
		GlobalVar.footer_index=1;
		CommonView.footView(InterRoamCall10000Activity.this, view);
		// initViews must run first, because initValues and initLinstener use the view fields and
		// would throw a NullPointerException on unset fields.
		initViews();
		initValues();
		initLinstener();
	}


	/**
	 * Looks up ids in the inflated content view; an id missing from R.layout.interroamcall10000
	 * leaves its field null, and the later setText or setOnClickListener call then throws.
	 */
	private void initViews() {
		tv_callnumber4G=(TextView)findViewById(R.id.tv_callnumber4G);
		tv_callnumber4C=(TextView)findViewById(R.id.tv_callnumber4C);

		tv_call4GSM=(TextView)findViewById(R.id.tv_call4GSM);
		tv_call4HK=(TextView)findViewById(R.id.tv_call4HK);
		tv_call4Macao=(TextView)findViewById(R.id.tv_call4Macao);
		tv_call4Taiwan=(TextView)findViewById(R.id.tv_call4Taiwan);
		tv_call4India=(TextView)findViewById(R.id.tv_call4India);
		tv_call4Korea=(TextView)findViewById(R.id.tv_call4Korea);
		tv_call4Japan=(TextView)findViewById(R.id.tv_call4Japan);
		tv_call4Bengal=(TextView)findViewById(R.id.tv_call4Bengal);
		tv_call4Mongolia=(TextView)findViewById(R.id.tv_call4Mongolia);
		tv_call4US=(TextView)findViewById(R.id.tv_call4US);
		tv_call4Canada=(TextView)findViewById(R.id.tv_call4Canada);
		tv_call4Mexico=(TextView)findViewById(R.id.tv_call4Mexico);
		tv_call4Israel=(TextView)findViewById(R.id.tv_call4Israel);
		tv_call4Indonesia=(TextView)findViewById(R.id.tv_call4Indonesia);

		tv_call4GSMTitle=(TextView)findViewById(R.id.tv_call4GSMTitle);
		tv_call4HKTitle=(TextView)findViewById(R.id.tv_call4HKTitle);
		tv_call4MacaoTitle=(TextView)findViewById(R.id.tv_call4MacaoTitle);
		tv_call4TaiwanTitle=(TextView)findViewById(R.id.tv_call4TaiwanTitle);
		tv_call4IndiaTitle=(TextView)findViewById(R.id.tv_call4IndiaTitle);
		tv_call4KoreaTitle=(TextView)findViewById(R.id.tv_call4KoreaTitle);
		tv_call4JapanTitle=(TextView)findViewById(R.id.tv_call4JapanTitle);
		tv_call4BengalTitle=(TextView)findViewById(R.id.tv_call4BengalTitle);
		tv_call4MongoliaTitle=(TextView)findViewById(R.id.tv_call4MongoliaTitle);
		tv_call4USTitle=(TextView)findViewById(R.id.tv_call4USTitle);
		tv_call4CanadaTitle=(TextView)findViewById(R.id.tv_call4CanadaTitle);
		tv_call4MexicoTitle=(TextView)findViewById(R.id.tv_call4MexicoTitle);
		tv_call4IsraelTitle=(TextView)findViewById(R.id.tv_call4IsraelTitle);
		tv_call4IndonesiaTitle=(TextView)findViewById(R.id.tv_call4IndonesiaTitle);

	}

	/**
	 * All 14 dial views share this activity as their listener and are told apart by id in onClick;
	 * the title views get no listener and do not respond to taps.
	 */
	private void initLinstener() {
		tv_call4GSM.setOnClickListener(this);
		tv_call4HK.setOnClickListener(this);
		tv_call4Macao.setOnClickListener(this);
		tv_call4Taiwan.setOnClickListener(this);
		tv_call4India.setOnClickListener(this);
		tv_call4Korea.setOnClickListener(this);
		tv_call4Japan.setOnClickListener(this);
		tv_call4Bengal.setOnClickListener(this);
		tv_call4Mongolia.setOnClickListener(this);
		tv_call4US.setOnClickListener(this);
		tv_call4Canada.setOnClickListener(this);
		tv_call4Mexico.setOnClickListener(this);
		tv_call4Israel.setOnClickListener(this);
		tv_call4Indonesia.setOnClickListener(this);

	}

	/**
	 * Runs only in the second mode; in mode 1 the texts and backgrounds come straight from the
	 * layout. Each title views phoneNumberTitle2[k] with the same k that callPhone uses for
	 * phoneNumber2[k], so the label matches the number that is dialed.
	 */
	private void initValues() {
		if(getFlag != 1)
		{
			tv_callnumber4G.setText("如果您当前正在G网漫游,点击按钮直接拨打18918910000");
			tv_callnumber4C.setText("如果您当前正在以下12个国家/地区C网漫游，请按具体国家/地区拨打18918910000");

			tv_call4GSM.setBackgroundResource(R.drawable.my_tb03);
			tv_call4HK.setBackgroundResource(R.drawable.my_tb03);
			tv_call4Macao.setBackgroundResource(R.drawable.my_tb03);
			tv_call4Taiwan.setBackgroundResource(R.drawable.my_tb03);
			tv_call4India.setBackgroundResource(R.drawable.my_tb03);
			tv_call4Korea.setBackgroundResource(R.drawable.my_tb03);
			tv_call4Japan.setBackgroundResource(R.drawable.my_tb03);
			tv_call4Bengal.setBackgroundResource(R.drawable.my_tb03);
			tv_call4Mongolia.setBackgroundResource(R.drawable.my_tb03);
			tv_call4US.setBackgroundResource(R.drawable.my_tb03);
			tv_call4Canada.setBackgroundResource(R.drawable.my_tb03);
			tv_call4Mexico.setBackgroundResource(R.drawable.my_tb03);
			tv_call4Israel.setBackgroundResource(R.drawable.my_tb03);
			tv_call4Indonesia.setBackgroundResource(R.drawable.my_tb03);

			tv_call4GSMTitle.setText(phoneNumberTitle2[0]);
			tv_call4HKTitle.setText(phoneNumberTitle2[1]);
			tv_call4MacaoTitle.setText(phoneNumberTitle2[2]);
			tv_call4TaiwanTitle.setText(phoneNumberTitle2[3]);
			tv_call4IndiaTitle.setText(phoneNumberTitle2[4]);
			tv_call4KoreaTitle.setText(phoneNumberTitle2[5]);
			tv_call4JapanTitle.setText(phoneNumberTitle2[6]);
			tv_call4BengalTitle.setText(phoneNumberTitle2[7]);
			tv_call4MongoliaTitle.setText(phoneNumberTitle2[8]);
			tv_call4USTitle.setText(phoneNumberTitle2[9]);
			tv_call4CanadaTitle.setText(phoneNumberTitle2[10]);
			tv_call4MexicoTitle.setText(phoneNumberTitle2[11]);
			tv_call4IsraelTitle.setText(phoneNumberTitle2[12]);
			tv_call4IndonesiaTitle.setText(phoneNumberTitle2[13]);
		}

	}

	@Override
	public void onClick(View v) {
		// Any view id not listed here falls to default and nothing is dialed.
		switch (v.getId()) {
			case R.id.tv_call4GSM:
				callPhone(0);
				break;
			case R.id.tv_call4HK:
				callPhone(1);
				break;
			case R.id.tv_call4Macao:
				callPhone(2);
				break;
			case R.id.tv_call4Taiwan:
				callPhone(3);
				break;
			case R.id.tv_call4India:
				callPhone(4);
				break;
			case R.id.tv_call4Korea:
				callPhone(5);
				break;
			case R.id.tv_call4Japan:
				callPhone(6);
				break;
			case R.id.tv_call4Bengal:
				callPhone(7);
				break;
			case R.id.tv_call4Mongolia:
				callPhone(8);
				break;
			case R.id.tv_call4US:
				callPhone(9);
				break;
			case R.id.tv_call4Canada:
				callPhone(10);
				break;
			case R.id.tv_call4Mexico:
				callPhone(11);
				break;
			case R.id.tv_call4Israel:
				callPhone(12);
				break;
			case R.id.tv_call4Indonesia:
				callPhone(13);
				break;

			default:
				break;
		}
	}

	/**
	 * i must lie in 0..13, or the array read throws ArrayIndexOutOfBoundsException. For example,
	 * tapping Japan gives callPhone(6): in mode 1 this dials phoneNumber[6] = "0108610000", and in
	 * any other mode it dials phoneNumber2[6] = "0108618918910000".
	 */
	private void callPhone(int i){
		String callNumber="";
		if(getFlag==1)
		{
			callNumber=phoneNumber[i];
		}else
		{
			callNumber=phoneNumber2[i];
		}

		// The chosen string is passed unchanged, with its leading "+" or digit prefix, to the
		// shared dialing helper.
		ToolsUtil.CallPhoneCALL(mContext, callNumber);
	}

	/**
	 * onStart and onResume only call through to the superclass and add no behavior of their own.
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
