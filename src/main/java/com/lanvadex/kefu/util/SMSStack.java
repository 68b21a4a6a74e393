/*
 * Lazily creates one shared list of strings and returns that same list to every caller.
 */
package com.lanvadex.kefu.util;

import java.util.ArrayList;
import java.util.List;

public class SMSStack {

	private static List<String> smsStack;

	public static List<String> getIntance() {
		if (smsStack == null) {
			smsStack = new ArrayList<String>();
		}
		return smsStack;
	}

}
