/*
 * Shows a list of sections, one for each IconsListItem that has children. The items come from the
 * "listData" intent extra. If that is missing or empty, they come from a static list in
 * FrameLayoutQueryBusiness chosen by "listDataType". onCreate posts MSG_CHILDMODULE, and the
 * handler builds the sections and sets the adapter, or shows the no-data text. One default bitmap
 * is loaded once, handed to every section and recycled in onDestroy.
 */
package com.lanvadex.kefu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.ChildModuleAdapter;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.frame.FrameLayoutQueryBusiness;
import com.lanvadex.kefu.util.DialogUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.ChildModuleListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级模块
 */
public class ChildModuleActivity extends MyBaseActivity
{

	private static final String TAG = "ChildModuleActivity";

	private ListView listView_childmodule;
	private ChildModuleAdapter childModuleAdapter;

	private DialogUtil dialogUtil;

	private List<IconsListItem> listData;
	private String listDataType;
	private Bitmap bitmapDefault = null;
	private TextView tv_noDataList;

	/**
	 * The handler adds to this list each time it runs. The adapter is created once over the same
	 * list.
	 */
	private List<ChildModuleListItem> appListItems = new ArrayList<ChildModuleListItem>();
	
	private final int MSG_CHILDMODULE = 2014082010;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.childmodule);
		bitmapDefault = Tools.readBitMap(this, R.drawable.img_default);
		dialogUtil = new DialogUtil(this);

		listData = (List<IconsListItem>) getIntent().getSerializableExtra(
				"listData");
		listDataType=getIntent().getStringExtra("listDataType");
		// Any other listDataType leaves the empty or null list, which leads to the no-data view.
		if (listData == null || listData.size() <= 0) {
			if ("query".equals(listDataType)) 
				listData=FrameLayoutQueryBusiness.listQuery;
			else if ("transaction".equals(listDataType)) 
				listData=FrameLayoutQueryBusiness.listTransaction;
		}
		
		initView();
		fillDataList();
	}

	private void initView()
	{
		listView_childmodule = (ListView) findViewById(R.id.listView_childmodule);
		tv_noDataList = (TextView) findViewById(R.id.tv_noDataList);
	}

	/*
	 * 数据填充
	 */
	private void fillDataList()
	{
		// Posted rather than run directly, so the list is built on the main thread after onCreate
		// returns.
		mHandler.sendEmptyMessage(MSG_CHILDMODULE);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		dialogUtil.closeLoddingDialog();
		// Recycled only once, and only if it is still live. The section adapters were given this
		// same bitmap.
		if (bitmapDefault != null && !bitmapDefault.isRecycled())
		{
			bitmapDefault.recycle();
			ULog.d(TAG, "回收bitmap");
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case MSG_CHILDMODULE:
				if (listData != null && listData.size() > 0)
				{
					for (int i = 0,count = listData.size(); i < count; i++)
					{
							// getChildrenList must not be null. Items without children are
							// skipped, so three items where one is empty give two sections. If
							// every item is skipped, the adapter is set over an empty list and the
							// no-data text stays hidden.
							if(listData.get(i).getChildrenList().size()>0)
							{
								ChildModuleListItem animalList = new ChildModuleListItem();
								animalList.title = listData.get(i).getName();
								animalList.initAdapter(ChildModuleActivity.this, listData.get(i).getChildrenList(),bitmapDefault);
								appListItems.add(animalList);
							}
					}
					// Guard so a repeated message does not install a second adapter.
					if (childModuleAdapter == null)
					{
						childModuleAdapter = new ChildModuleAdapter(ChildModuleActivity.this, appListItems);
						listView_childmodule.setAdapter(childModuleAdapter);
					}
				}else
				{
					tv_noDataList.setVisibility(View.VISIBLE);
					listView_childmodule.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		};
	};
}
