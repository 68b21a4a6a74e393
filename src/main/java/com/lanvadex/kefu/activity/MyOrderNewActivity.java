/*
 * Shows a paged grid of order-screen entries and opens the chosen entry inside this ActivityGroup,
 * either as a local activity found by class name or as a web page. On create, a background thread
 * compares a per-user cache timestamp with the server's answer and sets isRefresh. The handler
 * then starts a second background load, which either downloads and caches the list or reads the
 * cached copy, and posts the result back. The handler splits the list into ViewPager pages of
 * three GridView cells and opens the first entry; tapping a cell opens that entry. The fields type
 * and isEmpty are shared by intoActivity, initHtmlParam and the handler to pick which toast, if
 * any, to show.
 */
package com.lanvadex.kefu.activity;

import android.app.ActivityGroup;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.MainViewPagerAPPAdapter;
import com.lanvadex.kefu.adpter.MyOrderPageGridViewAdapter;
import com.lanvadex.kefu.bean.IconsList;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.DataUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.DialogUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Child activities are started through getLocalActivityManager, and their window decor views are
 * placed into rlMainView.
 */
public class MyOrderNewActivity extends ActivityGroup{

	public static final String TAG = "MyOrderNewActivity";
	private Context mContext = null;
	private Intent intent = null;

	private LinearLayout rlMainView = null;
	private View mActivityView = null;
	private RelativeLayout.LayoutParams params = null;
	/**
	 * Set by CacheCheck. True makes initDate request the list from the network; false makes it
	 * read the cached list.
	 */
	private boolean isRefresh = true;
	/**
	 * Written on background threads by CacheCheck and initDate, then handed to the main thread as
	 * msg.obj.
	 */
	private List<IconsListItem> dataArrayList = new ArrayList<IconsListItem>();
	/**
	 * Its value matches the first case label in startThread, which routes to CacheCheck.
	 */
	private final int TYPE_CACHECHECK = 257181352;
	private ViewGroup mViewGroup;

	private List<IconsListItem> listAll = new ArrayList<IconsListItem>();
	/**
	 * Sent as "id" in the list request and in the cache-check URL.
	 */
	private String listId = "773";
	private DataUtil dataUtil;
    private boolean isEmpty = false;
    /**
     * 200 means the entry's target resolved, 404 selects the request-failed toast and 405 the
     * coming-soon toast. It starts at 404, so an empty first load shows the failure toast.
     */
    private int type = 404;
    private Map<String,Object> map;
    private SharedPreferences refrashPreferences;
	ViewPager vp;
	/**
	 * Static, so the last tapped cell's indicator is shared across instances and is hidden on the
	 * next tap.
	 */
	public static ImageView img_last;
	
	public static boolean isDefaultBottom=true;
	private DialogUtil dialogUtil;
	/**
	 * Built on the thread that constructs the activity, so both background loads post here before
	 * touching views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by CacheCheck; starts the second background pass, which runs initDate.
			case 274:
				startThread(274);
				break;
			case 289: // list loaded, build pages and open the first entry
				// A null obj leaves the previous listAll in place.
				if(msg.obj != null)
		    	{
		    		listAll = (List<IconsListItem>) msg.obj;
		    	}
				if(listAll!=null&&listAll.size()>0){
					List<View> viewlst = getGridViewList(listAll);
					MainViewPagerAPPAdapter adapter = new MainViewPagerAPPAdapter(viewlst);
        			vp.setAdapter(adapter);
        			// intoActivity sets type, isEmpty and possibly mActivityView, which the branch
        			// below relies on.
        			intoActivity(listAll.get(0));
				}else{
					dialogUtil.closeLoddingDialog();
					ULog.d("yyf", "type--->"+type);
					if(type == 404){
						ULog.d("yyf", "数据请求失败哦，请稍后再试");
						ToolsUtil.ShowToast_short(MyOrderNewActivity.this, "数据请求失败哦，请稍后再试");
					}else if(type == 405){
						ToolsUtil.ShowToast_short(MyOrderNewActivity.this, "敬请期待");
					}
					// This break skips the view swap below, so with no entries the content area is
					// left untouched.
					break;
				}
				// mActivityView holds whatever intoActivity last started, and is still null if no
				// entry has resolved yet.
				if(mActivityView != null && params != null)
				{
					rlMainView.removeAllViews();
					rlMainView.addView(mActivityView,params);
				}else
				{
					ULog.d("yyf", "asdasdatype--->"+type);
					if(type == 404){
						ULog.d("yyf", "数据请求失败哦，请稍后再试");
						ToolsUtil.ShowToast_short(MyOrderNewActivity.this, "数据请求失败哦，请稍后再试");
					}else if(type == 405){
						ToolsUtil.ShowToast_short(MyOrderNewActivity.this, "敬请期待");
					}
				}
				dialogUtil.closeLoddingDialog();
				break;
			// Reached for any other what code.
			default:
				ULog.i("yyf", "Toast---default");
			    ToolsUtil.ShowToast_short(MyOrderNewActivity.this, "暂无数据");
				break;
			}
			
		}
	};
	IconsListItem column_cur = null;

	/**
	 * The two tasks chain: the cache check posts 274, and the handler then calls this again to run
	 * initDate.
	 */
	private void startThread(int _type) {
		new ThreadEx() {
			
			@Override
			public void run() {
				switch (_type) {
				case 257181352://TYPE_CACHECHECK
					CacheCheck();
					break;

				case 274:
					initDate();
					break;
				default:
					break;
				}

			}
		}.start(_type);
	}
	
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		isDefaultBottom= true;
		SurfingConstant.Cur_className="MyOrderNewActivity";
		dataUtil = new DataUtil();
		intent = new Intent();
		map  = new HashMap<String, Object>();
		mViewGroup =(ViewGroup)getLayoutInflater().inflate(R.layout.myorder_activitytest, null);
		setContentView(mViewGroup);
		CommonView.headView(mContext, mViewGroup, "充值订单");
		initViews();
		// Holds the last tap time that ItemListener uses to throttle clicks, so it must be set
		// before any grid exists.
		refrashPreferences= this.getSharedPreferences("MyOrder_REFRASH", 0);
		dialogUtil = new DialogUtil(this);
		// This dialog stays open until the handler closes it after the list has been posted.
		dialogUtil.showDialog();
		startThread(TYPE_CACHECHECK);
	}
	/**
	 * Runs off the main thread. Whatever the source, it always posts 289 with dataArrayList, which
	 * may be null or empty; the handler treats that as failure.
	 */
	private void initDate(){
		//true-网络读取
		if(isRefresh){
			ULog.w("yyf", "读取接口");
			String token = ((MyApp)getApplicationContext()).getToken();
			// The URL and the map carry the same four values: token, osType, id and commercalSign.
			String murl = SurfingConstant.getIndexIconsList(token, "1", listId,"1");
			map.put("token", token);
			map.put("osType", "1");
			map.put("id", listId);
			map.put("commercalSign", "1");
			String result = null;
			result = GetPostRequestAutoRefreshUtil.HttpGetRequest(murl, map, this);
			if (!TextUtils.isEmpty(result)) {
				// Removes the first and last characters of an array reply, so "[{…}]" becomes
				// "{…}" before it is parsed as one IconsList.
				if(result.startsWith("[")&&result.endsWith("]")){
					result = result.substring(1, result.lastIndexOf("]"));
				}
				IconsList iconsList = (IconsList) new JSONUtil<IconsList>()
				.JsonStrToObject(result, IconsList.class);
				if (iconsList != null) {
					dataArrayList = iconsList.getItems();
					if (dataArrayList != null && dataArrayList.size() > 0) {

						// Only a non-empty list is cached, and only then is the timestamp stored.
						// CacheCheck sends that timestamp later.
						dataUtil.saveListInfo(dataArrayList, "MyOrder"+((MyApp)mContext.getApplicationContext()).getUserName(), mContext);
						ULog.i("yyf", "保存成功，大小为： " + dataArrayList.size());
						SharedPreferences MyOrder_cacheTime = mContext.getSharedPreferences(
								"MyOrder", 0);
						// 保存本次请求时间
						String cacheTime = DateUtil
								.getCurrentDate("yyyyMMddHHmmss");
						ULog.i("zyh", "cacheTime--->"+cacheTime);
						MyOrder_cacheTime.edit()
								.putString("MyOrder_cacheTime"+((MyApp)getApplicationContext()).getUserName(),cacheTime)
								.commit();
					}

				} else {
					// If parsing fails, it falls back to the list cached under "MyOrder" plus the
					// user name.
					type = 404;
					ULog.w("yyf", "result == null");
					DataUtil dataUtil = new DataUtil();
					dataArrayList = (List<IconsListItem>) dataUtil
							.getListInfo("MyOrder"+((MyApp)getApplicationContext()).getUserName(), mContext);
				}
			} else {
				// An empty reply gets the same cached fallback, and type stays 404.
				type = 404;
				// 读取本地
				ULog.w("yyf", "读取本地，接口崩");
				DataUtil dataUtil = new DataUtil();
				dataArrayList = (List<IconsListItem>) dataUtil
						.getListInfo("MyOrder"+((MyApp)getApplicationContext()).getUserName(), mContext);
				
			}
			
		}else{
			// 从本地获取
			// 查询到数据，发送到主线程
			ULog.w("yyf", "读取本地");
			
			DataUtil dataUtil = new DataUtil();
			dataArrayList = (List<IconsListItem>) dataUtil
					.getListInfo("MyOrder"+((MyApp)getApplicationContext()).getUserName(), mContext);
		}
		// Posts the result rather than building views here, because this runs on the worker
		// thread.
		Message msg = new Message();
		msg.what = 289;
		msg.obj = dataArrayList;
		mHandler.sendMessage(msg);
	}
	
	public void initViews() {
		vp = (ViewPager) findViewById(R.id.vp_order);
		rlMainView = (LinearLayout) findViewById(R.id.layout_main);
		// Both dimensions are set to fill the parent; these params are used whenever a child decor
		// view is added.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
    }
	
	/**
	 * Chooses the target from childappType: 1 loads a class by name, 2 opens a web page through
	 * initHtmlParam, and anything else gives 405. A non-numeric childappType throws
	 * NumberFormatException out of this method.
	 */
	private void intoActivity(IconsListItem item) {

		Class<?> cls = null;
		int value = Integer.valueOf(item.getChildappType().toString());
		intent = new Intent();
		new JumpVisitorLogs(mContext, item.getAppId(), "", null, item.getName());
		switch (value) {
		case 1: // jar
			ULog.i("TAG", "要打开的activity是：" + item.getAppClassName());
			//打开项目内的页面
			try {
				// Set before the lookup; if no class is found, cls stays null and type falls back
				// to 405 below.
				type = 200;
				cls = Class.forName(item.getAppClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(cls != null){
				isEmpty = false;
				intent.setClass(mContext, cls);
				intent.putExtra("showHeader", false);
			}else{
				isEmpty = true;
				type = 405;
			}
			
			break;
		case 2: // html
			// The literal string "null" counts as missing, the same as an empty address.
			if (TextUtils.isEmpty(item.getChildappWapaddr())
					|| "null".equals(item.getChildappWapaddr())) {
				isEmpty = true;
				type = 405;
				break;
			} else {
				type = 200;
				// 页面跳转
				initHtmlParam(item, intent);
				//如果是体育就去体育的界面
				if(item.getAppId().equals("03903")){
					cls = ActivityWebContentTYJLBActivity.class;
				}else{
					cls = ActivityWebContentActivity.class;
				}
			}
			isEmpty = false;
			intent.setClass(mContext, cls);
			intent.putExtra("showHeader", false);
			break;
		default:
			isEmpty = true;
			type = 405;
			break;
		}
		
		if(type == 200){
			// Each entry is started under the one id GlobalVar.activityId, and that window's decor
			// view becomes the displayed content.
			mActivityView = this.getLocalActivityManager().startActivity(GlobalVar.activityId, intent).getDecorView();
		}
		
		// Cleared even on failure, so an entry that cannot open leaves the area empty while the
		// toast shows.
		rlMainView.removeAllViews();
		
		if(!isEmpty && type == 200){
			rlMainView.addView(mActivityView,params);
		}else{
			if(type == 404){
				ToolsUtil.ShowToast_short(MyOrderNewActivity.this, "数据请求失败哦，请稍后再试");
			}else if(type == 405){
				ToolsUtil.ShowToast_short(MyOrderNewActivity.this, "敬请期待");
			}
		}
		// Closes the dialog that ItemListener opens with PromptManager; the onCreate dialog is
		// closed separately by the handler.
		PromptManager.closeLoddingDialog();
		
	}
	
	/**
	 * isRefresh ends false only when a stored timestamp exists, the server reply is non-empty and
	 * not "1", and the cached list is non-empty. For example, with no stored timestamp it is true.
	 * The cached list is loaded into dataArrayList either way.
	 */
	public void CacheCheck() {

		SharedPreferences MyOrder_cacheTime = mContext.getSharedPreferences(
				"MyOrder", 0);
		String lastCacheTime = MyOrder_cacheTime.getString("MyOrder_cacheTime"+((MyApp)getApplicationContext()).getUserName(), null);
		DataUtil dataUtil = new DataUtil();
		dataArrayList = (List<IconsListItem>) dataUtil
				.getListInfo("MyOrder"+((MyApp)getApplicationContext()).getUserName(), mContext);
		if(lastCacheTime!=null&&!"".equals(lastCacheTime)){
		String token = ((MyApp) mContext.getApplicationContext()).getToken();
		String c_Url = SurfingConstant.getCacheCheck(
				token, lastCacheTime, "1", listId);
		ULog.w("yyf", "我的订单小接口c_Url--->"+c_Url);
		String result = IndexDaoNew.getCacheResult(
				c_Url, mContext);
		
		ULog.i("yyf", "NewMenu--result--->" + result);
		if (result!=null&&!"".equals(result)) {
			if("1".equals(result)){
				isRefresh = true;
			}else{
				if(dataArrayList!=null&&dataArrayList.size()>0){
					isRefresh = false;
				}else{
					isRefresh = true;
				}
			}
		} else {
			isRefresh = true;
		}
		}else{
			isRefresh = true;
		}
		// Hands control back to the main thread, which then starts initDate.
		Message msg = new Message();
		msg.what = 274;
		mHandler.sendMessage(msg);
	}
	
	  /**
	   * Builds HTMLURL as the address plus "?ReqParam=", or "&ReqParam=" when the address already
	   * has a query, followed by the parameter string. For example, "a.html?x=1" becomes
	   * "a.html?x=1&ReqParam={…}". Also sets HEADNAME to the item's name.
	   */
	  private void initHtmlParam(IconsListItem iconsListItem,Intent _intent){
	    	
	    	// With either argument null, the intent gets no extras.
	    	if( null==iconsListItem||null==_intent) {
				return;
			}
	    	String childappWapaddr = iconsListItem.getChildappWapaddr();
	    	StringBuffer jumpWebUrl=new StringBuffer();
			String encryptType = "";
			String skey="";
			String ivstr = "";
			//加密类型
			InitParam initParam = iconsListItem.getInitParam();
	        if(null != initParam){
	    	    encryptType = iconsListItem.getInitParam().getEncryptType();
	    	    skey = iconsListItem.getInitParam().getSkey();
	    	    ivstr = iconsListItem.getInitParam().getIvstr() ;
	        }
		
			try {
				
				if(TextUtils.isEmpty(childappWapaddr) || "null".equals(childappWapaddr)){
					// A 404 already set elsewhere is kept rather than replaced by 405.
					if(type != 404){
						type = 405;
					}
				}else{
	    		
		    		type = 200;
		    		ULog.d(TAG, "跳转网页WEB应用"+childappWapaddr);
			    	jumpWebUrl.append(childappWapaddr);//跳转链接URL
			    	//是否已包含参数
			    	if(!childappWapaddr.contains("?")){
			    		jumpWebUrl.append("?ReqParam=");
			    	}else{
			    		jumpWebUrl.append("&ReqParam=");
			    	}
			    	//组装参数
			    	String intentParamStr = "{" +
					  "\"mobile\":\""+((MyApp)getApplicationContext()).getUserName()+"\"" +",\""+
					  "token\":\""+((MyApp)getApplicationContext()).getToken()+"\"" +",\""+
					  "loginType\":\""+SurfingConstant.loginType+"\"" +",\""+
					  "isLogin\":\""+SurfingConstant.isLogin+"\"" +",\""+
					  "province\":\""+GlobalVar.Province+"\"" +",\""+
					  "userName\":\""+GlobalVar.user+"\"" +",\""+
					  "userLevel\":\""+GlobalVar.custLevel+"\"" +",\""+
					  "userType\":\""+GlobalVar.userLevel+"\"" +",\""+
					  "channel\":\""+ToolsUtil.getInstance().getChannelId(this)+"\"" +",\""+
					  "appId\":\""+"tykf"+"\"" +
					  "}";

			    	//加密参数
			        if("1".equals(encryptType)){
			     
			        }else if("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)){
			        	try{
			        		intentParamStr = DES3.encrypt(intentParamStr, skey,ivstr);//加密参数
			        		ULog.d(TAG, "DES3工具类加密后："+intentParamStr);
			        	}catch(Exception e){
			        		// If encryption throws, the unencrypted string is appended instead.
			        		e.printStackTrace();
			        	}
			        }
			       
			    	jumpWebUrl.append(intentParamStr);///加密之后想要传递的参数
	    		}
	    		
	    		ULog.d("yyf", "加密后完整URL: "+jumpWebUrl);
	    		ULog.d("yyf", "jumpWebUrl"+jumpWebUrl.toString());
				_intent.putExtra("HTMLURL",jumpWebUrl.toString());//想要结果
				_intent.putExtra("HEADNAME", iconsListItem.getName());
	    		
			} catch (ActivityNotFoundException e) {
				if(type != 404){
					type = 405;
				}
				e.printStackTrace();
			} catch(Exception e){
				if(type != 404){
					type = 405;
				}
				e.printStackTrace();
			}
	    }

	/**
	 * One listener per page, holding only that page's sublist, so arg2 indexes within the page
	 * rather than the full list.
	 */
	class ItemListener implements AdapterView.OnItemClickListener{

		private List<IconsListItem> tempAppList;
		Context context;
		
		public void init(Context context,List<IconsListItem> list) {
			this.context=context;
			this.tempAppList=list;
		}
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// The throttle time lives in shared preferences, so it also applies across instances.
			// A passing check stores the current time; a failing one shows a wait toast and
			// returns before anything opens.
			if(DateUtil.compareTime(refrashPreferences.getLong("REFRASHTIME", 0), 3000)){
				ULog.d("MyOrder","大于3秒钟");
				SharedPreferences.Editor editor=refrashPreferences.edit();
				long nowTime=DateUtil.getNowTime();
				editor.putLong("REFRASHTIME", nowTime);
				editor.commit();
				
			}else{
				ULog.d("server_net","小于3秒钟");
				ToolsUtil.ShowToast_short(context, "请稍后点击，服务更贴心");
				return;
			}
			PromptManager.showLoddingDialog(context);
			if (img_last != null) {
				ULog.d("chenggs","---img_last != null---");
				img_last.setVisibility(View.INVISIBLE);
			} 
			// Shows the tapped cell's indicator and records it so the next tap can hide it.
			ImageView img_di = (ImageView) arg1.findViewById(R.id.img_di);
			img_di.setVisibility(View.VISIBLE);
			img_last = img_di;
			intoActivity(tempAppList.get(arg2));
			// The header title is replaced with the tapped entry's name.
			CommonView.headView(mContext, mViewGroup, tempAppList.get(arg2).getName());
			column_cur =tempAppList.get(arg2);
		}
		
		
	}
	/**
	 * Splits the list into pages of three. For 7 items, ceil(7/3.0) = 3 pages covering [0,3),
	 * [3,6) and [6,7). An empty list yields no pages, but the handler only calls this when the
	 * list is non-empty.
	 */
	private List<View> getGridViewList(List<IconsListItem> Columnlist) {

		List<View> views = new ArrayList<View>();
		int appSize=Columnlist.size();
		// 要显示的内容的数量
		// 计算出ViewPager的页数
		int pageSize = (int) Math.ceil(appSize / 3.0);

		ULog.d("myorder_net", "appVIewpage size:" + pageSize);
		

		LayoutInflater mLay = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < pageSize; i++) {
			List<IconsListItem> tempAppList;
			/**
			 * pageSize - 1 表示最后一页
			 */
			if (i == pageSize - 1) {
				// The last page takes the remainder, so subList never goes past appSize.
				tempAppList = Columnlist.subList(i * 3, appSize);
			} else {
				tempAppList = Columnlist.subList(i * 3, i * 3 + 3);
			}

			View view = mLay.inflate(R.layout.server_net_gridview, null);
					
			// 取得GridView对象
			GridView gv_main = (GridView) view.findViewById(R.id.gv_main);
			
			// 准备要添加的数据条目
			 MyOrderPageGridViewAdapter mainPageGridViewAdapter = 
			 new MyOrderPageGridViewAdapter(mContext,tempAppList,i);
			gv_main.setAdapter(mainPageGridViewAdapter);
			ItemListener itemListener=new ItemListener();
			itemListener.init(mContext,tempAppList);
			gv_main.setOnItemClickListener(itemListener);
			ULog.d("myorder", "myorder列表设置完成");
			views.add(view);
			
		}

		return views;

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
