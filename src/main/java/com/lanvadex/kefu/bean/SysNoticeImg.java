/*
 * Carries one notice image entry with province, city, id, image URL, type, target address and
 * title, filled either by the full constructor or by individual setters.
 */
package com.lanvadex.kefu.bean;

public class SysNoticeImg {

    /**
     * These public key names are not referenced inside this class, and URL_TITLE's value is
     * "ADDESC" while the matching field is named TITLE.
     */
    public static final String URL_TITLE = "ADDESC";

    public static final String URL_IMGURL = "IMGURL";

    public static final String URL_ID = "ID";

    public static final String URL_TYPE = "type";

    public static final String URL_ADADDR = "ADADDR";

    /**
     * String fields start as placeholder text equal to their own names rather than empty strings,
     * so an unset field reads back as that text.
     */
    private String PROVINCE = "PROVINCE";// "四川"

    private String CITY = "CITY";// "成都"

    /**
     * -1 marks an unset id, just as -1 does for TYPE.
     */
    private int ID = -1;

    private String IMGURL = "IMGURL";

    private int TYPE = -1; // 0:外链;1:告警;

    private String ADADDR = "ADADDR";// "url地址";

    private String TITLE = "TITLE";

    public SysNoticeImg() {
    }

    /**
     * Parameter order is province, city, title, id, image URL, type, address. Title comes third
     * here although it is assigned last.
     */
    public SysNoticeImg(String provice, String city, String title, int id, String imgurl,
                        int type, String adaddr) {
        PROVINCE = provice;
        CITY = city;
        ID = id;
        IMGURL = imgurl;
        TYPE = type;
        ADADDR = adaddr;
        TITLE = title;
    }

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        ID = id;
    }

    public String getADADDR() {
        return ADADDR;
    }

    public void setADADDR(String addr) {
        ADADDR = addr;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int type) {
        TYPE = type;
    }

    public String getPROVINCE() {
        return PROVINCE;
    }

    public void setPROVINCE(String province) {
        PROVINCE = province;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String title) {
        TITLE = title;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String city) {
        CITY = city;
    }

    public String getIMGURL() {
        return IMGURL;
    }

    public void setIMGURL(String imgurl) {
        IMGURL = imgurl;
    }
}
