/*
 * Serializable display item for package usage: a title, main content and unit, two labelled value
 * lines, and an integer percentage.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 套餐使用情况展示项
 */
public class UserPackageFlowItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Title defaults to the empty string, so getTitle returns non-null until it is set to null.
	 */
	private String title = "";// 标题
	private String content;// 内容
	private String unit;// 单位
	/**
	 * Both labels start with fixed default captions and can be replaced through their setters;
	 * content1 and content2 start null until set.
	 */
	private String label1 = "已使用 / 共计";
	private String content1;// 已使用 / 共计
	private String label2 = "平均每天";
	private String content2;// 平均每天
	/**
	 * Percentage as an int, defaulting to 0; no range is enforced here.
	 */
	private int percent;// 比例

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getLabel1() {
		return label1;
	}

	public void setLabel1(String label1) {
		this.label1 = label1;
	}

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getLabel2() {
		return label2;
	}

	public void setLabel2(String label2) {
		this.label2 = label2;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}
}
