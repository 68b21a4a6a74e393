/*
 * Shows a list of text options, each with a checkbox, where at most one option is checked.
 * init(choose) writes true for the chosen index and false for every other index into a map.
 * getView reads each row's checked state from that map. The map is static, so every instance of
 * this adapter shares one selection state.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvadex.kefu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Tweet4GListAdapter extends BaseAdapter{

	private ArrayList<String> list;
	public static HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	 private LayoutInflater inflater = null;
	 private Context mcontext;
	public Tweet4GListAdapter(Context context,ArrayList<String> list){
		mcontext = context;
		this.list = list;
		 inflater = LayoutInflater.from(context);
		 // The default selection is the first row; an empty list puts nothing into the map.
		 init(0);
	}
	
	/**
	 * Example: init(2) with four items stores {0:false, 1:false, 2:true, 3:false}. An out-of-range
	 * choose marks no row true. Entries at indexes past the current list size are left over from
	 * earlier calls.
	 */
	public void init(int choose) {
		for (int i = 0; i < list.size(); i++) {
			if(i==choose){
				state.put(i,true);
			}else{
				state.put(i,false);
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tweet4glistitem, null);
			holder.cb_tweetchoose = (CheckBox) convertView.findViewById(R.id.cb_tweetchoose);
			holder.tv_tweet_type = (TextView) convertView.findViewById(R.id.tv_tweet_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The map value is unboxed here, so every position in the current list needs an entry.
		// init must have run over the list's current size.
		holder.cb_tweetchoose.setChecked(state.get(position));

		holder.tv_tweet_type.setText(list.get(position));

		return convertView;
	
	}
	public static class ViewHolder {
		public  CheckBox cb_tweetchoose;
		 public  TextView tv_tweet_type;
	}
}
