/*
 * Describes one entry in a list of service locations: brand, distance, id, coordinates, opening
 * start and end, address, level, logo, name, phone, trading cycle and time, an int type, a detail
 * link and a list of ListHomeIco icons. Every value except yyt_type is a string, so distance and
 * coordinates need parsing before any arithmetic or sorting. The no-argument constructor turns
 * every string into "" and the icon list into an empty list, so getters on a fresh instance never
 * return null until a setter stores one.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 营业厅列表
 * 
 */
public class NearList implements Serializable {

	private String brandname;
	private String distance;
	private String end;
	private String id;
	/**
	 * Kept as text, like lng. A parse such as Double.parseDouble("") on a default instance throws
	 * NumberFormatException, so check for the empty string first.
	 */
	private String lat;
	private List<ListHomeIco> listHomeIco;
	private String lng;
	private String start;
	private String yyt_address;
	private String yyt_level;
	private String yyt_logo;
	private String yyt_name;
	private String yyt_tel;
	private String yyt_tradecycle;
	private String yyt_tradetime;
	/**
	 * The only non-string field; the constructor does not touch it, so it stays 0 until
	 * setYyt_type runs.
	 */
	private int yyt_type;
	private String wapUrl;// 营业厅详情链接

	/**
	 * Gives every string field "" and the icon list a fresh ArrayList, so string checks can use
	 * isEmpty() without a null test on unset values.
	 */
	public NearList() {
		super();
		this.brandname = "";
		this.distance = "";
		this.end = "";
		this.id = "";
		this.lat = "";
		this.listHomeIco = new ArrayList<ListHomeIco>();
		this.lng = "";
		this.start = "";
		this.yyt_address = "";
		this.yyt_level = "";
		this.yyt_logo = "";
		this.yyt_name = "";
		this.yyt_tel = "";
		this.yyt_tradecycle = "";
		this.yyt_tradetime = "";
		this.wapUrl = "";
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to the result changes this object.
	 */
	public List<ListHomeIco> getListHomeIco() {
		return listHomeIco;
	}

	/**
	 * Replaces the list reference as given; passing null brings back the null that the constructor
	 * avoids.
	 */
	public void setListHomeIco(List<ListHomeIco> listHomeIco) {
		this.listHomeIco = listHomeIco;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getYyt_address() {
		return yyt_address;
	}

	public void setYyt_address(String yyt_address) {
		this.yyt_address = yyt_address;
	}

	public String getYyt_level() {
		return yyt_level;
	}

	public void setYyt_level(String yyt_level) {
		this.yyt_level = yyt_level;
	}

	public String getYyt_logo() {
		return yyt_logo;
	}

	public void setYyt_logo(String yyt_logo) {
		this.yyt_logo = yyt_logo;
	}

	public String getYyt_name() {
		return yyt_name;
	}

	public void setYyt_name(String yyt_name) {
		this.yyt_name = yyt_name;
	}

	public String getYyt_tel() {
		return yyt_tel;
	}

	public void setYyt_tel(String yyt_tel) {
		this.yyt_tel = yyt_tel;
	}

	public String getYyt_tradecycle() {
		return yyt_tradecycle;
	}

	public void setYyt_tradecycle(String yyt_tradecycle) {
		this.yyt_tradecycle = yyt_tradecycle;
	}

	public String getYyt_tradetime() {
		return yyt_tradetime;
	}

	public void setYyt_tradetime(String yyt_tradetime) {
		this.yyt_tradetime = yyt_tradetime;
	}

	public int getYyt_type() {
		return yyt_type;
	}

	public void setYyt_type(int yyt_type) {
		this.yyt_type = yyt_type;
	}

}
