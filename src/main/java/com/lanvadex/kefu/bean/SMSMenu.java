/*
 * Represents one SMS menu group: a name, a parent id string and its list of SMSMenuItem entries;
 * SMSMenuTool holds a list of these.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.List;

public class SMSMenu implements Serializable {

	/**
	 * Because the field names are capitalised and the parameters are lower-case, the constructor
	 * and setters assign Name and FatherId without this.
	 */
	private String Name;//":"飞信",
	private String FatherId;//":-1,
	private List<SMSMenuItem> info;
	
	public SMSMenu() {
		super();
	}
	public SMSMenu(String name, String fatherId, List<SMSMenuItem> info) {
		super();
		Name = name;
		FatherId = fatherId;
		this.info = info;
	}
	public String getName() {
		return Name;
	}
	
	public String getFatherId() {
		return FatherId;
	}
	public List<SMSMenuItem> getInfo() {
		return info;
	}
	public void setName(String name) {
		Name = name;
	}

	public void setFatherId(String fatherId) {
		FatherId = fatherId;
	}
	public void setInfo(List<SMSMenuItem> info) {
		this.info = info;
	}
	/**
	 * String concatenation calls info's own toString, so the output nests every item's text, and a
	 * null list prints as null.
	 */
	@Override
	public String toString() {
		return "SMSMenu [Name=" + Name + ", FatherId=" + FatherId + ", info=" + info + "]";
	}
	
	
}
