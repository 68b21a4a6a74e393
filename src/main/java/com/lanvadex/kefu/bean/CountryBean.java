/*
 * Describes one country as a list entry: its name and English name, id, image link, access code,
 * dialling code, a hot flag, an embassy number and two further strings, all held as Strings. It is
 * filled either by the ten-argument constructor or by the no-argument constructor plus setters. It
 * is Serializable, so it can be stored inside a CountrysBean list and go wherever that bean goes.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 
 * Title: CountryBean.java
 * Description: 代表一个国家的信息
 * 
 */
public class CountryBean  implements Serializable {
	/**
     * 国家名字
     */
    private String countryName;
    /**
     * 国家编码
     */
    private String countryId;
    /**
     * 国家图片链接地址
     */
    private String img;
    /**
     * 接入号码
     */
    private String accessCode;
    /**
     * 电话区号
     */
    private String countryCode;
    /**
     * channel and delta carry no comment or logic here and are only stored, returned and printed.
     */
    private String channel;
    private String delta;
    /**
     * 国家是否热门
     */
    private String isHot;
    /**
     * 国家英文全拼
     */
    private String countryEnName;
    
    /**
     * 大使馆电话
     */
    private String embassyNum;
    

	// 默认无参构造方法
	public CountryBean() {
	}

	// 带参构造方法
	public CountryBean(String countryName,String countryEnName,String countryId, String img, String accessCode,
			String countryCode, String channel, String delta, String isHot,String embassyNum) {
		// Arguments come in the order name, English name, id, image, access code, country code,
		// channel, delta, hot flag, embassy number, which differs from the field declaration
		// order. All ten are Strings, so a swapped argument compiles without error and callers
		// must match this order exactly.
		this.countryName = countryName;
		this.countryEnName = countryEnName;
		this.countryId = countryId;
		this.img = img;
		this.accessCode = accessCode;
		this.countryCode = countryCode;
		this.channel = channel;
		this.delta = delta;
		this.isHot = isHot;
		this.embassyNum = embassyNum;
	}
	
	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}


    public String getCountryName() {
        return countryName;
    }

    public String getImg() {
        return img;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getDelta() {
        return delta;
    }

    /**
     * The hot flag stays a String as received; nothing here turns it into a boolean, so callers
     * compare its text themselves.
     */
    public String getIsHot() {
        return isHot;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

	/**
	 * @return the countryEnName
	 */
	public String getCountryEnName() {
		return countryEnName;
	}

	/**
	 * @return the embassyNum
	 */
	public String getEmbassyNum() {
		return embassyNum;
	}

	/**
	 * @param countryEnName the countryEnName to set
	 */
	public void setCountryEnName(String countryEnName) {
		this.countryEnName = countryEnName;
	}

	/**
	 * @param embassyNum the embassyNum to set
	 */
	public void setEmbassyNum(String embassyNum) {
		this.embassyNum = embassyNum;
	}

	@Override
	public String toString() {
		// Prints every field in the constructor's order rather than the declaration order; a null
		// field appears as the text null.
		return "CountryBean [countryName=" + countryName + ", countryEnName="
				+ countryEnName + ", countryId=" + countryId + ", img=" + img
				+ ", accessCode=" + accessCode + ", countryCode=" + countryCode
				+ ", channel=" + channel + ", delta=" + delta + ", isHot="
				+ isHot + ", embassyNum=" + embassyNum + "]";
	}

}
