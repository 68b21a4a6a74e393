/*
 * Binds a list of service-outlet records to recycled list rows, showing for each a photo, a strip
 * of small icons, name, address, opening days and hours, distance in meters, a level badge and an
 * open or closed status. getView reads one ServiceNetInfo, fills the ViewCache kept in the row's
 * tag, and passes remote images to MyImageLoader in a mode picked by the busy flag set from
 * outside. The nested phone-state listener, startThread and postServiceNetDate share the flag,
 * startTime, endTime and phoneno fields. When the call state returns to idle with the flag set,
 * the listener stamps endTime and a JSON report is posted on a background thread.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.EntityImage;
import com.lanvadex.kefu.bean.HomeIco;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.ServiceNetInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.ToolsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Items come from the list passed in or set later through setmList or addNewsItem. The adapter
 * does not call notifyDataSetChanged itself, so after changing the list the caller must trigger a
 * refresh.
 */
public class ServiceNetLocationAdapter<mList> extends BaseAdapter {
	private boolean mBusy = false;
	private ServiceNetInfo mServiceNetInfo = null;
	private TextView net_distance;
	private ArrayList<ServiceNetInfo> mList = new ArrayList<ServiceNetInfo>();
	private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private Bitmap imgBitmap;
	private List<Bitmap> listBitmap;
	private MyImageLoader mImageLoader;
	/**
	 * Stored by both constructors; the methods shown here do not read them.
	 */
	private Double mLatotude,mLongitude;
	private String NetName;
	private String city;
	private String NetNum;
	/**
	 * Only the value "local" has an effect: it makes the distance label visible in getView.
	 */
	private String tag;
	public ServiceNetLocationAdapter(Context c, ArrayList<ServiceNetInfo> list,
			double latotude, double longitude, String city) {
		mInflater = LayoutInflater.from(c);
		mContext = c;
		mList = list;
		mImageLoader = new MyImageLoader(c);
		mLatotude = latotude;
		mLongitude = longitude;
		this.city=city;
	}
	/**
	 * Same as the first constructor, plus the tag that controls whether the distance label is
	 * shown.
	 */
	public ServiceNetLocationAdapter(Context c, ArrayList<ServiceNetInfo> list,String tag,
			double latotude, double longitude, String city) {
		mInflater = LayoutInflater.from(c);
		mContext = c;
		mList = list;
		this.tag=tag;
		mImageLoader = new MyImageLoader(c);
		mLatotude = latotude;
		mLongitude = longitude;
		this.city=city;
	}

	/**
	 * 设置繁忙状态(滚动条的时候不刷新图片）
	 * 
	 * @param busy
	 */
	public void setFlagBusy(boolean busy) {
		// getView reads this flag for each row it binds, so a change only affects rows bound after
		// it, not rows already on screen.
		this.mBusy = busy;
	}

	/**
	 * 获得内存图片管理表
	 * 
	 * @return
	 */
	public HashMap<String, EntityImage> getmImageMap() {
		return mImageMap;
	}

	/**
	 * 设置图片
	 * 
	 * @param listBitmap
	 */
	public void setImageList(List<Bitmap> listBitmap) {
		this.listBitmap = listBitmap;
	}

	/**
	 * 设置内存图片管理表
	 * 
	 * @param mImageMap
	 */
	public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
		this.mImageMap = mImageMap;
	}

	public MyImageLoader getImageLoader() {
		return mImageLoader;
	}

	public ArrayList<ServiceNetInfo> getmList() {
		return mList;
	}

	public void setmList(ArrayList<ServiceNetInfo> mList) {
		this.mList = mList;
	}

	/**
	 * A null list counts as empty, so the ListView shows no rows instead of failing.
	 */
	public int getCount() {
		int mlistSize = 0;
		if (mList != null) {
			mlistSize = mList.size();
		}

		return mlistSize;
	}

	public Object getItem(int position) {

		// No range check: an out-of-range position throws from ArrayList.get.
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	private String resCode;
	private String startTime;
	private String endTime = "";
	/**
	 * Toggled on each off-hook event by the phone listener and read when the call goes idle; it is
	 * shared across calls, not reset per call.
	 */
	Boolean flag = false; // 电话状态标志
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// The first time a row is created, its child views are looked up once and kept in a
		// ViewCache in the tag. Recycled rows reuse that cache, so every field below must be reset
		// each time the row is bound.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.servicenet_location_lvitem, null);
			viewCache = new ViewCache();
			viewCache.servernet_img = (ImageView) convertView
					.findViewById(R.id.servernet_img);
			viewCache.ll_homeico = (LinearLayout) convertView
					.findViewById(R.id.ll_homeico_location);

			viewCache.yyt_name = (TextView) convertView
					.findViewById(R.id.yyt_name);
			viewCache.yyt_address = (TextView) convertView
					.findViewById(R.id.yyt_address);
			viewCache.yyt_WeekyDay = (TextView) convertView
					.findViewById(R.id.yyt_WeekyDay);
			viewCache.yyt_DataTime = (TextView) convertView
					.findViewById(R.id.yyt_DataTime);

			viewCache.yyt_distance = (TextView) convertView
					.findViewById(R.id.yyt_distance);
			viewCache.yyt_img_map = (ImageView) convertView
					.findViewById(R.id.yyt_img_map);

			viewCache.yyt_type = (TextView) convertView
					.findViewById(R.id.yyt_type);
			viewCache.yyt_start_end = (TextView) convertView
					.findViewById(R.id.yyt_start_end);

			viewCache.yyt_level = (TextView) convertView
					.findViewById(R.id.yyt_level);
			// Start and end angle are both 45, so the label is held at a fixed 45-degree tilt
			// about a pivot of width_23_80 across and 0 down. A repeat count of -1 keeps the
			// animation running indefinitely.
			Animation anim = new RotateAnimation(45, 45, mContext
					.getResources().getDimension(R.dimen.width_23_80), 0);
			anim.setRepeatCount(-1);
			viewCache.yyt_level.startAnimation(anim);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
			Animation anim = new RotateAnimation(45, 45, mContext
					.getResources().getDimension(R.dimen.width_23_80), 0);
			anim.setRepeatCount(-1);
			viewCache = (ViewCache) convertView.getTag();
		}
		
		try {
			// mServiceNetInfo is a shared field rather than a local, so each call overwrites it
			// for the row being bound.
			mServiceNetInfo = mList.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<HomeIco> listHomeico_temp = new ArrayList<HomeIco>();

		listHomeico_temp = mServiceNetInfo.getListHomeico();

		// A recycled row still holds the icons of its previous item, so they are cleared before
		// this item's icons are added.
		viewCache.ll_homeico.removeAllViews();

		for (int j = 0; j < listHomeico_temp.size(); j++) {
			ImageView homeicon = new ImageView(mContext);
			// Each icon is a square of width_5_80 pixels on each side with 5 px of right padding
			// as a gap. A relative URL is prefixed with the image host; an empty URL is passed on
			// as "".
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mContext.getResources()
					.getDimensionPixelSize(R.dimen.width_5_80),
					mContext.getResources().getDimensionPixelSize(
							R.dimen.width_5_80));
			homeicon.setLayoutParams(params);
			String icoUrl = "";
			if (!TextUtils.isEmpty(listHomeico_temp.get(j).getUrl())) {
				icoUrl = "http://img.example:8005"
						+ listHomeico_temp.get(j).getUrl();
			}
			mImageLoader.DisplayImage(icoUrl, homeicon, false, false);
			homeicon.setPadding(0, 0, 5, 0);

			viewCache.ll_homeico.addView(homeicon);

		}

		// The placeholder drawable is set first so a recycled row does not show the previous
		// item's photo while the new image loads.
		viewCache.servernet_img.setImageResource(R.drawable.chinatel_ad);
		String imageUrl = mServiceNetInfo.getNetImageUrl();
		if (!TextUtils.isEmpty(imageUrl)) {
			imageUrl = "http://img.example:8005" + imageUrl;
		}
		// The two calls differ only in the third argument, which is true while the list is marked
		// busy.
		if (!mBusy) {
			mImageLoader
					.DisplayImage(imageUrl, viewCache.servernet_img, false,
							true);
		} else {
			mImageLoader
					.DisplayImage(imageUrl, viewCache.servernet_img, true, true);
		}
		// 查询服务网点地图
		ImageView img = (ImageView) convertView
				.findViewById(R.id.img_search_map);
		// 查看与用户之间的距离
		net_distance = (TextView) convertView.findViewById(R.id.net_distance);
		String netDistance;
		netDistance = mServiceNetInfo.getNetDistance();
		// Without the "local" tag, visibility is not touched here, so it stays whatever the layout
		// or a previous binding left.
		if (!TextUtils.isEmpty(tag) && tag.equals("local")) {
			viewCache.yyt_distance.setVisibility(viewCache.yyt_distance.VISIBLE);
		}
		if (!TextUtils.isEmpty(netDistance)) {
			// The distance is read as kilometers and shown in whole meters by cutting off
			// everything after the decimal point. For example, "1.2345" gives 1234.5, then
			// "1234#5", then "1234米"; "0.5" gives "500.0" and then "500米".
			String tempString = Double.parseDouble(netDistance) * 1000 + "";
			viewCache.yyt_distance.setText(tempString.replace(".", "#")
					.split("#")[0] + "米");
		} else {
			viewCache.yyt_distance.setVisibility(viewCache.yyt_distance.GONE);
		}
		String netName = mServiceNetInfo.getNetName();
		viewCache.yyt_name.setText(netName);
		String netAddress = mServiceNetInfo.getNetAddress();
		viewCache.yyt_address.setText(netAddress);

		String netTime = mServiceNetInfo.getNetTime().toString().trim();// 营业时间
		// The days text is shown only when it is not "null", "1" or empty. Otherwise a placeholder
		// is set and the view is made INVISIBLE, which keeps its space in the row.
		if (!"null".equals(mServiceNetInfo.getNetCricle().toString().trim())
				&& !"1".equals(mServiceNetInfo.getNetCricle().toString())
				&& !"".equals(mServiceNetInfo.getNetCricle().toString())) 
		{
			viewCache.yyt_WeekyDay.setText(""
					+ mServiceNetInfo.getNetCricle().toString().trim());
			viewCache.yyt_WeekyDay.setVisibility(View.VISIBLE);
		} else 
		{
			viewCache.yyt_WeekyDay.setText("暂无信息");
			viewCache.yyt_WeekyDay.setVisibility(View.INVISIBLE);
		}
		netTime = mServiceNetInfo.getNetTime().toString().trim();
		// Same rule for the opening hours: the values "null", "1" and "" hide the label.
		if (!"null".equals(mServiceNetInfo.getNetTime().toString())
				&& !"1".equals(mServiceNetInfo.getNetTime().toString())
				&& !"".equals(mServiceNetInfo.getNetTime().toString())) {
			viewCache.yyt_DataTime.setText(""
					+ mServiceNetInfo.getNetTime().toString().trim());
			viewCache.yyt_DataTime.setVisibility(View.VISIBLE);
		} else {
			viewCache.yyt_DataTime.setText("暂无信息");
			viewCache.yyt_DataTime.setVisibility(View.INVISIBLE);
		}

		// A new listener is attached on every bind, replacing the one from the row's previous
		// item; it only shows a short toast.
		viewCache.yyt_img_map.setOnClickListener(new ImageView.OnClickListener(
		) {
			public void onClick(View v) {
			ToolsUtil.ShowToast_short(mContext, "地图功能暂时无法使用");
			}	
		});
		
		
		//营业厅级别
		String[] level = new String[]{"一级","二级","三级","四级","五级"};
		
		int n = mServiceNetInfo.getYyt_level();
		viewCache.yyt_level.setVisibility(View.VISIBLE);
		// Levels 1 to 5 map to the matching array entry; for example, level 3 shows "三级". Zero,
		// negative and larger values hide the badge.
		if (n>0&&n<=level.length) {
		
		viewCache.yyt_level.setText(level[n-1]);
		}else{
		
		viewCache.yyt_level.setVisibility(View.GONE);
		}
		
		//停业或暂停营业
		viewCache.yyt_type.setVisibility(View.VISIBLE);
		// Both status views are made visible again first because a recycled row may have been
		// hidden for its previous item.
		viewCache.yyt_start_end.setVisibility(View.VISIBLE);
		int type = mServiceNetInfo.getYyt_type();
		switch (type) {
		// Type 2 shows a grey suspended notice with the start-end period; type 3 shows a red
		// closed notice with no period; any other type hides both views.
		case 2:
		
			viewCache.yyt_type.setText("暂停营业\n");
			viewCache.yyt_type.setTextColor(Color.rgb(128,128,128));
			viewCache.yyt_start_end.setText("\n"+mServiceNetInfo.getStart()+"-"+mServiceNetInfo.getEnd());
			
			break;
		case 3:
			viewCache.yyt_type.setText("停止营业");
			viewCache.yyt_type.setTextColor(Color.rgb(255, 0, 0));
			viewCache.yyt_start_end.setText("");
			break;
		default:
			viewCache.yyt_type.setVisibility(View.INVISIBLE);
			viewCache.yyt_start_end.setVisibility(View.INVISIBLE);
			break;
		}
		return convertView;
	}

	public void addNewsItem(ServiceNetInfo mServiceNetInfo) {
		mList.add(mServiceNetInfo);
	}

	/**
	 * Holds the child views looked up once per inflated row, so binding a recycled row avoids
	 * repeated findViewById calls.
	 */
	static class ViewCache {

		ImageView servernet_img;
		TextView yyt_name;
		TextView yyt_address;
		TextView yyt_WeekyDay;
		TextView yyt_DataTime;
		LinearLayout ll_homeico;// 小图标
		ImageView yyt_img_map;// 地图
		TextView yyt_distance;// 距离

		TextView yyt_level; // 营业厅级别
		TextView yyt_type; // 营业厅状态
		TextView yyt_start_end; // 营业厅状态开始结束时间
	}

	private class MyPhoneStateListener extends PhoneStateListener {
		String phoneNumber;

		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// case 对应三种状态：响铃、接电话、空闲
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			// 接电话状态
			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					// flag有个作用，如果没电话进来，不会操作以后的判断，如果有电话进来的话，就状态改变,变为拨组合号
					flag = !flag;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 电话空闲状态
			case TelephonyManager.CALL_STATE_IDLE:

				// Posts the report only if the flag is true when the line becomes idle; endTime is
				// formatted as yyyy-MM-dd HH:mm:ss.
				if (flag) {
					// 结束时间
					Date _now = new Date();
					SimpleDateFormat _dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					endTime = _dateFormat.format(_now);
					startThread("http://api.example:8004/clientuni/services/ClientAction/PostHotlineService");
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * The network request runs on a new thread because it must not block the UI thread.
	 */
	public void startThread(final String url) {
		ThreadEx _thread = new ThreadEx() {
			@Override
			public void run() {
				super.run();
				postServiceNetDate(url);
			}
		};
		_thread.start();
	}

	/**
	 * Sends appId, type "6", hotlineNbr, startTime, endTime and the app token as a UTF-8 JSON
	 * body, with 8-second connect and read timeouts. On HTTP 200, the response's resCode is stored
	 * in the field. Errors are only printed, so the caller gets no failure signal.
	 */
	private void postServiceNetDate(String _url) {
		MyApp app = ((MyApp) mContext.getApplicationContext());
		String token = app.getToken();
		try {
			HttpParams parms = new BasicHttpParams();
			parms.setParameter("charset", HTTP.UTF_8);
			// 设置连接超时和 Socket 超时
			int timeoutConnection = 8000;
			HttpConnectionParams.setConnectionTimeout(parms, timeoutConnection);
			int timeoutSocket = 8000;
			HttpConnectionParams.setSoTimeout(parms, timeoutSocket);
			HttpClient httpclient = new DefaultHttpClient(parms);

			String uri = _url;
			HttpPost httppost = new HttpPost(uri);

			JSONObject obj = new JSONObject();

			try {
				obj.put("appId", SurfingConstant.APPID_SNET);
				obj.put("type", "6");
				obj.put("hotlineNbr", phoneno);
				obj.put("startTime", startTime);
				obj.put("endTime", endTime);
				obj.put("token", token);
				StringEntity se = new StringEntity(obj.toString(), HTTP.UTF_8);
				httppost.setEntity(se);
				HttpResponse response = httpclient.execute(httppost);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					final String rev = EntityUtils.toString(response
							.getEntity());
					JSONObject job = new JSONObject(rev);
					resCode = job.getString("resCode");
					if (resCode.equals("200")) {

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sent as hotlineNbr in the report; it stays null unless it is assigned somewhere else.
	 */
	private String phoneno = null;
}
