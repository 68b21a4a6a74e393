/*
 * Lets the user pick a phone contact and passes the number back through a static field of the page
 * named in the "page" extra. A cursor over phone numbers, sorted by display name, backs the list.
 * A click normalizes the chosen number and finishes. The activity owns the cursor and closes it in
 * onDestroy.
 */
package com.lanvadex.kefu.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

/**
 * 选择联系人：选中的号码交给充值页（page 为 RechargeFeeActivity 或 RechargeFlowActivity，其 onResume 填入号码）
 */
public class ContactsActivity extends MyBaseActivity {

	private static final String TAG = "ContactsActivity";
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.contacts, null);
		setContentView(view);
		CommonView.headView(this, view, "选择联系人");
		final String page = getIntent().getStringExtra("page");
		ListView lv = (ListView) findViewById(R.id.lv_contacts);
		lv.setEmptyView(findViewById(R.id.tv_contacts_empty));
		try {
			// If permission is denied, the cursor stays null and the list shows the empty view.
			cursor = getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		} catch (SecurityException e) {
			ULog.e(TAG, "读取通讯录失败：" + e);
			ToolsUtil.ShowToast_short(this, "无法读取通讯录，请检查权限设置");
		}
		lv.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				cursor.moveToPosition(position);
				// Column 2 is Phone.NUMBER, per the projection order; only digits are kept, so
				// "+86 131 2345 6789" becomes "8613123456789".
				String number = cursor.getString(2).replaceAll("[^0-9]", "");
				// A 13-digit number starting with 86 loses the country code, leaving 11 digits;
				// other lengths are kept as they are.
				if (number.length() == 13 && number.startsWith("86")) {
					number = number.substring(2);
				}
				// Any other page value, including null, sends the number to RechargeFeeActivity.
				if ("RechargeFlowActivity".equals(page)) {
					RechargeFlowActivity.phoneNum = number;
				} else {
					RechargeFeeActivity.phoneNum = number;
				}
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}
}
