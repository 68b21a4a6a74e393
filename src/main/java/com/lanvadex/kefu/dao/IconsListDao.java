/*
 * Keeps per-list icon entries in the iconsList table from IconsListDBHelper. A row is located by
 * name together with listId and carries two status flags, deleteStatus and newlistStatus. Icons
 * are hidden and restored by changing deleteStatus ("1" in DeleteIcon, "0" in AddIcon), while
 * delete and deleteAll remove rows outright. Both queryAll methods rebuild IconsListItem objects,
 * each with a new InitParam filled from four stored columns. The instance methods that touch the
 * table open a database from the helper and close it themselves. The static DeleteIcon either
 * updates at once or first asks the user through a dialog and then refreshes the adapter.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.lanvadex.kefu.adpter.ChildAppListAdapter;
import com.lanvadex.kefu.bean.IconsListItem;
import com.lanvadex.kefu.bean.InitParam;
import com.lanvadex.kefu.provider.IconsListDBHelper;
import com.lanvadex.kefu.view.SimpleBlueDialog;

import java.util.ArrayList;

public class IconsListDao {
	/**
	 * Supplies a fresh database for every call; no connection is kept between methods.
	 */
	private IconsListDBHelper helper;

	public IconsListDao(Context context) {
		helper = new IconsListDBHelper(context);
	}

	/**
	 * 插入数据
	 *
	 */
	public void insert(String name, String deleteStatus, String listId,
					   int position) {
		// Only four columns are written; every other column is left at whatever the table schema
		// gives a missing value. The int position is bound as a boxed Integer.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(
				"insert into iconsList (name,deleteStatus,listId,position) "
						+ "values (?,?,?,?)",
				new Object[] { name, deleteStatus, listId, position });
		db.close();
	}

	/**
	 * Copies every stored field of the item, plus the listId and position given, into one new row.
	 * A duplicate name and listId pair is not checked here.
	 */
	public void insert(IconsListItem iconsListItem, String listId, int position) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String name = iconsListItem.getName();
		String appClassName = iconsListItem.getAppClassName();
		String imgAddress = iconsListItem.getImgAddress();
		String deleteStatus = iconsListItem.getDeleteStatus();
		String newlistStatus = iconsListItem.getNewlistStatus();
		String version = iconsListItem.getVersion();
		String appId = iconsListItem.getAppId();
		String id1 = iconsListItem.getId();
		String appEntry = iconsListItem.getAppEntry();
		String childAppWapaddr = iconsListItem.getChildappWapaddr();
		String childappType = iconsListItem.getChildappType();
		String downAddress = iconsListItem.getDownAddress();
		String updateIconaddr = iconsListItem.getUpdateIconAddr();
		String uninstIconAddr = iconsListItem.getUninstIconAddr();
		String configurable = iconsListItem.getConfigurable();

		InitParam initParam = iconsListItem.getInitParam();
		// With no InitParam, these four columns are stored as empty strings rather than SQL NULL,
		// the same defaults that update uses.
		String encryptType = "";
		String skey = "";
		String ivstr = "";
		String subjoinParam = "";
		if (initParam != null) {
			encryptType = initParam.getEncryptType();
			skey = initParam.getSkey();
			ivstr = initParam.getIvstr();
			subjoinParam = initParam.getSubjoinParam();
		}

		// There are 21 columns and 21 placeholders; the Object array must follow the column order
		// exactly. For example, listId is bound second because it is listed second.
		db.execSQL(
				"insert into iconsList (name,listId,appClassName,imgAddress,encryptType,skey,ivstr,subjoinParam,deleteStatus,"
						+ "version,appId,downAddress,childappType,appEntry,childappWapaddr,newlistStatus,updateIconAddr,uninstIconAddr,configurable,position,id) "
						+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { name, listId, appClassName, imgAddress,
						encryptType, skey, ivstr, subjoinParam, deleteStatus,
						version, appId, downAddress, childappType, appEntry,
						childAppWapaddr, newlistStatus, updateIconaddr,
						uninstIconAddr, configurable, position, id1 });
		db.close();
	}

	/**
	 * 删除
	 *
	 * @param name
	 */
	public void delete(String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Matches on name alone, so a row with this name is removed from every list, not just one.
		db.execSQL("delete from iconsList where name=?",
				new Object[] { name });
		db.close();
	}

	/**
	 * 删除所有数据
	 *
	 * @param listId
	 */
	public void deleteAll(String listId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes only the rows of this listId; rows of other lists stay.
		db.execSQL("delete from iconsList where listId=?",
				new Object[] { listId });
		db.close();
	}

	/**
	 * Changes deleteStatus for the single name and listId pair. A SQLException is caught and
	 * printed, so the caller gets no sign that the update failed.
	 */
	public void updateDeleteStatus(String newStatus, String name, String listId) {
		try {
			SQLiteDatabase database = helper.getWritableDatabase();
			database.execSQL(
					"update iconsList set deleteStatus=? where name=? and listId=? ",
					new Object[] { newStatus, name, listId });
			database.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same matching and error handling as updateDeleteStatus, applied to the newlistStatus flag.
	 */
	public void updateNewListStatus(String newstatus, String name, String listId) {
		try {
			SQLiteDatabase database = helper.getWritableDatabase();
			database.execSQL(
					"update iconsList set newlistStatus=? where name=? and listId=? ",
					new Object[] { newstatus, name, listId });
			database.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null item makes this a no-op. The row is found by the old name and listId passed
	 * separately, so item.getName() may rename it. deleteStatus is not in the SET list and keeps
	 * its value. A null InitParam writes empty strings to its four columns.
	 */
	public void update(IconsListItem item, String newstatus, String name,
			int position, String listId) {
		if (item != null) {
			try {
				SQLiteDatabase database = helper.getWritableDatabase();
				database.execSQL(
						"update iconsList set name =? ,configurable =? ,listId =? ,appClassName =? ,imgAddress =? ,encryptType =? ,skey =? ,ivstr =? ,subjoinParam =? ,version =? ,appId =? ,downAddress =? ,childappType =? ,appEntry =? ,childappWapaddr =? ,newlistStatus =? ,updateIconAddr =? ,uninstIconAddr =? ,position =? ,id =? where name=? and listId=? ",
						new Object[] { item.getName(),item.getConfigurable(), listId,
								item.getAppClassName(), item.getImgAddress(),
								item.getInitParam() == null ? "" : item.getInitParam().getEncryptType(),
								item.getInitParam() == null ? "" : item.getInitParam().getSkey(),
								item.getInitParam() == null ? "" : item.getInitParam().getIvstr(),
								item.getInitParam() == null ? "" : item.getInitParam().getSubjoinParam(),
								item.getVersion(), item.getAppId(),
								item.getDownAddress(), item.getChildappType(),
								item.getAppEntry(),item.getChildappWapaddr(), newstatus,
								item.getUpdateIconAddr(), item.getUninstIconAddr(),
								position, item.getId(),
								name, listId });
				database.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sets newlistStatus on every row of the list in one statement.
	 */
	public void updateNewListStatusAll(String newStatus, String listId) {
		try {
			SQLiteDatabase database = helper.getWritableDatabase();
			database.execSQL(
					"update iconsList set newlistStatus=? where listId=?",
					new Object[] { newStatus, listId });
			database.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询
	 *
	 * @return
	 */
	public ArrayList<IconsListItem> queryAll() {
		// No filter is applied, so rows from all lists and both deleteStatus values are returned.
		// The result is an empty list, never null, when the table is empty. The position and
		// listId columns are not read back.
		ArrayList<IconsListItem> secondAppList = new ArrayList<IconsListItem>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor curosr = db.rawQuery("select * from iconsList", null);
		while (curosr.moveToNext()) {
			String name = curosr.getString(curosr.getColumnIndex("name"));
			String configurable = curosr.getString(curosr
					.getColumnIndex("configurable"));
			String id = curosr.getString(curosr.getColumnIndex("id"));
			String appClassName = curosr.getString(curosr
					.getColumnIndex("appClassName"));
			String imgAddress = curosr.getString(curosr
					.getColumnIndex("imgAddress"));
			String encryptType = curosr.getString(curosr
					.getColumnIndex("encryptType"));
			String skey = curosr.getString(curosr.getColumnIndex("skey"));
			String ivstr = curosr.getString(curosr.getColumnIndex("ivstr"));
			String subjoinParam = curosr.getString(curosr
					.getColumnIndex("subjoinParam"));
			String version = curosr.getString(curosr.getColumnIndex("version"));
			String appId = curosr.getString(curosr.getColumnIndex("appId"));
			String downAddress = curosr.getString(curosr
					.getColumnIndex("downAddress"));
			String status = curosr.getString(curosr
					.getColumnIndex("deleteStatus"));
			String childappType = curosr.getString(curosr
					.getColumnIndex("childappType"));
			String appEntry = curosr.getString(curosr.getColumnIndex("appEntry"));
			String childAppWapaddr = curosr.getString(curosr
					.getColumnIndex("childappWapaddr"));
			String newlistStatus = curosr.getString(curosr
					.getColumnIndex("newlistStatus"));
			String updateIconAddr = curosr.getString(curosr
					.getColumnIndex("updateIconAddr"));
			String uninstIconAddr = curosr.getString(curosr
					.getColumnIndex("uninstIconAddr"));

			// copy到InitParam对象中
			InitParam initParam = new InitParam();
			initParam.setEncryptType(encryptType);
			initParam.setSkey(skey);
			initParam.setIvstr(ivstr);
			initParam.setSubjoinParam(subjoinParam);

			IconsListItem bean = new IconsListItem();
			bean.setName(name);
			bean.setConfigurable(configurable);
			bean.setId(id);
			bean.setAppClassName(appClassName);
			bean.setImgAddress(imgAddress);
			bean.setInitParam(initParam);
			bean.setVersion(version);
			bean.setAppId(appId);
			bean.setDownAddress(downAddress);
			bean.setDeleteStatus(status);
			bean.setChildappType(childappType);
			bean.setAppEntry(appEntry);
			bean.setChildappWapaddr(childAppWapaddr);
			bean.setNewlistStatus(newlistStatus);
			bean.setUpdateIconAddr(updateIconAddr);
			bean.setUninstIconAddr(uninstIconAddr);

			secondAppList.add(bean);
		}
		curosr.close();
		db.close();
		return secondAppList;
	}

	/**
	 * 返回一个list
	 *
	 * @param _deleteStatus
	 *            标识0显示的，1删除的
	 * @param _newlistStatus
	 * @param listId
	 * @return
	 */
	public ArrayList<IconsListItem> queryAll(String _deleteStatus,
			String _newlistStatus, String listId) {
		// All three arguments must match exactly. For example, ("0", s, L) returns only the
		// non-deleted rows of list L whose newlistStatus equals s. Rows come back in whatever
		// order SQLite returns them, since there is no ORDER BY.
		ArrayList<IconsListItem> secondAppList = new ArrayList<IconsListItem>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor curosr = db
				.rawQuery(
						"select * from iconsList where deleteStatus=? and newlistStatus=? and listId=? ",
						new String[] { _deleteStatus, _newlistStatus, listId });
		while (curosr.moveToNext()) {
			String name = curosr.getString(curosr.getColumnIndex("name"));
			String configurable = curosr.getString(curosr
					.getColumnIndex("configurable"));
			String id = curosr.getString(curosr.getColumnIndex("id"));
			String appClassName = curosr.getString(curosr
					.getColumnIndex("appClassName"));
			String imgAddress = curosr.getString(curosr
					.getColumnIndex("imgAddress"));
			String encryptType = curosr.getString(curosr
					.getColumnIndex("encryptType"));
			String skey = curosr.getString(curosr.getColumnIndex("skey"));
			String ivstr = curosr.getString(curosr.getColumnIndex("ivstr"));
			String subjoinParam = curosr.getString(curosr
					.getColumnIndex("subjoinParam"));
			String version = curosr.getString(curosr.getColumnIndex("version"));
			String appId = curosr.getString(curosr.getColumnIndex("appId"));
			String downAddress = curosr.getString(curosr
					.getColumnIndex("downAddress"));
			String status = curosr.getString(curosr
					.getColumnIndex("deleteStatus"));
			String childappType = curosr.getString(curosr
					.getColumnIndex("childappType"));
			String appEntry = curosr.getString(curosr.getColumnIndex("appEntry"));
			String childAppWapaddr = curosr.getString(curosr
					.getColumnIndex("childappWapaddr"));
			String newlistStatus = curosr.getString(curosr
					.getColumnIndex("newlistStatus"));
			String updateIconAddr = curosr.getString(curosr
					.getColumnIndex("updateIconAddr"));
			String uninstIconAddr = curosr.getString(curosr
					.getColumnIndex("uninstIconAddr"));

			// copy到InitParam对象中
			InitParam initParam = new InitParam();
			initParam.setEncryptType(encryptType);
			initParam.setSkey(skey);
			initParam.setIvstr(ivstr);
			initParam.setSubjoinParam(subjoinParam);

			IconsListItem bean = new IconsListItem();
			bean.setName(name);
			bean.setConfigurable(configurable);
			bean.setId(id);
			bean.setAppClassName(appClassName);
			bean.setImgAddress(imgAddress);
			bean.setInitParam(initParam);
			bean.setVersion(version);
			bean.setAppId(appId);
			bean.setDownAddress(downAddress);
			bean.setDeleteStatus(status);
			bean.setChildappType(childappType);
			bean.setAppEntry(appEntry);
			bean.setChildappWapaddr(childAppWapaddr);
			bean.setNewlistStatus(newlistStatus);
			bean.setUpdateIconAddr(updateIconAddr);
			bean.setUninstIconAddr(uninstIconAddr);

			secondAppList.add(bean);
		}
		curosr.close();
		db.close();
		return secondAppList;
	}

	/**
	 * 查询
	 *
	 * @return
	 */
	public String queryName(String name, String deleteStatus, String listId) {
		// The result works as an existence test: it is the name itself when a row with this name,
		// deleteStatus and listId exists, and null otherwise. Any exception is printed and also
		// yields null.
		String name1 = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor curosr = db
					.rawQuery(
							"select name from iconsList where name=? and deleteStatus=? and listId=?",
							new String[] { name, deleteStatus, listId });
			// Only the first matching row is read; duplicates do not change the result.
			if (curosr.moveToNext()) {
				name1 = curosr.getString(curosr.getColumnIndex("name"));
			}
			curosr.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name1;
	}

	/**
	 * Unlike queryName, deleteStatus is not filtered, so hidden rows with deleteStatus "1" are
	 * also found.
	 */
	public String queryMname(String listId, String name) {
		String name1 = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor curosr = db
					.rawQuery(
							"select name from iconsList where listId=? and name=? ",
							new String[] { listId, name });
			if (curosr.moveToNext()) {
				name1 = curosr
						.getString(curosr.getColumnIndex("name"));
			}
			curosr.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name1;
	}

	/**
	 * With no adapter, the icon is hidden at once, with no dialog and no handler message.
	 * Otherwise, the change waits for the user to confirm.
	 */
	public static void DeleteIcon(final String appName, final String listId,
			final Context mContext,
			final ChildAppListAdapter childAppListAdapter,
			final Handler handler) throws Exception {
		final IconsListDao iconsListDao = new IconsListDao(mContext);
		if (childAppListAdapter == null) {
			iconsListDao.updateDeleteStatus("1", appName, listId);
		} else {
			new SimpleBlueDialog.Builder(mContext)
					.setMessage("您确认要删除“" + appName + "”吗")
					.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialogInterface, int i) {
							// The update runs synchronously before the handler message and the
							// adapter refresh, so anything reacting to them reads the already
							// updated row.
							iconsListDao.updateDeleteStatus("1", appName, listId);

							if (null != handler) {
								// Sends an empty message whose what value is 147161515 to the
								// caller's handler.
								handler.sendEmptyMessage(147161515);
							}

							// Leaves shake and delete mode only when shaking is on, then redraws
							// the list in every case.
							if (null != childAppListAdapter) {
								if (childAppListAdapter.isShake()) {
									childAppListAdapter.setShake(false);
									childAppListAdapter.setDeleteMode(false);
								}
								childAppListAdapter.notifyDataSetChanged();
							}
						}
					}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialogInterface, int i) {
							// Cancelling leaves deleteStatus unchanged. It resets and redraws the
							// adapter only when shaking is on, and it dismisses the dialog in
							// every case.
							if (null != childAppListAdapter && childAppListAdapter.isShake()) {
								childAppListAdapter.setShake(false);
								childAppListAdapter.setDeleteMode(false);
								childAppListAdapter.notifyDataSetChanged();
							}
							dialogInterface.dismiss();
						}
					}).create().show();
		}
	}

	/**
	 * Reverses DeleteIcon by setting deleteStatus back to "0". It only updates an existing row and
	 * inserts nothing when the name and listId pair is missing.
	 */
	public void AddIcon(String appName, String listId) {
		updateDeleteStatus("0", appName, listId);
	}
}
