/*
 * Binds Country entries to roaming_edit_grid_item cells: the name, a flag loaded from ROAM_URL
 * plus the picture path, and a delete mark. Edit mode is stored per item in isShake, so it is
 * switched by changing the beans and refreshing. Each bind then starts or clears the shared shake
 * animation.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.Country;
import com.lanvadex.kefu.constant.SurfingConstant;

import java.util.ArrayList;

/**
 * 漫游关注网格：国旗和名称；抖动状态下显示删除标记。hasAddItem 为 true 时最后一格是“添加关注”。
 */
public class EditGridViewAdpter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Country> countryList;
	private boolean hasAddItem;
	private MyImageLoader mImageLoader;
	/**
	 * One Animation instance is loaded once and started on every shaking cell.
	 */
	private Animation shake;

	public EditGridViewAdpter(Context context, ArrayList<Country> countryList, boolean hasAddItem) {
		this.mInflater = LayoutInflater.from(context);
		this.countryList = countryList;
		this.hasAddItem = hasAddItem;
		mImageLoader = new MyImageLoader(context);
		shake = AnimationUtils.loadAnimation(context, R.anim.shake);
	}

	@Override
	public int getCount() {
		// A null list shows no cells. When the add cell is present, it is counted as an ordinary
		// entry.
		return countryList == null ? 0 : countryList.size();
	}

	@Override
	public Object getItem(int position) {
		return countryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.roaming_edit_grid_item, null);
			holder = new ViewHolder();
			holder.chooseImage = (ImageView) convertView.findViewById(R.id.chooseImage);
			holder.chooseText = (TextView) convertView.findViewById(R.id.chooseText);
			holder.ItemDeleteImage = (ImageView) convertView.findViewById(R.id.ItemDeleteImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Country country = countryList.get(position);
		holder.chooseText.setText(country.getCountryName());
		// With hasAddItem, the last entry is drawn with the fixed country5 drawable instead of a
		// flag, but its name still comes from that Country. For example, with five entries,
		// position 4 is the add cell.
		if (hasAddItem && position == countryList.size() - 1) {
			holder.chooseImage.setImageResource(R.drawable.country5);
		} else {
			holder.chooseImage.setImageResource(R.drawable.countrynon);
			if (!TextUtils.isEmpty(country.getCountryPic())) {
				mImageLoader.DisplayImage(SurfingConstant.ROAM_URL + country.getCountryPic(), holder.chooseImage, false, false);
			}
		}
		// A recycled cell may still be animating, so the else branch has to hide the mark and
		// clear the animation explicitly.
		if (country.isShake()) {
			holder.ItemDeleteImage.setVisibility(View.VISIBLE);
			convertView.startAnimation(shake);
		} else {
			holder.ItemDeleteImage.setVisibility(View.GONE);
			convertView.clearAnimation();
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView chooseImage;
		TextView chooseText;
		ImageView ItemDeleteImage;
	}
}
