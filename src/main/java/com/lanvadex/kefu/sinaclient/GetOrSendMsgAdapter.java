/*
 * Renders a list of chat messages, putting each message on the left or right side of one shared
 * row layout according to its flag. Row views are looked up once per inflated row and cached in a
 * ViewHodler stored as the view's tag, so recycled rows skip the findViewById calls. Each row
 * fills one side and blanks the other, because a recycled row may still show the other side's
 * content.
 */
package com.lanvadex.kefu.sinaclient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.GetOrSendMsgInfo;

import java.util.List;

public class GetOrSendMsgAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Drawable resource id used as the icon for flag-1 messages; flag-0 messages always use the
	 * fixed weibohead drawable.
	 */
	private int mIconRight;
	/**
	 * The caller's list is kept by reference and read on every getCount and getView call, so
	 * changes to it appear after notifyDataSetChanged.
	 */
	private List<GetOrSendMsgInfo> listMsg;

	public GetOrSendMsgAdapter(Context context,List<GetOrSendMsgInfo> list,int iconRight){
		mContext = context;
		listMsg = list;
		mIconRight = iconRight;
	}
	@Override
	public int getCount() {
		return  listMsg.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if(convertView==null){
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wb_pretter_chatlist, null);
			hodler.leftIcon = (ImageView)convertView.findViewById(R.id.icoleft);
			hodler.rightIcon = (ImageView)convertView.findViewById(R.id.icoright);
			hodler.leftData = (TextView)convertView.findViewById(R.id.sendleft);
			hodler.rightData = (TextView)convertView.findViewById(R.id.sendright);
			hodler.date = (TextView) convertView.findViewById(R.id.date_textview);
			convertView.setTag(hodler);
		}else{
			hodler =(ViewHodler) convertView.getTag();
		}
		GetOrSendMsgInfo chatMsg = listMsg.get(position);
		// Flag 0 fills the left side and flag 1 the right side; any other value leaves the row as
		// it was, including content from a recycled message.
		if(chatMsg.getmFlag()==0){
			hodler.leftIcon.setImageResource(R.drawable.weibohead);
			hodler.leftData.setText(chatMsg.getText_Content());
			hodler.leftData.setBackgroundResource(R.drawable.chatfrom_bg);
			hodler.date.setText(chatMsg.getCreated_Date());
			hodler.rightIcon.setImageDrawable(null);
			hodler.rightData.setBackgroundDrawable(null);
			hodler.rightData.setText("");
		}else if(chatMsg.getmFlag()==1){
			hodler.rightIcon.setImageResource(mIconRight);
			hodler.rightData.setText(chatMsg.getText_Content());
			hodler.rightData.setBackgroundResource(R.drawable.chatto_bg);
			hodler.date.setText(chatMsg.getCreated_Date());
			hodler.leftIcon.setImageDrawable(null);
			hodler.leftData.setText("");
			hodler.leftData.setBackgroundDrawable(null);
		}
		return convertView;
	}

	class ViewHodler{
		ImageView leftIcon;
		ImageView rightIcon;
		TextView leftData;
		TextView rightData;
		TextView date;
	}
}
