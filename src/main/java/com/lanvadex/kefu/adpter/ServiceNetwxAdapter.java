/*
 * Backs a list of customer-service outlets, where each row shows the outlet's name, phone brand
 * name, address and phone number, with buttons to dial, share and open a map. Dialing registers a
 * call-state listener, records a start time and places the call. When the call goes off-hook and
 * back to idle, the listener records an end time, unregisters and posts the number, both times and
 * the app token as JSON from a background thread. Sharing builds a text message from the outlet's
 * name, address and number, hands it to ShareEvent and records the share through AppsJumpUtil. The
 * fields phoneno, startTime, endTime and flag carry one call's data from the click, through the
 * listener, to the upload.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.CSNetInfo;
import com.lanvadex.kefu.bean.EntityImage;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.AppsJumpUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.ShareEvent;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ServiceNetwxAdapter<T> extends BaseAdapter {
    
    private boolean mBusy = false;
    /**
     * Overwritten by each getView call, so it describes only the row currently being bound.
     */
    private CSNetInfo mServiceNetInfo = null;
    /**
     * Number of the most recent dial click, read by postServiceNetDate when the upload thread
     * runs.
     */
    private String phoneno = null;
    private String startTime;
    private String endTime = "";
    private ToolsUtil toolsUtil;
    private String cityString;
    /**
     * Set on off-hook and cleared when the following idle state triggers the report.
     */
    Boolean flag = false;
    private String resCode;
    private String NetName;
    private String NetNum;
    private TextView net_distance;
    private Bitmap imgBitmap;
    private List<Bitmap> listBitmap;
    
    //存放客服服务网点信息集合
    private ArrayList<CSNetInfo> mList = new ArrayList<CSNetInfo>();
    
    //存放从网上下载的图片
    private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private MyImageLoader mImageLoader;
    /**
     * Only one call-state listener is kept: each dial click unregisters the previous one before
     * registering a new one.
     */
    private PhoneStateListener mPhoneStateListener;

    /**
     * Keeps the caller's list itself rather than a copy, so addNewsItem and outside changes act on
     * the same rows.
     */
    public ServiceNetwxAdapter(Context context, ArrayList<CSNetInfo> list,String cityString) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
        mImageLoader = new MyImageLoader(context);
        toolsUtil = ToolsUtil.getInstance();
        this.cityString = cityString;
    }

    public void setFlagBusy(boolean busy) {
        mBusy = busy;
    }
    
    public MyImageLoader getImageLoader() {
        return mImageLoader;
    }

    public HashMap<String, EntityImage> getmImageMap() {
        return mImageMap;
    }
    
    public void setImageList(List<Bitmap> listBitmap){
    	this.listBitmap= listBitmap;
    }

    public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
        this.mImageMap = mImageMap;
    }

    public ArrayList<CSNetInfo> getmList() {
        return mList;
    }

    public void setmList(ArrayList<CSNetInfo> mList) {
        this.mList = mList;
    }

    /**
     * Returns 0 when no list is set, so an adapter built with a null list shows no rows instead of
     * failing.
     */
    public int getCount() {
        int mlistSize = 0;
        try {
            if (mList != null) {
                mlistSize = mList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mlistSize;
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the ViewCache stored in a recycled row's tag and rebinds all text. It creates three
     * click listeners for this position and attaches them on every bind, so a recycled row never
     * keeps a previous row's handlers.
     */
    public View getView(int position, View contentView, ViewGroup parentViewGroup) {
        ViewCache viewCache;

        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.servicenet_wx_lvitem, null);
            viewCache = new ViewCache();
            viewCache.servernet_img = (ImageView) contentView.findViewById(R.id.servernet_img);
            viewCache.yyt_name = (TextView) contentView.findViewById(R.id.yyt_name);
            viewCache.yyt_address = (TextView) contentView.findViewById(R.id.yyt_address);
            viewCache.yyt_phone = (TextView) contentView.findViewById(R.id.yyt_phone);
            viewCache.yyt_img_phone = (ImageView) contentView.findViewById(R.id.yyt_img_phone);
            viewCache.yyt_img_map = (ImageView) contentView.findViewById(R.id.yyt_img_map);
            viewCache.yyt_img_share = (ImageView) contentView.findViewById(R.id.yyt_img_share);
            viewCache.yyt_pp_name = (TextView) contentView.findViewById(R.id.yyt_pp_name);
            viewCache.imageSearch_Map =(ImageView) contentView.findViewById(R.id.img_search_map);
			viewCache.net_distance= (TextView) contentView.findViewById(R.id.net_distance);
            contentView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) contentView.getTag();
        }
		//通过构造方法传递每个条目的position
		MyPhoneCallListener mpcListener = new MyPhoneCallListener(position);
		MyLocationListener mlListener = new MyLocationListener(position);	
		MyContactListener mcListener = new MyContactListener(position);
		mServiceNetInfo = mList.get(position);
		
		//设置分享按钮监听事件
		viewCache.yyt_img_share.setOnClickListener(mcListener);
		mServiceNetInfo.getNetDistance();
		
        //加载网点名称
        String netName = mServiceNetInfo.getNetName();
        viewCache.yyt_name.setText(netName);
        
        //加载手机品牌
        viewCache.yyt_pp_name.setText(mServiceNetInfo.getPhoneBrandName());
        
        //加载地址
        String netAddress = mServiceNetInfo.getNetAddress();
        viewCache.yyt_address.setText(netAddress);
        
        // Expects getNetNum to be non-null, because the value is converted and trimmed before any
        // check runs.
        String num = mServiceNetInfo.getNetNum().toString().trim();
        // A number is offered for dialing only if it is not the strings "null", "1" or "暂无数据".
        // Otherwise the row shows "暂无数据", drops the dial listener so a recycled row cannot dial an
        // old number, and shows the disabled dial icon.
        if (num != null && !num.equals("null") && !num.equals("1") && num != "" && !"暂无数据".equals(num)) {
            viewCache.yyt_phone.setText(mServiceNetInfo.getNetNum());
            viewCache.yyt_img_phone.setOnClickListener(mpcListener);
            viewCache.yyt_img_phone.setImageResource(R.drawable.button_dh_detail);
        } else {
            viewCache.yyt_phone.setText("暂无数据");
            viewCache.yyt_img_phone.setOnClickListener(null);
            viewCache.yyt_img_phone.setImageResource(R.drawable.button_not_dial);
        }
        
		// Attached on every bind, like the share listener, so each row's map button always refers
		// to its own position.
		viewCache.yyt_img_map.setOnClickListener(mlListener);
		
        return contentView;
    }
    
    /**
     * 加载 ListView 新闻项
     */
    public void addNewsItem(com.lanvadex.kefu.bean.CSNetInfo mServiceNetInfo) {
        // Appends to the list shared with the caller. The list view shows the new row only after
        // notifyDataSetChanged is called.
        mList.add(mServiceNetInfo);
    }
    
    /**
     * Holds a row's child views, looked up once at inflation and stored as the row's tag so
     * recycled rows skip findViewById.
     */
    static class ViewCache {
        ImageView servernet_img;
        TextView yyt_name;
        TextView yyt_address;
        TextView yyt_phone;
        ImageView yyt_img_phone;
        ImageView yyt_img_map;
        ImageView yyt_img_share;
        ImageView imageSearch_Map;
        TextView yyt_pp_name;
        TextView net_distance;
    }
    
    /**
     * @Description:拨打电话监听类
     */
	class MyPhoneCallListener implements View.OnClickListener {
       
		/**
		 * Row index captured at bind time. onClick reads the number from mList at that index when
		 * tapped.
		 */
		int position;
        
        public MyPhoneCallListener(int p) {
            this.position = p;
        }
        
        /**
         * The trimmed number is rejected with a toast when it is blank, "1" or "暂无数据"; any other
         * value is dialed.
         */
        public void onClick(View v) {
            String phoneNo = mList.get(position).getNetNum().toString().trim();
            ULog.d("wxdebug", "phoneNo-->"+ phoneNo);
            if (phoneNo == null || "".equals(phoneNo.trim()) || phoneNo.equals("1") || phoneNo.equals("暂无数据")) {
                Toast.makeText(mContext, "没有电话号码", Toast.LENGTH_SHORT).show();
                
            } else {
            	TelephonyManager telManager =(TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String number =phoneNo;
				// Stored for the upload before the listener is registered, so the report carries
				// the number dialed by this click.
				phoneno = phoneNo;
				
				/* 添加对电话状态的监听 */
				if (mPhoneStateListener != null) {
					// Unregisters the listener from an earlier click so that only one call is
					// tracked at a time.
					telManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
				}
				mPhoneStateListener = new MyPhoneStateListener();
				telManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				Date now = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The start time is taken when the dial request is made, not when the call
				// connects, in the form yyyy-MM-dd HH:mm:ss.
				startTime = dateFormat.format(now);
				/*拨出电话号码*/
				ToolsUtil.CallPhoneCALL(mContext,number);
            }			       
        }
       
    }
	/**
	 * @Description :地图监听类
	 *  内部类
	 */
	class MyLocationListener implements View.OnClickListener {
        
        int position;
        
        public MyLocationListener(int p) {
            this.position = p;
        }

        /**
         * The map button only shows a short toast saying the map feature is unavailable for now.
         */
        public void onClick(View v) {
           ToolsUtil.ShowToast_short(mContext, "地图功能暂时无法使用");
        }
       
    }
	/**
	 * 拨打电话状态监听内部类
	 */
private class MyPhoneStateListener extends PhoneStateListener{
		
		String phoneNumber;

		@Override
		public void onCallStateChanged(int state, String outcomingNumber) {
			// Off-hook sets flag. The next idle with flag set clears flag, stops listening,
			// records the end time and starts the upload. Ringing and other states change nothing.
			switch(state)
			{
				case TelephonyManager.CALL_STATE_IDLE:
					
						if(flag){
							// Cleared and unregistered before the upload starts, so later idle
							// events send no second report for this call.
							flag = false;
							((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
									.listen(this, PhoneStateListener.LISTEN_NONE);
							Date _now = new Date();
							SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							endTime = _dateFormat.format(_now);
							startThread("http://app.hotline.example:8004/clientuni/services/ClientAction/PostHotlineService");
						}
						
					break;
					
				case TelephonyManager.CALL_STATE_OFFHOOK:
					
					try{
					    flag = true;
						}catch(Exception e){
							e.printStackTrace();
						}
					
				    break;

				default:
						break;
			}
									
			super.onCallStateChanged(state, outcomingNumber);
		}
			
		} 
	
	/**
	 * Moves the HTTP post off the thread that delivers call-state callbacks, which is the thread
	 * that created the listener in the click handler.
	 */
	public void startThread(final String url) {
		Thread thread = new ThreadEx() {
			@Override
			public void run() {
				super.run();
				postServiceNetDate(url);
			}

		};
		thread.start();
	}
	
	/**
	 * 向服务端上报客服、服务网点的电话拨打时间
	 * @param _url
	 */
	private void postServiceNetDate(String _url) {
		// phoneno, startTime and endTime are read when this thread runs, so a dial click made
		// before the body is built changes what is sent.
		String token = ((MyApp) mContext.getApplicationContext()).getToken();
		try {			
			HttpParams parms = new BasicHttpParams();			
			parms.setParameter("charset", "UTF-8");
			HttpConnectionParams.setConnectionTimeout(parms, 8 * 1000);
			HttpConnectionParams.setSoTimeout(parms, 8 * 1000);
			// 创建默认的HttpClient实例.
			HttpClient httpclient = new DefaultHttpClient();
			// 创建一个httppost.
			String uri = _url;
			HttpPost httppost = new HttpPost(uri);
			JSONObject obj = new JSONObject();
			obj.put("appId", SurfingConstant.APPID_SNET);
			// Same body as the VIP hall report, apart from the fixed type value, which is "6"
			// here.
			obj.put("type", "6");
			obj.put("hotlineNbr",phoneno);
			obj.put("startTime",startTime);
			obj.put("endTime", endTime);
			obj.put("token", token);
			httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
				     // 发送请求
			HttpResponse response = httpclient.execute(httppost);
															
			//取得HTTP response
			if (response.getStatusLine().getStatusCode() == 200) {//连接成功
				 // Only a 200 response body is parsed. Network errors, bad JSON or a missing
				 // resCode are caught and only printed, and a failed report is not retried.
				 String rev = EntityUtils.toString(response.getEntity());
				 JSONObject j = new JSONObject(rev);
				 resCode = j.getString("resCode");
				if (resCode.equals("200")) {
				} 
			 }

		} catch (Exception e) {
			e.printStackTrace();
		} 

	}
	/**
	 * Reads the name, address and number from mList at click time, so the message reflects what
	 * the row's index holds when tapped.
	 */
	class MyContactListener implements View.OnClickListener {
        
        int position;
        
        public MyContactListener(int p) {
            this.position = p;
        }

        public void onClick(View v) {
            // Each value is passed to share as is; Java string concatenation turns any null among
            // them into the text "null" in the message.
            String mName =  mList.get(position).getNetName();
            String mAddress =  mList.get(position).getNetAddress();
            String mNum =  mList.get(position).getNetNum();
            share(mName, mAddress, mNum);
        }
       
    } 
	/**
	 * 客服展示  和服务网点展示页面  共享模块方法
	 */
	public void share(String mName, String vipAddress, String mphoneno ){
		
		/***************分享功能 功能实现*********************/
        String mSName="我在天翼客服客户端的“服务网点”中找到"+mName+",地址："+vipAddress+",联系电话："+mphoneno+"。"
        		+ "查找更多电信营业厅，请下载安装【天翼客服】：http://hotline.example/yaIv63";
        
        // The whole message, ending with the download link, is handed to ShareEvent together with
        // the adapter's context.
        ShareEvent  sEvent = new ShareEvent();
        sEvent.share(mContext,mSName);
        
        /***************分享流程结束*********************/
        
        /************插入数据库记录*********************/
        String mTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
        // The share is recorded with type "3", the outlet address and a timestamp running from
        // year to milliseconds (yyyyMMddHHmmssSSS). It is recorded after the share is started,
        // whether or not the user completes it.
        String shareType= "3";
        AppsJumpUtil.insertStoreroomManage(mContext, "0", shareType, SurfingConstant.APPID_SNET, vipAddress, mTime, "无");
        /***********插入数据库流程结束******************/
	}
}
