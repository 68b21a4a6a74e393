/*
 * Builds each row in code rather than from a layout file. A row is a vertical LinearLayout holding
 * the item's "title" and "type" strings, followed by a 2-pixel grey divider. Built rows are cached
 * by position in aLinearLayouts and returned again on later calls. convertView is never used, so
 * every built row stays in memory for the life of the adapter.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class UploadAdpter extends BaseAdapter {

	private ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private Context context;
	private ArrayList<LinearLayout> aLinearLayouts = new ArrayList<LinearLayout>();


	public UploadAdpter(Context context,
			ArrayList<Map<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		// The cache is used only when the list is long enough and the slot is non-null; any other
		// case builds a new row.
		if (aLinearLayouts.size() > position) {
			if (aLinearLayouts.get(position) == null) {
				layout = setListView(position, layout);
			} else {
				layout = aLinearLayouts.get(position);
			}
		} else {
			layout = setListView(position, layout);
		}
		return layout;
	}

	/**
	 * A row built here reflects items at that moment, and a later change to that map does not
	 * update the cached row.
	 */
	private LinearLayout setListView(int position, LinearLayout layout) {
		layout = new LinearLayout(context);
		View viewLine = new View(context);
		viewLine.setBackgroundColor(Color.parseColor("#808080"));
		viewLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView txtvTitle = new TextView(context);
		TextView txtvType = new TextView(context);
		txtvTitle.setId(55442211);
		txtvType.setId(887733);
		Map<String, String> map = items.get(position);
		txtvTitle.setText(map.get("title"));
		txtvType.setText(map.get("type"));
		layout.addView(txtvTitle);
		layout.addView(txtvType);
		layout.addView(viewLine);
		// Pads with nulls so that set does not throw IndexOutOfBoundsException. Example: with a
		// cache size of 1 and position 3, three nulls are added, giving size 4, and the row is
		// stored at index 3.
		while (aLinearLayouts.size() <= position) {
			aLinearLayouts.add(null);
		}
		aLinearLayouts.set(position, layout);
		return layout;
	}
}
