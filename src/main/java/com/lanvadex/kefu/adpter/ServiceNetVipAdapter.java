/*
 * Backs a list of VIP service halls, where each row shows the hall's name, an image loaded from
 * the network, a level label, an opening-state label with hours, and a phone number with a dial
 * button. Tapping the dial button registers a call-state listener, records a start time and places
 * the call. When that listener sees the call go off-hook and then return to idle, it records an
 * end time, unregisters itself and starts a background thread. That thread posts the number, both
 * times and the app token as JSON to a reporting service. The click listener, the call-state
 * listener and the upload thread pass data only through the adapter fields phoneno, startTime,
 * endTime and flag, so the report holds whatever those fields contain when the upload runs.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Color;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.EntityImage;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.VIPHallDataInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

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

public class ServiceNetVipAdapter<T> extends BaseAdapter {
    
    private static final String TAG ="ServiceNetVipAdapter";
    
    private boolean mBusy = false;
    /**
     * Overwritten by each getView call, so it describes only the row currently being bound.
     */
    private VIPHallDataInfo vipHallInfo = null;
    /**
     * Number of the most recent dial click, written by MyListener and read by postServiceNetDate.
     */
    private String phoneno = null;
    private String startTime;
    /**
     * Filled when a tracked call returns to idle; it stays empty until then.
     */
    private String endTime = "";
    private String resCode;
    /**
     * True from off-hook until the next idle state. An idle reported before any off-hook, such as
     * the one a new listener can receive on registration, is ignored.
     */
    Boolean flag = false;
    /**
     * Only one call-state listener is kept: a new dial click unregisters the previous one before
     * registering its own.
     */
    private MyPhoneStateListener mPhoneListener = null;
    
    //存放VIP营业厅信息集合
    private ArrayList<VIPHallDataInfo> mList = new ArrayList<VIPHallDataInfo>();
    
    //存放从网上下载的图片
    private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private MyImageLoader mImageLoader;

    /**
     * Keeps the caller's list itself rather than a copy, so addNewsItem and outside changes act on
     * the same rows.
     */
    public ServiceNetVipAdapter(Context context, ArrayList<VIPHallDataInfo> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
        mImageLoader = new MyImageLoader(context);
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

    public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
        this.mImageMap = mImageMap;
    }

    public ArrayList<VIPHallDataInfo> getmList() {
        return mList;
    }

    public void setmList(ArrayList<VIPHallDataInfo> mList) {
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
     * Reuses the ViewCacheVip stored in a recycled row's tag and rebinds every field, because a
     * recycled row still shows the previous item's values. A new click listener bound to this
     * position is created on every call.
     */
    public View getView(int position, View contentView, ViewGroup parentViewGroup) {
        ViewCacheVip viewCache;
        MyListener mListener = new MyListener(position);

        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.servicenet_vip_lvitem, null);
            viewCache = new ViewCacheVip();
            viewCache.yyt_name = (TextView) contentView.findViewById(R.id.yyt_name);
            viewCache.yyt_phone = (TextView) contentView.findViewById(R.id.yyt_phone);
            viewCache.yyt_vip_img = (ImageView) contentView.findViewById(R.id.yyt_vip_img);
            viewCache.yyt_img_phone = (ImageView) contentView.findViewById(R.id.yyt_img_phone);
            viewCache.viptype = (TextView) contentView.findViewById(R.id.viptype);
            viewCache.vip_start_end = (TextView) contentView.findViewById(R.id.vip_start_end);
            viewCache.viplevel = (TextView) contentView.findViewById(R.id.viplevel);
            //调用旋转动画的代码
            Animation anim = new RotateAnimation(45f, 45f,mContext.getResources().getDimension(R.dimen.width_23_80),0f);//起始角，结束角，以及旋转点
	        // Start and end angles are both 45, so the level label is drawn tilted by 45 degrees
	        // about the pivot at (width_23_80, 0) rather than turning. Repeating without end keeps
	        // the tilt in place.
	        anim.setRepeatCount(Animation.INFINITE);
	        viewCache.viplevel.startAnimation(anim);
	       
            contentView.setTag(viewCache);
        } else {
            viewCache = (ViewCacheVip) contentView.getTag();
           //调用旋转动画的代码
            Animation anim = new RotateAnimation(45f, 45f,mContext.getResources().getDimension(R.dimen.width_23_80),0f);//起始角，结束角，以及旋转点
	       	anim.setRepeatCount(Animation.INFINITE);
	        // Recycled rows start the animation again, so the label keeps its tilt after
	        // rebinding.
	        viewCache.viplevel.startAnimation(anim);
        }
       
        vipHallInfo = mList.get(position);
      // Set again further down, once the number has been checked for being dialable.
      viewCache.yyt_phone.setText(vipHallInfo.getLinkNum());
        //加载服务网点列表图片
        String imageUrl = vipHallInfo.getVipImageUrl();
        // The server sends a relative path, so a non-empty path gets the content host prefixed. An
        // empty or null path is passed to the loader unchanged.
        if (!TextUtils.isEmpty(imageUrl))
            imageUrl = "http://content.hotline.example:8005" + imageUrl;
        if (!mBusy) {
            mImageLoader.DisplayImage(imageUrl, viewCache.yyt_vip_img, false,true);
        } else {
            mImageLoader.DisplayImage(imageUrl, viewCache.yyt_vip_img, false,true);
        }
        
        String netName = vipHallInfo.getVipName();
        viewCache.yyt_name.setText(netName);
        
        // Levels 1 to 5 map to the label at index n-1. For example, level 3 gives index 2, "三级". A
        // level of 0, a negative one or one above 5 hides the label.
        String [] level = {"一级","二级","三级","四级","五级"};
        int n =vipHallInfo.getViplevel();
        // 0 is View.VISIBLE. The label is made visible first because a recycled row may have
        // hidden it.
        viewCache.viplevel.setVisibility(0);
        if(n>0 && n <=level.length){
        	viewCache.viplevel.setText(level[n-1]);
       }else{
    	   viewCache.viplevel.setVisibility(View.GONE);
       }
        
        //营业厅状态
        viewCache.viptype.setVisibility(0);
        viewCache.vip_start_end.setVisibility(0);
        // Type 2 shows a grey suspended label with start-end hours two lines down, and type 3
        // shows a red closed label with no hours. Any other type hides both views but keeps their
        // space, since it uses INVISIBLE rather than GONE.
        switch (vipHallInfo.getViptype()) {
        case 2:
        	viewCache.viptype.setText("暂停营业\n");
        	viewCache.viptype.setTextColor(Color.rgb(128, 128, 128));
        	viewCache.vip_start_end.setText("\n\n"+vipHallInfo.getStart()+"-"+vipHallInfo.getEnd());
        	break;
        case 3:
        	viewCache.viptype.setText("停止营业");
        	viewCache.viptype.setTextColor(Color.rgb(255, 0, 0));
        	viewCache.vip_start_end.setText("");
        	break;
        default:
        	 viewCache.viptype.setVisibility(View.INVISIBLE);
        	 viewCache.vip_start_end.setVisibility(View.INVISIBLE);
        	break;
        }

		  String num = vipHallInfo.getLinkNum();
	        // A number is offered for dialing only if it is non-null and not the strings "null",
	        // "1" or "暂无数据". Otherwise the row shows "暂无数据", drops the click listener so a
	        // recycled row cannot dial an old number, and shows the disabled dial icon.
	        if (num != null&& !num.equals("null") && !num.equals("1") && num != "" && !"暂无数据".equals(num)) {
	            viewCache.yyt_phone.setText(vipHallInfo.getLinkNum());
	            viewCache.yyt_img_phone.setOnClickListener(mListener);
	            viewCache.yyt_img_phone.setImageResource(R.drawable.button_dh_detail);
	        } else {
	            viewCache.yyt_phone.setText("暂无数据");
	            viewCache.yyt_img_phone.setOnClickListener(null);
	            viewCache.yyt_img_phone.setImageResource(R.drawable.button_not_dial);
	        }

        return contentView;
    }
    
    /**
     * 加载 ListView 新闻项
     */
    public void addNewsItem(com.lanvadex.kefu.bean.VIPHallDataInfo vipHallInfo) {
        // Appends to the list shared with the caller. The list view shows the new row only after
        // notifyDataSetChanged is called.
        mList.add(vipHallInfo);
    }
    
    /**
     * Holds a row's child views, looked up once at inflation and stored as the row's tag so
     * recycled rows skip findViewById.
     */
    static class ViewCacheVip {
        TextView yyt_name;
        TextView yyt_phone;
        ImageView yyt_vip_img;
        ImageView yyt_img_phone;
        TextView viptype;
        TextView vip_start_end;
        TextView viplevel;
    }
    
	/**
	 * Captures the row position at bind time and reads the number from mList on click, so it dials
	 * whatever that index holds when tapped.
	 */
	class MyListener implements View.OnClickListener {
        
        int position;
        
        public MyListener(int p) {
            this.position = p;
        }

        @Override
        public void onClick(View v) {
            String phoneNo = mList.get(position).getLinkNum();
            ULog.d(TAG, phoneNo);
            // A null or blank number shows a toast instead of dialing.
            if (phoneNo == null || "".equals(phoneNo.trim()) || phoneNo=="1") {
                Toast.makeText(mContext, "没有电话号码", Toast.LENGTH_SHORT).show();
            } else {
            	TelephonyManager telManager =(TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String number =phoneNo;
				
				/* 添加对电话状态的监听 */
				if (mPhoneListener != null) {
					telManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
				}
				// Cleared before the new listener is registered, so no state it receives before
				// the call goes off-hook can trigger a report.
				flag = false;
				phoneno = number;
				mPhoneListener = new MyPhoneStateListener();
				telManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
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
	 * 继承PhoneStateListerner，重写onCallStateChanged方法
	 */
	private class MyPhoneStateListener extends PhoneStateListener{
		
		String phoneNumber;

		@Override
		public void onCallStateChanged(int state, String outcomingNumber) {
			
			// Off-hook sets flag. The next idle with flag set marks the call as finished: it
			// records the end time, clears flag, stops listening and starts the upload. Ringing
			// and other states change nothing.
			switch(state)
			{
				case TelephonyManager.CALL_STATE_IDLE:	
					
						if(flag){							
							Date _now = new Date();
							SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							endTime = _dateFormat.format(_now);
							flag = false;
							((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
							// The listener has already removed itself, so later idle events send
							// no second report for this call.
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
			// The body is a JSON object with appId, a fixed type of "9", the number, both times
			// and the app token, sent as UTF-8 text.
			obj.put("appId", SurfingConstant.APPID_SNET);
			obj.put("type", "9");
			obj.put("hotlineNbr",phoneno);
			obj.put("startTime",startTime);
			obj.put("endTime", endTime);
			obj.put("token", token);
			httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
			// 发送请求
			HttpResponse response = httpclient.execute(httppost);
			//取得HTTP response
			if (response.getStatusLine().getStatusCode() == 200) {//连接成功
						// Only a 200 response body is parsed. Network errors, bad JSON or a
						// missing resCode are caught and only printed, and a failed report is not
						// retried.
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
}
