/*
 * Feeds FaceImage entries to a grid as plain square ImageViews built in code, without a layout
 * file.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvadex.kefu.bean.FaceImage;

import java.util.List;

/**
 * 表情网格（每页7列）：每格一个表情图片，标签为表情的文字键
 */
public class FaceAdapter extends BaseAdapter {

	private List<FaceImage> faceList;
	private Context mContext;
	/** 表情边长：屏幕短边的十分之一 */
	private int faceSize;

	public FaceAdapter(List<FaceImage> faceList, Context context, int displayH, int displayW) {
		this.faceList = faceList;
		this.mContext = context;
		// For example, a 720x1280 display gives 72-pixel faces. The size is fixed when the adapter
		// is built.
		this.faceSize = Math.min(displayW, displayH) / 10;
	}

	@Override
	public int getCount() {
		return faceList == null ? 0 : faceList.size();
	}

	@Override
	public Object getItem(int position) {
		return faceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if (convertView == null) {
			iv = new ImageView(mContext);
			// Size and scaling are set only when a view is created. Reused views keep them, so
			// only the image and the tag change per bind.
			iv.setLayoutParams(new AbsListView.LayoutParams(faceSize, faceSize));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			iv = (ImageView) convertView;
		}
		FaceImage face = faceList.get(position);
		iv.setImageResource(face.getRes());
		// The tag is replaced on each bind, so a reused cell never keeps the previous face's key.
		iv.setTag(face.getKey());
		return iv;
	}
}
