/*
 * Shows a search screen where the user either types a term or taps one of fifteen keywords picked
 * at random from a fixed slash-separated list and shown in a MyKeywords view. onCreate splits the
 * list into the static keywords array, routes clicks from the refresh button, the search button
 * and the keyword view to this class's onClick, and fills the view. A chosen term is placed in
 * GlobalVar.search_key before SearchResultActivity starts, because the intent carries no extras.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.view.MyKeywords;

import java.util.Random;

public class MySearchPage extends Activity implements View.OnClickListener {

	private MyKeywords myKeywords;

	private EditText inputKey;
	private ImageView search;
	/**
	 * Split on "/" in onCreate; String.split drops the trailing empty string, and entries keep any
	 * spaces around them.
	 */
	String strKey = "上网/APP/达人 /安卓 /游戏/驾驶/跑酷/美食/应用/计算器/毕业/软件/绘画/生活/主题 /格斗/大学/照片/益智/技巧/健康 /办公 网络"
			+ "/蓝牙/电池/全景/保养/充电/省流量/省电/";
	public static String[] keywords = new String[] {};
	
	private ImageView btnIn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.search_key, null);
		setContentView(v);

		keywords = strKey.split("/");
		CommonView.headView(this, v, "搜索");
		ViewGroup vg = (ViewGroup) findViewById(R.id.layout_list);
		vg.setVisibility(View.VISIBLE);
		btnIn = (ImageView) findViewById(R.id.button_list);
		btnIn.setVisibility(View.VISIBLE);
		btnIn.setOnClickListener(this);
		inputKey = (EditText) findViewById(R.id.edit_search_key);
		search = (ImageView) findViewById(R.id.search_go);
		search.setOnClickListener(this);

		myKeywords = (MyKeywords) findViewById(R.id.word);
		myKeywords.setDuration(800l);
		myKeywords.setOnItemClickListener(this);
		feedKeywordsFlow(myKeywords, keywords);
		myKeywords.go2Show(1);
	}

	// Feeds 15 randomly picked keywords into the keyword view
	private static void feedKeywordsFlow(MyKeywords keywordsFlow,
			String[] arr) {
		Random random = new Random();
		// Picks are drawn with replacement, so one keyword can be fed several times; arr must be
		// non-empty or nextInt throws.
		for (int i = 0; i < 15; i++) {
			int ran = random.nextInt(arr.length);
			String tmp = arr[ran];
			keywordsFlow.feedKeyword(tmp);
		}
	}

	public void onClick(View v) {

		if (v.getId() == R.id.button_list)
		{
			// Refresh clears the shown keywords before feeding and showing a new random batch.
			myKeywords.rubKeywords();
			feedKeywordsFlow(myKeywords, keywords);
			myKeywords.go2Show(1);
		}
		else if (v.getId() == R.id.search_go)
		{
			String key = inputKey.getText().toString();
			// Empty input is ignored, but whitespace-only text still starts a search.
			if (!"".equals(key))
			{
				GlobalVar.search_key = key;
				Intent intent = new Intent();
				intent.setClass(this, SearchResultActivity.class);
				startActivity(intent);
			}
		}
		else if(v instanceof TextView){
			String keyword = ((TextView)v).getText().toString();
			GlobalVar.search_key = keyword;
			Intent intent = new Intent();
			intent.setClass(this, SearchResultActivity.class);
			startActivity(intent);
		}
	}

	
	protected void onStart() {
	
		super.onStart();
	}

	protected void onResume() {
	
		super.onResume();
	}
}
