/*
 * Binds NearList service points to rows of the servicenet_wx_lvitem layout and wires each row's
 * dial, map and share icons to click listeners that capture the row position. Dialing registers a
 * call-state listener on the telephony service and stamps start and end times in shared fields.
 * Once the call ends, it posts a hotline record from a background thread. Sharing fetches a share
 * URL on a worker thread and passes the result back to mHandlerWX on the thread that created the
 * adapter. Fields such as phoneno, startTime, endTime, flag and the share fields are shared by all
 * rows, so a later tap overwrites the values an earlier one set.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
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
import com.lanvadex.kefu.bean.NearList;
import com.lanvadex.kefu.bean.ShareUrlInfo;
import com.lanvadex.kefu.constant.JumpConstants;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.AppsJumpUtil;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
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

@SuppressWarnings("deprecation")
public class ServerWXAdapter<mList> extends BaseAdapter
{
	private boolean mBusy = false;
	private String url_SHARE = "";
	private Bitmap imgBitmap;
	private String mName, mAddress, mNum, resCode;
    private ShareUrlInfo shareurlinfo;
	/***************************************************/
	private LayoutInflater mInflater = null;
	private MyImageLoader mImageLoader;
	private NearList mNearList = null;
	private List<NearList> mList = new ArrayList<NearList>();
	private List<Bitmap> listBitmap;
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
	private Context mContext = null;
	private String phoneno = null;	
	private TextView net_distance;
	/*****************开始接通时间**********************/
	private String startTime;
	private String endTime = "";
	Boolean flag = false;
	private String NetName;
	private String NetNum;
	private ToolsUtil toolsUtil;
	private String cityString;
	/**
	 * Created without a Looper argument, so it is tied to the Looper of the thread that builds the
	 * adapter and runs handleMessage there; only message 600 is acted on.
	 */
	private Handler mHandlerWX = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			// Sent by MyContactListener's worker only after shareurlinfo was assigned with resCode
			// "200", so the getShareUrl read here sees that object.
			case 600:
				url_SHARE = shareurlinfo.getShareUrl();
				String msgString = mAddress + " " + mNum;
				
				ULog.d("trace", "用户的邀请码为：" + GlobalVar.inviteCode);
				
				// The invite code is appended to the text only when one is set.
				if (!TextUtils.isEmpty(GlobalVar.inviteCode)) {
					msgString = mAddress + " " + mNum + "  邀请码：" + GlobalVar.inviteCode;
				}
				
				ToolsUtil.ShowToast_short(mContext, "分享功能暂时无法使用");
				break;
			
			default:
				break;
			}
		}
		
	};
	
	/**
	 * The list is kept by reference, not copied, so changes made by the caller show up on the next
	 * bind.
	 */
	public ServerWXAdapter(Context context, List<NearList> list, String cityString)
	{
		mInflater= LayoutInflater.from(context);
		mContext = context;
		mList = list;
		mImageLoader = new MyImageLoader(context);
		toolsUtil = ToolsUtil.getInstance();
		this.cityString = cityString;
	}
	
	public void  setFlagBusy(boolean flagBusy)
	{
		mBusy = flagBusy;
	}
		
	public MyImageLoader getImageLoader()
	{
		return mImageLoader;
	}
	
	public HashMap<String, EntityImage> getmImageMap()
	{
		return mImageMap;
	}
	
	public void setImageList(List<Bitmap> listBitmap)
	{
		this.listBitmap = listBitmap;
	}

	public void setmImageMap(HashMap<String, EntityImage> mImageMap)
	{
		this.mImageMap = mImageMap;
	}

	public List<NearList> getmList()
	{
		return mList;
	}

	public void setmList(List<NearList> mList)
	{
		this.mList = mList;
	}

	/**
	 * A null list gives zero rows; any exception while reading the size is printed and also yields
	 * zero.
	 */
	public int getCount() 
	{
		int mlistSize = 0;
		try{
			if(null != mList){
				mlistSize = mList.size();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlistSize;
	}
	
	public Object getItem(int arg0) 
	{
		return mList.get(arg0);
	}
	
	public long getItemId(int arg0)
	{
		return arg0;
	}
	
	public View getView(int position, View contentView, ViewGroup parentViewGroup)
	{
		ViewCache viewCache = null; 
		// Only a new row is inflated and its children looked up; a recycled row takes its
		// ViewCache from the tag.
		if(contentView == null)
		{
			contentView = mInflater.inflate(R.layout.servicenet_wx_lvitem, null);
			viewCache = new ViewCache();
			viewCache.servernet_img = (ImageView)contentView.findViewById(R.id.servernet_img);
			viewCache.yyt_name = (TextView)contentView.findViewById(R.id.yyt_name); 
			viewCache.yyt_address = (TextView)contentView.findViewById(R.id.yyt_address);
			viewCache.yyt_phone = (TextView)contentView.findViewById(R.id.yyt_phone);
			viewCache.yyt_img_phone = (ImageView) contentView.findViewById(R.id.yyt_img_phone);
			viewCache.yyt_img_map = (ImageView) contentView.findViewById(R.id.yyt_img_map);
			viewCache.yyt_img_share = (ImageView) contentView.findViewById(R.id.yyt_img_share);
			viewCache.yyt_pp_name = (TextView)contentView.findViewById(R.id.yyt_pp_name); 
			viewCache.imageSearch_Map = (ImageView)contentView.findViewById(R.id.img_search_map);
			viewCache.net_distance = (TextView) contentView.findViewById(R.id.net_distance);
			contentView.setTag(viewCache);
		}
		else
		{
			viewCache = (ViewCache) contentView.getTag();
		}
		
		// New listeners are made on every bind because a recycled row may now show a different
		// position; each captures the position, not the item.
		MyPhoneCallListener mpcListener = new MyPhoneCallListener(position);
		MyLocationListener mlListener = new MyLocationListener(position);
		MyContactListener mcListener = new MyContactListener(position);
		
		// mNearList is a shared field, overwritten with the item of whichever row was bound last.
		mNearList = mList.get(position);
		
		viewCache.yyt_img_share.setOnClickListener(mcListener);
		
		String distanceString = mNearList.getDistance();
		
		String netName = mNearList.getYyt_name();
	
		viewCache.yyt_name.setText(netName);
		viewCache.yyt_pp_name.setText(mNearList.getBrandname());
		
		String netAddress = mNearList.getYyt_address();
		
		viewCache.yyt_address.setText(netAddress);
		String num = mNearList.getYyt_tel().toString().trim();
		
		// The values "null", "1", empty and "暂无数据" count as no phone. The row then shows "暂无数据"
		// and the dial icon gets the disabled image. Its listener is also cleared so a recycled
		// row keeps no earlier listener.
		if(num == null || num.equals("null") || num.equals("1") ||  num.equals("")||"暂无数据".equals(num))
		{
			viewCache.yyt_phone.setText("暂无数据");
			viewCache.yyt_img_phone.setOnClickListener(null);
			viewCache.yyt_img_phone.setImageResource(R.drawable.button_not_dial);
			
		}
		else
		{	
			viewCache.yyt_phone.setText(mNearList.getYyt_tel());
			viewCache.yyt_img_phone.setOnClickListener(mpcListener);
			viewCache.yyt_img_phone.setImageResource(R.drawable.button_dh_detail);
		}	
		
		viewCache.yyt_img_map.setOnClickListener(mlListener);	
		return contentView;
	}	
	/**
	 * 添加新闻项目
	 * 
	 * @param mServiceNetInfo
	 */
	public void addNewsItem(CSNetInfo mServiceNetInfo) {
		mList.add(mNearList);
	}
	
	
	static class ViewCache
	{
		TextView yyt_name;
		TextView yyt_pp_name;
		TextView net_distance;
		TextView yyt_address;
		TextView yyt_phone;
		ImageView yyt_img_share;
		ImageView yyt_img_map;
		ImageView yyt_img_phone;
		ImageView servernet_img;
		ImageView imageSearch_Map;
	}
	
	class MyPhoneCallListener implements View.OnClickListener	
	{
		int position;
		public MyPhoneCallListener(int p)
		{
			position = p;
		}
		public void onClick(View v) 
		{		
			String phoneNo = mList.get(position).getYyt_tel().toString().trim();
			ULog.d("trace", "phoneNo-->" + phoneNo);
			// Uses the same rule as getView: blank, "1" and "暂无数据" mean no number. A valid number
			// is saved to phoneno for the later post, a fresh call-state listener is registered,
			// and startTime is stamped before the call is placed.
			if( (phoneNo != null)&&(!"".equals(phoneNo.trim()))&&(!phoneNo.equals("1"))&&(!phoneNo.equals("暂无数据")))
			{
				phoneno = phoneNo;
				final TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				telManager.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);//启动自定义的监听类(注册监听器)	
				Date now = new Date();  
				SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");				
				startTime = dateFormat.format(now); 				
				ToolsUtil.CallPhoneCALL(mContext, phoneNo);
				
			}else{
				Toast.makeText(mContext, "没有电话号码", Toast.LENGTH_SHORT).show();
			}
			// The visit is logged with type "8" whether or not a call was placed.
			new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "8",	mList.get(position).getId() + "", "" + phoneNo);
		}	
	}
	
	/**
	 * 拓展PhoneStateListener
	 *
	 */
	private class MyPhoneStateListener extends PhoneStateListener
	{
		
		String phoneNumber; 
				
		@Override
		public void onCallStateChanged(int state, String outcomingNumber) 
		{
			switch (state) 
			{
				// IDLE is acted on only after an OFFHOOK has set flag, so an IDLE reported before
				// the call goes off-hook does not post. The listener then unregisters itself,
				// stamps endTime and starts the hotline post.
				case TelephonyManager.CALL_STATE_IDLE://0
					if (flag){
						flag = false;
						((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
						Date _now = new Date();  
						SimpleDateFormat _dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");							
						endTime = _dateFormat.format(_now);				 	   												
						startThread("http://hotline.example:8004/clientuni/services/ClientAction/PostHotlineService");					 
	    			}
					break;
				case TelephonyManager.CALL_STATE_RINGING://1			
					break;
				// OFFHOOK marks the call as started; because flag is an adapter field, any
				// registered listener may finish it on the next IDLE.
				case TelephonyManager.CALL_STATE_OFFHOOK://2
					try 
					{	
						flag = true; 
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
			super.onCallStateChanged(state, outcomingNumber);
		}
	}
	
	/**
	 * Runs postServiceNetDate on a ThreadEx so the blocking HTTP call stays off the calling
	 * thread.
	 */
	public void startThread(final String url) 
	{	
		ThreadEx th = new ThreadEx()
		{
			@Override
			public void run()
			{
				super.run();
				postServiceNetDate(url);
			}
		};
		th.start();
	}
		
	private void postServiceNetDate(String _url){		
						
		// The token comes from the application object; phoneno, startTime and endTime are the
		// shared values left by the last dial and hang-up.
		String token = ((MyApp) mContext.getApplicationContext()).getToken();
		try
		{	
			HttpParams parms = new BasicHttpParams();
			parms.setParameter ("charset", "UTF-8");	
			HttpConnectionParams.setConnectionTimeout(parms, 8000);// 连接超时  
			HttpConnectionParams.setSoTimeout(parms, 8000); 
			HttpClient httpclient = new DefaultHttpClient();
			String uri=_url;
			HttpPost httppost = new HttpPost(uri);
			// The body is a JSON object with appId, type "6", the dialled number, the two time
			// stamps and the token, sent as UTF-8.
			JSONObject obj=new JSONObject();			
			obj.put("appId", SurfingConstant.APPID_SNET);	
			obj.put("type", "6");
			obj.put("hotlineNbr", phoneno);
			obj.put("startTime", startTime);
			obj.put("endTime", endTime);
			obj.put("token", token);			
			httppost.setEntity(new StringEntity(obj.toString(),"UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			// Only an HTTP 200 body is parsed and its resCode stored in the field; any failure,
			// including a missing resCode key, is printed and dropped.
			if(response.getStatusLine().getStatusCode()==200){
				String rev= EntityUtils.toString(response.getEntity());
				JSONObject jsonobj = new JSONObject(rev);
				resCode = jsonobj.getString("resCode");
				if(resCode.equals("200")){
				}
			}	
			} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
		
	class MyContactListener implements View.OnClickListener{
		int position;		
		public MyContactListener(int p){
			position = p;
		}
		public void onClick(View v) 
		{			
			// The row data and the JumpConstants share fields are set on the click thread before
			// the worker starts, so they are in place when the handler runs.
			final String mId = mList.get(position).getId();
			mName = mList.get(position).getYyt_name();
			mAddress = mList.get(position).getYyt_address();
			mNum = mList.get(position).getYyt_tel();			
			JumpConstants.isJump_true = true;	
			JumpConstants.APPID_SHARE = SurfingConstant.APPID_SNET;
			JumpConstants.mType_Share = "9";
			JumpConstants.mThirdId_Share = mId + "";
			JumpConstants.shareType = "";
			JumpConstants.shareObjId = mId; 
			JumpConstants.shareObjName = mName;
		
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {			
						String url = SurfingConstant.WapShareUrl(5,mId);
						String result =  GetPostRequestAutoRefreshUtil.HttpGetRequest(url,mContext);
					    // A reply wrapped as a JSON array is unwrapped to its inner text, so
					    // "[{...}]" becomes "{...}" and parses as one object.
					    if(!TextUtils.isEmpty(result)&&result.startsWith("[")&&
					    		result.endsWith("]")){
					    	result=result.substring(1,result.lastIndexOf("]"));
					    }  	  	       
					    shareurlinfo=new JSONUtil<ShareUrlInfo>().JsonStrToObject(result,ShareUrlInfo.class);	
					    // Only a parsed reply with resCode "200" triggers message 600; any other
					    // outcome shows nothing.
					    if(shareurlinfo!=null&&"200".equals(shareurlinfo.getResCode())){
					    	mHandlerWX.sendEmptyMessage(600);
					    }
				
					} catch (Exception e) {
				    	e.printStackTrace();
				    }
				
					
				}
			}).start();
		}			
	}
	
	/**
	*触发分享
	*/	
	public void share(String mName, String vipAddress, String mphoneno){
		
		// Builds the shared text from the name, address and phone passed in, not from the
		// adapter's fields.
		String mSName = "我在天翼客服客户端的“服务网点”中找到"+mName+",地址："+vipAddress+",联系电话："+mphoneno+"。查找更多电信营业厅，请下载安装【天翼客服】：http://share.example/yaIv63";
		ShareEvent sEvent = new ShareEvent();
		sEvent.share(mContext, mSName);
		
		// The stamp pattern yyyyMMddHHmmssSSS yields 17 digits down to milliseconds. The record is
		// stored with share type "3", the snet app id and the address.
		String mTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
		String shareType = "3";//分享类别
		AppsJumpUtil.insertStoreroomManage(mContext, "0", shareType, SurfingConstant.APPID_SNET, vipAddress, mTime, "无");	
		
	}
	
	class MyLocationListener implements View.OnClickListener 
	{	
		int position;			
		public MyLocationListener(int p){
			position = p;
		}
				
		/**
		 * Only shows a toast, then logs the visit with type "6" and the point's name.
		 */
		public void onClick(View v) 
		{						
			ToolsUtil.ShowToast_short(mContext, "地图功能暂时无法使用");
			
			new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "6",	mList.get(position).getId() + "", mList.get(position).getYyt_name());
		}			
	}
}
