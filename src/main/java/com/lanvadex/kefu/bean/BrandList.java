/*
 * Serializable holder for one brand name, defaulting to an empty string.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

//品牌列表对象
public class BrandList implements Serializable{
	private String brandname = "";// 品牌名

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}
	
}
