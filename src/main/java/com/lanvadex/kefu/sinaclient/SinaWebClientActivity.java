/*
 * Shows a weibo timeline in a list. onCreate sets up the screen and starts a background thread,
 * which requests the timeline JSON, turns each status into a WeiboDetailInfo and posts a message
 * to the main-thread Handler. The Handler then installs a WeiboAdapter or shows a failure toast.
 * Tapping a row opens WeiboDetailsInfomation with that item's fields. The raw JSON array is kept
 * next to the parsed list because the like count is read from it.
 */
package com.lanvadex.kefu.sinaclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.WeiboDetailInfo;
import com.lanvadex.kefu.sina.AccessToken;
import com.lanvadex.kefu.sina.AuthoSharePreference_1;
import com.lanvadex.kefu.sina.Oauth2AccessTokenHeader;
import com.lanvadex.kefu.sina.Utility;
import com.lanvadex.kefu.sina.Weibo;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.MonitoringUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.util.WeiboUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微博客服：客服微博账号的微博列表，点击查看详情，可转发、评论
 */
public class SinaWebClientActivity extends Activity {

	private static final String TAG = "SinaWebClientActivity";
	private static final int MSG_TIMELINE = 1;
	private static final int MSG_FAIL = 2;

	private Context mContext;
	private ListView lv_sinaweb;
	private List<WeiboDetailInfo> weibos = new ArrayList<WeiboDetailInfo>();
	/**
	 * Kept index-aligned with weibos, so one list position picks the same status in both.
	 */
	private JSONArray statuses = new JSONArray();

	/**
	 * Created during Activity construction on the main thread, so messages sent from the loader
	 * thread are handled where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIMELINE:
				// A new adapter over the list the loader built; the Handler is passed along to the
				// adapter as well.
				lv_sinaweb.setAdapter(new WeiboAdapter(mContext, weibos, lv_sinaweb, mHandler));
				break;
			case MSG_FAIL:
				Toast.makeText(mContext, "获取微博失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		View view = LayoutInflater.from(this).inflate(R.layout.sinawebclient, null);
		setContentView(view);
		CommonView.headView(this, view, "微博客服");
		lv_sinaweb = (ListView) findViewById(R.id.lv_sinaweb);
		lv_sinaweb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				WeiboDetailInfo info = weibos.get(position);
				Intent intent = new Intent(mContext, WeiboDetailsInfomation.class);
				intent.putExtra("screen_name", info.getUserScreen_name());
				intent.putExtra("dateTime", info.getCreatedTime());
				intent.putExtra("fromSource", info.getSource());
				intent.putExtra("weiboContent", info.getWbContent());
				intent.putExtra("imgUrl", info.getShowWebPicurls());
				intent.putExtra("imgUrl2", info.getOriginal_pic());
				intent.putExtra("transmitNum", info.getUser_reposts_count());
				intent.putExtra("commentNum", info.getUser_comments_count());
				// attitudes_count is read from the raw JSON at the same position because it is not
				// copied into WeiboDetailInfo.
				intent.putExtra("supportNum", statuses.optJSONObject(position).optString("attitudes_count"));
				intent.putExtra("infoId", info.getInfoId());
				intent.putExtra("sourceurl", MonitoringUtil.getRunningActivityName(SinaWebClientActivity.this));
				startActivity(intent);
			}
		});
		// The network request runs off the main thread; results come back only through mHandler.
		new Thread() {
			@Override
			public void run() {
				loadTimeline();
			}
		}.start();
	}

	/** 查询客服微博账号的微博 */
	private void loadTimeline() {
		try {
			// The authorization header and token are set before the request, which depends on
			// them.
			Utility.setAuthorization(new Oauth2AccessTokenHeader());
			String token = AuthoSharePreference_1.getToken(mContext);
			Weibo weibo = Weibo.getInstance();
			weibo.setAccessToken(new AccessToken(token, "YOUR_APP_SECRET"));
			Map<String, String> params = new HashMap<String, String>();
			params.put("access_token", token);
			params.put("uid", WeiboUtil.userScreen_name);
			String json = weibo.request(Weibo.SERVER + "statuses/user_timeline.json", params, "GET");
			// A reply without a statuses array throws and lands in the failure branch.
			JSONArray array = new JSONObject(json).getJSONArray("statuses");
			List<WeiboDetailInfo> list = new ArrayList<WeiboDetailInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject s = array.getJSONObject(i);
				WeiboDetailInfo info = new WeiboDetailInfo();
				info.setInfoId(s.optString("idstr"));
				info.setWbContent(s.optString("text"));
				info.setCreatedTime(s.optString("created_at"));
				info.setSource(s.optString("source"));
				info.setUser_reposts_count(s.optString("reposts_count"));
				info.setUser_comments_count(s.optString("comments_count"));
				info.setShowWebPicurls(s.optString("thumbnail_pic"));
				info.setOriginal_pic(s.optString("original_pic"));
				// Statuses without a user object leave the name and avatar fields unset.
				JSONObject user = s.optJSONObject("user");
				if (user != null) {
					info.setUserScreen_name(user.optString("screen_name"));
					info.setUser_Profile_image_url(user.optString("profile_image_url"));
				}
				list.add(info);
			}
			// Both fields are replaced only after parsing has finished, so a failure keeps the
			// earlier data; the message is sent afterwards, so the UI thread sees both new values.
			weibos = list;
			statuses = array;
			mHandler.sendEmptyMessage(MSG_TIMELINE);
		} catch (Exception e) {
			ULog.e(TAG, "获取微博失败：" + e);
			mHandler.sendEmptyMessage(MSG_FAIL);
		}
	}
}
