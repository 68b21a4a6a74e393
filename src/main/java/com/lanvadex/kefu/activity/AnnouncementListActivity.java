/*
 * Lists announcement titles passed in as the "announcementsTitle" extra, with matching IDs in
 * "announcementsId". When titles are missing, an empty-state text is shown and no adapter is
 * attached. A tap opens AnnouncementInfoActivity with the ID at the same position and records the
 * jump through JumpVisitorLogs.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.AnnouncementListAdapter;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;

public class AnnouncementListActivity extends MyBaseActivity {
	private static String TAG = "AnnouncementListActivity";
	private Context mContext;
	private ListView lv_announcement;
	
	/**
	 * Titles and IDs are parallel arrays: index i of each describes one announcement, so data2
	 * must be at least as long as data.
	 */
	String[] data;
	String[] data2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Intent intent = getIntent();
		data = intent.getStringArrayExtra("announcementsTitle");
		data2 = intent.getStringArrayExtra("announcementsId");
		View view = LayoutInflater.from(this).inflate(R.layout.announcementlist,
				null);
		setContentView(view);
		GlobalVar.footer_index = 2;
		CommonView.headView(this, view, "公告列表");
		CommonView.footView(this, view);
		
		lv_announcement = (ListView)findViewById(R.id.lv_announcement);
		AnnouncementListAdapter adapter = new AnnouncementListAdapter(mContext, data);
		TextView textNotData = (TextView) findViewById(R.id.textNotData);
		// Without an adapter the list has no rows, so the click handler below cannot fire when
		// data is null.
		if (data != null) {
			textNotData.setVisibility(View.GONE);
			lv_announcement.setAdapter(adapter);
		} else {
			textNotData.setVisibility(View.VISIBLE);
		}
		
		lv_announcement.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Intent intent = new Intent(mContext, AnnouncementInfoActivity.class);
				// position indexes the adapter built from data, so it selects the matching ID in
				// data2.
				intent.putExtra("AnnouncementID", data2[position]);
				startActivity(intent);
				// 跳转日志
				String title = data[position];
				// For example, a 14-character title is cut to its first 10 characters; null or
				// shorter titles pass unchanged.
				if(null != title && title.length() > 10){
					title = title.substring(0, 10);
				}
				// Constructed only for its side effect; the reference is not kept.
				new JumpVisitorLogs(mContext, "015", "10", data2[position], title);
			}
		});
	}
	
	/**
	 * These lifecycle overrides only delegate to the superclass.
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
