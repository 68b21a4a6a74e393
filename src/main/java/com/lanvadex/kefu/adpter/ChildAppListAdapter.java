/*
 * Binds IconsListItem entries to grid cells and reuses cells through ViewHolder. For each cell,
 * getView writes the item's fields and picks a blank, default or loaded icon. It marks an update
 * when an installed non-system package with the same name passes Tools.HasUpdate against the
 * item's version. While isShake is on, it starts the shake animation and shows the delete mark,
 * but only for configurable items. The caller supplies installed packages through setPackageList
 * and toggles isShake, then rebinds the grid so the change shows.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 子应用列表的应用网格：图标、名称，已安装且有新版本的显示更新角标；长按抖动后可删除可配置的图标。
 * 行内隐藏的文字（应用ID、包名、网址、类型、更新地址、更新标记）供 ChildAppOnClickListener 读取。
 */
public class ChildAppListAdapter extends BaseAdapter {

	private static final String TAG = "ChildAppListAdapter";

	private Context mContext;
	private List<IconsListItem> mList;
	private Bitmap bitmapDefault;
	private MyImageLoader mImageLoader;
	private Animation shake;
	/**
	 * It is read only inside getView, so toggling it changes cells only the next time they are
	 * bound.
	 */
	private boolean isShake = false;
	private boolean isDeleteMode = false;
	private List<PackageInfo> packageList = new ArrayList<PackageInfo>();

	public ChildAppListAdapter(Context context, List<IconsListItem> list, Bitmap bitmapDefault) {
		this.mContext = context;
		this.mList = list;
		this.bitmapDefault = bitmapDefault;
		mImageLoader = new MyImageLoader(context);
		shake = AnimationUtils.loadAnimation(context, R.anim.shake);
	}

	public boolean isShake() {
		return isShake;
	}

	public void setShake(boolean isShake) {
		this.isShake = isShake;
	}

	public boolean isDeleteMode() {
		return isDeleteMode;
	}

	public void setDeleteMode(boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
	}

	/**
	 * A null list is ignored and the previous list, empty at first, is kept.
	 */
	public void setPackageList(List<PackageInfo> packageList) {
		if (packageList != null) {
			this.packageList = packageList;
		}
	}

	/** 有可删除（可配置）的图标时才能进入抖动删除状态 */
	public boolean isCanShake() {
		// Returns true as soon as one item has configurable equal to 1; a null or empty list gives
		// false.
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				if ("1".equals(mList.get(i).getConfigurable())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.childapp_gridview_item, null);
			holder = new ViewHolder();
			holder.rl_anim = (RelativeLayout) convertView.findViewById(R.id.rl_anim);
			holder.chooseImage = (ImageView) convertView.findViewById(R.id.chooseImage);
			holder.ItemDeleteImage = (ImageView) convertView.findViewById(R.id.ItemDeleteImage);
			holder.iv_appstate = (ImageView) convertView.findViewById(R.id.iv_appstate);
			holder.tv_appName = (TextView) convertView.findViewById(R.id.tv_appName);
			holder.tv_appId = (TextView) convertView.findViewById(R.id.tv_appId);
			holder.tv_packageName = (TextView) convertView.findViewById(R.id.tv_packageName);
			holder.webHtmlUrl = (TextView) convertView.findViewById(R.id.webHtmlUrl);
			holder.tv_childappType = (TextView) convertView.findViewById(R.id.tv_childappType);
			holder.chooseUpdateUrl = (TextView) convertView.findViewById(R.id.chooseUpdateUrl);
			holder.chooseUpdate = (TextView) convertView.findViewById(R.id.chooseUpdate);
			convertView.setTag(holder);
		} else {
			// A recycled cell still holds the last item's text, image, badge and animation, so
			// each of them is reset below.
			holder = (ViewHolder) convertView.getTag();
		}

		IconsListItem item = mList.get(position);
		// A null entry becomes empty so the equals check in the update loop cannot throw.
		String packagename = item.getAppEntry() == null ? "" : item.getAppEntry();
		holder.tv_appName.setText(item.getName());
		holder.tv_appId.setText(item.getAppId());
		holder.tv_packageName.setText(packagename);
		holder.webHtmlUrl.setText(item.getChildappWapaddr());
		holder.tv_childappType.setText(item.getChildappType());
		holder.chooseUpdateUrl.setText(item.getDownAddress());
		// The flag is cleared before the check so a reused cell does not keep an earlier item's
		// update mark.
		holder.chooseUpdate.setText("");
		holder.iv_appstate.setVisibility(View.INVISIBLE);

		// An item named 空白 is a filler cell shown with no label and no icon.
		if ("空白".equals(item.getName())) {
			holder.tv_appName.setText("");
			holder.chooseImage.setImageDrawable(null);
		} else {
			// The default bitmap shows until MyImageLoader delivers the real icon, and it stays if
			// the item has no image address.
			holder.chooseImage.setImageBitmap(bitmapDefault);
			if (!TextUtils.isEmpty(item.getImgAddress())) {
				mImageLoader.DisplayImage(item.getImgAddress(), holder.chooseImage, false, false);
			}
		}

		// 已安装的原生应用：本机版本低于服务端版本时标记更新
		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo info = packageList.get(i);
			// System packages are skipped. For a match, both the local versionName and the item's
			// version must be present. When HasUpdate(item version, installed version) returns
			// true, the cell gets flag 1, the badge and the update icon if one is set.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
					&& packagename.equals(info.packageName)
					&& !TextUtils.isEmpty(item.getVersion()) && info.versionName != null
					&& Tools.HasUpdate(item.getVersion(), info.versionName)) {
				ULog.d(TAG, packagename + " 有更新：" + info.versionName + " -> " + item.getVersion());
				holder.chooseUpdate.setText("1");
				holder.iv_appstate.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(item.getUpdateIconAddr())) {
					mImageLoader.DisplayImage(item.getUpdateIconAddr(), holder.chooseImage, false, false);
				}
				// The loop stops at the first matching package, so a later entry cannot override
				// it.
				break;
			}
		}

		// Non-configurable items never shake or show the delete mark, even while isShake is on.
		if (isShake && "1".equals(item.getConfigurable())) {
			holder.ItemDeleteImage.setVisibility(View.VISIBLE);
			holder.rl_anim.startAnimation(shake);
		} else {
			holder.ItemDeleteImage.setVisibility(View.INVISIBLE);
			holder.rl_anim.clearAnimation();
		}
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout rl_anim;
		ImageView chooseImage;
		ImageView ItemDeleteImage;
		ImageView iv_appstate;
		TextView tv_appName;
		TextView tv_appId;
		TextView tv_packageName;
		TextView webHtmlUrl;
		TextView tv_childappType;
		TextView chooseUpdateUrl;
		TextView chooseUpdate;
	}
}
