/*
 * Shows a list of groups, each holding service entries, in an expandable list. Group rows get a
 * logo, an expand arrow and the group title, and child rows show each entry's title. Tapping a
 * child stores that title in GlobalVar.IWB_Name and then sends message 0 to the Handler given to
 * the constructor, so the receiver can read the title from GlobalVar. Every row view is built new
 * from its layout, and the adapter keeps no record of expand or collapse state.
 */
package com.lanvadex.kefu.adpter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.ExpandableEntity;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.WeiboServiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现ExpandableListAdapter适配器
 */
public class MyBaseExpandableListAdapter implements ExpandableListAdapter {
	private Context _context;

	/**
	 * Indexed by groupPosition in getGroupView, so with four entries only groups 0 to 3 can be
	 * drawn; a fifth group would throw ArrayIndexOutOfBoundsException.
	 */
	int[] logos = new int[] { R.drawable.weibo_sina, R.drawable.weibo_sina, R.drawable.weibo_sina, R.drawable.weibo_sina };
	/**
	 * The constructor replaces this empty list with the caller's list, so later changes the caller
	 * makes to that list show up here.
	 */
	private List<ExpandableEntity<WeiboServiceEntity>> account = new ArrayList<ExpandableEntity<WeiboServiceEntity>>();
	Handler mhandler;

	public MyBaseExpandableListAdapter(Context context,
			List<ExpandableEntity<WeiboServiceEntity>> ListAccount, Handler mhandler) {
		this.mhandler = mhandler;
		_context = context;
		account = ListAccount;
	}

	// Create a textView
	TextView getTextView() {
		// Rows are full width and 64 pixels high; the group and child views change padding
		// afterwards but keep this height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				android.widget.AbsListView.LayoutParams.FILL_PARENT, 64);
		TextView textView = new TextView(_context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(36, 00, 00, 00);
		textView.setTextSize(20f);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

	/**
	 * Observers are not stored, so this adapter itself never tells the list that account has
	 * changed.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public int getGroupCount() {
		return account.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return account.get(groupPosition).getExpandableItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return account.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return account.get(groupPosition).getExpandableItems()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, yet hasStableIds reports true, so an id follows whatever item
		// is at that position.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new layout is inflated on every call and convertView is ignored, so the logo and title
		// added below go onto a fresh view each time.
		RelativeLayout glayout = (RelativeLayout) LayoutInflater.from(_context)
				.inflate(R.layout.sms_group_layout, null);
		ImageView iv = (ImageView) glayout.findViewById(R.id.giv);
		ImageView logo = new ImageView(_context);
		logo.setImageResource(logos[groupPosition]);
		logo.setPadding(10, 12, 0, 0);
		glayout.addView(logo);
		// Expanded groups get the down arrow and a highlight background; collapsed groups only get
		// the plain arrow.
		if (isExpanded) {
			iv.setImageResource(R.drawable.list_more_down);
			glayout.setBackgroundResource(R.drawable.list_conisexpanded);
		} else {
			iv.setImageResource(R.drawable.list_more);
		}
		// The text view for the group label
		TextView textView = getTextView();
		textView.setTextColor(Color.BLACK);
		textView.setText(account.get(groupPosition).getExpandableTitle());
		// The 150-pixel left inset places the title to the right of the logo added above.
		textView.setPadding(150, 15, 0, 0);
		glayout.addView(textView);

		return glayout;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout clayout = (LinearLayout) LayoutInflater.from(_context)
				.inflate(R.layout.sms_child_layout, null);
		TextView iv = (TextView) clayout.findViewById(R.id.civ);
		iv.setText("");
		clayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView textView = getTextView();
		textView.setText(((WeiboServiceEntity) account.get(groupPosition)
				.getExpandableItems().get(childPosition)).getTitle());
		textView.setPadding(50, 0, 0, 0);
		clayout.addView(textView);
		clayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title is read again from account at click time, using the positions captured
				// when the row was built.
				String IWB_Name = ((WeiboServiceEntity) account.get(groupPosition)
						.getExpandableItems().get(childPosition)).getTitle();
				GlobalVar.IWB_Name = IWB_Name;

				// The handler gets only what = 0, so it must read the chosen title from
				// GlobalVar.IWB_Name, which is set just before this call.
				mhandler.sendEmptyMessage(0);
			}
		});
		return clayout;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Every child and group gets the combined id 0.
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty even when account holds no groups.
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
