/*
 * Shows the details of one service outlet. initData fills the header fields from Intent extras.
 * onCreate then starts background requests for the outlet's tag icons and photo list, and onResume
 * starts one for the first page of reviews. Each worker posts its result to mHandler as what 2, 3
 * or 2014001, and the handler builds the icon grid and rows, the review summary and the photo
 * count on the UI thread. Clicks open the estimate, feedback, photo, review-list and login
 * screens, or place a call. A row flagged -1 runs a booking query through getServerListURL, whose
 * result goes to mHandler_Notices; that handler builds a parameter string, DES3-encrypts it when
 * the response asks for it, and opens a web page. initView must run first, because it also runs
 * initData, which sets mId and mPhone for every later step.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.ServerItemDetailAdapter;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.BroadBandInfoItem;
import com.lanvadex.kefu.bean.HomeIco;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.NearList;
import com.lanvadex.kefu.bean.NearListDetail;
import com.lanvadex.kefu.bean.NetNotice;
import com.lanvadex.kefu.bean.NetPic;
import com.lanvadex.kefu.bean.NetPicItem;
import com.lanvadex.kefu.bean.ReviewDetail;
import com.lanvadex.kefu.bean.ReviewDetail_item;
import com.lanvadex.kefu.constant.JumpConstants;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.util.WeiboUtil;
import com.lanvadex.kefu.view.SimpleBlueDialog;
import com.lanvadex.kefu.view.ServerNetInfoDialog;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营业厅服务详情
 *
 */
public class ServerListItemDetailsActivity extends Activity implements View.OnClickListener{

    /**
     * Log tag for ULog calls in this class; some calls log under "TAG" or "chenggs" instead.
     */
    private static final String TAG = "ServerListItemDetailsActivity";
    /** 数据异常错误码 */
    private static final int errorcode = -2014090215;
    /** 有对应的营业厅可以预约 */
    private static final int MSG_Have = -2014090216;
    /**
     * Set from the summary of a row flagged -1 just before queryOrderUrl runs. It is read again in
     * mHandler_Notices as the web page header name.
     */
    String title;
    /**
     * Always set to "6" in initData and forwarded unchanged to the estimate screen and the login
     * screen.
     */
    private String  type;
    /**
     * Outlet id from the "net_id" extra. initHomeIco parses it with Integer.parseInt, so a null or
     * non-numeric id fails there; the catch still sends message 2, so the loading dialog closes
     * with no icons shown.
     */
    private String  mId;
    private String  mName;
    private String  mAddress;
    private String  mPhone;
    /**
     * Distance string; initData multiplies it by 1000 and shows the result as whole metres.
     */
    private String mDistnce;
    private String  mTime;
    private String  mNetCricle;
    /**
     * Relative image path from the extras; initData prefixes a fixed host before loading it.
     */
    private String  netimgUrl;
    /**
     * Longitude and latitude default to 0 when the extras are absent.
     */
    private double  lng;
    private double  lat;
    private Context mContext=null;//上下文
    private RelativeLayout rl_img_phone,rl_img_map;
    private ImageView yyt_item_image,yyt_img_phone,yyt_img_map;
    private TextView yyt_item_name, yyt_WeekyDay, yyt_DataTime,yyt_WeekyDay1, yyt_DataTime1,
            yyt_item_address, yyt_item_phone, yyt_item_distance, yyt_type, yyt_start_end, yyt_level,tv_estimateTotal;
    private LinearLayout ll_homeicon_details,ll_comment;
    private View view_homeicon_details;
    /**
     * Two-column grid of the icons flagged 0; the case 2 handler gives it an explicit height sized
     * to its row count.
     */
    public GridView gv_business;
    private ServerItemDetailAdapter detailAdapter;
    /**
     * Raw icon list parsed in initHomeIco; homeIcoSplit divides it between the two lists below.
     */
    private List<HomeIco> homeIcoList = new ArrayList<HomeIco>();
    /**
     * Icons with flag 0, padded to an even count, shown in gv_business.
     */
    private List<HomeIco> homeIcoListNew = new ArrayList<HomeIco>();
    /**
     * Icons with flag 1 or -1, each shown as an inflated row in ll_homeicon_details.
     */
    private List<HomeIco> homeIcoListMore = new ArrayList<HomeIco>();
    /**
     * Written by the loadImage worker and sent to mHandler inside a Bundle.
     */
    private Bitmap mBitmap;
    private MyImageLoader mImageLoader;
    private RelativeLayout mSer_img_share,mSer_img_estimate,mSer_img_feedback;
    /**
     * Screen size in pixels, measured in onCreate and used only to size the tag description
     * dialog.
     */
    private int WindowsH = 0;
    private int WindowsW = 0;
    private TextView  tv_commentObjName,
                    tv_commentDate,
                    tv_commentContent,
                    tv_phoneCount;
    private RatingBar commentPoint;
    /**
     * Outlet record from the "NearList" serializable extra; may be null, and every reader checks
     * for null before using its level, type, id or name.
     */
    private NearList mNearList;
    /**
     * Total review pages, rounded up in initComment and passed to the review list screen.
     */
    private int maxPage = 0;
    /**  每页显示数量 */
    private int pageSize = 8;
    /** 当前页 */
    private int pageIndex = 1;
    /**
     * Total review count from the server, shown in the summary line.
     */
    private int estimateTotal = 0;
    /**
     * Reviews of the current page; case 3 replaces the contents, and the list is passed to the
     * review list screen.
     */
    private List<ReviewDetail_item> items = new ArrayList<ReviewDetail_item>();
    private String cityString;
    private String provinceString;
    /**
     * First item of the booking query. It is set on a worker thread in getServerListURL, kept only
     * when its apply status is "2", and read on the UI thread when mHandler_Notices gets MSG_Have.
     */
    private BroadBandInfoItem broadband;
    /** 网点详情刷新标识；优化 */
    public static boolean isNeedRefrash = true;
    /**
     * Photo list; the 2014001 handler appends to it rather than replacing it.
     */
    private List<NetPicItem> netPics = new ArrayList<NetPicItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so background runnables and handlers can reach the activity context.
        mContext=this;
        View mView=getLayoutInflater().inflate(R.layout.serverct_listview_item_details, null);
        setContentView(mView);
        // Builds the shared title bar on the inflated view; it must follow setContentView so the
        // header views exist.
        CommonView.headView(mContext, mView, "服务详情");
        // initView also runs initData, so mId, mPhone and the other extras are set before
        // initListener and the two request threads below read them.
        initView();
        initListener();
        ((MyApp)getApplicationContext()).ShowFloatView(false);
        GlobalVar.isBusinessHallShow=false;
        // Both requests run at once on their own threads; only initHomeIco shows a loading dialog,
        // which message 2 closes.
        initHomeIco();
        initNetPics();

        // Measured after the threads start; that is enough because the sizes are only read when a
        // tag dialog opens after a click.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowsH = dm.heightPixels;
        WindowsW = dm.widthPixels;

        // Ensures the first onResume after creation loads the reviews.
        isNeedRefrash = true;
        ULog.d(TAG, "---onCreate---");

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so reviews load once on first display; later resumes skip the
        // request unless isNeedRefrash has been set again.
        if(isNeedRefrash){
            //初始化评论
            initComment();
            isNeedRefrash = false;
        }
    }

    /**
     * Fetches the outlet detail with its tag icons on a worker thread and splits them for display.
     * Message 2 then rebuilds the icon views and closes the loading dialog opened here.
     */
    private void initHomeIco() {
        PromptManager.showLoddingDialog(mContext);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String url = SurfingConstant.getURL_inter_servicenet_info_new(Integer.parseInt(mId),1);
                    String result = GetPostRequestAutoRefreshUtil.HttpGetRequestNoRefresh(url, ServerListItemDetailsActivity.this);
                    ULog.d(TAG, "小标签请求url:"+url);
                    ULog.d(TAG, "小标签请求result:"+result);
                    // The response may be a JSON array with a single object; stripping the outer
                    // brackets turns "[{...}]" into "{...}" so it parses as one NearListDetail.
                    if(!TextUtils.isEmpty(result)){
                        if(result!=null && result.startsWith("[") && result.endsWith("]") ){
                            // endsWith("]") means lastIndexOf("]") is the final character, so
                            // exactly the outer pair is removed.
                            result = result.substring(1,result.lastIndexOf("]"));
                        }
                        JSONUtil<NearListDetail> mJsonUtil = new JSONUtil<NearListDetail>();
                        NearListDetail mServiceNetDetail = mJsonUtil.JsonStrToObject(result, NearListDetail.class);
                        if(mServiceNetDetail!=null){
                            homeIcoList = mServiceNetDetail.getListHomeIco();
                            // Runs on the worker thread; the resulting lists are read later on the
                            // UI thread when message 2 arrives.
                            homeIcoSplit(homeIcoList);
                        }
                    }
                    // Sent whether parsing worked or not, so the dialog always closes and the
                    // views rebuild from whatever the lists hold.
                    mHandler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures such as a bad mId still send 2, so the loading dialog is never left
                    // open.
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Requests page pageIndex of reviews, pageSize per page, for outlet mId on a worker thread. It
     * posts message 3 with the item list, or with a null obj on failure.
     */
    private void initComment(){
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The same four values go both into the URL and into the request map.
                    Map<String, Object> map = new HashMap<String, Object>();
                    String token = ((MyApp)mContext.getApplicationContext()).getToken();
                    String url = SurfingConstant.clientuniUrl(token, pageSize, pageIndex, mId);
                    ULog.d(TAG, "点评获取url："+url);
                    List<ReviewDetail_item> items_temp = new ArrayList<ReviewDetail_item>();
                    map.put("token", token);
                    map.put("pageSize", pageSize);
                    map.put("pageIndex", pageIndex);
                    map.put("commentObjId", mId);

                    String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, map, mContext);
                    ULog.d(TAG, "点评获取result："+result);
                    // Same bracket stripping as initHomeIco, so a one-element array parses as a
                    // single ReviewDetail.
                    if(!TextUtils.isEmpty(result)){
                        if(result!=null && result.startsWith("[") && result.endsWith("]") ){
                            result = result.substring(1,result.lastIndexOf("]"));
                        }
                        JSONUtil<ReviewDetail> mJsonUtil = new JSONUtil<ReviewDetail>();
                        ReviewDetail mReviewDetail = mJsonUtil.JsonStrToObject(result, ReviewDetail.class);
                        if(mReviewDetail != null){
                            // Ceiling division: a total of 17 with pageSize 8 gives 17/8 + 1 = 3
                            // pages, 16 gives 2, and 0 gives 0.
                            if(mReviewDetail.getTotalCount() % pageSize > 0){
                                maxPage = mReviewDetail.getTotalCount()/pageSize + 1;
                            }else{
                                maxPage = mReviewDetail.getTotalCount()/pageSize;
                            }
                            // May become null if the response has no items; case 3 then keeps the
                            // previous list.
                            items_temp = mReviewDetail.getItems();
                            estimateTotal = mReviewDetail.getTotalCount();
                        }
                    }
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = items_temp;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty message has a null obj, so case 3 keeps the existing reviews and
                    // only decides visibility.
                    mHandler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * 对首页小标签数据进行处理:隐藏显示拆分
     * @param list
     */
    private void homeIcoSplit(List<HomeIco> list) {
        // Null or empty input leaves both lists unchanged, so earlier contents survive a failed
        // parse.
        if(list!=null&&list.size()>0){
            int size = list.size();
            try {
                // Cleared before filling so that a repeated call does not duplicate entries.
                homeIcoListNew.clear();
                homeIcoListMore.clear();
                for (int i = 0; i < size; i++) {
                    // Flag 0 goes to the grid, and flags 1 and -1 go to the row list; any other
                    // flag value is dropped.
                    if(list.get(i).getIsFlag()==0){
                        homeIcoListNew.add(list.get(i));
                    }else if(list.get(i).getIsFlag()==1||list.get(i).getIsFlag()==-1){
                        homeIcoListMore.add(list.get(i));
                    }
                }
                // Pads an odd count with a blank HomeIco so the two-column grid has full rows, for
                // example 3 icons become 4 cells.
                if(homeIcoListNew!=null&&homeIcoListNew.size()>0&&homeIcoListNew.size()%2!=0){
                    homeIcoListNew.add(new HomeIco());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after initView, because every view used here is looked up there.
     */
    private void initListener() {
        yyt_img_phone.setOnClickListener(this);
        yyt_img_map.setOnClickListener(this);
        rl_img_map.setOnClickListener(this);
        rl_img_phone.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        yyt_item_image.setOnClickListener(this);
        // Hands the phone icon and number to the ToolsUtil helper; mPhone is already set because
        // initData ran inside initView.
        ToolsUtil.getInstance().couldDetail(yyt_img_phone,mPhone);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Created first because initData, called at the end of this method, uses it to display the
        // outlet image.
        mImageLoader=new MyImageLoader(mContext);
        yyt_item_name=(TextView)findViewById(R.id.yyt_item_name);
        gv_business = (GridView) findViewById(R.id.gv_business);
        yyt_WeekyDay=(TextView)findViewById(R.id.yyt_WeekyDay);
        yyt_DataTime=(TextView)findViewById(R.id.yyt_DataTime);
        yyt_WeekyDay1=(TextView)findViewById(R.id.yyt_WeekyDay1);
        yyt_DataTime1=(TextView)findViewById(R.id.yyt_DataTime1);
        yyt_item_address=(TextView)findViewById(R.id.yyt_item_address);
        yyt_item_phone=(TextView)findViewById(R.id.yyt_item_phone);
        yyt_item_distance=(TextView)findViewById(R.id.yyt_item_distance);
        yyt_type=(TextView)findViewById(R.id.yyt_type);
        yyt_start_end=(TextView)findViewById(R.id.yyt_start_end);
        yyt_level=(TextView)findViewById(R.id.yyt_level);
        yyt_level=(TextView)findViewById(R.id.yyt_level);
        tv_estimateTotal=(TextView)findViewById(R.id.tv_estimateTotal);
        tv_commentObjName=(TextView)findViewById(R.id.tv_commentObjName);
        commentPoint=(RatingBar)findViewById(R.id.commentPoint);
        tv_commentDate=(TextView)findViewById(R.id.tv_commentDate);
        tv_commentContent=(TextView)findViewById(R.id.tv_commentContent);
        ll_homeicon_details=(LinearLayout)findViewById(R.id.ll_homeicon_details);
        ll_comment=(LinearLayout)findViewById(R.id.ll_comment);

        rl_img_map=(RelativeLayout)findViewById(R.id.rl_img_map);
        rl_img_phone=(RelativeLayout)findViewById(R.id.rl_img_phone);
        // 创建旋转动画
        RotateAnimation mRote = new RotateAnimation(45, 45, mContext.getResources().getDimension(
                R.dimen.width_23_80), 0);
        mRote.setRepeatCount(Animation.INFINITE);
        yyt_level.startAnimation(mRote);
        yyt_item_image=(ImageView)findViewById(R.id.yyt_item_image);
        yyt_img_phone=(ImageView)findViewById(R.id.yyt_img_phone);
        yyt_img_map=(ImageView)findViewById(R.id.yyt_img_map);

        tv_phoneCount = (TextView) findViewById(R.id.tv_phoneCount);

        mSer_img_share=(RelativeLayout)findViewById(R.id.ser_img_share);
        mSer_img_share.setOnClickListener(this);
        mSer_img_estimate=(RelativeLayout)findViewById(R.id.ser_img_estimate);
        mSer_img_estimate.setOnClickListener(this);
        mSer_img_feedback=(RelativeLayout)findViewById(R.id.ser_img_feedback);
        mSer_img_feedback.setOnClickListener(this);

        // Called last because it writes into the views looked up above.
        initData();
    }
    public void initData() {
        // Reads every outlet field from the launching Intent; when the Intent is null, all fields
        // and views keep their defaults.
        Intent intent=getIntent();
        if(intent!=null){
            cityString = intent.getStringExtra("city");
            provinceString = intent.getStringExtra("mProvince");
            ULog.d("TAG", " --- 详情页面 cityString = " + cityString);
            mAddress=intent.getStringExtra("address");
            mName=intent.getStringExtra("name");
            mPhone=intent.getStringExtra("telephone");
            mDistnce=intent.getStringExtra("distance");
            // Fixed value; it is not read from the extras.
            type="6";
            mTime=intent.getStringExtra("time");
            mNetCricle=intent.getStringExtra("netcricle");

            this.lat=intent.getDoubleExtra("lat", 0);
            this.lng=intent.getDoubleExtra("lng", 0);

            ULog.d("TAG", " --- 详情页面 lng = " + lng);
            ULog.d("TAG", " --- 详情页面 lat = " + lat);

            mId=intent.getStringExtra("net_id");
            netimgUrl=intent.getStringExtra("netimgUrl");
            mNearList=(NearList)intent.getSerializableExtra("NearList");

            String mSName=mName;
            // Missing values are shown as "暂无信息", but the raw fields such as mPhone keep the
            // original values for later clicks and sharing.
            if(mName==null||mName.length()==0){
                mSName="暂无信息";
            }
            yyt_item_name.setText(mSName);
            String mSAddress=mAddress;
            if(mAddress==null||mAddress.length()==0){
                mSAddress="暂无信息";
            }
            yyt_item_address.setText(""+mSAddress);
            String mSNetCricle=mNetCricle;
            if(mNetCricle==null||mNetCricle.length()==4){
                mSNetCricle="暂无信息";
            }
            yyt_WeekyDay.setText(mSNetCricle);
            String mSTime=mTime;
            if(mTime==null||mTime.length()==4){
                mSTime="暂无信息";
            }
            yyt_DataTime1.setText(mSTime);
            String mSPhone=mPhone;
            // The number counts as missing when it is null, one character long, or the literal
            // text "null".
            if(mPhone==null||mPhone.length()==1||mPhone.equals("null")){
                mSPhone="暂无信息";
            }
            yyt_item_phone.setText(""+mSPhone);

            // An empty distance hides the line. Otherwise "1.2345" becomes 1234.5, and the text
            // before the dot, 1234, is shown in metres, so any fraction is cut off rather than
            // rounded.
            if(TextUtils.isEmpty(mDistnce)){
                yyt_item_distance.setVisibility(View.GONE);
            }else{
                ULog.d("chenggs", "mDistnce:"+mDistnce);
                String netDistance = Double.parseDouble(mDistnce)*1000+"";
                yyt_item_distance.setText("距离您当前位置："+netDistance.replace(".", "#").split("#")[0]+"米");
            }

            // A relative path gets the fixed host prefix before loading. Without a path, a bundled
            // drawable is passed through WeiboUtil.getRCB with 15.0 and shown instead.
            if (!TextUtils.isEmpty(netimgUrl)) {
                netimgUrl = "http://static.service.example:8005" + netimgUrl;
                mImageLoader.DisplayImage(netimgUrl, yyt_item_image,false,true);
            }else{
                //加载默认图片
                Bitmap bmp =WeiboUtil.getRCB(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.chinatel_ad),(float)15.0);
                yyt_item_image.setImageBitmap(bmp);
            }

            // The level text has its spaces removed and is parsed; 1 to 5 picks the matching
            // label, for example " 3 " gives "三级", and 0 or any value outside the range hides the
            // label.
            String[] level={"一级","二级","三级","四级","五级"};
            int n = 0;
            String temp = mNearList != null ? mNearList.getYyt_level().replace(" ", "") : "";
            if(mNearList!=null && !TextUtils.isEmpty(temp)){
                n = Integer.parseInt(temp);
            }
            yyt_level.setVisibility(View.VISIBLE);
            if(n > 0 && n <= level.length){
                yyt_level.setText(level[n-1]);
            }else{
                yyt_level.setVisibility(View.GONE);
            }
            // Type 2 shows a grey paused label with the start-end period on a second line, type 3
            // shows a red stopped label, and other types make both views invisible while keeping
            // their space. With no NearList, both stay visible with their layout text.
            yyt_type.setVisibility(View.VISIBLE);
            yyt_start_end.setVisibility(View.VISIBLE);
            if(mNearList!=null){
                switch (mNearList.getYyt_type()) {
                    case 2:
                        yyt_type.setText("暂停营业\n");
                        yyt_type.setTextColor(Color.rgb(128, 128, 128));
                        yyt_start_end.setText("\n"+mNearList.getStart()+"-"+mNearList.getEnd());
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
            }

        }
    }

    /**
     * 加载网络图片
     * @param imageUrl
     */
    private void loadImage(final String imageUrl) {
        // Downloads one image with 10-second connect and read timeouts and decodes it on a worker
        // thread. It posts what 1 with the bitmap in a Bundle; mHandler has no case 1, so that
        // message falls to default and closes the loading dialog, and a failure sends 0, which
        // also closes it.
        PromptManager.showLoddingDialog(mContext);
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream inputStream = conn.getInputStream();
                    mBitmap = BitmapFactory.decodeStream(inputStream);
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("mBitmap", mBitmap);
                    msg.setData(mBundle);
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                }

            }
        }).start();
    }

    /**
     * Created as a field while the activity is being built on the main thread, so messages posted
     * by the worker threads are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //关闭加载框
                    PromptManager.closeLoddingDialog();
                    break;
                case 2:
                    PromptManager.closeLoddingDialog();
                    // Removes the old rows so that a repeated message 2 does not stack duplicates.
                    ll_homeicon_details.removeAllViews();
                    if (homeIcoListNew != null) {
                        detailAdapter = new ServerItemDetailAdapter(mContext, homeIcoListNew);

                        gv_business.setAdapter(detailAdapter);
                        int size = homeIcoListNew.size();
                        // Rows for two columns: 5 icons give 5/2 + 5%2 = 3 rows. The grid height
                        // is the row dimension times that count, so every row shows without
                        // scrolling.
                        int line = size / 2 + size % 2;

                        int height = mContext.getResources().getDimensionPixelSize(R.dimen.height_6_80) * line;
                        int width = mContext.getResources().getDimensionPixelSize(R.dimen.width_80_80);
                        gv_business.setLayoutParams(new LinearLayout.LayoutParams(width,height));
                        gv_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Only cells with a non-empty title react to a click.
                                if(!TextUtil.isEmpty(homeIcoListNew.get(position).getTitle())){
                                    ULog.d("chenggs", "title:"+homeIcoListNew.get(position).getTitle());
                                    ULog.d("chenggs", "Summary:"+homeIcoListNew.get(position).getSummary());
                                    ULog.d("chenggs", "Contentinfo:"+homeIcoListNew.get(position).getContentinfo());
                                    showDialogInfo(homeIcoListNew.get(position).getTitle(), homeIcoListNew.get(position).getContentinfo());
                                    // Records a visit log with code "12", the outlet id and the
                                    // tag title.
                                    new JumpVisitorLogs(mContext,SurfingConstant.APPID_SNET,"12",mId,homeIcoListNew.get(position).getTitle());
                                }
                            }
                        });
                    }
                    if (homeIcoListMore != null) {
                        for (int j = 0; j < homeIcoListMore.size(); j++) {
                            // Final copy of the loop index for the click listener below.
                            final int temp = j;
                            view_homeicon_details = LayoutInflater.from(mContext).inflate(R.layout.serverct_details_homeico, null);
                            ImageView yyt_img_homeico = (ImageView) view_homeicon_details.findViewById(R.id.yyt_img_homeico);
                            TextView yyt_tv_homeico = (TextView) view_homeicon_details.findViewById(R.id.yyt_tv_homeico);
                            String icoUrl = "";
                            // An empty URL leaves icoUrl as "", which is passed to the image
                            // loader unchanged.
                            if(!TextUtils.isEmpty(homeIcoListMore.get(j).getUrl())){
                                icoUrl = "http://static.service.example:8005"+homeIcoListMore.get(j).getUrl();
                            }

                      view_homeicon_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flag 1 opens the promotions screen for this outlet. Flag -1 runs the
                            // booking query when SurfingConstant.isLogin is "0", and otherwise
                            // goes to login with NewIndexActivity as the source.
                            if(homeIcoListMore.get(temp).getIsFlag()==1){
                                Intent intent = new Intent(ServerListItemDetailsActivity.this,SalesPromotionActivity.class);
                                intent.putExtra("NETID", mId);
                                startActivity(intent);
                                //网点详情-营销活动
                                new JumpVisitorLogs(mContext,SurfingConstant.APPID_SNET,"11",mId,"促销活动");
                            }else if(homeIcoListMore.get(temp).getIsFlag()==-1){
                                if ("0".equals(SurfingConstant.isLogin)) {
                                    title=homeIcoListMore.get(temp).getSummary();
                                    queryOrderUrl(title);
                                }else {
                                    redirectLoginActivity(NewIndexActivity.class.getName());
                                }

                            }
                        }
                    });
                            mImageLoader.DisplayImage(icoUrl, yyt_img_homeico,false,false);
                            yyt_tv_homeico.setText(homeIcoListMore.get(j).getSummary());
                            ll_homeicon_details.addView(view_homeicon_details);
                        }
                    }
                    break;
                case 3:{
                    // A null obj, from a failure or a missing item list, keeps the reviews shown
                    // before.
                    if (msg.obj != null) {
                        items.clear();
                        items.addAll((List<ReviewDetail_item>) msg.obj);
                    }
                    // Only the first review is shown in the summary; the total comes from
                    // estimateTotal.
                    if(items != null && items.size() > 0){
                        ll_comment.setVisibility(View.VISIBLE);
                        tv_estimateTotal.setText("总评（共"+ estimateTotal + "条）：");
                        tv_commentObjName.setText(items.get(0).getClientNbr());
                        // An empty score leaves the rating bar at its previous value; a
                        // non-numeric score throws NumberFormatException here.
                        if(!TextUtils.isEmpty(items.get(0).getPoint())){
                            commentPoint.setRating(Float.parseFloat(items.get(0).getPoint()));
                        }
                        tv_commentDate.setText(items.get(0).getCommentDate());
                        tv_commentContent.setText(items.get(0).getContent());

                    }else{
                        ll_comment.setVisibility(View.GONE);
                    }
                    break;
                }
                // Closes the loading dialog and shows a toast when the promotion list is null or
                // empty.
                case 200:{
                    PromptManager.closeLoddingDialog();
                    ArrayList<NetNotice> netNotices = (ArrayList<NetNotice>) msg.obj;
                    if(netNotices == null || netNotices.size() <= 0){
                        ToolsUtil.ShowToast_short(mContext, "暂无活动信息");
                    }
                    break;
                }
                // Empty response (201) or interface fault (202): both only close the loading
                // dialog.
                case 201:
                    PromptManager.closeLoddingDialog();
                    break;
                case 202:
                    PromptManager.closeLoddingDialog();
                    break;
                case 2014001:{
                    // Appends the new photos, so the count reflects every list received so far; a
                    // null obj adds nothing.
                    if (msg.obj != null) {
                        netPics.addAll((List<NetPicItem>) msg.obj);
                    }
                    if(netPics != null && netPics.size() > 0){
                        // For example, 6 photos show "共6张"; an empty list hides the count instead.
                        tv_phoneCount.setText("共" + netPics.size() + "张");
                    }else
                        tv_phoneCount.setVisibility(View.GONE);
                    break;
                }
                default:
                    PromptManager.closeLoddingDialog();
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ser_img_share:

                //分享内容：地址+“ ”+电话
                JumpConstants.isJump_true=true;
                JumpConstants.APPID_SHARE=SurfingConstant.APPID_SNET;
                JumpConstants.mType_Share="9";
                String msharestr=mAddress+" "+mPhone;
                ULog.d("chenggs", "用户的邀请码为："+GlobalVar.inviteCode);
                // The invite code is appended to the address and phone only when
                // GlobalVar.inviteCode is non-empty.
                if(!TextUtils.isEmpty(GlobalVar.inviteCode)){
                    msharestr=mAddress+" "+mPhone+"  邀请码："+GlobalVar.inviteCode;
                }
                JumpConstants.shareType="";
                if(mNearList != null){
                    JumpConstants.shareObjId=mNearList.getId();
                    JumpConstants.mThirdId_Share=mNearList.getId()+"";
                }

                Toast.makeText(mContext, "分享功能暂时无法使用", Toast.LENGTH_LONG).show();
                JumpConstants.shareObjName = mName;
                break;
            case R.id.ser_img_estimate:

                // The estimate screen gets the outlet data with commentType "1". It opens only
                // when the network is up and GlobalVar.userName is set; with a network but no user
                // name the login prompt appears, and with no network an error toast.
                Intent intents = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("commentObjId", mId);
                bundle.putString("commentObjName", mName);
                bundle.putString("phoneNum", mPhone);
                bundle.putString("commentType", "1");
                bundle.putString("iconUrl", "");
                intents.setClass(mContext, ServiceEstimate.class);
                intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intents.putExtras(bundle);
                if (Tools.isNetworkAvailable(mContext)) {
                    String userName = GlobalVar.userName;
                    if (!TextUtils.isEmpty(userName)) {
                        startActivity(intents);
                    }else{
                        showSetNetwork(mContext);
                    }
                } else {
                    ToolsUtil.ShowToast_short(mContext, mContext
                            .getResources().getString(R.string.showToast_error));
                }
                break;
            case R.id.ser_img_feedback:

                Intent intent = new Intent();
                // The feedback screen opens only when the network is up and a user name is known;
                // with a network but no user name, login opens with FeedBackActivity as the
                // source.
                if (!mContext.getClass().getName().toString().contains("FeedBackActivity")) {
                    boolean res = Tools.isNetworkAvailable(mContext);
                    String userName = GlobalVar.userName;
                    if (res) {
                        if (!TextUtils.isEmpty(userName)) {
                            intent.setClass(mContext, FeedBackActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }else{
                            redirectLoginActivity("com.lanvadex.kefu.activity.FeedBackActivity");
                        }
                    } else {
                        ToolsUtil.ShowToast_short(mContext, mContext.getResources().getString(R.string.showToast_error));
                    }
                }
                break;

            case R.id.yyt_item_image:{
                // Does nothing until the photo list has arrived and is non-empty; the list is
                // passed whole to the pager, then a visit is logged with code "10".
                if(netPics!=null && netPics.size() > 0){
                    Intent intent1 = new Intent(this, ImagePagerActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("netPics", (Serializable) netPics);
                    startActivity(intent1);

                    new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET, "10", mId, "照片墙");
                }
                break;
            }

            case R.id.rl_img_map:
            case R.id.yyt_img_map:

                //地图功能
                if(mNearList!=null){
                    Toast.makeText(mContext, "地图功能暂时无法使用", Toast.LENGTH_LONG).show();

                    //详情-地图功能
                    new JumpVisitorLogs(mContext,SurfingConstant.APPID_SNET,"6",mNearList.getId()+"",mNearList.getYyt_name());
                }
                break;
            case R.id.rl_img_phone:
            case R.id.yyt_img_phone:

                // Calls only when the raw number is non-empty and does not contain "暂无". The visit
                // log with code "8" is written whenever a NearList exists, even when no call was
                // made.
                if(!TextUtils.isEmpty(mPhone)&&!mPhone.contains("暂无")){
                    ToolsUtil.CallPhoneCALL(mContext,mPhone);
                }
                if(mNearList!=null){
                    //点击网点上的电话
                    new JumpVisitorLogs(mContext,SurfingConstant.APPID_SNET,"8",mNearList.getId()+"",""+mPhone);
                }

                break;
            case R.id.ll_comment:{
                // Passes the loaded first page and the paging state, so the list screen starts
                // from the reviews already fetched.
                Intent i = new Intent(this, ServerEstimateListActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("items", (Serializable) items);
                i.putExtra("pageSize", pageSize);
                i.putExtra("pageIndex", pageIndex);
                i.putExtra("commentObjId", mId);
                i.putExtra("maxPage", maxPage);
                startActivity(i);

                break;
            }
            default:
                break;
        }
    }
    /**
     *@Title: showSetNetwork
     *@Description:提示用户登录后进行点评
     *@param context 上下文
     */
    public void showSetNetwork(Context context){
        new SimpleBlueDialog.Builder(context).setTitle("温馨提示！").setMessage("您好，请登录后进行点评？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        redirectLoginActivity("com.lanvadex.kefu.activity.ServiceEstimate");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 跳转到登陆页面
     * @param className
     */
    public void redirectLoginActivity(String className) {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("sourceActivity", className);
        bundle.putString("type", type);
        bundle.putString("commentObjId", mId);
        bundle.putString("commentObjName", mName);
        bundle.putString("phoneNum", mPhone);
        bundle.putString("commentType", "2");
        bundle.putString("iconUrl", "");
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 小标签描述对话框
     * @param title
     * @param content
     */
    private void showDialogInfo(String title, String content) {
        // Shows the tag title and content in a centred dialog.
        ServerNetInfoDialog bDialog = new ServerNetInfoDialog.Builder(this)
                .setTitle(title)
                .setContent(content)
                .create();

        Window dialogWindow = bDialog.getWindow();
        WindowManager.LayoutParams lp =dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        // The sizes are taken from the screen: a width of 1080 gives 540 + 360 = 900, and a height
        // of 1920 gives 960 + 192 = 1152.
        lp.width = WindowsW/2 + WindowsW/3;
        lp.height = WindowsH/2 + WindowsH/10;

        bDialog.show();

    }

    /**
     * Fetches this outlet's promotion notices on a worker thread when the network is up. It sends
     * 201 for an empty response, 202 for "interface_fault" or a parse error, and 200 with the list
     * only when the parsed "listNetNotice" array is non-empty.
     */
    private void getSalesPromotionList() {
        ULog.d(TAG, "---开始获取促销活动列表信息---");
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    boolean res = Tools.isNetworkAvailable(mContext);
                    if(res) {
                        Looper.prepare();
                        PromptManager.showLoddingDialog(mContext);
                        String url = "http://static.service.example:8005/public/sjkf/netnotice/listNetNotice?netId="+mId;
                        String jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, mContext);
                        ULog.d(TAG, "获取促销活动列表信息jsonStr:"+jsonStr);
                        try {
                            if(TextUtils.isEmpty(jsonStr)){
                                mHandler.sendEmptyMessage(201);
                            }else if("interface_fault".equals(jsonStr)){
                                mHandler.sendEmptyMessage(202);
                            }else{
                                List<NetNotice> netNotices = new ArrayList<NetNotice>();
                                JSONObject json = new JSONObject(jsonStr);
                                String jsonString = json.getString("listNetNotice");
                                JSONUtil<NetNotice> mJsonUtil = new JSONUtil<NetNotice>();
                                netNotices = mJsonUtil.JsonStrToObjectList(jsonString, NetNotice.class);

                                if(netNotices!=null&&netNotices.size()>0){
                                    Message message = new Message();
                                    message.what = 200;
                                    message.obj = netNotices;
                                    mHandler.sendMessage(message);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(202);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    mHandler.sendEmptyMessage(202);
                }
            }

        }).start();
    }
    /**
     * Fetches the photo list on a worker thread and posts 2014001 with it, or an empty message on
     * failure. The same bracket stripping as initHomeIco applies, so a one-element array parses as
     * one NetPic.
     */
    private void initNetPics(){
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<NetPicItem> items_temp = new ArrayList<NetPicItem>();
                    String url = SurfingConstant.listNetPicUrl(mId);
                    String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(url, mContext);
                    ULog.d(TAG, "照片墙"+result);
                    if(!TextUtils.isEmpty(result)){
                        if(result!=null && result.startsWith("[") && result.endsWith("]") ){
                            result = result.substring(1,result.lastIndexOf("]"));
                        }
                        ULog.i(TAG, result);
                        ULog.i(TAG, url);

                        JSONUtil<NetPic> mJsonUtil = new JSONUtil<NetPic>();
                        NetPic netPic = mJsonUtil.JsonStrToObject(result, NetPic.class);
                        if(netPic != null){
                            // May become null; the handler then adds nothing and hides the count
                            // if no photos exist yet.
                            items_temp = netPic.getListNetPic();
                        }
                    }
                    Message msg = new Message();
                    msg.what = 2014001;
                    msg.obj = items_temp;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2014001);
                }
            }
        }).start();
    }

    /**
     * 查询看是否有营业厅可以预约
     * @param title
     */
    private void queryOrderUrl(final String title) {
        PromptManager.showLoddingDialog(mContext);
        new Thread(new Runnable() {
            public void run() {

                // The type name and province are concatenated with "", so a null becomes the text
                // "null" instead of a null argument.
                getServerListURL(mContext,""+title,mHandler_Notices,""+provinceString);
            }
        }).start();
    }
    /**
     * 请求营业厅预约信息，结果通过mHandler_Notices通知
     * @param mContext
     * @param typename
     * @param mHandler_Notices
     * @param province
     */
    public void getServerListURL(Context mContext,String typename,Handler mHandler_Notices,String province) {
        // Runs on the caller's thread and posts the outcome to the given handler: MSG_Have when
        // the first returned item has apply status "2", and errorcode in every other case.
        BroadBandInfoItem item;
        String token=((MyApp)mContext.getApplicationContext()).getToken();
        String url = "http://api.service.example:8004/clientuni/services/appIndex/buttonList";
        String jsonStr="";
        try {
            // With no network jsonStr stays "", and parsing "" below throws JSONException, which
            // leads to errorcode.
            if (Tools.isNetworkAvailable(mContext)) {
                String jsonParam = SurfingConstant.getURL_BROADBANDParam(token,province,typename);//province
                ULog.d("jsonParam", "营业厅预约请求"+"jsonParam："+jsonParam);
                jsonStr = GetPostRequestAutoRefreshUtil.HttpPostRequest(url, jsonParam, mContext);
            }else{
                jsonStr="";
            }
            ULog.d("url", "营业厅预约请求"+"请求_url："+url);
            ULog.d("url", "营业厅预约请求"+"结果："+jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler_Notices.sendEmptyMessage(errorcode);
        }
        try {
            // resCode is compared with the String "200" through equals, so the value must be that
            // exact string.
            if(new JSONObject(jsonStr).get("resCode").equals("200")){
                String arrListString=new JSONObject(jsonStr).getString("items");
                JSONUtil<BroadBandInfoItem> mJsonUtil = new JSONUtil<BroadBandInfoItem>();
                ArrayList<BroadBandInfoItem> list = (ArrayList<BroadBandInfoItem>) mJsonUtil.JsonStrToObjectList(arrListString,BroadBandInfoItem.class);
                if(list!=null&&list.size()>0){
                    // Only the first item is checked. It is kept in broadband for
                    // mHandler_Notices, which reads it again when MSG_Have arrives.
                    item=list.get(0);
                    broadband=item;
                    if(broadband!=null&&!TextUtils.isEmpty(broadband.getApplyStatus())&&broadband.getApplyStatus().equals("2")){
                        mHandler_Notices.sendEmptyMessage(MSG_Have);
                    }else{
                        // Cleared so that a stale item from an earlier query cannot drive a later
                        // MSG_Have.
                        broadband=null;
                        mHandler_Notices.sendEmptyMessage(errorcode);
                    }
                }else{
                    mHandler_Notices.sendEmptyMessage(errorcode);
                }
            }else{
                mHandler_Notices.sendEmptyMessage(errorcode);//敬请期待
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler_Notices.sendEmptyMessage(errorcode);
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Runs on the main thread and handles the booking query result; errorcode shows a coming-soon
     * toast. The loading dialog is closed after every message, whatever its code.
     */
    private Handler mHandler_Notices=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case errorcode:
                    ToolsUtil.ShowToast_short(mContext, "敬请期待！");
                    break;
                case MSG_Have:
                    // Checks the apply status again and requires a web address that is neither
                    // empty nor the text "null" before building the jump URL.
                    if(broadband!=null&&!TextUtil.isEmpty(broadband.getApplyStatus())&&broadband.getApplyStatus().equals("2")&&
                            !TextUtil.isEmpty(broadband.getChildappWapaddr())&&!broadband.getChildappWapaddr().equals("null")){
                        ULog.d(TAG, "调转URL:"+broadband.getChildappWapaddr());
                        try {
                            InitParam initParam = broadband.getInitParam();
                            String encryptType = "";
                            String skey="";
                            String ivstr="";
                            // Without InitParam the encryption type stays "", so the parameters
                            // are sent unencrypted.
                            if(initParam!=null){
                                encryptType=initParam.getEncryptType();
                                skey=initParam.getSkey();
                                ivstr=initParam.getIvstr();
                            }
                        String childappWapaddr=broadband.getChildappWapaddr();
                        StringBuffer jumpWebUrl=new StringBuffer();
                        jumpWebUrl.append(childappWapaddr);
                        // Picks the separator from the address: "a/b" becomes "a/b?ReqParam=..."
                        // and "a/b?x=1" becomes "a/b?x=1&ReqParam=...".
                        if(!childappWapaddr.contains("?")){
                            jumpWebUrl.append("?ReqParam=");
                        }else{
                            jumpWebUrl.append("&ReqParam=");
                        }
                        // The user, token, login, location, level, channel and app id values are
                        // put into a JSON text by string concatenation.
                        String intentParamStr="{" +
                                      "\"mobile\":\""+((MyApp)mContext.getApplicationContext()).getUserName() +"\"," +
                                      "\"token\":\""+((MyApp)mContext.getApplicationContext()).getToken() +"\"," +
                                      "\"loginType\":\""+SurfingConstant.loginType +"\"," +
                                      "\"isLogin\":\""+SurfingConstant.isLogin +"\"," +
                                      "\"province\":\""+GlobalVar.Province +"\"," +            //省份
                                      "\"userName\":\""+GlobalVar.user +"\"," +                //用户名
                                      "\"userLevel\":\""+GlobalVar.custLevel +"\"," +          //用户等级
                                      "\"userType\":\""+GlobalVar.userLevel +"\"," +           //用户类型
                                      "\"channel\":\""+ToolsUtil.getInstance().getChannelId(mContext) +"\"," +             //渠道
                                      "\"appId\":\"tykf\"" +                  //来源
                                 "}";

                            // 加密类型为2时使用DES3加密参数
                            if("2".equals(encryptType)&&!TextUtils.isEmpty(intentParamStr)){
                                try {
                                    intentParamStr = DES3
                                            .encrypt(intentParamStr, skey, ivstr);
                                    ULog.d("chenggs", "DES3工具类加密后："+intentParamStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        jumpWebUrl.append(intentParamStr);
                            // The outlet id, city and province are appended after ReqParam as
                            // ordinary query parameters.
                            jumpWebUrl.append("&BusinessHallId="+mId);
                            jumpWebUrl.append("&BusinessHallIdCity="+cityString);
                            jumpWebUrl.append("&BusinessHallIdProvince="+provinceString);
                        ULog.d("chenggs", "加密后完整URL:"+jumpWebUrl);
                        Intent intent = new Intent(mContext, ActivityWebContentActivity.class);
                        ULog.d(TAG, "jumpWebUrl"+jumpWebUrl.toString());
                        intent.putExtra("HTMLURL", jumpWebUrl.toString());
                        intent.putExtra("HEADNAME", title);
                        // Opens the web screen with the built URL and the row summary as its
                        // header; a missing activity shows the "地址异常" toast.
                        mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToolsUtil.ShowToast_short(mContext, "地址异常");
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            PromptManager.closeLoddingDialog();
        }
    };


}
