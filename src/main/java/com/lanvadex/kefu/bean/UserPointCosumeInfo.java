/*
 * Holds one points redemption record: its time, exchange id and source, gift amount, description,
 * id and state, the points spent and the form of redemption. No field has an initializer, so every
 * getter returns null until its setter runs, unlike the record classes that default to empty
 * strings. All values, including amounts and the state flag, are strings.
 */
package com.lanvadex.kefu.bean;

public class UserPointCosumeInfo {
    /**
     * 消费时间
     */
    private String pointCosumeTime;
    
    /**
     * 兑现ID
     */
    private String exchangeID;
    
    /**
     * 开启来源
     */
    private String exchangeSource;
    
    /**
     * 消费值
     */
    private String giftAmount;
    
    /**
     * 兑现描述
     */
    private String giftDes;
    
    /**
     * 赠送ID
     */
    private String giftId;
    
    /**
     * 兑现状态1为成功0为未成功
     */
    private String giftState;
    
    /**
     * 兑现积分数
     */
    private String point;
    
    /**
     * 兑现形式
     */
    private String pointType;
    
    
    public String getExchangeID() {
        return exchangeID;
    }

    public void setExchangeID(String exchangeID) {
        this.exchangeID = exchangeID;
    }

    public String getExchangeSource() {
        return exchangeSource;
    }

    public void setExchangeSource(String exchangeSource) {
        this.exchangeSource = exchangeSource;
    }

    public String getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(String giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getGiftDes() {
        return giftDes;
    }

    public void setGiftDes(String giftDes) {
        this.giftDes = giftDes;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    /**
     * The state is a string, so a success check must compare it with "1" as text and must allow
     * for null when the state was never set.
     */
    public String getGiftState() {
        return giftState;
    }

    public void setGiftState(String giftState) {
        this.giftState = giftState;
    }

    /**
     * point and giftAmount are separate fields; nothing here keeps them consistent with each
     * other.
     */
    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPointCosumeTime() {
        return pointCosumeTime;
    }

    public void setPointCosumeTime(String pointCosumeTime) {
        this.pointCosumeTime = pointCosumeTime;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }
    
    
}
