/*
 * Result of a history-message request: type and opt are write-only, state is a text status, and
 * msglist holds ImMsgContextData entries.
 */
package com.api.model;

import java.util.List;

/**
 * 历史消息（getmsg）返回结果
 */
public class ImMsgView {

	private String type;
	private String opt;
	private String state;// ok：成功
	private List<ImMsgContextData> msglist;

	public void setType(String type) {
		this.type = type;
	}

	public void setOpt(String opt) {
		this.opt = opt;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Returns the list as stored, which is null until setMsglist is called.
	 */
	public List<ImMsgContextData> getMsglist() {
		return msglist;
	}

	public void setMsglist(List<ImMsgContextData> msglist) {
		this.msglist = msglist;
	}
}
