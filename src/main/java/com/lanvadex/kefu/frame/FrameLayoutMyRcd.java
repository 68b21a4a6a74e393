/*
 * Shows the "my records" screen as an ActivityGroup whose content area hosts one of two child
 * activities, chosen by two tab headers. onCreate inflates the frame layout, adds the shared
 * header and footer, then initViews wires the tabs, reads the starting tab from the "currIndex"
 * intent extra and shows that page. Each tab switch goes through jump2TargetActivity, which slides
 * the indicator image and calls createView. createView recolors the tabs and starts the child,
 * storing its decor view in mActivityView. The caller then puts that view into the main layout.
 */
package com.lanvadex.kefu.frame;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.MyRecord_ClassRoom;
import com.lanvadex.kefu.activity.MyRecord_PlayerStrategy;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ImageAnimatioin;
import com.lanvadex.kefu.util.ULog;

/**
 * 我的记录界面
 *
 */
public class FrameLayoutMyRcd extends ActivityGroup {
    /**
     * Also written to SurfingConstant.Cur_className in onCreate.
     */
    public static final String TAG = "FrameLayoutMyRcd";
    private Context mContext;
    private ViewGroup mViewGroup;

    private ImageView ivSelectedItem = null;
    private RelativeLayout rlFooter = null;//装imageview的父布局
    private LinearLayout rlMainView = null;
    private RelativeLayout.LayoutParams params = null;

    /* 我的记录分两个*/
    private RelativeLayout rllayout1, rllayout2;
    private TextView tvleft, tvright;
    private ImageView ivleft, ivright;

    /**
     * Half the display width, used both as the indicator's width and as the step per tab. With a
     * 720-pixel display this is 360, so tab 1 starts at x = 360.
     */
    private int itemWidth = 0;//平均分成两份
    /**
     * Current x of the indicator. Each slide starts here, and it is updated after each slide.
     */
    private int startX = 0;//移动的开始位置
    private Intent intent = null;
    /**
     * Decor view of the last started child activity. It stays null until the first createView
     * call.
     */
    private View mActivityView = null;
    /**
     * Tab index from the intent extra, 0 if absent.
     */
    private int currIndex = 0;
    String resCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        mContext = this;
        SurfingConstant.Cur_className=TAG;

        // 底部导航条位置
        GlobalVar.footer_index = 3;
        mViewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.frame_layout, null);
        setContentView(mViewGroup);
        CommonView.headView(mContext, mViewGroup, mContext.getResources().getString(R.string.act_titlename_myrcd));
        CommonView.footView(mContext, mViewGroup);
        initViews();

    }


    //初始化
    private void initViews() {
        rllayout1 = (RelativeLayout) findViewById(R.id.rllayout1);
        rllayout2 = (RelativeLayout) findViewById(R.id.rllayout2);
        tvleft = (TextView) findViewById(R.id.tabTextViewleft);
        tvright = (TextView) findViewById(R.id.tabTextViewright);
        tvleft.setText(R.string.playerstrategy);
        tvright.setText(R.string.appclass);
        ivleft = (ImageView) findViewById(R.id.tabImageViewleft);
        ivright = (ImageView) findViewById(R.id.tabImageViewright);
        rllayout1.setOnClickListener(new ItemOnclickListener());
        rllayout2.setOnClickListener(new ItemOnclickListener());
        // Paints the left tab as selected before any page starts. createView repaints both tabs
        // for the chosen index anyway.
        tvright.setTextColor(Color.parseColor("#000000"));
        ivright.setBackgroundResource(R.drawable.line_w);
        tvleft.setTextColor(Color.parseColor("#f5a214"));
        ivleft.setBackgroundResource(R.drawable.line_a);
        rllayout1.setTag(0);
        // 初始化图片动画移动位置
        itemWidth = DensitydiUtil.returnDspW(this) / 2;

        try {
            // If reading the extra throws, the stack trace is printed and currIndex stays 0.
            currIndex = getIntent().getIntExtra(
                    "currIndex", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setting startX to the target first makes the initial slide zero-length. For example,
        // with currIndex 1 and width 360 it moves from 360 to 360.
        startX = itemWidth * currIndex;
        // Created and added before jump2TargetActivity, which animates it.
        ivSelectedItem = new ImageView(this);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlFooter = (RelativeLayout) findViewById(R.id.layout_footer_bar);
        rlFooter.addView(ivSelectedItem, param);
        // Must exist before the jump below, because createView calls setClass on it.
        intent = new Intent();

        // Must run before addView below, since it fills mActivityView.
        jump2TargetActivity(currIndex);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlMainView = (LinearLayout) findViewById(R.id.layout_main);
        rlMainView.addView(mActivityView, params);
    }


    private class ItemOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the two tab layouts register this listener. The rllayout2 case runs on into the
            // empty default, with the same effect.
            switch (v.getId()) {
                case R.id.rllayout1:
                    jump2TargetActivity(0);
                    break;
                case R.id.rllayout2:
                    jump2TargetActivity(1);
                default:
                    break;
            }
            // Clears the old page first, so only the newly started child's view is shown.
            rlMainView.removeAllViews();
            rlMainView.addView(mActivityView, params);
        }
    }

    /**
     * Width of the default display in pixels.
     */
    private int getScreenWidth() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        return screenWidth;
    }

    /**
     * 根据指定位置跳转
     *
     * @param index
     */
    private void jump2TargetActivity(int index) {
        // Slides from the old position to the new one. For index 1 with width 360 starting at tab
        // 0, it moves from 0 to 360.
        ImageAnimatioin.SetImageSlide(ivSelectedItem,
                startX, itemWidth * index, 0, 0);
        startX = itemWidth * index;
        Class<?> cls = null;
        // Any index other than 0 or 1 moves the indicator but starts nothing, leaving
        // mActivityView as it was.
        switch (index) {
            // 攻略
            case 0:
                cls = MyRecord_PlayerStrategy.class;
                createView(index, cls);
                break;
            // 上课记录
            case 1:
                cls = MyRecord_ClassRoom.class;
                createView(index, cls);
                break;

            default:
                break;
        }
    }

    /**
     * 创建Activity
     */
    private void createView(int index, Class<?> cls) {
        ULog.e(TAG, "要打开的activity是：" + cls.getSimpleName());
        intent.setClass(mContext, cls);
        // Index 0 sets the same class again and selects the left tab. Every other index selects
        // the right tab.
        if (index == 0) {
            GlobalVar.activityId = "MyRecord_PlayerStrategy";
            intent.setClass(mContext, MyRecord_PlayerStrategy.class);
            tvright.setTextColor(Color.parseColor("#000000"));
            ivright.setBackgroundResource(R.drawable.line_w);
            tvleft.setTextColor(Color.parseColor("#f5a214"));
            ivleft.setBackgroundResource(R.drawable.line_a);
        } else {
            tvright.setTextColor(Color.parseColor("#f5a214"));
            ivright.setBackgroundResource(R.drawable.line_a);
            tvleft.setTextColor(Color.parseColor("#000000"));
            ivleft.setBackgroundResource(R.drawable.line_w);
            GlobalVar.activityId = "MyRecord_ClassRoom";
        }
        // GlobalVar.activityId is the id under which the local activity manager tracks the child,
        // one id per tab.
        mActivityView = getLocalActivityManager().startActivity(
                GlobalVar.activityId, intent).getDecorView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
