/*
 * Home screen for international roaming. onCreate wires nine entry views to onClick and sets up
 * two grids, then starts a background thread that fetches hot destinations. The thread stores them
 * in hotCountries and posts MSG_HOT, and the handler builds the hot grid's adapter on the main
 * thread. onResume reloads followed destinations from the local database on every resume and
 * appends a "更多关注" placeholder as the last cell. Grid clicks open the tariff page for a country
 * or, from the last cell, the followed-countries list. onClick routes the entry views and logs
 * most jumps under APPID.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.InternationalRomAttentionAdapter;
import com.lanvadex.kefu.adpter.InternationalRomHotAdapter;
import com.lanvadex.kefu.bean.Country;
import com.lanvadex.kefu.bean.CountryListInfo;
import com.lanvadex.kefu.bean.InternationalRoamingInfo;
import com.lanvadex.kefu.constant.JumpConstants;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.AcctionCountryDao;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.ActivityTransferStation;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 国际漫游首页：热门目的地及资费、离线指南、拨号助手、出境前自检、自助排障、关注、客服入口
 */
public class InterRoamMainActivity extends MyBaseActivity implements View.OnClickListener {

	private static final String TAG = "InterRoamMainActivity";
	/**
	 * App code attached to the visit logs written from this screen.
	 */
	private static final String APPID = "015";
	/**
	 * Handler message codes; MSG_FAIL is also passed to the HTTP helper as its failure code.
	 */
	private static final int MSG_HOT = 291;
	private static final int MSG_FAIL = 294;

	private Context mContext;
	/** 热门目的地网格（InternationalRomHotAdapter 按 tag 找国旗图片） */
	public GridView tripGridView;
	/**
	 * Replaced as a whole by the loader thread before MSG_HOT is posted, so the adapter and the
	 * click listener use the same list.
	 */
	private List<Country> hotCountries = new ArrayList<Country>();
	/** 关注的目的地网格（InternationalRomAttentionAdapter），最后一格为“更多关注” */
	public GridView attentionGridView;
	private ArrayList<Country> attentionCountries = new ArrayList<Country>();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HOT:
				// Copies only the name and picture into the adapter's items, keeping the order of
				// hotCountries, which the click listener relies on.
				List<InternationalRoamingInfo> infos = new ArrayList<InternationalRoamingInfo>();
				for (Country country : hotCountries) {
					InternationalRoamingInfo info = new InternationalRoamingInfo();
					info.setCountryName(country.getCountryName());
					info.setCountryPic(country.getCountryPic());
					infos.add(info);
				}
				tripGridView.setAdapter(new InternationalRomHotAdapter(mContext, infos));
				break;
			case MSG_FAIL:
				ToolsUtil.ShowToast_short(mContext, "网络异常，请稍后重试！");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		SurfingConstant.Cur_className = TAG;
		View view = LayoutInflater.from(this).inflate(R.layout.interroammain, null);
		setContentView(view);
		CommonView.headView(this, view, "国际漫游");
		GlobalVar.footer_index = 1;
		CommonView.footView(this, view);
		int[] ids = { R.id.tv_roam_destination, R.id.tv_roam_guide, R.id.tv_roam_dial, R.id.tv_roam_check,
				R.id.tv_roam_selfhelp, R.id.tv_roam_attention, R.id.tv_roam_online, R.id.tv_roam_call10000,
				R.id.tv_roam_service };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		tripGridView = (GridView) findViewById(R.id.tripGridView);
		tripGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes hotCountries directly, which is valid because the adapter's
				// items were built from it in the same order.
				Country country = hotCountries.get(position);
				Intent intent = new Intent(mContext, ZiFeiNewActivity.class);
				intent.putExtra("ID", country.getCountryId());
				intent.putExtra("NAME", country.getCountryName());
				intent.putExtra("countryUrl", country.getCountryPic());
				startActivity(intent);
			}
		});
		attentionGridView = (GridView) findViewById(R.id.attentionGridView);
		attentionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Fetched before the position check; for the last cell this is the placeholder,
				// whose id and picture are not used.
				Country country = attentionCountries.get(position);
				Intent intent = new Intent();
				// The last cell is always the placeholder added in onResume.
				if (position == attentionCountries.size() - 1) {// 更多关注
					intent.setClass(mContext, MoreAcctionCountryActivity.class);
					new JumpVisitorLogs(mContext, APPID, JumpConstants.type_InterRoamMainAttention, null, "欲知详情");
				} else {
					intent.setClass(mContext, ZiFeiNewActivity.class);
					intent.putExtra("ID", country.getCountryId());
					intent.putExtra("NAME", country.getCountryName());
					intent.putExtra("countryUrl", country.getCountryPic());
				}
				startActivity(intent);
			}
		});
		loadHotCountries();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 关注的目的地（本地库），每次回到首页时重读
		attentionCountries = new AcctionCountryDao(mContext).query();
		Country more = new Country();
		more.setCountryName("更多关注");
		attentionCountries.add(more);
		// A new adapter built from the same list the click listener now reads.
		attentionGridView.setAdapter(new InternationalRomAttentionAdapter(mContext, attentionCountries, attentionGridView));
	}

	/** 查询热门目的地 */
	private void loadHotCountries() {
		new Thread() {
			@Override
			public void run() {
				// The request blocks, so it runs off the main thread; hotCountries is written here
				// and read on the main thread after MSG_HOT.
				String result = RequestRefreshUtil.HttpGetRequest(SurfingConstant.CountryHot_URL, mContext,
						mHandler, 0, MSG_FAIL);
				// A response wrapped in brackets has the outer pair removed so it parses as one
				// object: "[{...}]" becomes "{...}".
				if (result.startsWith("[")) {
					result = result.substring(1, result.length() - 1);
				}
				CountryListInfo info = new JSONUtil<CountryListInfo>().JsonStrToObject(result, CountryListInfo.class);
				// Only resCode "200" updates the grid; any other result is only logged.
				if (info != null && "200".equals(info.getResCode())) {
					hotCountries = info.getItems();
					mHandler.sendEmptyMessage(MSG_HOT);
				} else {
					ULog.d(TAG, "热门目的地查询结果：" + result);
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// type and desc stay null for cases that log elsewhere or not at all; the final log runs
		// only when type is set.
		String type = null, desc = null;
		switch (v.getId()) {
		case R.id.tv_roam_destination:// 选择目的地查看资费
			intent.setClass(mContext, DestinationChooseActivity.class);
			type = JumpConstants.type_InterRoamMainZifei;
			desc = "资费";
			break;
		case R.id.tv_roam_guide:
			intent.setClass(mContext, InterRoamGuideActivity.class);
			type = JumpConstants.type_InterRoamMainOfflineGuide;
			desc = JumpConstants.jumpdesc_InterRoamMainOfflineGuide;
			break;
		case R.id.tv_roam_dial:
			new ActivityTransferStation(mContext).dialHelper();
			new JumpVisitorLogs(mContext, APPID, JumpConstants.type_InterRoamMainDialHelper, null,
					JumpConstants.jumpdesc_InterRoamMainDialHelper);
			// Returns early: this case starts no intent here and has already logged its jump.
			return;
		case R.id.tv_roam_check:
			intent.setClass(mContext, SelfHelpObstaclesActivity.class);
			type = JumpConstants.type_InterRoamMainCheck_help;
			desc = JumpConstants.jumpdesc_InterRoamMainCheck_help;
			break;
		case R.id.tv_roam_selfhelp:
			intent.setClass(mContext, SelfHelpActivity.class);
			type = JumpConstants.type_InterRoamMainSelfHelp;
			desc = JumpConstants.jumpdesc_InterRoamMainSelfHelp;
			break;
		case R.id.tv_roam_attention:
			intent.setClass(mContext, MoreAcctionCountryActivity.class);
			type = JumpConstants.type_InterRoamMainAttention;
			desc = "欲知详情";
			break;
		case R.id.tv_roam_online:
			new ActivityTransferStation(mContext).onlineService();
			new JumpVisitorLogs(mContext, APPID, JumpConstants.type_InterRoamMainOnline, null, "在线客服");
			// Returns early like the dial case, after logging its own jump.
			return;
		case R.id.tv_roam_call10000:// 标志1为联系10000，2为联系国漫客服（该页自行记录日志）
			intent.setClass(mContext, InterRoamCall10000Activity.class);
			intent.setFlags(1);
			break;
		case R.id.tv_roam_service:
			intent.setClass(mContext, InterRoamCall10000Activity.class);
			intent.setFlags(2);
			break;
		default:
			// Unknown ids start nothing and log nothing.
			return;
		}
		startActivity(intent);
		if (!TextUtils.isEmpty(type)) {
			new JumpVisitorLogs(mContext, APPID, type, null, desc);
		}
	}
}
