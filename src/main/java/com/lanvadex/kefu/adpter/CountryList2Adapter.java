/*
 * Reuses CountryListAdapter with area index -1. That index only appears in the follow and unfollow
 * log line.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvadex.kefu.bean.Country;

import java.util.List;

/**
 * 目的地搜索结果列表：与大洲列表相同的行（国旗、名称、“关注”开关），不分大洲
 */
public class CountryList2Adapter extends CountryListAdapter {

	public CountryList2Adapter(Context context, List<Country> list, SharedPreferences sp) {
		super(context, list, sp, -1);
	}
}
