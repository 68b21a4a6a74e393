/*
 * Holds the same five hotline strings as HotLineInfo, but under field names that match its
 * accessors one to one, with every field starting as an empty string. It does not implement
 * Serializable, so it cannot be used where a Serializable value is required.
 */
package com.lanvadex.kefu.bean;

public class HotLinesCtInfo {

    private String hotlineid = "";

    private String hotlineName = "";

    private String hotlineNum = "";

    private String hotlineTime = "";

    private String hotlineType = "";

    public HotLinesCtInfo() {
        super();
    }

    /**
     * Stores each argument as given with no checks, so passing null here replaces that field's
     * empty-string default with null.
     */
    public HotLinesCtInfo(String hotlineid, String hotlineName, String hotlineNum, String hotlineTime, String hotlineType) {
        super();
        this.hotlineid = hotlineid;
        this.hotlineName = hotlineName;
        this.hotlineNum = hotlineNum;
        this.hotlineTime = hotlineTime;
        this.hotlineType = hotlineType;
    }

    public String getHotlineid() {
        return hotlineid;
    }

    public void setHotlineid(String hotlineid) {
        this.hotlineid = hotlineid;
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
        return hotlineTime;
    }

    public void setHotlineTime(String hotlineTime) {
        this.hotlineTime = hotlineTime;
    }

    public String getHotlineType() {
        return hotlineType;
    }

    public void setHotlineType(String hotlineType) {
        this.hotlineType = hotlineType;
    }

}
