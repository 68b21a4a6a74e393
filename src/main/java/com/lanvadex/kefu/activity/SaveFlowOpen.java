/*
 * Offers two entries: the WIFI entry opens Server_Net with type "3" and name "WIFI", and the
 * flow-card entry remembers the tapped view and requests app info with code "035" from
 * NewIndexActivity.GetAppInfo. Replies arrive in Newhandler: 200 carries a MyAppInfo list that
 * goes with the view to IndexJumpUtils, and 1000 shows an error toast.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.index.IndexJumpUtils;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.ArrayList;

public class SaveFlowOpen extends MyBaseActivity {

	private TextView tv_wifi = null;
	private TextView tv_flowcard = null;
	
	private Context mContext = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_saveflow);
		
		mContext = this;
		GlobalVar.footer_index = 1;
		
		tv_wifi = (TextView)findViewById(R.id.tv_wifi);
		tv_flowcard = (TextView)findViewById(R.id.tv_flowcard);
		
		
		tv_wifi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// mContext is this activity, whose class name does not contain "Server_Net", so
				// the extras are always set.
				if (!mContext.getClass().getName().toString()
						.contains("Server_Net")) {
					it.setClass(mContext, Server_Net.class);
					it.putExtra("serverNet_type", "3");
					it.putExtra("serverNet_Name", "WIFI");
					// If Server_Net is already in the task, the activities above it are finished
					// and it comes to the front.
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
				}
				startActivity(it);	
			}
		});
		
		tv_flowcard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Stored before the async request so the handler knows which entry was tapped.
				clickView = tv_flowcard;
				
				NewIndexActivity.GetAppInfo(mContext, Newhandler, "035");
				
				GlobalVar.reGetToken = false;

				
			}
		});
	}

	View clickView = null;
	
	Handler Newhandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				// The list travels as a Serializable under the key "list", hence the unchecked
				// cast.
				ArrayList<MyAppInfo> list = (ArrayList<MyAppInfo>) msg.getData().getSerializable("list");
				IndexJumpUtils.getInstance().JumpTo(mContext, clickView,list);
			}else if(msg.what == 1000){
				ToolsUtil.ShowToast_short(mContext, "数据异常");
			}
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
