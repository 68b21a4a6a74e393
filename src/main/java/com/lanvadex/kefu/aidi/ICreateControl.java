/*
 * Contract for a control that is given a View, a list of nested string tables, an event table, and
 * typed properties placed on an AbsoluteLayout.
 */
package com.lanvadex.kefu.aidi;

import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;
import java.util.Hashtable;

public interface ICreateControl {
	public void setView(View view);

	public void setAdpter(ArrayList<Hashtable<String, Hashtable<String, String>>> list);

	public void setEvent(Hashtable<String, String> list);

	public void setProperty(String type, Hashtable<String, String> textProperty, AbsoluteLayout abs);
}
