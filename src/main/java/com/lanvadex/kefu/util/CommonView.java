/*
 * Builds the shared title bar and bottom tab bar of a screen from its inflated layout. headView
 * fills in the title and wires the back and home buttons. On ChannelsActivity and
 * OnlineServiceActivity, both buttons first show a dialog asking whether to quit the human-service
 * session. footView stores the six footer tab containers in the static fields, gives each a
 * FooterOnClickListener, and highlights one of five tabs according to GlobalVar.footer_index. The
 * context is cast to Activity when a button is pressed, so it must be an Activity.
 */
package com.lanvadex.kefu.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.activity.ChannelsActivity;
import com.lanvadex.kefu.activity.OnlineServiceActivity;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.listener.FooterOnClickListener;
import com.lanvadex.kefu.view.SimpleBlueDialog;

public class CommonView {
	
	/**
	 * Footer tab containers found by the latest footView call. Each call overwrites all six, so
	 * they refer to whichever screen built its footer last; they stay null until the first call.
	 */
	public static RelativeLayout bottom_main;
	public static RelativeLayout bottom_personal_center;
	public static RelativeLayout bottom_voice_control;
	public static RelativeLayout bottom_feedback;
	public static RelativeLayout bottom_more;
	public static RelativeLayout bottom_near;
	
	/**
	 * The view must contain tv_title, tv_goback and tv_jump_index, or setText and
	 * setOnClickListener throw a NullPointerException here. The Activity cast inside the listeners
	 * fails only later, when a button is pressed, so a non-Activity context goes unnoticed at
	 * setup.
	 */
	public static void headView(final Context context, View view, String title){
		TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		TextView tv_goback=(TextView) view.findViewById(R.id.tv_goback);
		tv_goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On the two service activities, back opens a confirmation dialog. Confirming
				// finishes the activity; cancelling only dismisses the dialog and leaves the
				// screen as it was.
				if((Activity)context instanceof ChannelsActivity||(Activity)context instanceof OnlineServiceActivity){
					new SimpleBlueDialog.Builder(context)
					.setTitle("提示：")
					.setMessage("确定退出人工服务吗？")
					.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((Activity)context).finish();
						}
					})
					.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
				}else{
					// On every other screen, back first steps through the history of the shared
					// SurfingConstant.commonWebView when it exists and can go back. The activity
					// is finished only when there is no such web view or nothing to go back to. An
					// exception from goBack is printed and the activity stays open.
					if(SurfingConstant.commonWebView!=null && SurfingConstant.commonWebView.canGoBack()){
						try{
							SurfingConstant.commonWebView.goBack();
						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						((Activity)context).finish();
					}
				}
			}
		});
		
		// The home button applies the same confirmation gate on the two service activities and
		// otherwise starts NewIndexActivity straight away.
		TextView tv_jump_index=(TextView) view.findViewById(R.id.tv_jump_index);
		tv_jump_index.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if((Activity)context instanceof ChannelsActivity||(Activity)context instanceof OnlineServiceActivity){
					new SimpleBlueDialog.Builder(context)
					.setTitle("提示：")
					.setMessage("确定退出人工服务吗？")
					.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming only starts NewIndexActivity; unlike the back button,
							// this listener does not finish the current activity.
							Intent intent=new Intent(context,NewIndexActivity.class);
							((Activity)context).startActivity(intent);
						}
					})
					.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
				}else{
					Intent intent=new Intent(context,NewIndexActivity.class);
					((Activity)context).startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Each of the six containers gets its own FooterOnClickListener built from the same context
	 * and root view. All six ids must be present, or the setOnClickListener calls throw a
	 * NullPointerException.
	 */
	public static void footView(Context context, View view){
		bottom_main = (RelativeLayout) view.findViewById(R.id.iv_footer_home);
		bottom_personal_center = (RelativeLayout) view.findViewById(R.id.iv_footer_user);
		bottom_voice_control = (RelativeLayout) view.findViewById(R.id.iv_footer_ctbeauty);
		bottom_feedback = (RelativeLayout) view.findViewById(R.id.iv_footer_notices);
		bottom_more = (RelativeLayout) view.findViewById(R.id.iv_footer_more);
		bottom_near = (RelativeLayout) view.findViewById(R.id.iv_footer_near);
		
		bottom_main.setOnClickListener(new FooterOnClickListener(context, view));
		bottom_personal_center.setOnClickListener(new FooterOnClickListener(context, view));
		bottom_voice_control.setOnClickListener(new FooterOnClickListener(context, view));
		bottom_feedback.setOnClickListener(new FooterOnClickListener(context, view));
		bottom_more.setOnClickListener(new FooterOnClickListener(context, view));
		bottom_near.setOnClickListener(new FooterOnClickListener(context, view));
		
		// Only five icon and label pairs are restyled below. The iv_footer_user container gets a
		// listener above but no icon or text of its own in this method.
		ImageView img_footer_home = (ImageView) view.findViewById(R.id.img_footer_home);
		ImageView img_footer_notices = (ImageView) view.findViewById(R.id.img_footer_notices);
		ImageView img_footer_redpoint = (ImageView) view.findViewById(R.id.img_footer_redpoint);
		ImageView img_footer_near = (ImageView) view.findViewById(R.id.img_footer_near);
		ImageView img_footer_more = (ImageView) view.findViewById(R.id.img_footer_more);
		
		TextView tv_footer_home = (TextView) view.findViewById(R.id.tv_footer_home);
		TextView tv_footer_notices = (TextView) view.findViewById(R.id.tv_footer_notices);
		TextView tv_footer_redpoint = (TextView) view.findViewById(R.id.tv_footer_redpoint);
		TextView tv_footer_near = (TextView) view.findViewById(R.id.tv_footer_near);
		TextView tv_footer_more = (TextView) view.findViewById(R.id.tv_footer_more);
		
		// GlobalVar.footer_index picks the highlighted tab: 1 home, 2 notices, 3 redpoint, 4 near,
		// 5 more. The chosen tab gets its _2t drawable and white text, and every other tab gets
		// its plain drawable and the index_footer_text colour. For example, 4 sets
		// footer_icon_near_2t on img_footer_near and white on tv_footer_near, and resets the other
		// four. Any other value matches no case and leaves icons and colours as the layout defines
		// them. For values 1 to 5, all ten icon and label ids must exist, or setImageResource or
		// setTextColor throws.
		switch(GlobalVar.footer_index){
			case 1:
				img_footer_home.setImageResource(R.drawable.footer_icon_home_2t);
				img_footer_notices.setImageResource(R.drawable.footer_icon_news);
				img_footer_redpoint.setImageResource(R.drawable.footer_icon_me);
				img_footer_near.setImageResource(R.drawable.footer_icon_near);
				img_footer_more.setImageResource(R.drawable.footer_icon_more);
				
				tv_footer_home.setTextColor(context.getResources().getColor(R.color.white));
				tv_footer_notices.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_redpoint.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_near.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_more.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				
				break;
			case 2:
				img_footer_home.setImageResource(R.drawable.footer_icon_home);
				img_footer_notices.setImageResource(R.drawable.footer_icon_news_2t);
				img_footer_redpoint.setImageResource(R.drawable.footer_icon_me);
				img_footer_near.setImageResource(R.drawable.footer_icon_near);
				img_footer_more.setImageResource(R.drawable.footer_icon_more);
				
				tv_footer_home.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_notices.setTextColor(context.getResources().getColor(R.color.white));
				tv_footer_redpoint.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_near.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_more.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				
				break;
			case 3:
				img_footer_home.setImageResource(R.drawable.footer_icon_home);
				img_footer_notices.setImageResource(R.drawable.footer_icon_news);
				img_footer_redpoint.setImageResource(R.drawable.footer_icon_me_2t);
				img_footer_near.setImageResource(R.drawable.footer_icon_near);
				img_footer_more.setImageResource(R.drawable.footer_icon_more);
				
				tv_footer_home.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_notices.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_redpoint.setTextColor(context.getResources().getColor(R.color.white));
				tv_footer_near.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_more.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				
				break;
			case 4:
				img_footer_home.setImageResource(R.drawable.footer_icon_home);
				img_footer_notices.setImageResource(R.drawable.footer_icon_news);
				img_footer_redpoint.setImageResource(R.drawable.footer_icon_me);
				img_footer_near.setImageResource(R.drawable.footer_icon_near_2t);
				img_footer_more.setImageResource(R.drawable.footer_icon_more);
				
				tv_footer_home.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_notices.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_redpoint.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_near.setTextColor(context.getResources().getColor(R.color.white));
				tv_footer_more.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				
				break;
			case 5:
				img_footer_home.setImageResource(R.drawable.footer_icon_home);
				img_footer_notices.setImageResource(R.drawable.footer_icon_news);
				img_footer_redpoint.setImageResource(R.drawable.footer_icon_me);
				img_footer_near.setImageResource(R.drawable.footer_icon_near);
				img_footer_more.setImageResource(R.drawable.footer_icon_more_2t);
				
				tv_footer_home.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_notices.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_redpoint.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_near.setTextColor(context.getResources().getColor(R.color.index_footer_text));
				tv_footer_more.setTextColor(context.getResources().getColor(R.color.white));
				
				break;
		}
	}

}
