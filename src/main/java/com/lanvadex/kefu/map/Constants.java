/*
 * Integer codes that tag handler messages and string keys that name a branch outlet's fields, kept
 * in one place so the side that sends or packs data and the side that reads it agree on the same
 * values.
 */
package com.lanvadex.kefu.map;

public class Constants
{
    public static final int TIME_OUT = 1; //服务器请求超时标志位
    public static final int ERROR = 1001; // 获得网点信息错误标志位
    public static final int FIRST_LOCATION = 1002;//第一次获取当前地址标志位
    public static final int LOAD_FAILED = 1003;//加载失败之后的重新加载标志位
    public static final int GEOCODER_RESULT = 3000;//反地址编码的的标志位
    
    public static final String NETID = "net_id"; //网点id
    public static final String LONGITUDE = "longitude";//经度
    public static final String LATITUDE = "latitude";//纬度
    public static final String NAME = "name";//网点名称
    public static final String ADDRESS = "address";//网点地址
    public static final String NETIMGURL = "netimgUrl";//网点图片地址
    public static final String NETCRICLE = "netcricle";//网点周边配套
    public static final String TELEPHONE = "telephone";//网点联系电话
    public static final String TIME = "time";//网点简介
}
