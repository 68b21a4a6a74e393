/*
 * Shows one post in full from values passed as intent extras and lets the user open its picture,
 * repost it or comment on it. onCreate reads the extras first, then runs findViews, initData and
 * initListener in that order, because the last two use the views that findViews fills. The content
 * picture is downloaded on a background thread and handed back through mHandler, which sets it on
 * the image view on the main thread. Repost and comment taps open TransmitAndCommentActivity with
 * the post id and author name.
 */
package com.lanvadex.kefu.sinaclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ServerNet_SagnifyAndShrinkImage_Activity;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.MonitoringUtil;
import com.lanvadex.kefu.util.WeiboUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WeiboDetailsInfomation extends Activity {

	private Context mContext;
	private TextView weibo_Name,
			weibo_Time,
			weibo_Location,
			txt_weibo_Content,
			txt_weibo_Transmit_Num,
			txt_weibo_Comment_num,
			txt_weibo_Assist_Num,
			texttitle;
	private ImageView imageHead,
			image_weibo_ContentPic,
			button_fh;

	private LinearLayout lay_weibo_Transmit;
	private LinearLayout lay_weibo_Comment;

	private Bitmap mBitmap = null;
	/**
	 * Each of these is set in onCreate from the string extra with the same key; a missing extra
	 * leaves the field null.
	 */
	private String screen_name,
			fromSource,
			imgUrl,
			imgUrl2,
			transmitNum,
			commentNum,
			supportNum,
			dateTime,
			weiboContent,
			infoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = this.getLayoutInflater();
		ViewGroup mViewGroup = (ViewGroup) mInflater.inflate(
				R.layout.weibodetailsinfo, null);
		setContentView(mViewGroup);
		mContext = this;
		CommonView.headView(mContext, mViewGroup, mContext.getResources()
				.getString(R.string.act_titlename_weibo));

		screen_name = getIntent().getStringExtra("screen_name");
		dateTime = getIntent().getStringExtra("dateTime");
		fromSource = getIntent().getStringExtra("fromSource");
		weiboContent = getIntent().getStringExtra("weiboContent");
		imgUrl = getIntent().getStringExtra("imgUrl");
		imgUrl2 = getIntent().getStringExtra("imgUrl2");
		transmitNum = getIntent().getStringExtra("transmitNum");
		commentNum = getIntent().getStringExtra("commentNum");
		supportNum = getIntent().getStringExtra("supportNum");
		infoId = getIntent().getStringExtra("infoId");

		// Must run before initData and initListener, which dereference these views.
		findViews();

		initData();

		initListener();
	}

	private void initListener() {

		lay_weibo_Transmit.setOnClickListener(new WeiboTransmitListener());

		lay_weibo_Comment.setOnClickListener(new WeiboCommentListener());
		// Opens the viewer with imgUrl2, while the picture shown in this activity is loaded from
		// imgUrl.
		image_weibo_ContentPic.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent imageIntent = new Intent(mContext,
						ServerNet_SagnifyAndShrinkImage_Activity.class);
				imageIntent.putExtra("imageUrl", imgUrl2);
				imageIntent.putExtra("sourceurl",
						MonitoringUtil.getRunningActivityName(WeiboDetailsInfomation.this));
				mContext.startActivity(imageIntent);
			}
		});

	}

	private void findViews() {
		weibo_Name = (TextView) findViewById(R.id.weibo_Name);
		weibo_Time = (TextView) findViewById(R.id.weibo_Time);
		weibo_Location = (TextView) findViewById(R.id.weibo_Location);
		txt_weibo_Content = (TextView) findViewById(R.id.txt_weibo_Content);
		txt_weibo_Transmit_Num = (TextView) findViewById(R.id.txt_weibo_Transmit_Num);
		txt_weibo_Comment_num = (TextView) findViewById(R.id.txt_weibo_Comment_num);
		txt_weibo_Assist_Num = (TextView) findViewById(R.id.txt_weibo_Assist_Num);
		imageHead = (ImageView) findViewById(R.id.imageHead);
		image_weibo_ContentPic = (ImageView) findViewById(R.id.image_weibo_ContentPic);
		lay_weibo_Transmit = (LinearLayout) findViewById(R.id.lay_weibo_Transmit);
		lay_weibo_Comment = (LinearLayout) findViewById(R.id.lay_weibo_Comment);
	}

	private void initData() {
		weibo_Name.setText(screen_name);

		// This is the same slice used in the list rows: characters at indexes 5 through 15 of the
		// formatted time. Fewer than 16 characters throw StringIndexOutOfBoundsException and
		// onCreate fails.
		String date = WeiboUtil.stringToData(dateTime).substring(5, 16);
		weibo_Time.setText(date);

		String sources = "<html><head><title></title></head><body>"
				+ fromSource + "</body></html>";

		// Concatenating with "来自" ("from") turns the parsed HTML into plain text through toString,
		// so links in the source are not kept.
		weibo_Location.setText("来自" + Html.fromHtml(sources));

		txt_weibo_Content.setText(weiboContent);

		// The counts arrive as strings and are shown as given, without labels.
		txt_weibo_Transmit_Num.setText(transmitNum);
		txt_weibo_Comment_num.setText(commentNum);
		txt_weibo_Assist_Num.setText(supportNum);


		imageHead.setImageResource(R.drawable.weibohead);
		loadImage(imgUrl);

	}

	/**
	 * Posting to mHandler only defers starting the thread to the main looper. The network call
	 * itself runs on the new thread, since Android disallows network access on the main thread.
	 */
	private void loadImage(final String imageUrl) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							URL url = new URL(imageUrl);
							HttpURLConnection conn = (HttpURLConnection) url
									.openConnection();
							conn.setDoInput(true);
							conn.connect();
							InputStream inputStream = conn.getInputStream();
							// decodeStream returns null for data it cannot decode, and that null
							// is still sent, which leaves the image view with no bitmap.
							mBitmap = BitmapFactory.decodeStream(inputStream);

							// what = 1 is the only case handleMessage acts on; the bitmap travels
							// in the Bundle under the key "mBitmap".
							Message msg = new Message();
							msg.what = 1;
							Bundle mBundle = new Bundle();
							mBundle.putParcelable("mBitmap", mBitmap);
							msg.setData(mBundle);
							mHandler.sendMessage(msg);

						} catch (MalformedURLException e1) {
							e1.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

	}

	/**
	 * Created when the activity instance is constructed, before onCreate, so it is bound to the
	 * main looper and is not null when loadImage posts to it, even though it is declared below
	 * loadImage.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Reads back the same bitmap the worker stored, then sets it on the main thread,
				// where view changes are allowed.
				mBitmap = msg.getData().getParcelable("mBitmap");

				image_weibo_ContentPic.setImageBitmap(mBitmap);
				break;
			}
		};
	};

	/**
	 * Sends the post id and author name with tag "transmit"; WeiboCommentListener is identical
	 * except that its tag is "comment".
	 */
	private class WeiboTransmitListener implements
			android.view.View.OnClickListener {

		public void onClick(View v) {
			Intent mIntent = new Intent();
			mIntent.setClass(mContext, TransmitAndCommentActivity.class);
			mIntent.putExtra("wbInfoId", infoId);
			mIntent.putExtra("userScreen_name", screen_name);
			mIntent.putExtra("tag", "transmit");
			mIntent.putExtra("sourceurl",MonitoringUtil.getRunningActivityName(WeiboDetailsInfomation.this));
			startActivity(mIntent);
		}
	}

	private class WeiboCommentListener implements
			android.view.View.OnClickListener {

		public void onClick(View v) {
			Intent mIntent = new Intent();
			mIntent.setClass(mContext, TransmitAndCommentActivity.class);
			mIntent.putExtra("wbInfoId", infoId);
			mIntent.putExtra("userScreen_name", screen_name);
			mIntent.putExtra("tag", "comment");
			mIntent.putExtra("sourceurl",MonitoringUtil.getRunningActivityName(WeiboDetailsInfomation.this));
			startActivity(mIntent);
		}
	}
	
	/**
	 * Reports this class name to MonitoringUtil each time the activity starts.
	 */
	protected void onStart(){
	    super.onStart();
	    MonitoringUtil.firstPoint(this, this.getClass().getName());
	  
	  }
	  protected void onResume() {
	    super.onResume();
	    // Logs the class name with the value "1" on every resume.
	    MonitoringUtil.addLog(this, this.getClass().getName(), "1" , null);
	}
}
