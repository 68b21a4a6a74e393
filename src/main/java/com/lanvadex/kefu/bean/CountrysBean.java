/*
 * Wraps a country list response: a status code string, a message and a List of CountryBean
 * entries. The list stays null until setList is called, and toString embeds each entry's own
 * toString.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * Title: CountrysBean.java
 * Description: 国家列表bean
 * 
 */
public class CountrysBean implements Serializable {
	/**
	 * 状态码
	 */
    private String rtCode;
    /**
     * 描述
     */
    private String msg;
    /**
     * 国家list
     */
    private List<CountryBean> list;
    public String getRtCode() {
        return rtCode;
    }
    public String getMsg() {
        return msg;
    }
    /**
     * Returns the stored list itself, so changes made through it by a caller show in this bean.
     */
    public List<CountryBean> getList() {
        return list;
    }
    public void setRtCode(String rtCode) {
        this.rtCode = rtCode;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public void setList(List<CountryBean> list) {
        this.list = list;
    }
    @Override
    public String toString() {
        return "CountrysBean [rtCode=" + rtCode + ", msg=" + msg + ", list=" + list + "]";
    }
}
