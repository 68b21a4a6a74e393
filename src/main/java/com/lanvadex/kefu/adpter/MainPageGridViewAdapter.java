/*
 * Fills a home-page grid with app shortcut cells built from MyAppInfo items. Each bind sizes the
 * cell as a square and writes the app's package name, web address, type, id and update state into
 * text views of the cell. It loads an icon chosen by picType and by NewIndexActivity.isLocalData.
 * It then checks packageList, the installed packages supplied by the caller, to flag updatable
 * apps and to swap icons for installed or uninstalled type-1 apps. In shake mode it starts the
 * shake animation and shows the delete badge. isNotice turns true when a bound type-1 app shows an
 * update.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.async.MyImageLoader;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.List;

public class MainPageGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyAppInfo> fromUrlList = null;
	private List<MyAppInfo> allUrlList = null;
	private Animation shake;
	private boolean isShake = false;
	private boolean isDeleteMode = false;
	private boolean isNotice = false;
	/**
	 * Fallback icon shown while an icon loads, and when an icon load throws.
	 */
	private Bitmap bitmapDefault = null;
	private MyImageLoader mImageLoader;

	private int itemWidth;
	/**
	 * Both come from one dimension resource; height copies width, so every cell is square.
	 */
	private int itemHeight;

	//2:下面为白色字体，  1:为黑色字体，
	private int picType = 1;

    /**
     * Starts empty, so until setPackageList is called no app counts as installed and the type-1
     * icon pass does nothing.
     */
    private List<PackageInfo> packageList = new ArrayList<PackageInfo>();

	public MainPageGridViewAdapter(Context context, List<MyAppInfo> fromUrlList) {
		this.fromUrlList = fromUrlList;
		mContext = context;

		mImageLoader = new MyImageLoader(mContext);

		// 添加动画
		shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		bitmapDefault = Tools.readBitMap(context, R.drawable.img_default);

		itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.width_24_80);
		//高度和宽度一样
		itemHeight = itemWidth;

	}

	public MainPageGridViewAdapter(Context context, List<MyAppInfo> fromUrlList,int type) {
		this.fromUrlList = fromUrlList;
		mContext = context;

		mImageLoader = new MyImageLoader(mContext);

		// 添加动画
		shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		bitmapDefault = Tools.readBitMap(context, R.drawable.img_default);

		itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.width_24_80);
		//高度和宽度一样
		itemHeight = itemWidth;
		picType = type;
	}

	/** allUrlList：服务端下发的全部应用，用于查找图标对应的应用id */
	public MainPageGridViewAdapter(Context context, List<MyAppInfo> fromUrlList, List<MyAppInfo> allUrlList) {
		// Runs the two-argument constructor first, so picType stays 1.
		this(context, fromUrlList);
		this.allUrlList = allUrlList;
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

	public boolean isNotice() {
		return isNotice;
	}

	public void setNotice(boolean isNotice) {
		this.isNotice = isNotice;
	}

    public void setPackageList(List<PackageInfo> packageList) {
        // The list is kept by reference. Cells already bound keep their old install state until
        // they are bound again.
        this.packageList = packageList;
    }

	@Override
	public int getCount() {
		return fromUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return fromUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ItemViewCache imageCache = null;
		if (convertView == null) {
			// 获得实例
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
			imageCache = new ItemViewCache();
			imageCache.mImageView = (ImageView) convertView.findViewById(R.id.chooseImage);
			imageCache.mImageViewdelete = (ImageView) convertView.findViewById(R.id.ItemDeleteImage);
			imageCache.iv_appstate = (ImageView) convertView.findViewById(R.id.iv_appstate);
			imageCache.mTextView = (TextView) convertView.findViewById(R.id.tv_iconName);
			imageCache.mClick = (TextView) convertView.findViewById(R.id.chooseClick);
			imageCache.mChooseapplyid = (TextView) convertView.findViewById(R.id.chooseapplyid);
			imageCache.mChooseUpdate = (TextView) convertView.findViewById(R.id.chooseUpdate);
			imageCache.mChooseUpdateUrl = (TextView) convertView.findViewById(R.id.chooseUpdateUrl);
			imageCache.webHtmlUrl = (TextView) convertView.findViewById(R.id.webHtmlUrl);
			imageCache.tv_appType = (TextView) convertView.findViewById(R.id.tv_appType);
			imageCache.rl_gridviewitem = (RelativeLayout)convertView.findViewById(R.id.rl_gridviewitem);
			imageCache.rl_anim = (RelativeLayout)convertView.findViewById(R.id.rl_anim);
			imageCache.ItemImageLayout = (LinearLayout) convertView.findViewById(R.id.ItemImageLayout);
			convertView.setTag(imageCache);
		} else {
			imageCache = (ItemViewCache) convertView.getTag();
		}

		// Applied on every bind so recycled cells also get the square size.
		android.widget.AbsListView.LayoutParams param = new  android.widget.AbsListView.LayoutParams(itemWidth, itemHeight);
		convertView.setLayoutParams(param);

		String appname = fromUrlList.get(position).getName();
		String packagename = fromUrlList.get(position).getAppPackageName();
		String version = fromUrlList.get(position).getVersion();
		String UpdateUrl = fromUrlList.get(position).getDownAddress();
		String webHtmlUrl = fromUrlList.get(position).getChildappWapaddr();
		String tv_appType = fromUrlList.get(position).getChildappType();//childappType
		String imgURL = fromUrlList.get(position).getImgAddress();//imgAddress
		String imgURL2 = fromUrlList.get(position).getSecondImgAddress();//secondImgAddress

		//拿到 未安装时的图片
		String uninstIconAddr = fromUrlList.get(position).getUninstIconAddr();
		//拿到 已安装后的打开图片
		String updateIconAddr = fromUrlList.get(position).getUpdateIconAddr();

		imageCache.mTextView.setText(appname);
		imageCache.mClick.setText(packagename);
		imageCache.webHtmlUrl.setText(webHtmlUrl);
		imageCache.tv_appType.setText(tv_appType);
		// Set from the item first; the id lookup below may replace it with the id of a same-named
		// app.
		imageCache.mChooseapplyid.setText(fromUrlList.get(position).getId());

		ULog.d("appgrid", "packagename:"+packagename);
		ULog.d("appgrid", "NewIndexActivity.isLocalData:" + NewIndexActivity.isLocalData);
		// Any package name containing 空白 skips icon loading here, while the type-1 pass further
		// down tests for an exact 空白 match instead.
		if (!packagename.contains("空白")) {
			if(NewIndexActivity.isLocalData){
				imageCache.mImageView.setImageResource(fromUrlList.get(position).getImgdra());
				imageCache.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
			}else{
				try{
					// With picType 1 only imgURL is used, with a black label. With picType 2 only
					// secondImgAddress is used, with a white label. If the chosen address is
					// empty, no icon is set here and the cell keeps what it showed before.
					ULog.d("appgrid", "picType:"+picType);
					ULog.d("appgrid", "imgURL2:"+imgURL2);
					ULog.d("appgrid", "imgURL:"+imgURL);
					//此处 加载网络图
					if(!TextUtils.isEmpty(imgURL) && picType==1){
						//有图片 则为 黑色字体
						imageCache.mTextView.setTextColor(mContext.getResources().getColor(R.color.black));
						mImageLoader.DisplayImage(imgURL, imageCache.mImageView, false, false);
					}else if(!TextUtils.isEmpty(imgURL2) && picType==2){
						//有图片 则为白色 字体
						imageCache.mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
						Log.e("appgrid","imgURLss:"+imgURL);
						mImageLoader.DisplayImage(imgURL2, imageCache.mImageView, false, false);
					}

				}catch (Exception e) {
					e.printStackTrace();
					// A loader exception leaves the default bitmap in place of the icon.
					imageCache.mImageView.setImageBitmap(bitmapDefault);
				}
			}
		}

		// 已安装程序的版本号
		String xversionName = "";
		// 标识是否是这样的应用程序 flags = 1系统应用程序 flags = 0已安装的程序
		boolean flags;
		boolean installed = false;
		// Reset on each bind because recycled cells still hold the last app's values, and the
		// type-1 pass reads mChooseUpdate back.
		imageCache.mChooseUpdate.setText("");
		imageCache.mChooseUpdateUrl.setText("");
        for (int j = 0; j < packageList.size(); j++) {
            PackageInfo apkinfo = packageList.get(j);
            // System packages are skipped, so an app matched only by a system package counts as
            // not installed.
            flags = ((apkinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            if (!flags) {
                if (packagename.equals(apkinfo.packageName)) {
                    installed = true;
                    if (!TextUtil.isEmpty(version)) {
                        xversionName = apkinfo.versionName;
                        // An update is flagged only when the item has a version and
                        // Tools.HasUpdate, given the server version and the installed versionName,
                        // returns true. The flag is the text "1" plus the download address.
                        if (Tools.HasUpdate(version, xversionName + "")) {
                            imageCache.mChooseUpdate.setText("1");
                            imageCache.mChooseUpdateUrl.setText(UpdateUrl);
                        }
                    }
                }
            }
        }

        // Names are matched against allUrlList when it is set, else against the grid's own items.
        // The loop does not stop at a match, so the last item with the same name supplies the id.
        List<MyAppInfo> idList = allUrlList != null ? allUrlList : fromUrlList;
        if (idList != null && idList.size() > 0) {
            String childApp = "";
            for (int k = 0; k < idList.size(); k++) {
                childApp = idList.get(k).getName();
                if (childApp != null) {
                    if (childApp.equals(appname)) {
                        imageCache.mChooseapplyid.setText(idList.get(k).getId());
                    }
                }
            }
        }
		//动态判断添加页是否显示角标的逻辑

		//分类标识必须为 1
		if("1".equals(tv_appType) && !"空白".equals(packagename)) {


			for (int j = 0; j < packageList.size(); j++) {
				PackageInfo apkinfo = packageList.get(j);
				// 判断当前应用是否为系统中的应用程序，标识安装程序
				flags = ((apkinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
				// 如果不为系统应用程序的话
				if (!flags) {
					if (apkinfo.packageName.equals(packagename)) {
						//判断 是否有“更新”标识
						if("1".equals(imageCache.mChooseUpdate.getText())){
							//标记有更新 并 修改 打开按钮图片样式
							isNotice = true;
							imageCache.iv_appstate.setVisibility(View.INVISIBLE);
							// With local data, the resource icon set earlier is kept. Otherwise
							// the default bitmap shows until updateIconAddr, if present, loads.
							if(!NewIndexActivity.isLocalData) {
								try {
									imageCache.mImageView.setImageBitmap(bitmapDefault);
									if(updateIconAddr != null && !"".equals(updateIconAddr)){
										//如果有则说明需要走更新和更新后的样式。
										mImageLoader.DisplayImage(updateIconAddr, imageCache.mImageView, false, false);
									}
								} catch (Exception e) {
									e.printStackTrace();
									imageCache.mImageView.setImageBitmap(bitmapDefault);
								}
							}
						}else{
							//没有更新的应用，则不显示角标
							imageCache.iv_appstate.setVisibility(View.GONE);
						}

						//处理拖拽后的动画属性
						if (isShake()) {
							// Shake mode shows the delete badge and shakes rl_anim, but only for
							// an installed type-1 app.
							imageCache.mImageViewdelete.setVisibility(View.VISIBLE);
							imageCache.rl_anim.startAnimation(shake);
						} else {
							imageCache.mImageViewdelete.setVisibility(View.INVISIBLE);
							imageCache.rl_anim.clearAnimation();
						}
						break;
					} else if (!installed) {
						//没有安装的应用，也不显示角标
						imageCache.iv_appstate.setVisibility(View.INVISIBLE);
						// Reached for non-system packages only when the first scan found no match.
						// With network data, the icon becomes the default bitmap and then
						// uninstIconAddr if one is given.
						if(!NewIndexActivity.isLocalData) {
							//没有安装需要走这。
							try {
								imageCache.mImageView.setImageBitmap(bitmapDefault);
								if(uninstIconAddr != null && !"".equals(uninstIconAddr)){
									//有未安装图片地址则加载
									mImageLoader.DisplayImage(uninstIconAddr, imageCache.mImageView, false, false);
								}
							} catch (Exception e) {
								e.printStackTrace();
								imageCache.mImageView.setImageBitmap(bitmapDefault);
							}
						}
						//没安装的应用不显示删除图标
						imageCache.mImageViewdelete.setVisibility(View.INVISIBLE);
						// Uninstalled apps never shake or show the delete badge, even in shake
						// mode.
						imageCache.rl_anim.clearAnimation();
					}
				}
			}

		}

		return convertView;
	}

	/**
	 * Holds the cell's child views so recycled cells skip findViewById. Several of the text views
	 * store per-app values on the cell, such as package name, id, update flag and update address.
	 */
	private static class ItemViewCache {
		TextView mTextView;
		ImageView mImageView;
		ImageView mImageViewdelete;
		TextView mClick;
		TextView mChooseapplyid;
		TextView mChooseUpdate;
		TextView mChooseUpdateUrl;
		TextView webHtmlUrl;
		TextView tv_appType;//分类标识

		ImageView iv_appstate;
		RelativeLayout rl_gridviewitem;
		RelativeLayout rl_anim;
		LinearLayout ItemImageLayout;
	}



}
