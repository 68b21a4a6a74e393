/*
 * Defines int message-type codes. Most sit in the 40089000 block and differ only in their last
 * digits, while two are negative. Every value is distinct, so all of them can share one switch.
 */
package com.lanvadex.kefu.constant;

/**
 * <pre>
 * 消息类型常量，前缀MSG_TYPE_XXX是消息的类型，按模块来写
 * </pre>
 */
public class MsgConstant {

	// 常用静态
	public static final int MSG_TYPE_CHECKNETWORK = 40089001;

	public static final int MSG_TYPE_ERROR = 40089101;
	public static final int MSG_TYPE_IMSI = 40089100;
	/**
	 * -282828 lies outside the 40089xxx block, so any range check on that block will miss it.
	 */
	public static final int MSG_TYPE_CHECKUPDATE = -282828; // 检查更新

	public static final int MSG_TYPE_NAME = 40089102;
	// 系统公告
	public  static  final  int  MSG_SYS_NOTICE = 40089004;
	// 获取token
	public static final int MSG_TYPE_GETTOKEN = 40089000;

	public static final int MSG_TYPE_REFRESHTOKEN = 40089022;

	// 搜索关键字
	public static final int MSG_TYPE_SEARCHKEY = 40089002;

	// 系统公告图片
	public static final int MSG_TYPE_SYSNOTICEPHOTO = 40089003;

	// 积分管理
	public static final int MSG_TYPE_INTEGRAL = 40089005;

	/**
	 * This is the negative of MSG_TYPE_GRIDVIEW (-40089006 against 40089006); the two differ only
	 * in sign.
	 */
	public static final int MSG_TYPE_INITGRIDVIEW = -40089006;
	public static final int MSG_TYPE_GRIDVIEW = 40089006;
	public static final int MSG_TYPE_GRIDVIEW_FOOT = 40089025;

	
	public static final int MSG_TYPE_GETUSERNAME = 40089007;

	// 我的手机
	public static final int MSG_TYPE_MYPHONEUPDATE = 40089008;

	// 新手教程
	public static final int MSG_TYPE_PLAYERGUIDEUPDATE = 40089009;

	// 云课堂
	public static final int MSG_TYPE_APPCLASSROOMUPDATE = 40089010;

	// 应用中心
	public static final int MSG_TYPE_APPROOMUPDATE = 40089011;

	// 我的应用
	public static final int MSG_TYPE_MYAPP = 40089012;

	// 简版界面-话费积分功能(查)
	public static final int MSG_TYPE_JF10000 = 40089013;
	
	// 语音
	public static final int MSG_TYPE_SPEAKING = 40089014;

	// 首页查询积分
	public static final int MSG_TYPE_GETINTEGRAL = 40089015;

	// 首页查询当月话费
	public static final int MSG_TYPE_GETUSERFEE = 40089016;

	// 首页查询当月新增积分、加油包余额、加油包已消费
	public static final int MSG_TYPE_GETUSERBALANCE = 40089017;

	// 首页套餐详情
	public static final int MSG_TYPE_GETUSERPACKAGEFLOW = 40089018;

	// 当前积分信息
	public static final int MSG_TYPE_GETUSERPOINT = 40089019;

	// 10000Know
	public static final int MSG_TYPE_KNOW10000 = 40089020;

	//个人中心
	public static final int MSG_TYPE_USEREXPENSE = 40089021;//查询缴费记录
	/**
	 * These follow 40089022 above. 40089025 is already used by MSG_TYPE_GRIDVIEW_FOOT, so the next
	 * free number in the block is 40089026.
	 */
	public static final int MSG_TYPE_CHECKFEEKBACK = 40089023;
	public static final int MSG_TYPE_INCHECKFEEKBACK = 40089024;
	
}
