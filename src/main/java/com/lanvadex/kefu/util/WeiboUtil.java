/*
 * Groups Weibo helpers. The repost, comment and user-lookup calls each build a parameter map on a
 * new thread, call the API through request, and post the body to the caller's handler through
 * sendResult under a fixed what code; errors arrive as an empty "resData", not as exceptions.
 * parseUsersInfo turns a users/show response into a bean, stringToData reformats API timestamps,
 * ShowLoaderImage wires ServerNetAsyncImageLoader into list rows, and getRCB rounds bitmap
 * corners.
 */
package com.lanvadex.kefu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvadex.kefu.bean.WeiboUsersDetailInfo;
import com.lanvadex.kefu.sina.Weibo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博相关工具
 */
public class WeiboUtil {

	private static final String TAG = "WeiboUtil";

	/** 客服微博账号（uid，与 m.weibo.cn/u/1000000000 同一账号），用于查询账号资料 */
	public static String userScreen_name = "1000000000";

	/**
	 * 微博时间 "Tue May 31 17:46:55 +0800 2011" 转为 "2011-05-31 17:46:55"
	 */
	public static String stringToData(String dateStr) {
		if (TextUtils.isEmpty(dateStr)) {
			return "";
		}
		// Locale.US is needed because the weekday and month names in the input are English; a
		// Chinese default locale would fail to parse them.
		SimpleDateFormat in = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		try {
			Date date = in.parse(dateStr);
			// Formatting uses the device's default time zone, so the input offset is converted
			// rather than copied; only a UTC+8 device keeps the input clock time.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
		} catch (ParseException e) {
			ULog.w(TAG, "时间格式无法解析：" + dateStr);
			// Unparseable input comes back unchanged, so the caller still has text to show.
			return dateStr;
		}
	}

	/**
	 * 转发微博，结果以 what=6 发回，Bundle 中 "resData" 为返回内容（失败为空）
	 * 
	 * @param type
	 *            2 表示同时评论给作者
	 */
	public static void transmitWeibo(Context context, final Weibo weibo, final String token, final String id,
			final String status, final int type, final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("access_token", token);
				params.put("id", id);
				// A null status is sent as "" so the map never carries null.
				params.put("status", status == null ? "" : status);
				// Any type other than 2 sends "0", which reposts without a comment.
				params.put("is_comment", type == 2 ? "1" : "0");
				sendResult(handler, 6, request(weibo, "statuses/repost.json", params, "POST"));
			}
		}).start();
	}

	/**
	 * 评论微博，结果以 what=7 发回
	 * 
	 * @param type
	 *            1 表示同时转发到自己的微博
	 */
	public static void commentWeibo(Context context, final Weibo weibo, final String token, final String id,
			final String comment, final int type, final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("access_token", token);
				params.put("id", id);
				params.put("comment", comment);
				String resData = request(weibo, "comments/create.json", params, "POST");
				// The repost runs only when the comment returned a body and type is 1; its result
				// is discarded, and the handler receives only the comment response.
				if (!TextUtils.isEmpty(resData) && type == 1) {
					Map<String, String> repost = new HashMap<String, String>();
					repost.put("access_token", token);
					repost.put("id", id);
					// The comment text is reused as the repost status.
					repost.put("status", comment);
					request(weibo, "statuses/repost.json", repost, "POST");
				}
				sendResult(handler, 7, resData);
			}
		}).start();
	}

	/**
	 * 查询微博用户资料，结果以 what=9 发回
	 * 
	 * @param value
	 *            用户标识
	 * @param key
	 *            标识类型："uid" 或 "screen_name"
	 */
	public static void getUserDetailMsg(Context context, final Weibo weibo, final String token, final String value,
			final String key, final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("access_token", token);
				// key becomes the parameter name itself, so "uid" or "screen_name" chooses how
				// users/show identifies the user.
				params.put(key, value);
				sendResult(handler, 9, request(weibo, "users/show.json", params, "GET"));
			}
		}).start();
	}

	/** 解析 users/show 返回的用户资料 */
	public static WeiboUsersDetailInfo parseUsersInfo(String json) {
		WeiboUsersDetailInfo info = new WeiboUsersDetailInfo();
		try {
			// Only this constructor can throw here, and optString gives "" for absent fields, so a
			// partial user object still fills the bean.
			JSONObject user = new JSONObject(json);
			info.setUserScreen_name(user.optString("screen_name"));
			info.setUser_gender(user.optString("gender"));
			info.setUserLocation(user.optString("location"));
			info.setUserDescription(user.optString("description"));
			info.setUser_verified_reason(user.optString("verified_reason"));
			String profileUrl = user.optString("profile_url");
			// The value is appended to the site root; an empty value stays "" rather than becoming
			// the bare root.
			info.setUser_wb_url(TextUtils.isEmpty(profileUrl) ? "" : "http://weibo.com/" + profileUrl);
		} catch (JSONException e) {
			// On malformed JSON the bean is returned with none of its fields set.
			ULog.e(TAG, "用户资料解析失败：" + e.toString());
		}
		return info;
	}

	/**
	 * 列表中异步加载微博配图，无配图时隐藏
	 */
	public static void ShowLoaderImage(Context context, String imageUrl, ImageView imageView,
			ServerNetAsyncImageLoader imageLoader, final ListView listView) {
		if (TextUtils.isEmpty(imageUrl)) {
			imageView.setVisibility(View.GONE);
			return;
		}
		imageView.setVisibility(View.VISIBLE);
		// Tagging the view with its URL lets the async callback find the row that still wants this
		// image; once a recycled row is retagged, a stale download no longer matches and is
		// dropped.
		imageView.setTag(imageUrl);
		Drawable cached = imageLoader.loadDrawable(imageUrl, new ServerNetAsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String url) {
				// Looks the view up through the list rather than using the captured imageView,
				// since that view may have been reused for another URL meanwhile.
				ImageView imageViewByTag = (ImageView) listView.findViewWithTag(url);
				if (imageViewByTag != null && imageDrawable != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		});
		// On a cache miss this sets null, which clears an image left from the row's previous use
		// until the download arrives.
		imageView.setImageDrawable(cached);
	}

	/** 调用微博接口，失败返回空串 */
	private static String request(Weibo weibo, String api, Map<String, String> params, String method) {
		try {
			// Weibo.SERVER is prepended, so api is a path such as "users/show.json".
			return weibo.request(Weibo.SERVER + api, params, method);
		} catch (Exception e) {
			// Every exception is logged and flattened to "", which callers detect with
			// TextUtils.isEmpty.
			ULog.e(TAG, api + " 请求失败：" + e.toString());
			return "";
		}
	}

	private static void sendResult(Handler handler, int what, String resData) {
		// The body travels in the Bundle under "resData", not in msg.obj.
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("resData", resData);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/** 圆角图片 */
	public static Bitmap getRCB(Bitmap bitmap, float roundPx) {
		if (bitmap == null)
			return null;
		// ARGB_8888 gives the output an alpha channel, so the area outside the rounded corners
		// stays transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Paints the rounded-rect mask first; roundPx is the corner radius in pixels, and 0 gives
		// square corners.
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the mask is already opaque, so the bitmap drawn
		// next is cropped to the rounded shape; the mask must come first.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
