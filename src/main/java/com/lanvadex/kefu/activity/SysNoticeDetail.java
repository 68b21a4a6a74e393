/*
 * Shows the detail of one notice. When the intent's ntype is "-2", the title and content passed in
 * the intent are shown as they are and nothing is fetched. Otherwise the ID extra is turned into a
 * query URL, and MyNoticeRunnable runs getDetail on a worker to fill Content, ContentInfo and
 * Title from the JSON reply. It then posts NOTICE_CALL to mHandler, which reads those fields on
 * the main thread. If ContentInfo holds rich text, getSpannedString parses it as HTML on another
 * worker, downloading and sizing each image, and hands the result back through IMG_RECEIVE.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.FormatTools;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.util.ZtExecutorService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/*
 * 系统公告详细
*/
public class SysNoticeDetail extends MyBaseActivity {
    
    private Context mContext = null;
    private TextView title = null;
    private TextView msg_ctt = null;
    private TextView msg_title = null;
    private TextView tv_otherAbility = null;
    private TextView tv_otherAbility_share = null;
    private boolean isClickShare = false;
    private String mID=null;
    /**
     * Written by getDetail on the worker thread and read by the handler only after NOTICE_CALL,
     * which is sent once getDetail has returned; they stay null if the reply cannot be parsed.
     */
    private String Content=null;
    private String ContentInfo=null;
    private String Imgurl=null;
    private String Title=null;
    private Thread mThread =null;
    private String mUrl=null;
    /**
     * Screen densityDpi, set in onCreate on the fetch path and used in getDrawable to convert
     * image sizes from the 160 dpi baseline to pixels.
     */
    private int mTargetDensity;

	/**
	 * Message codes for mHandler: NOTICE_CALL means the text fields are filled, IMG_RECEIVE means
	 * the parsed rich text is ready.
	 */
	private static final int NOTICE_CALL = 2001;
	private static final int IMG_RECEIVE = 2002;
	/**
	 * Target pixel width for images, read from a dimension resource in onCreate.
	 */
	private int width;//计算的图片的宽
	
	private String typeName = "";// 上一个页面ctivity名
	private String ntype = "";//上一个页面的消息类型，-2=系统公告
	private String s_title = "";//上一个页面的系统公告消息通知标题
	private String s_content = "";//上一个页面的系统公告消息通知内容

	/**
	 * Created during construction on the main thread, so its messages are handled there; that is
	 * why the worker threads post results here instead of touching views.
	 */
	private Handler mHandler = new Handler() {//首先显示文字,根据图片下载的情况再决定显不显示图片.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTICE_CALL:
				PromptManager.closeLoddingDialog();
				ULog.d("chenggs", "ContentInfo:"+ContentInfo);
				msg_title.setText(Title);
				//此处用来判断富文本是否为空.不为空就用SpanningString显示;为空就直接显示文本内容.
				if(TextUtils.isEmpty(ContentInfo) || "null".equals(ContentInfo)){//ContentInfo为空,代表没图片内容
					msg_ctt.setText(Content);//系统公告文字显示
				}else{//ContentInfo不为空,按富文本解析
					// This shows a loading dialog again, which the IMG_RECEIVE branch closes.
					getSpannedString(ContentInfo);//系统公告文字富文本显示
				}
				break;
				
			case IMG_RECEIVE:
				PromptManager.closeLoddingDialog();
                // obj is null when getSpannedString was given empty text and sent an empty
                // message.
                if(msg.obj != null){
					Spanned sp = (Spanned) msg.obj;
					msg_ctt.setText(sp);//加入图片
				}else{
					msg_ctt.setText("");//没有内容什么都不显示
				}
				break;
			}
		}
	};
	/*
	 * 拿文本去获取图
	 */
	private void getSpannedString(final String info){//富文本.传入的是系统公告文字
		PromptManager.showLoddingDialog(mContext);
		
		if(TextUtils.isEmpty(info)){
			mHandler.sendEmptyMessage(IMG_RECEIVE);
		}else{
			Thread t = new Thread(){
				public void run() {
					// Html.fromHtml calls getDrawable once per img tag on this worker thread, so
					// each image download blocks only the worker.
					Spanned sp = Html.fromHtml(info, new Html.ImageGetter() {
						public Drawable getDrawable(String source) {
							ULog.d("chenggs", "source:"+source);
							Drawable drawable = null;
							if (source != null) {
								try {
									// The src value is appended to a fixed host, so the notice
									// HTML is expected to hold paths rather than full URLs.
									URL aryURI = new URL("http://notice.example:8005" + source);
									URLConnection conn = aryURI.openConnection();
									conn.connect();
									InputStream is = conn.getInputStream();
									
									BitmapFactory.Options opt = new BitmapFactory.Options();
									opt.inPreferredConfig=Bitmap.Config.RGB_565;
									opt.inPurgeable=true;
									opt.inInputShareable=true;
									opt.inSampleSize=WelcomeActivity.computeSampleSize(opt, -1, 128*128);   
									opt.inJustDecodeBounds=false;   
									Bitmap bitmap=BitmapFactory.decodeStream(is, null,opt);//将图片读入到Bitmap
									
									drawable = new FormatTools().bitmap2Drawable(bitmap);

									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								if(drawable != null){
									ULog.d("chenggs", "width:"+width);
									ULog.d("chenggs", "d.getIntrinsicWidth():"+drawable.getIntrinsicWidth());
									ULog.d("chenggs", "d.getIntrinsicHeight():"+drawable.getIntrinsicHeight());
									ULog.d("chenggs", "mTargetDensity:"+mTargetDensity);
									
									// Converts the decoded size to screen pixels, e.g. a 200x100
									// image at densityDpi 320 gives dWidth 400 and dHeight 200.
									int dWidth = (int) ((double) drawable.getIntrinsicWidth()*mTargetDensity/160.0);
									int dHeight = (int) ((double) drawable.getIntrinsicHeight()*mTargetDensity/160.0);
									
									ULog.d("chenggs", "dWidth:"+dWidth);
									ULog.d("chenggs", "dHeight:"+dHeight);
									
									//此处为拉伸所用
									if((double)width/dWidth<1){
										double temp = (double)width/dWidth;
										ULog.d("chenggs", "temp:"+temp);
										
										int right = (int) (dWidth*temp);
										int bottom = (int) (dHeight*temp);
										ULog.d("chenggs", "right:"+right);
										ULog.d("chenggs", "bottom:"+bottom);
										
										drawable.setBounds(0, 0, right, bottom);
									}else{//当手机像素较高时,宽度取控件宽,高度按比例缩放
										double temp2 = (double)width/dWidth;
										ULog.d("chenggs", "手机像素较高时temp2:"+temp2);
										int right = width;
										int bottom = (int) (dHeight*temp2);
										ULog.d("chenggs", "手机像素较高时width:"+width);
										ULog.d("chenggs", "手机像素较高时bottom:"+bottom);
										drawable.setBounds(0, 0, right, bottom);
									}
								}
							}
							return drawable;
						}
					}, _TagHandler);
					
					// The Spanned is carried in the message because msg_ctt may only be set on the
					// main thread.
					Message msg = new Message();
					msg.obj = sp;
					msg.what = IMG_RECEIVE;
					mHandler.sendMessage(msg);
				};
			};
			ZtExecutorService.submitThread(t);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {

        super.onCreate(savedInstanceState);
        
        mContext = this;
        View mView = getLayoutInflater().inflate(R.layout.sysnotice_detail, null);
        setContentView(mView); 
        
        Intent intent = getIntent();
        ntype = intent.getStringExtra("ntype");
        s_title = intent.getStringExtra("title");
        s_content = intent.getStringExtra("content");
        Imgurl = intent.getStringExtra("imgurl");
        mID = intent.getStringExtra("ID");
        typeName = intent.getStringExtra("HEADNAME");
         
        CommonView.headView(mContext, mView, typeName);
        
        msg_title = (TextView)findViewById(R.id.tv_detail_title);
        msg_ctt = (TextView)findViewById(R.id.tv_detail_context);
        tv_otherAbility = (TextView)findViewById(R.id.tv_otherAbility);
        tv_otherAbility_share = (TextView)findViewById(R.id.tv_otherAbility_share);
        
      //图片的宽为控件的宽.在74~80的基础上适当裁剪.
		width = mContext.getResources().getDimensionPixelSize(R.dimen.width_74_80);
        
		//ntype 为-2为系统公告,其它为普通消息
		if(!TextUtil.isEmpty(ntype) && "-2".equals(ntype)){
			msg_title.setText(TextUtil.isEmpty(s_title)?"":s_title);
			msg_ctt.setText(TextUtil.isEmpty(s_content)?"":s_content);
			tv_otherAbility_share.setVisibility(View.GONE);
		}else{
			tv_otherAbility.setVisibility(View.GONE);
			tv_otherAbility_share.setVisibility(View.VISIBLE);
	        
	        tv_otherAbility.setBackgroundResource(R.drawable.share_notice);
	        tv_otherAbility_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "分享功能暂时无法使用",Toast.LENGTH_LONG).show();
				}
			});
	        tv_otherAbility.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "分享功能暂时无法使用",Toast.LENGTH_LONG).show();
				}
			});
	        // mUrl must be set before the worker starts, because MyNoticeRunnable reads it. The
	        // loading dialog opened here is closed by the NOTICE_CALL branch.
	        mUrl = getUrl(mID);
	        PromptManager.showLoddingDialog(mContext);
	        mThread = new Thread(MyNoticeRunnable);
	        ZtExecutorService.submitThread(mThread);
	        
			// Set after the fetch is submitted; it is read only later, when getSpannedString
			// decodes images.
			DisplayMetrics metric = new DisplayMetrics();   
			getWindowManager().getDefaultDisplay().getMetrics(metric);   
			mTargetDensity = metric.densityDpi;
		}
    }
    
    @Override
    public void onPause() {
            super.onPause();
            // On the "-2" path mThread is null and nothing is interrupted.
            CheckThreadIsNull(mThread);
    }
    

    @Override
    protected void onResume() {
    	isClickShare = false;//先重置是否是已经点击分享按钮标识
    	super.onResume();
    }
    
    /**线程不为空时将其中断
     */
    public void CheckThreadIsNull(Thread mThread) {

            if (mThread != null) {
                    mThread.interrupt();
            }
    }
	
    /**
     * Builds the detail query URL with the ID URL-encoded. A null or empty ID leaves the URL
     * ending at "?".
     */
    public String getUrl(String ID) {
    	StringBuilder sb = new StringBuilder();
    	
    	sb.append("http://notice.example:8005/public/sjkf/systemnotice/intr_systemnotice_info?");
    			
    	if (!TextUtils.isEmpty(ID)) {
    		sb.append("ID=" + URLEncoder.encode(ID));
    	}
    	
    	return sb.toString();
    }
    
    /**
     * NOTICE_CALL is sent even when getDetail fails, so the loading dialog always closes and the
     * handler shows whatever the fields hold.
     */
    Runnable MyNoticeRunnable = new Runnable() {

		@Override
		public void run() {
			getDetail(mUrl);
			mHandler.sendEmptyMessage(NOTICE_CALL);
		}
	};
	
	
	/**
	 * Does nothing with tags Html does not know, so their text is kept without styling.
	 */
	Html.TagHandler _TagHandler = new Html.TagHandler() {
        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                XMLReader xmlReader) {
        }
    };

	/**
	 * Without a network the reply is "", and JSONArray("") throws JSONException, which is caught,
	 * so the fields keep their earlier values. The reply must be an array whose first object has
	 * Content, ContentInfo and Title. A missing key throws, leaving the fields before it assigned
	 * and the ones after it unchanged.
	 */
	private void getDetail(String _url){
        String jsonStr = "";
        
        boolean res = Tools.isNetworkAvailable(mContext);
        try {
			if(res){
				jsonStr = GetPostRequestAutoRefreshUtil.HttpGetRequest(_url, mContext);
			}else{
				jsonStr = "";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
          try {
        	  JSONArray _jsonArray = new JSONArray(jsonStr);
        	  
        	  JSONObject _jsonObject = _jsonArray.getJSONObject(0);
        	  
        	  Content = _jsonObject.getString("Content");
        	  ContentInfo = _jsonObject.getString("ContentInfo");
        	  
        	  Title = _jsonObject.getString("Title");
          
          } catch (JSONException e) {
			e.printStackTrace();
		}

	}
    
    @Override
    protected void onStart() {
        super.onStart();
    }

}
