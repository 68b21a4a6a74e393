/*
 * Pages through the pictures of a work order, passed in as a serializable list under "netPics" and
 * opened at "currentItem" (default 0). The header title starts blank and is then set to a
 * "position of total" counter. The page-change listener keeps that counter in step with the
 * visible page.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.ViewPagerPhoneViewAdapter;
import com.lanvadex.kefu.bean.NetPicItem;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情里的图片轮播界面
 */
public class ImagePagerActivity extends Activity {
	private int currentItem; // 当前页面
	private ViewPagerPhoneViewAdapter mViewPagerAdapter;
	private ViewPager mViewPager;
	private TextView tv_headerTitle;
	/**
	 * Starts empty and is replaced by the intent's list in onCreate.
	 */
	private List<NetPicItem> netPics = new ArrayList<NetPicItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.imagepager, null);
		setContentView(view);
		// The title passed here is empty; the counter text is written to tv_title afterwards.
		CommonView.headView(this, view,"");	
		tv_headerTitle=(TextView)view.findViewById(R.id.tv_title);
		mViewPager = (HackyViewPager) findViewById(R.id.hackyViewPager);
		Intent intent = getIntent();
		if (intent != null) {
			netPics = (List<NetPicItem>) intent.getSerializableExtra("netPics");
			currentItem = intent.getIntExtra("currentItem",0);
			ULog.d("pagerlog", "currentItem："+currentItem);
		}
		setupViews();
	}
	
	private void setupViews() {
		mViewPagerAdapter = new ViewPagerPhoneViewAdapter(ImagePagerActivity.this, netPics,tv_headerTitle);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setCurrentItem(currentItem);
		// The counter is 1-based: opening at currentItem 2 of 5 pictures shows "3 of 5".
		tv_headerTitle.setText((currentItem+1) + " of " + netPics.size());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				ULog.d("pagerlog", "arg0:"+arg0);
				// Checks that the list is non-null and non-empty before writing the counter.
				if (netPics!=null && netPics.size()>0) {
					tv_headerTitle.setText((arg0+1) + " of " + netPics.size());
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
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
