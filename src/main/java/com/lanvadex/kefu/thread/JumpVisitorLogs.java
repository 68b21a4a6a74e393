/*
 * Records a single navigation or click event by POSTing a JSON log to the server. There is no
 * separate send method: each constructor stores its inputs and, only when Tools.isNetworkAvailable
 * returns true, starts a background ThreadEx that runs postVisitorLogs. postVisitorLogs builds a
 * body holding reqTime and the app token, and a switch on jump_msg fills appId, type, jumpDest
 * and, for some codes, thirdId or clientNbr. On HTTP 200 it reads resCode and resDesc from the
 * reply. It passes resDesc to an optional Handler, and a successful hall event (-1) sets
 * GlobalVar.appLoged.
 */
package com.lanvadex.kefu.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvadex.kefu.bean.InlandRoamingMoreInfoItem;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.inland_roaming.SIDHelper;
import com.lanvadex.kefu.util.DateUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ULog;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 应用大厅、轮播点击、快捷入口点击...等入库
 */
public class JumpVisitorLogs {
	public static final String ISJUMPVISITORLOG = "isJumpVisitorLog";
	private static final String TAG = "JumpVisitorLogs";
	private Context mContext;
	private String url = "";
	private int jump_msg;
	/**
	 * jump_msg value set by the appid/appname constructor; it selects the branch that sends those
	 * two strings.
	 */
	private static final int MSG = -110034;
	private String appname = "";
	private String appid = "";
	/**
	 * Defaults to "" rather than null, so for codes 29–33 without the Object constructor the cast
	 * below fails and the fallback branch runs.
	 */
	private Object jumpItem = "";
	private String number = "";
	private String mType = "";
	/**
	 * Same value as the literal -110077 case in the switch; set by the constructor that takes
	 * type, thirdId and jumpDest.
	 */
	private static final int MSG_THIRD = -110077;
	private String mJumpDest = "";
	private String mThirdId = "";
	/**
	 * Stays null unless the number/Handler constructor is used; it then receives message what 17
	 * carrying resDesc, or 18 when resDesc is empty.
	 */
	private Handler mDescHandler = null;

	/**
	 * For fixed jump codes: appid, appname, number and the other strings stay "", and jumpItem
	 * stays "".
	 */
	public JumpVisitorLogs(Context mContext, String url, int jump_msg) {
		this.mContext = mContext;
		this.jump_msg = jump_msg;
		this.url = url;
		if (Tools.isNetworkAvailable(mContext)) {
			startThreadLogs();
		}
	}

	public JumpVisitorLogs(Context mContext, String url, int jump_msg,
			Object object) {
		this.mContext = mContext;
		this.jump_msg = jump_msg;
		this.url = url;
		// Read only by cases 29–33, which cast it to InlandRoamingMoreInfoItem.
		this.jumpItem = object;
		if (Tools.isNetworkAvailable(mContext)) {
			startThreadLogs();
		}
	}

	public JumpVisitorLogs(Context mContext, String url, int jump_msg,
			String number, final Handler mDescHandler) {
		this.mContext = mContext;
		this.jump_msg = jump_msg;
		// Sent as clientNbr, but only by case 27.
		this.number = number;
		this.url = url;
		this.mDescHandler = mDescHandler;
		if (Tools.isNetworkAvailable(mContext)) {
			startThreadLogs();
		}
	}

	/**
	 *针对灯塔
	 * 
	 * @param mContext
	 *            context
	 * @param url
	 *            url
	 * @param appid
	 *            appid
	 * @param appname
	 *            appname
	 */
	public JumpVisitorLogs(Context mContext, String url, String appid,
			String appname) {
		this.mContext = mContext;
		// jump_msg is fixed here, so any caller of this constructor always takes the appid/appname
		// branch.
		this.jump_msg = MSG;
		this.appid = appid;
		this.appname = appname;
		this.url = url;
		if (Tools.isNetworkAvailable(mContext)) {
			startThreadLogs();
		}
	}

	/**
	 * 针对发送短信方式
	 * 
	 * @param mContext
	 * @param appid
	 * @param mType
	 * @param mThirdId
	 * @param mJumpDest
	 */
	public JumpVisitorLogs(Context mContext, String appid, String mType,
			String mThirdId, String mJumpDest) {
		// This constructor always targets this fixed endpoint instead of taking a url from the
		// caller.
		this.url = "http://app.kefu.example:8004/clientuni/services/ClientAction/PostJump";
		this.mContext = mContext;
		// Selects the branch where each of appid, type, jumpDest and thirdId is sent only when
		// non-empty.
		this.jump_msg = MSG_THIRD;
		this.appid = appid;
		this.mType = mType;
		this.mThirdId = mThirdId;
		this.mJumpDest = mJumpDest;
		if (Tools.isNetworkAvailable(mContext)) {
			startThreadLogs();
		}
	}

	// 开启线程上传日志
	private void startThreadLogs() {
		new ThreadEx() {
			public void run() {
				// The request runs on this new thread, so Handler messages are posted from here
				// and then delivered on the Handler's own looper.
				super.run();
				postVisitorLogs(mContext);
			}
		}.start();
	}

	/**
	 * 每次进行应用（包括快捷点击点击、轮播点击）跳转外，进行统计
	 */
	private void postVisitorLogs(Context context) {
		// Read before the try block, so the application context must be a MyApp.
		String token = ((MyApp) context.getApplicationContext()).getToken();
		try {
			HttpParams param = new BasicHttpParams();
			param.setParameter("charset", "UTF-8");
			HttpConnectionParams.setConnectionTimeout(param, 8000);
			// 读取超时
			HttpConnectionParams.setSoTimeout(param, 8000);
			HttpClient client = new DefaultHttpClient(param);
			HttpPost post = new HttpPost(url);
			JSONObject jsonObject = new JSONObject();
			// Seventeen-digit timestamp down to milliseconds.
			String time = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
			jsonObject.put("reqTime", time);
			jsonObject.put("token", token);
			// A code with no case, such as 18, still posts a body holding only reqTime and token.
			switch (jump_msg) {
			case -1:// 大厅标示
				jsonObject.put("appId", "0");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "应用大厅");
				break;
			case -110077:
				if (!TextUtils.isEmpty(appid)) {
					jsonObject.put("appId", appid);
				}
				if (!TextUtils.isEmpty(mType)) {
					jsonObject.put("type", mType);
				}
				if (!TextUtils.isEmpty(mJumpDest)) {
					jsonObject.put("jumpDest", mJumpDest);
				}
				if (!TextUtils.isEmpty(mThirdId)) {
					jsonObject.put("thirdId", mThirdId);
				}
				break;
			case MSG:// 灯塔
				if (!TextUtils.isEmpty(appid)) {
					jsonObject.put("appId", appid);
				}
				jsonObject.put("type", "0");
				if (!TextUtils.isEmpty(appname)) {
					jsonObject.put("jumpDest", appname);
				}
				break;

			case 0:// 首页快捷方式
				jsonObject.put("appId", "101");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "我的手机");

				break;

			case 1:// 首页快捷方式
				jsonObject.put("appId", "102");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "玩家攻略");

				break;

			case 2:// 首页快捷方式
				jsonObject.put("appId", "103");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "应用教室");

				break;

			case 3:// 首页快捷方式
				jsonObject.put("appId", SurfingConstant.APPID_SNET);
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "服务网点");

				break;

			case 4:// 首页快捷方式
				jsonObject.put("appId", "002");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "掌上营业厅");

				break;

			case 5:// 首页快捷方式
				jsonObject.put("appId", "003");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "邮箱客服");
				break;

			case 6:// 首页快捷方式
				jsonObject.put("appId", SurfingConstant.APPID_MSGS);
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "短信客服");
				break;

			case 7:// 首页快捷方式
				jsonObject.put("appId", "005");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "服务热线");

				break;

			case 8:// 首页快捷方式
				jsonObject.put("appId", "006");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "微博客服");

				break;

			case 9:// 首页快捷方式
				jsonObject.put("appId", "007");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "在线客服");
				break;

			case 10:// 首页快捷方式
				jsonObject.put("appId", "1401330");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "天翼积分");
				break;

			case 11:// 首页快捷方式
				jsonObject.put("appId", "009");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "我的应用");
				break;

			case 12:// 首页快捷方式
				jsonObject.put("appId", "015");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "国际漫游");
				break;

			case 13:// 首页快捷方式
				jsonObject.put("appId", "016");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "应用管理");
				break;

			case 14:// 首页快捷方式
				jsonObject.put("appId", "012");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "语音控制");
				break;

			case 15:// 轮播图
				jsonObject.put("appId", "010");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "首页");
				break;

			case 16:// 轮播图
				jsonObject.put("appId", "1308049");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "10000知道");
				break;

			case 17:// 轮播图
				jsonObject.put("appId", "013");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "意见反馈");
				break;

			case 19:// 轮播图
				jsonObject.put("appId", "014");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "更多");
				break;

			case 20:// 轮播图
				jsonObject.put("appId", "019");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "消息提醒");
				break;

			case 21:// 轮播图
				jsonObject.put("appId", "020");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "话费查询");
				break;

			case 22:// 轮播图
				jsonObject.put("appId", "021");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "积分查询");
				break;

			case 23:// 轮播图
				jsonObject.put("appId", "022");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "流量查询");
				break;

			case 24:// 轮播图
				jsonObject.put("appId", "023");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "充话费充流量");
				break;

			case 25:// 轮播图
				jsonObject.put("appId", "024");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "密码重置");
				break;

			case 26:// 在线客服
				jsonObject.put("appId", "008");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "易信客服");
				break;
			case 27:
				// This case sets no type or jumpDest, so jump_name below falls back to "" through
				// the caught exception.
				jsonObject.put("clientNbr", number);
				jsonObject.put("appId", "027");
				break;

			case 28:// 首页快捷方式游玩目的地
				jsonObject.put("appId", "028");
				jsonObject.put("type", "001");
				jsonObject.put("jumpDest", SIDHelper.getProvinceNameBySid(context));
				jsonObject.put("thirdId", "0");
				break;

			case 29:// 首页快捷方式游玩目的地
				jsonObject.put("appId", "028");
				jsonObject.put("type", "002");
				// Uses the item's city and province when jumpItem really is an
				// InlandRoamingMoreInfoItem; a null item or one of another type (including the
				// default "") falls back to the SID lookups.
				if (jumpItem != null) {
					try {
						InlandRoamingMoreInfoItem roamingItem = (InlandRoamingMoreInfoItem) jumpItem;
						jsonObject.put("jumpDest", roamingItem.getCityName());
						jsonObject.put("thirdId", roamingItem.getProvinceName());
					} catch (Exception e) {
						jsonObject.put("jumpDest", SIDHelper.getCityNameBySid(context));
						jsonObject.put("thirdId", SIDHelper.getProvinceNameBySid(context));
					}

				} else {
					jsonObject.put("jumpDest", SIDHelper.getCityNameBySid(context));
					jsonObject.put("thirdId", SIDHelper.getProvinceNameBySid(context));
				}

				break;

			case 30:// 各种详情

				jsonObject.put("appId", "028");
				jsonObject.put("type", "003");
				if (jumpItem != null) {
					try {
						InlandRoamingMoreInfoItem roamingItem = (InlandRoamingMoreInfoItem) jumpItem;
						// Name and cardId are concatenated with no separator; for example, name
						// "A" and cardId "12" give "A12". A null jumpItem leaves jumpDest out of
						// the body.
						jsonObject.put("jumpDest",
								"" + roamingItem.getName() + roamingItem.getCardId());
					} catch (Exception e) {
						jsonObject.put("jumpDest", "");
					}
				}
				// thirdId is the only difference between cases 30–33.
				jsonObject.put("thirdId", "景点");

				break;

			case 31:
				jsonObject.put("appId", "028");
				jsonObject.put("type", "003");
				if (jumpItem != null) {
					try {
						InlandRoamingMoreInfoItem roamingItem = (InlandRoamingMoreInfoItem) jumpItem;
						jsonObject.put("jumpDest",
								"" + roamingItem.getName() + roamingItem.getCardId());
					} catch (Exception e) {
						jsonObject.put("jumpDest", "");
					}

				}
				jsonObject.put("thirdId", "酒店");

				break;

			case 32:
				jsonObject.put("appId", "028");
				jsonObject.put("type", "003");
				if (jumpItem != null) {
					try {
						InlandRoamingMoreInfoItem roamingItem = (InlandRoamingMoreInfoItem) jumpItem;
						jsonObject.put("jumpDest",
								"" + roamingItem.getName() + roamingItem.getCardId());
					} catch (Exception e) {
						jsonObject.put("jumpDest", "");
					}

				}
				jsonObject.put("thirdId", "土特产");

				break;

			case 33:
				jsonObject.put("appId", "028");
				jsonObject.put("type", "003");
				if (jumpItem != null) {
					try {
						InlandRoamingMoreInfoItem roamingItem = (InlandRoamingMoreInfoItem) jumpItem;
						jsonObject.put("jumpDest",
								"" + roamingItem.getName() + roamingItem.getCardId());
					} catch (Exception e) {
						jsonObject.put("jumpDest", "");
					}

				}
				jsonObject.put("thirdId", "美食");

				break;

			case 34:
				jsonObject.put("appId", "029");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "活动列表");
				break;
			case 35:
				jsonObject.put("appId", "030");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "联系客服");
				break;

			case 36:// 轮播图
				jsonObject.put("appId", "011");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "个人中心");
				break;

			case 37:
				jsonObject.put("appId", "031");
				jsonObject.put("type", "0");
				jsonObject.put("jumpDest", "问卷调研");
				break;

			case 38:
				// 订火车票
				jsonObject.put("appId", "028");
				jsonObject.put("type", "003");
				// For codes 38 and 39, thirdId and jumpDest carry the same label.
				jsonObject.put("thirdId", "订火车票");
				jsonObject.put("jumpDest", "订火车票");
				break;
			case 39:
				// 订飞机票
				jsonObject.put("appId", "028");
				jsonObject.put("type", "003");
				jsonObject.put("thirdId", "订飞机票");
				jsonObject.put("jumpDest", "订飞机票");
				break;
			}
			// The sent entity still contains the token; only the logged copy drops it.
			StringEntity postingString = new StringEntity(
					jsonObject.toString(), "UTF-8");
			// 日志中不输出token
			JSONObject logObject = new JSONObject(jsonObject.toString());
			logObject.remove("token");
			ULog.d(TAG, "入库的请求参数：" + logObject.toString());
			post.setEntity(postingString);
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			String jump_name = "";
			if (jsonObject != null) {
				try {
					// get throws when jumpDest was never put; the catch then leaves jump_name as
					// "".
					jump_name = (String) jsonObject.get("jumpDest");
				} catch (Exception e) {
					jump_name = "";
					e.printStackTrace();
				}
			}
			// Any other status is ignored: the body is not read and the Handler gets no message.
			if (statusCode == 200) {
				String rev = EntityUtils.toString(
						response.getEntity(), "UTF-8");
				if (!TextUtils.isEmpty(rev)) {
					ULog.i("yyf","rev--->"+rev);
					JSONObject object = new JSONObject(rev);
					String resCode = "";
					String resDesc = "";
					// Each key is read only when its name occurs in the raw text; otherwise
					// resCode or resDesc stays "".
					if (rev.contains("resCode")) {
						resCode = object.getString("resCode");
					}
					if (rev.contains("resDesc")) {
						resDesc = object.getString("resDesc");
					}
					if(null !=mDescHandler && !TextUtils.isEmpty(resDesc)){
						ULog.i("yyf","resDesc--->"+resDesc);
						Message tishi = new Message();
						tishi.what = 17;
						tishi.obj = resDesc;
						mDescHandler.sendMessage(tishi);
					}else if((null != mDescHandler) && TextUtils.isEmpty(resDesc)){
						Message noResult = new Message();
						noResult.what = 18;
						mDescHandler.sendMessage(noResult);
					}
					if ("200".equals(resCode)) {
						// Only a successful hall event (-1) marks the app as logged in GlobalVar.
						if (jump_msg == -1) {
							ULog.i(TAG, "大厅，入库成功");
							GlobalVar.appLoged = true;
						} else {
							ULog.i(TAG, "（" + jump_name + "）：跳转入库成功");
						}
					} else if ("1001".equals(resCode)) {
						ULog.i(TAG, "跳转入库失败,系统错误");
					} else {
						ULog.i(TAG, "resCode " + resCode);
					}
				}

			}

		} catch (Exception e) {
			// Timeouts, I/O failures and JSON errors all end here; nothing is retried and the
			// Handler is not told.
			e.printStackTrace();
		}
	}

}
