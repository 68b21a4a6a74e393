/*
 * An activity that shows an SMS conversation with a service number under a horizontal bar of
 * service categories. Tapping a category opens a popup list of query items. The category data is
 * fetched on a background thread and handed to mHandler as message 0. Handling that message builds
 * menuMap, keyed by parent id, and one TextView tab per category whose view id is that same parent
 * id, so a click can look up its items. Chat history is read through SMSChatDao, and a broadcast
 * receiver re-reads the table and posts message 3 to refresh the list. Flags in GlobalVar record
 * whether the receiver is registered and how many times this screen has been entered.
 */
package com.lanvadex.kefu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.SMSChatAdapter;
import com.lanvadex.kefu.adpter.SMSMenuItemAdapter;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.SMSChatInfo;
import com.lanvadex.kefu.bean.SMSMenu;
import com.lanvadex.kefu.bean.SMSMenuItem;
import com.lanvadex.kefu.bean.SMSMenuTool;
import com.lanvadex.kefu.dao.SMSChatDao;
import com.lanvadex.kefu.listener.SynthetizeInSilenceUtil;
import com.lanvadex.kefu.provider.Configuration;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.MonitoringUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.TelephonyOneselfFunctionUtil;
import com.lanvadex.kefu.view.DropdownListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理短信业务资费查询 与服务办理
 */
public class SMSServiceActivity extends MyBaseActivity {
	/** 上下文 */
	private Context context;
	/**
	 * pageChatMsg shows the newest pageNo*pageSize rows, so with pageNo starting at 1 the first
	 * page holds 8 messages.
	 */
	private int pageNo = 1;
	/**
	 * Holds the last value computed by pageCount().
	 */
	private int pageCount = 0;
	private int pageSize = 8;
	/** 业务菜单父节点集合 */
	private List<SMSMenu> menus;
	/** 用于解决父子级菜单关系  */
	private Map<Integer, List<SMSMenuItem>> menuMap;
	/** 菜单页签容器 */
	private ViewGroup menuBar;
	/** 信息区域的最底层父容器 */
	private ViewGroup barContent;
	/** 弹窗的子节点列表 */
	private ListView menuItemLV;
	/** 子节点列表的适配器 */
	private SMSMenuItemAdapter adapter;
	
	/**
	 * Reassigned on every category click, only to read the screen size.
	 */
	protected WindowManager windowManager;
	/** 列表弹窗组件 */
	private PopupWindow  mPop;
	/** 信息列表 */
	private DropdownListView msgLv;
	/** 聊天区域容器 */
	private View chatPager;
	/** 一级菜单的横向滚动容器 */
	private HorizontalScrollView scroll;
	/** 信息编辑区域 */
	private EditText  message;
	/**
	 * Parsed parent ids of the category tabs, in build order. Each time message 0 is handled, more
	 * ids are appended.
	 */
	private List<Integer>  locations = new ArrayList<Integer>();
	/**
	 * 从数据库刷新信息列表的广播对象
	 */
	private SMSFormRefreshInfoBroadcast refresh;
	/***
	 * 清空信息
	 */
	private ImageView clearn;
	/** 切换按钮 */
	private ImageView switch1;
	/** 切换按钮 */
	private ImageView switch2;
	/** 文本选择区域容器 */
	private ViewGroup selectView;
	/** 文本编辑区域容器 */
	private ViewGroup editView;
	/** 信息列表适配器 */
	private SMSChatAdapter chatAdapter;
	/** 信息发送 */
	private ImageView  sendBtn;
	/**
	 * 从远端获取菜单列表数据交给这个对象的消息队列
	 */
	private Handler refreshHandler = new Handler();
	/**
	 * 1. 通过网络加载一级业务页签，
	 * 2.  点击页签弹窗展示业务询页签，点击页签弹窗处理用户点击一级页签的响应作用，
	 * 3.从数据库加载历史信息
	 * 4.接收短信回复进行刷新界面
	 */
	private Handler mHandler = new Handler(){
		// Message codes: 0 means the category list arrived, 1 clears the tab highlight, 2 closes
		// the loading dialog after a failed load, and 3 replaces the chat list. The menu adapter
		// is built with this handler, so it can post these messages too.
		@SuppressWarnings("unchecked")
		public void handleMessage(final Message msg) {
			
			if(msg.what == 0){
				try {
					// The unchecked cast relies on initData putting smsTool.getResInfo() in obj.
					menus=(List<SMSMenu>)msg.obj;
					/** 转换格式 */
					dataHand();
					// A fatherId that is not a plain integer throws inside this loop. The catch
					// below swallows it, which skips the remaining tabs and the dialog close after
					// the loop.
					for(int i=0;i<menus.size();i++){
						TextView menu = new TextView(context);
						menu.setText(menus.get(i).getName());
						final String  fatherId = menus.get(i).getFatherId();
						menu.setTextSize(16);
						menu.setTextColor(Color.parseColor("#ffffff"));
						// The view id is the parsed parent id so that onClick can use v.getId() as
						// the menuMap key. For example, fatherId "2" gives id 2, and then
						// menuMap.get(2).
						menu.setId(Integer.parseInt(menus.get(i).getFatherId()));
						locations.add(Integer.parseInt(menus.get(i).getFatherId()));
						menu.setPadding(10, 0, 10, 0);
						menu.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) { 
								// Every tab is reset to white before the clicked one turns black,
								// so at most one tab shows as selected.
								clearnCss();
								((TextView)v).setTextColor(Color.parseColor("#000000"));
								// Returns null when dataHand stored no list under this id.
								adapter.setList(menuMap.get(v.getId()));
								adapter.setFatherId(fatherId);
								menuItemLV.setAdapter(adapter);
								adapter.notifyDataSetChanged();

								// The previous popup is closed first because mPop is about to be
								// replaced, and its reference would otherwise be lost while it is
								// still showing.
								if (mPop != null && mPop.isShowing()) {
									mPop.dismiss();
								}
								/** 获取弹窗屏幕的宽度和高度 */
								windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
								int w = windowManager.getDefaultDisplay().getWidth();//获取屏幕宽度
								int h = windowManager.getDefaultDisplay().getHeight();//获取屏幕高度
								// A new popup is built on each click, but all of them wrap the
								// same menuItemLV.
								mPop = new PopupWindow(menuItemLV);
								// The popup is one third of the screen each way, e.g. 360x640 on a
								// 1080x1920 display.
								mPop.setWidth(w / 3);
								mPop.setHeight(h / 3);
								mPop.setOutsideTouchable(true);
								mPop.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
								// The second setBackgroundDrawable call replaces this plain
								// background with the blue rectangle.
								mPop.setBackgroundDrawable(new BitmapDrawable());
								mPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bg_blue));
								/** 获取需要在其下方显示的控件的位置坐标 */
								int[] location = new int[2];
								// menu is the tab captured by this listener, so it is the same
								// view as v.
								menu.getLocationOnScreen(location); 
								Rect rect = new Rect(location[0], location[1], location[0]
										+ menu.getWidth(), location[1] + menu.getHeight());
								/** 计算原点坐标 */
								int xPos = rect.left + menu.getWidth() / 2
										- mPop.getWidth() / 2;
								// x centres the popup over the tab: a tab at left 100 and width
								// 120 with a 360-wide popup gives 100+60-180 = -20. y puts the
								// popup's bottom edge on the top of barContent: 1920-300-640 =
								// 980.
								int yPos = h - barContent.getHeight() - mPop.getHeight();
								/** 显示弹窗位置独立于被点击的控件 */
								mPop.showAtLocation(menu, Gravity.NO_GRAVITY, xPos, yPos);
							}
						});   
						// Inserting at index i keeps the tabs in the order the server sent them.
						menuBar.addView(menu,i);
					}
					// Closes the dialog that initData opened, but only after every tab was added.
					PromptManager.closeLoddingDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(msg.what == 1){ // 处理作用于一级页签时 二级页签展示完毕后清空一级页签选中状态
				clearnCss();
			}else if(msg.what == 2){ 
				// Leaves the dialog alone once the activity is finishing.
				if(!isFinishing()){
					PromptManager.closeLoddingDialog();  
				}
			}else if(msg.what == 3){ // 用来处理短信回复完毕后将历史记录添加到列表数据源中
				@SuppressWarnings("unchecked")
				List<SMSChatInfo> lst = (List<SMSChatInfo>)msg.obj;
				// Swaps in a fresh snapshot of the whole table. The prompt entry added in
				// initViews is not part of it.
				chatAdapter.setList(lst);
				chatAdapter.notifyDataSetChanged();
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view=LayoutInflater.from(this).inflate(R.layout.sms_layout, null);
		setContentView(view);
		CommonView.headView(SMSServiceActivity.this,view,"业务办理");
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		context = this;
		// The extra defaults to true, so the visit is logged unless the caller passes false.
		boolean isJump = getIntent().getBooleanExtra("isJumpVisitorLog",true);
		if(isJump){
			new JumpVisitorLogs(context,"http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump",6);
		}
		// Publishes this instance through a static field for the SMS database monitor.
		GlobalVar.smsDatabaseMonitorStartActivity = this;  
		
		clearn=(ImageView) findViewById(R.id.button_list);
		clearn .setImageResource(R.drawable.tb_sc);
		clearn.setVisibility(View.VISIBLE);
		LinearLayout ll = (LinearLayout)findViewById(R.id.layout_list);
		ll.setVisibility(View.VISIBLE);
		clearn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Passing a null where clause deletes every row. The reload that follows then
				// gives an empty list, which also drops the local prompt entry.
				SMSChatDao dao=new SMSChatDao(context);
				dao.delete(Configuration.TABLE_NAME, null, null);
				chatAdapter.setList(findAllChatMsg());
				chatAdapter.notifyDataSetChanged();
				dao.close();
			}
		});
		initViews();
		
		// The menu is fetched only when the subscriber id is null or starts with one of the three
		// listed prefixes. Otherwise the category bar stays empty.
		TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if((telephonyManager.getSubscriberId() != null && telephonyManager.getSubscriberId().startsWith("46003") 
			|| telephonyManager.getSubscriberId() != null && telephonyManager.getSubscriberId().startsWith("46011") 
			|| telephonyManager.getSubscriberId() != null && telephonyManager.getSubscriberId().startsWith("46012") 
			|| telephonyManager.getSubscriberId() == null)){
			initData();
		}
		// The global flag stops a second registration while another instance holds one. In that
		// case this instance's refresh field stays null.
		if(!GlobalVar.sms_refresh_broadcast_isEixst){
			refresh = new SMSFormRefreshInfoBroadcast();
			registerReceiver(refresh, new IntentFilter("com.lanvadex.kefu.action.SMS_ADD_SUCESS"));
			GlobalVar.sms_refresh_broadcast_isEixst = true;
		}
		// 通知扫描短信数据库
		sendBroadcast(new Intent("com.lanvadex.kefu.action.SMS_DATABASE_MONITOR"));
		// isFirst is set only on the first entry in the process, because isFirstIn counts entries
		// and is never reset here.
		if(GlobalVar.isFirstIn == 0){
			GlobalVar.isFirst = true;
		}
		GlobalVar.isFirstIn++;
	}
	
	
	
	/**
	 * 初始化业务办理页面组件
	 */
	private void initViews() {
		menuBar = (ViewGroup)findViewById(R.id.menubar);
		barContent = (ViewGroup)findViewById(R.id.sms_bottom_fl);
		scroll = (HorizontalScrollView)findViewById(R.id.scroll);
		// Inflated without a parent because it becomes the content view of each popup.
		menuItemLV = (ListView) LayoutInflater.from(this).inflate(R.layout.sms_pop_lv, null);
		adapter = new SMSMenuItemAdapter(context,mHandler);
		menuItemLV.setAdapter(adapter);
		msgLv = (DropdownListView)findViewById(R.id.chatforsend);
		/** 从数据库查询短信 信息  */
		List<SMSChatInfo> list = findAllChatMsg();
		// A local prompt message with id 0 is appended as the last item. It is never written to
		// the database.
		String msg = getResources().getText(R.string.sms_pop_msg).toString();
		SMSChatInfo popMsg = new SMSChatInfo(0,null,msg,null,null);
		list.add(popMsg);
		SharedPreferences prefs = 
				getSharedPreferences("headIconId"+((MyApp)getApplicationContext()).getClientVersion(),
						MODE_PRIVATE);
		// The avatar choice is stored per client version, and tx05 is used when nothing is saved.
		int headIcon = prefs.getInt("headId", R.drawable.tx05);
		chatAdapter = new SMSChatAdapter(context,list,
				headIcon,R.drawable.touxiang );  
		msgLv.setAdapter(chatAdapter);
		// Selecting position list.size() scrolls the list to its end.
		msgLv.setSelection(list.size()); 
		chatPager = (View) findViewById(R.id.chat_pager);
		// These touch listeners return false so that scrolling and child clicks still receive the
		// event.
		chatPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
				clearnCss();
				hiddenKeyboard();
				return false;
			}
		});
		msgLv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
				clearnCss();
				hiddenKeyboard();
				return false;
			}
		});
		// Unlike the two touch listeners above, this one leaves the keyboard open.
		menuBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
				clearnCss();
				return false;
			}
		});
		message = (EditText) findViewById(R.id.chat_editmessage);
		// Focus is requested before the focus listener is attached, so this first focus does not
		// trigger it.
		message.requestFocus();
		/**
		 * 编辑文本区域获取焦点
		 */
		message.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			 public void onFocusChange(View v, boolean hasFocus) {
				  if (hasFocus) {
					  if (mPop != null && mPop.isShowing()) {
						mPop.dismiss();
					 }
					  clearnCss();
				  } 
			   } 
		});
		/**
		 * 点击编辑区域时关闭弹窗
		 */
		message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
				clearnCss();
			}
		});
		
		ImageView iv_speak = (ImageView)findViewById(R.id.iv_speak);
		iv_speak.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Voice input writes into the message field.
				SynthetizeInSilenceUtil.getInstance(context).VoiceEventMethod(context,message);
			}
		});
		/**
		 * 发送短信
		 */
		sendBtn = (ImageView) findViewById(R.id.chat_sendmsg_btn);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String msg = message.getText().toString(); 
				// Only the empty string is skipped; text made only of spaces is still sent. The
				// field is cleared right after the call, with no result checked.
				if(!"".equals(msg)){
					TelephonyOneselfFunctionUtil.sendSMS(context, "10001", GlobalVar.userName, msg, null);
					message.setText(""); 
				}
			}
		});
		/** 文本选择区域容器 */
		selectView    = (ViewGroup)findViewById(R.id.sms_select_bottom); 
		/** 文本编辑区域容器  */
		editView      = (ViewGroup)findViewById(R.id.sms_edit_bottom);    
		/** 切换按钮 */
		switch1       = (ImageView) findViewById(R.id.switch_tbn_1);  
		/** 切换按钮 */
		switch2       = (ImageView) findViewById(R.id.switch_tbn_2);
		/**
		 * 显示编辑区
		 */
		switch1.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Visibility is switched first and the in/out animations are then attached to the
				// two areas.
				selectView.setVisibility(View.GONE); 
				editView.setVisibility(View.VISIBLE);
				/** 设置切换动画 */
				editView.setAnimation(AnimationUtils.loadAnimation(SMSServiceActivity.this, R.anim.push_up_in));
				selectView.setAnimation(AnimationUtils.loadAnimation(SMSServiceActivity.this, R.anim.push_up_out));
				if (mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
				clearnCss();
			}
		});
		/**
		 * 显示菜单区
		 */
		switch2.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the edit area it serves is hidden.
				hiddenKeyboard();
				editView.setVisibility(View.GONE);
				selectView.setVisibility(View.VISIBLE);
				/** 设置切换动画 */
				selectView.setAnimation(AnimationUtils.loadAnimation(SMSServiceActivity.this, R.anim.push_up_in));
				editView.setAnimation(AnimationUtils.loadAnimation(SMSServiceActivity.this, R.anim.push_up_out));
				if (mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
				clearnCss();
			}
		}); 
	}

	/**
	 * 查询全部短信记录
	 * @return
	 */
	public List<SMSChatInfo> findAllChatMsg(){
		// Each call opens its own DAO, reads every column of every row in table order and closes
		// the DAO before returning.
		SMSChatDao dao = new SMSChatDao(context);
		List<SMSChatInfo> totalList =  dao.queryList(SMSChatInfo.class, Configuration.TABLE_NAME, new String[]{"*"}, null, null, null, null, null);
		dao.close();
		return totalList;
	}
	
	/**
	 * 直接进行消息分页,每次获取8条数据
	 * @return
	 */
	public List<SMSChatInfo> pageChatMsg(){
		SMSChatDao dao = new SMSChatDao(context);
		List<SMSChatInfo> totalList =  dao.queryList(SMSChatInfo.class, Configuration.TABLE_NAME, new String[]{"*"}, null, null, null, null, null);
		dao.close();
		// Example: with 20 rows and pageNo 1, the list is reversed so the newest come first, the
		// first 8 are taken, and reversing again returns the last 8 in oldest-first order. With
		// pageNo 3, 24 exceeds 20, so all 20 rows are returned.
		int count = totalList.size();
		Collections.reverse(totalList);
		int showCount = 0;
		if(pageNo*pageSize>count)showCount = count;
		else showCount = pageNo*pageSize;
		List<SMSChatInfo> showList = new ArrayList<SMSChatInfo>();
		for(int i=0;i<showCount;i++){
			showList.add(totalList.get(i));
		}
		Collections.reverse(showList);
		return showList;
	}
	
	/**
	 * 获取分页的页数
	 * @return int 页数
	 */
	public int pageCount(){
		
		// This is ceiling division: 20 rows give 20/8+1 = 3 pages, 16 give 2, and 0 give 0.
		pageCount = countChatMsg()%pageSize==0?countChatMsg()/this.pageSize:countChatMsg()/this.pageSize+1;
		
		return pageCount;
	}
	
	/**
	 * 获取短信的条数
	 * @return
	 */
	public int countChatMsg(){
		SMSChatDao dao = new SMSChatDao(context);
		// The query is run with distinct set to true, and only the cursor's row count is used.
		Cursor cursor = dao.query(true, Configuration.TABLE_NAME, new String[]{"*"}, null, null, null, null);
		int count = cursor.getCount();
		dao.close();
		
		return count;
	}
	
	/**
	 * 销毁时注销广播并关闭弹窗
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is cleared even when this instance did not register. The catch absorbs whatever
		// unregisterReceiver throws when refresh is null or was never registered.
		if(GlobalVar.sms_refresh_broadcast_isEixst){
			GlobalVar.sms_refresh_broadcast_isEixst = false;
			try {
				unregisterReceiver(refresh);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
		/**
		 * 反注册短信发送、送达动作的监听
		 */
		TelephonyOneselfFunctionUtil.unregisterReceiver(this);
	}
	
	/**
	 * 点击返回键时的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Any key, not only Back, is consumed while the popup is showing. It closes the popup and
		// clears the tab highlight.
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
			clearnCss();
			flag  = true;
		}else{ 
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
		
	}

	/**
	 * 隐藏软键盘
	 */
	private void hiddenKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        // Uses the message field's window token, so the keyboard closes whichever view has
	        // focus.
	        imm.hideSoftInputFromWindow(message.getWindowToken(), 0) ;
	}
	
	// 从网络加载业务菜单
		private void initData() {
			try {
				PromptManager.showLoddingDialog(context);
				// URLEncoder.encode can throw, and the catch below handles that before any thread
				// starts. The loading dialog is shown first.
				String  url  = "http://content.kefu.example:8005/public/sjkf/scc/SmsCommands_query?prov="+URLEncoder.encode(GlobalVar.Province,"utf-8");
				Thread td = new Thread(new Runnable() {
					@Override
					public void run() {
						String result = RequestRefreshUtil
								.HttpGetRequest(url, context, refreshHandler,0,1);
						// Every outcome except a parsed result with resCode "200" posts message 2,
						// so the loading dialog is always closed.
						if("error".equals(result)){ 
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);
						}else if (result != null && !"".equals(result)) {
							// The JSON is parsed on the worker thread. Only the finished list
							// crosses over to the UI thread through mHandler.
							SMSMenuTool smsTool = new JSONUtil<SMSMenuTool>().JsonStrToObject(result, SMSMenuTool.class);
							
							if (smsTool == null || "".equals(smsTool)) {
								
								Message msg = new Message();
								msg.what = 2;
								mHandler.sendMessage(msg);
							}else{
								if("200".equals(smsTool.getResCode())){
									
									Message msg = new Message();
									msg.what = 0;
									msg.obj =smsTool.getResInfo(); 
									mHandler.sendMessage(msg); 
								}else{
									Message msg = new Message();
									msg.what = 2;
									mHandler.sendMessage(msg);
								}
							}
						} else {
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);
						}
					}
				});
				td.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 清除业务办理页签的所有被选中状态
		 */
		private void clearnCss(){
			// Casts each child to TextView, which holds because message 0 adds only TextViews to
			// menuBar.
			for(int i=0;i<menuBar.getChildCount();i++){
				((TextView)menuBar.getChildAt(i)).setTextColor(Color.parseColor("#ffffff"));
			}
		}
		
		/**
		 * 初始化本地菜单列表
		 */
		private void initLocalData(){
			// Builds four fixed categories keyed 0 to 3, matching their fatherId strings. The
			// result has the same shape as the menus and menuMap pair that dataHand produces.
			menus = new ArrayList<SMSMenu>();
			menuMap = new HashMap<Integer, List<SMSMenuItem>>();
			List<SMSMenuItem> listj01 = new ArrayList<SMSMenuItem>();
			SMSMenuItem strj01  = new SMSMenuItem("101", null, null, null, null, null, null, null, "实时话费",null, null); 
			listj01.add(strj01);
			SMSMenuItem strj011 = new SMSMenuItem("102",     null, null, null, null, null, null, null, "账户余额", null,   null); 
			listj01.add(strj011);
			SMSMenuItem strj02  = new SMSMenuItem("104", null, null, null, null, null,"2", null, "历史账单", null,null); 
			listj01.add(strj02);
			SMSMenuItem strj021 = new SMSMenuItem("110", null, null, null, null, null, "2", null, "缴费记录", null, null); 
			listj01.add(strj021);
			SMSMenuItem strj03  = new SMSMenuItem("111", null, null,null, null, null,null, null, "欠费查询", null,null); 
			listj01.add(strj03);
			 
			SMSMenu menu1 = new SMSMenu("话费查询","0",listj01);
			menus.add(menu1);
			menuMap.put(0,listj01);
			
			List<SMSMenuItem>  listj02 = new ArrayList<SMSMenuItem>();
			SMSMenuItem strj04  = new SMSMenuItem("113", null, null, null, null, null,null, null, "积分介绍", null,null); 
			listj02.add(strj04);
			SMSMenuItem strj041 = new SMSMenuItem("109", null, null, null, null, null,"2",null, "积分生成记录", null,null); 
			listj02.add(strj041); 
			SMSMenuItem strj05  = new SMSMenuItem("107", null, null, null, null, null, "2", null, "积分消费记录", null, null); 
			listj02.add(strj05); 
			SMSMenu menu2 = new SMSMenu("积分查询","1",listj02);
			menus.add(menu2);
			menuMap.put(1,listj02); 
			
			List<SMSMenuItem>  listj03 = new ArrayList<SMSMenuItem>();
			SMSMenuItem strj06 = new SMSMenuItem("0000", null, null, null, null, null,null, null, "增值业务查询", null,null); 
			listj03.add(strj06);
			SMSMenuItem strj07 = new SMSMenuItem("505", null, null, null, null, null,"2", null, "业务办理查询", null,null); 
			listj03.add(strj07);
			SMSMenu menu3 = new SMSMenu("业务办理","2",listj03);
			menus.add(menu3);
			menuMap.put(2,listj03); 
			
			List<SMSMenuItem>  listj04 = new ArrayList<SMSMenuItem>();
			SMSMenuItem strj08 = new SMSMenuItem("501", null, null, null, null, null,null, null, "当前套餐查询", null,null); 
			listj04.add(strj08);
			SMSMenu menu4 = new SMSMenu("客户信息","3",listj04);
			menus.add(menu4);
			menuMap.put(3,listj04); 
		}
		
		/**
		 * 数据类型转换成父id + 子集list
		 */
		private void dataHand(){
			// Keys each child list by its parsed parent id. A duplicate fatherId overwrites the
			// earlier entry.
			menuMap = new HashMap<Integer, List<SMSMenuItem>>();
			for(int i=0;i<menus.size();i++){
				menuMap.put(Integer.parseInt(menus.get(i).getFatherId()), menus.get(i).getInfo());
			}
		}
		
	    /**
	     * An inner class, so it can call findAllChatMsg and reach mHandler, mPop and menuBar of
	     * the enclosing activity.
	     */
	    public class SMSFormRefreshInfoBroadcast extends BroadcastReceiver{
		   	
		   	@Override
		   	public void onReceive(Context context, Intent intent) {
		   		// An empty table posts nothing, so the list keeps what it showed before. Routing
		   		// the list through message 3 applies it on the handler's thread.
		   		if (intent.getAction().equals("com.lanvadex.kefu.action.SMS_ADD_SUCESS")) {
					List<SMSChatInfo>  lst = findAllChatMsg();
					if (null != lst && lst.size() > 0) {
						Message message = new Message();
						message.what = 3;
						message.obj = lst;
						mHandler.sendMessage(message);
					}
					if (mPop != null && mPop.isShowing()) {
						mPop.dismiss();
					}
					clearnCss();
				}
			}
			
		}
		
	@Override
	protected void onStart() {
        super.onStart();
        // Hands the monitoring utility the activity's class name when the screen starts.
        MonitoringUtil.firstPoint(SMSServiceActivity.this,getClass().getName()); 
	}
	@Override
	protected void onResume(){
        super.onResume();
        // Logs each resume under the class name with the code "1".
        MonitoringUtil.addLog(SMSServiceActivity.this,getClass().getName(), "1", null);
	}
	
	
	
}
