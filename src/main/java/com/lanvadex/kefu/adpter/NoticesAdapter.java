/*
 * Binds notice items into rows showing title, time, content and a small logo, and opens a screen
 * when a row is tapped. getView reuses a ViewHolder per row, loads logos through the MyImageLoader
 * this adapter owns, and binds a click listener that calls open. open picks a plain web page, a
 * web page with the login token, or the detail screen from the item's type. setTarget then decides
 * whether the intent names a class inside the host plugin package or in this app.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ActivityWebContentActivity;
import com.lanvadex.kefu.activity.SysNoticeDetail;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.NoticesItem;
import com.lanvadex.kefu.dao.TokenDao;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.List;

/**
 * 消息列表：标题、时间、内容和小图标。点击按消息类型跳转：
 * 1 打开网页；2 带 token 打开网页（无 token 时先经 handler 取 token）；其它进入消息详情。
 */
public class NoticesAdapter extends BaseAdapter {

	private static final String TAG = "NoticesAdapter";
	/** 图片为相对地址时所在的内容服务器 */
	private static final String CONTENT_HOST = "http://content.kefu.example:8005";

	protected Context mContext;
	private LayoutInflater mInflater;
	private List<NoticesItem> mList;
	/**
	 * Header title shared by all rows. When set, it overrides each item's own type name.
	 */
	private String typeName;
	private Handler mHandler;
	/**
	 * Set through setNtype. When non-empty, it replaces each item's ntype in the detail intent.
	 */
	private String ntype;
	/** 作为插件页运行时宿主中的插件包名，为空则按本应用启动 */
	protected String pluginPackageName;
	private MyImageLoader mImageLoader;

	public NoticesAdapter(Context context, List<NoticesItem> list, String typeName, Handler handler) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		this.typeName = typeName;
		this.mHandler = handler;
		mImageLoader = new MyImageLoader(context);
	}

	public MyImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public void setNtype(String ntype) {
		this.ntype = ntype;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sysnotice_lv, null);
			holder = new ViewHolder();
			holder.msg_item_name = (TextView) convertView.findViewById(R.id.msg_item_name);
			holder.msg_item_time = (TextView) convertView.findViewById(R.id.msg_item_time);
			holder.msg_item_content = (TextView) convertView.findViewById(R.id.msg_item_content);
			holder.msg_item_pic = (ImageView) convertView.findViewById(R.id.msg_item_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NoticesItem item = mList.get(position);
		holder.msg_item_name.setText(item.getTITLE());
		holder.msg_item_time.setText(item.getCREATETIME());
		holder.msg_item_content.setText(item.getCONTENT());
		// The default picture is set before any load so a reused row does not keep the previous
		// item's logo while the new one loads, or when the item has none.
		holder.msg_item_pic.setImageResource(R.drawable.chinatel_ad);
		if (!TextUtils.isEmpty(item.getSMALLLOGO())) {
			// Not cache-only and not rounded, so a missing logo is downloaded in the background
			// and shown when it arrives.
			mImageLoader.DisplayImage(imageUrl(item.getSMALLLOGO()), holder.msg_item_pic, false, false);
		}
		// Rebound on every call so a reused row opens its current item, not the one it was first
		// built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				open(item);
			}
		});
		return convertView;
	}

	private String imageUrl(String pic) {
		// Anything starting with "http" (https too) is used as is. A relative path such as
		// "/img/a.png" is appended to CONTENT_HOST.
		return pic.startsWith("http") ? pic : CONTENT_HOST + pic;
	}

	private void open(NoticesItem item) {
		// Uses the adapter-wide typeName when non-empty, otherwise the item's TYPENAME.
		String headName = !TextUtils.isEmpty(typeName) ? typeName : item.getTYPENAME();
		String url = item.getADADDR();
		Intent intent = new Intent();
		// Type 1 or 2 with an empty ADADDR falls through to the detail screen.
		if ("1".equals(item.getTYPE()) && !TextUtils.isEmpty(url)) {
			setTarget(intent, ActivityWebContentActivity.class);
			intent.putExtra("HTMLURL", url);
			intent.putExtra("HEADNAME", headName);
		} else if ("2".equals(item.getTYPE()) && !TextUtils.isEmpty(url)) {
			// The token lives on the application object, which must be a MyApp for this cast to
			// work.
			String token = ((MyApp) mContext.getApplicationContext()).getToken();
			if (TextUtils.isEmpty(token)) {
				ULog.d(TAG, "token为空，先获取token");
				// Without a handler no token request is made. The toast still shows and nothing is
				// opened, so the user must tap again once a token exists.
				if (mHandler != null) {
					TokenDao.getTokenParameter(mContext, mHandler);
				}
				ToolsUtil.ShowToast_short(mContext, "正在获取登录信息，请稍后再试");
				return;
			}
			setTarget(intent, ActivityWebContentActivity.class);
			// The token is appended as a query parameter. For example "a.html" becomes
			// "a.html?token=T" and "a.html?x=1" becomes "a.html?x=1&token=T".
			intent.putExtra("HTMLURL", url + (url.contains("?") ? "&" : "?") + "token=" + token);
			intent.putExtra("HEADNAME", headName);
		} else {
			setTarget(intent, SysNoticeDetail.class);
			intent.putExtra("ID", item.getID());
			intent.putExtra("ntype", !TextUtils.isEmpty(ntype) ? ntype : item.getNtype());
			intent.putExtra("title", item.getTITLE());
			intent.putExtra("content", item.getCONTENT());
			intent.putExtra("imgurl", item.getBIGLOGO());
			intent.putExtra("HEADNAME", headName);
		}
		mContext.startActivity(intent);
	}

	private void setTarget(Intent intent, Class<?> cls) {
		// A subclass sets pluginPackageName. Then the class is named by its full name inside that
		// package instead of being resolved against this app's context.
		if (!TextUtils.isEmpty(pluginPackageName)) {
			intent.setClassName(pluginPackageName, cls.getName());
		} else {
			intent.setClass(mContext, cls);
		}
	}

	static class ViewHolder {
		TextView msg_item_name;
		TextView msg_item_time;
		TextView msg_item_content;
		ImageView msg_item_pic;
	}
}
