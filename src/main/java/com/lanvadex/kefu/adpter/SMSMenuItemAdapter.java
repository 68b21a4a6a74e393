/*
 * Shows menu items as rows and turns a tap on a row into an SMS instruction sent to 10001. Each
 * send is followed by a visit log and a message with what 1 to the supplied handler. Items whose
 * send type is "2" need a month first: the tap stores the item's id and name in fields and opens a
 * month-picker dialog, and the dialog's confirm button later reads those fields and appends the
 * chosen month. Both constructors call create(), which builds the dialog and its five month
 * options, so the dialog exists before any row can be tapped.
 */
package com.lanvadex.kefu.adpter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.aidi.OnWheelChangedListener;
import com.lanvadex.kefu.bean.SMSMenuItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.thread.JumpVisitorLogs;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.TelephonyOneselfFunctionUtil;
import com.lanvadex.kefu.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SMSMenuItemAdapter extends BaseAdapter {

	private List<SMSMenuItem> list = new ArrayList<SMSMenuItem>();
	private Context context;
	/**
	 * The latest row tap sets these fields and the dialog's confirm button reads them, which ties
	 * the tapped item to the month that gets sent.
	 */
	private String instructId = "";
	private String instructName = "";
	/**
	 * Passed to every visit log, and stays null unless setFatherId is called.
	 */
	private String fatherId;
	private Dialog dialog;
	private WheelView datePicker;
	private Button cancel;
	private Button sure;
	/**
	 * Holds the selected month as yyyyMM, and the wheel's change listener keeps it in step.
	 */
	private String option;
	/**
	 * Exactly five slots, one per wheel option, filled by dateOptions.
	 */
	private String[] dates = new String[5];
	private Handler mHandler;

	/**
	 * Keeps the empty list created at the field until setList supplies one.
	 */
	public SMSMenuItemAdapter(Context context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		create();
	}

	public SMSMenuItemAdapter(List<SMSMenuItem> list, Context context,
			Handler mHandler) {
		super();
		this.list = list;
		this.context = context;
		this.mHandler = mHandler;
		create();
	}

	public List<SMSMenuItem> getList() {
		return list;
	}

	public void setList(List<SMSMenuItem> list) {
		this.list = list;
	}

	public String getFatherId() {
		return fatherId;
	}

	public void setFatherId(String fatherId) {
		this.fatherId = fatherId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sms_bar_lv_layout, null);
			hodler.content = (TextView) convertView.findViewById(R.id.ctv);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		String name = list.get(position).getInstrName();
		StringBuilder bu = new StringBuilder(name);
		hodler.content.setText(bu.toString());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int location = position;
				// When no SIM card is present, nothing is sent and only a toast is shown.
				if (TelephonyOneselfFunctionUtil.getSIMInfo(context)
						.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
					Toast.makeText(context, "手机的电话卡尚未准备好！", Toast.LENGTH_SHORT)
							.show();
				} else {
					instructId = list.get(location).getId();
					instructName = list.get(location).getInstrName();

					// Send type "2" defers the send: the dialog's confirm button performs it once
					// a month is picked.
					if ("2".equals(list.get(location).getInstrSendType())) {
						dialog.show();
					} else {

						// 发送短信
						TelephonyOneselfFunctionUtil.sendSMS(context, "10001",
								null, list.get(location).getId(), instructName);

						// 发送统计条数
						new JumpVisitorLogs(context, SurfingConstant.APPID_MSGS,
								fatherId, instructId, instructId + "("
										+ instructName + ")");
						
						// The handler receives what 1 after a direct send, which is the same
						// signal the dialog's confirm button sends.
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				}
			}
		});
		return convertView;
	}

	public class ViewHodler {
		TextView content;
	}

	private Dialog create() {
		ViewGroup vg = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.date_choice_dialog, null);
		datePicker = (WheelView) vg.findViewById(R.id.date_picker);
		datePicker.setVisibleItems(5);
		datePicker.setCyclic(true);
		datePicker.setAdapter(new ArrayWheelAdapter2<String>(dateOptions()));
		// The first entry is the starting option, matching the wheel's position before any change
		// event.
		option = DateUtil.formatDate(
				"yyyyMM",
				DateUtil.paseDate(
						"yyyy年MM月", dates[0]));
		datePicker.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				final int date = newValue;
				// newValue is used as an index into dates, the same array that was handed to the
				// wheel adapter.
				option = DateUtil.formatDate("yyyyMM", DateUtil.paseDate(
						"yyyy年MM月", dates[date]));
			}
		});
		cancel = (Button) vg.findViewById(R.id.date_cancel);
		sure = (Button) vg.findViewById(R.id.date_sure);

		dialog = new Dialog(context, R.style.Customdialog_theme);
		dialog.setContentView(vg, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(true);

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message body is the instruction id, a "#" and the yyyyMM month, so id 12
				// becomes "12#yyyyMM".
				TelephonyOneselfFunctionUtil.sendSMS(context, "10001", null,
						instructId + "#" + option, instructName);
				new JumpVisitorLogs(context, SurfingConstant.APPID_MSGS, fatherId,
						instructId, instructId + "(" + instructName + ")");
				
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}

			}
		});
		return dialog;
	}

	// Fills the options with the previous months, reaching into last year when needed
	private String[] dateOptions() {
		// Counts back from the month before the current one, first through the earlier months of
		// this year. Only when the month is 6 or lower does it continue from December of the
		// previous year, and it stops once all five slots are set. For month 3 this gives y年02月
		// and y年01月, then (y-1)年12月, 11月 and 10月. For month 8 it gives 07 down to 03 of year y.
		int y = (Integer) DateUtil.getCalendarMap().get("year");
		int m = (Integer) DateUtil.getCalendarMap().get("month");
		int currentPos = 0;
		int addM = m;
		if (m > 1) {
			while (addM > 1) {
				if (currentPos < dates.length) {
					// Months below 10 get a leading zero, and every entry ends in 月 followed by a
					// space.
					dates[currentPos] = y + "年"
							+ (addM - 1 < 10 ? "0" + (addM - 1) : (addM - 1))
							+ "月 ";
					addM--;
					currentPos++;
				} else {
					break;
				}
			}
		}
		if (m <= 6) {
			if (currentPos < dates.length) {
				// addM2 is 7 - m while only 6 - m slots remain, so this loop always ends at the
				// break once dates is full. For month 1, six months are requested but only five
				// are written.
				int addM2 = 6 - m + 1;
				for (int i = 0; addM2 > 0; i++) {
					if (currentPos < dates.length) {
						dates[currentPos] = (y - 1)
								+ "年"
								+ ((12 - i) < 10 ? "0" + (12 - i) : (12 - i))
								+ "月 ";
						currentPos++;
						addM2--;
					} else {
						break;
					}
				}
			}
		}
		return dates;
	}
}
