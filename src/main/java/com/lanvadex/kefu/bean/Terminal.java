/*
 * Holds the result of a terminal check: a numeric result code and a description, plus two support
 * flags, each with its own detail text. The fields are package-private, so code in the same
 * package can reach them without the accessors.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class Terminal implements Serializable{
    
    /**
     * An int with no initializer, so it reads 0 until set, while every string field here starts
     * empty.
     */
    int resCode;
    
    String resDesc = "";
    
    /**
     * The support flags are kept as strings; nothing here maps them to booleans.
     */
    String isSupportNWM = "";
    
    String networkModelCheckInfo = "";
    
    String isSupportFRC = "";
    
    String frequencyRangeCheckInfo = "";
    
    
    public int getResCode() {
        return resCode;
    }
    public void setResCode(int resCode) {
        this.resCode = resCode;
    }
    public String getResDesc() {
        return resDesc;
    }
    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }
    public String getIsSupportNWM() {
        return isSupportNWM;
    }
    public void setIsSupportNWM(String isSupportNWM) {
        this.isSupportNWM = isSupportNWM;
    }
    public String getNetworkModelCheckInfo() {
        return networkModelCheckInfo;
    }
    public void setNetworkModelCheckInfo(String networkModelCheckInfo) {
        this.networkModelCheckInfo = networkModelCheckInfo;
    }
    public String getIsSupportFRC() {
        return isSupportFRC;
    }
    public void setIsSupportFRC(String isSupportFRC) {
        this.isSupportFRC = isSupportFRC;
    }
    public String getFrequencyRangeCheckInfo() {
        return frequencyRangeCheckInfo;
    }
    public void setFrequencyRangeCheckInfo(String frequencyRangeCheckInfo) {
        this.frequencyRangeCheckInfo = frequencyRangeCheckInfo;
    }

}
