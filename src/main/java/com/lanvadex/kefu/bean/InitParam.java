/*
 * Groups four string parameters behind plain getters and setters, with no validation and no
 * derived values.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 生成初始化参数实体类
 * 
 * 
 */
public class InitParam implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after class changes that Java
     * serialization tolerates.
     */
    private static final long serialVersionUID = -112320140110841477L;

    /**
     * Starts as an empty string rather than null, so callers can call string methods on it before
     * any setter runs, as with the other three fields.
     */
    private String encryptType = "";

    private String ivstr = "";

    private String skey = "";

    private String subjoinParam = "";

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public String getIvstr() {
        return ivstr;
    }

    public void setIvstr(String ivstr) {
        this.ivstr = ivstr;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSubjoinParam() {
        return subjoinParam;
    }

    public void setSubjoinParam(String subjoinParam) {
        this.subjoinParam = subjoinParam;
    }
    

}
