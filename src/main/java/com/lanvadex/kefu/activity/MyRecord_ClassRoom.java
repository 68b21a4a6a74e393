/*
 * Shows a paged list of the logged-in user's learning records of type 2. fillData fetches one page
 * on a background thread through getDataArrayList, which turns the JSON reply into MyFavoriteInfo
 * entries and works out maxPage. The result is posted with code 151 to mHandler, which adopts or
 * appends it to MyFavoriteInfos and refreshes the adapter on the main thread. A scroll listener
 * asks for the next page when scrolling stops with the last row visible. The static flag_cr
 * decides whether onResume drops the list and reloads from page 1.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.MyRecordAdapter;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyFavoriteInfo;
import com.lanvadex.kefu.bean.MyRecord;
import com.lanvadex.kefu.bean.MyRecordinfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class MyRecord_ClassRoom extends Activity implements AdapterView.OnItemClickListener{
	protected static final String TAG = "MyRecord";
	private Context mContext = null;
	private String token = "";	//登陆用户
	private TextView reminder; 
	private ListView lv1;
	private MyRecordAdapter mMyRecordAdapter = null;
	/**
	 * Backing list shared with the adapter; it stays null until the first reply arrives, and later
	 * pages are appended to the same object, so the adapter sees them after notifyDataSetChanged.
	 */
	private ArrayList<MyFavoriteInfo> MyFavoriteInfos;
	private int mPage = 1;
	/**
	 * Derived from the server's total in getDataArrayList; while it stays 0, scrolling never
	 * requests another page.
	 */
	private int maxPage = 0;
	private int totalCount = 0;
	private int amount = 11; 
	private JSONArray jsonArr;
	/**
	 * Result code of the last parsed reply, kept even when it is not 200 so the handler can hold
	 * back the no-data text for code 1004.
	 */
	private int resCode;
	/**
	 * Public static; onCreate leaves it true, so the onResume that follows creation skips the
	 * reload, and a reload from page 1 happens only when it reads false.
	 */
	public static Boolean flag_cr = false;	//	标记创建时均不执行
	private Activity activity = this;
	SharedPreferences sharedata = null;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 151:
				// The first reply becomes the backing list itself; later replies are appended, and
				// a null payload is ignored.
				if(MyFavoriteInfos == null){
					MyFavoriteInfos = (ArrayList<MyFavoriteInfo>) msg.obj;
				}else{
					if((ArrayList<MyFavoriteInfo>) msg.obj != null){
						MyFavoriteInfos.addAll((ArrayList<MyFavoriteInfo>) msg.obj);
					}
				}
				// The adapter is built once, and the empty check happens only here, so the
				// reminder shows only when the very first reply yields no entries.
				if(mMyRecordAdapter == null){
					mMyRecordAdapter = new MyRecordAdapter<MyFavoriteInfo>(activity,MyFavoriteInfos);
					lv1.setAdapter(mMyRecordAdapter);
					
					if (mMyRecordAdapter.isEmpty()) {
						reminder.setVisibility(View.VISIBLE);
						if(resCode != 1004){
						reminder.setText(R.string.nodata);
						}
					}
				}else{
					mMyRecordAdapter.notifyDataSetChanged();
				}
				break;
			}
			PromptManager.closeLoddingDialog();
		}
	};
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		flag_cr = false;
	
		MyApp  mMyApp = (MyApp) getApplicationContext(); 
		token = mMyApp.getToken();
		setContentView(R.layout.my_record);
		
		reminder = (TextView) findViewById(R.id.tv_reminder);
		lv1 = (ListView) findViewById(R.id.lv_myrecord1);
		
		lv1.setOnItemClickListener(this);
		lv1.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 　当ListView滚动到末尾时
					int lvLast = lv1.getLastVisiblePosition();
					// Example: after one page of 11 entries, last visible position 10 gives 10 + 1
					// == 11, so with maxPage 3 mPage becomes 2 and page 2 is fetched.
					int count = MyFavoriteInfos.size();
					
					if (lvLast + 1 == count) {
						ULog.w(TAG, "lv到头了当前页是：" + mPage +"，总页数是："+maxPage);
						if (mPage < maxPage) {
							mPage++;
							fillData();
						}
					}
					break;
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		fillData();
		// Since onCreate has already fetched page 1, flipping the flag to true makes the onResume
		// right after creation skip a second fetch.
		flag_cr = !flag_cr;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!flag_cr){
			// Clearing keeps the same list object the adapter holds, so replies after the refetch
			// land in the list on screen.
			MyFavoriteInfos.clear();
			if (mMyRecordAdapter != null) {
				mMyRecordAdapter.notifyDataSetChanged();
			}
			mPage = 1;
			lv1.setOnItemClickListener(this);
			lv1.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// 　当ListView滚动到末尾时
						int lvLast = lv1.getLastVisiblePosition();
						int count = MyFavoriteInfos.size();
						
						if (lvLast + 1 == count) {
							ULog.w(TAG, "lv到头了当前页是：" + mPage +"，总页数是："+maxPage);
							if (mPage < maxPage) {
								mPage++;
								fillData();
							}
						}
						break;
					}
				}
				
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
	
				}
			});
			fillData();
			flag_cr = flag_cr ? false : true;
		}
	}




	private void fillData() {
		// The dialog opened here is closed by mHandler once the reply is posted, or by onDestroy.
		PromptManager.showLoddingDialog(activity.getParent());
		// Network calls run off the main thread; the result reaches the UI only through mHandler,
		// and mPage, amount and token are read when the thread runs.
		new Thread() {
			public void run() {
				if(MyFavoriteInfos == null){
					String url = "http://app.service.example:8004/clientuni/services/APPTutorials/GetLearn?reqParam=";
					Map<String, Object> kvoParams = new HashMap<String, Object>();
					kvoParams.put("type", 2);
					kvoParams.put("pageSize", amount);
					kvoParams.put("pageIndex", mPage);
					kvoParams.put("token", token);
					if(url!=null){
						GetPostRequestAutoRefreshUtil inputStreamUtil = new GetPostRequestAutoRefreshUtil();
						inputStreamUtil.HttpGetRequest(url,kvoParams,mContext);
					    // The entries come from the URL that SurfingConstant builds from type 2,
					    // amount, mPage and token.
					    String _url = SurfingConstant.getURL_MyRecord(2,
							    amount, mPage, token);
					    ArrayList<MyFavoriteInfo> dataArrayList = getDataArrayList(_url);
						Message message = new Message(); 
						message.what = 151;
						message.obj = dataArrayList;
						mHandler.sendMessage(message); 
					}
				}else{
					String url = "http://app.service.example:8004/clientuni/services/APPTutorials/GetLearn?reqParam=";
					Map<String, Object> kvoParams = new HashMap<String, Object>();
					kvoParams.put("type", 2);
					kvoParams.put("pageSize", amount);
					kvoParams.put("pageIndex", mPage);
					kvoParams.put("token", token);
					if(url!=null){
						GetPostRequestAutoRefreshUtil inputStreamUtil = new GetPostRequestAutoRefreshUtil();
						inputStreamUtil.HttpGetRequest(url,kvoParams,mContext);
					    String _url = SurfingConstant.getURL_MyRecord(2,
							    amount, mPage, token);
					    ArrayList<MyFavoriteInfo> dataArrayList = getDataArrayList(_url);
						Message message = new Message(); 
						message.what = 151;
						message.obj = dataArrayList;
						mHandler.sendMessage(message); 
					}
				}
			}
		}.start();

	}


	
	
	
	/**
	 * @category 获取记录列表数据
	 */
	private ArrayList<MyFavoriteInfo> getDataArrayList(String _url){
		// Always returns a non-null list: empty when the network is down, the reply can't be
		// parsed or its code isn't 200, and holding whatever was collected if an exception is
		// thrown; as a side effect it updates resCode, totalCount and maxPage.
		ArrayList<MyFavoriteInfo> list = new ArrayList<MyFavoriteInfo>();
		try {
			MyRecord  mMyRecord = null;
			boolean res = Tools.isNetworkAvailable(mContext);
			if (res) {
				String jsonStr = null;
				jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url,mContext);
			JSONUtil<MyRecord> jsonUtil = new JSONUtil<MyRecord>();
			mMyRecord = (MyRecord) jsonUtil.JsonStrToObject(jsonStr,MyRecord.class);
			}
			if (mMyRecord != null) {
				resCode = mMyRecord.getResCode();
			}
			if (mMyRecord != null && mMyRecord.getResCode() == 200) {
				totalCount = mMyRecord.getTotalCount();
				// Ceiling division: totalCount 23 with amount 11 gives 2 full pages plus a
				// remainder of 1, so maxPage 3; 22 gives exactly 2; 0 gives 0.
				if(totalCount%amount > 0 ){
					maxPage = (totalCount/amount)+1;
				}else{
					maxPage = totalCount/amount;
				}
				for(int j=0; j < mMyRecord.getItems().size();j++){
					int type= ((MyRecordinfo) mMyRecord.getItems().get(j)).getType();
					String learnObjId = ((MyRecordinfo) mMyRecord.getItems().get(j)).getLearnObjId();
					String learnObjName = ((MyRecordinfo) mMyRecord.getItems().get(j)).getLearnObjName();
					MyFavoriteInfo mMyFavoriteInfo = new MyFavoriteInfo();
					mMyFavoriteInfo.setType(type);
					// Entries whose id is null, the text "null" or empty are dropped, so a page
					// may hold fewer than amount entries.
					if (learnObjId!=null && !learnObjId.equals("null") && !TextUtil.isEmpty(learnObjId))	{
						mMyFavoriteInfo.setFavoriteObjId(learnObjId);
						// A name that is missing, "null", the exact whitespace string shown, or a
						// lone question mark of either width is replaced by a placeholder title.
						if (learnObjName!=null && !learnObjName.equals("null") && !learnObjName.equals("\n\n\t\t")
								&& !learnObjName.equals("？") && !learnObjName.equals("?") && !TextUtil.isEmpty(learnObjName)) {
							mMyFavoriteInfo.setFavoriteObjName(learnObjName);
						} else {
							mMyFavoriteInfo.setFavoriteObjName("标题暂缺");
						}
						list.add(mMyFavoriteInfo);
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		
	}

	
	public void onClick(View arg0) {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the loading dialog in case a fetch is still pending when the activity goes away.
		PromptManager.closeLoddingDialog();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}
}
