/*
 * Lists VIP service outlets and records hotline calls made from the list. getView binds each
 * NearList into a recycled row: logo, name, a level badge, business status from yyt_type, and a
 * dial button enabled only for a usable number. Tapping dial stores the number and a start
 * timestamp, registers a MyPhoneStateListener and places the call. When the listener sees off-hook
 * and then idle, it stores an end timestamp, posts the call record as JSON on a background thread
 * and unregisters itself. The fields phoneno, startTime, endTime and flag carry this state between
 * click, listener and post.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Color;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.EntityImage;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.NearList;
import com.lanvadex.kefu.constant.SurfingConstant;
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

public class ServerVIPAdapter<mList> extends BaseAdapter {

    private final static String TAG ="ServerVIPAdapter";
    private MyImageLoader mImageLoader;
    private boolean mBusy = false;

    public void setFlagBusy(boolean flag) {
        this.mBusy = flag;
    }

    public MyImageLoader getImageLoader() {
        return mImageLoader;
    }

    private NearList mNearList = null;
    /**
     * Number last dialed through MyListener, sent as hotlineNbr.
     */
    private String phoneno = null;//电话号
    /**
     * Set when a recorded call ends. It stays empty until the first completed call.
     */
    private String endTime = "";
    /**
     * Set true when the phone goes off-hook. IDLE only records a call while it is true.
     */
    Boolean flag = false;
    /**
     * Click time, formatted as yyyy-MM-dd HH:mm:ss.
     */
    private String startTime;// 开始时间
    /**
     * Result code from the last post. It keeps its old value when the post fails or the status is
     * not 200.
     */
    private String resCode;

    private List<NearList> mList = new ArrayList<NearList>();
    private HashMap<String, EntityImage> mImageMap = new HashMap<String, EntityImage>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    public HashMap<String, EntityImage> getmImageMap() {
        return mImageMap;
    }

    public void setmImageMap(HashMap<String, EntityImage> mImageMap) {
        this.mImageMap = mImageMap;
    }

    public List<NearList> getmList() {
        return mList;
    }

    public void setmList(List<NearList> mList) {
        this.mList = mList;
    }

    public ServerVIPAdapter(Context context, List<NearList> nearLists_vip) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mList = nearLists_vip;
        mImageLoader = new MyImageLoader(context);
    }

    /**
     * Returns 0 when the list is null.
     */
    public int getCount() {
        int mlistSize = 0;
        try {
            if (mList != null)
                mlistSize = mList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mlistSize;
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new MyListener is built on every bind, so the dial button targets this row's position.
     */
    public View getView(int position, View contentView, ViewGroup parentViewGroup) {

        ViewCacheVip viewCache;
        MyListener myListener = new MyListener(position);

        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.servicenet_vip_lvitem, null);
            viewCache = new ViewCacheVip();

            viewCache.yyt_name = (TextView) contentView.findViewById(R.id.yyt_name);
            viewCache.yyt_phone = (TextView) contentView.findViewById(R.id.yyt_phone);
            viewCache.yyt_vip_img = (ImageView) contentView.findViewById(R.id.yyt_vip_img);
            viewCache.yyt_img_phone = (ImageView) contentView.findViewById(R.id.yyt_img_phone);
            viewCache.viptype = (TextView) contentView.findViewById(R.id.viptype);
            viewCache.vip_start_end = (TextView) contentView.findViewById(R.id.vip_start_end);
            viewCache.viplevel = (TextView) contentView.findViewById(R.id.viplevel);

            // Rotating from 45 to 45 degrees keeps the badge tilted by 45 degrees. The pivot is
            // width_23_80 pixels from the left, at the top. A repeat count of -1 (infinite) keeps
            // the tilt applied, and it is restarted on every bind.
            RotateAnimation ra = new RotateAnimation(45, 45, mContext
                    .getResources().getDimension(R.dimen.width_23_80), 0);
            ra.setRepeatCount(-1);
            viewCache.viplevel.startAnimation(ra);

            contentView.setTag(viewCache);

        } else {
            viewCache = (ViewCacheVip) contentView.getTag();
            RotateAnimation ra = new RotateAnimation(45, 45, mContext
                    .getResources().getDimension(R.dimen.width_23_80), 0);
            ra.setRepeatCount(-1);
            viewCache.viplevel.startAnimation(ra);
        }
        mNearList = mList.get(position);
        viewCache.yyt_phone.setText(mNearList.getYyt_tel());

        String imageUrl = mNearList.getYyt_logo();
        // Relative logo path, prefixed with the content server only when non-empty.
        if (!TextUtils.isEmpty(imageUrl))
            imageUrl = "http://content.kefu.example:8005" + imageUrl;

        if (!mBusy) {
            mImageLoader.DisplayImage(imageUrl, viewCache.yyt_vip_img, false, true);

        } else {
            mImageLoader.DisplayImage(imageUrl, viewCache.yyt_vip_img, false, true);


        }
        String netName = mNearList.getYyt_name();
        viewCache.yyt_name.setText(netName);

        // Levels 1 to 5 map to the label at index n-1, so "3" gives 三级. A value of 0, an empty
        // value or one above 5 hides the badge. A non-integer string such as "2.5" throws
        // NumberFormatException.
        String[] level = {"一级", "二级", "三级", "四级", "五级"};
        int n = 0;
        if (!TextUtils.isEmpty(mNearList.getYyt_level())) {
            n = Integer.parseInt(mNearList.getYyt_level());
        }

        // Reset before deciding, because a recycled row may have had the badge hidden.
        viewCache.viplevel.setVisibility(View.VISIBLE);

        if (n > 0 && n <= level.length) {
            viewCache.viplevel.setText(level[n - 1]);

        } else {
            viewCache.viplevel.setVisibility(View.GONE);
        }

        // Both are made visible again, because the default case of a previous bind may have made
        // them invisible.
        viewCache.viptype.setVisibility(View.VISIBLE);
        viewCache.vip_start_end.setVisibility(View.VISIBLE);

        // Type 2 shows the suspended label in grey, with the start-end range two lines lower. Type
        // 3 shows the closed label in red. Any other type hides both views but keeps their space.
        switch (mNearList.getYyt_type()) {
            case 2:
                viewCache.viptype.setText("暂停营业\n");
                viewCache.viptype.setTextColor(Color.rgb(128, 128, 128));

                viewCache.vip_start_end.setText("\n\n" + mNearList.getStart() + "-" + mNearList.getEnd());
                break;
            case 3:
                viewCache.viptype.setText("停止营业");
                viewCache.viptype.setTextColor(Color.rgb(255, 0, 0));
                viewCache.vip_start_end.setText("");
                break;
            default:
                viewCache.viptype.setVisibility(View.INVISIBLE);
                viewCache.vip_start_end.setVisibility(View.INVISIBLE);
                break;
        }

        String num = mNearList.getYyt_tel();

        // Numbers counted as unavailable include null, the text "null", "1" and the placeholder
        // text. For these the row shows the placeholder, the listener is removed and the not-dial
        // image is used.
        if (num == null || num.equals("null") || num.equals("1") || num == "" || "暂无数据".equals(num)) {
            viewCache.yyt_phone.setText("暂无数据");
            viewCache.yyt_img_phone.setOnClickListener(null);
            viewCache.yyt_img_phone.setImageResource(R.drawable.button_not_dial);
        } else {
            viewCache.yyt_phone.setText(mNearList.getYyt_tel());
            viewCache.yyt_img_phone.setOnClickListener(myListener);
            viewCache.yyt_img_phone.setImageResource(R.drawable.button_dh_detail);
        }
        return contentView;
    }

    /**
     * Appends to the list held by the adapter.
     */
    public void addNewsItem(NearList mNearList) {
        mList.add(mNearList);

    }

    /**
     * Runs the post on a separate thread, because Android forbids network access on the main
     * thread.
     */
    public void startThread(final String url) {
        new ThreadEx() {
            @Override
            public void run() {
                super.run();
                postServiceNetDate(url);
            }
        }.start();
    }

    /**
     * Posts one call record with type "9", the hotline number, the start and end times and the app
     * token, as UTF-8 JSON. Any exception, including a timeout, is caught and printed, and nothing
     * is retried.
     */
    private void postServiceNetDate(String _url) {
        String token = ((MyApp) mContext.getApplicationContext()).getToken();

        try {
            HttpParams parms = new BasicHttpParams();
            parms.setParameter("charset", "UTF-8");
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(parms, 8000);
            HttpConnectionParams.setSoTimeout(parms, 8000);
            HttpClient httpclient = new DefaultHttpClient();

            String uri = _url;
            HttpPost httppost = new HttpPost(uri);

            JSONObject obj = new JSONObject();
            obj.put("appId", SurfingConstant.APPID_SNET);
            obj.put("type", "9");
            obj.put("hotlineNbr", phoneno);
            obj.put("startTime", startTime);
            obj.put("endTime", endTime);
            obj.put("token", token);

            httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
            HttpResponse response = httpclient.execute(httppost);
            // Only a 200 response is parsed. getString throws if resCode is absent, and the catch
            // below handles that.
            if (response.getStatusLine().getStatusCode() == 200) {
                String rev = EntityUtils.toString(response.getEntity());
                JSONObject jobj = new JSONObject(rev);
                resCode = jobj.getString("resCode");
                resCode.equals("200");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ViewCacheVip {
        TextView yyt_name;
        TextView yyt_phone;
        TextView viptype;
        ImageView yyt_img_phone;
        ImageView yyt_vip_img;
        TextView vip_start_end;
        TextView viplevel;
    }

    /**
     * Captures the row position at bind time and reads the number from mList at click time. The
     * list must still hold that position when the user taps.
     */
    class MyListener implements View.OnClickListener {
        int position;

        public MyListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            String phoneNo = mList.get(position).getYyt_tel();

            ULog.d(TAG, phoneNo);
            // A blank number shows a toast instead of dialing.
            if (phoneNo != null && !"".equals(phoneNo.trim()) && phoneNo != "1") {
                phoneno = phoneNo;
                TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // A new listener is registered on each tap. It unregisters itself after posting.
                telManager.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

                Date now = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // Taken just before dialing, so the recorded start includes the ringing time.
                startTime = dateFormat.format(now);
                ToolsUtil.CallPhoneCALL(mContext, phoneNo);//拨打电话

            } else {
                Toast.makeText(mContext, "没有电话号码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns call-state changes into one recorded call per dial.
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        String phoneNumber;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // For a recorded call, OFFHOOK sets flag; then IDLE with flag set stores the end time,
            // posts, clears flag and unregisters. An IDLE seen before OFFHOOK is ignored because
            // flag is still false.
            switch (state) {
                //电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                //电话接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        flag = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //电话挂机
                case TelephonyManager.CALL_STATE_IDLE:
                    //记录通话结束时间
                    if (flag) {
                        Date _now = new Date();
                        SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        endTime = _dateFormat.format(_now);

                        startThread("http://app.kefu.example:8004/clientuni/services/ClientAction/PostHotlineService");
                        flag = false;
                        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                        // Unregisters this listener, so later calls do not post the same record
                        // again.
                        telManager.listen(this, PhoneStateListener.LISTEN_NONE);
                    }
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
