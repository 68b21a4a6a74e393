/*
 * Describes one guide entry from a list reply: id, title, author, launch time, icons, a summary
 * and several flags such as hot, isTop and isEssence. Each field has a plain getter and setter;
 * nothing is computed or checked.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class RaidersInfo implements Serializable{

	/**
	 * <pre>
	 * 		"raidersId": "",			
			"isVedio": "",			
			"auther": "",			
			"launchTime": "",			
			"raidersTitle": "",			
			"hot": 5,			
			"isTop": 1,			
			"miniIcon": "",			
			"playersIco": "",			
			"isEssence": 0,			
			"profile": ""	
	 * </pre>
	 */
	private static final long serialVersionUID = 1408212721L;
	/**
	 * The int fields raidersId, isFrom, hot and isTop start at 0, while every String field starts
	 * as "", so its getter returns empty text until a setter passes null.
	 */
	private int raidersId;
	private String isVedio = "";
	private int isFrom;
	private String auther = "";
	private String launchTime = "";
	/**
	 * hot and isTop are ints, so the sketch's bare numbers, 5 and 1, map onto them directly.
	 */
	private int hot;
	private int isTop;
	private String raidersTitle = "";
	private String miniIcon = "";
	private String playersIco = "";
	/**
	 * Held as a String although the sketch shows a bare number, so comparing it with 0 or 1 means
	 * a string compare or parsing first; isVedio is likewise text.
	 */
	private String isEssence = "";
	private String profile = "";
	
	public String getIsVedio() {
		return isVedio;
	}
	public void setIsVedio(String isVedio) {
		this.isVedio = isVedio;
	}
	public int getIsFrom() {
		return isFrom;
	}
	public void setIsFrom(int isFrom) {
		this.isFrom = isFrom;
	}
	
	public String getAuther() {
		return auther;
	}
	public void setAuther(String auther) {
		this.auther = auther;
	}
	public String getLaunchTime() {
		return launchTime;
	}
	public void setLaunchTime(String launchTime) {
		this.launchTime = launchTime;
	}
	public int getHot() {
		return hot;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	public int getIsTop() {
		return isTop;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public String getRaidersTitle() {
		return raidersTitle;
	}
	public void setRaidersTitle(String raidersTitle) {
		this.raidersTitle = raidersTitle;
	}
	public String getMiniIcon() {
		return miniIcon;
	}
	public void setMiniIcon(String miniIcon) {
		this.miniIcon = miniIcon;
	}
	public String getPlayersIco() {
		return playersIco;
	}
	public void setPlayersIco(String playersIco) {
		this.playersIco = playersIco;
	}
	public String getIsEssence() {
		return isEssence;
	}
	public void setIsEssence(String isEssence) {
		this.isEssence = isEssence;
	}
	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}
	public int getRaidersId() {
		return raidersId;
	}
	public void setRaidersId(int raidersId) {
		this.raidersId = raidersId;
	}
	
	
}
