/*
 * Reuses CountryCodeAdapter with field 2, so each row shows the name and the third '#'-separated
 * field.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 国际接入码列表：显示国家和国际接入码
 */
public class CountryAccessCodeAdapter extends CountryCodeAdapter {

	public CountryAccessCodeAdapter(Context context, ArrayList<String> lists) {
		super(context, lists, 2);
	}
}
