/*
 * Shows the user's favorites of type 2 as an endlessly scrolling list, paged 11 items at a time. A
 * background thread fetches and parses a page in fillData and getDataArrayList, and mHandler
 * merges it into MyFavoriteInfos on the UI thread. Scrolling to the last row requests the next
 * page until maxPage is reached. onResume resets to page 1 and reloads when the static flag is
 * false. When the first page is empty, the list is hidden and a reminder is shown instead. The
 * token is read once at creation and reused for every request.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.MyFavAdapter;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.MyFavorite;
import com.lanvadex.kefu.bean.MyFavoriteInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 我的收藏-应用课堂列表
 *
 */
public class MyFavoriteAppClassRoom extends MyBaseActivity implements AdapterView.OnItemClickListener {

    protected static final String TAG = "MyFavorite";
    private Context mContext = null;
    private ListView lv1;
    private MyFavAdapter myFavAdapter = null;
    private TextView reminder;
    // 默认当前页
    private int mPage = 1;
    // 总页数
    private int maxPage = 0;
    // 总条数
    private int totalCount = 0;
    // 每页记录数
    private int amount = 11;
    /**
     * Shared across instances; it is cleared and then flipped to true in onCreate, and onResume
     * reloads only while it is false.
     */
    public static Boolean flag = false;
    // 收藏
    private ArrayList<MyFavoriteInfo> MyFavoriteInfos;
    private Activity favx = this;
    private JSONArray jsonArr;
    /**
     * 返回的编码：200成功
     */
    private int resCode;
    /**
     * Set once in onCreate; every later page request reuses this value.
     */
    private String token = "";
    /**
     * Above zero means fillData shows a loading dialog; onResume zeroes it so the reload runs
     * silently.
     */
    private int _tag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 获取token信息
        token = ((MyApp) getApplicationContext()).getToken();
        flag = false;
        setContentView(R.layout.myfav);

        reminder = (TextView) this.findViewById(R.id.tv_reminder);
        lv1 = (ListView) this.findViewById(R.id.lv_myfav1);
        lv1.setOnItemClickListener(this);
        lv1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        int lastVisiblePosition = lv1.getLastVisiblePosition();
                        // Assumes mHandler has already stored the first page in MyFavoriteInfos.
                        int size = MyFavoriteInfos.size();
                        _tag += 1;
                        // Fires only when the final loaded row is visible, e.g. position 21 with
                        // 22 rows loaded.
                        if (lastVisiblePosition + 1 == size) {
                            ULog.w(TAG, "lv到头了当前页是：" + mPage + "，总页数是："
                                    + maxPage);
                            // Requests a page only while more remain; with maxPage still 0,
                            // nothing is requested.
                            if (mPage < maxPage) {
                                mPage += 1;
                                fillData();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // _tag is 1 here, so the first load shows the dialog.
        fillData();
        // Leaves flag true, so the resume right after creation skips the reload.
        flag = (flag ? false : true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only onCreate sets flag to false in this class, and it sets flag back at once, so the
        // reset must come from outside.
        if (!flag) {
            // Empties the list the adapter shares, before the reload appends page 1 again.
            MyFavoriteInfos.clear();
            if (myFavAdapter != null) {
                myFavAdapter.notifyDataSetChanged();
            }
            mPage = 1;
            lv1.setOnItemClickListener(this);
            // Unlike the onCreate listener, this one does not increment _tag.
            lv1.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            int lastVisiblePosition = lv1
                                    .getLastVisiblePosition();
                            int size = MyFavoriteInfos.size();
                            if (lastVisiblePosition + 1 == size) {
                                ULog.w(TAG, "lv到头了当前页是：" + mPage + "，总页数是："
                                        + maxPage);
                                if (mPage < maxPage) {
                                    mPage += 1;
                                    fillData();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }
            });
            // With _tag at 0, this fillData shows no dialog and then sets _tag to 1.
            _tag = 0;
            fillData();
            flag = (flag ? false : true);
        }
    }

    private void fillData() {
        if (_tag > 0) {
            PromptManager.showLoddingDialog(favx);
        }
        // The request runs on its own thread, and the parsed list is posted to mHandler as message
        // 14.
        new Thread() {
            public void run() {
                String url
                        = "http://api.service.example:8004/clientuni/services/Favorite/GetFavorite?reqParam=";
                Map<String, Object> map = new HashMap<String, Object>();
                // Both URLs carry this type, the page size and the current page index.
                map.put("type", 2);
                map.put("pageSize", amount);
                map.put("pageIndex", mPage);
                map.put("token", token);
                String myFavs = new GetPostRequestAutoRefreshUtil().HttpGetRequest(url, map,
                        mContext);

                // This URL is fetched inside getDataArrayList; myFavs is the reply to the request
                // above.
                String _url = SurfingConstant.getURL_MyFav(2, amount,
                        mPage, token);
                ArrayList<MyFavoriteInfo> dataArrayList = getDataArrayList(myFavs,_url);
                mHandler.obtainMessage(14, dataArrayList).sendToTarget();
            }
        }.start();
        // Raised after the thread starts, so later calls show the dialog.
        _tag += 1;
    }

    /**
     * Called on the request thread; returns the items of one page, or an empty list when the
     * result code is not 200 or anything throws, since items are added only at the end of the try
     * block.
     */
    private ArrayList<MyFavoriteInfo> getDataArrayList(String myFavs,String _url) {
        ArrayList<MyFavoriteInfo> list = new ArrayList<MyFavoriteInfo>();
        try {
            MyFavorite favo = null;
            if (Tools.isNetworkAvailable(mContext)) {
                String jsonStr = new GetPostRequestAutoRefreshUtil()
                        .HttpGetRequest(_url, mContext);
                favo = new JSONUtil<MyFavorite>().JsonStrToObject(jsonStr, MyFavorite.class);
            }
            // Stored so the UI thread can choose between the nodata and not_data messages.
            resCode = favo.getResCode();
            if (null != favo && favo.getResCode() == 200) {
                totalCount = favo.getTotalCount();
                // Ceiling division: 12 items at 11 per page leave remainder 1, so maxPage is 1 + 1
                // = 2; 11 items give exactly 1.
                if (totalCount % amount > 0) {
                    maxPage = (totalCount / amount) + 1;
                } else {
                    maxPage = totalCount / amount;
                }
                for (int j = 0; j < favo.getItems().size(); j++) {
                    // The rename check applies only when the id is not the text "null" and the
                    // name is non-null and non-empty.
                    if (!favo.getItems().get(j).getFavoriteObjId().equals("null") && favo.getItems().get(j).getFavoriteObjName() != null && !TextUtil.isEmpty(favo.getItems().get(j).getFavoriteObjName())) {
                            // A name equal to "null", a whitespace placeholder, "？" or "?" becomes
                            // "标题暂缺" (title missing).
                            if (favo.getItems().get(j).getFavoriteObjName().equals("null") || favo.getItems().get(j).getFavoriteObjName().equals("\n\n\t\t") || favo.getItems().get(j).getFavoriteObjName().equals("？") || favo.getItems().get(j).getFavoriteObjName().equals("?") || favo.getItems().get(j).getFavoriteObjName() == null || TextUtil.isEmpty(favo.getItems().get(j).getFavoriteObjName())) {
                                favo.getItems().get(j).setFavoriteObjName("标题暂缺");
                            }
                    }
                }
                // Adds every item of the page, renamed or not.
                list.addAll(favo.getItems());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Bound to the looper of the thread that creates the activity, the main thread, so list and
     * view updates here run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 14:
                    @SuppressWarnings("unchecked")
                    ArrayList<MyFavoriteInfo> dataArrayList = (ArrayList<MyFavoriteInfo>) msg.obj;
                    // The first delivered list is used as MyFavoriteInfos directly; each later
                    // page is appended.
                    if (MyFavoriteInfos == null) {
                        MyFavoriteInfos = dataArrayList;
                    } else {
                        MyFavoriteInfos.addAll(dataArrayList);
                    }
                    // Created once around the shared list; later deliveries only refresh it.
                    if (myFavAdapter == null) {
                        myFavAdapter = new MyFavAdapter<MyFavoriteInfo>(
                                favx, MyFavoriteInfos);
                        lv1.setAdapter(myFavAdapter);
                        if (myFavAdapter.isEmpty()) {
                            // Hides the list and shows the reminder when the first page has no
                            // items; later pages never reach this check.
                            lv1.setVisibility(View.INVISIBLE);
                            reminder.setVisibility(View.VISIBLE);
                            // 1004 selects the not_data message; every other code selects nodata.
                            if(resCode != 1004){
                            	reminder.setText(R.string.nodata);
                            }else if(resCode == 1004){
                            	reminder.setText(R.string.not_data);
                            }
                        }
                    } else {
                        myFavAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            // Runs for every message, whether or not a dialog was shown.
            PromptManager.closeLoddingDialog();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog left open by a request that is still pending.
        PromptManager.closeLoddingDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
