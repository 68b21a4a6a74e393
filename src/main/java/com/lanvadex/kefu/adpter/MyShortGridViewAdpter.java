/*
 * Shows one page of a longer MyAppInfo list in a grid. The constructor copies only that page's
 * slice, and getView binds name, icon, update badge and shake state. Shake state is read from the
 * owning MyShortEditGridView each time a cell is bound. Installed packages come from the list
 * given at construction, so a change needs a new adapter.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.view.MyShortEditGridView;
import com.lanvadex.kefu.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页快捷图标的一页（每页 PAGE_SIZE 个）：图标、名称，已安装应用有新版本时显示角标；
 * 所在网格抖动时图标抖动并显示删除标记。
 */
public class MyShortGridViewAdpter extends BaseAdapter {

	private Context mContext;
	private MyShortEditGridView gridView;
	private List<MyAppInfo> pageList = new ArrayList<MyAppInfo>();
	private List<PackageInfo> packs;
	private MyImageLoader mImageLoader;
	private Animation shake;

	public MyShortGridViewAdpter(Context context, MyShortEditGridView gridView, List<MyAppInfo> list,
			List<PackageInfo> packs, int page) {
		this.mContext = context;
		this.gridView = gridView;
		// A null package list becomes empty so hasUpdate can loop without a null check.
		this.packs = packs == null ? new ArrayList<PackageInfo>() : packs;
		if (list != null) {
			// Slice bounds example: with PAGE_SIZE 8 and 20 items, page 2 copies indices 16 to 19.
			// A page that starts past the end copies nothing and shows an empty grid.
			int start = page * gridView.PAGE_SIZE;
			int end = Math.min(start + gridView.PAGE_SIZE, list.size());
			for (int i = start; i < end; i++) {
				pageList.add(list.get(i));
			}
		}
		mImageLoader = new MyImageLoader(context);
		shake = AnimationUtils.loadAnimation(context, R.anim.shake);
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	@Override
	public Object getItem(int position) {
		return pageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
			holder = new ViewHolder();
			holder.rl_anim = (RelativeLayout) convertView.findViewById(R.id.rl_anim);
			holder.chooseImage = (ImageView) convertView.findViewById(R.id.chooseImage);
			holder.ItemDeleteImage = (ImageView) convertView.findViewById(R.id.ItemDeleteImage);
			holder.iv_appstate = (ImageView) convertView.findViewById(R.id.iv_appstate);
			holder.tv_iconName = (TextView) convertView.findViewById(R.id.tv_iconName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyAppInfo info = pageList.get(position);
		holder.tv_iconName.setText(info.getName());
		// A network address wins, with the default image shown while it loads; otherwise a nonzero
		// drawable id is used; otherwise the default image.
		if (!TextUtils.isEmpty(info.getImgAddress())) {
			holder.chooseImage.setImageResource(R.drawable.img_default);
			mImageLoader.DisplayImage(info.getImgAddress(), holder.chooseImage, false, false);
		} else if (info.getImgdra() != 0) {
			holder.chooseImage.setImageResource(info.getImgdra());
		} else {
			holder.chooseImage.setImageResource(R.drawable.img_default);
		}

		// Visibility is always set here, so it never carries over from a reused cell.
		holder.iv_appstate.setVisibility(hasUpdate(info) ? View.VISIBLE : View.INVISIBLE);

		// Every item on the page shakes and shows the delete mark while the grid is shaking; there
		// is no per-item filter here.
		if (gridView.isShake()) {
			holder.ItemDeleteImage.setVisibility(View.VISIBLE);
			holder.rl_anim.startAnimation(shake);
		} else {
			holder.ItemDeleteImage.setVisibility(View.INVISIBLE);
			holder.rl_anim.clearAnimation();
		}
		return convertView;
	}

	/** 本机已安装（非系统应用）且服务端版本更高 */
	private boolean hasUpdate(MyAppInfo info) {
		String packagename = info.getAppPackageName();
		// No package name or no server version means no badge.
		if (TextUtils.isEmpty(packagename) || TextUtils.isEmpty(info.getVersion())) {
			return false;
		}
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo pi = packs.get(i);
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
					&& packagename.equals(pi.packageName) && pi.versionName != null) {
				// Returns the result for the first non-system package with a matching name and a
				// versionName; later entries are not checked.
				return Tools.HasUpdate(info.getVersion(), pi.versionName);
			}
		}
		return false;
	}

	static class ViewHolder {
		RelativeLayout rl_anim;
		ImageView chooseImage;
		ImageView ItemDeleteImage;
		ImageView iv_appstate;
		TextView tv_iconName;
	}
}
