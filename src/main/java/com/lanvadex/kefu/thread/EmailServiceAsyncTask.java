/*
 * Fetches an email service account from a URL in the background, parses the JSON, and on the UI
 * thread opens an email chooser addressed to the account's entries. onPreExecute shows a loading
 * dialog that onPostExecute closes. How recipients are chosen depends on the layout and
 * GlobalVar.Province. With a layout and no province, the user ticks entries in a multiple-choice
 * dialog. With a layout and a province, only entries whose customer number contains the province
 * name are used. Without a layout, every entry is used.
 */
package com.lanvadex.kefu.thread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvadex.kefu.adpter.EmailSendListAdapter;
import com.lanvadex.kefu.bean.EmailServiceAccount;
import com.lanvadex.kefu.bean.EmailServiceAccountDetail;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开启子线程访问邮箱服务客户端
 * 
 */
public class EmailServiceAsyncTask extends
		AsyncTask<String, Integer, EmailServiceAccount> {
	private Context context;
	private EmailServiceAccount account;
	private ArrayList<EmailServiceAccountDetail> list;
	/**
	 * This array is passed as EXTRA_EMAIL. Each branch sizes it before filling it, and the chosen
	 * size decides whether trailing slots stay null.
	 */
	private String[] emailReciver = null;
	/**
	 * Its first child is cast to the ListView that shows the entries, and whether it is set
	 * selects the recipient path.
	 */
	LinearLayout layout = null;

	public EmailServiceAsyncTask(Context context) {
		super();
		account = new EmailServiceAccount();
		list = new ArrayList<EmailServiceAccountDetail>();
		this.context = context;
	}

	public EmailServiceAsyncTask(Context context, LinearLayout layout) {
		super();
		account = new EmailServiceAccount();
		list = new ArrayList<EmailServiceAccountDetail>();
		this.context = context;
		this.layout = layout;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PromptManager.showLoddingDialog(context);
	}

	@Override
	protected EmailServiceAccount doInBackground(String... params) {

		try {
			// params[0] is the request URL, so execute needs at least one argument.
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(
					params[0], context);
			JSONUtil<EmailServiceAccount> json = new JSONUtil<EmailServiceAccount>();
			List<EmailServiceAccount> mList = json.JsonStrToObjectList(result,
					EmailServiceAccount.class);

			if (mList != null) {
				// Only the first parsed account is used. An empty list throws here and is caught
				// below, so the task yields null.
				account = mList.get(0);
			} else
				account = null;

		} catch (Exception e) {
			e.printStackTrace();
			account = null;
		}

		return account;
	}

	@Override
	protected void onPostExecute(final EmailServiceAccount account) {
		// Null means the request or the parsing failed, so the dialog is closed and no chooser
		// opens.
		if (account == null) {
			PromptManager.closeLoddingDialog();
			return;
		}
		if (layout != null && TextUtil.isEmpty(GlobalVar.Province)) {
			ListView mlistview = (ListView) layout.getChildAt(0);
			EmailSendListAdapter adapter = new EmailSendListAdapter(context,
					account.getResList());
			mlistview.setAdapter(adapter);
			mlistview.setItemsCanFocus(false);
			mlistview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							EmailSendListAdapter.ViewHolder vHollder = (EmailSendListAdapter.ViewHolder) view
									.getTag();
							vHollder.emailchoose.toggle();
							// The checked state is kept in the adapter's static map, keyed by list
							// position, which the positive button reads later.
							EmailSendListAdapter.state.put(position,
									vHollder.emailchoose.isChecked());
						}

					});
			new AlertDialog.Builder(context)
					.setTitle("选择客服邮箱")
					.setView(layout)
					.setPositiveButton("确定",
							new AlertDialog.OnClickListener() {

								public void onClick(
										DialogInterface arg0,
										int arg1) {
									// Entries are added in position order. For example, with
									// positions 0 and 2 checked, entries 0 and 2 become the
									// recipients.
									int listCount = EmailSendListAdapter.state
											.size();
									for (int i = 0; i < listCount; i++) {
										if (EmailSendListAdapter.state
												.get(i)) {
											list.add(account.getResList().get(
													i));
										}
									}

									Intent data = new Intent(Intent.ACTION_SEND);
									data.setType("plain/text");
									// 收件人
									List<String> sz = new ArrayList<String>();
									// The array is sized to the selected entries, so every slot
									// gets an address.
									emailReciver = new String[list.size()];
									if (list.size() != 0) {
										for (int i = 0; i < list.size(); i++) {
											sz.add(list.get(i).getCustomernum());
										}
										sz.toArray(emailReciver);

									}
									if (GlobalVar.Area == "") {
										emailReciver = null;
									}
									// 邮件主题
									String emailSubject = "客户咨询";
									// 邮件内容
									String emailBody = "";

									data.putExtra(Intent.EXTRA_EMAIL,
											emailReciver);
									data.putExtra(Intent.EXTRA_SUBJECT,
											emailSubject);
									data.putExtra(Intent.EXTRA_TEXT, emailBody);
									context.startActivity(Intent.createChooser(
											data, "请选择邮件发送软件"));
								}
							})
					.setNegativeButton("取消", new AlertDialog.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
						}
					}).show();

		} else if (layout != null && !TextUtil.isEmpty(GlobalVar.Province)) {
			Intent data = new Intent(Intent.ACTION_SEND);
			data.setType("plain/text");
			// 收件人
			List<String> sz = new ArrayList<String>();
			// The array is sized to all entries, but only matches are copied. toArray fills from
			// index 0 and nulls the slot after the last copy. For example, three entries with one
			// match give [match, null, null].
			emailReciver = new String[account.getResList().size()];
			if (account.getResList().size() != 0) {
				for (int i = 0; i < account.getResList().size(); i++) {
					if (StringRep(account.getResList().get(i).getCustomernum())) {
						sz.add(account.getResList().get(i)
								.getCustomernum());
					}

				}
				sz.toArray(emailReciver);

			}
			if (GlobalVar.Area == "") {
				emailReciver = null;
			}
			// 邮件主题
			String emailSubject = "客户咨询";
			// 邮件内容
			String emailBody = "";

			data.putExtra(Intent.EXTRA_EMAIL, emailReciver);
			data.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			data.putExtra(Intent.EXTRA_TEXT, emailBody);
			context.startActivity(Intent.createChooser(data, "请选择邮件发送软件"));
		} else {
			Intent data = new Intent(Intent.ACTION_SEND);
			data.setType("plain/text");
			// 收件人
			List<String> sz = new ArrayList<String>();
			emailReciver = new String[account.getResList().size()];
			if (account.getResList().size() != 0) {
				for (int i = 0; i < account.getResList().size(); i++) {

					sz.add(account.getResList().get(i).getCustomernum());

				}
				sz.toArray(emailReciver);

			}
			if (GlobalVar.Area == "") {
				emailReciver = null;
			}
			// 邮件主题
			String emailSubject = "客户咨询";
			// 邮件内容
			String emailBody = "";

			data.putExtra(Intent.EXTRA_EMAIL, emailReciver);
			data.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			data.putExtra(Intent.EXTRA_TEXT, emailBody);
			context.startActivity(Intent.createChooser(data, "请选择邮件发送软件"));
		}

		// The chooser has already been started here, or on the dialog path the recipient dialog is
		// showing, since show() does not block.
		PromptManager.closeLoddingDialog();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	// 判断地址是否包含当前省份名（去掉“市”字）
	private boolean StringRep(String str) {
		// The "市" character is stripped from the province, so a province "X市" matches any customer
		// number containing "X".
		String temp1 = GlobalVar.Province;
		temp1 = temp1.replace("市", "");
		return str.contains(temp1);
	}
}
