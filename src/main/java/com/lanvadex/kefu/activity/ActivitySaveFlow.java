/*
 * Hosts two child screens, SaveFlowOpen and JieLiuActivity, as tabs inside one page. It uses
 * ActivityGroup's LocalActivityManager to start each child and embeds the child's decor view in
 * layout_main. initViews styles the tabs, reads the starting tab from the currIndex extra and
 * shows that child. A tab click goes through jump2TargetActivity, which slides the selection
 * image, recolours the labels and lines, and swaps the embedded view. startX, mActivityView and
 * the reused intent field carry state between these calls, so initViews must run before any click.
 */
package com.lanvadex.kefu.activity;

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
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ImageAnimatioin;
import com.lanvadex.kefu.util.ULog;

public class ActivitySaveFlow extends ActivityGroup {

    public static final String TAG = "ActivitySaveFlow";

    private ViewGroup mViewGroup;
    private ImageView ivSelectedItem = null;
    private RelativeLayout rllayout1;
    private RelativeLayout rllayout2 = null;
    private TextView tvleft;
    private TextView tvright = null;
    private ImageView ivright = null;
    private ImageView ivleft;

    private RelativeLayout rlFooter = null;
    private LinearLayout rlMainView = null;
    private RelativeLayout.LayoutParams params = null;
    /**
     * Half of the width from returnDspW; it is each tab's slot width and the selection image's
     * width.
     */
    private int itemWidth = 0;
    /**
     * Current x of the selection image, always itemWidth times the shown tab index.
     */
    private int startX = 0;
    private Intent intent = null;
    /**
     * Decor view of the child last started; the click handler swaps it into rlMainView.
     */
    private View mActivityView = null;
    private int currIndex = 0;
    private Context mContext;
    String resCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        mContext = this;
        SurfingConstant.Cur_className = ActivitySaveFlow.TAG;
        GlobalVar.footer_index = 1;
        mViewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.frame_saveflow, null);
        setContentView(mViewGroup);
        CommonView.headView(mContext, mViewGroup, mContext.getResources().getString(R.string.act_titlename_saveflow));
        CommonView.footView(mContext, mViewGroup);
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        rllayout1 = (RelativeLayout) findViewById(R.id.rllayout1);
        rllayout2 = (RelativeLayout) findViewById(R.id.rllayout2);
        tvleft = (TextView) findViewById(R.id.tabTextViewleft);
        tvright = (TextView) findViewById(R.id.tabTextViewright);

        ivleft = (ImageView) findViewById(R.id.tabImageViewleft);
        ivright = (ImageView) findViewById(R.id.tabImageViewright);


        rllayout1.setOnClickListener(new ItemOnclickListener());
        rllayout2.setOnClickListener(new ItemOnclickListener());
        tvright.setTextColor(Color.parseColor("#959595"));
        ivright.setBackgroundResource(R.drawable.line_gray);

        tvleft.setTextColor(Color.parseColor("#00a7e5"));
        ivleft.setBackgroundResource(R.drawable.line_blue);
        rllayout1.setTag(0);

        // For example, a width of 720 gives an itemWidth of 360, so tab 1 sits at x 360.
        itemWidth = DensitydiUtil.returnDspW(this) / 2;
        try {
            // A missing extra defaults to tab 0; values other than 0 or 1 match no case in
            // jump2TargetActivity.
            currIndex = getIntent().getIntExtra("currIndex", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting startX to the target first makes the first slide start and end at the same x.
        startX = itemWidth * currIndex;
        ivSelectedItem = new ImageView(this);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlFooter = (RelativeLayout) findViewById(R.id.layout_footer_bar);
        rlFooter.addView(ivSelectedItem, param);
        intent = new Intent();
        jump2TargetActivity(currIndex);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlMainView = (LinearLayout) findViewById(R.id.layout_main);
        // Must come after jump2TargetActivity, which sets mActivityView.
        rlMainView.addView(mActivityView, params);

    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    private int getScreenWidth() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        return screenWidth;
    }

    /**
     * 根据ID跳转到目标的Activity
     *
     * @param index 0、1 分别表示 SaveFlowOpen、JieLiuActivity
     */
    private void jump2TargetActivity(int index) {
        // Slides the image from the previous tab's x to the new one, e.g. from 0 to 360 for tab 1
        // when itemWidth is 360, then stores the new x.
        ImageAnimatioin.SetImageSlide(ivSelectedItem, startX, itemWidth * index, 0, 0);
        startX = itemWidth * index;

        switch (index) {
            case 0:
                Class<?> cls;
                cls = SaveFlowOpen.class;
                createView(index, cls);
                break;
            case 1:
                Class<?> cls1;
                cls1 = JieLiuActivity.class;
                createView(index, cls1);
                break;

            default:
                break;
        }
    }


    /**
     * 创建Activity的视图
     *
     * @param index 创建本Activity 的视图的index
     * @param cls   要打开的Activity
     */
    private void createView(int index, Class<?> cls) {
        ULog.e(ActivitySaveFlow.TAG, "要打开的activity是：" + cls.getSimpleName());
        // For index 0 this class is then overwritten with SaveFlowOpen; for index 1 the caller's
        // class stays.
        intent.setClass(mContext, cls);
        if (index == 0) {
            // GlobalVar.activityId is also the id the child is started under in the
            // LocalActivityManager, one per tab.
            GlobalVar.activityId = "SaveFlowOpen";
            intent.setClass(mContext, SaveFlowOpen.class);
            tvright.setTextColor(Color.parseColor("#959595"));
            ivright.setBackgroundResource(R.drawable.line_gray);
            tvleft.setTextColor(Color.parseColor("#00a7e5"));
            ivleft.setBackgroundResource(R.drawable.line_blue);
        }else{
            // Tab 1 colours: left label grey, right label blue, lines swapped to match.
            tvleft.setTextColor(Color.parseColor("#959595"));
            ivright.setBackgroundResource(R.drawable.line_blue);
            tvright.setTextColor(Color.parseColor("#00a7e5"));
            ivleft.setBackgroundResource(R.drawable.line_gray);
            GlobalVar.activityId = "JieLiuActivity";
        }
        mActivityView = getLocalActivityManager().startActivity(GlobalVar.activityId, intent).getDecorView();
    }


    /**
     * @ClassName: ItemOnclickListener
     * @Description:点击相应的主菜单的入口
     */
    private class ItemOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                case R.id.rllayout1:
                    jump2TargetActivity(0);
                    break;

                case R.id.rllayout2:
                    jump2TargetActivity(1);
                    break;

                default:
                    break;
            }

            // Replaces the shown child view with the one jump2TargetActivity just set.
            rlMainView.removeAllViews();
            rlMainView.addView(mActivityView, params);
        }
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
