/*
 * Plain data holder for a user's tariff package. It holds the operator, the network mode, and
 * entries for local calls, SMS and calls, all kept as strings. Each field has one getter and one
 * setter. Values are stored exactly as given, with no parsing or checks, and every field is null
 * until its setter runs. Any unit or number format in the values comes from the code that fills
 * them.
 */
package com.lanvadex.kefu.adpter;

/**
 * 用户套餐内容实体类
 */
public class Tariff {
    private String operator ;
    private String networkMode ;
    private String callLocal ;
    private String smsBack ;
    private String smsRec ;
    private String smsOther ;
    private String called ;
    private String callBack ;
    private String callOther ;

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
}
