/*
 * Shows a three-tab screen whose tab bodies are child activities started through the local
 * activity manager, with their decor views placed in one container. On create it either sends the
 * user to login, after stashing the id, type and title in static fields for a later instance, or
 * builds the view and starts a chain of background steps. A cache check runs first and posts a
 * message. The handler answers that message by loading the child list from the network or from the
 * per-user local cache. The list message splits the items into query and transaction children by
 * tab id, shows the current tab and closes the loading dialog. getLocalListTag is shared by the
 * worker and the handler and picks network or cached data.
 */
package com.lanvadex.kefu.frame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ChildModuleActivity;
import com.lanvadex.kefu.activity.LoginActivity;
import com.lanvadex.kefu.activity.MyBaseActivityGroup;
import com.lanvadex.kefu.bean.IconsList;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DataUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.DialogUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameLayoutQueryBusiness extends MyBaseActivityGroup{
	public static final String TAG = "FrameLayoutQueryBusiness";
    /**
     * Static so they outlive the finish() before login; read back only when intoLoginTag is true.
     */
    public static String listId_temp,app_type_temp,title_temp;
    /**
     * Tab index shown once the list loads, unless the middle tab was already tapped.
     */
    public static int currIndex = 0;//表示左边的页签
    public static String disDesc = "";
    public static boolean intoLoginTag = false;
    private ViewGroup mViewGroup;
    private LinearLayout rlMainView = null;
	private RelativeLayout.LayoutParams params = null; 
    private DataUtil dataUtil;
	private TextView tv_tab_right = null,tv_tab_left,tv_tab_middle;
	private final int itemLeft = 0,itemMiddle = 1,itemRight = 2;
	private Map<String, Object> map;
	private Intent intent = null;
	private View mActivityView = null;
	/**
	 * Static lists filled by the handler and handed to child activities as Serializable extras;
	 * they keep their previous contents if a load matches no tab id.
	 */
	public static List<IconsListItem> listQuery = new ArrayList<IconsListItem>();
	public static List<IconsListItem> listTransaction = new ArrayList<IconsListItem>();
	/**
	 * Message codes and worker-type codes; each only needs to differ from the other code in its
	 * own switch.
	 */
	private final int MSG_TYPE_CHILDAPPLIST = 147171523;
	private final int MSG_TYPE_CACHECHECK = 147181352;
	private final int TYPE_CHILDAPPLIST = 257171523;
	private final int TYPE_CACHECHECK = 257181352;
    private String province,queryType = "2",key_savetime = "",osType = "1",commercalSign = "1";
	private SharedPreferences spf_time;
    public static final String typeQuery = "query";
    public static final String typeTransaction = "transaction";
    public static final String listDataType = "listDataType";
	private DialogUtil dialogUtil;
	private String app_type,title,listId;
	/**
	 * True means the next list step reads the local cache instead of the network. The handler
	 * resets it after a cache read.
	 */
	private boolean getLocalListTag = false;
	private List<IconsListItem> listAll = new ArrayList<IconsListItem>();
	private Context mContext;
	/**
	 * Set by a tap on the middle tab so a list load that finishes later does not replace that
	 * tab's view.
	 */
	private boolean isClicked = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalVar.footer_index = 1;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
		        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// 窗口切换动画
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		SurfingConstant.Cur_className = TAG;
		dataUtil = new DataUtil();
		dialogUtil = new DialogUtil(this);
		intent = new Intent();
		map = new HashMap<String, Object>();
		spf_time = getSharedPreferences("cacheTime_data", MODE_PRIVATE);
		listId = getIntent().getStringExtra("id");
		app_type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		// Per-list, per-user key suffix, e.g. id "12", type "4", user "u" gives "12_4_u". With the
		// "queryActCacheTime" prefix it names the stored time of the last fetch.
		key_savetime = listId + "_" + app_type + "_" + ((MyApp) getApplicationContext()).getUserName();
		//需要登陆时先跳转到登陆页面，并暂存当前参数
		if("1".equals(SurfingConstant.isLogin)){
			intent.setClass(mContext, LoginActivity.class);
			Bundle bunlde = new Bundle();
			bunlde.putString("sourceActivity", FrameLayoutQueryBusiness.class.getName());
			intent.putExtras(bunlde);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			finish();
			// The flag is static, so a later instance of this activity that takes the else branch
			// uses the stashed values instead of its own intent extras.
			intoLoginTag = true;
			listId_temp = listId;
			app_type_temp = app_type;
			title_temp = title;
		}else{
			// A visit log is posted unless the caller passes isJumpVisitorLog false.
			boolean isJump = getIntent().getBooleanExtra("isJumpVisitorLog", true);
			if(isJump)
			new JumpVisitorLogs(mContext, "http://app.service.example:8004/clientuni/services/ClientAction/PostJump", 24);
			if (intoLoginTag) {
				intoLoginTag = false;
				listId = listId_temp;
				app_type = app_type_temp;
				title = title_temp;
			}
			ULog.i(TAG, "id： "+listId);
			ULog.i(TAG, "type： "+app_type);
			mViewGroup = (ViewGroup) getLayoutInflater().inflate(
					R.layout.frame_querybusiness, null);
	        setContentView(mViewGroup);
	        CommonView.headView(mContext, mViewGroup, title);
			initViews();
			// Only the cache check is started here; its message starts the list load.
			startThread(TYPE_CACHECHECK);
		}

	}

	/**
	 * The left tab starts highlighted to match currIndex's default of 0. rlMainView is the
	 * container that receives each child's decor view.
	 */
	private void initViews() {
		tv_tab_left = (TextView) findViewById(R.id.tv_tab_left);
		tv_tab_middle = (TextView) findViewById(R.id.tv_tab_middle);
		tv_tab_right = (TextView) findViewById(R.id.tv_tab_right);
		tv_tab_left.setText(getResources().getString(R.string.tab_title_query));
		tv_tab_middle.setText(getResources().getString(R.string.tab_title_payment));
		tv_tab_right.setText(getResources().getString(R.string.tab_title_transaction));
		tv_tab_left.setOnClickListener(new ItemOnclickListener());
		tv_tab_middle.setOnClickListener(new ItemOnclickListener());
		tv_tab_right.setOnClickListener(new ItemOnclickListener());

		tv_tab_left.setTextColor(getResources().getColor(
				android.R.color.white));
		tv_tab_left.setBackgroundResource(R.drawable.tab_left_pressed);
		
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlMainView = (LinearLayout) findViewById(R.id.layout_main);
		
	}
	
    /**
     * Each tap builds the chosen tab's view and then swaps it into the container. An unknown id
     * leaves mActivityView as it was, and that view is re-added.
     */
    private class ItemOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_tab_left:
				intoActivity(itemLeft);
				break;
			case R.id.tv_tab_middle:
				isClicked = true;
				intoActivity(itemMiddle);

				break;
			case R.id.tv_tab_right:
				intoActivity(itemRight);
				break;
			
			}
			rlMainView.removeAllViews();
			rlMainView.addView(mActivityView, params);
		}
    }
	

	/**
	 * Maps a tab index to its activity class. Left and right both use ChildModuleActivity and
	 * differ only in the extras that createView sets.
	 */
	private void intoActivity(int id) {
		Class<?> cls = null;
		switch (id) {
		case itemLeft:
			cls = ChildModuleActivity.class;
			createView(id, cls);
			break;
		case itemMiddle:
			cls = FrameLayoutRecharge.class;
			createView(id, cls);
			break;
		case itemRight:
			cls = ChildModuleActivity.class;
			createView(id, cls);
			break;

		}
	}

	/**
	 * Highlights the chosen tab, resets the other two, adds extras and starts the child under
	 * GlobalVar.activityId. The intent field is shared, so extras from earlier tabs stay on it
	 * because none are removed.
	 */
	private void createView(int id, Class<?> cls) {
		ULog.i(TAG, "要打开的activity是：" + cls.getSimpleName());
		intent.setClass(mContext, cls);
		intent.putExtra("id", id + "");
		if (id == itemLeft) {
			GlobalVar.activityId = "ActivityLeft";

			tv_tab_right.setTextColor(getResources().getColor(android.R.color.black));
			tv_tab_right.setBackgroundResource(R.drawable.tab_right_normal);

			tv_tab_middle.setTextColor(getResources().getColor(android.R.color.black));
			tv_tab_middle.setBackgroundResource(R.drawable.tab_middle_normal);

			tv_tab_left.setTextColor(getResources().getColor(
					android.R.color.white));
			tv_tab_left.setBackgroundResource(R.drawable.tab_left_pressed);
			
			intent.putExtra("listData", (Serializable) listQuery);
			intent.putExtra("listDataType", typeQuery);

		} else if (itemMiddle == id) {
			GlobalVar.activityId = "ActivityMiddle";
			tv_tab_right.setTextColor(getResources().getColor(android.R.color.black));
			tv_tab_right.setBackgroundResource(R.drawable.tab_right_normal);

			tv_tab_left.setTextColor(getResources().getColor(android.R.color.black));
			tv_tab_left.setBackgroundResource(R.drawable.tab_left_normal);

			tv_tab_middle.setTextColor(getResources().getColor(
					android.R.color.white));
			tv_tab_middle.setBackgroundResource(R.drawable.tab_middle_pressed);
			intent.putExtra("showHeader", false);

		} else {
			GlobalVar.activityId = "ActivityRight";
			tv_tab_left.setTextColor(getResources().getColor(android.R.color.black));
			tv_tab_left.setBackgroundResource(R.drawable.tab_left_normal);

			tv_tab_middle.setTextColor(getResources().getColor(android.R.color.black));
			tv_tab_middle.setBackgroundResource(R.drawable.tab_middle_normal);

			tv_tab_right.setTextColor(getResources().getColor(
					android.R.color.white));
			tv_tab_right.setBackgroundResource(R.drawable.tab_right_pressed);
			
			intent.putExtra("listData", (Serializable) listTransaction);
			intent.putExtra("listDataType", typeTransaction);
			
		}

		// The child's decor view is what the callers add to rlMainView.
		mActivityView = getLocalActivityManager().startActivity(GlobalVar.activityId, intent).getDecorView();
	}
	
	//New Thread
	private void startThread(final int _type) {

		// The dialog is shown only for the cache check and only while the activity is not
		// finishing. The list branch of the handler or onDestroy closes it.
		if (!isFinishing()) {
			if(_type == TYPE_CACHECHECK)
			dialogUtil.showDialog();
		}

		new ThreadEx() {

			@Override
			public void run() {
				switch (_type) {
				case TYPE_CHILDAPPLIST:
					// With no network the cached list is forced and the message is posted at once,
					// without a request.
					if (!Tools.isNetworkAvailable(FrameLayoutQueryBusiness.this)) {
						getLocalListTag = true;
						ULog.d(TAG, "网络异常，获取本地缓存数据");
						handler.sendEmptyMessage(MSG_TYPE_CHILDAPPLIST);
					}else{
						// Type "4" uses the bottom-list request, which adds province and
						// queryType. Every other type uses the icon request.
						if("4".equals(app_type))
						fillChildBottonAppList();
						else 
						fillChildIconAppList();
						
					}
					break;

				case TYPE_CACHECHECK:
					CacheCheck();
					break;
				default:
					break;
				}
			}
			
		}.start(_type);
	}

	/*
	 * 从网络动态获取显示ICON模块二级页面信息
	 */
	private void fillChildIconAppList() {
		// obj carries the list only when it is non-empty. An empty listId posts a message at once
		// without a request.
		Message message = new Message();
		List<IconsListItem> children = new ArrayList<IconsListItem>();
		if (!getLocalListTag) {
			if (TextUtils.isEmpty(listId)) {
				message.what = MSG_TYPE_CHILDAPPLIST;
				handler.sendMessage(message);
				return;
			}

			String token = ((MyApp) getApplicationContext()).getToken();
			// The same parameters go into the URL builder and into map, which getDataListFromUrl
			// passes to the GET request.
			map.put("token", token);
			map.put("osType", osType);
			map.put("id", listId);
			map.put("commercalSign", commercalSign);
			String murl = SurfingConstant.getIndexIconsList(token, osType,listId,commercalSign);// 二级页面获取
			children = getDataListFromUrl(murl);// 并把数据存储到本地
			if (children != null && children.size() > 0)
				message.obj = children;
		}else{
			ULog.d(TAG, "二级页面icon列表本地拿 ");
		}
		message.what = MSG_TYPE_CHILDAPPLIST;
		handler.sendMessage(message);

	}	
	
	/*
	 * 底部二级页面的数据处理
	 */
	private void fillChildBottonAppList() {
		// Same flow as fillChildIconAppList, but keyed by applyTypeId. The province is read from
		// GlobalVar on each call.
		Message message = new Message();
		List<IconsListItem> children = new ArrayList<IconsListItem>();
		if (!getLocalListTag) {
			if (TextUtils.isEmpty(listId)) {
				message.what = MSG_TYPE_CHILDAPPLIST;
				handler.sendMessage(message);
				return;
			}

			String token = ((MyApp) getApplicationContext()).getToken();
			province = GlobalVar.Province;
			map.put("token", token);
			map.put("osType", osType);
			map.put("applyTypeId", listId);
			map.put("queryType", queryType);
			map.put("province", province);
			String murl = SurfingConstant.getIndexBottonList(token, osType,listId,queryType,province);// 二级页面获取
			children = getDataListFromUrl(murl);// 并把数据存储到本地
			if (children != null && children.size() > 0)
				message.obj = children;
		}else{
			ULog.d(TAG, "二级页面icon列表本地拿 ");
		}
		message.what = MSG_TYPE_CHILDAPPLIST;
		handler.sendMessage(message);

	}
	

	/*
	 * 缓存检测
	 */
	private void CacheCheck() {
		// Decides getLocalListTag. No stored time means fetch. A result of "1" means fetch. Any
		// other non-empty result uses the cache only if the cached list is non-empty. An empty
		// result uses the cache. With no network the flag is left as it is. Every path posts
		// MSG_TYPE_CACHECHECK.
		String result = "";
		if (!Tools.isNetworkAvailable(this)) {
			ULog.d(TAG, "网络异常");
		} else {
			String lastCacheTime = spf_time.getString("queryActCacheTime" + key_savetime, null);
			if (!TextUtils.isEmpty(lastCacheTime)) {
				String c_Url = SurfingConstant.getCacheCheck(
						((MyApp) getApplicationContext()).getToken(), lastCacheTime, "1",listId);

				result = IndexDaoNew.getCacheResult(c_Url, this);
				ULog.d(TAG, "查询客户端本地缓存图标等是否过期结果：" + result);
				if (!TextUtils.isEmpty(result)) {
					if ("1".equals(result)) {
						getLocalListTag = false;
					}else{
						List<IconsListItem> listAll_temp = (List<IconsListItem>) dataUtil.getListInfo("data_framelayoutQuery" + ((MyApp) getApplicationContext()).getUserName(), FrameLayoutQueryBusiness.this);
						if(listAll_temp != null && listAll_temp.size() > 0)
						getLocalListTag = true;
						else 
							getLocalListTag = false;
					}
				} else{
					getLocalListTag = true;
					ULog.d(TAG, "检测接口异常，暂定需要重新请求首页icon信息");
				}
			} else {
				getLocalListTag = false;
				ULog.d(TAG, "第一次启动应用直接去请求APP列表接口");
			}
		}
		handler.sendEmptyMessage(MSG_TYPE_CACHECHECK);
	}	

	/**
	 * Built on the activity's thread without an explicit looper, so messages from the worker are
	 * handled on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_TYPE_CHILDAPPLIST:
				// On the network path a null obj leaves listAll at its previous value, yet the
				// fetch time is still stamped.
				if (!getLocalListTag) {
					if (msg.obj != null)
						listAll = (List<IconsListItem>) msg.obj;
					ULog.i(TAG, "接口拿数据： ");
					String curtime = DateUtil.getCurrentDate("yyyyMMddHHmmss");
					// The stored time uses the yyyyMMddHHmmss format that CacheCheck later sends
					// back as lastCacheTime.
					spf_time.edit().putString("queryActCacheTime" + key_savetime, curtime).commit();
				} else {
					ULog.i(TAG, "本地缓存拿数据： ");
					// Reads the same per-user key that getDataListFromUrl writes. Resetting the
					// flag makes the next load go to the network unless something sets it again.
					listAll = (List<IconsListItem>) dataUtil.getListInfo("data_framelayoutQuery" + ((MyApp) getApplicationContext()).getUserName(), FrameLayoutQueryBusiness.this);
					getLocalListTag = false;
				}
				if(listAll != null && listAll.size() > 0){
					// Items are matched against tab id strings from resources; items whose id
					// matches neither are ignored.
					for (int j = 0; j < listAll.size(); j++) {
						String tabid = listAll.get(j).getId();
						if (getResources().getString(
								R.string.tab_id_query).equals(tabid)) {
							listQuery = listAll.get(j).getChildrenList();
						}else if (getResources().getString(
								R.string.tab_id_transaction).equals(tabid)) {
							listTransaction = listAll.get(j).getChildrenList();
						}
					}
				}
				// The tab at currIndex is rebuilt only if the user has not tapped the middle tab
				// during loading.
				if(!isClicked){
					intoActivity(currIndex);
					rlMainView.removeAllViews();
					rlMainView.addView(mActivityView, params);
				}
				dialogUtil.closeLoddingDialog();
				break;

			// Starting the list load from here runs it after the cache check has set the flag.
			case MSG_TYPE_CACHECHECK:
				startThread(TYPE_CHILDAPPLIST);
				break;
			default:
				break;
			}
		}
	};
	
	/*
	 * 根据请求URL获取数据,并且保存数据到本地
	 */
	private List<IconsListItem> getDataListFromUrl(String _url) {
		
		// Starts empty, so a failed request or a parse exception returns an empty list. It returns
		// null if getItems returns null.
		List<IconsListItem> dataArrayList = new ArrayList<IconsListItem>();
		// 获取所有数据
		IconsList iconsList;
		JSONUtil<IconsList> jsonUtil = new JSONUtil<IconsList>();
		
		try {
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, map, this);
			if (!TextUtils.isEmpty(result)) {
				// Strips one enclosing bracket pair so a one-element array parses as an object,
				// e.g. "[{...}]" becomes "{...}".
				if (result.startsWith("[") && result.endsWith("]")) {
					result = result.substring(1, result.lastIndexOf("]"));
				}
				iconsList = jsonUtil.JsonStrToObject(result,IconsList.class);
				if (iconsList != null) {
					dataArrayList = iconsList.getItems();
					if(dataArrayList != null && dataArrayList.size() > 0){
						// Only non-empty results overwrite the per-user cache, so a failed or
						// empty fetch keeps the old cached list.
						dataUtil.saveListInfo(dataArrayList, "data_framelayoutQuery" + ((MyApp) mContext.getApplicationContext()).getUserName(), mContext);
						ULog.i(TAG, "保存成功，大小为： " + dataArrayList.size());
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataArrayList;

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the loading dialog in case the activity is destroyed before the list message
		// arrives.
		dialogUtil.closeLoddingDialog();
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
