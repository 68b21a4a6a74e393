/*
 * Holds a service lookup result as five strings: result code, reason, time, city id and a man_id
 * value. The field initializers make each field "", so the no-argument constructor yields empty
 * strings. The full constructor then overwrites all five with its arguments, nulls included.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class OnlineService implements Serializable {
	/**
	 * A string here, so compare it with equals rather than ==, unlike the int resCode in
	 * NearListDetail.
	 */
	private String resCode = "";
	private String reason = "";
	private String resTime = "";
	private String city_id = "";
	private String man_id = "";
	
	public OnlineService() {
		super();
	}

	/**
	 * Runs after the "" initializers and replaces them, so passing null for any argument leaves
	 * that field null.
	 */
	public OnlineService(String resCode, String reason, String resTime,
			String city_id, String man_id) {
		super();
		this.resCode = resCode;
		this.reason = reason;
		this.resTime = resTime;
		this.city_id = city_id;
		this.man_id = man_id;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getResTime() {
		return resTime;
	}

	public void setResTime(String resTime) {
		this.resTime = resTime;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getMan_id() {
		return man_id;
	}

	public void setMan_id(String man_id) {
		this.man_id = man_id;
	}

	/**
	 * Prints all five fields in declaration order; a null set through the constructor or a setter
	 * appears as "null".
	 */
	@Override
	public String toString() {
		return "OnlineService [resCode=" + resCode + ", reason=" + reason
				+ ", resTime=" + resTime + ", city_id=" + city_id + ", man_id="
				+ man_id + "]";
	}

}
