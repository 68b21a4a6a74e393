/*
 * Lists search results in one of two modes, fixed by the constructor used. With entities, each row
 * shows a label built from getFAVORITEOBJNAME. With a string list and the flag set to true, each
 * row shows a no-results message with the keyword highlighted in red. The flag chooses the list
 * for getCount and getItem as well as the layout in getView.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.SearchResultItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter{
	
	private List<SearchResultItemEntity> items = new ArrayList<SearchResultItemEntity>();
	private List<String> noItems = new ArrayList<String>();
	/**
	 * Only the three-argument constructor can set this; the two-argument one leaves it false.
	 */
	private boolean  flag = false;
	private Context context;
	private LayoutInflater inflater;
	public SearchResultAdapter(Context context, List<SearchResultItemEntity> items) {
		super();
		this.context =context;
		this.inflater =LayoutInflater.from(context);
		this.items = items;
	}
	
	public SearchResultAdapter(Context context, List<String> noItems,boolean flag) {
		super();
		this.context =context;
		this.inflater =LayoutInflater.from(context);
		this.flag = flag;
		this.noItems = noItems;
	}

	
	@Override
	public int getCount() {
		return flag ? noItems.size(): items.size() ;
	}

	@Override
	public Object getItem(int position) {
		return flag ? noItems.get(position): items.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler ;
		ViewHolder_ hodler_ ;
		// The two modes inflate different layouts, and a recycled view is cast to the holder type
		// of the mode that created it.
		if (!flag) {
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = inflater.inflate(R.layout.search_result_listitem, null);
				hodler.icon = (ImageView)convertView.findViewById(R.id.search_result_li_icon);
				hodler.label = (TextView)convertView.findViewById(R.id.search_result_li_label);
				convertView.setTag(hodler);
			}else{
				hodler = (ViewHodler) convertView.getTag();
			}
			SearchResultItemEntity srie = items.get(position);
			String name = srie.getFAVORITEOBJNAME();
			// Names of 16 or 17 characters are kept whole, and names of 18 or more are cut to 15
			// plus "...". A 20-character name shows 15 characters and the ellipsis, while names of
			// 15 or fewer are unchanged.
			if (name.length() > 15 && name.length() < 18 ) {
				name = name;
			}else if (name.length() > 15) {
				name = name.substring(0, 15)+"...";
			}
			hodler.label.setText(name);
		}else {
			if (convertView == null) {
				hodler_ = new ViewHolder_();
				convertView = inflater.inflate(R.layout.search_no_result_listitem, null);
				hodler_.noValue = (TextView)convertView.findViewById(R.id.search_no_result_value);
				convertView.setTag(hodler_);
			}else{
				hodler_ = (ViewHolder_) convertView.getTag();
			}
			// the keyword is escaped so it is shown as text, not parsed as markup
			String keyword = noItems.get(position);
			// A null keyword is shown as the text null.
			String safeKeyword = keyword == null ? "null" : TextUtils.htmlEncode(keyword);
			String str = "对不起，没有搜到<font color=\"#FF0000\">"+safeKeyword+"</font>相匹配的结果！";
			hodler_.noValue.setText(Html.fromHtml(str));
		}
		return convertView;
	}
	
	 public class ViewHodler{
		 ImageView icon; 
		 TextView label; 
	 }
	 
	 public class ViewHolder_{//无结果搜到结果
		 TextView noValue;
	 }

}
