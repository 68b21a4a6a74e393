/*
 * Turns client XML requests into calls to a remote messaging service and returns XML replies. The
 * requests are init, send, cache, close, pullmsg, resolverXml and upload. Most methods parse the
 * request with DomXmlTool, build a JSON body with JsonUtils, post it with HttpsUtils, then convert
 * the reply back to XML. The shared state lives in ImAppDataFactory: init stores the config and
 * server records, and close deletes them. send, cache, close and pullmsg return an error XML when
 * the passed server record has no id, so init must succeed first.
 */
package com.api.commond;

import com.api.dao.ImAppDataFactory;
import com.api.model.Appserver;
import com.api.model.ImMsgContextData;
import com.api.model.ImMsgPull;
import com.api.model.ImMsgView;
import com.api.utils.DomXmlTool;
import com.api.utils.HttpsUtils;
import com.api.utils.ImUtils;
import com.api.utils.JsonUtils;
import com.api.utils.RichUtils;
import com.api.view.ImapiDatas;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class ImCommand {
	/**
	 * Property names answered from the config record; changeImProperty also accepts only these
	 * names.
	 */
	private static final String[] READCMD = { "version", "auth", "city", "cversion" };
	/**
	 * Property names answered from the server record. "city" is in both arrays, but readImProperty
	 * checks READCMD first, so "city" is always read from the config.
	 */
	private static final String[] WRITECMD = { "clientid", "state", "city", "manid" };
	private ImAppDataFactory imDataFactory;
	private DomXmlTool domTool;
	private JsonUtils jUtils = new JsonUtils();
	private HttpsUtils httpsUtils = new HttpsUtils();
	/**
	 * Rebuilt on each cache call from the config's upload and download URLs.
	 */
	private RichUtils rich = null;

	public ImCommand() {
		imDataFactory = new ImAppDataFactory();
		domTool = new DomXmlTool();
	}

	/**
	 * [中文说明：差异内容]
	 * 
	 * @param readXml
	 */
	private ImapiDatas changeDatas(String readXml, Map<String, String> serverStateMap) {
		// Splits the service reply into a config map and a server map, using the state values
		// taken from the original request.
		ImapiDatas imdataDatas = this.domTool.getChangeDatas(readXml, serverStateMap);

		// The second argument selects the target: 0 for the config map, 1 for the server map.
		imDataFactory.changeDatas(imdataDatas.getConfigMap(), 0);
		imDataFactory.changeDatas(imdataDatas.getServerMap(), 1);

		// Reloads record 9 after writing, so callers get the stored state rather than the parsed
		// maps.
		imdataDatas = readConf(9);

		return imdataDatas;
	}

	public void writeChangeData(ImapiDatas imData, int intentId) {

	}

	/**
	 * [中文说明：属性修改]
	 * 
	 * @param strName
	 * @param strValue
	 * @return
	 */
	public int changeImProperty(String strName, String strValue) {
		// Stays 1 whether or not anything was written.
		int returnInt = 1;

		List availableList = Arrays.asList(READCMD);

		// Names outside READCMD and empty values are ignored; e.g. ("manid", "x") writes nothing
		// and still returns 1.
		if (availableList.contains(strName)) {
			if (!"".equals(strValue)) {
				imDataFactory.setImProperty(strName, strValue);
			}
		}

		return returnInt;
	}

	/**
	 * [中文说明：属性查询]
	 * 
	 * @param strName
	 * @param imDatas
	 */
	public String readImProperty(String strName, ImapiDatas imDatas) {
		// A name in neither list returns the ERROR text instead.
		String returnVal = "";

		// 获取数据库对象参考
		ImapiDatas imProperty = imDataFactory.getImProperty(imDatas);
		// 获取项目配置参考
		ImapiDatas imServer = imDataFactory.getImServer(imProperty);

		// The property record is looked up first and then used to fetch the server record, so both
		// lookups run even for unknown names.
		List availableList = Arrays.asList(READCMD);
		List wAvailableList = Arrays.asList(WRITECMD);

		// 判断列表中是否满足条件，使用提供方法
		if (availableList.contains(strName)) {
			if ("version".equals(strName)) {
				returnVal = imServer.getConfig().getVersion();
			} else if ("auth".equals(strName)) {
				returnVal = imServer.getConfig().getAuth();
			} else if ("city".equals(strName)) {
				returnVal = imServer.getConfig().getCity();
			} else if ("cversion".equals(strName)) {
				returnVal = imServer.getConfig().getCversion();
			}
		} else if (wAvailableList.contains(strName)) {
			if ("clientid".equals(strName)) {
				returnVal = imServer.getServer().getClientid();
			} else if ("state".equals(strName)) {
				returnVal = imServer.getServer().getState();
			} else if ("city".equals(strName)) {
				returnVal = imServer.getServer().getCity();
			} else if ("manid".equals(strName)) {
				returnVal = imServer.getServer().getManid();
			}
		} else {
			returnVal = "ERROR:没有需要查询的属性";
		}

		return returnVal;
	}

	public ImapiDatas readConf(int imConfId) {
		// 读取配置数据库
		return imDataFactory.loadConfig(imConfId);
	}

	/**
	 * [中文说明：初始化接口方法]
	 * 
	 * @param readXml
	 */
	public String init(String readXml, ImapiDatas imDatas) {
		// 返回结果
		String returnXml = readXml;
		Map<String, String> serverStateMap = null;

		// 判断是否需要初始化数据
		if ((imDatas.getServer() != null) && (imDatas.getServer().getId() != null)) {
			// An existing server id means a previous session, so stored data is cleared; imDatas
			// still holds the old values for the rest of this call.
			imDataFactory.deleteImData();
		} else if ((imDatas.getConfig() == null) || (imDatas.getConfig().getId() == null)) {
			// 系统配置按照id=9配置
			imDataFactory.createInitData();
			// With no server and no config id, default data is created and record 9 is loaded in
			// its place.
			imDatas = readConf(9);
		}

		// 序列为0时重新初始化数据
		if (imDatas.getConfig().getSequence().equals("0")) {
			// A sequence of "0" recreates the defaults, but imDatas is not reloaded here.
			imDataFactory.createInitData();
		}

		try {
			// 1：查询参数，2：准备发送字符，3：发送字符
			serverStateMap = domTool.init(readXml);
			// The request built from the record and the state map is posted to the config URL.
			returnXml = domTool.reqInitXml(imDatas, serverStateMap);

			returnXml = httpsUtils.sendHttpsReq(returnXml, imDatas.getConfig().getUrl());

			// Any reply containing the substring "ERROR" is treated as no response from the
			// verification server.
			if (returnXml.indexOf("ERROR") != -1) {
				returnXml = domTool.rqsErrorXml("验证服务器未响应");
			} else {
				Map<String, String> initCheckMap = domTool.checkXmlState(returnXml);
				// Code "1" means the service rejected the init; its reason is passed back as an
				// error XML.
				if ("1".equals(initCheckMap.get("code"))) {
					returnXml = domTool.rqsErrorXml(initCheckMap.get("reason"));
				} else {
					imDatas = changeDatas(returnXml, serverStateMap);

					// The reply XML is built before content is set, so content only reaches the
					// route call in initSend.
					returnXml = domTool.resInitXml(imDatas.getServer());
					if (serverStateMap.containsKey("content")) {
						imDatas.getServer().setContent(serverStateMap.get("content"));
					}

					initSend(imDatas.getServer());
				}
			}
		} catch (XmlPullParserException e) {
			returnXml = domTool.rqsErrorXml("请求数据解析失败");
		} catch (IOException e) {
			returnXml = domTool.rqsErrorXml("请求数据读取失败");
		}

		return returnXml;
	}

	private void initSend(Appserver server) {
		String jstr = "";
		try {
			// If building the JSON fails, jstr stays empty and nothing is sent; the route reply is
			// never read.
			jstr = jUtils.route("req", "route", server);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!"".equals(jstr)) {
			httpsUtils.sendHttpsReq(jstr, server.getUrl());
		}
	}

	public String send(String readXml, ImapiDatas imDatas) {
		String returnXml = "";
		Map<String, String> sendMap = null;
		String jstr = "";
		// 判断是否激活服务
		if (null != imDatas.getServer().getId()) {
			try {
				sendMap = domTool.send(readXml, imDatas.getServer());
			} catch (XmlPullParserException e) {
				return domTool.rqsErrorXml("请求数据解析失败");
			} catch (IOException e) {
				return domTool.rqsErrorXml("请求数据读取失败");
			}
			try {
				// The pushmsg body carries openid, cityid and the message, plus the server key.
				jstr = jUtils.send("req", "pushmsg", sendMap.get("openid"), sendMap.get("cityid"),
						sendMap.get("msg"), imDatas.getServer().getKey());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!"".equals(jstr)) {
				returnXml = httpsUtils.sendHttpsReq(jstr, imDatas.getServer().getUrl());
			} else {
				// When no JSON was built, the original request is handed to reqSend instead of a
				// service reply.
				returnXml = readXml;
			}
			returnXml = domTool.reqSend(returnXml, imDatas.getServer().getClientid());
		} else {
			returnXml = domTool.rqsErrorXml("客户端已关闭服务器端链接请重新登录系统");
		}

		return returnXml;
	}

	public String cache(String readXml, ImapiDatas imDatas) {
		String returnXml = readXml;

		// 判断是否激活服务
		if (null != imDatas.getServer().getId()) {
			Map<String, String> cacheMap = null;
			String jstr = "";
			try {
				cacheMap = domTool.send(readXml, imDatas.getServer());
			} catch (XmlPullParserException e) {
				return domTool.rqsErrorXml("请求数据解析失败");
			} catch (IOException e) {
				return domTool.rqsErrorXml("请求数据读取失败");
			}
			try {
				// If building the getmsg JSON fails, returnXml keeps readXml and that is what gets
				// parsed below.
				jstr = jUtils.cache("req", "getmsg", cacheMap.get("openid"));
			} catch (JSONException e) {
			}
			if (!"".equals(jstr)) {
				returnXml = httpsUtils.sendHttpsReq(jstr, imDatas.getServer().getUrl());
			}
			try {
				rich = new RichUtils(imDatas.getConfig().getUploadurl(), imDatas.getConfig().getDownloadurl());
				// The reply is parsed with the server key, and each message text then goes through
				// richText.
				ImMsgView model = jUtils.reqCache(returnXml, imDatas.getServer().getKey());
				if ((model != null) && (model.getMsglist() != null)) {
					for (int i = 0; i < model.getMsglist().size(); i++) {
						((ImMsgContextData) model.getMsglist().get(i))
								.setMsg(rich.richText(((ImMsgContextData) model.getMsglist().get(i)).getMsg()));
					}
				}
				// On any caught exception this line is skipped, so the raw reply (or readXml) is
				// returned.
				returnXml = domTool.reqCacheXml(model);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			returnXml = domTool.rqsErrorXml("客户端已关闭服务器端链接请重新登录系统");
		}
		return returnXml;
	}

	public String close(String readXml, ImapiDatas imDatas) {
		String returnXml = readXml;
		String jstr = "";
		Map<String, String> closeMap = null;
		// 判断是否激活服务
		if (null != imDatas.getServer().getId()) {
			try {
				closeMap = domTool.close(readXml, imDatas.getServer());
			} catch (XmlPullParserException e) {
				return domTool.rqsErrorXml("请求数据解析失败");
			} catch (IOException e) {
				return domTool.rqsErrorXml("请求数据读取失败");
			}
			// 自发退出消息
			try {
				// The exit marker is pushed to the peer first; the exit request follows.
				jstr = jUtils.send("req", "pushmsg", closeMap.get("openid"), closeMap.get("cityid"), "<&Ai_Exit&>",
							imDatas.getServer().getKey());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!"".equals(jstr)) {
				returnXml = httpsUtils.sendHttpsReq(jstr, imDatas.getServer().getUrl());
			}
			// 退出移动接口
			try {
				jstr = jUtils.close("req", "exit", closeMap.get("openid"));
			} catch (JSONException e) {
			}
			if (!"".equals(jstr)) {
				// The exit reply overwrites the pushmsg reply, so only the exit reply reaches
				// reqCloseXml.
				returnXml = httpsUtils.sendHttpsReq(jstr, imDatas.getServer().getUrl());
			}

			// Stored records are cleared only after both remote calls; the reply is built from the
			// in-memory server record.
			imDataFactory.deleteImData();
			returnXml = domTool.reqCloseXml(returnXml, imDatas.getServer());
		} else {
			returnXml = domTool.rqsErrorXml("客户端已关闭服务器端链接请重新登录系统");
		}
		return returnXml;
	}

	public String pullmsg(String readXml, ImapiDatas imDatas) {
		String returnXml = "";
		String jstr = "";
		ImMsgPull imMsgPull = null;
		Map<String, String> pullmsgMap = null;
		// 判断是否激活服务
		if (null != imDatas.getServer().getId()) {
			try {
				pullmsgMap = domTool.pullmsg(readXml, imDatas.getServer());
			} catch (XmlPullParserException e) {
				return domTool.rqsErrorXml("请求数据解析失败");
			} catch (IOException e) {
				return domTool.rqsErrorXml("请求数据读取失败");
			}
			// 拉取消息
			try {
				// Pulls use uak, openid, stime and pnum from the request and post to the config's
				// msgurl, not the server URL.
				jstr = jUtils.pullmsg(pullmsgMap.get("uak"), pullmsgMap.get("openid"), pullmsgMap.get("stime"),
						pullmsgMap.get("pnum"));
			} catch (JSONException e) {
			}
			if (!"".equals(jstr)) {
				returnXml = httpsUtils.sendHttpsReq(jstr, imDatas.getConfig().getMsgurl());
			} else {
				returnXml = readXml;
			}

			try {
				// On a JSONException imMsgPull stays null and is passed to reqPullmsg as is.
				imMsgPull = jUtils.reqPullmsg(returnXml);
			} catch (JSONException e) {
			}
			returnXml = domTool.reqPullmsg(imMsgPull, imDatas.getServer());
		} else {
			returnXml = domTool.rqsErrorXml("客户端已关闭服务器端链接请重新登录系统");
		}
		return returnXml;
	}

	public String resolverXml(String readXml, ImapiDatas imDatas) {
		String returnXml = "";

		try {
			// On a parse or read failure the stack trace is printed and an empty string is
			// returned.
			returnXml = domTool.resolverXml(readXml);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return returnXml;
	}

	
	public String upload(File filepath, ImapiDatas imDatas, String num) {
		String returnXml = "";
		try {
			// The file is posted under the field name "Fdata", and num is passed through
			// unchanged.
			returnXml = httpsUtils.postUpload("Fdata", filepath, imDatas.getConfig().getUploadurl().toString(), num);
			if (returnXml.indexOf("ERROR") != -1) {
				returnXml = "ERROR:请求上传服务器失败";
			} else {
				Map<String, String> iuploadMap = domTool.upload(returnXml);

				// A missing or empty url field is reported together with the raw upload reply.
				if ((iuploadMap.get("url") == null) || ("".equals(iuploadMap.get("url")))) {
					returnXml = "ERROR:上传失败,图片服务器返回内容:" + returnXml;
				} else {
					String picSize = iuploadMap.get("size");
					// The same URL is filtered with flag 1 and flag 0 to get the min and max
					// values passed to reqUploadXml.
					String picMin = ImUtils.imgfilter(iuploadMap.get("url"), 1);
					String picMax = ImUtils.imgfilter(iuploadMap.get("url"), 0);
					returnXml = domTool.reqUploadXml(picMin, picSize, picMax, imDatas.getConfig().getDownloadurl());
				}
			}
		} catch (IOException e) {
			// Errors here are plain "ERROR:" strings rather than the rqsErrorXml replies used by
			// the other methods.
			returnXml = "ERROR:上传文件异常:" + e.toString();
		} catch (XmlPullParserException e) {
			returnXml = "ERROR:解析文件出错";
		}
		return returnXml;
	}
}
