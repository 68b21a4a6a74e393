/*
 * Fetches a list from a fixed HTTP endpoint on a background thread and builds nested rows: one
 * mywf_two view per entry of yytList, each holding one mywf_three view per entry of its
 * listHomeIco array. init makes the blocking request and stores the parsed array in arr01; the
 * thread then sends message 0x11, and the handler builds the views on the main thread from arr01
 * and the shared field arr02. If arr01 is still null, a toast is shown instead. Each icon image is
 * downloaded on its own thread and applied through View.post.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWelfare extends Activity {

	private LinearLayout lv_mywf;
	private InputStream in;
	private JSONObject item ;
	private JSONObject item01;
	private JSONObject item02;
	private View mywf_two;
	private View mywf_three;
	private int ss = 0;
	private Context mContext;
	private ListView mywf_lv;
	
	 
	private String listUrl = "http://api.example:8005/public/sjkf/servicenet/inter_servicenet_list?Province=%E4%B8%8A%E6%B5%B7&City=%E4%B8%8A%E6%B5%B7&Name=&Brand=1&fenlei=1&PageSize=10&PageIndex=1";
	/**
	 * Stays null unless init gets a 200 response that parses; the handler treats null as failure.
	 */
	private JSONArray arr01 = null;
	private JSONArray arr02 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.welfare, null);
		setContentView(v);
		GlobalVar.footer_index=3;
		CommonView.headView(this, v, "我的福袋");
		CommonView.footView(this, v);
		mContext = this;

		new Thread(new Runnable() {

			public void run() {
				init();
				// 0x11 is 17, the case handled below; it is sent after init returns, whether or
				// not it succeeded.
				handler.sendEmptyMessage(0x11);
			}
		}).start();
		
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 17:

				// Clearing first keeps a rebuild from appending duplicate rows.
				lv_mywf.removeAllViews();
				if (arr01 != null) {

					for (int i = 0; i < arr01.length(); i++) {

						mywf_two = LayoutInflater.from(mContext).inflate(
								R.layout.mywf_two, null);

						TextView mywf_top = (TextView) mywf_two
								.findViewById(R.id.mywf_top);
						LinearLayout mywf_content = (LinearLayout) mywf_two
								.findViewById(R.id.mywf_content);
						try {
							item01 = arr01.getJSONObject(i);
							mywf_top.setText(item01.getString("YYT_NAME"));

							// arr02 is a field reused for every entry and holds the current
							// entry's icon list.
							arr02 = item01.getJSONArray("listHomeIco");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						mywf_content.removeAllViews();

						for (int t = 0; t < arr02.length(); t++) {

							mywf_three = LayoutInflater.from(mContext)
									.inflate(R.layout.mywf_three, null);

							ImageView my_img = (ImageView) mywf_three
									.findViewById(R.id.my_img);
							TextView mywf_content_01 = (TextView) mywf_three
									.findViewById(R.id.mywf_content_01);
							TextView mywf_content_02 = (TextView) mywf_three
									.findViewById(R.id.mywf_content_02);
							TextView mywf_content_03 = (TextView) mywf_three
									.findViewById(R.id.mywf_content_03);

							try {
								mywf_content_01.setText(arr02.getJSONObject(t)
										.getString("summary"));
								mywf_content_02.setText(arr02.getJSONObject(t)
										.getString("iconame"));
								mywf_content_03.setText("sdf");

								// An empty url gets the bundled default drawable; otherwise the
								// url is a path appended to the fixed host.
								if (arr02.getJSONObject(t).getString("url") == null
										|| "".equals(arr02.getJSONObject(t).getString("url"))) {
									my_img.setImageResource(R.drawable.tx01);
								} else {

									try {
										final URL imgUrl = new URL(
												"http://api.example:8005"
																				+ arr02.getJSONObject(
																						t)
																						.getString(
																								"url"));
										// Copied into a final local so the anonymous thread
										// captures this row's ImageView rather than a later one.
										final ImageView img = my_img;
										new Thread(new Runnable() {
											public void run() {
												try {
													InputStream is = imgUrl.openStream();
													final Bitmap bitmap = BitmapFactory
															.decodeStream(is);
													is.close();
													// Decoding runs off the main thread, but the bitmap
													// is set through post because views may only be
													// changed on the UI thread.
													img.post(new Runnable() {
														public void run() {
															img.setImageBitmap(bitmap);
														}
													});
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}).start();

									} catch (Exception e) {
										e.printStackTrace();
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							mywf_content.addView(mywf_three);

						}

						lv_mywf.addView(mywf_two);

					}

				} 
				else{
					Toast.makeText(MyWelfare.this, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();
				}
				
			}

		}

	};

	private void init() {
		
		
		lv_mywf = (LinearLayout) findViewById(R.id.lv_mywf);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		cm.getActiveNetworkInfo();

		try {

			URL url = new URL(listUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The value is in milliseconds, so 500000 allows 500 seconds to connect; no read
			// timeout is set.
			conn.setConnectTimeout(500000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				in = conn.getInputStream();
				byte[] data = readStream(in);
				// new String(byte[]) decodes with the platform default charset.
				String json = new String(data);
				// The body must be a JSON array whose first object holds yytList; anything else
				// throws and leaves arr01 null.
				JSONArray arr = new JSONArray(json);
				item = arr.getJSONObject(0);
				item.toString();
				arr01 = item.getJSONArray("yytList");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads at most 1024 bytes per call until read returns -1, so a 2500-byte body needs at least
	 * three reads; it closes the caller's stream as well as its own buffer.
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception {

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			bout.write(buffer, 0, len);
		}
		bout.close();
		inputStream.close();
		return bout.toByteArray();
	}

	
	protected void onStart() {
	
		super.onStart();
	}

	protected void onResume() {
	
		super.onResume();
	}

}
