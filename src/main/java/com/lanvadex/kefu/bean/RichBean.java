/*
 * Holds one parsed rich-text command, as in the sample markup above: a sub-command, its text, its
 * parameter and a start and end position. Values arrive through the five-argument constructor or
 * the setters and are returned unchanged.
 */
package com.lanvadex.kefu.bean;

/*// 例如：
<p>
回复数字{\"104\":\"1\"}；{\"105\":\"3\"}；或{\"106\":\"5\"}
</p>
<p>
回复{\"104\":\"1\"}查询流量
</p>
<p>
或拨打{\"tel\":\"10000\"}查询
</p>
<p>
<a href=\"BillQuery?subcmd=A&month=CURMON&detail=Y\">查看本月账单</a>
</p>
解析子指令格式 {"107":"手机号"}
1、107 电话号码    ptext
2、手机号         pparame
*/
public class RichBean {
	private String psubcmd;
	private String ptext;
	private String pparame;
	/**
	 * start and end are plain ints, with no check that start is at most end or lies inside any
	 * text.
	 */
	private int start;
	private int end;

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public RichBean() {

	}

	/**
	 * Order is psubcmd, ptext, pparame, start, end; RichBeanIndex takes the same values with start
	 * and end first.
	 */
	public RichBean(String psubcmd, String ptext, String pparame, int start,
			int end) {
		this.psubcmd = psubcmd;
		this.ptext = ptext;
		this.pparame = pparame;
		this.start = start;
		this.end = end;
	}

	public String getPsubcmd() {
		return psubcmd;
	}

	public void setPsubcmd(String psubcmd) {
		this.psubcmd = psubcmd;
	}

	public String getPtext() {
		return ptext;
	}

	public void setPtext(String ptext) {
		this.ptext = ptext;
	}

	public String getPparame() {
		return pparame;
	}

	public void setPparame(String pparame) {
		this.pparame = pparame;
	}
}
