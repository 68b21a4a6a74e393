/*
 * Shows one level of child app icons in a one-page ViewPager grid, taking the rows from a server
 * list or from a per-user database cache. onCreate starts a worker thread that runs CacheCheck.
 * CacheCheck sets getLocalListTag and posts to the main-thread handler, which starts a second
 * worker to load the list. The fill methods post the items back as MSG_TYPE_CHILDAPPLIST; the
 * handler writes fresh rows into IconsListDao, rereads them and rebuilds the grid. getLocalListTag
 * is written by worker threads, by the handler and by the package receiver. The next load reads it
 * to choose between network and cache, so it must be set before TYPE_CHILDAPPLIST runs.
 */
package com.lanvadex.kefu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.ChildAppListAdapter;
import com.lanvadex.kefu.adpter.ViewPagerChildAppAdapter;
import com.lanvadex.kefu.bean.IconsList;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.IconsListDao;
import com.lanvadex.kefu.dao.IndexDaoNew;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.listener.ChildAppOnClickListener;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.AppOperateRecord;
import com.lanvadex.kefu.util.AppUpdateType;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildAppActivity extends MyBaseActivity
{
    private static String TAG = "ChildAppActivity";
    
    /**
     * Query parameters passed to every HttpGetRequest. Each fill method overwrites its own keys,
     * but the map is never cleared, so keys from earlier requests stay in it.
     */
    private Map<String, Object> map;
    
    private Context context;
    
    /**
     * Preferences file "cacheTime_data", holding one last-fetch timestamp per key_savetime.
     * CacheCheck reads it and the handler writes it.
     */
    private SharedPreferences spf_time;
    
    private List<View> appViews;
    
    private ViewPager index_viewpagerapp;
    
    private TextView tv_NoAppList;
    
    /**
     * Handler message codes. The TYPE_ constants below are the task codes for startThread; the two
     * sets are never mixed.
     */
    private final int MSG_TYPE_CHILDAPPLIST = 147171523;
    
    private final int MSG_TYPE_CACHECHECK = 147181352;
    
    private final int TYPE_CHILDAPPLIST = 247171523;
    
    private final int TYPE_CACHECHECK = 247181352;
    
    /**
     * Last list delivered to the handler. A message without obj leaves the previous value here,
     * and the handler then processes that previous list again.
     */
    private List<IconsListItem> list = new ArrayList<IconsListItem>();
    
    public GridView gv_main;
    
    private IconsListDao iconsListDao;
    
    /**
     * Raw list id from the intent extra "id". It is sent to the server and is also the base of the
     * two keys below.
     */
    private String listId;
    
    private String title;
    
    /**
     * Cache key for IconsListDao rows: listId with the user name appended, so each user gets
     * separate rows.
     */
    private String db_listId;
    
    /**
     * Intent extra "type". "4" selects fillChildBottonAppList; any other value, including null,
     * selects fillChildIconAppList.
     */
    private String app_type;
    
    private String queryType = "2";
    
    private String province;
    
    // 用作修改缓存时间的key
    private String key_savetime = "";
    
    private ChildAppListAdapter childAppListAdapter;
    
    /**
     * Every adapter built by getAppViewList is appended here and never removed, so the back key
     * checks the grids of all earlier rebuilds too.
     */
    private List<ChildAppListAdapter> childAppListAdapters;
    
    private String osType = "1";
    
    private String commercalSign = "1";
    
    /**
     * True means the next list load reads IconsListDao instead of the network. After a local
     * display the handler resets it to false.
     */
    private boolean getLocalListTag = false;
    
    /**
     * Placeholder image handed to each adapter; recycled in onDestroy.
     */
    private Bitmap bitmapDefault = null;
    
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. Worker threads post here so that database writes and view updates run on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler ()
    {
        @Override
        public void handleMessage (Message msg)
        {
            switch (msg.what)
            {
                // This code is not one of the class constants. It forces a reload from the
                // database, and the handler is also handed to ChildAppOnClickListener.
                case 147161515:
                    getLocalListTag = true;
                    startThread(TYPE_CHILDAPPLIST);
                    break;
                
                // Source of the data is told by getLocalListTag. False means the items came from
                // the network and are merged into the cache first. True means they were read from
                // the cache and are only shown.
                case MSG_TYPE_CHILDAPPLIST: // 填充列表信息
                    if (msg.obj != null)
                    {
                        list = (List<IconsListItem>) msg.obj;
                    }
                    
                    if (list != null && list.size() > 0)
                    {
                        if (!getLocalListTag)
                        {
                            ULog.i(TAG, "接口拿数据： ");
                            // Called before the per-item loop. The loop then either inserts each
                            // named item or updates its existing row with "1", matching by name
                            // within db_listId and passing the list position i.
                            iconsListDao.updateNewListStatusAll("0",db_listId);
                            for (int i = 0; i < list.size(); i++)
                            {
                                IconsListItem item = list.get(i);
                                // Items without a name are neither inserted nor updated. The grid
                                // is built from the database reread below, so such items do not
                                // appear.
                                if (TextUtils.isEmpty(list.get(i).getName()))
                                {
                                    
                                }
                                else
                                {
                                    String name_db = iconsListDao.queryMname(db_listId,list.get(i).getName());
                                    if (TextUtils.isEmpty(name_db))
                                    {
                                        iconsListDao.insert(item,db_listId,i);
                                    }
                                    else
                                    {
                                        iconsListDao.update(item,"1",name_db,i,db_listId);
                                    }
                                }
                            }
                            
                            // 缓存最后请求时间
                            String curtime = DateUtil.getCurrentDate("yyyyMMddHHmmss");
                            // The stamp is written only after a network merge, as 14 digits of
                            // yyyyMMddHHmmss. CacheCheck later sends it to the server to ask
                            // whether the cache is stale.
                            spf_time.edit()
                                    .putString("childAppActCacheTime" + key_savetime,
                                            curtime).commit();
                        }
                        else
                        {
                            ULog.i(TAG, "本地缓存拿数据： ");
                            // Reset so that the following load, for example one triggered by an
                            // install, goes to the network unless something sets the flag again.
                            getLocalListTag = false;
                        }
                        
                        // The grid is always built from the database rows, never from the received
                        // list. Network and cache loads therefore show the same filtering and
                        // order.
                        List<IconsListItem> list_temp = new ArrayList<IconsListItem>();
                        list_temp = iconsListDao.queryAll("0","1",db_listId);
                        ULog.i(TAG, "拿到的数据大小： " + list_temp.size());
                        
                        appViews = getAppViewList(list_temp);
                        ViewPagerChildAppAdapter mainViewPagerAppAdapter = new ViewPagerChildAppAdapter(appViews);
                        index_viewpagerapp.setAdapter(mainViewPagerAppAdapter);
                        if (list_temp.size() > 0)
                        {
                            tv_NoAppList.setVisibility(View.GONE);
                        }
                        else
                        {
                            tv_NoAppList.setVisibility(View.VISIBLE);
                        }
                        
                    }
                    else
                    {
                        tv_NoAppList.setVisibility(View.VISIBLE);
                    }
                    
                    // Closes the loading dialog that startThread opened for TYPE_CACHECHECK.
                    if (!isFinishing())
                    {
                        PromptManager.closeLoddingDialog();
                    }
                    break;
                
                // Posted by CacheCheck after it has chosen getLocalListTag; the real list load now
                // runs on a new worker.
                case MSG_TYPE_CACHECHECK:
                    startThread(TYPE_CHILDAPPLIST);
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // When SurfingConstant.isLogin equals "1", the activity sends the user to LoginActivity
        // and finishes. In that case nothing below runs, including receiver registration.
        if ("1".equals(SurfingConstant.isLogin))
        {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("sourceActivity", NewIndexActivity.class.getName());
            intent.putExtras(bundle);
            
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else
        {
            View view = LayoutInflater.from(this).inflate(R.layout.childapp_list, null);
            setContentView(view);
            
            bitmapDefault = Tools.readBitMap(this, R.drawable.img_default);
            
            spf_time = getSharedPreferences("cacheTime_data", 0);
            tv_NoAppList = (TextView) view.findViewById(R.id.tv_NoAppList);
            
            childAppListAdapters = new ArrayList<ChildAppListAdapter>();
            iconsListDao = new IconsListDao(this);
            
            title = getIntent().getStringExtra("title");
            CommonView.headView(this, view, title);
            listId = getIntent().getStringExtra("id");
            // Example: id "12" and user name "abc" give "12abc". String.valueOf turns a missing id
            // into "null".
            db_listId = new StringBuilder(String.valueOf(listId)).append(((MyApp) getApplicationContext()).getUserName()).toString();
            app_type = getIntent().getStringExtra("type");
            ULog.i(TAG, "id： " + listId);
            ULog.i(TAG, "type： " + app_type);
            // Example: id "12", type "4" and user "abc" give "12_4_abc", which is the suffix of
            // the preference key for the fetch time.
            key_savetime = new StringBuilder(String.valueOf(listId)).append("_").append(app_type).append("_").append(((MyApp) getApplicationContext()).getUserName()).toString();
            map = new HashMap<String, Object>();
            
            context = this;
            
            initView();
            
            // 直接走缓存验证逻辑
            startThread(TYPE_CACHECHECK);
            
            // The title string is compared exactly; only that title shows the long toast.
            if ("更多".equals(title))
            {
                Toast.makeText(context, "分享功能暂时无法使用", Toast.LENGTH_LONG).show();
            }
            
            /** 注册广播，安装后刷新列表 **/
            IntentFilter intentFilter = new IntentFilter();
            // Both added and removed actions are registered, but onReceive acts only on
            // ACTION_PACKAGE_ADDED. The "package" data scheme is required for these broadcasts to
            // match.
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addDataScheme("package");
            registerReceiver(AppInstall1UnstallBroadcast, intentFilter);
        }
    }
    
    private void initView ()
    {
        index_viewpagerapp = (ViewPager) findViewById(R.id.index_viewpagerapp);
    }
    
    /* **子线程** */
    @SuppressWarnings("unchecked")
    private List<IconsListItem> getDataListFromUrl (String _url)
    {
        // Runs on a worker thread. It returns the empty list when the response is empty or when
        // any exception is thrown; it can return null only if getItems does.
        List<IconsListItem> dataArrayList = new ArrayList<IconsListItem>();
        
        try
        {
            String mActionUrl = _url;
            
            String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(mActionUrl, map, this);
            
            if (!TextUtils.isEmpty(result))
            {
                // Strips one pair of outer brackets, e.g. "[{...}]" becomes "{...}", so the text
                // can be parsed as a single IconsList object.
                if (result.startsWith("[") && result.endsWith("]"))
                {
                    result = result.substring(1, result.lastIndexOf("]"));
                }
                
                IconsList iconsList = new JSONUtil<IconsList>().JsonStrToObject(result, IconsList.class);
                if (iconsList != null)
                {
                    dataArrayList = iconsList.getItems();
                }
                
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return dataArrayList;
    }
    
    private void startThread (final int _type)
    {
        // The loading dialog is shown only for the cache check. The handler closes it after the
        // later list load.
        if (!isFinishing())
        {
            if (_type == TYPE_CACHECHECK)
            {
                PromptManager.showLoddingDialog(this);
            }
        }
        
        new ThreadEx()
        {
            @Override
            public void run ()
            {
                switch (_type)
                {
                    case TYPE_CACHECHECK:
                        CacheCheck();
                        break;
                    
                    case TYPE_CHILDAPPLIST:
                        
                        // Offline fallback. It sets the flag so the handler skips the merge, then
                        // posts the cached rows; the message carries no obj when the cache is
                        // empty.
                        if (!Tools.isNetworkAvailable(context))
                        {
                            getLocalListTag = true;
                            ULog.d(TAG, "网络异常，获取本地缓存数据");
                            List<IconsListItem> items = new ArrayList<IconsListItem>();
                            Message message = new Message();
                            items = iconsListDao.queryAll("0","1",db_listId);
                            if (items != null && items.size() > 0)
                            {
                                message.obj = items;
                                ULog.i(TAG, "本地缓存数据 " + items.size());
                            }
                            message.what = MSG_TYPE_CHILDAPPLIST;
                            handler.sendMessage(message);
                            return;
                        }
                        
                        // Branches on app_type and not on getLocalListTag; each fill method checks
                        // the flag itself.
                        if ("4".equals(app_type))
                        {
                            ULog.i(TAG, "混合型子应用列表");
                            fillChildBottonAppList();
                        }
                        else
                        {
                            ULog.i(TAG, "二级页面icon列表");
                            fillChildIconAppList();
                        }
                        break;
                    
                }
            }
        }.start(_type);
        
    }
    
    /**
     * Always returns exactly one page: a single grid holding every row passed in.
     */
    private List<View> getAppViewList (List<IconsListItem> installedList)
    {
        List<View> views = new ArrayList<View>();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View view = inflater.inflate(R.layout.childapp_gridview, null);
        gv_main = (GridView) view.findViewById(R.id.gv_childapp);
        childAppListAdapter = new ChildAppListAdapter(context, installedList,bitmapDefault);
        childAppListAdapters.add(childAppListAdapter);
        if (childAppListAdapter!=null)
        {
            // The adapter gets the current installed-package list, taken at build time.
            childAppListAdapter.setPackageList(IndexDaoNew.getInstance().getAllIntalledList(context));
        }
        gv_main.setAdapter(childAppListAdapter);
        
        ChildAppOnClickListener leftGridViewListener = new ChildAppOnClickListener();
        // The click listener gets the handler, the adapter and db_listId, so it can post reload
        // messages to this activity.
        leftGridViewListener.init(context, childAppListAdapter, handler, installedList,db_listId);
        gv_main.setOnItemClickListener(leftGridViewListener);
        
        views.add(view);
        return views;
    }
    
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        // Back first leaves shake and delete mode on any shaking grid and consumes the key. Only
        // when no grid is shaking does it finish the activity. Other keys return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            boolean isShake = false;
            
            if (childAppListAdapters != null && childAppListAdapters.size() > 0)
            {
                for (int i = 0; i < childAppListAdapters.size(); i++)
                {
                    if (childAppListAdapters.get(i).isShake())
                    {
                        isShake = true;
                        break;
                    }
                }
            }
            
            if (isShake)
            {
                ULog.d(TAG, "---抖动中---");
                // Each adapter is reset on its own inside try, so one failure does not stop the
                // others from leaving shake mode.
                for (int i = 0; i < childAppListAdapters.size(); i++)
                {
                    try
                    {
                        if (childAppListAdapters.get(i).isShake())
                        {
                            childAppListAdapters.get(i).setShake(false);
                            childAppListAdapters.get(i).setDeleteMode(false);
                            childAppListAdapters.get(i).notifyDataSetChanged();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            else
            {
                finish();
            }
        }
        return false;
    }
    
    private void fillChildIconAppList ()
    {
        // With an empty listId, no request is made. The message goes out without obj, so the
        // handler falls back to its current list field.
        Message message = new Message();
        List<IconsListItem> items = new ArrayList<IconsListItem>();
        
        if (!getLocalListTag)
        {
            if (TextUtils.isEmpty(listId))
            {
                message.what = MSG_TYPE_CHILDAPPLIST;
                handler.sendMessage(message);
                return;
            }
            
            String token = ((MyApp) getApplicationContext()).getToken();
            
            // The same token, osType and id are both placed in map and built into the URL by
            // SurfingConstant.
            map.put("token", token);
            map.put("osType", osType);
            map.put("id", listId);
            map.put("commercalSign", commercalSign);
            
            String murl = SurfingConstant.getIndexIconsList(token, osType, listId, commercalSign);
            
            items = getDataListFromUrl(murl);
        }
        else
        {
            // Cached rows are read here when CacheCheck or another caller set the flag. They go
            // through the same message path as network items.
            items = iconsListDao.queryAll("0","1",db_listId);
        }
        
        // An empty result is posted without obj, which keeps the handler's previous list.
        if (items != null && items.size() > 0)
        {
            message.obj = items;
        }
        
        message.what = MSG_TYPE_CHILDAPPLIST;
        handler.sendMessage(message);
    }
    
    private void fillChildBottonAppList ()
    {
        // Same flow as fillChildIconAppList, but for the mixed list. It sends applyTypeId,
        // queryType "2" and the global province instead of id and commercalSign.
        Message message = new Message();
        List<IconsListItem> items = new ArrayList<IconsListItem>();
        
        if (!getLocalListTag)
        {
            
            if (TextUtils.isEmpty(listId))
            {
                message.what = MSG_TYPE_CHILDAPPLIST;
                handler.sendMessage(message);
                return;
            }
            
            String token = ((MyApp) getApplicationContext()).getToken();
            // The province is read at request time, so it follows whatever GlobalVar holds then.
            province = GlobalVar.Province;
            
            map.put("token", token);
            map.put("osType", osType);
            map.put("applyTypeId", listId);
            map.put("queryType", queryType);
            map.put("province", province);
            
            String murl = SurfingConstant.getIndexBottonList(token, osType, listId, queryType, province);
            
            items = getDataListFromUrl(murl);
        }
        else
        {
            items = iconsListDao.queryAll("0","1",db_listId);
        }
        
        if (items != null && items.size() > 0)
        {
            message.obj = items;
        }
        
        message.what = MSG_TYPE_CHILDAPPLIST;
        handler.sendMessage(message);
    }
    
    private void CacheCheck ()
    {
        // Offline leaves getLocalListTag unchanged; the later list load then takes its own offline
        // path. Online cases: no saved time sets false (network); a server result of "1" sets
        // false; any other non-empty result sets true if the whole icon table has rows; an empty
        // result sets true.
        if (!Tools.isNetworkAvailable(context))
        {
            ULog.d(TAG, "网络异常");
        }
        else
        {
            String lastCacheTime = spf_time.getString(
                    "childAppActCacheTime" + key_savetime, null);
            if (!TextUtils.isEmpty(lastCacheTime))
            {
                // Sends the token, the saved timestamp, the literal "1" and the raw listId.
                String c_Url = SurfingConstant.getCacheCheck(((MyApp) context.getApplicationContext()).getToken(),
                        lastCacheTime,
                        "1", listId);
                String result = IndexDaoNew.getCacheResult(c_Url, context);
                ULog.d(TAG, "查询客户端本地缓存图标等是否过期结果：" + result);
                if (!TextUtils.isEmpty(result))
                {
                    if ("1".equals(result))
                    {
                        getLocalListTag = false;
                    }
                    else
                    {
                        List<IconsListItem> listTemp = new ArrayList<IconsListItem>();
                        // The no-argument queryAll checks the whole table, not just rows of
                        // db_listId. Rows of another list or user can therefore select the cache
                        // here.
                        listTemp = iconsListDao.queryAll(); 
                        // 有数据
                        if (listTemp != null && listTemp.size() > 0)
                        {
                            getLocalListTag = true;
                        }
                        // 无数据
                        else
                        {
                            getLocalListTag = false;
                        }
                    }
                }
                else
                {
                    // 异常
                    getLocalListTag = true;
                    ULog.d(TAG, "检测接口异常，暂定需要重新请求首页icon信息");
                }
            }
            else
            {
                getLocalListTag = false;
                ULog.d(TAG, "第一次启动应用直接去请求APP列表接口");
            }
        }
        // Posted on every path, so the list load always follows, whatever the outcome above.
        handler.sendEmptyMessage(MSG_TYPE_CACHECHECK);
    }
    
    @Override
    protected void onStart ()
    {
        super.onStart();
    }
    
    @Override
    protected void onResume ()
    {
        super.onResume();
    }
    
    @Override
    protected void onStop ()
    {
        super.onStop();
        // Closes a loading dialog that may still be open when the activity leaves the screen.
        if (!isFinishing())
        {
            PromptManager.closeLoddingDialog();
        }
    }
    
    @Override
    protected void onDestroy ()
    {
        try
        {
            // When onCreate took the login branch the receiver was never registered. The "Receiver
            // not registered" exception that follows is swallowed here, while any other
            // IllegalArgumentException is rethrown.
            unregisterReceiver(AppInstall1UnstallBroadcast);
        }
        catch (IllegalArgumentException e)
        {
            String message = e.getMessage();
            if (message.contains("Receiver not registered"))
            {
                // Ignore this exception. This is exactly what is desired
            }
            else
            {
                // unexpected, re-throw
                throw e;
            }
            
        }
        
        // 回收bitmapDefault
        if (bitmapDefault != null && !bitmapDefault.isRecycled())
        {
            // Recycled last; adapters that still hold this bitmap must not draw after this point.
            bitmapDefault.recycle();
            ULog.d(TAG, "回收bitmap");
        }
        
        super.onDestroy();
    }
    
    /**
     * <广播监听安装结果>
     */
    private BroadcastReceiver AppInstall1UnstallBroadcast = new BroadcastReceiver()
    {
        public void onReceive (Context context, Intent intent)
        {
            // ----------接受广播---------
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
            {// 安装成功
                // Package broadcasts carry data such as "package:com.a.b"; dropping the first 8
                // characters leaves "com.a.b".
                String packageName = intent.getDataString().substring(8);
                ULog.i("ABCD", "安装：" + packageName);
                // The first three packages must match exactly; the last two only need to contain
                // the configured name. A match clears that app's pending-update flag.
                if (packageName.equals(context.getResources().getString(R.string.myphone_packageName)))
                {
                    if (AppUpdateType.myPhoneHasUpdate)
                    {
                        AppUpdateType.myPhoneHasUpdate = false;
                    }
                }
                else if (packageName.equals(context.getResources().getString(R.string.appclassroom_packageName)))
                {
                    if (AppUpdateType.appClassHasUpdate)
                    {
                        AppUpdateType.appClassHasUpdate = false;
                    }
                }
                else if (packageName.equals(context.getResources().getString(R.string.playerguide_packageName)))
                {
                    if (AppUpdateType.playerGuideHasUpdate)
                    {
                        AppUpdateType.playerGuideHasUpdate = false;
                    }
                }
                else if (packageName.contains(context.getResources().getString(R.string.jf10000_packageName)))
                {
                    if (AppUpdateType.jf10000HasUpdate)
                    {
                        AppUpdateType.jf10000HasUpdate = false;
                    }
                }
                else if (packageName.contains(context.getResources().getString(R.string.know10000_packageName)))
                {
                    if (AppUpdateType.know10000HasUpdate)
                    {
                        AppUpdateType.know10000HasUpdate = false;
                    }
                }
                
                // 更改安装入库
                if (!TextUtils.isEmpty(((MyApp) getApplicationContext()).getApplyid()))
                {
                    // The install is recorded only when the application holds an applyid;
                    // otherwise it is just logged.
                    ULog.i("ABCD", "安装入库(applyid)：" + ((MyApp) getApplicationContext()).getApplyid());
                    AppOperateRecord.installRecord(ChildAppActivity.this,
                            ((MyApp) getApplicationContext()).getApplyid());
                }
                else
                {
                    ULog.i("ABCD", "安装入库(包名与类名)：" + ((MyApp) getApplicationContext()).getApplyid());
                }
                
                // After any install the list is reloaded from the network, so the grid reflects
                // the new installed state.
                getLocalListTag = false;
                startThread(TYPE_CHILDAPPLIST);
            }
        }
    };
    
    /**
     * 扫描结果
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is handled; its "result" extra is the scanned text.
        if (resultCode == RESULT_OK)
        {
            
            Bundle bundle = data.getExtras();
            final String scanResult = bundle.getString("result");
            ULog.e("EWM", "二维码入库扫描结果是：" + scanResult);
            
            // 接口返回
            try
            {
                // Only scans starting with one of the two portal prefixes and having a query part
                // are sent to the server. Any other text, or any exception, falls to the dialog
                // that asks before opening the link.
                if (scanResult.startsWith("http://portal.example/yaIv63") || scanResult.startsWith("http://portal.example/nQ7jQb"))
                {
                    String[] ss = scanResult.split("\\?");
                    if (ss.length > 1)
                    {
                        // The token and the user name must both be set; otherwise the scan is
                        // dropped without any dialog.
                        if (!TextUtils.isEmpty(((MyApp) getApplicationContext()).getToken())
                                && !TextUtils.isEmpty(((MyApp)getApplicationContext()).getUserName()))
                        {
                            String RequestUrl = "http://app.portal.example:8004/clientuni/services/APPTutorials/qrCodeInfo";
                            ULog.e("EWM", "二维码入库，请求地址是：" + RequestUrl);
                            // Takes the part after the first "?" and drops its first four
                            // characters, e.g. "abcd123" becomes "123".
                            String s = ss[1].subSequence(4, ss[1].length()).toString();
                            ULog.i("yyf", "二维码--->" + s);
                            // The server answer arrives later on mDescHandler as message 17 or 18.
                            new JumpVisitorLogs(this, RequestUrl, 27, s,mDescHandler);
                        }
                    }
                    else
                    {
                        showResultDialog4Other(scanResult);
                    }
                }
                else
                {
                    showResultDialog4Other(scanResult);
                }
            }
            catch (Exception e)
            {
                showResultDialog4Other(scanResult);
            }
        }
    }
    
    /**
     * 扫描结果，对话框 - 因为未知链接所以询问
     * 
     * @param str
     */
    public void showResultDialog4Other (final String str)
    {
        // Opens the scanned text only after the user confirms. A text that no activity can view,
        // or that fails to parse, shows a short toast instead.
        new SimpleBlueDialog.Builder(context).setTitle("扫描结果").setMessage("扫描到一个地址：" + str + ",是否打开此链接？")
                .setPositiveButton("是", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick (DialogInterface dialog, int which)
                    {
                        try
                        {
                            Uri uri = Uri.parse(str);
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(i);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            ToolsUtil.ShowToast_short(context, "温馨提示：请扫描正确的二维码");
                        }
                    }
                }).setNegativeButton("否", null).create().show();
    }
    
    /**
     * Last description received for a QR-code request, shown by showResultDialog4Self.
     */
    private String mDesc = "";
    // 二维码访问记录请求结果，弹出对话框
    private Handler mDescHandler = new Handler(){
        // Message 17 shows the returned text, or the fallback thanks when it is empty. Message 18
        // always shows the fallback.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 17:
                mDesc = (String) msg.obj;
                if (!TextUtils.isEmpty(mDesc)) {
                    showResultDialog4Self(mDesc);
                } else {
                    showResultDialog4Self("谢谢使用");
                }
                
                break;

            case 18:
                showResultDialog4Self("谢谢使用");
                
                break;
            }
        };
    };
    
    public void showResultDialog4Self (final String desc)
    {
        ULog.i("yyf", "REV_resDesc--->" + desc);
        // Uses the platform AlertDialog with a single dismiss button, unlike the confirm dialog
        // for unknown links.
        new AlertDialog.Builder(context).setTitle("扫描结果").setMessage(desc).setNegativeButton("确定", null).show();
    }
}
