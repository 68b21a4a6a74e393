/*
 * One city entry for domestic roaming: an int id, a name and an int position. Both ints read 0
 * until their setters run.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 国内漫游城市
 */
public class InlandCityItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 城市id
	private String name;// 城市名称
	private int index;// 序号

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
