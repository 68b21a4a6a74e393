/*
 * Shows service reviews as rows with a client number, a date, the review text and a star rating
 * taken from ReviewDetail_item fields. The list can be replaced through setItems, after which the
 * adapter needs notifyDataSetChanged to redraw. getView inflates through mContext, which only the
 * two-argument constructor sets.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.ReviewDetail_item;

import java.util.ArrayList;
import java.util.List;

/** 
* 描述   ：点评服务适配器
*/
public class ServerEstimateListAdapter extends BaseAdapter {

	private List<ReviewDetail_item> items=new ArrayList<ReviewDetail_item>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	
	
	public ServerEstimateListAdapter() {
		super();
	}

	public ServerEstimateListAdapter(Context context, List<ReviewDetail_item> items) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.items = items;
	}
	
	
	
	public List<ReviewDetail_item> getItems() {
		return items;
	}

	public void setItems(List<ReviewDetail_item> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Gives the same value as items.size(); the list itself must not be null, since size is
		// called on it.
		return items.size()>0?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parentViewGroup) {
		ViewHolder holder;
		// Row views are inflated once and reused through the ViewHolder in the tag.
		if(contentView==null){
			contentView = LayoutInflater.from(mContext).inflate(R.layout.review_items, null);
			holder = new ViewHolder();
			holder.clientNbr=(TextView) contentView.findViewById(R.id.review_clientNbr);
			holder.commentDate=(TextView) contentView.findViewById(R.id.review_commentDate);
			holder.content=(TextView) contentView.findViewById(R.id.review_content);
			holder.review_point=(RatingBar) contentView.findViewById(R.id.review_point);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag ();
		}
		holder.clientNbr.setText(items.get(position).getClientNbr());
		holder.commentDate.setText(items.get(position).getCommentDate());
		holder.content.setText(items.get(position).getContent());
		// The rating is applied only when point text is present. "4.5" sets four and a half stars,
		// while a non-numeric value makes Float.parseFloat throw NumberFormatException.
		if(!TextUtils.isEmpty(items.get(position).getPoint())){
			holder.review_point.setRating(Float.parseFloat(items.get(position).getPoint()));
		}
		return contentView;
	}
	static class  ViewHolder {
		TextView clientNbr;
		TextView commentDate;
		TextView content;
		RatingBar review_point;
	}

}
