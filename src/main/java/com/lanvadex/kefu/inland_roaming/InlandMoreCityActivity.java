package com.lanvadex.kefu.inland_roaming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.InlandCityItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.InlandDao;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.List;

public class InlandMoreCityActivity extends Activity{

	private Context mContext;

	private String currentCityName = "";
	private String currentProvinceName = "";

	private List<InlandCityItem> cityList;

	private ListView cityNameListView;
	private TextView currentCityNameText;
	private LinearLayout currentCityMainLayout;
	private LinearLayout cityListLayout;
	private Button cityListRefreshButton;
	
	private StringAdapter adapter;

	private static final String TAG = "InlandMoreCityActivity";


	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj != null){
				try {
					cityList = (List<InlandCityItem>) msg.obj;
					adapter = new StringAdapter();
					cityNameListView.setAdapter(adapter);

					cityNameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

							Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
							intent.putExtra("noDialog", "yes");
							intent.putExtra("cityInfo", cityList.get(arg2).getName());
							startActivity(intent);
							finish();
						}
					});
				} catch (Exception e) {
					ULog.e(TAG, "handler error = "+e.toString());
				}

				cityListLayout.setVisibility(View.VISIBLE);
			}else{
				cityListRefreshButton.setVisibility(View.VISIBLE);
			}
			PromptManager.closeLoddingDialog();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater=LayoutInflater.from(this);
		View v = mInflater.inflate(R.layout.inland_morecity_list, null);
		setContentView(v);

		mContext = this;
		GlobalVar.footer_index = 1;
		CommonView.headView(this,v,getString(R.string.inland_cityList_title));
		CommonView.footView(this,v);	

		SurfingConstant.Cur_className = TAG;

		try {
			currentProvinceName = getIntent().getExtras().getString("moreCity_provinceName");
			currentCityName = getIntent().getExtras().getString("currentCityName");
		} catch (Exception e) {
			ULog.e(TAG, "error = "+e.toString());
		}

		cityNameListView = (ListView)findViewById(R.id.cityListView);
		currentCityNameText = (TextView)findViewById(R.id.currentCityNameText);
		currentCityMainLayout = (LinearLayout)findViewById(R.id.currentCityMainLayout);
		cityListLayout = (LinearLayout)findViewById(R.id.cityListLayout);
		cityListRefreshButton = (Button)findViewById(R.id.cityListRefreshButton);

		if(!TextUtils.isEmpty(currentCityName)){
			currentCityNameText.setText(currentCityName);
		}else{
			currentCityMainLayout.setVisibility(View.GONE);
		}		

		if(!TextUtils.isEmpty(currentProvinceName)){
			new Thread(){
				public void run() {//根据省份名称获取热门城市列表
					InlandDao.requestInlandMoreHotCity(currentProvinceName,mContext,handler);
				};
			}.start();
			PromptManager.showLoddingDialog(mContext);
		}else{
			ToolsUtil.ShowToast_long(mContext, "获取省份名称失败，无法显示热门城市列表，请尝试退出再进刷新");
		}


		cityListRefreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new Thread() {
					public void run() {// 根据省份名称获取热门城市列表

						InlandDao.requestInlandMoreHotCity(
								currentProvinceName, mContext, handler);
					};
				}.start();
				cityListRefreshButton.setVisibility(View.GONE);
				PromptManager.showLoddingDialog(mContext);
			}
		});

		
	}

	@Override
	protected void onDestroy() {
		PromptManager.closeLoddingDialog();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class StringAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return cityList != null ? cityList.size(): 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView tv = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.inland_citylist_item, null);
				tv = (TextView)convertView.findViewById(R.id.itemCityNameText);
				convertView.setTag(tv);
			} else {
				tv = (TextView) convertView.getTag();
			}
			tv.setText(cityList.get(position).getName());
			return convertView;
		}
	}
}
