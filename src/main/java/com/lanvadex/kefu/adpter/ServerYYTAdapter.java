/*
 * Binds a list of NearList entries to list rows: getView builds a new row for each position, fills
 * its texts from the entry, loads the logo and a strip of small icons through one shared
 * MyImageLoader, and formats the distance, level and business-state labels. The mBusy flag, set
 * through setFlagBusy, is handed to the image loader for every logo. A phone-state listener flips
 * flag on each off-hook and, when the call returns to idle with flag set, stamps endTime and calls
 * startThread. startThread posts a JSON record holding phoneno, startTime, endTime and the app
 * token from a background thread.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.EntityImage;
import com.lanvadex.kefu.bean.ListHomeIco;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.NearList;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.ToolsUtil;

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

/**
 * @Description:营业厅Adapter
 */
public class ServerYYTAdapter<mList> extends BaseAdapter{
		/**
		 * Passed as the third argument of DisplayImage for the logo, so rows built while busy ask
		 * the loader for different handling than idle rows.
		 */
		private boolean mBusy = false;
		private Bitmap imgBitmap;
		private List<Bitmap> listBitmap ;
		private String city = "";//传过来的地理位置


		private TextView net_distance;

		/**
		 * Holds the resCode string from the most recent POST answered with HTTP 200, and keeps its
		 * old value otherwise.
		 */
		private String resCode;
		// 自己的手机号码
		private String phoneno;
		// 开始时间
		private String startTime;
		// 结束时间
		private String endTime = "";
		/**
		 * Flipped on every CALL_STATE_OFFHOOK and read on CALL_STATE_IDLE to decide whether a call
		 * record is posted.
		 */
		Boolean flag = false;
		private String NetNum ;
		private String NetName;
		private NearList mNearList = null;

		/**
		 * Holds the caller's list by reference, so getmList, addNewsItem and the caller all see
		 * and change the same entries.
		 */
		private List<NearList> mList = new ArrayList<NearList>();
		private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
		private LayoutInflater mInflater = null;
		private Context mContext = null;
		private MyImageLoader mImageLoader;
		/**
		 * When it equals "local", getView makes the distance label visible before checking whether
		 * a distance exists.
		 */
		private String tag;

	
	/**
	 * Leaves tag null, so whether the distance label shows depends only on whether the entry has a
	 * distance.
	 */
	public ServerYYTAdapter(Context context, List<NearList> aDatas, String currentCityName){
			mInflater = LayoutInflater.from(context);
			mContext = context;
			mList = aDatas;
			mImageLoader = new MyImageLoader(mContext);
			city = currentCityName;
		}
	
	public ServerYYTAdapter(Context context, List<NearList> aDatas,String tag, String currentCityName){
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = aDatas;
		this.tag = tag;
		mImageLoader = new MyImageLoader(mContext);
		city = currentCityName;
	}
	/**
	 * Only stores the flag; rows already on screen pick up the new value only when getView runs
	 * for them again.
	 */
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}
	public HashMap<String, EntityImage> getmImageMap() {
		return mImageMap;
	}
	public void setImageList(List<Bitmap> listBitmap){
		this.listBitmap = listBitmap;
	}
	public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
		this.mImageMap = mImageMap;
	}
	public MyImageLoader getImageLoader(){
		return mImageLoader;
	}
	public List<NearList> getmList() {
		return mList;
	}
	/**
	 * Swaps the list reference without notifying observers; getCount and getView use the new list
	 * from their next call.
	 */
	public void setmList(ArrayList<NearList> mList) {
		this.mList = mList;
	}
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		int mlistSize = 0;
		if (mList != null) {
			mlistSize = mList.size();
		}
		return mlistSize;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an entry's id changes when entries are inserted or
		// reordered.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View rowView, ViewGroup parentViewGroup) {

		// The recycled rowView is ignored and a new row is inflated on every call, so no state
		// from an earlier row carries over.
		View mView = mInflater.inflate(R.layout.servicenet_ct_lvitem, null);

		ImageView servernet_img = (ImageView)mView.findViewById(R.id.servernet_img);
		TextView yyt_name = (TextView)mView.findViewById(R.id.yyt_name);
		RatingBar bar = (RatingBar)mView.findViewById(R.id.rating);
		TextView yyt_address = (TextView)mView.findViewById(R.id.yyt_address);
		TextView yyt_WeekyDay = (TextView)mView.findViewById(R.id.yyt_WeekyDay);
		TextView yyt_DataTime = (TextView)mView.findViewById(R.id.yyt_DataTime);
		TextView yyt_distance = (TextView)mView.findViewById(R.id.yyt_distance);
		ImageView yyt_img_map = (ImageView) mView.findViewById(R.id.yyt_img_map);
		TextView yyt_type = (TextView)mView.findViewById(R.id.yyt_type);
		TextView yyt_start_end = (TextView)mView.findViewById(R.id.yyt_start_end);

		TextView yyt_level = (TextView) mView.findViewById(R.id.yyt_level);
		LinearLayout ll_homeico = (LinearLayout) mView.findViewById(R.id.ll_homeico);
		/*等级标签旋转45度显示*/
		Animation anim = new RotateAnimation(45f, 45.f,
	            mContext.getResources().getDimension(R.dimen.width_19_80), 0);
		// From and to angles are both 45, so the label stays tilted rather than spinning; the
		// endless repeat keeps the tilt applied instead of letting it snap back when the animation
		// ends.
		anim.setRepeatCount(-1);//无限循环
		yyt_level.startAnimation(anim);

		// If the lookup throws, the stack trace is printed and mNearList still holds the entry
		// from the previous call, or null on the first call.
		try {
			mNearList = mList.get(position);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Sets the default drawable first so the row shows it while the logo loads or when there
		// is no logo.
		servernet_img.setImageResource(R.drawable.chinatel_ad);
		String imageUrl = mNearList.getYyt_logo();
		// Only a non-empty relative path gets the host prefix; an empty or null logo is passed to
		// the loader unchanged.
		if (!TextUtils.isEmpty(imageUrl)) {
			imageUrl = "http://content.kefu.example:8005" + imageUrl;
		}
		//判断是否忙状态
		if (!mBusy) {
			mImageLoader.DisplayImage(imageUrl, servernet_img, false, true);
		} else {
			mImageLoader.DisplayImage(imageUrl, servernet_img, true, true);
		}

		/**
		 * 首页热门业务拼接
		 */
		List<ListHomeIco> listHomeico_temp = new ArrayList<ListHomeIco>();
		listHomeico_temp = mNearList.getListHomeIco();

		//清理控件以免循环加载叠加
		ll_homeico.removeAllViews();
		if (listHomeico_temp != null  && listHomeico_temp.size() > 0) {
			for (int i = 0; i < listHomeico_temp.size(); i++) {
				ImageView homeicon = new ImageView(mContext);
				// Each icon is a square whose side is the width_5_80 dimension in pixels, with 5
				// pixels of right padding between icons.
				homeicon.setLayoutParams(new ViewGroup.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80), mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80)));
				String icoUrl = "";
				if (!TextUtils.isEmpty(listHomeico_temp.get(i).getUrl())) {
					icoUrl = "http://content.kefu.example:8005" + listHomeico_temp.get(i).getUrl();
				}
				mImageLoader.DisplayImage(icoUrl, homeicon, false, false);
				homeicon.setPadding(0,0,5,0);
				ll_homeico.addView(homeicon);
			}
		}

		ImageView view1 = (ImageView)mView.findViewById(R.id.img_search_map);

		net_distance  = (TextView)mView.findViewById(R.id.net_distance);
		String netDistance = mNearList.getDistance();
		// This only forces the label on; an empty distance in the next branch still hides it,
		// since that check runs afterwards.
		if(!TextUtils.isEmpty(tag) && tag.equals("local")){
			yyt_distance.setVisibility(View.VISIBLE);
		}
		//如果距离不为空
		if(!TextUtils.isEmpty(netDistance)){
			//换算成米并只保留整数部分
			String tempString = Double.parseDouble(mNearList.getDistance()) * 1000 + "";
			tempString = tempString.replace(".", "#");
			String temp = tempString.split("#")[0];
			yyt_distance.setText(temp +"米");
		}else{//如果距离为空
			yyt_distance.setVisibility(View.GONE);

		}

		String netName = mNearList.getYyt_name();
		yyt_name.setText(netName);
		String netAddress = mNearList.getYyt_address();
		yyt_address.setText(netAddress);
		String yytTime = mNearList.getYyt_tradetime().toString().trim();
		// The literal string "null", "1" or an empty string counts as no information: the
		// placeholder text is set and the view is made INVISIBLE, so it keeps its space in the
		// layout.
		if("null".equals(mNearList.getYyt_tradecycle().toString().trim()) || "1".equals(mNearList.getYyt_tradecycle().toString()) || "".equals(mNearList.getYyt_tradecycle().toString())){
			yyt_WeekyDay.setText("暂无信息");
			yyt_WeekyDay.setVisibility(View.INVISIBLE);
		}else{
			yyt_WeekyDay.setText(mNearList.getYyt_tradecycle().toString().trim() +"");
		}

		String yytTime1 = mNearList.getYyt_tradetime().toString().trim();
		// Uses the same no-information rule as the trade cycle, applied to the trade time.
		if("null".equals(mNearList.getYyt_tradetime().toString()) || "1".equals(mNearList.getYyt_tradetime().toString()) || "".equals(mNearList.getYyt_tradetime().toString())){
			yyt_DataTime.setText("暂无信息");
			yyt_DataTime.setVisibility(View.INVISIBLE);
		}else{
			yyt_DataTime.setText(mNearList.getYyt_tradetime().toString().trim() +"");
		}

		// mNearList is overwritten by every later getView call, so the click handler captures this
		// row's entry in a final local to log the right id and name.
		final NearList clickedItem = mNearList;
		yyt_img_map.setOnClickListener(new View.OnClickListener(){
			

			@Override
			public void onClick(View v) {
					ToolsUtil.ShowToast_short(mContext,"地图功能暂时无法使用");						
				// After the toast, it builds a JumpVisitorLogs with the app id, type "6", and the
				// tapped entry's id and name.
				new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET,"6", clickedItem.getId()+"",clickedItem.getYyt_name());
			}
			
		});

		// Level n maps to level[n - 1]. For example, "3" gives n = 3 and shows 三级, while 0 or
		// anything above 5 hides the label. A blank or single-space value leaves n at 0.
		String[] level = {"一级","二级","三级","四级","五级"};
		int n=0;
		if(!TextUtils.isEmpty(mNearList.getYyt_level()) && !" ".equals(mNearList.getYyt_level())){
			n = Integer.parseInt(mNearList.getYyt_level());
		}
		yyt_level.setVisibility(View.VISIBLE);
		if (n > 0 && n <= level.length) {

			yyt_level.setText(level[n - 1]);
		} else {
			yyt_level.setVisibility(View.GONE);
		};
		// Both labels are reset to visible on every row, so the default branch alone decides when
		// they are hidden.
		yyt_type.setVisibility(View.VISIBLE);
		yyt_start_end.setVisibility(View.VISIBLE);
		// Type 2 shows a grey label with the start-end range on a new line, type 3 shows a red
		// label with an empty range, and any other type hides both labels but keeps their space.
		switch (mNearList.getYyt_type()) {
		case 2:
			yyt_type.setText("暂停营业" + "\n");
			yyt_type.setTextColor(Color.rgb(128, 128, 128));
			yyt_start_end.setText("\n" + mNearList.getStart() + "-"
					+ mNearList.getEnd());
			break;
		case 3:
			yyt_type.setText("停止营业");
			yyt_type.setTextColor(Color.rgb(255, 0, 0));
			yyt_start_end.setText("");
			break;
		default:
			yyt_type.setVisibility(View.INVISIBLE);
			yyt_start_end.setVisibility(View.INVISIBLE);
			break;
		}
		return mView;
	}
	/**
	 * Appends to the shared list without notifying observers, so the caller decides when the list
	 * view refreshes.
	 */
	public void addNewsItem(NearList aNew) {
		mList.add(aNew);
	}
	/* 记录用户点击电话的触发情况 */
	private class MyPhoneStateListener extends PhoneStateListener {
		String phoneNumber;

		@Override
		public void onCallStateChanged(int state, String outcomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					// For example, idle, then off-hook (flag becomes true), then idle posts one
					// record. A second off-hook before idle flips flag back to false, and then
					// nothing is posted.
					if(flag){
						Date _now = new Date();
						SimpleDateFormat _dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						endTime = _dateFormat.format(_now);
						// Goes through startThread so the HTTP request runs on a new thread rather
						// than the thread delivering call-state callbacks.
						startThread("http://app.kefu.example:8004/clientuni/services/ClientAction/PostHotlineService");
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					try {
						flag= !flag;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					break;
				default:
					break;
			}

			super.onCallStateChanged(state, outcomingNumber);
		}
	}

	public void startThread(final String url){
		new ThreadEx(){
			@Override
			public void run() {
				super.run();
				postServiceNetDate(url);
			}
		}.start();


	}
	/**
	 * 上报热线通话记录
	 * */
	private void postServiceNetDate(String _url) {
		// The application context must be a MyApp, or the cast throws before any request is built.
		String token = ((MyApp) mContext.getApplicationContext()).getToken();


		try {
			HttpParams parms = new BasicHttpParams();
			parms.setParameter("charset", "UTF-8"); // 设置编码格式
			// Both the connection and the read give up after 8000 ms; a timeout lands in the catch
			// below.
			HttpConnectionParams.setConnectionTimeout(parms, 8000); // 设置请求超时时间
			HttpConnectionParams.setSoTimeout(parms, 8000); // 设置传递数据超时时间
			HttpClient httpclient = new DefaultHttpClient(parms);
			String uri = _url;
			HttpPost httppost = new HttpPost(uri);
			// The body is a JSON object with fixed appId and type "6", plus the phone number, the
			// call's start and end times and the session token.
			JSONObject obj = new JSONObject();
			obj.put("appId", SurfingConstant.APPID_SNET);
			obj.put("type", "6");
			obj.put("hotlineNbr", phoneno);
			obj.put("startTime", startTime);
			obj.put("endTime", endTime);

			obj.put("token", token);
			httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			// Only an HTTP 200 response is parsed. Any other status is ignored, and network, JSON
			// or missing-key failures are printed and swallowed, so the caller never learns the
			// outcome.
			if (response.getStatusLine().getStatusCode() == 200) {
				String rev = EntityUtils.toString(response.getEntity());
				JSONObject json = new JSONObject(rev);
				resCode = json.getString("resCode");
				resCode.equals("200");
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public void setCity(String city){
		this.city = city;
	}

	public String getCity(String city){
		return city;
	}
}
