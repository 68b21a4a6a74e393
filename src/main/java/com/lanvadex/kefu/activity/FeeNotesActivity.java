/*
 * Shows the user's fee payment records and a friendly tip, each loaded on its own background
 * thread. onCreate inflates the layout, binds the views, shows a loading dialog and starts two
 * threads. One thread hands mHandler to UserFeeDao.GetFeeNotes; the other fetches and parses a tip
 * from a URL built from the province. Results come back as Messages whose what codes (17 to 21)
 * mHandler switches on to fill, show or hide views. Records reach the list through the inner
 * ListAdapter, which turns each record's compact timestamp and amount in cents into one row.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Tips;
import com.lanvadex.kefu.bean.UserFeeChargingInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.UserFeeDao;
import com.lanvadex.kefu.util.ActToolsUtil;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.view.ParentScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 
 * 缴费记录
 *
 */
public class FeeNotesActivity extends MyBaseActivity implements View.OnClickListener{
	
	private TextView tv_title;
	private TextView tv_btn;
	private TextView tv_time;
	private TextView tv_tel;
	private TextView tv_tip;
	private ParentScrollListView lv_point;
	private TextView tv_contactUs;
	private TextView tv_NoData;
	private TextView tv_refresh_hint;
	ScrollView mScroll;
	LinearLayout refreshPageSubLife;
	LinearLayout point_exchange;
	LinearLayout  lin_time;
	/**
	 * Holds the tip area; it becomes visible only once a non-empty tip arrives.
	 */
	private LinearLayout page_lianxius;
	
	Context mContext;//Activity上下文
	
	/**
	 * Request types for startThread; they are only switch keys and are never sent as message
	 * codes.
	 */
	final int GET_FeeNotes=1; //查看缴费记录
	final int GET_Tip=2;//访问接口，获取友情提示内容
	
	/**
	 * Passed to RequestRefreshUtil.HttpGetRequest as its success and failure codes; mHandler's
	 * switch has no case for either value.
	 */
	private final int REQUEST_SUCESS = -20140311; // 请求成功
	private final int REQUEST_FAIL = -20140310; // 请求失败
	private String actHeaderTitle="缴费记录";
	
	/**
	 * Created as a field of the Activity, so it is bound to the thread that builds the Activity.
	 * Codes 17 and 18 are sent by the tip thread below. Codes 19 to 21 are not sent in this class,
	 * though mHandler is handed to UserFeeDao.GetFeeNotes. Only 19 to 21 close the loading dialog,
	 * so the tip result never dismisses it.
	 */
	Handler mHandler=new  Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 17://获取友情提示成功
				if(msg.obj!=null)
				{
					Tips tip=(Tips)msg.obj;
					// A tip with empty content keeps page_lianxius hidden and shows the
					// placeholder text instead.
					if(!TextUtils.isEmpty(tip.getTipscontent())){
						tv_tip.setText(tip.getTipscontent());
						page_lianxius.setVisibility(View.VISIBLE);
					}else{
						tv_tip.setText("暂无数据");
					}
				}else
				{
					tv_tip.setText("暂无数据");
				}
				break;
			case 18://获取友情提示失败
				tv_tip.setText("暂无数据");
				break;
			case 19://没有缴费记录
				 FeeNotesActivity.this.runOnUiThread(new Runnable()
			        {
						@Override
						public void run() 
						{
							PromptManager.closeLoddingDialog();
							lv_point.setVisibility(View.GONE);
							tv_NoData.setVisibility(View.VISIBLE);
							
							String date = DateUtil.getRefrashTime();
							tv_time.setText(date + "");
							return;
							
							
						}
			        });
				break;
			case 20://有缴费记录
				// The cast is unchecked; a null obj reaches the null check inside run.
				final ArrayList<UserFeeChargingInfo> list=(ArrayList<UserFeeChargingInfo>)msg.obj;
				 FeeNotesActivity.this.runOnUiThread(new Runnable()
			        {
						@Override
						public void run() 
						{
							PromptManager.closeLoddingDialog();
							// With a null or empty list no adapter is set, yet the list and its
							// header are still made visible below.
							if(list!=null&&list.size()>0){
								ListAdapter adapter=new ListAdapter(mContext,list);
								lv_point.setAdapter(adapter);
								
							}

							
							String date = DateUtil.getRefrashTime();
							tv_time.setText(date + "");
							lin_time.setVisibility(View.VISIBLE);		
							lv_point.setVisibility(View.VISIBLE);
							tv_title.setVisibility(View.VISIBLE);
							point_exchange.setVisibility(View.VISIBLE);
				        	return;
						}
			        });
				break;
			case 21://请求异常
				
				 FeeNotesActivity.this.runOnUiThread(new Runnable()
			        {
						@Override
						public void run() 
						{
							PromptManager.closeLoddingDialog();
				        	// Swaps the record views for the retry layout; tapping it goes through
				        	// onClick, which hides it again.
				        	refreshPageSubLife.setVisibility(View.VISIBLE);
				        	lv_point.setVisibility(View.GONE);
				        	lin_time.setVisibility(View.GONE);
				        	tv_title.setVisibility(View.GONE);
				        	point_exchange.setVisibility(View.GONE);
				        	return;
						}
			        });
			break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.pointnotes, null);
		setContentView(view);
		mContext=this;
		CommonView.headView(mContext, view,actHeaderTitle);
		initView();
		initValues();
		
		// The dialog is closed only by codes 19, 20 or 21, so the fee-notes request must report
		// one of them.
		PromptManager.showLoddingDialog(mContext);//显示正在加载 对话框
		// Both requests run in parallel, and their replies may arrive in either order.
		startThread(GET_FeeNotes);//开线程请求数据
		startThread(GET_Tip);//开线程请求数据
	}
	/**初始化View
	 * 
	 */
	private void initView(){
		mScroll = (ScrollView) findViewById(R.id.scroll);
		tv_title=(TextView) findViewById(R.id.point_title);
		tv_title.setText("您的缴费记录");
		tv_btn=(TextView) findViewById(R.id.tv_exchange);
		tv_btn.setText("话费充值");
		tv_tel=(TextView) findViewById(R.id.point_phonenum);
		tv_time=(TextView) findViewById(R.id.point_querytime);
		tv_tip=(TextView) findViewById(R.id.point_tip);
		lv_point=(ParentScrollListView) findViewById(R.id.lv_pointnotes);
		 lv_point.setParentScrollView(mScroll);//!!!将scroll与listview关联起来
		tv_NoData=(TextView) findViewById(R.id.tv_NoData);
		//---数据加载失败布局------
		tv_refresh_hint = (TextView) this.findViewById(R.id.tv_refresh_hint); //内容         
        tv_contactUs = (TextView) findViewById(R.id.tv_contactUs);//《联系客服》 
        refreshPageSubLife = (LinearLayout) findViewById(R.id.refresh_page_sub_life);//数据加载失败布局
        point_exchange= (LinearLayout) findViewById(R.id.point_exchange);
        lin_time = (LinearLayout) findViewById(R.id.lin_time);
        page_lianxius=(LinearLayout)findViewById(R.id.page_lianxius);
        tv_refresh_hint.setText("数据请求失败哦，请稍后再试");
	    tv_contactUs.setOnClickListener(new View.OnClickListener()
	      {
	        public void onClick(View v)
	        {
	          ActToolsUtil.JumpOnlineServiceActivity(mContext, actHeaderTitle);//去在线客服 页面
	            return;
	        }
	      });

	}
	/**初始换界面数据
	 * 
	 */
	private void initValues(){
		tv_tel.setText(GlobalVar.userName);
	}
	/**开线程请求数据
	 * type-请求类型
	 */
	private void startThread(final int type){
		new Thread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				// A fresh Message per thread, so the two threads never share one object.
				Message msg = new Message();
				switch(type){
				case GET_FeeNotes: //缴费记录
					// The returned list is not used here; only messages posted to mHandler update
					// the screen.
					ArrayList<UserFeeChargingInfo> list= (ArrayList<UserFeeChargingInfo>) UserFeeDao.GetFeeNotes(mContext,mHandler);
					break;
				case GET_Tip:	
					try {
						// The second argument selects the tip category for the URL together with
						// the province.
						String murl = SurfingConstant.getURL_tips(GlobalVar.Province,6);//最终的url
						String result=RequestRefreshUtil.HttpGetRequest(murl, mContext, mHandler, REQUEST_SUCESS, REQUEST_FAIL);
						if(!TextUtils.isEmpty(result)){
							// An array reply keeps only the text between its outer brackets, e.g.
							// "[{...}]" becomes "{...}", so it can be parsed as a single Tips
							// object.
							if(result.startsWith("[")&&result.endsWith("]"))
							{
								result=result.substring(1,result.lastIndexOf("]"));
							}
							JSONUtil<Tips> jsonUtil = new JSONUtil<Tips>();
							Tips tips=(Tips) jsonUtil.JsonStrToObject(result, Tips.class);
							msg.obj=tips;
							msg.what=17;
							mHandler.sendMessage(msg);//获取忠告成功
						}else{
							msg.what=18;
							mHandler.sendMessage(msg);//获取忠告失败
						}
					} catch (Exception e) {
						
						msg.what=18;
						mHandler.sendMessage(msg);//获取忠告失败
						
					}
				break;
				}
			}
		}).start();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Retry reloads only the fee records, not the tip.
		case R.id.refresh_page_sub_life: // 刷新数据
			refreshPageSubLife.setVisibility(View.GONE);
			PromptManager.showLoddingDialog(mContext);//显示正在加载 对话框
        	startThread(GET_FeeNotes);//开线程请求数据

			break;
		case R.id.point_exchange: // 话费充值
			ActToolsUtil.AddFee(mContext, true);
			
			break;
		
		}
	}	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * listview  adapter
	 *
	 */
	class ListAdapter extends BaseAdapter{
		
		Context mContext;
		/**
		 * Built once per adapter and reused for every inflated row.
		 */
		private LayoutInflater mInflater = null;

		ArrayList<UserFeeChargingInfo> list;
		
		public ListAdapter(Context context,ArrayList<UserFeeChargingInfo>List) {
			mContext = context;
			this.mInflater = LayoutInflater.from(mContext );
			list=List;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup arg2) {
			// A recycled rowView already carries its ViewCache in its tag, so findViewById runs
			// only for newly inflated rows.
			ViewCache viewCache;
			if (rowView==null)
			{
				rowView =  mInflater.inflate(R.layout.pointnotes_item, null);
				viewCache=new ViewCache();
				viewCache.lin_view=(LinearLayout) rowView.findViewById(R.id.lin_view);
				viewCache.tv_day=(TextView) rowView.findViewById(R.id.tv_day);
				viewCache.tv_point=(TextView) rowView.findViewById(R.id.tv_point);
				viewCache.tv_time=(TextView) rowView.findViewById(R.id.tv_time);
				rowView.setTag(viewCache);
			}else
			{
				viewCache = (ViewCache) rowView.getTag();
			}
			
			// Time must be at least 14 characters of the form yyyyMMddHHmmss, or substring throws;
			// e.g. "20141106152050" gives "2014.11.06" and "15:20:50". Empty or "null" times leave
			// the row's texts unchanged.
			if(!TextUtil.isEmpty(list.get(position).getTime())&&!"null".equals(list.get(position).getTime()))
			{
				viewCache.tv_day.setText(list.get(position).getTime().substring(0, 4)+"."+list.get(position).getTime().substring(4, 6)+"."+list.get(position).getTime().substring(6, 8));//2014.11.06
				viewCache.tv_time.setText(list.get(position).getTime().substring(8, 10)+":"+list.get(position).getTime().substring(10, 12)+":"+list.get(position).getTime().substring(12, 14));//15：20：50
				// Amount is in cents, so it is divided by 100; e.g. "1050" becomes 10.5, shown as
				// "10.50元". A non-numeric amount makes Float.valueOf throw.
				Float value = Float.valueOf(list.get(position).getAmount());
	             value =(Float) (value/100F);
	             // "##0.00" always keeps one integer digit and two decimals, so 5 cents shows as
	             // "0.05".
	             DecimalFormat fnum = new DecimalFormat("##0.00");   
	             String valueString = fnum.format(value);  
				viewCache.tv_point.setText(valueString  + "元");
			}
			// Rows alternate colours: position 0 (odd count 1) gets #DAECF6, position 1 gets
			// #EDF7FF.
			if ((position+1)%2==0) {
				viewCache.lin_view.setBackgroundColor(Color.parseColor("#EDF7FF"));
			}else {
				viewCache.lin_view.setBackgroundColor(Color.parseColor("#DAECF6"));
			}
			return rowView;
		}
		
		/**
		 * Row view holder stored in each row's tag so getView can reuse the lookups.
		 */
		class ViewCache{
			LinearLayout lin_view;
			TextView tv_day;
			TextView tv_time;
			TextView tv_point;
		}
	}
}
