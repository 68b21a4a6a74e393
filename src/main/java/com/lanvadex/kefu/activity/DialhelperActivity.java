/*
 * Implements a dial and SMS helper screen. It builds an international prefix from a chosen
 * location and destination country, then hands the full number to the system dialer or SMS app. A
 * call tab (pageNo 0) and an SMS tab (pageNo 1) share one on-screen keypad. The contact picker,
 * the country pickers and the city search return through onActivityResult, and each result
 * recomputes the prefix with dialRule or smsRule and shows it before the number field. Network
 * switching, channel choice and the embassy shortcut go through mHandler messages so they reuse
 * the same recompute steps. Short overlay notices are added to the WindowManager and removed by
 * timers or taps.
 */
package com.lanvadex.kefu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.StringListViewAdapter;
import com.lanvadex.kefu.bean.CountryBean;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.SessionManger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 拨号助手
 * 
 * 
 */
public class DialhelperActivity extends MyBaseActivity implements
		View.OnClickListener {
	/**
	 * Current call and SMS prefixes shown before the number fields, plus the city and area code
	 * last returned by the city search; dialRule adds the area code only for a Chinese landline
	 * destination.
	 */
	private String dialPrefix, smsPrefix, city, areaCode;
	/**
	 * Outgoing network for the call tab, "G" or "C"; handler message 1 toggles it, and dialRule
	 * sets it back to "G" whenever the location offers both channels.
	 */
	private String currentNetwork = "G";
	

	private TextView phonePrefix;
	private TextView phonePrefix2;
	private EditText phoneNumber;
	private EditText phoneNumber2;
	/**
	 * Input frames for the call tab and the SMS tab; onClick keeps one visible and the other gone.
	 */
	private ViewGroup frameInput,frameInput2;
	private TextView cNetwork, gNetwork;
	private View line;
	private Button one, two, three, four, five, six, seven, eight, nine, zero;

	private TextView mButtonFh;
	private TextView mTvTitle;

	private ImageButton sysContact, delete, clear2, switchNetwork;

	private CheckBox check;

	/**
	 * Embassy number of the current location, which may hold several numbers joined by 或.
	 */
	private String embassyNum;

	/**
	 * Row layouts whose child at index 2 is the label the code rewrites with country, type or city
	 * names.
	 */
	private LinearLayout localCountry, destCountry, localCountry2,
			destCountry2, dailType, areacode, dialOrSend, help;
	private TextView leftLabel, rightLabel;

	private ViewGroup leftGroup, rightGroup;

	/**
	 * Destination line type on the call tab: 0 shows the 手机 label and 1 the 固定电话 label; only 1
	 * shows the area code row and adds the area code.
	 */
	private int type;

	/**
	 * Dialogs are built once in initView and only shown or dismissed afterwards.
	 */
	private Dialog cgDialog, dailDialog, smsDialog, embassynumDialog;

	/**
	 * Location and destination beans, first for the call tab, then for the SMS tab; initData gives
	 * all four a default.
	 */
	private CountryBean localCountryBean, destCountryBean, localCountryBean2,
			destCountryBean2;
	private boolean isLocationExchange = false;

	/**
	 * Timer that removes the current toast overlay; it is cancelled and replaced each time a new
	 * toast is shown.
	 */
	private Timer timer;

	private ImageView topBtn;

	private TextView notice, tv_jump_index;

	private View view, floatView;
	private ListView embassyLv;

	/**
	 * Set when the embassy button filled the number or copied the location into the destination;
	 * the next location or destination pick clears the number once and resets the flag.
	 */
	private boolean isTopClick = false;

	/**
	 * Remembered visibility of the embassy button, so returning to the call tab restores it after
	 * the SMS tab hid it.
	 */
	private int topIconStatus = View.GONE;
	/**
	 * Active tab: 0 is the call tab and 1 the SMS tab; keypad, delete, contact and help actions
	 * act on this tab's field.
	 */
	private int pageNo;

	/**
	 * Main-thread handler that applies the state changes triggered by the C/G dialog, the network
	 * switch and the embassy button; messages run in the order they were sent.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Stores the channel picked in the C/G dialog on the location bean, so later
			// recomputes use it too; the area code is dropped unless the destination is China and
			// the type is landline.
			case 0:// 选择C/G通道
			{
				String channel = (String) msg.getData().get("channel");
				localCountryBean.setChannel(channel);
				String zoneCode = areaCode;

				if (!"86".equals(destCountryBean.getCountryCode())
						|| type == 0) {
					zoneCode = "";
				}
				dialPrefix = dialRule(localCountryBean, destCountryBean,
						zoneCode, true);
				phonePrefix.setText(dialPrefix);
				((TextView) localCountry.getChildAt(1)).setText(Html
						.fromHtml("位置<br/><font color=\"#179AA8\">"
								+ localCountryBean.getCountryName() + "</font>"));
			}
				break;
			case 1:// 切换GSM/CDMA 网络
			{
				// Flips between the two networks and shows a brief overlay naming the new mode;
				// removeView runs first so only one overlay is attached.
				if ("G".equalsIgnoreCase(currentNetwork)) {
					currentNetwork = "C";
					switchNetwork.setImageResource(R.drawable.c_switch);
					removeView();
					createView("切换至CDMA网络拨出方式");
				} else if ("C".equalsIgnoreCase(currentNetwork)) {
					currentNetwork = "G";
					switchNetwork.setImageResource(R.drawable.g_switch);
					removeView();
					createView("切换至GSM/WCDMA网络拨出方式");
				}
				// Cancels any pending removal from an earlier toggle before scheduling a new 900
				// ms one, so rapid toggles leave no stale timer behind.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						DialhelperActivity.this.removeView();
					}
				}, 900);
				String zoneCode = areaCode;

				if (!"86".equals(destCountryBean.getCountryCode())
						|| type == 0) {
					zoneCode = "";
				}
				// Copy of the location bean whose channel is the chosen network, so dialRule takes
				// the plain C or G branch, not the both-channels branch; the stored location keeps
				// its own channel. Example: access code "00" and destination code "1" give "001"
				// for C and "+1" for G.
				CountryBean cb = new CountryBean(
						localCountryBean.getCountryName(),
						localCountryBean.getCountryEnName(),
						localCountryBean.getCountryId(),
						localCountryBean.getImg(),
						localCountryBean.getAccessCode(),
						localCountryBean.getCountryCode(), currentNetwork,
						localCountryBean.getDelta(),
						localCountryBean.getIsHot(), zoneCode);
				// viewChange false keeps dialRule from hiding the switch button or resetting
				// currentNetwork to G.
				dialPrefix = dialRule(cb,
						destCountryBean, zoneCode, false);
				phonePrefix.setText(dialPrefix);
			}
				break;
			// Puts one embassy number into the call field and closes the list dialog if it is
			// open.
			case 2:// 区内放置使馆电话
				isTopClick = true;
				if (embassynumDialog != null && embassynumDialog.isShowing()) {
					embassynumDialog.dismiss();
				}
				String embassynum = msg.getData().getString("embassynum");
				phoneNumber.setText(embassynum);
				break;
			// Makes the destination the very same bean as the location; with matching country
			// names dialRule returns no country prefix, so only an area part can remain.
			case 3:// 目的地设为当前位置
			{
				isTopClick = true;
				phoneNumber.setText("");
				destCountryBean = localCountryBean;
				String zoneCode = areaCode;

				// The dial-type and area-code rows only matter for a Chinese destination;
				// elsewhere they are hidden and the area code is not used.
				if ("86".equals(destCountryBean.getCountryCode())) {
					dailType.setVisibility(View.VISIBLE);
					if (type == 1) {
						areacode.setVisibility(View.VISIBLE);
					} else {
						zoneCode = "";
					}
				} else {
					dailType.setVisibility(View.INVISIBLE);
					areacode.setVisibility(View.INVISIBLE);
					zoneCode = "";
				}
				dialPrefix = dialRule(localCountryBean, destCountryBean,
						zoneCode, true);
				phonePrefix.setText(dialPrefix);
				((TextView) destCountry.getChildAt(2)).setText(destCountryBean
						.getCountryName());
			}
				break;
			}
		}
	};

	/**
	 * initData must run before initView wires any listener, because the handler and dialRule read
	 * the four country beans directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.fragment_dail_helper, null);
		setContentView(view);
		initData();
		initView();

		// Same logging call that choosing the call tab makes, issued once when the screen opens.
		new JumpVisitorLogs(DialhelperActivity.this, "01504", "3", "1", null);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Dialogs are built first so their fields and listeners exist before any click can show
		// them.
		CGNetworkSelectDialog();
		dailDialog();
		smsDialog();
		embassynumDialog();
		leftLabel = (TextView) findViewById(R.id.call_phone);
		rightLabel = (TextView) findViewById(R.id.send_sms);
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		phoneNumber2 = (EditText) findViewById(R.id.phone_number2);
		phonePrefix = (TextView) findViewById(R.id.phone_prefix);
		phonePrefix2 = (TextView) findViewById(R.id.phone_prefix2);
		frameInput = (ViewGroup) findViewById(R.id.frame_input);
		frameInput2 = (ViewGroup) findViewById(R.id.frame_input2);

		mButtonFh = (TextView) this.findViewById(R.id.tv_goback); // 返回按钮
		mTvTitle = (TextView) this.findViewById(R.id.tv_title);
		tv_jump_index = (TextView) findViewById(R.id.tv_jump_index);
		mTvTitle.setText("拨号助手");

		mButtonFh.setOnClickListener(this);
		frameInput.setVisibility(View.VISIBLE);
		frameInput2.setVisibility(View.GONE);
		// The soft keyboard stays hidden; digits come only from the on-screen buttons.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Turns off the soft keyboard on focus for both number fields while the cursor and
		// selection stay usable. setShowSoftInputOnFocus is looked up by reflection; if lookup or
		// call fails, the error is only printed and the fields rely on the hidden soft-input mode
		// set above.
		try {
			Method setShowSoftInputOnFocus;
			setShowSoftInputOnFocus = phoneNumber.getClass().getMethod(
					"setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(phoneNumber, false);
			setShowSoftInputOnFocus = phoneNumber2.getClass().getMethod(
					"setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(phoneNumber2, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		leftGroup = (ViewGroup) findViewById(R.id.btn_group1);
		rightGroup = (ViewGroup) findViewById(R.id.btn_group2);
		dialOrSend = (LinearLayout) findViewById(R.id.dial_btn);
		help = (LinearLayout) findViewById(R.id.help_btn);
		switchNetwork = (ImageButton) findViewById(R.id.switch_network);
		line = (View) findViewById(R.id.split_line);
		clear2 = (ImageButton) findViewById(R.id.btn_clear2);

		localCountry = (LinearLayout) findViewById(R.id.local_country);
		destCountry = (LinearLayout) findViewById(R.id.dest_country);
		localCountry2 = (LinearLayout) findViewById(R.id.local_country2);
		destCountry2 = (LinearLayout) findViewById(R.id.dest_country2);
		dailType = (LinearLayout) findViewById(R.id.dail_type);
		areacode = (LinearLayout) findViewById(R.id.areacode);
		areacode.setVisibility(View.INVISIBLE);
		// Default labels match the China beans created in initData.
		areaCode = "";
		// 初始化国家位置和目的地
		((TextView) localCountry.getChildAt(2)).setText("中国");
		((TextView) destCountry.getChildAt(2)).setText("中国");
		((TextView) dailType.getChildAt(2)).setText("手机");
		((TextView) areacode.getChildAt(2)).setText("未选择");

		((TextView) localCountry2.getChildAt(2)).setText("中国");
		((TextView) destCountry2.getChildAt(2)).setText("中国");

		one = (Button) findViewById(R.id.one);
		two = (Button) findViewById(R.id.two);
		three = (Button) findViewById(R.id.three);
		four = (Button) findViewById(R.id.four);
		five = (Button) findViewById(R.id.five);
		six = (Button) findViewById(R.id.six);
		seven = (Button) findViewById(R.id.seven);
		eight = (Button) findViewById(R.id.eight);
		nine = (Button) findViewById(R.id.nine);
		zero = (Button) findViewById(R.id.zero);
		sysContact = (ImageButton) findViewById(R.id.sys_contact);
		delete = (ImageButton) findViewById(R.id.delete);

		// Every click goes to this activity's onClick, which dispatches on the view id.
		sysContact.setOnClickListener(this);
		leftLabel.setOnClickListener(this);
		rightLabel.setOnClickListener(this);
		dialOrSend.setOnClickListener(this);
		help.setOnClickListener(this);
		switchNetwork.setOnClickListener(this);
		clear2.setOnClickListener(this);
		localCountry.setOnClickListener(this);
		destCountry.setOnClickListener(this);
		localCountry2.setOnClickListener(this);
		destCountry2.setOnClickListener(this);
		dailType.setOnClickListener(this);
		areacode.setOnClickListener(this);

		delete.setOnClickListener(this);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		seven.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		zero.setOnClickListener(this);
		tv_jump_index.setOnClickListener(this);

		// Embassy shortcut button, hidden until a non-China location with an embassy number is
		// picked.
		topBtn = (ImageView) findViewById(R.id.button_list);
		topBtn.setImageResource(R.drawable.embassynum);
		topBtn.setVisibility(View.GONE);
		topIconStatus = View.GONE;
		topBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Message 3 is sent first so the destination becomes the location and the field is
				// cleared before message 2 fills in the number; the handler runs them in send
				// order.
				Message msg = mHandler.obtainMessage(3);
				mHandler.sendMessage(msg);
				// A value such as "A或B" becomes a two-entry list whose adapter also receives
				// mHandler; a single number goes straight into the field through message 2.
				if (embassyNum.contains("或")) {
					String[] embassynums = embassyNum.split("或");
					embassyLv
							.setAdapter(new StringListViewAdapter(
									DialhelperActivity.this, Arrays
											.asList(embassynums), mHandler));
					if (embassynumDialog != null) {
						embassynumDialog.show();
					}
				} else {
					Message msg2 = mHandler.obtainMessage(2);
					msg2.getData().putString("embassynum", embassyNum);
					mHandler.sendMessage(msg2);
				}
			}
		});
		// Long-press on delete clears the active tab's field; returning false leaves the event
		// unconsumed.
		delete.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (pageNo == 0) {
					phoneNumber.setText("");
				} else if (pageNo == 1) {
					phoneNumber2.setText("");
				}
				return false;
			}
		});
	}

	/**
	 * 选择联系人、国家地区和城市后的返回处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Request codes match those set in onClick: 0 contact, 1 and 2
		// call location and destination, 3 and 4 SMS location and destination, 5 city.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 0:

				if (data == null)
					return;
				String phoneNo = null;
				try {
					Uri uri = data.getData();

					if (uri != null) {
						// The picked contact row says whether it has a phone number; if so, its
						// phone rows are queried by contact id, each number is set as the activity
						// title, and the last one read is kept.
						Cursor c = managedQuery(uri, null, null, null, null);
						if (c.moveToFirst()) {
							String number = c
									.getString(c
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
							String id = c
									.getString(c
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
							Boolean hasPhone = Boolean.parseBoolean(number
									.equalsIgnoreCase("1") ? "true" : "false");
							if (hasPhone) {
								Cursor phone = getContentResolver()
										.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
												null,
												ContactsContract.CommonDataKinds.Phone.CONTACT_ID
														+ " = ?", new String[] { id },
												null);

								while (phone.moveToNext()) {
									phoneNo = phone
											.getString(phone
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									setTitle(phoneNo);
								}
								phone.close();
							}

						}

						// The number goes into the active tab's field with the cursor placed at
						// its end.
						if (pageNo == 0) {// call phone
							phoneNumber.setText(phoneNo);
							phoneNumber.setSelection(phoneNo.length());
						} else if (pageNo == 1) {// send sms
							phoneNumber2.setText(phoneNo);
							phoneNumber2.setSelection(phoneNo.length());
						}
					} else {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1: // 选择国家地区 返回的数据
				try {
					// Clears a number that came from the embassy shortcut before the location
					// changes.
					if (isTopClick) {
						phoneNumber.setText("");
						isTopClick = false;
					}

					CountryBean cb = (CountryBean) data
							.getSerializableExtra("country");
					this.localCountryBean = cb;
					// The embassy button shows only for a non-China location whose embassy number
					// is non-empty.
					this.embassyNum = this.localCountryBean.getEmbassyNum();
					if (!"86".equals(cb.getCountryCode()) && embassyNum != null
							&& !"".equals(embassyNum)) {
						topBtn.setVisibility(View.VISIBLE);
						topIconStatus = View.VISIBLE;
					} else {
						topBtn.setVisibility(View.GONE);
						topIconStatus = View.GONE;
					}
					// The area code applies only for a China destination with type 1; otherwise it
					// is emptied before the recompute.
					String zoneCode = areaCode;
					if (!"86".equals(destCountryBean.getCountryCode())) {
						zoneCode = "";
					}
					if (type == 0) {
						zoneCode = "";
					}
					isLocationExchange = true;
					dialPrefix = dialRule(localCountryBean, destCountryBean,
							zoneCode, true);
					phonePrefix.setText(dialPrefix);
					((TextView) localCountry.getChildAt(2)).setText(cb
							.getCountryName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2: // 选择国家地区(目的地)返回的数据
				try {
					if (isTopClick) {
						phoneNumber.setText("");
						isTopClick = false;
					}
					CountryBean cb = (CountryBean) data
							.getSerializableExtra("country");
					this.destCountryBean = cb;
					String zoneCode = areaCode;
					// A China destination reveals the dial-type row, and the area code row too
					// when the type is landline; any other destination hides both and drops the
					// area code.
					if ("86".equals(cb.getCountryCode())) {
						dailType.setVisibility(View.VISIBLE);
						if (type == 1) {
							areacode.setVisibility(View.VISIBLE);
						} else {
							zoneCode = "";
						}
					} else {
						dailType.setVisibility(View.INVISIBLE);
						areacode.setVisibility(View.INVISIBLE);
						zoneCode = "";
					}
					dialPrefix = dialRule(localCountryBean, destCountryBean,
							zoneCode, true);
					phonePrefix.setText(dialPrefix);
					((TextView) destCountry.getChildAt(2)).setText(cb
							.getCountryName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 3: // 选择国家地区(短信)返回的数据
				try {
					CountryBean cb = (CountryBean) data
							.getSerializableExtra("country");
					// An SMS location named 以色列 shows a warning overlay for 4000 ms; the previous
					// timer is cancelled first so only the newest removal is pending.
					if ("以色列".equals(cb.getCountryName())) {
						removeView();
						createView("以色列CDMA仅能接收短信，请确认当前已连接GSM网络再发送短信");
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								DialhelperActivity.this.removeView();
							}
						};
						timer.schedule(task, 4000);
					}
					// The SMS prefix is recomputed from the stored SMS beans; see smsRule.
					localCountryBean2 = cb;
					smsPrefix = smsRule(localCountryBean2, destCountryBean2);
					phonePrefix2.setText(smsPrefix);
					((TextView) localCountry2.getChildAt(2)).setText(cb
							.getCountryName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4: // 选择国家地区(目的地)返回的数据
				try {
					CountryBean cb = (CountryBean) data
							.getSerializableExtra("country");
					this.destCountryBean2 = cb;
					smsPrefix = smsRule(localCountryBean2, destCountryBean2);
					phonePrefix2.setText(smsPrefix);
					((TextView) destCountry2.getChildAt(2)).setText(cb
							.getCountryName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5: // 选择城市的
				try {
					// City search returns the city name and its area code. The area code row is
					// only visible for a China destination with landline type, so the code goes to
					// dialRule as is.
					city = data.getStringExtra("city");
					areaCode = data.getStringExtra("zoneCode");
					((TextView) areacode.getChildAt(2)).setText(city);
					dialPrefix = dialRule(localCountryBean, destCountryBean,
							areaCode, true);
					phonePrefix.setText(dialPrefix);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		// The superclass sees every result, including non-OK ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Views inside the dialogs (c_network, g_network, help) share this listener with the
		// screen's own views.
		if (v.getId() == R.id.tv_jump_index) {
			Intent mIntent = new Intent();
			mIntent.setClass(this, NewIndexActivity.class);
			startActivity(mIntent);
		} else if (v.getId() == R.id.sys_contact) { // 联系人
			Intent i = new Intent();
			i.setAction(Intent.ACTION_PICK);
			i.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(i, 0);
		} else if (v.getId() == R.id.call_phone) { // 电话
			new JumpVisitorLogs(DialhelperActivity.this, "01504", "3", "1",
					null);
			// Call tab: shows its input and button group, highlights the left tab and restores the
			// embassy button state kept in topIconStatus.
			pageNo = 0;
			frameInput.setVisibility(View.VISIBLE);
			frameInput2.setVisibility(View.GONE);
			leftGroup.setVisibility(View.VISIBLE);
			leftLabel.setTextColor(Color.parseColor("#FFFFFF"));
			rightLabel.setTextColor(Color.parseColor("#000000"));
			leftLabel.setBackgroundResource(R.drawable.tab_left_pressed);
			rightLabel.setBackgroundResource(R.drawable.tab_right_normal);
			rightGroup.setVisibility(View.GONE);
			((ImageView) dialOrSend.getChildAt(0))
					.setImageResource(R.drawable.ic_call);
			phonePrefix.setText(dialPrefix);
			topBtn.setVisibility(topIconStatus);

		} else if (v.getId() == R.id.send_sms) { // 短信
			new JumpVisitorLogs(DialhelperActivity.this, "01504", "3", "2",
					null);
			// SMS tab: the embassy button is always hidden here, while topIconStatus keeps the
			// call tab's state.
			pageNo = 1;
			frameInput.setVisibility(View.GONE);
			frameInput2.setVisibility(View.VISIBLE);
			leftGroup.setVisibility(View.GONE);
			leftLabel.setTextColor(Color.parseColor("#000000"));
			rightLabel.setTextColor(Color.parseColor("#ffffff"));
			leftLabel.setBackgroundResource(R.drawable.tab_left_normal);
			rightLabel.setBackgroundResource(R.drawable.tab_right_pressed);
			rightGroup.setVisibility(View.VISIBLE);
			((ImageView) dialOrSend.getChildAt(0))
					.setImageResource(R.drawable.ic_send_sms);
			phonePrefix2.setText(smsPrefix);
			topBtn.setVisibility(View.GONE);
		} else if (v.getId() == R.id.one || v.getId() == R.id.two
				|| v.getId() == R.id.three || v.getId() == R.id.four
				|| v.getId() == R.id.five || v.getId() == R.id.six
				|| v.getId() == R.id.seven || v.getId() == R.id.eight
				|| v.getId() == R.id.nine || v.getId() == R.id.zero) { // 数字键

			// Inserts the button's digit at the cursor after removing any selection. Example:
			// "1234" with "23" selected and key 9 becomes "14", then "194".
			if (pageNo == 0) {
				if (v instanceof Button) {
					int iCursorStart = Selection.getSelectionStart(phoneNumber
							.getText());
					int iCursorEnd = Selection.getSelectionEnd(phoneNumber
							.getText());

					// if there is any selection we delete it
					if (iCursorStart != iCursorEnd) {
						phoneNumber.getText().replace(iCursorStart, iCursorEnd,
								"");
					}
					int iCursor = Selection.getSelectionEnd(phoneNumber
							.getText());
					phoneNumber.getText().insert(iCursor,
							((Button) v).getText());
				}
			} else if (pageNo == 1) {
				if (v instanceof Button) {
					int iCursorStart = Selection.getSelectionStart(phoneNumber2
							.getText());
					int iCursorEnd = Selection.getSelectionEnd(phoneNumber2
							.getText());

					// if there is any selection we delete it
					if (iCursorStart != iCursorEnd) {
						phoneNumber2.getText().replace(iCursorStart,
								iCursorEnd, "");
					}
					int iCursor = Selection.getSelectionEnd(phoneNumber2
							.getText());
					phoneNumber2.getText().insert(iCursor,
							((Button) v).getText());
				}
			}
		} else if (v.getId() == R.id.delete) {

			// Deletes the character before a collapsed cursor, or the whole selection. Example:
			// "123" with the cursor after "2" becomes "13"; a cursor at position 0 deletes
			// nothing.
			if (pageNo == 0) {
				if (phoneNumber.getText().length() != 0) { // 如果有数字

					int iCursorEnd = Selection.getSelectionEnd(phoneNumber
							.getText());
					int iCursorStart = Selection.getSelectionStart(phoneNumber
							.getText());

					if (iCursorEnd > 0) { // 如果有数字在 文字框中
						// 删除当前选中
						if (iCursorEnd == iCursorStart) {
							phoneNumber.getText().delete(iCursorEnd - 1,
									iCursorEnd);
						} else {
							phoneNumber.getText().delete(iCursorStart,
									iCursorEnd);
						}
					}
				}
				phoneNumber.getText().toString().trim().length();
			} else if (pageNo == 1) {
				if (phoneNumber2.getText().length() != 0) { // 如果有数字

					int iCursorEnd = Selection.getSelectionEnd(phoneNumber2
							.getText());
					int iCursorStart = Selection.getSelectionStart(phoneNumber2
							.getText());

					if (iCursorEnd > 0) { // 如果有数字在 文字框中
						// 删除当前选中
						if (iCursorEnd == iCursorStart) {
							phoneNumber2.getText().delete(iCursorEnd - 1,
									iCursorEnd);
						} else {
							phoneNumber2.getText().delete(iCursorStart,
									iCursorEnd);
						}
					}
				}
				phoneNumber2.getText().toString().trim().length();
			}
		} else if (v.getId() == R.id.local_country) { // 选择国家地区
			// Each picker gets its own request code so onActivityResult knows which bean to
			// replace.
			Intent i = new Intent();
			i.setClass(DialhelperActivity.this, CountryPickerActivity.class);
			startActivityForResult(i, 1);
		} else if (v.getId() == R.id.dest_country) { // 选择国家地区(目的地)
			Intent i = new Intent();
			i.setClass(DialhelperActivity.this, CountryPickerActivity.class);
			startActivityForResult(i, 2);
		} else if (v.getId() == R.id.local_country2) { // 选择国家地区
			Intent i = new Intent();
			i.setClass(DialhelperActivity.this, CountryPickerActivity.class);
			startActivityForResult(i, 3);
		} else if (v.getId() == R.id.dest_country2) { // 选择国家地区(目的地)
			Intent i = new Intent();
			i.setClass(DialhelperActivity.this, CountryPickerActivity.class);
			startActivityForResult(i, 4);
		} else if (v.getId() == R.id.dail_type) { // 手机或固定电话
			// Toggles mobile and landline; landline adds the stored area code, mobile recomputes
			// with an empty one.
			if (type == 0) {
				type = 1;
				areacode.setVisibility(View.VISIBLE);
				dialPrefix = dialRule(localCountryBean, destCountryBean,
						areaCode, true);
				phonePrefix.setText(dialPrefix);
				((ImageView) dailType.getChildAt(0))
						.setImageResource(R.drawable.ic_dail_type2);
				((TextView) dailType.getChildAt(2)).setText("固定电话");

			} else {
				type = 0;
				areacode.setVisibility(View.INVISIBLE);
				dialPrefix = dialRule(localCountryBean, destCountryBean, "",
						true);
				phonePrefix.setText(dialPrefix);
				((ImageView) dailType.getChildAt(0))
						.setImageResource(R.drawable.ic_dail_type1);
				((TextView) dailType.getChildAt(2)).setText("手机");
			}

		} else if (v.getId() == R.id.areacode) { // 选择城市
			Intent i = new Intent();
			i.setClass(DialhelperActivity.this, SearchZoneActivity.class);
			startActivityForResult(i, 5);
		} else if (v.getId() == R.id.switch_network) { // 切换网络
			// Goes through handler message 1 so the toggle and prefix recompute happen in one
			// place.
			Message msg = mHandler.obtainMessage(1);
			mHandler.sendMessage(msg);
		} else if (v.getId() == R.id.btn_clear2) { // 清除 短信号码
			phoneNumber2.setText("");
			clear2.setVisibility(View.INVISIBLE);
		} else if (v.getId() == R.id.help_btn) { // 帮助对话框

			if (pageNo == 0) { // 拨打电话
				if (dailDialog != null) {
					dailDialog.show();
				}
			} else if (pageNo == 1) {
				if (smsDialog != null) {
					smsDialog.show();
				}
			}

		} else if (v.getId() == R.id.c_network) {// 切换CDMA网络
			// A C/G dialog choice stores the channel through message 0, then the dialog closes.
			Message msg = mHandler.obtainMessage(0);
			msg.getData().putString("channel", "C");
			mHandler.sendMessage(msg);
			if (cgDialog != null && cgDialog.isShowing()) {
				cgDialog.dismiss();
			}
		} else if (v.getId() == R.id.g_network) {// 切换GSM/WCDMA网络
			Message msg = mHandler.obtainMessage(0);
			msg.getData().putString("channel", "G");
			mHandler.sendMessage(msg);
			if (cgDialog != null && cgDialog.isShowing()) {
				cgDialog.dismiss();
			}
		} else if (v.getId() == R.id.dial_btn) {// 拨打电话或发送短信 【拨号助手】
			if (pageNo == 0) {// 拨打电话
				// The dial string is the displayed prefix followed by the typed digits, e.g.
				// prefix "+86" and "1234" give "tel:+861234".
				String phoneStr = phoneNumber.getText().toString();
				String callPhoneStr = phonePrefix.getText() + phoneStr;
				// A blank or whitespace-only number shows a toast instead of dialing.
				if (phoneStr != null && phoneStr.trim().length() != 0) {
					Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + callPhoneStr));
	                startActivity(intent);
	                
	                new JumpVisitorLogs(DialhelperActivity.this, "01504",
	    					"3", "1", callPhoneStr);

				} else {
					Toast.makeText(DialhelperActivity.this, "电话号码不能为空",
							Toast.LENGTH_SHORT).show();
				}
			} else if (pageNo == 1) {// 发送短信
				// The SMS app opens with an smsto: URI built from prefix plus number and an empty
				// body.
				String phoneStr = phoneNumber2.getText().toString();
				String smsPhoneStr = phonePrefix2.getText() + phoneStr;
				if (phoneStr != null && phoneStr.trim().length() != 0) {
					Uri smsToUri = Uri.parse("smsto:" + smsPhoneStr);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", "");
					startActivity(intent);
					
					new JumpVisitorLogs(DialhelperActivity.this, "01504",
							"3", "2", smsPhoneStr);
				} else {
					Toast.makeText(DialhelperActivity.this, "电话号码不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}

		} else if (v.getId() == R.id.help) {// 我知道了
			// Both help dialogs contain this button, so each is dismissed if it is showing.
			if (dailDialog != null && dailDialog.isShowing()) {
				dailDialog.dismiss();
			}
			if (smsDialog != null && smsDialog.isShowing()) {
				smsDialog.dismiss();
			}

		} else if (v.getId() == R.id.tv_goback) {
			finish();
		}
	}

	/**
	 * 电话拨打编码规则
	 * 
	 * @param local
	 *            国家地区位置
	 * @param dest
	 *            国家地区目的地
	 * @param areaCode
	 *            区号
	 * @param viewChange
	 *            是否需要view改变
	 * @return
	 */
	private String dialRule(CountryBean local, CountryBean dest,
			String areaCode, boolean viewChange) {
		// Returns a country part followed by an area part. The country part is empty when both
		// countries share a name, or when the location is 美国 and the destination is listed in
		// northAmericaName. It is "00" plus the destination code when the location is 中国;
		// otherwise the location's channel chooses it. viewChange lets the method also update the
		// switch button and its split line.
		String dialRule = "";
		String areaRule = "";
		try {
			if (local.getCountryName().equals(dest.getCountryName())) {// 当两个选择国家为同一个国家时
				if (viewChange) {
					switchNetwork.setVisibility(View.INVISIBLE);
					line.setVisibility(View.INVISIBLE);
				}
			} else if ("美国".equals(local.getCountryName())
					&& Arrays.asList(
							getResources().getStringArray(
									R.array.northAmericaName)).contains(
							dest.getCountryName())) {
				if (viewChange) {
					switchNetwork.setVisibility(View.INVISIBLE);
					line.setVisibility(View.INVISIBLE);
				}
			} else if ("中国".equals(local.getCountryName())) {// 当所在位置为中国时
				// From China the prefix is "00" plus the destination code, e.g. destination "1"
				// gives "001".
				dialRule = "00"
						+ (dest.getCountryCode() == null ? "" : dest
								.getCountryCode());
			} else {
				String channel = local.getChannel();
				// A channel containing "+", like the default "C+G", uses "+" and, when viewChange
				// is set, shows the switch button in G mode. The notice overlay appears unless the
				// dailhelper_notice session flag is true.
				if (channel.contains("+")) {// G和C通道可选时
					dialRule = "+"
							+ (dest.getCountryCode() == null ? "" : dest
									.getCountryCode());
					if (viewChange) {
						currentNetwork = "G";
						switchNetwork.setImageResource(R.drawable.g_switch);
						switchNetwork.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
					}
					if (SessionManger.getInstance().get(
							DialhelperActivity.this, "dailhelper_notice") == null
							|| (!(Boolean) SessionManger.getInstance().get(
									DialhelperActivity.this,
									"dailhelper_notice"))) {
						floatNoticeView(); // 弹出提示信息
					}
				} else if ("C".equalsIgnoreCase(channel)) {// C通道
					// C channel: the location's access code then the destination code, e.g. "00"
					// and "44" give "0044".
					dialRule = (local.getAccessCode() == null ? "" : local
							.getAccessCode())
							+ (dest.getCountryCode() == null ? "" : dest
									.getCountryCode());
					if (viewChange) {
						switchNetwork.setVisibility(View.INVISIBLE);
						line.setVisibility(View.INVISIBLE);
					}
				} else if ("G".equalsIgnoreCase(channel)) {// G通道
					// G channel: "+" then the destination code; any other channel value leaves the
					// country part empty.
					dialRule = "+"
							+ (dest.getCountryCode() == null ? "" : dest
									.getCountryCode());
					if (viewChange) {
						switchNetwork.setVisibility(View.INVISIBLE);
						line.setVisibility(View.INVISIBLE);
					}
				}
			}
			// Outside China the leading digit of the area code is dropped: "010" becomes "10", so
			// a G call gives "+8610"; inside China it stays "010". A literal "null" string yields
			// no area part.
			if (areaCode != null && !"".equals(areaCode)) {// 当areaCode不为空时
				if (!"86".equals(local.getCountryCode())) {// 当位置不为中国时,去掉第一个0
					if (areaCode != null && !"null".equals(areaCode)) {
						areaRule = areaCode.substring(1);
					} else {
						areaRule = "";
					}
				} else {// 当位置为中国时
					if (areaCode != null && !"null".equals(areaCode)) {
						areaRule = areaCode;
					} else {
						areaRule = "";
					}
				}
			}
		} catch (Exception e) {
			// Any exception is only printed, and the parts built so far are returned.
			e.printStackTrace();
		}

		return dialRule + areaRule;

	}

	/**
	 * 发送短信规则
	 * 
	 * @param local
	 *            所在区域
	 * @param dest
	 *            目的地
	 * @return
	 */
	private String smsRule(CountryBean local, CountryBean dest) {
		// Prefix is "00" plus the destination code for any destination other than China, e.g. "44"
		// gives "0044"; a China destination gives "".
		String smsRule = "";
		if (!"86".equals(dest.getCountryCode())) {
			smsRule = "00"
					+ (dest.getCountryCode() == null ? "" : dest
							.getCountryCode());
		}
		return smsRule;

	}

	/**
	 * C、G网络选择窗口
	 * 
	 * @return
	 */
	private Dialog CGNetworkSelectDialog() {
		// Inflates the C/G choice layout, routes both options to onClick and keeps the dialog in
		// cgDialog.
		ViewGroup vg = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.c_g_choice_dialog, null);
		cNetwork = (TextView) vg.findViewById(R.id.c_network);
		gNetwork = (TextView) vg.findViewById(R.id.g_network);
		cNetwork.setOnClickListener(this);
		gNetwork.setOnClickListener(this);
		cgDialog = new Dialog(this, R.style.Customdialog_theme);
		cgDialog.setContentView(vg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		cgDialog.setCancelable(true);
		return cgDialog;
	}

	/**
	 * 拨号助手警告对话框
	 * 
	 * @return
	 */
	private Dialog dailDialog() {
		// Help dialog for the call tab using the layout's own message; its 我知道了 button goes to
		// onClick.
		ViewGroup vg = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.help_dialog, null);
		TextView help = (TextView) vg.findViewById(R.id.help);
		help.setOnClickListener(this);
		dailDialog = new Dialog(this, R.style.Customdialog_theme);
		dailDialog.setContentView(vg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dailDialog.setCancelable(true);
		return dailDialog;
	}

	/**
	 * 短信警告对话框
	 * 
	 * @return
	 */
	private Dialog smsDialog() {
		// Same help layout as the call tab, with the message replaced by the SMS text.
		ViewGroup vg = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.help_dialog, null);
		TextView help = (TextView) vg.findViewById(R.id.help);
		TextView msg = (TextView) vg.findViewById(R.id.msg);
		msg.setText(getResources().getText(R.string.dial_sms_pop_msg));
		help.setOnClickListener(this);
		smsDialog = new Dialog(this, R.style.Customdialog_theme);
		smsDialog.setContentView(vg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		smsDialog.setCancelable(true);
		return smsDialog;
	}

	/**
	 * 使馆电话弹出框
	 * 
	 * @return
	 */
	private Dialog embassynumDialog() {
		// Embassy number list dialog; the top button sets its adapter each time before showing it.
		ViewGroup vg = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.embassynum_options_dialog, null);
		embassyLv = (ListView) vg.findViewById(R.id.embassylist);
		embassynumDialog = new Dialog(this, R.style.Customdialog_theme);
		embassynumDialog.setContentView(vg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		embassynumDialog.setCancelable(true);
		return embassynumDialog;
	}

	/**
	 * 默认拨号情况
	 */
	private void initData() {
		// All four beans start as China with code 86, access code "00" and channel "C+G", so a
		// prefix computed from the defaults is empty on both tabs.
		localCountryBean = new CountryBean("中国", "china", "", "", "00", "86",
				"C+G", "亚洲", "1", "");// 位置
		destCountryBean = new CountryBean("中国", "china", "", "", "00", "86",
				"C+G", "亚洲", "1", "");// 中国

		localCountryBean2 = new CountryBean("中国", "china", "", "", "00", "86",
				"C+G", "亚洲", "1", "");
		destCountryBean2 = new CountryBean("中国", "china", "", "", "00", "86",
				"C+G", "亚洲", "1", "");
	}

	/**
	 * toast窗口
	 * 
	 * @param content
	 */
	private void createView(String content) {
		// Shows a text overlay centred on screen that takes neither focus nor touches;
		// viewIsCreate records that it is attached.
		view = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
		TextView text = (TextView) view.findViewById(R.id.content);
		text.setText(content);
		viewIsCreate = true;
		// 获取WindowManager
		wm = (WindowManager) getApplicationContext().getSystemService(
				WINDOW_SERVICE);
		// The params come from MyApp.getWindowParams, and every field this overlay needs is set
		// before addView.
		wmParams = ((MyApp) getApplication()).getWindowParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦、不接收触摸事件
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				// 这个flag的含义就是悬浮窗以外的地方是透明的，点击会传递到后面的窗口。
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmParams.gravity = Gravity.CENTER;

		wm.getDefaultDisplay().getHeight();

		wmParams.x = 0;
		wmParams.y = 0;

		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		wm.addView(view, wmParams);

	}

	/**
	 * 浮动窗口消失
	 * 
	 */
	private void removeView() {
		// Detaches the toast overlay only if createView attached it, then clears the flag so a
		// second call does nothing.
		if (viewIsCreate) {
			viewIsCreate = false;
			wm.removeView(view);
		}
	}

	/**
	 * True while the toast overlay is attached; guards removeView.
	 */
	private boolean viewIsCreate = false;

	/**
	 * Window manager used by both the toast overlay and the notice overlay.
	 */
	private WindowManager wm = null;
	// 为了控制悬浮窗口的参数
	private WindowManager.LayoutParams wmParams = null;

	/**
	 * 弹出提示信息
	 */
	private void floatNoticeView() {
		// Replaces any earlier notice with a full-screen overlay; a tap anywhere on it removes it.
		removeFloatView();
		floatView = LayoutInflater.from(this).inflate(
				R.layout.fragment_dail_helper_float, null);
		notice = (TextView) floatView.findViewById(R.id.notice_text);
		check = (CheckBox) floatView.findViewById(R.id.checked);
		notice.setText("    "
				+ ToDBC(getResources()
						.getString(R.string.dialhlep_floatview)));
		floatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeFloatView();
			}
		});

		// The checkbox state is saved at once and on every change; dialRule shows the notice again
		// only while the saved flag is absent or false.
		SessionManger.getInstance().put(this, "dailhelper_notice",
				check.isChecked());

		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				SessionManger.getInstance().put(DialhelperActivity.this,
						"dailhelper_notice", isChecked);
			}
		});
		// 获取WindowManager
		wm = (WindowManager) getApplicationContext().getSystemService(
				WINDOW_SERVICE);
		wmParams = ((MyApp) getApplication()).getWindowParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		// Full-screen flags, top-left gravity and MATCH_PARENT size make the notice cover the
		// display so it catches the dismissing tap.
		wmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		wm.addView(floatView, wmParams);
	}

	// 全角字符转半角
	private String ToDBC(String input) {
		// Converts full-width characters to half-width: the ideographic space U+3000 becomes an
		// ASCII space, and U+FF01 to U+FF5E shift down by 65248 to their ASCII forms, e.g.
		// full-width '１' (65297) becomes '1' (49).
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 提示信息窗口消失
	 */
	private void removeFloatView() {
		// Removes the notice only while it is still attached, then drops the reference, so
		// repeated calls do nothing.
		if (floatView != null) {
			if (floatView.getParent() != null) {
				wm.removeView(floatView);
			}
			floatView = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the notice overlay before the activity is destroyed.
		removeFloatView();
		super.onDestroy();
	}

}
