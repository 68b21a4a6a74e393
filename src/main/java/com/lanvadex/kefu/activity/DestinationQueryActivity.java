/*
 * Shows the countries that match a name passed in the "NAME" extra, fetched over HTTP on a
 * background thread. onCreate wires the views and calls executeTaskByArea, which shows a loading
 * dialog and starts CountryQueryRunable. That runnable builds the URL from countryName and posts
 * integer-coded messages to mHandler. On the main thread mHandler closes the dialog, toggles the
 * refresh panel, or parses the reply into countrysList and calls initValues, which binds the
 * adapter and opens ZiFeiNewActivity on a tap. The refresh button posts 292, which reruns the same
 * fetch.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.CountryList2Adapter;
import com.lanvadex.kefu.bean.Country;
import com.lanvadex.kefu.bean.CountryListInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class DestinationQueryActivity extends MyBaseActivity{
	
	private static String TAG = "DestinationQueryActivity";
	/**
	 * The activity itself, used for the adapter, dialogs, toasts and intents.
	 */
	private Context context = this;
	private Thread mThread = null;
	private String mVipUrl = null; 
	private List<Country> countrysList = new ArrayList<Country>();
	
	public ListView listView = null;
	private TextView tv_countryqueryInfo;
	
	
	private String countryName = null;
	private ViewGroup refreshView;
	private ViewGroup refreshBtn;
	/**
	 * Read from the "ISATATION" extra and defaults to false; nothing else in this class reads it.
	 */
	private boolean isAtation = false;
	/**
	 * The "countryActionlist" preferences, handed to CountryList2Adapter.
	 */
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view =LayoutInflater.from(this).inflate(R.layout.countryquery, null); 
		setContentView(view);
		GlobalVar.footer_index = 1;
		CommonView.headView(this, view, "查询结果");
		CommonView.footView(this, view);
		SurfingConstant.Cur_className = TAG;
		sp=getSharedPreferences("countryActionlist", MODE_PRIVATE); 

		try {
			isAtation = getIntent().getBooleanExtra("ISATATION", false);
		} catch (Exception e) {
			isAtation = false;
		}
		initView();
		initRefresh();
		// Must be set before executeTaskByArea, because the worker thread appends countryName to
		// the query URL.
		countryName = getIntent().getStringExtra("NAME");
		tv_countryqueryInfo.setText(countryName);
		executeTaskByArea();
	}
	private void initView() {
		listView = (ListView) findViewById(R.id.ll_countryquery);
		tv_countryqueryInfo=(TextView) findViewById(R.id.tv_countryqueryInfo);
	}

	private void initRefresh() {
		refreshView = (ViewGroup) findViewById(R.id.refreshContent);
		refreshBtn = (ViewGroup) findViewById(R.id.refreshBtn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 292 is the retry code: the handler hides the refresh panel and starts a new
				// fetch.
				mHandler.sendEmptyMessage(292);
			}

		});
	}
	
	private void initValues() {
		// The list is null when the reply did not parse or its resCode was not "200", and then no
		// adapter or click listener is set.
		if (countrysList != null) {
			//热门资费列表
			listView.setAdapter(new CountryList2Adapter(context, countrysList,sp));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 is the tapped row position, used to index countrysList; that entry's
					// ID, name and picture go to ZiFeiNewActivity as extras.
					String countryID = countrysList.get(arg2).getCountryId();
					String countryName = countrysList.get(arg2).getCountryName();
					String countryUrl = countrysList.get(arg2).getCountryPic();
					Intent intent = new Intent(context,ZiFeiNewActivity.class);
					intent.putExtra("ID", countryID);
					intent.putExtra("NAME", countryName);
					intent.putExtra("countryUrl",countryUrl);
					startActivity(intent); 
				}
			});
		}
	}

	private void executeTaskByArea() {
		// Cleared first, so a reply that fails to parse or is not "200" leaves it null rather than
		// showing the previous results.
		countrysList = null;
		if (Tools.isNetworkAvailable(context)) {
			PromptManager.showLoddingDialog(context);
			mThread = new Thread(CountryQueryRunable);
			mThread.start();
		} else {
			Toast.makeText(context, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Created while the activity is constructed on the main thread, so every case runs there and
	 * can touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 293:
				PromptManager.closeLoddingDialog();
				refreshView.setVisibility(android.view.View.GONE);
				break;

			case 292:
				refreshView.setVisibility(android.view.View.GONE);
				executeTaskByArea();
				break;

			case 294:
				PromptManager.closeLoddingDialog();
				refreshView.setVisibility(android.view.View.VISIBLE);
				break;
			case 295:
				PromptManager.closeLoddingDialog();
				refreshView.setVisibility(android.view.View.GONE);
				ToolsUtil.ShowToast_short(context, "数据异常，请稍候再试！");
				break;
			// 291 carries the raw reply under the "CountryRequestData" key.
			case 291:
				String resultData = msg.getData().getString("CountryRequestData");

				// Drops the first and last character before parsing; for example "xABCx" becomes
				// "ABC".
				String resultNewString = resultData.substring(1, resultData.length() - 1);
				JSONUtil jsonUtil = new JSONUtil();
				CountryListInfo countryListInfo = (CountryListInfo) jsonUtil.JsonStrToObject(
						resultNewString, CountryListInfo.class);

				if (countryListInfo != null) {
					// Only a resCode of "200" fills the list; otherwise it stays null.
					if ("200".equals(countryListInfo.getResCode())) {
						countrysList = countryListInfo.getItems();
					}
				}
				initValues();
				break;
			default:
				break;
			}
		}
	};
	
	Runnable CountryQueryRunable = new Runnable() {
		String CountryRequestData;

		@Override
		public void run() {
			// Runs on the worker thread and reads countryName, which onCreate set.
			mVipUrl = SurfingConstant.CountryHot_URL+countryName;
			// Codes 293 and 294 go to the helper along with mHandler; their cases close the dialog
			// and then hide or show the refresh panel.
			CountryRequestData = RequestRefreshUtil.HttpGetRequest(mVipUrl,
					context, mHandler, 293,
					294);
			// The literal "error" maps to 295, which shows a data-error toast; an empty reply
			// posts nothing.
			if ("error".equals(CountryRequestData)) {
				mHandler.sendEmptyMessage(295);
			} else {
				if (!TextUtils.isEmpty(CountryRequestData)&& CountryRequestData != null) {
					// 获取热门资费
					Message msg = new Message();
					Bundle mBundle = new Bundle();
					mBundle.putString("CountryRequestData",CountryRequestData);
					msg.setData(mBundle);
					msg.what = 291;
					mHandler.sendMessage(msg);
				}
			}
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Closes any loading dialog that is still open before the activity is torn down.
		PromptManager.closeLoddingDialog();
		super.onDestroy();
	}

}
