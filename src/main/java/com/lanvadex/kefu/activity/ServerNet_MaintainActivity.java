/*
 * Shows a paged list of repair outlets for the current province, city and phone brand, loading
 * pages in the background and appending them as the user scrolls. The Handler mHandler drives the
 * flow: its messages pick a brand, build the query URL with getFirmUrlWX, and call fillDataByUrl,
 * whose worker thread runs requestFirmData. That method fetches through ServiceNetDao and posts a
 * result code back, so the handler can create or refresh the adapter. serviceNetCSInfos, mPage and
 * maxPage are shared between the worker thread, the handler and the scroll listener, and a null
 * list makes the next fetch replace rather than append.
 */
package com.lanvadex.kefu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.ServiceNetwxAdapter;
import com.lanvadex.kefu.bean.CSNetInfo;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.dao.ServiceNetDao;
import com.lanvadex.kefu.map.ManageDataParse;
import com.lanvadex.kefu.map.PhoneInfo;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ServerNetHelper;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ServerNet_MaintainActivity extends MyBaseActivity {
    private Dialog loadingDialog;
    private String mUrl = "";
    /**
     * One-based index of the last requested page; it is sent as PageIndex and stepped back when a
     * later page comes back empty or fails.
     */
    private int mPage = 1;
    /**
     * Page count derived from the total in message 567; it stays 0 until that message arrives, so
     * until then the scroll listener treats the first page as the last.
     */
    private int maxPage = 0;
    private int totalCount = 0;
    /**
     * Page size, sent as PageSize and used to divide the total record count into pages.
     */
    private int amount = 4;
    private Thread mThread = null;
    private ViewGroup refreshView;
    private ViewGroup refreshBtn;
    private Context mContext;
    private String currentProvinceName;// 当前省名
    private String currentCityName;// 当前城市名称
    private String mPhoneBrandName;// 手机品牌名,中文
    private String mPhoneBrandValue;// 手机品牌名,英文
    private ArrayList<PhoneInfo> mPi;
    /**
     * Every row loaded so far, in page order; null means nothing is loaded and the next fetch
     * starts a fresh list.
     */
    private ArrayList<CSNetInfo> serviceNetCSInfos;

    SharedPreferences sharedata = null;
    private ServiceNetwxAdapter<Object> serviceNetwxAdapter = null;
    private ListView mListView = null;
    /**
     * Brand name of the last URL built, passed to ServiceNetDao along with that URL.
     */
    private String mPPName;
    private TextView alertEmptyMsg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_hall_layout);
        mListView = (ListView) findViewById(R.id.net_listview);
        alertEmptyMsg = (TextView) findViewById(R.id.alertEmptyData);
        mContext = this;
        scrollListViewListenner();
        // mHandler is set by a field initializer, so it already exists when it is registered with
        // the helper here under key 2.
        ServerNetHelper.getInstance().setHandler(2, mHandler);//将Handler传到服务器工具类
        currentProvinceName = ServerNetHelper.getInstance().getCurrentProvinceName();//获得当前省份名字
        currentCityName = ServerNetHelper.getInstance().getCurrentCityName();//获得当前城市名字
        ULog.d("netlog", "currentProvinceName->" + currentProvinceName + " currentCityName" + currentCityName);
        init();//拼接按机型查询品牌的地址
        // 刷新界面
        initRefresh();//刷新初始化
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Compares the city read at creation or at the last reload with the helper's current one;
        // a change triggers a full reload through message 353. A null city skips the check.
        if (currentCityName != null && !currentCityName.equals(ServerNetHelper.getInstance().getCurrentCityName())) {//城市已变更，重新请求服务器
            mHandler.sendEmptyMessage(353);
        }
        ((MyApp) getApplicationContext()).ShowFloatView(false);
        GlobalVar.isBusinessHallShow = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initRefresh() {
        refreshView = (ViewGroup) findViewById(R.id.refreshContent);
        refreshBtn = (ViewGroup) findViewById(R.id.refreshBtn);

        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry button reuses message 353, so it resets the list and page exactly like
                // a city change.
                mHandler.sendEmptyMessage(353);
            }
        });
    }

    /**
     * @ 根据手机型号拼接品牌查询地址，不发起请求
     */
    private void init() {
        String mBrand = ToolsUtil.getBrand();
        //按用户手机型号查询品牌的地址
        String mUrlTbrand = "http://content.kefu.example:8005/public/sjkf/zhongduan/getBrandByModel.jspx?model=" + mBrand;
    }
    /**
     * @滑动翻页功能
     */
    private void scrollListViewListenner() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Flinging marks the adapter busy, while touch scrolling and stopping clear the
                // flag; each change redraws the list.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        if (serviceNetwxAdapter != null) {// 表示在滑动中
                            serviceNetwxAdapter.setFlagBusy(true);
                            serviceNetwxAdapter.notifyDataSetChanged();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (serviceNetwxAdapter != null) {
                            serviceNetwxAdapter.setFlagBusy(false);
                            serviceNetwxAdapter.notifyDataSetChanged();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        int lastItem;
                        int count;
                        try {
                            lastItem = mListView.getLastVisiblePosition();
                            count = 0;
                            if (serviceNetCSInfos != null) {
                                count = serviceNetCSInfos.size();
                            }
                            // The next page is requested only when the final loaded row is
                            // visible; e.g. with 4 rows loaded, last visible position 3 gives 3 +
                            // 1 == 4.
                            if (lastItem + 1 == count) {
                                if (mPage >= maxPage) {
                                    closeDialog();
                                    // 已是最后一页，不再刷新列表
                                    break;
                                } else {
                                    mPage++;
                                    // With no brand chosen yet, the Samsung pair is used, the same
                                    // fallback that messages 530 and 1003 use.
                                    if (TextUtils.isEmpty(mPhoneBrandName) && TextUtils.isEmpty(mPhoneBrandValue)) {
                                        mUrl = getFirmUrlWX(currentProvinceName, currentCityName, "三星", "samsung");
                                    } else {
                                        ULog.d("netlog", "mPhoneBrandName不为空" + "  currentAreaName->" + mPhoneBrandName + "   mPhoneBrandName->" + mPhoneBrandName);
                                        mUrl = getFirmUrlWX(currentProvinceName, currentCityName, mPhoneBrandName, mPhoneBrandValue);
                                    }
                                    closeDialog();
                                    fillDataByUrl(mUrl);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (serviceNetwxAdapter != null) {
                            serviceNetwxAdapter.setFlagBusy(false);
                            serviceNetwxAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    /**
     * @拼接维修网点列表的请求地址
     */
    public String getFirmUrlWX(String currentProvinceName,
                               String currentAreaName, String PhoneName,
                               String PhoneValue) {
        ULog.d("netlog", "province->" + currentProvinceName + "  getFirmUrlWX-->brandname-->" + PhoneName + "brandvalue-->" + PhoneValue);
        // Each argument goes through URLEncoder.encode, which throws on null. With amount 4 and
        // mPage 2, the query ends in "&fenlei=2&PageSize=4&PageIndex=2".
        String urlData = "?Province=" + URLEncoder.encode(currentProvinceName)
                + "&City=" + URLEncoder.encode(currentAreaName) + "&brandName="
                + URLEncoder.encode(PhoneName) + "&brandValue="
                + URLEncoder.encode(PhoneValue) + "&fenlei=2" + "&PageSize="
                + amount + "&PageIndex=" + mPage;
        // Side effect: remembers the brand name so requestFirmData can pass it to the DAO for the
        // same request.
        mPPName = PhoneName;
        String mUrl = "http://content.kefu.example:8005/public/sjkf/servicenet/inter_servicenet_list"
                + urlData;
        return mUrl;
    }
    /**
     * @从服务器获取数据并填充到界面上去
     * @param mUrl
     */
    private void fillDataByUrl(final String mUrl) {
        ULog.d("netlog", "根据URL获取去数据的方法-->" + mUrl);
        try {
            if (!Tools.getNetWorkName(mContext).equals("ChinaNet")) {
                showDialog();
            } else {
                showDialog();
            }
            if (mThread != null) {
                mThread = null;
            }
            // Each call starts a new worker thread, and its result replaces serviceNetCSInfos when
            // the fetch finishes.
            mThread = new Thread() {
                @Override
                public void run() {
                    try {

                        serviceNetCSInfos = requestFirmData(mUrl,
                                serviceNetCSInfos, mHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求维修网点的数据
    public ArrayList<CSNetInfo> requestFirmData(String url,
                                                ArrayList<CSNetInfo> mCsNetInfos, Handler mHandler) {
        // A null list means a first page: the fetched list becomes the whole list, and the result
        // is reported as 521 for rows, 531 for an empty list or 528 for a null result.
        if (serviceNetCSInfos == null) {
            if (url != null) {
                    serviceNetCSInfos = ServiceNetDao.getDataCSArrayList(url, mHandler, mPPName);
                    serviceNetCSInfos = setCSData(serviceNetCSInfos);
                // 界面填充数据
                if (null != serviceNetCSInfos && serviceNetCSInfos.size() > 0) {
                    mHandler.sendEmptyMessage(521);
                } else if (null != serviceNetCSInfos && serviceNetCSInfos.size() == 0) {
                    mHandler.sendEmptyMessage(531);
                } else {
                    mHandler.sendEmptyMessage(528);
                }
            }
        } else {
            if (url != null) {
                ArrayList<CSNetInfo> nextCsInfos = ServiceNetDao.getDataCSArrayList(url, mHandler, mPPName);
                if (nextCsInfos != null) {
                    // Later pages are merged by inserting the rows already shown at index 0 of the
                    // new page, which keeps earlier pages on top; e.g. 4 old rows plus 4 new gives
                    // 8 in page order.
                    nextCsInfos.addAll(0, serviceNetCSInfos);
                    serviceNetCSInfos = nextCsInfos;
                    mHandler.sendEmptyMessage(521);
                } else {
                    mHandler.sendEmptyMessage(528);
                }
            }
        }
        return serviceNetCSInfos;

    }

    /**
     * Stores the given list in serviceNetCSInfos and returns it unchanged.
     */
    public ArrayList<CSNetInfo> setCSData(ArrayList<CSNetInfo> csNetInfos) {
        serviceNetCSInfos = csNetInfos;
        return csNetInfos;
    }

    /**
     * Created with the constructing thread's looper, which for an activity is the main thread, so
     * the worker thread's result codes are handled where views can be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 567:
                    // Rounds the page count up: 10 records with amount 4 gives 10 / 4 + 1 = 3
                    // pages, 8 records gives exactly 2, and 0 gives 0.
                    totalCount = msg.arg1;
                    if ((totalCount % amount) > 0) {
                        maxPage = (totalCount / amount) + 1;
                    } else {
                        maxPage = totalCount / amount;
                    }
                    break;
                case 521:
                    try {
                        // The adapter is created once, on the first non-empty result; later
                        // results hand the grown list to the same adapter.
                        if (null == serviceNetwxAdapter) {
                            if (serviceNetCSInfos.size() > 0) {
                                alertEmptyMsg.setText("");
                                serviceNetwxAdapter = new ServiceNetwxAdapter<Object>(mContext, serviceNetCSInfos, currentCityName);
                                mListView.setAdapter(serviceNetwxAdapter);// 填充listView
                            }
                        } else {
                            alertEmptyMsg.setText("");
                            mListView.requestLayout();
                            serviceNetwxAdapter.setmList(serviceNetCSInfos);
                            serviceNetwxAdapter.notifyDataSetChanged();
                        }
                        closeDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeDialog();
                    }
                    break;
                case 531:
                    // On the first page, an empty result shows a no-outlets message naming the
                    // brand. On later pages, mPage is stepped back so scrolling to the bottom
                    // retries the same page.
                    if (mPage == 1) {
                        refreshView.setVisibility(View.GONE);
                        alertEmptyMsg.setText("本地区没有" + mPhoneBrandName + "的手机维修点！");
                    } else {
                        // 加载失败刷新有误，重置页码为加载此页之前的页码
                        refreshView.setVisibility(View.GONE);
                        alertEmptyMsg.setText("");
                        mPage--;
                        Toast.makeText(mContext, "加载失败，请稍后再试！", 1000).show();
                    }
                    closeDialog();
                    break;

                case 528:
                    // A first-page failure shows the retry area, while a later-page failure only
                    // rolls back mPage and shows a toast.
                    if (mPage == 1) {
                        refreshView.setVisibility(View.VISIBLE);
                    } else {
                        // 加载失败刷新有误，重置页码为加载此页之前的页码
                        refreshView.setVisibility(View.GONE);
                        mPage--;
                        Toast.makeText(mContext, "加载失败，请稍后再试！", 1000).show();
                    }
                    alertEmptyMsg.setText("");
                    closeDialog();
                    break;
                case 353:
                    refreshView.setVisibility(View.GONE);
                    currentProvinceName = ServerNetHelper.getInstance().getCurrentProvinceName();//获得当前省份名字
                    currentCityName = ServerNetHelper.getInstance().getCurrentCityName();//获得当前城市名字
                    mPhoneBrandName = ServerNetHelper.getInstance().getCurrentBrand();//获得当前品牌名字
                    // The brand value is set to the brand name here, so both URL parameters carry
                    // the same text.
                    mPhoneBrandValue = mPhoneBrandName;
                    ULog.d("netlog", "currentProvinceName->" + currentProvinceName + " currentCityName->" + currentCityName + " currentAreaName->" + mPhoneBrandName);
                    mUrl = getFirmUrlWX(currentProvinceName, currentCityName, mPhoneBrandName, mPhoneBrandName);
                    // Clearing the list and notifying the adapter empties the visible rows before
                    // the reference is dropped; the null list then makes requestFirmData start
                    // fresh.
                    if (null != serviceNetCSInfos) {
                        serviceNetCSInfos.clear();
                        if (null != serviceNetwxAdapter) {
                            serviceNetwxAdapter.notifyDataSetChanged();
                        }
                        serviceNetCSInfos = null;
                    }
                    // With mPage back at 1, the 531 and 528 handlers treat the reply as a
                    // first-page result.
                    mPage = 1;
                    showDialog();
                    fillDataByUrl(mUrl);
                    break;
                case 530:
                    mPi = ManageDataParse.getPhoneList();
                    if (mPi.size() != 0) {
                        // Each entry overwrites the brand fields, so the last entry of the phone
                        // list wins; blank results fall back to the Samsung pair below.
                        for (int i = 0; i < mPi.size(); i++) {
                            mPhoneBrandName = mPi.get(i).getmBrandName();
                            mPhoneBrandValue = mPi.get(i).getmBrandValue();
                            ULog.d("netlog", "mPhoneBrandName" + i + "-->" + mPhoneBrandName + "  mPhoneBrandValue-->" + mPhoneBrandValue);
                        }
                    }
                    if (!TextUtils.isEmpty(mPhoneBrandValue) && !TextUtils.isEmpty(mPhoneBrandName)) {
                        mUrl = getFirmUrlWX(currentProvinceName, currentCityName, mPhoneBrandName, mPhoneBrandValue);
                    } else {
                        mUrl = getFirmUrlWX(currentProvinceName, currentCityName, "三星", "samsung");
                    }
                    showDialog();
                    fillDataByUrl(mUrl);
                    break;
                case 1003:
                    // Forces the Samsung brand pair and loads a list for it.
                    mPhoneBrandName = "三星";
                    mPhoneBrandValue = "samsung";
                    mUrl = getFirmUrlWX(currentProvinceName, currentCityName, mPhoneBrandName, mPhoneBrandValue);
                    showDialog();
                    fillDataByUrl(mUrl);
                    break;
            }
        }

        ;
    };

    private void showDialog() {
        // The dialog is built once and reused; later calls only show it again if it is hidden.
        if (loadingDialog == null) {

            View view = getLayoutInflater().inflate(R.layout.myload, null);
            loadingDialog = new Dialog(mContext, R.style.loading_dialog);

            loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {

            loadingDialog.show();
        }
    }

    private void closeDialog() {
        // Does nothing when no dialog exists or it is already hidden, so every result path can
        // call it without checking first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
