/*
 * A BaseDao specialised to SMSChatInfo, adding no members of its own.
 */
package com.lanvadex.kefu.dao;

import android.content.Context;

import com.lanvadex.kefu.bean.SMSChatInfo;

public class SMSChatDao extends BaseDao<SMSChatInfo>{

	public SMSChatDao(Context context) {
		super(context);
	}

}
