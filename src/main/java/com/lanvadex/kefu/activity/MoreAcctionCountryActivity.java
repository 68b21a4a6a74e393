/*
 * Shows the user's followed roaming countries in a four-column grid, with an add item at the end.
 * initGridView rebuilds the grid from AcctionCountryDao each time, appending a Country whose only
 * field is its name. OnShake, called by RoamingEditGridView, either turns on shake mode for
 * deleting, deletes one country, or opens a detail or chooser screen. Back or the header button
 * leaves shake mode by rebuilding the grid.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.EditGridViewAdpter;
import com.lanvadex.kefu.bean.Country;
import com.lanvadex.kefu.dao.AcctionCountryDao;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DensitydiUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ULog;
import com.lanvadex.kefu.view.RoamingEditGridView;

import java.util.ArrayList;

/**
 * @ClassName: MoreAcctionCountryActivity
 * @Description: 漫游关注列表
 */
public class MoreAcctionCountryActivity extends MyBaseActivity implements View.OnClickListener,
		RoamingEditGridView.OnShakeListener {
	private static String TAG = "MoreAcctionCountryActivity";

	private Context mContext = null;

	public RoamingEditGridView roamingEditGridView;
	private EditGridViewAdpter adapter;
	private ArrayList<Country> countryList = null;
	private LinearLayout lay_attentionGridView;
	/**
	 * onCreate already builds the grid, so onResume skips the first rebuild and redoes it on later
	 * returns to pick up changes.
	 */
	private boolean isFirst = true;
	private ImageView returnImageView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View outerView = inflater.inflate(R.layout.moreacctioncountry, null);
		setContentView(outerView);
		mContext = this;
		CommonView.headView(this, outerView, "更多关注");
		// 设置底部选项卡
		GlobalVar.footer_index = 1;
		CommonView.footView(this, outerView);
		initViews();
		initValues();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isFirst) {
			initGridView();
		}
		isFirst = false;
	}

	private void initViews() {
		lay_attentionGridView = (LinearLayout) findViewById(R.id.lay_gridView_Attention);
		returnImageView = (ImageView) findViewById(R.id.button_fh);
	}

	private void initListener() {
		returnImageView.setOnClickListener(this);
	}

	private void initValues() {
		initGridView();
	}

	/**
	 * 重建关注网格：关注的国家（本地库）加最后一项“添加关注”
	 */
	private void initGridView() {
		// Removes the old grid view first, because a new RoamingEditGridView is created on each
		// call.
		lay_attentionGridView.removeAllViews();
		countryList = new AcctionCountryDao(mContext).query();
		Country countryAdd = new Country();
		countryAdd.setCountryName("添加关注");
		// The add item is always last, and the loops and size checks in OnShake rely on that
		// position.
		countryList.add(countryAdd);
		ULog.e(TAG, "countryListASize:" + countryList.size());
		roamingEditGridView = new RoamingEditGridView(mContext);
		adapter = new EditGridViewAdpter(this, countryList, true);
		roamingEditGridView.setAdapter(adapter);
		roamingEditGridView.setNumColumns(4);
		roamingEditGridView.setVerticalSpacing(DensitydiUtil.dip2px(mContext, 3.0F));
		roamingEditGridView.setOnShakeListener(this);

		lay_attentionGridView.addView(roamingEditGridView);
	}

	@Override
	public void OnShake(boolean isShake, int position) {
		if (isShake) {
			// Position -1 starts shake mode. The loop stops before the last item, so the add item
			// never shakes.
			if (position == -1) {
				roamingEditGridView.setShake(true);// 执行抖动时开启抖动
				for (int i = 0; i < countryList.size() - 1; i++) {
					countryList.get(i).setShake(true);
				}
			} else {
				ULog.e(TAG, "点击了第" + position + "个item");
				// The country is deleted from the database by its id before it is removed from the
				// list, so both stay in step.
				new AcctionCountryDao(mContext).delete(countryList.get(position).getCountryId());
				countryList.remove(position);
				int size = countryList.size();
				// A size of 1 means only the add item is left, so shake mode ends.
				if (size == 1) {
					roamingEditGridView.setShake(false);
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			String countryID = countryList.get(position).getCountryId();
			String countryName = countryList.get(position).getCountryName();
			String countryUrl = countryList.get(position).getCountryPic();
			// The add item has no id, so tapping it opens DestinationChooseActivity; a real
			// country opens ZiFeiNewActivity with its id, name and picture.
			if (!TextUtil.isEmpty(countryID) && !TextUtil.isEmpty(countryName)) {
				Intent intent = new Intent(this, ZiFeiNewActivity.class);
				intent.putExtra("ID", countryID);
				intent.putExtra("NAME", countryName);
				intent.putExtra("countryUrl", countryUrl);
				startActivity(intent);

			} else {
				Intent intent = new Intent(this, DestinationChooseActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_fh:
			// In shake mode, rebuilding the grid creates a new view that is not shaking, which
			// exits the mode without finishing.
			if (roamingEditGridView.isShake()) {
				ULog.e("InterRoamMainActiity", "取消抖动");
				initGridView();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSuper;
		if (keyCode == KeyEvent.KEYCODE_BACK && (roamingEditGridView.isShake())) {
			ULog.e("InterRoamMainActiity", "取消抖动");
			initGridView();
			// Returns true so the back key is consumed while the activity stays open.
			isSuper = true;
		} else {
			isSuper = super.onKeyDown(keyCode , event);
		}
		return isSuper;
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}

}
