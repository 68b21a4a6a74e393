/*
 * Holds four member strings (phone, name, level and the phone IMSI value) with empty-string
 * defaults, and provides a toString that joins them.
 */
package com.lanvadex.kefu.bean;

/**
 * 会员基本信息实体类
 * 
 */

public class MemberBaseInfo {
    private String memberPhone = "";

    private String memberName = "";

    private String userLevel = "";

    private String phoneimsi = "";

    public MemberBaseInfo() {
        super();
    }

    /**
     * Stores the arguments as given, so null arguments replace the empty defaults.
     */
    public MemberBaseInfo(String memberPhone, String memberName, String userLevel, String phoneimsi) {
        super();
        this.memberPhone = memberPhone;
        this.memberName = memberName;
        this.userLevel = userLevel;
        this.phoneimsi = phoneimsi;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getPhoneImsi() {
        return phoneimsi;
    }

    public void setPhoneImsi(String phoneimsi) {
        this.phoneimsi = phoneimsi;
    }

    @Override
    public String toString() {
        // Prints every field by name in a bracketed list. A default instance gives MemberBaseInfo
        // [memberPhone=, memberName=, userLevel=, phoneimsi=], and null fields print as null.
        return "MemberBaseInfo [memberPhone=" + memberPhone + ", memberName=" + memberName + ", userLevel=" + userLevel
                + ", phoneimsi=" + phoneimsi + "]";
    }

}
