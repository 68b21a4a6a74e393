/*
 * Shows a paged list of VIP lounges for the current province and city, four per page, above a
 * panel of air and train VIP counts. onCreate wires the views and starts the first request.
 * Network work runs on a ThreadEx worker that calls requestVIPData, which posts results to
 * mHandler on the main thread. mHandler swaps in the list, computes maxPage from a 567 total-count
 * message, and reloads on a city switch. A bottom-of-list idle scroll bumps mPage and fetches the
 * next page, which is appended to a copy of the rows already shown. serviceNetVIPInfos, mPage and
 * maxPage are shared between the worker and the main thread.
 */
package com.lanvadex.kefu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.ServiceNetVipAdapter;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.VIPHallDataInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.ServiceNetDao;
import com.lanvadex.kefu.dao.UserPointDao;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ServerNetHelper;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ServerNet_VIPActivity extends MyBaseActivity{
	/**
	 * Rows of every page loaded so far; null tells requestVIPData to start a fresh list instead of
	 * appending to this one.
	 */
	private ArrayList<VIPHallDataInfo> serviceNetVIPInfos;
	private Context mContext;
	private ViewGroup refreshBtn;
	private ViewGroup refreshView;
	/**
	 * 1-based page index sent as PageIndex; it is stepped back when a next-page request returns
	 * nothing.
	 */
	private int mPage = 1;   //当前记录的页码
	/**
	 * Derived from the total in a 567 message; paging stops once mPage reaches it, so it stays 0
	 * until that message arrives.
	 */
	private int maxPage = 0;   //最大的页码
	private int totalCount = 0;   //总的记录数
	/**
	 * Page size, used both as PageSize in the URL and as the divisor for maxPage.
	 */
	private int amount = 4;  //每页显示的记录条数
	private String currentProvinceName="";   //初始省名
	private String currentCityName="";   //初始市名
	private String currentAreaName="";   //初始区县名
	private Thread mThread = null;
	private String vipUrl ;

	private LinearLayout vipMainLayout;
	private LinearLayout textVipAirCountLayout;
	private LinearLayout textVipTrainCountLayout;
	private ListView mListView = null;
	private TextView alertEmptyMsg = null;
	private TextView textAirTotal;
	private TextView textAirRemain;
	private TextView textTrainRemain;
	private TextView textTrainTotal;
	private TextView textVipAirCountFirst;
	private TextView textVipAirCountSecond;
	private TextView textVipAirCountThird;
	private TextView textVipAirCountFouth;
	private TextView textVipTrainCountFirst;
	private TextView textVipTrainCountSecond;
	private TextView textVipTrainCountThird;
	private TextView textVipTrainCountFouth;
	private TextView textVipNameFirst;
	private String type = "";

	private Dialog loadingDialog;


	private ServiceNetVipAdapter<Object> serviceNetVipAdapter = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_hall_layout);
		mContext = this;
		initFindViews();
		initData();

		// When neither total is stored, the counts are fetched in the background (task type 1,
		// given mHandler). Otherwise the stored values are shown at once through message 1.
		String airVipTotal = UserPointDao.getAirVipTotal();
		String trainVipTotal = UserPointDao.getTrainVipTotal();
		if(TextUtils.isEmpty(airVipTotal) && TextUtils.isEmpty(trainVipTotal)) {
			startZtThread(1, "");
		}else {
			mHandler.sendEmptyMessage(1);
		}
		initAdapter();
		initListener();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// A city changed elsewhere since the last load triggers message 353, which reloads page 1
		// for the new city.
		if(currentCityName!=null&&!currentCityName.equals(ServerNetHelper.getInstance().getCurrentCityName())){
			mHandler.sendEmptyMessage(353);
		}
		ULog.d("TAG", " --- currentPr = " +currentProvinceName + "currentCity = " + currentCityName);
		((MyApp) getApplicationContext()).ShowFloatView(false);
		GlobalVar.isBusinessHallShow = false;
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mThread);
	}


	private void initRefresh() {
		refreshView = (ViewGroup) findViewById(R.id.refreshContent);
		refreshBtn = (ViewGroup)findViewById(R.id.refreshBtn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Message 0 hides the retry view before initData rebuilds the URL from the current
				// mPage and requests again.
				Message msg = refreshHandler.obtainMessage(0);
				refreshHandler.sendMessage(msg);
				PromptManager.closeLoddingDialog();
				initData();
			}
		});
	}

	private void initFindViews() {
		initRefresh();
		vipMainLayout = (LinearLayout) findViewById(R.id.vipMainLayout);
		textVipAirCountLayout = (LinearLayout) findViewById(R.id.textVipAirCountLayout);
		textVipTrainCountLayout = (LinearLayout) findViewById(R.id.textVipTrainCountLayout);
		mListView = (ListView) findViewById(R.id.net_listview);
		alertEmptyMsg = (TextView) findViewById(R.id.alertEmptyData);
		textAirTotal = (TextView) findViewById(R.id.textVipAirCountTotal);
		textAirRemain = (TextView) findViewById(R.id.textVipAirCountRemain);
		textTrainRemain = (TextView) findViewById(R.id.textVipTrainCountRemain);
		textTrainTotal = (TextView) findViewById(R.id.textVipTrainCountTotal);
		textVipAirCountFirst = (TextView) findViewById(R.id.textVipAirCountFirst);
		textVipAirCountSecond = (TextView) findViewById(R.id.textVipAirCountSecond);
		textVipAirCountThird = (TextView) findViewById(R.id.textVipAirCountThird);
		textVipAirCountFouth = (TextView) findViewById(R.id.textVipAirCountFouth);
		textVipTrainCountFirst = (TextView) findViewById(R.id.textVipTrainCountFirst);
		textVipTrainCountSecond = (TextView) findViewById(R.id.textVipTrainCountSecond);
		textVipTrainCountThird = (TextView) findViewById(R.id.textVipTrainCountThird);
		textVipTrainCountFouth = (TextView) findViewById(R.id.textVipTrainCountFouth);
		textVipNameFirst = (TextView) findViewById(R.id.textVipNameFirst);
	}



	/**
	 * 网络数据初始化，包括省名，市名，区县名，
	 * Url等
	 */
	private void initData() {
		// Registers mHandler with the helper under slot 1 before any request is made.
		ServerNetHelper.getInstance().setHandler(1, mHandler);
		currentProvinceName =  ServerNetHelper.getInstance().getCurrentProvinceName();
		currentCityName =  ServerNetHelper.getInstance().getCurrentCityName();
		// The area is cleared here, so the first request sends an empty Name parameter.
		currentAreaName =  "";
		vipUrl = getVIPUrl(currentProvinceName, currentCityName, currentAreaName);
		ULog.d("TAG", " ---- Vip currentCityName = " + currentCityName +  " -- currentAreaName = " + currentAreaName + " -- currentProvinceName = " + currentProvinceName);
		fillDataByUrl(vipUrl);
		// A ListView holds a single scroll listener, so calling initData again replaces the
		// earlier one rather than stacking another.
		scrollListViewListenner();
	}
	/**
	 * 处理VIP次数显示、城市切换、列表数据及总数的消息
	 */
	@SuppressWarnings("unchecked")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Hides the whole panel when both totals are empty or both remaining counts are
				// "0". Otherwise each row is shown only when its own total and remaining values
				// are non-empty. For example, air "10"/"3" with an empty train total shows only
				// the air row.
				String airVipTotal = UserPointDao.getAirVipTotal();
				String airVipRemain = UserPointDao.getAirVipResidue();
				String trainVipTotal = UserPointDao.getTrainVipTotal();
				String trainVipRemain = UserPointDao.getTrainVipResidue();
				ULog.d("chenggs", "airVipTotal:" + airVipTotal + " airVipRemain:" + airVipRemain + " trainVipTotal:" + trainVipTotal + " trainVipRemain:" + trainVipRemain);
				if(TextUtils.isEmpty(airVipTotal) &&TextUtils.isEmpty(trainVipTotal)) {
					vipMainLayout.setVisibility(View.GONE);
				}else {
					if(trainVipRemain.equals("0") && airVipRemain.equals("0")) {
						vipMainLayout.setVisibility(View.GONE);
					}else {
						try {
							if(!TextUtils.isEmpty(airVipTotal) && !TextUtils.isEmpty(airVipRemain)) {
								vipMainLayout.setVisibility(View.VISIBLE);
								textVipAirCountLayout.setVisibility(View.VISIBLE);
								textVipNameFirst.setVisibility(View.VISIBLE);
								textVipAirCountFirst.setVisibility(View.VISIBLE);
								textVipAirCountSecond.setVisibility(View.VISIBLE);
								textVipAirCountThird.setVisibility(View.VISIBLE);
								textVipAirCountFouth.setVisibility(View.VISIBLE);
								textAirTotal.setText(airVipTotal);
								textAirRemain.setText(airVipRemain);
							}
							if(!TextUtils.isEmpty(trainVipRemain) && !TextUtils.isEmpty(trainVipTotal)) {
								vipMainLayout.setVisibility(View.VISIBLE);
								textVipTrainCountLayout.setVisibility(View.VISIBLE);
								textVipNameFirst.setVisibility(View.VISIBLE);
								textVipTrainCountFirst.setVisibility(View.VISIBLE);
								textVipTrainCountSecond.setVisibility(View.VISIBLE);
								textVipTrainCountThird.setVisibility(View.VISIBLE);
								textVipTrainCountFouth.setVisibility(View.VISIBLE);
								textTrainRemain.setText(trainVipRemain);
								textTrainTotal.setText(trainVipTotal);
							}
						}catch(Exception e) {
							e.printStackTrace();
							vipMainLayout.setVisibility(View.GONE);
						}

					}
				}
				PromptManager.closeLoddingDialog();
				break;
			case 353:
				// The old rows are cleared and the adapter is notified so the list empties at
				// once. Setting the list to null makes the next request replace rather than
				// append. mPage is reset before getVIPUrl because that method reads it.
				currentProvinceName =  ServerNetHelper.getInstance().getCurrentProvinceName();
				currentCityName =  ServerNetHelper.getInstance().getCurrentCityName();
				if(serviceNetVIPInfos != null){
					serviceNetVIPInfos.clear();
					if(serviceNetVipAdapter != null){
						serviceNetVipAdapter.notifyDataSetChanged();
					}
					serviceNetVIPInfos = null;
				}
				mPage = 1;   //当前城市的页码  切换后默认为1
				vipUrl = getVIPUrl(currentProvinceName, currentCityName, currentAreaName);
				fillDataByUrl(vipUrl);
				break;
			case 528:
				ULog.d("chenggs", "1SurfingConstant.THREAD_SERVCE_ERROR");
				break;
			case 520:
				try {
					// msg.obj holds the complete list (earlier pages plus the new one), so it
					// replaces the field rather than being added to it.
					serviceNetVIPInfos = (ArrayList<VIPHallDataInfo>) msg.obj;
					// The adapter is created lazily on the first non-empty result. Later results
					// go to the existing adapter through setmList.
					if (serviceNetVipAdapter == null) {
						if (serviceNetVIPInfos.size() > 0) {
							serviceNetVipAdapter = new ServiceNetVipAdapter<Object>(mContext, serviceNetVIPInfos);
							mListView.setAdapter(serviceNetVipAdapter);
					}
					} else {
						mListView.requestLayout();
						serviceNetVipAdapter.setmList(serviceNetVIPInfos);
						serviceNetVipAdapter.notifyDataSetChanged();
					}

					// An empty result shows the "no information" notice. Both branches hide the
					// retry view.
					if (serviceNetVIPInfos.size() == 0) {
						alertEmptyMsg.setVisibility(View.VISIBLE);
						alertEmptyMsg.setText("没有您查询的信息！");
						refreshView.setVisibility(View.GONE);
					} else {
						alertEmptyMsg.setText("");
						refreshView.setVisibility(View.GONE);
						alertEmptyMsg.setVisibility(View.GONE);
					}
					PromptManager.closeLoddingDialog();
				}catch(Exception e) {
					e.printStackTrace();
					PromptManager.closeLoddingDialog();
				}

				break;
			case 567:

				totalCount = msg.arg1;
				// This is ceiling division. 10 rows with amount 4 gives 10%4=2>0, so 2+1=3 pages;
				// 8 rows gives exactly 2; 0 rows gives 0, so scrolling never asks for a second
				// page.
				if(totalCount%amount > 0){
					maxPage = (totalCount / amount) + 1;
				}else{
					maxPage = totalCount/amount;
				}
				break;
			default:
				break;
			}
		};
	};



	private void initAdapter(){
	}
	/**
	 * 对Listview设置listener
	 */
	private void initListener() {
		mListView.setOnItemClickListener(new ListViewItemClickListener());
	}

	public class ListViewItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the adapter's list directly, since this code adds no header views
			// to the ListView.
			VIPHallDataInfo vipHallInfo = (VIPHallDataInfo) serviceNetVipAdapter.getmList().get(position);
			Intent vipiIntent = new Intent(mContext, VipHallDetailActivity.class);
			int mId = vipHallInfo.getVipId();
			// The image path from the row is relative, so the fixed host prefix is prepended
			// before passing it on.
			String picURL = "http://content.service.example:8005" + vipHallInfo.getVipImageUrl();
			Bundle bundle = new Bundle();
			bundle.putInt("mId", mId);
			bundle.putString("vipAddress", vipHallInfo.getVipAddress());
			bundle.putString("picURL", picURL);
			vipiIntent.putExtras(bundle);
			mContext.startActivity(vipiIntent);
			// The log object is only constructed with page code "2" and the row's id and name; no
			// reference to it is kept.
			new  JumpVisitorLogs(
					mContext, 
					SurfingConstant.APPID_SNET, 
					"2", 
					vipHallInfo.getVipId()+"",
					vipHallInfo.getVipName()
					);
		}
	}

	public String getVIPUrl(String province,String city,String area){
		// Reads mPage, so callers must set the page first. For example, province A, city B, empty
		// area and page 2 give "?Province=A&City=B&Name=&PageSize=4&PageIndex=2". Uses the
		// single-argument URLEncoder.encode, which encodes with the platform default charset.
		String tempAmount = "?Province=" + URLEncoder.encode(province)+"&City="+URLEncoder.encode(city)+"&Name="+URLEncoder.encode(area)+"&PageSize="+amount+"&PageIndex="+mPage;
		String url = "http://content.service.example:8005/public/sjkf/servicenet/vipGbtList"+tempAmount;
		return url;
	}


	private void fillDataByUrl(String mUrl){
		// The dialog is opened here and closed by mHandler or refreshHandler once a result,
		// timeout or error arrives.
		PromptManager.showLoddingDialog(mContext);
		ULog.d("chenggs", "vipURL-->" + mUrl);
		try{
			if(!Tools.getNetWorkName(mContext).equals("ChinaNet")) {
				PromptManager.showLoddingDialog(mContext);
			}else {
				PromptManager.showLoddingDialog(mContext);
			}
			startZtThread(2, mUrl);
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * 分页数据获取
	 * @param mUrl
	 * @param serviceNetVIPInfos 数据源集合，为null时重新请求，否则进行数据拼接
	 * @return
	 */
	public ArrayList<VIPHallDataInfo> requestVIPData(String mUrl, ArrayList<VIPHallDataInfo> serviceNetVIPInfos,Handler mHandler){
		// Runs on the worker thread. The DAO also receives refreshHandler, which handles its
		// success, timeout and error codes 0, 1 and 2.
		ArrayList<VIPHallDataInfo> VIPHallDataInfoTemp = new ArrayList<VIPHallDataInfo>();
		// First page or after a city switch: the fetched list is posted as 520, or a bare 528 when
		// the DAO returns null.
		if(serviceNetVIPInfos==null){
			VIPHallDataInfoTemp = null;
			if(mUrl!=null){
				VIPHallDataInfoTemp = ServiceNetDao.getDataVIPArrayList(mUrl,mHandler,refreshHandler);
				if(VIPHallDataInfoTemp!=null){
					Message message = new Message();
					message.what = 520;
					message.obj = VIPHallDataInfoTemp;
					mHandler.sendMessage(message);
				}else{
					Message message = new Message();
					message.what = 528;
					mHandler.sendMessage(message);
				}
			}
		}else{
			try {
				// New rows are added to a copy, not to the list the adapter is currently showing,
				// so the worker never mutates main-thread data.
				VIPHallDataInfoTemp =  (ArrayList<VIPHallDataInfo>) deepCopy(serviceNetVIPInfos);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if(mUrl!=null){
				ArrayList<VIPHallDataInfo> infos = ServiceNetDao.getDataVIPArrayList(mUrl, mHandler,refreshHandler);
				if(infos!=null&&infos.size()>0){
					VIPHallDataInfoTemp.addAll(infos);
					Message message = new Message();
					message.what = 520;
					message.obj = VIPHallDataInfoTemp;
					mHandler.sendMessage(message);
				}else{
					// A null or empty page posts nothing and steps the page back. The next
					// bottom-of-list scroll then requests the same page again.
					mPage--;//重新赋值
				}
			}
		}

		return VIPHallDataInfoTemp;

	}
	/**
	 * deep copy 用于数据更新及增加
	 * @param src
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public List deepCopy(List src) throws IOException, ClassNotFoundException {
		// Round-trips the list through Java serialization so the list and its elements are new
		// objects. Every element must be Serializable, or writeObject throws
		// NotSerializableException, an IOException.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);

		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut
				.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		List dest = (List) in.readObject();
		return dest;
	}


	/**
	 * 列表滚动监听，到底自动分页加载
	 */
	private void scrollListViewListenner(){
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				//滚动停止
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					try{
						// Bottom reached means the last visible index + 1 equals the row count.
						// For example, with 4 rows and index 3 visible, 4 == 4, and the next page
						// loads only while mPage < maxPage.
						if (mListView.getLastVisiblePosition() + 1 == (serviceNetVIPInfos != null ? serviceNetVIPInfos.size() : 0)) {
							if(mPage>=maxPage){
								PromptManager.closeLoddingDialog();
							}else{
								// Incremented before getVIPUrl because the URL takes its PageIndex
								// from mPage. This request reads the area name from the helper
								// instead of the field.
								mPage++;  //当前查询页码
								vipUrl = getVIPUrl(ServerNetHelper.getInstance().getCurrentProvinceName(),ServerNetHelper.getInstance().getCurrentCityName(),ServerNetHelper.getInstance().getCurrentAreaName());
								type="6";
								PromptManager.closeLoddingDialog();
								fillDataByUrl(vipUrl);
								if(serviceNetVipAdapter != null){
									// The busy flag is true only during a fling. Idle loading and
									// touch scrolling clear it, and each change is followed by
									// notifyDataSetChanged so the rows redraw.
									serviceNetVipAdapter.setFlagBusy(false);
									serviceNetVipAdapter.notifyDataSetChanged();
								}
							}

						}
					}catch(Exception e){
						e.printStackTrace();
					}

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					//					代表用户正在滚动
					if(serviceNetVipAdapter != null){
						serviceNetVipAdapter.setFlagBusy(false);
						serviceNetVipAdapter.notifyDataSetChanged();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					//					代表用户手指在屏幕上产生快速的滚动动作(一扔而起)
					if(serviceNetVipAdapter != null){
						serviceNetVipAdapter.setFlagBusy(true);
						serviceNetVipAdapter.notifyDataSetChanged();
					}
					break;
				}
			}});
	}


	private Handler refreshHandler = new Handler(){
		// Codes 1 (timeout) and 2 (error) close the dialog and show the retry view, whose button
		// reruns initData. Code 0 hides that view.
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				ULog.d("chenggs", "请求成功");
				refreshView.setVisibility(View.GONE);
			}else if(msg.what == 1){
				ULog.d("chenggs", "请求超时");
				PromptManager.closeLoddingDialog();
				refreshView.setVisibility(View.VISIBLE);
			}else if(msg.what == 2){
				ULog.d("chenggs", "请求错误");
				PromptManager.closeLoddingDialog();
				refreshView.setVisibility(View.VISIBLE);
			}
		};
	};

	private void startZtThread(final int type,final String mUrl){
		// Type 1 loads the VIP counts and type 2 loads a list page from mUrl. The worker reads
		// serviceNetVIPInfos when it runs, not when this method is called, so a 353 reset made in
		// between is seen.
		PromptManager.showLoddingDialog(this);
		new ThreadEx(){
			@Override
			public void run() {
				super.run();
				switch (type) {
				case 1:
					UserPointDao.setVipInfo(ServerNet_VIPActivity.this, mHandler);
					break;
				case 2:
					try {
						// Exceptions from the request are printed and swallowed here, so nothing
						// is posted to mHandler for that attempt.
						requestVIPData(mUrl, serviceNetVIPInfos, mHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		}.start(type);
	}

	@Override
	protected void onStart() {

		super.onStart();
	}


}
