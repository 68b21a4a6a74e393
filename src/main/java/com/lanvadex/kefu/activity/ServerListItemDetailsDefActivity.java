/*
 * Shows the details of one service location that arrives in the launching Intent: its name,
 * address, phone, logo and rating. The phone and map rows are hidden when their data is missing or
 * unusable. onCreate inflates the layout and sets the header, then runs initView to bind the views
 * and initValues to fill them; initValues must come second because it writes into the fields that
 * initView assigns. onClick handles the map and phone ids, and each case also constructs a
 * JumpVisitorLogs with its own code string.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.NearList;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.regex.Pattern;

public class ServerListItemDetailsDefActivity extends Activity implements
        View.OnClickListener {
    private static final String TAG = "ServerListItemDetailsDefActivity";
    private Context mContext = null;

    MyImageLoader mImageLoader;
    /**
     * The entry passed in under the "NearList" extra; it is set once in initValues and read again
     * by onClick.
     */
    NearList mNearList;
    String cityString;

    private ImageView yyt_item_image;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_phone;
    private ImageView img_phone;
    private ImageView img_map;
    private RatingBar commentPoint;
    private RelativeLayout rl_img_map;
    private RelativeLayout rl_img_phone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        View mView = getLayoutInflater().inflate(
                R.layout.serverct_listview_item_details_def, null);
        setContentView(mView);
        CommonView.headView(mContext, mView, "服务详情");
        initView();
        ((MyApp) getApplicationContext()).ShowFloatView(false);
        GlobalVar.isBusinessHallShow = false;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        initValues();
    }

    private void initView() {
        // The loader is created here so that it exists before initValues calls DisplayImage.
        mImageLoader = new MyImageLoader(mContext);
        yyt_item_image = (ImageView) findViewById(R.id.yyt_item_image);
        img_phone = (ImageView) findViewById(R.id.img_phone);
        img_map = (ImageView) findViewById(R.id.img_map);

        tv_name = (TextView) findViewById(R.id.yyt_item_name);
        tv_address = (TextView) findViewById(R.id.yyt_item_address);
        tv_phone = (TextView) findViewById(R.id.yyt_item_phone);
        commentPoint = (RatingBar) findViewById(R.id.commentPoint);

        rl_img_map = (RelativeLayout) findViewById(R.id.rl_img_map);
        rl_img_phone = (RelativeLayout) findViewById(R.id.rl_img_phone);
    }

    private void initValues() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // This needs the launching Intent to carry extras, with a Serializable NearList under
        // "NearList" and a String under "city".
        mNearList = (NearList) b.getSerializable("NearList");
        cityString = b.getString("city");
        tv_name.setText(mNearList.getYyt_name());
        tv_address.setText(mNearList.getYyt_address());
        tv_phone.setText(mNearList.getYyt_tel());

        mImageLoader.DisplayImage(mNearList.getYyt_logo(), yyt_item_image,
                false,true);

        // Both an empty level and the literal text "null" are skipped, so the bar keeps its layout
        // default; a level of "3.5" sets a rating of 3.5.
        if (!TextUtil.isEmpty(mNearList.getYyt_level())
                && !"null".equals(mNearList.getYyt_level())) {
            commentPoint.setRating(Float.parseFloat(mNearList.getYyt_level()));
        }

        // The empty and "null" checks come first, so isNumeric only sees real text. A number like
        // "010-12345678" keeps the phone row, while "+86 10" or "暂无" hides it.
        if (TextUtil.isEmpty(mNearList.getYyt_tel())
                || "null".equals(mNearList.getYyt_tel())
                || !isNumeric(mNearList.getYyt_tel())) {
            rl_img_phone.setVisibility(View.GONE);
            img_phone.setVisibility(View.GONE);
        }
        if (TextUtil.isEmpty(mNearList.getYyt_address())
                || "null".equals(mNearList.getYyt_address())) {
            rl_img_map.setVisibility(View.GONE);
            img_map.setVisibility(View.GONE);
        }
    }

    /**
     * 利用正则表达式判断字符串是否只含数字和连字符
     */
    public static boolean isNumeric(String str) {
        // Because of the `*` and the full-string matches(), an empty string also returns true, and
        // a single character outside digits and '-' makes it false.
        Pattern pattern = Pattern.compile("[0-9-]*");
        return pattern.matcher(str).matches();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_img_map:
            case R.id.yyt_img_map:
                // The map feature is not run here: the user gets an unavailable toast and the
                // visit is recorded with code "6".
                if (mNearList != null) {
                    Toast.makeText(mContext, "地图功能暂时无法使用",
                            Toast.LENGTH_LONG).show();
                    new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET,
                            "6",
                            mNearList.getId() + "", mNearList.getYyt_name());
                }
                break;
            case R.id.rl_img_phone:
            case R.id.yyt_img_phone:
                // The dialing test differs from the one that hides the row, since it rejects any
                // number containing "暂无" or "null". Code "8" is recorded even when no call is
                // placed.
                if (!TextUtils.isEmpty(mNearList.getYyt_tel())
                        && !mNearList.getYyt_tel().contains("暂无")
                        && !mNearList.getYyt_tel().contains("null"))
                    ToolsUtil.CallPhoneCALL(mContext, mNearList.getYyt_tel());
                new JumpVisitorLogs(mContext, SurfingConstant.APPID_SNET,
                        "8", mNearList.getId()
                        + "", "" + mNearList.getYyt_tel());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

}
