/*
 * Describes one points record with a source name, source id, value and time, all strings that
 * start empty. Four public constants give key names for those fields.
 */
package com.lanvadex.kefu.bean;

/**
 * 我的积分
 *
 */
public class UserPoint {

    private static final String TAG = "UserPoint";

    /**
     * These keys are not used inside the class. POINTITEM_ID's value ends in "ID" while the field
     * is pointItemId, so key and field name differ in case.
     */
    public static final String POINTITEM_NAME = "pointItemName";

    public static final String POINTITEM_ID = "pointItemID";

    public static final String POINTITEM_VALUE = "pointItemValue";

    public static final String POINTITEM_TIME = "pointItemTime";

    /**
     * 积分来源名称
     */
    private String pointItemName = "";

    /**
     * 积分来源ID
     */
    private String pointItemId = "";

    /**
     * 积分数值
     */
    private String pointItemValue = "";

    /**
     * 积分来源时间
     */
    private String pointItemTime = "";

    public String getPointItemName() {
        return pointItemName;
    }

    public void setPointItemName(String pointItemName) {
        this.pointItemName = pointItemName;
    }

    public String getPointItemId() {
        return pointItemId;
    }

    public void setPointItemId(String pointItemId) {
        this.pointItemId = pointItemId;
    }

    /**
     * Returns the value as text, so any total or comparison needs parsing by the caller.
     */
    public String getPointItemValue() {
        return pointItemValue;
    }

    public void setPointItemValue(String pointItemValue) {
        this.pointItemValue = pointItemValue;
    }

    public String getPointItemTime() {
        return pointItemTime;
    }

    public void setPointItemTime(String pointItemTime) {
        this.pointItemTime = pointItemTime;
    }

}
