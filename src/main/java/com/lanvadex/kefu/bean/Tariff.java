/*
 * Groups one tariff's charge entries for calls, messages, data and a mobile hotspot fee as
 * fourteen string fields declared on one line. Each field is read and written through a plain
 * accessor pair. No field has an initializer, so every value is null until its setter runs, and
 * nothing here converts or validates values.
 */
package com.lanvadex.kefu.bean;

/**
 * 话费信息
 *
 */

public class Tariff {
    /**
     * Amounts stay as strings, so callers do any numeric parsing. The capitalized fields Is4area,
     * GPRS and CDMA1X are assigned without this. in their setters, since the parameter names
     * differ in case.
     */
    private String announceId, Is4area, operator, networkMode, callLocal, smsBack, smsRec, smsOther, called, callBack, callOther, GPRS, CDMA1X, mifiExpenses;

    public String getAnnounceId() {
        return announceId;
    }

    public void setAnnounceId(String announceId) {
        this.announceId = announceId;
    }

    public String getIs4area() {
        return Is4area;
    }

    public void setIs4area(String is4area) {
        Is4area = is4area;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNetworkMode() {
        return networkMode;
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    public String getCallLocal() {
        return callLocal;
    }

    public void setCallLocal(String callLocal) {
        this.callLocal = callLocal;
    }

    public String getSmsBack() {
        return smsBack;
    }

    public void setSmsBack(String smsBack) {
        this.smsBack = smsBack;
    }

    public String getSmsRec() {
        return smsRec;
    }

    public void setSmsRec(String smsRec) {
        this.smsRec = smsRec;
    }

    public String getSmsOther() {
        return smsOther;
    }

    public void setSmsOther(String smsOther) {
        this.smsOther = smsOther;
    }

    public String getCalled() {
        return called;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public String getCallOther() {
        return callOther;
    }

    public void setCallOther(String callOther) {
        this.callOther = callOther;
    }

    public String getGPRS() {
        return GPRS;
    }

    public void setGPRS(String gPRS) {
        GPRS = gPRS;
    }

    public String getCDMA1X() {
        return CDMA1X;
    }

    public void setCDMA1X(String cDMA1X) {
        CDMA1X = cDMA1X;
    }

    /**
     * mifiExpenses is reached only through setMIFI and getMIFI, so code looking for a
     * getMifiExpenses accessor will not find one.
     */
    public void setMIFI(String mifiExpenses) {
        this.mifiExpenses = mifiExpenses;
    }

    public String getMIFI() {
        return mifiExpenses;
    }
}
