/*
 * Shows a paged list of hotline entries for one category, chosen by the "type" and "name" extras
 * of the launching intent. onCreate builds the screen and loads page 1 through fillData. fillData
 * runs getRequestedList on a new thread, which fetches JSON (or the cached response when offline),
 * parses the entries and updates the page count. The entries come back through mHandler as message
 * 5, which appends them and creates or refreshes the adapter. Scrolling to the last row while
 * pages remain advances currentPage and calls fillData again.
 */
package com.lanvadex.kefu.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.HotlineLifeSubInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotlineLifeSubActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "HotlinesLifeSubActivity";
    private Context mContext = null;

    private TextView title = null;
    private ListView mListView = null;

    /**
     * Category id parsed from the "type" extra; it selects both the request URL and the cache key.
     */
    private int type = -1;
    private String name = "";

    /**
     * One-based page to request; maxPage stays 0 until a response with totalCount is parsed, so no
     * further page is requested before then.
     */
    private int currentPage = 1;
    private int maxPage = 0;
    private int totalCount = 0;

    /**
     * Page size sent with each request and used to derive maxPage.
     */
    private int amount = 7;

    private HotlinesLifeSubAdapter<HotlineLifeSubInfo> hotlinesLifeSubAdapter = null;
    /**
     * Holds every page loaded so far; the adapter is built on this same list, so appending to it
     * and notifying the adapter shows the new rows.
     */
    private ArrayList<HotlineLifeSubInfo> hotlineLifeSubInfoList = new ArrayList<HotlineLifeSubInfo>();

    private SharedPreferences sharedata = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View view = LayoutInflater.from(this).inflate(R.layout.hotlinesbank, null);
        setContentView(view);
        // The category arrives as a string extra and is parsed to int, so a non-numeric value
        // throws NumberFormatException here.
        type = Integer.parseInt(getIntent().getExtras().getString("type"));
        name = getIntent().getExtras().getString("name");
        CommonView.headView(mContext, view, name);
        CommonView.footView(mContext, view);
        mListView = (ListView) view.findViewById(R.id.lv_household);

        initListener();
        fillData(type);

    }

    private void initListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        //判断滚动到底部
                        int vcount = mListView.getLastVisiblePosition();
                        int count = hotlineLifeSubInfoList.size();
                        if ((vcount+1) == count) {
                            // With totalCount 15 maxPage is 3, so pages 2 and 3 are loaded and
                            // further scrolling adds nothing.
                            if (currentPage < maxPage) {
                                currentPage++;
                                fillData(type);
                            }
                        }
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });


    }

    private void fillData(final int type) {
        //数据放到列表中
        PromptManager.showLoddingDialog(this);
        new Thread() {
            @Override
            public void run() {
                // The URL uses currentPage as it stands when the thread runs.
                String murl = SurfingConstant.URL_HotLinesHouseholditem(type, amount, currentPage);
                if (null == hotlineLifeSubInfoList) {
                    hotlineLifeSubInfoList = getRequestedList(type, murl);
                    mHandler.sendEmptyMessage(5);
                } else {
                    ArrayList<HotlineLifeSubInfo> dataArrayList = getRequestedList(type, murl);
                    // Results are posted to mHandler, which was created on the main thread, so the
                    // list and adapter change there.
                    mHandler.obtainMessage(5, dataArrayList).sendToTarget();
                }
            }

        }.start();
    }

    private ArrayList<HotlineLifeSubInfo> getRequestedList(int type, String mUrl) {
        ArrayList<HotlineLifeSubInfo> list = new ArrayList<HotlineLifeSubInfo>();
        String jsonStr = "";
        try {
            // Mode 0 is private mode; the file keeps one cached response per category.
            sharedata = getSharedPreferences("hotlinectdata", 0);
            if (Tools.isNetworkAvailable(mContext)) {
                jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(mUrl, mContext);
                SharedPreferences.Editor editor = sharedata.edit();
                // The key has no page number, so each successful fetch replaces this category's
                // cached response with the latest page.
                editor.putString("hotlinehousehold" + type, jsonStr);
                editor.commit();
            } else {
                // Offline, the last cached response is reused, falling back to a bundled string
                // resource when nothing has been cached for this category.
                jsonStr = sharedata.getString("hotlinehousehold" + type, getResources().getString(R.string.hotlineCtDetailData));
            }
            try {
                JSONArray jsonArr = new JSONArray(jsonStr);
                // Only a response mentioning totalCount is parsed; its first element carries the
                // total and an items field holding the entry array as a string.
                if (jsonStr.contains("totalCount")) {
                    JSONObject init = jsonArr.getJSONObject(0);
                    JSONArray jsonArray = new JSONArray(init.getString("items"));
                    totalCount = Integer.parseInt(init.getString("totalCount"));
                    // Rounds up: totalCount 15 with amount 7 gives 15 % 7 = 1, so maxPage = 2 + 1
                    // = 3; 14 gives exactly 2, and 0 gives 0.
                    if (totalCount % amount > 0) {
                        maxPage = totalCount / amount + 1;
                    } else {
                        maxPage = totalCount / amount;
                    }
                    JSONObject jsonObject = null;
                    for (int j = 0; j < jsonArray.length(); j++) {
                        jsonObject = jsonArray.getJSONObject(j);
                        HotlineLifeSubInfo hotlineLifeSubInfo = new HotlineLifeSubInfo();
                        JSONUtil jsonUtil = new JSONUtil();
                        hotlineLifeSubInfo = (HotlineLifeSubInfo) jsonUtil.JsonStrToObject(jsonObject.toString(), HotlineLifeSubInfo.class);
                        list.add(hotlineLifeSubInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    if (msg.obj != null) {
                        hotlineLifeSubInfoList.addAll((ArrayList<HotlineLifeSubInfo>) msg.obj);
                    }
                    // The adapter is created on the first result and reused after that, since it
                    // wraps hotlineLifeSubInfoList directly.
                    if (hotlinesLifeSubAdapter == null) {
                        hotlinesLifeSubAdapter = new HotlinesLifeSubAdapter<HotlineLifeSubInfo>(HotlineLifeSubActivity.this, hotlineLifeSubInfoList);
                        mListView.setAdapter(hotlinesLifeSubAdapter);
                    } else {
                        hotlinesLifeSubAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            // The loading dialog is closed for every message, whatever its code.
            PromptManager.closeLoddingDialog();
        }
    };

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog still showing if the activity is destroyed while a request runs.
        PromptManager.closeLoddingDialog();
    }
}
