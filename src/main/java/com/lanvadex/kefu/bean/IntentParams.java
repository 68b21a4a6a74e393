/*
 * Carries the same four string fields as InitParam, each starting as an empty string, filled and
 * read through plain setters and getters.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 从外部intent获取参数
 * 
 */
public class IntentParams implements Serializable {

    /**
     * The class declares no serialVersionUID, so Java derives one from the class shape. Adding or
     * removing a member changes that value, and earlier serialized copies then fail to read back.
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
