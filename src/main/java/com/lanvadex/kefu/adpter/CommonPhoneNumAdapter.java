/*
 * Reuses CountryCodeAdapter with field 3, so each row shows the name and the fourth '#'-separated
 * field.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 常用电话列表：显示国家和当地常用电话
 */
public class CommonPhoneNumAdapter extends CountryCodeAdapter {

	public CommonPhoneNumAdapter(Context context, ArrayList<String> lists) {
		super(context, lists, 3);
	}
}
