/*
 * Holds one message: its id, recipient and sender ids, creation date and text, all as Strings,
 * plus an int flag. The bean is filled and read only through accessors, with no conversion of the
 * date or ids.
 */
package com.lanvadex.kefu.bean;

public class GetOrSendMsgInfo {

	private String msgId;

	private String recipient_id;

	private String sender_id;

	private String created_Date;

	private String text_Content;

	/**
	 * mFlag has no initializer, so it reads 0 until setmFlag is called, while the string fields
	 * read null.
	 */
	private int mFlag;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getRecipient_id() {
		return recipient_id;
	}

	public void setRecipient_id(String recipient_id) {
		this.recipient_id = recipient_id;
	}

	public String getSender_id() {
		return sender_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public String getCreated_Date() {
		return created_Date;
	}

	public void setCreated_Date(String created_Date) {
		this.created_Date = created_Date;
	}

	public String getText_Content() {
		return text_Content;
	}

	public void setText_Content(String text_Content) {
		this.text_Content = text_Content;
	}

	/**
	 * The accessor names repeat the field names as written, including the m prefix and the
	 * underscores, so callers must use getmFlag and setmFlag exactly.
	 */
	public int getmFlag() {
		return mFlag;
	}

	public void setmFlag(int mFlag) {
		this.mFlag = mFlag;
	}

}
