/*
 * Binds service outlet records into rows of an Android list view and reports hotline calls made
 * from that screen. getView reuses row views through ViewCache, then fills each row from the
 * ServiceNetInfo at that position: a picture and icon strip loaded through MyImageLoader, distance
 * in metres, name, address, hours, a level badge and a paused or closed status. The call report
 * runs as a chain over shared fields. The phone state listener flips flag on off-hook; on idle it
 * stamps endTime and calls startThread. That thread runs postServiceNetDate, which sends phoneno,
 * startTime, endTime and the app token as JSON and stores the reply's resCode.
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
 * Row data, the image-loading mode and the call-report fields all live on the adapter instance, so
 * the UI thread and the reporting thread read the same fields.
 */
public class ServiceNetAdapter<T> extends BaseAdapter {

    /**
     * Chooses which third argument getView passes to DisplayImage for the row picture; it changes
     * only through setFlagBusy.
     */
    private boolean mBusy = false;
    private String city="";

    // 服务网点数据
    private ServiceNetInfo mServiceNetInfo = null;

    // 拨打热线后上报所需的信息
    private String phoneno = null;
    private String startTime;
    private String resCode;
    /**
     * Stays empty until the listener's idle branch fills it with the hang-up time, just before the
     * report thread starts.
     */
    private String endTime = "";

    /**
     * Flips on every off-hook event and is left unchanged on idle; a report is sent on idle only
     * while it is true. For example, false becomes true on off-hook, and the next idle then posts.
     */
    Boolean flag = false;
    // 列表
    private ArrayList<ServiceNetInfo> mList = new ArrayList<ServiceNetInfo>();

    private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
    /**
     * Overwritten on each getView call, so it ends up holding the view from whichever row was
     * bound last.
     */
    private TextView net_distance;
    private String NetName;
    private String NetNum;
    private Bitmap imgBitmap;
    private List<Bitmap> listBitmap;


    // 图片加载
    private MyImageLoader mImageLoader;
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    private String tag; //列表的标记－主要是用来区分Tab
    /**
     * Keeps the caller's list object, not a copy, so addNewsItem and the caller share one list;
     * tag stays null, so getView never forces the distance label visible.
     */
    public ServiceNetAdapter(Context context, ArrayList<ServiceNetInfo> listData, String cityName) { //构造方法
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = listData;
        mImageLoader = new MyImageLoader(context);
        city = cityName;
    }

    /**
     * Same as the other constructor, but t sets tag; the value "local" makes getView show the
     * distance label before checking whether a distance exists.
     */
    public ServiceNetAdapter(Context context, ArrayList<ServiceNetInfo> listData,String t, String cityName) { //构造方法
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = listData;
        this.tag = t;
        mImageLoader = new MyImageLoader(context);
        city = cityName;
    }

    /**
     * Affects only rows bound after the call, because the flag is read once per getView.
     */
    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
    }


    public HashMap<String, EntityImage> getmImageMap() {
        return mImageMap;
    }
    public void setImageList(List<Bitmap> mlist){
        listBitmap = mlist;
    }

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


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view draws nothing instead of failing.
        int mlistSize = 0;
        if (mList != null) {
            mlistSize = mList.size();
        }
        return mlistSize;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever items are added or the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {

        // On first inflation the child views are looked up once and kept in a ViewCache stored as
        // the view's tag; recycled views get them back from the tag, so no findViewById runs per
        // bind.
        ViewCache mViewCache = null;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.servicenet_ct_lvitem, null);
            //减少findView的次数
            mViewCache = new ViewCache();
            mViewCache.servernet_img = (ImageView) convertView.findViewById(R.id.servernet_img);
            mViewCache.yyt_name = (TextView) convertView.findViewById(R.id.yyt_name);
            mViewCache.yyt_address = (TextView) convertView.findViewById(R.id.yyt_address);
            mViewCache.yyt_WeekyDay = (TextView) convertView.findViewById(R.id.yyt_WeekyDay);
            mViewCache.yyt_DataTime = (TextView) convertView.findViewById(R.id.yyt_DataTime);
            mViewCache.yyt_distance=(TextView) convertView.findViewById(R.id.yyt_distance);
            mViewCache.yyt_img_map = (ImageView)convertView.findViewById(R.id.yyt_img_map);
            mViewCache.yyt_type=(TextView)convertView.findViewById(R.id.yyt_type);
            mViewCache.yyt_start_end=(TextView)convertView.findViewById(R.id.yyt_start_end);
            mViewCache.yyt_level=(TextView)convertView.findViewById(R.id.yyt_level);
            mViewCache.ll_homeico = (LinearLayout)convertView.findViewById(R.id.ll_homeico);
            //加入旋转动画
            RotateAnimation arotate = new RotateAnimation(45, 45, mContext.getResources().getDimension(R.dimen.width_23_80), 0);
            arotate.setRepeatCount(Animation.INFINITE);
            mViewCache.yyt_level.startAnimation(arotate);

            convertView.setTag(mViewCache);
        } else {
            mViewCache = (ViewCache) convertView.getTag();

            //加入旋转动画
            RotateAnimation arotate = new RotateAnimation(45, 45, mContext.getResources().getDimension(R.dimen.width_23_80), 0);
            arotate.setRepeatCount(Animation.INFINITE);
            mViewCache.yyt_level.startAnimation(arotate);
        }

        try {

            // The current item goes into a shared field. If get throws, the item from the previous
            // bind stays in the field, and its data fills this row.
            mServiceNetInfo = mList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化
        mViewCache.servernet_img.setImageResource(R.drawable.chinatel_ad);
        String photoUrl = mServiceNetInfo.getNetImageUrl();
        if (!TextUtils.isEmpty(photoUrl)) {
            // Non-empty paths from the record are relative and get the media server's address
            // prepended; an empty or null path is passed to the loader unchanged.
            photoUrl =  "http://media.example:8005" + photoUrl;
        }

        if (!mBusy) {
            mImageLoader.DisplayImage(photoUrl, mViewCache.servernet_img, false, true);
        }else{
            mImageLoader.DisplayImage(photoUrl, mViewCache.servernet_img, true, true);
        }
        List<HomeIco> listHomeico_temp = new ArrayList<HomeIco>();
        listHomeico_temp = mServiceNetInfo.getListHomeico();
        // A recycled row still holds the icons of its previous outlet, so the strip is cleared
        // before one icon per HomeIco is added.
        mViewCache.ll_homeico.removeAllViews();

        for(int j=0; j<listHomeico_temp.size();j++){
            ImageView homeicon = new ImageView(mContext);
            // Each icon is a square of width_5_80 pixels with 5 pixels of right padding; an icon
            // with no URL gets an empty string for the loader.
            homeicon.setLayoutParams(new ViewGroup.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.width_5_80), mContext
                    .getResources().getDimensionPixelSize(R.dimen.width_5_80)));
            String ico_picUrl = "";
            if (!TextUtils.isEmpty(listHomeico_temp.get(j).getUrl())) {
                ico_picUrl =  "http://media.example:8005" + listHomeico_temp.get(j).getUrl();

            }

            mImageLoader.DisplayImage(ico_picUrl, homeicon, false,false);
            homeicon.setPadding(0, 0, 5, 0);
            mViewCache.ll_homeico.addView(homeicon);
        }
        ImageView img_map = (ImageView)convertView.findViewById(R.id.img_search_map);
        net_distance = (TextView)convertView.findViewById(R.id.net_distance);

        String netDistance =mServiceNetInfo.getNetDistance();
        // Only the "local" tag turns the label back on. Under other tags, a recycled row whose
        // label was hidden for a missing distance stays hidden.
        if(!(TextUtils.isEmpty(tag)) && tag.equals("local")){
            mViewCache.yyt_distance.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(netDistance)) {
            // The distance is treated as kilometres and turned into whole metres. Replacing the
            // decimal point with "#" and splitting keeps only the integer part, e.g. "1.2345"
            // gives 1234.5, then "1234#5", and the label shows 1234米.
            double a=Double.parseDouble(mServiceNetInfo.getNetDistance()) *1000;
            String tempString = a+"";
            mViewCache.yyt_distance.setText(tempString.replace(".", "#").split("#")[0] + "米");
        } else {
            mViewCache.yyt_distance.setVisibility(View.GONE);
        }

        //营业厅名称
        String netName = mServiceNetInfo.getNetName();
        mViewCache.yyt_name.setText(netName) ;

        //营业厅地址
        String netAddress = mServiceNetInfo.getNetAddress();
        mViewCache.yyt_address.setText(netAddress);

        //营业厅所属地县
        String netTime = mServiceNetInfo.getNetTime().toString().trim();

        // The county text is shown unless it is "null" after trimming, or exactly "1" or empty.
        // Otherwise a placeholder is set but left INVISIBLE, so the row keeps its layout height.
        if (!"null".equals(mServiceNetInfo.getNetCricle().toString().trim()) && !"1".equals(mServiceNetInfo.getNetCricle().toString())
                && !"".equals(mServiceNetInfo.getNetCricle().toString())) {
            mViewCache.yyt_WeekyDay.setText("" + mServiceNetInfo.getNetCricle().toString().trim());
            mViewCache.yyt_WeekyDay.setVisibility(View.VISIBLE);
        } else {
            mViewCache.yyt_WeekyDay.setText("暂无信息");
            mViewCache.yyt_WeekyDay.setVisibility(View.INVISIBLE);

        }

        //营业时间
        netTime = mServiceNetInfo.getNetTime().toString().trim();
        // Opening hours follow the same three rejected values as the county line and the same
        // invisible placeholder.
        if (!"null".equals(mServiceNetInfo.getNetTime().toString())
                && !"1".equals(mServiceNetInfo.getNetTime().toString()) && !"".equals(mServiceNetInfo.getNetTime().toString())) {
            mViewCache.yyt_DataTime.setText("" + mServiceNetInfo.getNetTime().toString().trim());
            mViewCache.yyt_DataTime.setVisibility(View.VISIBLE);
        } else {
            mViewCache.yyt_DataTime.setText("暂无信息");
            mViewCache.yyt_DataTime.setVisibility(View.INVISIBLE);
        }

        // The map icon only shows a short toast; it opens nothing.
        mViewCache.yyt_img_map.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ToolsUtil.ShowToast_short(mContext, "地图功能暂时无法使用");
            }
        });

        //级别
        String[] level={"一级","二级","三级","四级","五级"};
        int yytLevel = mServiceNetInfo.getYyt_level();
        mViewCache.yyt_level.setVisibility(View.VISIBLE);
        // Levels 1 to 5 map to labels by index level-1, e.g. 3 gives index 2, "三级". Zero,
        // negatives or anything above 5 hide the badge.
        if(yytLevel>0 && yytLevel<=level.length){
            mViewCache.yyt_level.setText(level[yytLevel-1]);
        }else{
            mViewCache.yyt_level.setVisibility(View.GONE);
        }

        // These are made visible again on every bind because the default branch below hides them,
        // and a recycled row would otherwise keep them hidden.
        mViewCache.yyt_type.setVisibility(View.VISIBLE);
        mViewCache.yyt_start_end.setVisibility(View.VISIBLE);
        //暂停营业 ／ 停止营业 的显示
        switch(mServiceNetInfo.getYyt_type()){
            // Type 2 is paused: grey text plus a start-end range on its own line. Type 3 is
            // closed: red text and no range. Any other type hides both labels.
            case 2:
                mViewCache.yyt_type.setText("暂停营业\n");
                mViewCache.yyt_type.setTextColor(Color.rgb(128,128,128));
                mViewCache.yyt_start_end.setText("\n" + mServiceNetInfo.getStart() + "-" +mServiceNetInfo.getEnd());
                break;
            case 3:
                mViewCache.yyt_type.setText("停止营业");
                mViewCache.yyt_type.setTextColor(Color.rgb(255, 0, 0));
                mViewCache.yyt_start_end.setText("");
                break;
            default:
                mViewCache.yyt_type.setVisibility(View.INVISIBLE);
                mViewCache.yyt_start_end.setVisibility(View.INVISIBLE);
                break;
        }
        return convertView;
    }

    /**
     * Appends to the shared list without notifying observers; the list view shows the item only
     * after notifyDataSetChanged.
     */
    public void addNewsItem(ServiceNetInfo mServiceNetInfo) {
        mList.add(mServiceNetInfo);
    }

    /**
     * One instance per row view, attached through setTag, holding the child views that getView
     * fills.
     */
    static class ViewCache {
        public ImageView servernet_img;

        //上面部分的显示
        public TextView yyt_name;
        public TextView yyt_address;

        //下面纵列的显示
        public TextView yyt_WeekyDay;
        public TextView yyt_DataTime;

        public ImageView yyt_img_map;

        public TextView yyt_distance;
        public TextView yyt_type;
        public TextView yyt_level;

        public TextView yyt_start_end;
        public LinearLayout ll_homeico;
    }

    /**
     * Android does not allow network calls on the main thread, so the report runs on a new
     * ThreadEx. The URL is captured at call time, while the other report values are read from
     * fields when the thread runs.
     */
    public void startThread(final String url) {
        ThreadEx t = new ThreadEx() {
            public void run() {
                super.run();
                postServiceNetDate(url);

            }
        };
        t.start();
    }

    /**
     * 上报热线拨打记录
     */
    private void postServiceNetDate(String _url) {
        MyApp myappClient = (MyApp) mContext.getApplicationContext();
        String token = myappClient.getToken();
        HttpResponse response = null;
        HttpPost httppost = null;
        String rev;
        try {

            // 设置请求参数
            HttpParams parms = new BasicHttpParams();
            parms.setParameter("charset", "UTF-8");

            // 设置链接超时时间
            HttpConnectionParams.setConnectionTimeout(parms, 8000);
            // 设置socket超时时间
            HttpConnectionParams.setSoTimeout(parms, 8000);

            HttpClient httpclient = new DefaultHttpClient(parms);
            String  uri = _url;
            httppost = new HttpPost(uri);
            JSONObject obj = new JSONObject();
            obj.put("appId", SurfingConstant.APPID_SNET);
            obj.put("type", "6");
            obj.put("hotlineNbr", phoneno);
            obj.put("startTime", startTime);
            obj.put("endTime", endTime);
            obj.put("token", token);
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            httppost.setEntity(entity);
            response = httpclient.execute(httppost);

            if (response.getStatusLine().getStatusCode() == 200) { // 成功的状态码

                rev = EntityUtils.toString(response.getEntity());
                JSONObject obj2 = new JSONObject(rev);
                resCode = obj2.getString("resCode");
                resCode.equals("200");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void setCity(String city) {
        this.city = city;
    }

    public String getCity(String city) {
        return city;
    }

    // 重写phoneStateListener来判断电话是否挂断
    private class MyPhoneStateListener extends PhoneStateListener {
        String phoneNumber;

        @SuppressWarnings("static-access")
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                // The try only wraps a boolean negation, so this branch changes flag and nothing
                // else.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        flag = !flag;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // endTime must be written before startThread, because the new thread reads that
                // field when it builds the request body.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (flag) {
                            Date _now = new Date();
                            SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            endTime = _dateFormat.format(_now);
                        startThread("http://hotline.example:8004/clientuni/services/ClientAction/PostHotlineService");
                    }

            }
            // Passes the event on to PhoneStateListener after the adapter's own handling.
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
