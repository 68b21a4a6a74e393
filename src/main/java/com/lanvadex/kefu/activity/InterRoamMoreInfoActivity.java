/*
 * Shows the answer to one offline-guide question. The "title" extra becomes the header, with
 * "常见问题" as the fallback, and the "number" extra selects one of eight fixed answers.
 */
package com.lanvadex.kefu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;

/**
 * 离线指南常见问题解答：title 为问题，number（1-8）为问题序号
 */
public class InterRoamMoreInfoActivity extends MyBaseActivity {

	/** 依次为：未开通国际漫游、漫游中无信号、不能打电话、不能接听电话、不能发送短信、133号码、如何查看串号、不能上网 */
	private static final String[] ANSWERS = {
			"出境前请先开通国际漫游：编辑短信KTGJMY1发送至10001，或拨打10000、登录网上营业厅、到营业厅办理。开通后重启手机即可使用。",
			"请确认手机支持当地网络制式（CDMA或GSM），在手机设置中选择对应的网络模式，并手动搜索选择当地运营商网络，然后重启手机再试。",
			"拨打国内电话请按“+86+区号+电话号码”或“+86+手机号码”拨打，拨打当地电话请按“当地国家码+电话号码”拨打；并请确认账户余额充足。",
			"请确认手机已开机且信号正常、账户未欠费停机；如设置了呼叫转移，请取消后再试。",
			"发送到国内手机请在号码前加拨“+86”，并确认短信中心号码设置正确；如仍无法发送，请重启手机后再试。",
			"部分早期133号段的UIM卡不支持国际漫游，请携带有效证件到营业厅免费更换支持国际漫游的UIM卡。",
			"在拨号键盘输入*#06#即可查看手机串号，也可在电池下方的标签或包装盒上查看。",
			"请确认已开通国际数据漫游，在手机设置中打开“数据漫游”并将接入点设置为ctnet；如仍无法上网，请重启手机后再试。" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.interroammoreinfo, null);
		setContentView(view);
		CharSequence title = getIntent().getCharSequenceExtra("title");
		CommonView.headView(this, view, title == null ? "常见问题" : title.toString());
		int number = getIntent().getIntExtra("number", 0);
		// number is 1-based; 0 (the default when the extra is absent) or any value above 8 leaves
		// the content view as laid out.
		if (number >= 1 && number <= ANSWERS.length) {
			((TextView) findViewById(R.id.tv_moreinfo_content)).setText(ANSWERS[number - 1]);
		}
	}
}
