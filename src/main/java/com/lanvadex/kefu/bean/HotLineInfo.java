/*
 * Holds one hotline record as five strings, each starting as an empty string so the no-argument
 * constructor leaves no field null. Getters and setters read and write the fields directly, and a
 * fixed serialVersionUID is declared for Java serialization.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 热线实体类
 * 
 * 
 */
public class HotLineInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hotlineId  = "";
    private String hotlineName  = "";
    private String hotlineNum  = "";
    private String serviceTime  = "";
    private String callCharge  = "";
    
    public HotLineInfo() {
        super();
    }

    /**
     * The hotlineTime argument is stored in serviceTime and hotlineType in callCharge.
     * getHotlineTime and getHotlineType read those same two fields back, so a value passed here as
     * hotlineType is what getHotlineType returns.
     */
    public HotLineInfo(String hotlineId, String hotlineName, String hotlineNum, String hotlineTime, String hotlineType) {
        super();
        this.hotlineId = hotlineId;
        this.hotlineName = hotlineName;
        this.hotlineNum = hotlineNum;
        this.serviceTime = hotlineTime;
        this.callCharge = hotlineType;
    }



    public String getHotlineId() {
        return hotlineId;
    }

    public void setHotlineId(String hotlineid) {
        this.hotlineId = hotlineid;
    }

    public String getHotlineName() {
        return hotlineName;
    }

    public void setHotlineName(String hotlineName) {
        this.hotlineName = hotlineName;
    }

    public String getHotlineNum() {
        return hotlineNum;
    }

    public void setHotlineNum(String hotlineNum) {
        this.hotlineNum = hotlineNum;
    }

    public String getHotlineTime() {
        return serviceTime;
    }

    public void setHotlineTime(String hotlineTime) {
        this.serviceTime = hotlineTime;
    }

    public String getHotlineType() {
        return callCharge;
    }

    public void setHotlineType(String hotlineType) {
        this.callCharge = hotlineType;
    }

    
    
    

}
