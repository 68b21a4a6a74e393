/*
 * Shows city names as tiles and adds a trailing "更多" tile when there are two or more names.
 * setArray swaps the names and refreshes the view. Tiles reuse their views through ViewHolder and
 * take one of three backgrounds by position.
 */
package com.lanvadex.kefu.inland_roaming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.TextUtil;

public class InlandRoamingProvincePageAdapter extends BaseAdapter{

	private static final String TAG = "InlandRoamingProvincePageAdapter";
	
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private String[] array;
	
	private Context mContext;
	
	public InlandRoamingProvincePageAdapter(Context context, String[] list) {
		array = list;
		mContext = context;
	}
	
	public void setArray(String[] list) {
		array = list;
		notifyDataSetChanged();
	}

	// With more than one city an extra trailing "more" item is shown
	@Override
	public int getCount() {
		// Examples: null or no names give 0 rows, and one name gives 1 row with no extra tile.
		// Five names give 6 rows, with position 5 as the extra tile.
		return array!=null?(array.length>1?array.length+1:(array.length==1?1:0)):0;
	}

	@Override
	public Object getItem(int position) {
		// The extra trailing row has no name, so the position is returned as an Integer instead of
		// a String.
		return array!=null&&array.length>position?array[position]:position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder = null;
		
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hotcity_item, null);
			holder.cityText = (TextView) convertView.findViewById(R.id.city_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// position equals array.length only for the extra row counted by getCount.
		if(position == array.length) {
			holder.cityText.setText("更多");
		} else {
			// An empty name leaves the tile's text unchanged.
			if(!TextUtil.isEmpty(array[position])) {
				holder.cityText.setText(array[position]);
			}
		}
		
		// Backgrounds go in pairs by position: 0-1 and 6-7 use bg_1, 2-3 and 8 use bg_2, and 4-5
		// use bg_3. Positions above 8 get no call here and keep whatever background the reused
		// view already has.
		switch(position) {
			case 0:
				holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_1);
				break;
			case 1:
				holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_1);
				break;
			case 2:
				holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_2);
				break;
			case 3:
				holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_2);
				break;
			case 4:
				holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_3);
				break;
			case 5:
				holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_3);
				break;
			case 6:
				holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_1);
				break;
			case 7:
				holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_1);
				break;
			case 8:
				holder.cityText.setBackgroundResource(R.drawable.inland_province_cityitem_bg_2);
				break;
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView cityText;
	}
}
