/*
 * Lists strings in rows of the country_options layout and reports a tapped row's string through a
 * Handler. Each click sends message what=2 with the string stored under the key "embassynum". The
 * owning screen must supply a Handler that reads that key. setmCountrys swaps the backing list,
 * and the rows show the new data only after notifyDataSetChanged is called.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;

import java.util.List;

public class StringListViewAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private Context mContext;
	private Handler mHandler;
	private List<String> sts;
	
	
	/**
	 * Leaves every field null; getView needs the inflater, and only the three-argument constructor
	 * sets it.
	 */
	public StringListViewAdapter(){}
	public StringListViewAdapter(Context context,List<String> sts,Handler mHandler){
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.sts = sts;
		this.mHandler = mHandler;
	}

	/**
	 * @param sts the items to set
	 */
	public void setmCountrys(List<String> sts) {
		this.sts = sts;
	}
	@Override
	public int getCount() {
		return sts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return sts.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
    
	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHodler hodler = null;
		if(contentView == null){
			hodler = new ViewHodler();
			contentView = mInflater.inflate(R.layout.country_options, null);
			hodler.options = (TextView) contentView.findViewById(R.id.options);
			contentView.setTag(hodler);
		}else{
			hodler = (ViewHodler) contentView.getTag();
		}
		hodler.options.setText(sts.get(position));
		// A new listener is attached on every bind, replacing the one from the row's earlier
		// position. Because of this, the captured final position is always the row as currently
		// shown.
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// obtainMessage takes a pooled Message already targeted at mHandler; getData
				// creates its Bundle on first use.
				Message msg = mHandler.obtainMessage(2);
				msg.getData().putString("embassynum", sts.get(position));
				mHandler.sendMessage(msg);
			}
		});
		return contentView;
	}
	
	class ViewHodler{
		public  TextView options;
	}
}
