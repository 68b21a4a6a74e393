/*
 * Binds a list of chat messages to list rows and draws each one as a bubble on the left or the
 * right side. getView inflates a row only when there is none to recycle, and it keeps the child
 * views in a holder stored as the view's tag. On each bind it fills the side chosen by the message
 * flag and blanks the other side. Icon resources changed through the setters take effect on the
 * next bind.
 */
package com.lanvadex.kefu.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.SMSChatInfo;

import java.util.ArrayList;
import java.util.List;

public class SMSChatAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SMSChatInfo> list = new ArrayList<SMSChatInfo>();
	private int iconRight;
	private int iconLeft;
	private Context context;

	public SMSChatAdapter(Context context, List<SMSChatInfo> list,
			int iconRight, int iconLeft) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		this.iconRight = iconRight;
		this.iconLeft = iconLeft;
	}

	/**
	 * Only the reference is replaced, so the list view redraws after notifyDataSetChanged is
	 * called, as with any BaseAdapter.
	 */
	public void setList(List<SMSChatInfo> list) {
		this.list = list;

	}

	public void setIconRight(int iconRight) {
		this.iconRight = iconRight;
	}

	public void setIconLeft(int iconLeft) {
		this.iconLeft = iconLeft;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position also serves as the id, so an id follows the row index rather than the message.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views are looked up once. Otherwise the holder in the tag returns them without another
		// findViewById.
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = mInflater.inflate(R.layout.sms_new_chatlist, null);
			holder.messgeContainer = (ViewGroup) convertView
					.findViewById(R.id.chat_item_message);
			holder.imageContainer = (ViewGroup) convertView
					.findViewById(R.id.chat_item_image);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.icoleft);

			holder.rightIcon = (ImageView) convertView
					.findViewById(R.id.icoright);

			holder.leftData = (TextView) convertView.findViewById(R.id.sendleft);
			holder.rightData = (TextView) convertView
					.findViewById(R.id.sendright);

			holder.date = (TextView) convertView
					.findViewById(R.id.date_textview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		// Every row is shown as a text message, and the image container is hidden on each bind.
		holder.messgeContainer.setVisibility(View.VISIBLE);
		holder.imageContainer.setVisibility(View.GONE);

		SMSChatInfo chatMsg = list.get(position);
		// 对方发来的消息
		if (chatMsg.getsFlag() == 0) {
			holder.leftIcon.setImageResource(iconLeft);
			holder.leftData.setText(chatMsg.getsMsg());
			holder.leftData.setBackgroundResource(R.drawable.chatfrom_bg);
			// 设置日期
			holder.date.setText(chatMsg.getsDate());

			// The right side is cleared because a recycled row may last have shown an outgoing
			// message there.
			holder.rightIcon.setImageDrawable(null);
			holder.rightData.setBackgroundDrawable(null);
			holder.rightData.setText("");
			// 自己发出的消息
		} else if (chatMsg.getsFlag() == 1) {

			String message = chatMsg.getsMsg();
			holder.rightIcon.setImageResource(iconRight);
			holder.rightData.setText(message);
			holder.rightData.setBackgroundResource(R.drawable.chatto_bg);
			// 设置日期
			holder.date.setText(chatMsg.getsDate());

			// The left side is cleared for the same reason, since a reused row may still hold an
			// incoming message.
			holder.leftIcon.setImageDrawable(null);
			holder.leftData.setText("");
			holder.leftData.setBackgroundDrawable(null);

		}

		return convertView;
	}

	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {

			// The source has to parse as an integer resource id, or parseInt throws
			// NumberFormatException. The bounds are set to the intrinsic size so the image keeps
			// its natural dimensions.
			int id = Integer.parseInt(source);
			Drawable drawable = context.getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());

			return drawable;

		}
	};

	class ViewHodler {
		ViewGroup messgeContainer;
		TextView leftData;
		TextView rightData;
		ViewGroup imageContainer;
		ImageView leftIcon;
		ImageView rightIcon;
		ImageView leftImage;
		ImageView rightImage;
		ViewGroup sendLeftRl;
		ViewGroup sendRightRl;
		ImageView leftImageIcon;
		ImageView rightImageIcon;
		TextView date;
	}
}
