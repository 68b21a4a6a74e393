/*
 * Holds a grid entry's display name and the drawable resource id of its icon; img and click have
 * no accessors.
 */
package com.lanvadex.kefu.index;

public class Info {
	private String name;
	private String img;
	private String click;
	public int iconaddress;

	public int getIconaddress() {
		return iconaddress;
	}

	public void setIconaddress(int iconaddress) {
		this.iconaddress = iconaddress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
