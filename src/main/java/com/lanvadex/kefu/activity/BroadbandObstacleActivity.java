/*
 * Shows the broadband service entry screen: a welcome text, the user's own province with a go-in
 * button, and a grid of provinces loaded from the buttonList service. initvalues starts one
 * background thread that first requests the entry for GlobalVar.Province, when it is set, and then
 * the full list. Each parsed result goes to a Handler on the UI thread: handler_loc keeps the
 * first local entry in broadband, and handler fills the grid from citylist. Clicking the go-in
 * button or a grid cell builds that entry's web address with a ReqParam JSON of login data,
 * DES3-encrypted when the entry asks for it, and opens it in ActivityWebContentActivity.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.BroadBandInfoItem;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
*@Description: 
* 宽带服务入口界面
*/
public class BroadbandObstacleActivity extends MyBaseActivity {

	private static final String TAG = "BroadbandObstacleActivity";
	private TextView tv_1, tv_province, tv_goin;
	private LinearLayout ll_province;
	private GridView gv_city;
	private Context mContext;
	/**
	 * citylist holds the full list shown in the grid and citylist_loc holds the result of the
	 * province request. Both are written on the worker thread and read in the handlers after the
	 * matching message arrives.
	 */
	private ArrayList<BroadBandInfoItem> citylist, citylist_loc;
	/**
	 * First entry of citylist_loc, set by handler_loc. It stays null until the province request
	 * succeeds, and while it is null the go-in button only shows the placeholder toast.
	 */
	BroadBandInfoItem broadband;
	/**
	 * Message codes shared by both handlers; success and errorcode reuse HTTP-style numbers, and
	 * datanull is 0.
	 */
	private int success = 200, datanull = 0, errorcode = 404;

	/**
	 * Read by the go-in click; getBaozhangURL sets it to false when the full-list request returns
	 * resCode "200".
	 */
	private boolean isError = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = this;
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		View v = LayoutInflater.from(this).inflate(R.layout.broadband_city,
				null);
		setContentView(v);
		CommonView.headView(this, v, "宽带服务");

		// initview must run before initvalues, because initvalues writes into the views and the
		// handler later sets an adapter on gv_city.
		initview();
		initvalues();
	}

	public void initview() {
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_goin = (TextView) findViewById(R.id.tv_goin);
		ll_province = (LinearLayout) findViewById(R.id.ll_province);
		tv_goin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isError) {
					ToolsUtil.ShowToast_short(mContext, "数据请求失败哦，请稍后再试");
				} else {
					// 判断是否是的有宽带的报障
					if (broadband != null
							&& broadband.getChildappWapaddr() != null
							&& !"".equals(broadband.getChildappWapaddr())
							&& "2".equals(broadband.getApplyStatus())) {
						// Reached only when the local entry has a non-empty address and apply
						// status "2"; the visit is logged with the user's province.
						new JumpVisitorLogs(mContext, "033", "2", null,
								GlobalVar.Province);
						StringBuffer jumpWebUrl = new StringBuffer();
						jumpWebUrl.append(broadband.getChildappWapaddr());
						// The parameter is joined with the right separator: an address without '?'
						// gets "?ReqParam=", and one that already has a query gets "&ReqParam=".
						if (!broadband.getChildappWapaddr().contains("?")) {
							jumpWebUrl.append("?ReqParam=");;
						} else {
							jumpWebUrl.append("&ReqParam=");
						}
						// JSON object of the login state (mobile, token, loginType, isLogin,
						// appId), built by string concatenation, so it is never empty.
						String intentParamStr = "{\"mobile\":\"" + GlobalVar.userName 
								+ "\",\"token\":\"" + ((MyApp) getApplicationContext()).getToken() 
								+ "\",\"loginType\":\"" + SurfingConstant.loginType
								+ "\",\"isLogin\":\"" + SurfingConstant.isLogin 
								+ "\",\"appId\":\"YOUR_APP_ID" 
								+ "\"}";
						String encryptType = "";
						String skey = "";
						String ivstr = "";
						String appId = broadband.getApp_id();
						InitParam initParam = broadband.getInitParam();
						// Without InitParam, encryptType, skey and ivstr stay empty strings, so
						// the JSON is appended in plain text.
						if(initParam != null){
							encryptType = broadband.getInitParam().getEncryptType();
							skey = broadband.getInitParam().getSkey();
							ivstr = broadband.getInitParam().getIvstr();
						}
						// Only encryptType "2" leads to DES3 encryption with the entry's skey and
						// ivstr; "1" and any other value leave the JSON plain.
						if(("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) || ("2".equals(encryptType) && TextUtils.isEmpty(intentParamStr))) {
							
						} else if("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
							try {
								intentParamStr = DES3.encrypt(intentParamStr, skey,
										ivstr);
							} catch (Exception e) {
								// If encryption throws, intentParamStr keeps the plain JSON and
								// the jump still goes ahead.
								e.printStackTrace();
							}
						}
						jumpWebUrl.append(intentParamStr);
						ULog.d(TAG, "当前省份加密后完整URL:" + jumpWebUrl);
						Intent mIntent = new Intent(BroadbandObstacleActivity.this, ActivityWebContentActivity.class);
						mIntent.putExtra("HTMLURL", jumpWebUrl.toString());
						mIntent.putExtra("HEADNAME", "宽带报障");
						startActivity(mIntent);
					}else {
						ToolsUtil.ShowToast_short(mContext, "敬请期待");
					}
				}

			}
		});
		gv_city = (GridView) findViewById(R.id.gv_city);
		gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 判断是否是的有宽带的报障
				if (citylist.get(position).getApplyStatus().equals("2")) {
					// 跟进省份访问日志入库
					if(!TextUtils.isEmpty(citylist.get(position).getChildappWapaddr())) {
						// Same address building as the go-in button, but it reads the tapped grid
						// item and logs that item's province. Cells whose status is not "2", or
						// that have no address, only show "敬请期待".
						new JumpVisitorLogs(mContext, "033", "3", null, citylist
								.get(position).getProvince());
						ULog.d("宽带报障省份访问记录入库", citylist.get(position)
								.getProvince());
						StringBuffer jumpWebUrl = new StringBuffer();
						jumpWebUrl.append(citylist.get(position).getChildappWapaddr());
						if (!citylist.get(position).getChildappWapaddr().contains("?")) {
							jumpWebUrl.append("?ReqParam=");;
						} else {
							jumpWebUrl.append("&ReqParam=");
						}
						String intentParamStr = "{\"mobile\":\"" + GlobalVar.userName 
								+ "\",\"token\":\"" + ((MyApp) getApplicationContext()).getToken() 
								+ "\",\"loginType\":\"" + SurfingConstant.loginType
								+ "\",\"isLogin\":\"" + SurfingConstant.isLogin 
								+ "\",\"appId\":\"YOUR_APP_ID" 
								+ "\"}";
						String encryptType = "";
						String skey = "";
						String ivstr = "";
						String appId = citylist.get(position).getApp_id();
						InitParam initParam = citylist.get(position).getInitParam();
						if(initParam != null){
							encryptType = citylist.get(position).getInitParam().getEncryptType();
							skey = citylist.get(position).getInitParam().getSkey();
							ivstr = citylist.get(position).getInitParam().getIvstr();
						}
						if(("1".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) || ("2".equals(encryptType) && TextUtils.isEmpty(intentParamStr))) {
							
						} else if("2".equals(encryptType) && !TextUtils.isEmpty(intentParamStr)) {
							try {
								intentParamStr = DES3.encrypt(intentParamStr, skey,
										ivstr);
								ULog.d("des3log", "DES3工具类加密后："+intentParamStr);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						jumpWebUrl.append(intentParamStr);
						ULog.d(TAG, "加密后完整URL:" + jumpWebUrl);
						Intent mIntent = new Intent();
						mIntent.setClass(mContext,
								ActivityWebContentActivity.class);
						mIntent.putExtra("HTMLURL", jumpWebUrl.toString());
						mIntent.putExtra("HEADNAME", "宽带服务");
						// With CLEAR_TOP, if ActivityWebContentActivity is already in the task,
						// the activities above it are finished instead of a second copy being
						// stacked.
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mIntent);
					} else{
						ToolsUtil.ShowToast_short(mContext, "敬请期待");
					}
				}
			}
		});

	}

	public void startThread() {
		ThreadEx t = new ThreadEx() {
			@Override
			public void run() {
				super.run();
				// Both requests run one after the other on the same thread, so the province result
				// is posted before the full list is fetched.
				if (!TextUtils.isEmpty(GlobalVar.Province)) {
					getBaozhangURL(GlobalVar.Province);
				}
				getBaozhangURL();
			}

		};
		t.start();
	}

	public void getBaozhangURL() {
		String token = ((MyApp) getApplicationContext()).getToken();
		String url = "http://app.kefu.example:8004/clientuni/services/appIndex/buttonList";
		String jsonStr = "";
		// When offline, jsonStr stays "" and new JSONObject("") throws JSONException, so the
		// second try sends errorcode.
		boolean res = Tools.isNetworkAvailable(mContext);
		try {
			if (res) {
				// 获取到json字符串
				String jsonParam = SurfingConstant.getURL_BROADBANDParam(token, "",
						"宽带报障");
				jsonStr = GetPostRequestAutoRefreshUtil.HttpPostRequest(url,
						jsonParam, mContext);
			} else {
				jsonStr = "";
			}
			ULog.d("url", "宽带报障请求_url：" + url);
			ULog.d("url", "宽带报障结果：" + jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
			// After a request exception jsonStr is still "", so parsing below fails too and also
			// reports errorcode.
			handler.sendEmptyMessage(errorcode);
		}
		// resCode must be the JSON string "200"; a numeric 200 would come back as an Integer and
		// would not equal the String.
		try {
			// 转化数据
			if (new JSONObject(jsonStr).get("resCode").equals("200")) {
				isError = false;
				String arrListString = new JSONObject(jsonStr)
						.getString("items");
				// JsonStrToObjectList is cast to ArrayList, and its result replaces the empty list
				// created in initvalues.
				citylist = (ArrayList<BroadBandInfoItem>) new JSONUtil<BroadBandInfoItem>()
						.JsonStrToObjectList(arrListString,
								BroadBandInfoItem.class);
				if (citylist != null && citylist.size() > 0) {
					handler.sendEmptyMessage(success);
				} else {
					handler.sendEmptyMessage(datanull);
					handler.sendEmptyMessage(200);
				}
			} else {// 返回errorcode时
				handler.sendEmptyMessage(errorcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(errorcode);
		}
	}
	/**
	 * Province variant of getBaozhangURL: it sends the province in the request, stores the result
	 * in citylist_loc and reports to handler_loc. It leaves isError untouched.
	 */
	private void getBaozhangURL(String Province) {
		String token = ((MyApp) getApplicationContext()).getToken();
		String url = "http://app.kefu.example:8004/clientuni/services/appIndex/buttonList";
		String jsonStr = "";
		boolean res = Tools.isNetworkAvailable(mContext);
		try {
			if (res) {
				// 获取到json字符串
				String jsonParam = SurfingConstant.getURL_BROADBANDParam(token,
						Province, "宽带报障");
				jsonStr = GetPostRequestAutoRefreshUtil.HttpPostRequest(url,
						jsonParam, mContext);
			} else {
				jsonStr = "";
			}
			ULog.d("url", "宽带报障请求_url：" + url);
			ULog.d("url", "宽带报障结果：" + jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
			handler_loc.sendEmptyMessage(errorcode);
		}
		try {
			// 转化数据
			if (new JSONObject(jsonStr).get("resCode").equals("200")) {
				String arrListString = new JSONObject(jsonStr)
						.getString("items");
				citylist_loc = (ArrayList<BroadBandInfoItem>) new JSONUtil<BroadBandInfoItem>()
						.JsonStrToObjectList(arrListString,
								BroadBandInfoItem.class);
				if (citylist_loc != null && citylist_loc.size() > 0) {
					handler_loc.sendEmptyMessage(success);
				} else {
					handler_loc.sendEmptyMessage(datanull);
				}
			} else {
				handler_loc.sendEmptyMessage(errorcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler_loc.sendEmptyMessage(errorcode);
		}
	}

	/**
	 * Created on the UI thread during field initialisation, so its messages run on the main
	 * looper. It closes the loading dialog for every message, including codes it does not handle.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PromptManager.closeLoddingDialog();
			if (msg.what == success) {
				GridAdapter adapter = new GridAdapter(mContext, citylist);
				gv_city.setAdapter(adapter);
				gv_city.setSelector(new ColorDrawable(Color.WHITE));
			} else if (msg.what == datanull) {
				ToolsUtil.ShowToast_short(mContext, "敬请期待");
			} else if (msg.what == errorcode) {
				ToolsUtil.ShowToast_short(mContext, "数据请求失败哦，请稍后再试");
			}
		}

	};
	/**
	 * Does not close the loading dialog; that is left to the full-list reply, which comes later.
	 * Only success is handled here, so datanull and errorcode from the province request produce no
	 * toast.
	 */
	Handler handler_loc = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == success) {
				try {
					if (citylist_loc != null && citylist_loc.size() > 0) {
						broadband = citylist_loc.get(0);
					} else {
						// Sends datanull to the main handler so the user sees "敬请期待" when the
						// local list turns out empty.
						handler.sendEmptyMessage(datanull);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};
	/**
	 * The province row is hidden when GlobalVar.Province is empty; in that case startThread skips
	 * the province request and broadband stays null.
	 */
	public void initvalues() {
		tv_1.setText("    欢迎使用中国电信宽带服务,在此您可以享受到一键排障,自动诊断,密码重置等自助服务。");
		if (TextUtils.isEmpty(GlobalVar.Province)) {
			ll_province.setVisibility(View.GONE);
		} else {
			ll_province.setVisibility(View.VISIBLE);
			tv_province.setText(GlobalVar.Province);
		}
		// citylist starts as an empty list before the thread runs, so it is not null before any
		// reply arrives.
		citylist = new ArrayList<BroadBandInfoItem>();
		PromptManager.showLoddingDialog(mContext);
		startThread();
	}

	/**
	 * Adapter over the list passed to it. It holds that list reference, so a new adapter is
	 * created for each successful load.
	 */
	class GridAdapter extends BaseAdapter {
		Context mcontext;
		ArrayList<BroadBandInfoItem> list;
		LayoutInflater inflater;

		public GridAdapter(Context context, ArrayList<BroadBandInfoItem> lists) {
			this.mcontext = context;
			this.list = lists;
			this.inflater = LayoutInflater.from(mcontext);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in convertView's tag, so findViewById runs only when a cell
			// is first inflated.
			ViewHodler hodler;
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = inflater.inflate(
						R.layout.broadband_city_gridview_item, null);
				hodler.cityname = (TextView) convertView
						.findViewById(R.id.title);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			hodler.cityname.setText(list.get(position).getProvince());
			// Provinces with apply status "2" are drawn black and all others gray, matching the
			// "2" check in the grid click handler.
			if (list.get(position).getApplyStatus().equals("2")) {
				hodler.cityname.setTextColor(mcontext.getResources().getColor(
						R.color.black));
			} else {
				hodler.cityname.setTextColor(mcontext.getResources().getColor(
						R.color.gray_broad));
			}
			return convertView;
		}

		class ViewHodler {
			TextView cityname;
		}
	}
}
