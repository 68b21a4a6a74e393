/*
 * Holds one service hall's display data: identity, contact details, location, level, operating
 * state, a validity window and a list of icons. Values are plain fields set and read through
 * accessors. Only setStart and setEnd change their input, turning a dash-separated date string
 * into a shorter dotted form. It is Serializable so an instance can be passed whole, but the logo
 * bitmap is transient and is not carried along.
 */
package com.lanvadex.kefu.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 营业厅网点信息列表
 *
 */

public class ServiceNetInfo implements Serializable {

    private String netDistance; // 距离
    private String netImageUrl;//网点图片url
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy holds null here
     * even when the source had a bitmap.
     */
    private transient Bitmap netLogoBitmap;//网点图片
    /**
     * -1 means no id has been set yet; any id assigned later replaces it.
     */
    private int netid = -1; // 网点id
    private String netName = null; // 网点名称
    private String netAddress = null;// 网点地址
    private String netNum = null;// 联系电话
    private String netTime = null;// 营业时间
    private String netCricle = null; // 商圈
    /**
     * Coordinates are kept as the strings received; nothing in this class parses them as numbers.
     */
    private String yyt_latitude, yyt_longitude;
    private int yyt_level = 0; //营业厅等级： 0普通; 1白金; 2钻石;
    /**
     * Defaults to 1, the same value as YYT_TYPE_NORMAL, so an instance counts as open until
     * setYyt_type says otherwise.
     */
    private int yyt_type = 1;

    public static final int YYT_TYPE_NORMAL = 1; //正常营业
    public static final int YYT_TYPE_SUSPEND = 2; //暂停营业
    public static final int YYT_TYPE_CLOSE = 3; //停止营业

    /**
     * Both window bounds start as empty strings, and setStart and setEnd leave them unchanged when
     * given null.
     */
    private String start = "";
    private String end = "";

    /**
     * Starts as an empty list, so getListHomeico returns null only after setListHomeico is passed
     * null.
     */
    private List<HomeIco> listHomeico = new ArrayList<HomeIco>();

    public String getNetDistance() {
        return netDistance;
    }

    public void setNetDistance(String netDistance) {
        this.netDistance = netDistance;
    }

    public String getNetImageUrl() {
        return netImageUrl;
    }

    public void setNetImageUrl(String netImageUrl) {
        this.netImageUrl = netImageUrl;
    }

    public Bitmap getNetLogoBitmap() {
        return netLogoBitmap;
    }

    public void setNetLogoBitmap(Bitmap netLogoBitmap) {
        this.netLogoBitmap = netLogoBitmap;
    }

    public int getNetid() {
        return netid;
    }

    public void setNetid(int netid) {
        this.netid = netid;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public String getNetNum() {
        return netNum;
    }

    public void setNetNum(String netNum) {
        this.netNum = netNum;
    }

    public String getNetTime() {
        return netTime;
    }

    public void setNetTime(String netTime) {
        this.netTime = netTime;
    }

    public String getNetCricle() {
        return netCricle;
    }

    public void setNetCricle(String netCricle) {
        this.netCricle = netCricle;
    }

    private void compareTo() {
    }

    public String getYyt_latitude() {
        return yyt_latitude;
    }

    public void setYyt_latitude(String yyt_latitude) {
        this.yyt_latitude = yyt_latitude;
    }

    public String getYyt_longitude() {
        return yyt_longitude;
    }

    public void setYyt_longitude(String yyt_longitude) {
        this.yyt_longitude = yyt_longitude;
    }

    public int getYyt_level() {
        return yyt_level;
    }

    public void setYyt_level(int yyt_level) {
        this.yyt_level = yyt_level;
    }

    public int getYyt_type() {
        return yyt_type;
    }

    public void setYyt_type(int yyt_type) {
        this.yyt_type = yyt_type;
    }

    public String getStart() {
        return start;
    }

    /**
     * A leading "20" is cut off, then every dash becomes a dot. For example, "2016-03-01" becomes
     * "16-03-01" and then "16.03.01", while "16-03-01" skips the cut and also gives "16.03.01".
     * Null input leaves the previous value in place.
     */
    public void setStart(String start) {
        if (start != null) {
            if (start.startsWith("20")) {
                start = start.substring(2);
            }
            this.start = start.replaceAll("-", ".");
        }
    }

    public String getEnd() {
        return end;
    }

    /**
     * Uses the same conversion as setStart, so "2017-12-31" is stored as "17.12.31", and null
     * keeps the current value.
     */
    public void setEnd(String end) {
        if (end != null) {
            if (end.startsWith("20")) {
                end = end.substring(2);
            }
            this.end = end.replaceAll("-", ".");
        }
    }

    public List<HomeIco> getListHomeico() {
        return listHomeico;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getListHomeico.
     */
    public void setListHomeico(List<HomeIco> listHomeico) {
        this.listHomeico = listHomeico;
    }
}
