/*
 * Shows a screen of tips for saving mobile data. onCreate calls Tools.initPath with two folder
 * names, then fills two text views with fixed advice. getClickableSpan wraps each text in a
 * coloured clickable span whose click opens the player guide through ActToolsUtil. Each view is
 * given LinkMovementMethod so the span can receive taps.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.Tools;

/**
 * @Description 节约流量提示页面
 */
public class JieLiuActivity extends MyBaseActivity {

	/**
	 * Kept as a field because the click listener built in getClickableSpan runs later and reads
	 * it.
	 */
	private Context context;
	private TextView tv_detail1, tv_detail2;
	Intent spintent ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jieliu);
		context = this;
		Tools.initPath(context, "SurfingMSC", "SurfingDowns");
		tv_detail1 = (TextView) findViewById(R.id.tv_detail1);
		tv_detail2 = (TextView) findViewById(R.id.tv_detail2);
		// Start and end are both 0, so getClickableSpan takes its first branch and both spans
		// cover the range from 0 to 0.
		tv_detail1.setText(getClickableSpan("安卓手机默认连网即查询系统更新解决方案：在“设置”中关闭自动更新。", 0, 0, R.id.tv_detail1));
		tv_detail1.setClickable(true);
		// Without LinkMovementMethod, touches on the text are not passed to the clickable span.
		tv_detail1.setMovementMethod(LinkMovementMethod.getInstance());
		tv_detail2.setText(getClickableSpan("部分应用软件会自动更新\n解决方案：\n  a）天气类，关闭实时更新天气；\n  b）邮箱类，关闭自动收发邮件；\n  c）社交类，关闭自动收发图片；", 0, 0, R.id.tv_detail1));
		tv_detail2.setClickable(true);
		tv_detail2.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// 设置超链接文字,备注：参数2与参数3均不小于0时，按照参数2与参数3设置超链接；否则为末尾几个字设置超链接
	private SpannableString getClickableSpan(String strinfo, int start, int end, int id) {// 设置超链接文字和指向的id：R.id.tv_detail1
		// The listener captures this id, and the id picks the switch branch in onClick; both
		// branches make the same Act2PlayerGuide call.
		int idtemp = id;
		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (idtemp) {
				case R.id.tv_detail1:
					ActToolsUtil.Act2PlayerGuide(null, false, context, Tools.APKdownPath, false, false, "", "", "", "");
					break;
				case R.id.tv_detail2:
					ActToolsUtil.Act2PlayerGuide(null, false, context, Tools.APKdownPath, false, false, "", "", "", "");
					break;

				default:
					break;
				}
			}
		};

		SpannableString spanableInfo = new SpannableString(strinfo);
		// A non-negative pair is used as given; otherwise the link covers the last few characters.
		// For example, with a length of 20, start1 is 15 and end1 is 19, so characters 15 to 18
		// are linked and the final character is not.
		if (start >= 0 && end >= 0) {
			// Only tv_callothecountry gets INCLUSIVE_EXCLUSIVE, so text inserted at the span's
			// start joins it; every other id gets EXCLUSIVE_EXCLUSIVE.
			if (R.id.tv_callothecountry == id) {
				spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#3bcaff")), start, end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else
			
			{
				spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#3bcaff")), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		else {
			int start1 = spanableInfo.length() - 5;
			int end1 = spanableInfo.length() - 1;
			spanableInfo.setSpan(new Clickable(l), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#3bcaff")), start1, end1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spanableInfo;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
