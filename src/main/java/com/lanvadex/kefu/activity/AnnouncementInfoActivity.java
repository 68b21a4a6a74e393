/*
 * Shows one announcement whose ID arrives in the "AnnouncementID" intent extra. onCreate builds
 * the screen, then starts a worker thread that requests the announcement JSON and parses it into
 * the shared announcement field. The worker then posts message 293 to mHandler, which runs on the
 * main thread, closes the loading dialog and either fills the title and body views or shows a
 * network-error toast. The views must be bound before that message arrives.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.Announcement;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.http.Http;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementInfoActivity extends MyBaseActivity {
	private static String TAG = "AnnouncementInfoActivity";
	private Context mContext ;
	
	private TextView tv_announcementtitle, tv_announcementinfo;
	/**
	 * Raw response body from the last request.
	 */
	private String announcementID, requestInfo;
	/**
	 * Stays null unless analysisData sees resCode "200"; the handler treats null as failure.
	 */
	private Announcement announcement = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		announcementID = getIntent().getStringExtra("AnnouncementID");
		View view = LayoutInflater.from(this).inflate(R.layout.announcementinfo,
				null);
		setContentView(view);
		CommonView.headView(this, view, "公告详情");
		GlobalVar.footer_index = 2;
		CommonView.footView(this, view);
		
		// Views are bound before the fetch starts so the handler never sees null TextViews.
		initViews();
		getAnnouncementInFo();
	}
	
	private void initViews(){
		tv_announcementtitle = (TextView)findViewById(R.id.tv_announcementtitle);
		tv_announcementinfo = (TextView)findViewById(R.id.tv_announcementinfo);
	}
	
	private void getAnnouncementInFo(){
		if (Tools.isNetworkAvailable(mContext)) {
			PromptManager.showLoddingDialog(mContext);
			Thread mThread = new Thread(announcementInFoQueryRunable);
			mThread.start();
		} else {
			// Duration 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(mContext, "网络异常，请稍后重试！", 0).show();
		}
	}
	
	Runnable announcementInFoQueryRunable = new Runnable() {
		@Override
		public void run() {
			// A missing or empty ID skips the request, but the message below is still sent, so the
			// dialog closes and the error toast shows.
			if(!TextUtil.isEmpty(announcementID)){
				String announcementInfoUrl = SurfingConstant.ROAM_URL
						+ "/public/sjkf/announcement/AnnouncementInfo?announcementId="
						+ announcementID;
				// Any exception from the request or parsing is only printed; announcement then
				// stays null.
				try {
					requestInfo = Http.get(announcementInfoUrl);
					analysisData(requestInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Sent on every path, so the loading dialog is always closed.
			mHandler.obtainMessage(293, announcement).sendToTarget();
		}
	};
	
	/**
	 * Created while the activity is constructed on the main thread, so it binds to the main looper
	 * and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 293:
				PromptManager.closeLoddingDialog();
				if (announcement != null) {
					tv_announcementtitle.setText(announcement.getArticleTitle());
					tv_announcementinfo.setText(announcement.getArticleContent());
				} else {
					Toast.makeText(mContext, "网络异常，请稍后重试！", 0).show();
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Example: {"resCode":"200","items":{"articleTitle":"A","articleContent":"B","articleId":"7"}}
	 * yields an Announcement with those fields. Any other resCode leaves announcement unchanged. A
	 * missing key throws before the object is created, so a partial object is never stored.
	 */
	private void analysisData(String request) {
		try {
			JSONObject jsonObject = new JSONObject(request);
			String code = jsonObject.getString("resCode");
			if ("200".equals(code)) {
				JSONObject object = jsonObject.getJSONObject("items");
				String articleContent = object.getString("articleContent");
				String articleTitle = object.getString("articleTitle");
				String articleId = object.getString("articleId");
				announcement = new Announcement();
				announcement.setArticleContent(articleContent);
				announcement.setArticleTitle(articleTitle);
				announcement.setArticleId(articleId);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
