/*
 * Binds a list of WeiboDetailInfo posts to ListView rows, one listview_item_sinaweb layout per
 * row. getView reuses recycled rows through a WeiboHolder kept as the row's tag. It fills the
 * name, content, counts, source and time from the post at that position, and passes the content
 * picture to WeiboUtil.ShowLoaderImage along with the shared loader and the list view. Taps on the
 * picture, the transmit icon and the assist text each start another activity, reading the post
 * from listWb again at tap time. The list is held by reference, so the caller owns it and must
 * notify the adapter after changing it.
 */
package com.lanvadex.kefu.sinaclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ServerNet_SagnifyAndShrinkImage_Activity;
import com.lanvadex.kefu.bean.WeiboDetailInfo;
import com.lanvadex.kefu.util.MonitoringUtil;
import com.lanvadex.kefu.util.ServerNetAsyncImageLoader;
import com.lanvadex.kefu.util.WeiboUtil;

import java.util.List;

public class WeiboAdapter extends BaseAdapter{
	
	/**
	 * Used to inflate rows and start activities; the click handlers cast it to Activity, so it
	 * must be an Activity or a tap throws ClassCastException.
	 */
	private Context mContext;
	private List<WeiboDetailInfo> listWb;
	/**
	 * One loader is created per adapter and shared by every row's content picture.
	 */
	private ServerNetAsyncImageLoader serverNetAsyncImageLoader = null;
	private ListView mListView = null;
	private Handler mHandler = null;
	
	public WeiboAdapter(Context context,List<WeiboDetailInfo> list,ListView mListView,Handler mHandler) {
		this.mContext = context;
		this.listWb = list;
		this.mListView =mListView;
		this.mHandler = mHandler;
		this.serverNetAsyncImageLoader = new ServerNetAsyncImageLoader();
	}

	/**
	 * A null list makes size() throw NullPointerException, which is caught and printed, so the
	 * count is 0 and the list shows no rows.
	 */
	public int getCount() {
		int listSize = 0;
		try {
			listSize = listWb.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listSize;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View newView = convertView;
		WeiboHolder weiboHolder;
		
		// With no recycled row, a new one is inflated and its child views are looked up once;
		// later binds of that row take them from the tag instead of calling findViewById again.
		if (newView == null) {
			// Inflating with a null root means the layout's own root layout parameters are not
			// resolved against the list.
			newView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_item_sinaweb, null);
			weiboHolder = new WeiboHolder();
			weiboHolder.imageHead = (ImageView) newView.findViewById(R.id.imageHead);
			weiboHolder.image_weibo_ContentPic = (ImageView) newView.findViewById(R.id.image_weibo_ContentPic);
			weiboHolder.image_weibo_Transmit = (ImageView) newView.findViewById(R.id.image_weibo_Transmit);
			weiboHolder.image_weibo_Comment = (ImageView) newView.findViewById(R.id.image_weibo_Comment);
			weiboHolder.image_weibo_Assist = (ImageView) newView.findViewById(R.id.image_weibo_Assist);
			weiboHolder.weibo_Name = (TextView) newView.findViewById(R.id.weibo_Name);
			weiboHolder.weibo_Time = (TextView) newView.findViewById(R.id.weibo_Time);
			weiboHolder.weibo_Location = (TextView) newView.findViewById(R.id.weibo_Location);
			weiboHolder.txt_weibo_Content = (TextView) newView.findViewById(R.id.txt_weibo_Content);
			weiboHolder.txt_weibo_Transmit = (TextView) newView.findViewById(R.id.txt_weibo_Transmit);
			weiboHolder.txt_weibo_Comment = (TextView) newView.findViewById(R.id.txt_weibo_Comment);
			weiboHolder.txt_weibo_Assist = (TextView) newView.findViewById(R.id.txt_weibo_Assist);
			// Stores the holder on the row so the else branch can read it back when this view is
			// recycled.
			newView.setTag(weiboHolder);
		} else {
			weiboHolder = (WeiboHolder) newView.getTag();
		}

		WeiboDetailInfo weiboInfo = listWb.get(position);
		
		weiboInfo.getUser_Profile_image_url();
		// Every row shows the same bundled head drawable.
		weiboHolder.imageHead.setImageResource(R.drawable.weibohead);
		
		
		String contentPIcUrl = weiboInfo.getShowWebPicurls();
		WeiboUtil.ShowLoaderImage(mContext, contentPIcUrl, weiboHolder.image_weibo_ContentPic, serverNetAsyncImageLoader, mListView);
		// The listener is set again on every bind, so a recycled row never keeps the position of
		// the row it showed before. The click reads listWb.get(position) at tap time and sends
		// getOriginal_pic, not the getShowWebPicurls value shown in the row.
		weiboHolder.image_weibo_ContentPic.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent imageIntent = new Intent(mContext, ServerNet_SagnifyAndShrinkImage_Activity.class);
				WeiboDetailInfo weiboInfo = listWb.get(position);
				String imageUrl = weiboInfo.getOriginal_pic();
				imageIntent.putExtra("imageUrl", imageUrl);
				// sourceurl carries the name MonitoringUtil reports for the activity that is
				// running now.
				imageIntent.putExtra("sourceurl",MonitoringUtil.getRunningActivityName((Activity)mContext));
				mContext.startActivity(imageIntent);
			}
		});
		
		weiboHolder.weibo_Name.setText(weiboInfo.getUserScreen_name());
 		
		weiboHolder.txt_weibo_Content.setText(weiboInfo.getWbContent());
		
		// Labels read 转发 (repost) or 评论 (comment) with the count in parentheses, so a count of 12
		// gives 转发(12).
		weiboHolder.txt_weibo_Transmit.setText("转发(" + weiboInfo.getUser_reposts_count()	+ ")");
		weiboHolder.txt_weibo_Assist.setText("评论("+ weiboInfo.getUser_comments_count()+ ")");

		// Wraps the source markup in an HTML document so Html.fromHtml can parse it.
		String sources = "<html><head><title></title></head><body>"+ 
		weiboInfo.getSource()+"</body></html>";
		
		// Joining "来自" ("from") to the parsed Spanned calls its toString, so only the text reaches
		// the view and any link or styling in the source is dropped.
		weiboHolder.weibo_Location.setText("来自"+Html.fromHtml(sources));
		
		String time = weiboInfo.getCreatedTime();
		// Keeps the characters at indexes 5 through 15 of the formatted time; a result shorter
		// than 16 characters throws StringIndexOutOfBoundsException while binding the row.
		String date = WeiboUtil.stringToData(time).substring(5, 16);
		weiboHolder.weibo_Time.setText(date);
		// The transmit and assist handlers build the same intent for TransmitAndCommentActivity
		// and differ only in the tag extra: "transmit" here and "comment" below.
		weiboHolder.image_weibo_Transmit.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				WeiboDetailInfo weiboInfo = listWb.get(position);
				String wbInfoId = weiboInfo.getInfoId();
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, TransmitAndCommentActivity.class);
				mIntent.putExtra("wbInfoId", wbInfoId);
				mIntent.putExtra("userScreen_name", weiboInfo.getUserScreen_name());
				mIntent.putExtra("tag", "transmit");
				mIntent.putExtra("sourceurl",MonitoringUtil.getRunningActivityName((Activity)mContext));
				mContext.startActivity(mIntent);
			}
		});
		
		// Attached to the count text view, so tapping that label, not an icon, opens
		// TransmitAndCommentActivity with tag "comment".
		weiboHolder.txt_weibo_Assist.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				WeiboDetailInfo weiboInfo = listWb.get(position);
				String wbInfoId = weiboInfo.getInfoId();
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, TransmitAndCommentActivity.class);
				mIntent.putExtra("wbInfoId", wbInfoId);
				mIntent.putExtra("userScreen_name", weiboInfo.getUserScreen_name());
				mIntent.putExtra("tag", "comment");
				mIntent.putExtra("sourceurl",MonitoringUtil.getRunningActivityName((Activity)mContext));
				mContext.startActivity(mIntent);
				
			}
		});
		return newView;
	}
	
	private class TransmitWbListener implements OnClickListener {
		
		public void onClick(View v) {
		}
		
	}

	private class CommentWbListener implements OnClickListener {

		public void onClick(View v) {
			Toast.makeText(mContext, "评论", 50).show();
			
		}
		
	}
	
	private class AssistWbListener implements OnClickListener {

		public void onClick(View v) {
			Toast.makeText(mContext, "赞", 50).show();
		}
		
	}
	
	/**
	 * Holds the child views of one row, found once at inflation and kept on the row's tag.
	 */
	private class WeiboHolder {
		private ImageView imageHead;
		private ImageView image_weibo_ContentPic;
		private ImageView image_weibo_Transmit; 
		private ImageView image_weibo_Comment; 
		private ImageView image_weibo_Assist; 
		private ImageView Image_weibo_More;

		private TextView weibo_Name;
		private TextView weibo_Time;
		private TextView weibo_Location;
		private TextView txt_weibo_Content;
		private TextView txt_weibo_Transmit;
		private TextView txt_weibo_Comment;
		private TextView txt_weibo_Assist;
		
		private TextView txt_statuses_count;
		private TextView txt_followers_count;
		private TextView txt_friends_count;
		private TextView txt_favourites_count;
 
	}

}
