/*
 * Binds UserPackageFlowItem entries to rows of the user_packagefee_item layout. Each row shows an
 * optional title, a content line, two labelled values and a NoniusProgressBar set to the item's
 * percent. setList swaps the data. A null list gives zero rows, and getView returns null for it.
 * Rows are inflated without a parent and reused through a viewHolder tag.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.UserPackageFlowItem;
import com.lanvadex.kefu.view.NoniusProgressBar;

import java.util.List;

//资费适配器
public class UserPackageFeeAdapter extends BaseAdapter{
	
	private List<UserPackageFlowItem>list;
	private Context context ;
	
	public UserPackageFeeAdapter(List<UserPackageFlowItem> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	public void setList(List<UserPackageFlowItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list does not call getView while the list is
		// null.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (list != null){
			final viewHolder holder ;
			if ( convertView == null ){
				// With a null root, the layout_ attributes on the row layout's root are not turned
				// into layout params.
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.user_packagefee_item, null);
				holder = new viewHolder();
				holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
				holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
				holder.label1Text = (TextView) convertView.findViewById(R.id.label1Text);
				holder.label2Text = (TextView) convertView.findViewById(R.id.label2Text);
				holder.content1Text = (TextView) convertView.findViewById(R.id.content1Text);
				holder.content2Text = (TextView) convertView.findViewById(R.id.content2Text);
				holder.progressBar = (NoniusProgressBar) convertView.findViewById(R.id.noniusProgressBar);
				holder.textLayout = (LinearLayout) convertView.findViewById(R.id.textLayout);

				convertView.setTag(holder);
			}else {
				holder = (viewHolder) convertView.getTag();
			}
			UserPackageFlowItem mPackageFlowItem = list.get(position);
			// An empty title hides the title view. getTitle must not return null, because equals
			// is called on it. Both branches set the text and the visibility, so a recycled row
			// never keeps the earlier row's state.
			if (mPackageFlowItem.getTitle().equals("")){
				holder.titleText.setText(mPackageFlowItem.getTitle());
				holder.titleText.setVisibility(View.GONE);
			}else{
				holder.titleText.setText(mPackageFlowItem.getTitle());
				holder.titleText.setVisibility(View.VISIBLE);
			}
			holder.contentText.setText(mPackageFlowItem.getContent());
			holder.label1Text.setText(mPackageFlowItem.getLabel1());
			holder.label2Text.setText(mPackageFlowItem.getLabel2());
			// The text block and the progress bar are made visible on every bind, so a row is
			// always fully shown whatever its earlier state.
			holder.textLayout.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.content1Text.setText(mPackageFlowItem.getContent1());
			holder.content2Text.setText(mPackageFlowItem.getContent2());
			// The item's percent is passed unchanged to the progress bar.
			holder.progressBar.setProgress(mPackageFlowItem.getPercent());

			return convertView ;
		}
		return null;
	}
	class viewHolder{
		//标题
		TextView titleText;
		//内容
		TextView contentText;
		//已用标签
		TextView label1Text;
		//剩余标签
		TextView label2Text;
		//已用内容
		TextView content1Text;
		//剩余内容
		TextView content2Text;
		//环行进度条
		NoniusProgressBar progressBar;
		
		LinearLayout textLayout;
	}

}
