/*
 * Shows the terms of service screen in the shared about layout, hiding the version and logo and
 * showing the title, text view and web view. On opening, a background ThreadEx posts a record of
 * this visit (app id, type, jump destination and the user's token from MyApp) to a portal
 * endpoint. The reply is ignored; as the code's own comment says, the call only records the visit.
 */
package com.lanvadex.kefu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.AlwaysMarqueeTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务条款
 */
public class TermActivity extends MyBaseActivity {
    private AlwaysMarqueeTextView detialTitle;
    private AlwaysMarqueeTextView detailInfo;
    private WebView wv;
    private static String TAG = "TermActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.about_detail,
                null);
        // Stores this screen in the shared SurfingConstant and GlobalVar state before the head and
        // foot views are built.
        SurfingConstant.Cur_className=TAG;
		GlobalVar.footer_index = 5;
        setContentView(view);

        CommonView.headView(this, view,"服务条款"); 
        CommonView.footView(this, view);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        TextView version = (TextView) findViewById(R.id.about_version);
        version.setVisibility(View.GONE);
        ImageView imgicon = (ImageView) findViewById(R.id.logo);
        imgicon.setVisibility(View.GONE);
        detialTitle = (AlwaysMarqueeTextView) findViewById(R.id.tv_about_detail_title);
        detialTitle.setText("天翼客服");
        
        detailInfo = (AlwaysMarqueeTextView) findViewById(R.id.tv_about_detail_context);
        detailInfo.setVisibility(View.VISIBLE);
        detailInfo.setLineSpacing(1.2f, 1.2f);
        wv=(WebView)findViewById(R.id.wv);
        wv.setVisibility(View.VISIBLE);
        //只入库
       startThread("http://portal.example:8004/clientuni/services/ClientAction/PostJump");
    }
    
    /**
     * The try covers only creating and starting the thread. Exceptions thrown inside run are not
     * caught here.
     */
    private void startThread(final String url){
          
        try{
            ThreadEx  threadEx = new ThreadEx() {
                   public void run() {
                        super.run();
                        // The token comes from the application object, so the application class
                        // must be MyApp.
                        MyApp myApp = (MyApp) getApplicationContext();

                        String token  = myApp.getToken();

                       
                        Map<String, Object> maps = new HashMap<String, Object>();
                        maps.put("appId", "014");
                        maps.put("type", "0");
                        maps.put("jumpDest", "服务条款");
                        maps.put("token", token);
                        GetPostRequestAutoRefreshUtil.HttpPostRequest(url, maps, TermActivity.this);
                        // Logged whenever HttpPostRequest returns, whatever the response holds.
                        ULog.e("服务条款","入库成功" );
                    }
            };
            threadEx.start();
        }catch (Exception e) {
            e.printStackTrace();
        }
}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finish the key still goes to super.onKeyDown, which keeps the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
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
