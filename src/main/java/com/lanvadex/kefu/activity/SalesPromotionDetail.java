/*
 * Shows the detail of one promotion. onCreate builds a request URL from the "ID" extra and starts
 * mThread, which fetches JSON, stores its content and title in the Content and Title fields, then
 * posts NOTICE_CALL to mHandler on the UI thread. The handler shows the title and, when content
 * exists, parses the HTML on another thread, downloading and scaling each inline image, then posts
 * the result back to msg_ctt. onPause interrupts the fetch thread.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class SalesPromotionDetail extends MyBaseActivity{
	
    private Context mContext = null;
    private TextView title = null;
    private TextView msg_ctt = null;
    private TextView msg_title = null;
    private TextView tv_jump_index = null;
    private TextView img_back;
    
    private int _ID;
    
    private String Content = null;					//活动内容
    private String Title = null;					//活动标题

    //图片自适应参数
    private int height702;
	private int width703;
    
    //活动详情请求地址
    private String mUrl = null;

    private Thread mThread = null;
    
	private static final int NOTICE_CALL = 2001;
	
    
    /**
     * Runs on the thread that created the activity, so views can be set directly; Title is still
     * null here if the first request failed.
     */
    private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NOTICE_CALL:
				msg_title.setText(Title);
				//请求失败时没有内容可显示
				if (Content == null) {
					break;
				}
				// Copied into a final local so the background Runnable below can read it.
				final String html = Content;
				// Html.fromHtml calls getDrawable synchronously for each img tag, and those calls
				// open network connections, so parsing is kept off the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
				final Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
					
					@Override
					public Drawable getDrawable(String source) {
						
						ULog.d("chenggs", "source:"+source);
						if(source != null){
							Drawable d = null;
							try {
								
								// The img source is appended to a fixed host prefix, so it must be
								// a server-relative path.
								URL aryURI = new URL("http://content.service.example:8005" + source);
								URLConnection conn = aryURI.openConnection();
								conn.connect();
								InputStream in = conn.getInputStream();
								d = Drawable.createFromStream(in, "111");
								in.close();
								
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							if(d != null){
								
								// Integer division gives a whole-number scale factor: with
								// width703 = 700, a 300-pixel image gets factor 2 and becomes 600
								// wide with doubled height, while a 400-pixel image gets 1 and
								// falls to the else branch at native size; wider images are never
								// shrunk.
								if(width703/d.getIntrinsicWidth()>1){
									int temp703 = width703/d.getIntrinsicWidth();
									d.setBounds(1, 1, d.getIntrinsicWidth()*temp703, d.getIntrinsicHeight()*temp703);
								}else{
									d.setBounds(1, 1, d.getIntrinsicWidth(), d.getIntrinsicHeight());
								}
								
								ULog.d("chenggs", "d.getIntrinsicWidth():"+d.getIntrinsicWidth());
								ULog.d("chenggs", "d.getIntrinsicHeight():"+d.getIntrinsicHeight());
								
								return d;
							}
						}
						return null;
					}
				}, _TagHandler);
				// setText must run on the UI thread, so the finished Spanned is posted to the
				// view.
				msg_ctt.post(new Runnable() {
					@Override
					public void run() {
						msg_ctt.setText(spanned);
					}
				});
					}
				}).start();
				
			}
		};
	};

    
	 /**
	  * Passed to Html.fromHtml for tags it does not handle itself; the empty body adds no styling
	  * for them.
	  */
	 Html.TagHandler _TagHandler = new Html.TagHandler() {  
		    @Override  
		    public void handleTag(boolean opening, String tag, Editable output,  
		            XMLReader xmlReader) {  
		    }  
		};

    
    /**
     * Body of mThread; NOTICE_CALL is sent even when the request fails, which is why the handler
     * checks Content for null.
     */
    Runnable MyNoticeRunnable = new Runnable() {
    	
		@Override
		public void run() {
			getDetail(mUrl);
			mHandler.sendEmptyMessage(NOTICE_CALL);
		}
	};

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
        View mView = getLayoutInflater()
		.inflate(R.layout.sysnotice_detail, null);
		
		setContentView(mView);
		
		GlobalVar.footer_index = 4;
		
        CommonView.headView(mContext, mView, mContext.getResources().getString(R.string.act_titlename_salespromotion));
        
        CommonView.footView(mContext, mView);

        msg_title = (TextView)findViewById(R.id.tv_detail_title);
        msg_ctt = (TextView)findViewById(R.id.tv_detail_context);

        //活动内容相关
        _ID = this.getIntent().getIntExtra("ID", 0);//接到的网点活动参数
        ULog.d("chenggs", "拿到的id:"+_ID);
        mUrl = getUrl(_ID); //活动相关网络请求相关路径拼接
        
        CheckThreadIsNull(mThread);
        mThread = new Thread(MyNoticeRunnable);
        mThread.start();
        
        //图片缩放参考尺寸
        height702 = mContext.getResources().getDimensionPixelSize(R.dimen.height_10_80);
        width703 = mContext.getResources().getDimensionPixelSize(R.dimen.width_70_80);

	}

 
	@Override
	public void onPause() {
		super.onPause();
		CheckThreadIsNull(mThread);
	}

	
	
	/**
	 * The parameter shadows the field of the same name; a null thread is ignored.
	 */
	public void CheckThreadIsNull(Thread mThread){
		if(mThread != null){
			mThread.interrupt();
		}
	}
	
    //组织获取详细数据请求路径
    public String getUrl(int ID){
    	String s = "noticeId="+ID;
    	return "http://content.service.example:8005/public/sjkf/netnotice/infoNetNotice?"+s;
    }
	
    //请求数据
    private void getDetail(String _url) {

        // Stays empty when offline or when the request throws; new JSONObject("") then throws
        // JSONException, which is caught, leaving Content and Title at their earlier values.
        String jsonStr = "";
        
        boolean res = Tools.isNetworkAvailable(mContext);
        try {
                if (res) {
                	 jsonStr = GetPostRequestAutoRefreshUtil
                             .HttpGetRequest(_url, mContext);
                } else {
                    jsonStr = "";
                }
                ULog.d("chenggs", "网点活动详情请求_url：" + _url);
                ULog.d("chenggs", "网点活动详情请求结果：" + jsonStr);
                
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject _jsonObject;
        try {
            _jsonObject = new JSONObject(jsonStr);
            
            // getString throws if a key is absent; since content is read first, a missing content
            // also leaves Title unset.
            Content = _jsonObject.getString("content");
            Title = _jsonObject.getString("title");
            
        } catch (JSONException e) {
            e.printStackTrace();
        }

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
