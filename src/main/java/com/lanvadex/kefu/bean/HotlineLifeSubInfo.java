package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 生活指南二级页面热线信息
 * @file HotlineLifeSubInfo.java  
 */
public class HotlineLifeSubInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Empty-string defaults keep the getters non-null until a setter stores null. Accessors are
	 * camel case (getLineNum), while the fields are lowercase.
	 */
	private String id = "";
	private String linenum = "";
	private String linename = "";
	
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the linenum
	 */
	public String getLineNum() {
		return linenum;
	}
	/**
	 * @param linenum the linenum to set
	 */
	public void setLineNum(String linenum) {
		this.linenum = linenum;
	}
	/**
	 * @return the linename
	 */
	public String getLineName() {
		return linename;
	}
	/**
	 * @param linename the linename to set
	 */
	public void setLineName(String linename) {
		this.linename = linename;
	}
	
	
	

}
