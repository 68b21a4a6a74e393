/*
 * Carries the same five values as RichBean (start, end, sub-command, text, parameter) and adds a
 * toString for logging.
 */
package com.lanvadex.kefu.bean;

public class RichBeanIndex {
	private int start;
	private int end;
	private String psubcmd;
	private String ptext;
	private String pparame;
	
	public RichBeanIndex(){
		
	}
	
	/**
	 * Takes start and end before the three strings, the reverse of RichBean's constructor, so
	 * converting between the two means reordering arguments.
	 */
	public RichBeanIndex(int start, int end, String psubcmd, String ptext, String pparame) {
		this.start = start;
		this.end = end;
		this.psubcmd = psubcmd;
		this.ptext = ptext;
		this.pparame = pparame;
	}
	public String getPsubcmd() {
		return psubcmd;
	}
	public String getPtext() {
		return ptext;
	}
	public String getPparame() {
		return pparame;
	}
	public void setPsubcmd(String psubcmd) {
		this.psubcmd = psubcmd;
	}
	public void setPtext(String ptext) {
		this.ptext = ptext;
	}
	public void setPparame(String pparame) {
		this.pparame = pparame;
	}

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

	/**
	 * Prints all five fields, for example RichBeanIndex [start=0, end=4, psubcmd=107, ptext=...,
	 * pparame=...].
	 */
	@Override
	public String toString() {
		return "RichBeanIndex [start=" + start + ", end=" + end + ", psubcmd=" + psubcmd + ", ptext=" + ptext + ", pparame="
				+ pparame + "]";
	}
	

}
