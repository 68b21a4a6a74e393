/*
 * Gives each app section or page its own int code, with the Chinese comments naming each target.
 * The values run without gaps from -1 to 39 in declaration order. Every value is a distinct
 * compile-time constant, so any of them can serve as a case label in one switch without clashing.
 */
package com.lanvadex.kefu.constant;

public class JumpLogsConstant {
	/**
	 * -1 lies below the run that starts at 0, so code that uses these values as array indexes must
	 * handle it on its own.
	 */
	public static final int JumpMsg_Appcenter = -1;// 应用中心

	public static final int JumpMsg_Myphone = 0;// 我的手机

	public static final int JumpMsg_Strategy = 1;// 热门攻略

	public static final int JumpMsg_Classroom = 2;// 云课堂

	public static final int JumpMsg_Snet = 3;// 免费上网

	public static final int JumpMsg_Hall = 4;// 营业厅

	public static final int JumpMsg_Emails = 5;// 电子邮箱

	public static final int JumpMsg_msgs = 6;// 彩短信

	public static final int JumpMsg_Hotlines = 7;// 保修专线

	public static final int JumpMsg_Weibos = 8;// 我的微博

	public static final int JumpMsg_Onlines = 9;// 网上营业厅

	public static final int JumpMsg_Tyjf = 10;// 天翼积分

	public static final int JumpMsg_myApp = 11;// 我的应用

	public static final int JumpMsg_Interroaming = 12;// 国际漫游

	public static final int JumpMsg_Appmanager = 13;// 应用管家

	public static final int JumpMsg_Voice = 14;// 话费语音

	public static final int JumpMsg_Index = 15;// 首页跳转

	public static final int JumpMsg_10000know = 16;// 拨叫前确知

	public static final int JumpMsg_FeekBack = 17;// 意见反馈

	public static final int JumpMsg_About = 18;// 关于

	public static final int JumpMsg_More = 19;// 更多

	public static final int JumpMsg_Systemnotice = 20;// 系统通知

	public static final int JumpMsg_FeeQuery = 21;// 话费查询

	public static final int JumpMsg_PointQuery = 22;// 积分查询

	public static final int JumpMsg_FlowQuery = 23;// 流量查询

	public static final int JumpMsg_Recharge = 24;// 充值

	public static final int JumpMsg_pwdReset = 25;// 密码重置

	public static final int JumpMsg_yixin = 26;// 易信

	public static final int JumpMsg_EWM = 27;// 二维码

	// 国内漫游

	public static final int JumpMsg_InlandRoaming = 28;// 国内漫游主页

	public static final int JumpMsg_InlandRoaming_cityCard = 29;// 城市服务地点卡

	public static final int JumpMsg_InlandRoaming_touristMore = 30;// 旅游景点更多

	public static final int JumpMsg_InlandRoaming_hotelMore = 31;// 酒店更多

	public static final int JumpMsg_InlandRoaming_localGoodsMore = 32;// 地方特产更多

	public static final int JumpMsg_InlandRoaming_cateingMore = 33;// 餐馆美食更多

	/**
	 * The double underscore in these three names is part of the identifier.
	 */
	public static final int JumpMsg__Actlist = 34;// 活动列表本地图

	public static final int JumpMsg__Channels = 35;// 活动列表

	public static final int JumpMsg__PCenter = 36;// 用户中心

	public static final int JumpMsg_Questionnaire = 37;// 调查问卷

	public static final int JumpMsg_InlandRoaming_train = 38;// 火车票

	/**
	 * 39 is the highest code, so a new entry would take 40 to keep the run without gaps.
	 */
	public static final int JumpMsg_InlandRoaming_plane = 39;// 飞机票
}
