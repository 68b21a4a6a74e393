/*
 * Builds and parses the small XML messages exchanged over the imapp protocol, each rooted at an
 * imapp element. The writer methods stream tags through Android's XmlSerializer into a
 * StringWriter and return the text. The reader methods each make a new namespace-aware pull
 * parser, visit every start tag once, and copy the text of chosen element names into a new
 * HashMap, so a repeated tag overwrites the earlier value. getChangeDatas parses one string twice,
 * first for param config values and then for auth and server fields, and fills the two maps held
 * by an ImapiDatas. The class has no fields, so calls share no state.
 */
package com.api.utils;

import android.util.Xml;

import com.api.model.Appserver;
import com.api.model.ImMsgContextData;
import com.api.model.ImMsgPull;
import com.api.model.ImMsgPullView;
import com.api.model.ImMsgView;
import com.api.view.ImapiDatas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class DomXmlTool{
	/**
	 * imapp 身份认证后服务器返回信息 
	 */
	public String reqInitXml(ImapiDatas imDatas,Map<String,String> serverStateMap) throws XmlPullParserException, IllegalArgumentException, IllegalStateException, IOException{
		XmlSerializer ser = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		ser.setOutput(writer);
		// Writes an XML declaration with encoding UTF-8 and standalone="yes"; every writer method
		// in this class starts the same way.
		ser.startDocument("UTF-8", true);
		ser.startTag(null, "imapp");
		
		ser.startTag(null, "command");//定义开始标签command
		
		ser.startTag(null, "openid");
		// openid and cityid must be present in serverStateMap, because get returns null for a
		// missing key and toString then throws NullPointerException.
		ser.text(serverStateMap.get("openid").toString());
		ser.endTag(null, "openid");
		
		ser.startTag(null, "cityid");
		ser.text(serverStateMap.get("cityid").toString());
		ser.endTag(null, "cityid");
		
		ser.startTag(null, "appVersion");
		// The map key is lowercase appversion, while the element written is appVersion; a missing
		// key produces an empty element instead of failing.
		ser.text(serverStateMap.containsKey("appversion")?serverStateMap.get("appversion").toString():"");
		ser.endTag(null, "appVersion");
		
		ser.endTag(null, "command");//定义结束标签command
		
		ser.startTag(null, "params");
		
		// Each param carries a fixed numeric id and a tas name; changConfig reads values back by
		// their tas attribute, so the tas strings act as the config keys.
		ser.startTag(null, "param");
		ser.attribute(null, "id", "10001");
		ser.attribute(null, "tas", "version");
		ser.text(imDatas.getConfig().getVersion());
		ser.endTag(null, "param");
		
		ser.startTag(null, "param");
		ser.attribute(null, "id", "10002");
		ser.attribute(null, "tas", "auth");
		ser.text(imDatas.getConfig().getAuth());
		ser.endTag(null, "param");
		
		ser.startTag(null, "param");
		ser.attribute(null, "id", "10003");
		ser.attribute(null, "tas", "cversion");
		ser.text(imDatas.getConfig().getCversion());
		ser.endTag(null, "param");
		
		ser.startTag(null, "param");
		ser.attribute(null, "id", "10004");
		ser.attribute(null, "tas", "sequence");
		ser.text(imDatas.getConfig().getSequence());
		ser.endTag(null, "param");
		
		ser.endTag(null, "params");
		
		ser.endTag(null, "imapp");
        ser.endDocument();
		return writer.toString();
	}
	
	public Map<String,String> checkXmlState(String xml) throws XmlPullParserException, IOException{
		Map<String,String> initCheckMap = new HashMap<String,String>();

		// A null reply and a reply containing ERROR both skip parsing and return a fixed failure
		// map.
		if(xml!=null){
			// This is a case-sensitive substring test on the raw text, so ERROR anywhere in the
			// document, including inside an element value, takes the failure branch.
			if(xml.indexOf("ERROR")==-1){
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
			    factory.setNamespaceAware(true);  
			    XmlPullParser xr = factory.newPullParser();  
			    xr.setInput(new StringReader(xml));   
				int eventType = xr.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {  
					switch (eventType) {  
					case XmlPullParser.START_TAG :  
						String name = xr.getName();
						if("openid".equals(name)){
							// nextText returns the element's text and leaves the parser on its
							// END_TAG, so the following next() resumes after the element; it
							// throws XmlPullParserException if the element holds child tags.
							initCheckMap.put("openid", xr.nextText());
						}  
						if("code".equals(name)){
							initCheckMap.put("code", xr.nextText());
						}
						if("reason".equals(name)){
							initCheckMap.put("reason", xr.nextText());
						}
						break;
					default:  
						break; 
					}
					eventType = xr.next();
				}  
			}else{
				// The failure branches set result and reason but no code key, while a parsed reply
				// sets code, so the keys in the returned map depend on which branch ran.
				initCheckMap.put("openid", "");
				initCheckMap.put("result", "1");
				initCheckMap.put("reason", "服务器未响应");
			}
		}else{
			initCheckMap.put("openid", "");
			initCheckMap.put("result", "1");
			initCheckMap.put("reason", "鉴权服务器未响应");
		}
		return initCheckMap;
	}
	
	/**
	 * 解析初始化xml
	 */
	public Map<String,String> init(String xml) throws XmlPullParserException, IOException{
		// Only the five element names below are collected; an element that is absent from the XML
		// has no key in the map rather than an empty value.
		Map<String,String> initMap = new HashMap<String,String>();
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
	    factory.setNamespaceAware(true);  
	    XmlPullParser xr = factory.newPullParser();  
	    xr.setInput(new StringReader(xml));   
		int eventType = xr.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {  
			case XmlPullParser.START_TAG :  
				String name = xr.getName();
				if("openid".equals(name)){
					initMap.put("openid", xr.nextText());
				}
				if("manid".equals(name)){
					initMap.put("manid", xr.nextText());
				}
				if("cityid".equals(name)){
					initMap.put("cityid", xr.nextText());
				}
				if("content".equals(name)){
					initMap.put("content", xr.nextText());
				}
				if("appversion".equals(name)){
					initMap.put("appversion", xr.nextText());
				}
				break;
			default:  
				break;  
			}
			eventType = xr.next();
		}
		return initMap;
	}
	
	public String resolverXml(String xml) throws XmlPullParserException, IOException{
		// Returns the text of the last code element found, or the empty string when the document
		// has none.
		String rtvalue = "";
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
	    factory.setNamespaceAware(true);  
	    XmlPullParser xr = factory.newPullParser();  
	    xr.setInput(new StringReader(xml));   
		int eventType = xr.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {  
			switch (eventType) {  
			case XmlPullParser.START_TAG :  
				String name = xr.getName();
				if("code".equals(name)){
					rtvalue = xr.nextText();
				}
				break;
			default:  
				break;  
			}
			eventType = xr.next();
		}
		return rtvalue;
	}
	
	/**
	 * 
	 * @param xml  需要解析的 xml
	 * @param serverStateMap  服务器状态Map
	 */
	public ImapiDatas getChangeDatas(String xml,Map<String,String> serverStateMap){
		ImapiDatas imDatas = new ImapiDatas();
		
		// changConfig runs first; if it throws, changServer is skipped, the stack trace is
		// printed, and the returned ImapiDatas keeps whatever its maps already hold.
		try {//获取配置config的Map
			this.changConfig(xml,imDatas.getConfigMap(),serverStateMap);
			this.changServer(xml,imDatas.getServerMap(),serverStateMap);//获取server列表的Map
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imDatas;
	}
	
	// 解析config属性
	
	private void changConfig(String xml,Map<String,String> config,Map<String,String> serverStateMap) throws XmlPullParserException, IOException{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
		factory.setNamespaceAware(true);  
		XmlPullParser xr = factory.newPullParser();  
	    xr.setInput(new StringReader(xml)); 
	    int eventType = xr.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {  
			switch (eventType) {  
			case XmlPullParser.START_TAG :  
				String name = xr.getName();
				// Only param elements count; the value is stored under the tas attribute's value,
				// so <param tas="auth">x</param> gives config entry auth=x.
				if("param".equals(name)){
					for(int i=0; i<xr.getAttributeCount();i++){
				        String groupName = xr.getAttributeName(i);
				        if("tas".equals(groupName)){
				        	String groupValue = xr.getAttributeValue(i);
				        	// A tas of city ignores the element text and stores serverStateMap's
				        	// cityid instead, which is null if that key is missing.
				        	if ("city".equals(groupValue)) {
				        		config.put(groupValue, serverStateMap.get("cityid"));
							}else {
								// After nextText the parser is on END_TAG, where getAttributeCount
								// returns -1, so the loop ends and attributes after tas are not
								// examined.
								config.put(groupValue, xr.nextText());
							}
				        }
				    }
				}
				break;
			default:  
				break;  
			}
			eventType = xr.next();
		}  
	}
	//解析server节点
	private void changServer(String xml,Map<String,String> config,Map<String,String> serverStateMap) throws XmlPullParserException, IOException{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
		factory.setNamespaceAware(true);  
		XmlPullParser xr = factory.newPullParser();  
	    xr.setInput(new StringReader(xml)); 
	    int eventType = xr.getEventType();
	    // codeStr starts as "1", so the success fields below are written only once a code element
	    // with text "0" has been read; tags before that element contribute nothing to them.
	    String codeStr = "1";
	    String openid = "";
	    while (eventType != XmlPullParser.END_DOCUMENT) {  
			switch (eventType) {  
			case XmlPullParser.START_TAG :  
				String name = xr.getName();
				if("openid".equals(name)){
					openid = xr.nextText();
					// The stored openid comes from serverStateMap, not from the XML; the parsed
					// value is kept only to build the clientid.
					config.put("openid", serverStateMap.get("openid"));
				}  
				if("code".equals(name)){
					codeStr = xr.nextText();
					// Any code text other than "0", including an empty one, records state "0" with
					// the failure reason.
					if (codeStr.equals("0")) {//身份验证成功
						config.put("state", "1");
						config.put("reason", "数据验证成功");
					}else {//身份验证失败
						config.put("state", "0");
						config.put("reason", "数据验证失败");
					}
				}
				// This block runs for every start tag from the code tag onward, so clientid, time,
				// city and manid are rewritten on each tag. If openid comes after code, earlier
				// rounds build the clientid from an empty openid and later ones overwrite it.
				if(codeStr.equals("0")){//身份验证成功以后
					config.put("clientid", ImUtils.getClientid(openid));//配置clientid
					if("url".equals(name)){
						config.put("url", xr.nextText());//获取url
					}
					if("key".equals(name)){
						config.put("key", xr.nextText());//获取key
					}
					// Milliseconds since the epoch, taken at the last start tag processed, not at
					// the start of parsing.
					config.put("time", String.valueOf(System.currentTimeMillis()));
					config.put("city", serverStateMap.get("cityid"));//用于存储城市
					config.put("manid", serverStateMap.get("manid"));
				}
				break;
			default:  
				break;  
			}
			eventType = xr.next();
		}  
	}
	/**
	 * 返回数据对象
	 */
	public String resInitXml(Appserver server) throws IllegalArgumentException, IllegalStateException, IOException{
		XmlSerializer ser = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		ser.setOutput(writer);
		ser.startDocument("UTF-8", true);
		ser.startTag(null, "imapp");
		
		ser.startTag(null, "result");//定义开始标签result
		
		ser.startTag(null, "code");
		// Maps the server state onto the reply code the other way around: state "1" gives code "0"
		// and an empty reason, and any other state, null included, gives code "1".
		ser.text("1".equals(server.getState())?"0":"1");
		ser.endTag(null, "code");
		
		ser.startTag(null, "reason");
		ser.text("1".equals(server.getState())?"":"数据验证失败");
		ser.endTag(null, "reason");
		
		ser.endTag(null, "result");//定义结束标签result
		
		ser.startTag(null, "response");//定义开始标签response
		
		ser.startTag(null, "clientid");
		ser.text(server.getClientid());
		ser.endTag(null, "clientid");
		
		ser.endTag(null, "response");//定义结束标签response
		
		ser.endTag(null, "imapp");
        ser.endDocument();
		return writer.toString();
	}
	
	/**
	 * 返回数据错误对象
	 * @param str
	 * @return
	 */
	public String rqsErrorXml(String str){
		XmlSerializer ser = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		// The three exception types are ignored, so on failure the caller gets whatever text was
		// written before the error, possibly an empty string.
		try {
			ser.setOutput(writer);
			ser.startDocument("UTF-8", true);
		    ser.startTag(null, "imapp");
			
			ser.startTag(null, "result");//定义开始标签result
			
			ser.startTag(null, "code");
			ser.text("1");
			ser.endTag(null, "code");
			
			ser.startTag(null, "reason");
			// The caller's message becomes the reason text under a fixed code of "1", with an
			// empty clientid.
			ser.text(str);
			ser.endTag(null, "reason");
			
			ser.endTag(null, "result");//定义结束标签result
			
			ser.startTag(null, "response");//定义开始标签response
			
			ser.startTag(null, "clientid");
			ser.text("");
			ser.endTag(null, "clientid");
			
			ser.endTag(null, "response");//定义结束标签response
			
			ser.endTag(null, "imapp");
		    ser.endDocument();
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
		return writer.toString();
	}
	
	/**
	 * 发送消息解析xml
	 */
	public Map<String,String> send(String xml,Appserver server) throws XmlPullParserException, IOException{
		Map<String,String> sendMap = new HashMap<String,String>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
	    factory.setNamespaceAware(true);  
	    XmlPullParser xr = factory.newPullParser();  
	    xr.setInput(new StringReader(xml));
	    int eventType = xr.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {  
			switch (eventType) {  
			case XmlPullParser.START_TAG :  
				// openid is added only when the sent clientid equals the server's clientid; a
				// mismatch leaves the key out rather than setting an empty value.
				if("clientid".equals(xr.getName())){
					String cid = xr.nextText();
					if(cid.equals(server.getClientid())){
						sendMap.put("openid", server.getOpenid());
					}
				}
				// cityid is written at every start tag, so it is present whenever the document has
				// at least one element.
				sendMap.put("cityid", server.getCity());//初始化cityid 
				
				// getName is read again here; right after the clientid branch the parser sits on
				// clientid's END_TAG, so this test cannot match on that round.
				if("message".equals(xr.getName())){
					sendMap.put("msg", xr.nextText());
				}
				break;
			default:  
				break;  
			}
			eventType = xr.next();
		}  
		return sendMap;
	}
	
	/**
	 * 长连接解析xml
	 */
	public Map<String,String> pullmsg(String xml,Appserver server) throws XmlPullParserException, IOException{
		Map<String,String> pullmsgMap = new HashMap<String,String>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
	    factory.setNamespaceAware(true);  
	    XmlPullParser xr = factory.newPullParser();  
	    xr.setInput(new StringReader(xml));
	    int eventType = xr.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {  
			switch (eventType) {  
			case XmlPullParser.START_TAG :  
				String name = xr.getName();
				
				// The returned map can hold uak, stime, pnum, and openid, the last only when the
				// clientid matches the server's.
				if("uak".equals(name)){
					pullmsgMap.put("uak", xr.nextText());
				}
				if("clientid".equals(xr.getName())){
					String cid = xr.nextText();
					if(cid.equals(server.getClientid())){
						pullmsgMap.put("openid", server.getOpenid());
					}
				}
				if("stime".equals(name)){
					pullmsgMap.put("stime", xr.nextText());
				}
				if("pnum".equals(name)){
					pullmsgMap.put("pnum", xr.nextText());
				}
				break;
			default:  
				break;  
			}
			eventType = xr.next();
		}  
		return pullmsgMap;
	}
	
	/**
	 * 返回长连接 xml
	 */
	public String reqPullmsg(ImMsgPull imMsgPull,Appserver server){
		XmlSerializer ser = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			ser.setOutput(writer);
			ser.startDocument("UTF-8", true);
			ser.startTag(null, "imapp");
			
			ser.startTag(null, "result");//定义开始标签result
			
			ser.startTag(null, "clientid");
			// Unlike the other replies, clientid is written inside result here rather than inside
			// response.
			ser.text(server.getClientid());
			ser.endTag(null, "clientid");
			
			ser.startTag(null, "code");
			// The state is turned into text by string concatenation and becomes the reply code.
			ser.text(imMsgPull.getState() + "");
			ser.endTag(null, "code");
			
			ser.startTag(null, "reason");
			ser.text(imMsgPull.getErrorToString());
			ser.endTag(null, "reason");
			
			ser.endTag(null, "result");//定义结束标签result
			
			ser.startTag(null, "response");//定义开始标签response
			
			ser.startTag(null, "time");
			ser.text(imMsgPull.getTime());
			ser.endTag(null, "time");
			
			// pcount is written only when set; a null pcount leaves the element out.
			if(imMsgPull.getPcount()!=null){
				ser.startTag(null, "pcount");
				ser.text(imMsgPull.getPcount().toString());
				ser.endTag(null, "pcount");
			}
			
			ser.startTag(null, "request");
			// num equals the list size; a null list still writes the request element, with num="0"
			// and no messages.
			if(imMsgPull.getPullList()!=null){
				ser.attribute(null, "num", imMsgPull.getPullList().size() + "");
		        ser.attribute(null, "command", "pullmsg");
		        if (imMsgPull.getPullList().size()>0){
		        	for(int j=0;j<imMsgPull.getPullList().size();j++){
		        		ser.startTag(null, "message");
		        		// Each list item is cast to ImMsgPullView; a ClassCastException is not
		        		// among the caught exceptions, so it propagates to the caller.
		        		ser.attribute(null, "date-time", ((ImMsgPullView) imMsgPull.getPullList().get(j)).getsTime());
		        		ser.attribute(null, "type", ((ImMsgPullView) imMsgPull.getPullList().get(j)).getType()+ "");
		        		// The message body goes out as a CDATA section, so markup inside it is
		        		// kept as literal text.
		        		ser.cdsect(((ImMsgPullView) imMsgPull.getPullList().get(j)).getMsg());
		        		ser.endTag(null, "message");
		        	}
		        }
			}else{
				ser.attribute(null, "num", "0");
		        ser.attribute(null, "command", "pullmsg");
			}
			ser.endTag(null, "request");//定义request
				
			ser.endTag(null, "response");//定义结束标签response
			
			ser.endTag(null, "imapp");
			ser.endDocument();
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
		return writer.toString();
	}
	/**
	 * 本地缓存数据解析
	 */
	public Map<String,String> cache(String xml,Appserver server) throws XmlPullParserException, IOException{
		Map<String,String> cacheMap = new HashMap<String,String>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
	    factory.setNamespaceAware(true);  
	    XmlPullParser xr = factory.newPullParser();  
	    xr.setInput(new StringReader(xml));
	    int eventType = xr.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {  
			switch (eventType) {  
			case XmlPullParser.START_TAG :  
				if("clientid".equals(xr.getName())){
					String cid = xr.nextText();
					if(cid.equals(server.getClientid())){
						cacheMap.put("openid", server.getOpenid());
					}
				}
				
				// As in send, cityid is set on every start tag and openid only on a matching
				// clientid.
				cacheMap.put("cityid", server.getCity());
				break;
			default:  
				break;  
			}
			eventType = xr.next();
		}  
		return cacheMap;
	}
	
	/**
	 * cache 返回数据xml
	 */
	public String reqCacheXml(ImMsgView imMsgView) throws IllegalArgumentException, IllegalStateException, IOException{
		XmlSerializer ser = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		ser.setOutput(writer);
		ser.startDocument("UTF-8", true);
		ser.startTag(null, "imapp");
		
		// A null view yields code "1", a fixed re-login reason, and an empty request with num="0".
		if(imMsgView!=null){
			ser.startTag(null, "result");//定义开始标签result
			
			ser.startTag(null, "code");
			ser.text("0");
			ser.endTag(null, "code");
			
			ser.startTag(null, "reason");
			// The success branch writes "0" as the reason text as well as the code.
			ser.text("0");
			ser.endTag(null, "reason");
			
			ser.endTag(null, "result");//定义结束标签result
			
			ser.startTag(null, "response");//定义开始标签response
			
			ser.startTag(null, "request");
			// getState must not be null, because equals is called on it; any state other than "ok"
			// writes num="0" and no messages.
			if(imMsgView.getState().equals("ok")){
				ser.attribute(null, "num", imMsgView.getMsglist().size() + "");
				ser.attribute(null, "command", "getcache");
				if( imMsgView.getMsglist().size()>0){
					for(int i=0;i<imMsgView.getMsglist().size();i++){
						ser.startTag(null, "message");
						ser.attribute(null, "date-time",((ImMsgContextData) imMsgView.getMsglist().get(i)).getTime());
						// Each message carries its time as the date-time attribute and its body as
						// CDATA, with items cast to ImMsgContextData.
						ser.cdsect(((ImMsgContextData) imMsgView.getMsglist().get(i)).getMsg());
						ser.endTag(null, "message");
					}
				}
			}else{
				ser.attribute(null, "num", "0");
				ser.attribute(null, "command", "getcache");
			}
			ser.endTag(null, "request");
			
			ser.endTag(null, "response");//定义结束标签response
		}else{
			ser.startTag(null, "result");//定义开始标签result
			
			ser.startTag(null, "code");
			ser.text("1");
			ser.endTag(null, "code");
			
			ser.startTag(null, "reason");
			ser.text("数据请求错误请重新登录");
			ser.endTag(null, "reason");
			
			ser.endTag(null, "result");//定义结束标签result
			
			ser.startTag(null, "response");//定义开始标签response
			
			ser.startTag(null, "request");
			ser.attribute(null, "num", "0");
			ser.attribute(null, "command", "getcache");
			ser.endTag(null, "request");
			
			ser.endTag(null, "response");//定义结束标签response
		}
		
		
		ser.endTag(null, "imapp");
        ser.endDocument();
		return writer.toString();
	}
	
	public String reqSend(String str,String clientid){
		XmlSerializer ser = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			ser.setOutput(writer);
			ser.startDocument("UTF-8", true);
			ser.startTag(null, "imapp");
			
			ser.startTag(null, "result");//定义开始标签result
			
			ser.startTag(null, "code");//定义代码标签
			// str must not be null: a NullPointerException is not caught here. "ok" gives code "0"
			// and an empty reason; any other value gives code "1".
			if(str.equals("ok")){
				ser.text("0");
			}else{
				ser.text("1");
			}
			ser.endTag(null, "code");
			
			ser.startTag(null, "reason");
			if(str.equals("ok")){
				ser.text("");
			}else{
				ser.text("数据验证失败");
			}
			ser.endTag(null, "reason");
			
			ser.endTag(null, "result");//定义结束标签result
			
			ser.startTag(null, "response");//定义开始标签response
			
			ser.startTag(null, "clientid");
			ser.text(clientid);
			ser.endTag(null, "clientid");
			
			ser.endTag(null, "response");//定义结束标签response
			
			ser.endTag(null, "imapp");
			ser.endDocument();
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
		return writer.toString();
	}	
	/**
	 * 断开长连接
	 */
	public Map<String,String> close(String xml,Appserver server) throws XmlPullParserException, IOException{
		Map<String,String> closMap = new HashMap<String,String>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
	    factory.setNamespaceAware(true);  
	    XmlPullParser xr = factory.newPullParser();  
	    xr.setInput(new StringReader(xml));
	    int eventType = xr.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {  
			switch (eventType) {  
			case XmlPullParser.START_TAG :  
				if("clientid".equals(xr.getName())){
					String cid = xr.nextText();
					if(cid.equals(server.getClientid())){
						closMap.put("openid", server.getOpenid());
					}
				}
				
				// Like cache, the map gets cityid at every start tag and openid only when the
				// clientid matches the server's.
				closMap.put("cityid", server.getCity());
				break;
			default:  
				break;  
			}
			eventType = xr.next();
		}  
		return closMap;
	}
	
	public String reqCloseXml(String str,Appserver server){
		XmlSerializer ser = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			ser.setOutput(writer);
			ser.startDocument("UTF-8", true);
			ser.startTag(null, "imapp");
			
			ser.startTag(null, "result");//定义开始标签result
			
			ser.startTag(null, "code");//定义代码标签
			// "ok" maps to code "0"; anything else maps to code "1" with the send-failure reason,
			// and a null str throws NullPointerException.
			if(str.equals("ok")){
				ser.text("0");
			}else{
				ser.text("1");
			}
			ser.endTag(null, "code");
			
			ser.startTag(null, "reason");
			if(str.equals("ok")){
				ser.text("");
			}else{
				ser.text("数据发送失败");
			}
			ser.endTag(null, "reason");
			
			ser.endTag(null, "result");//定义结束标签result
			
			ser.startTag(null, "response");//定义开始标签response
			
			ser.startTag(null, "clientid");
			ser.text(server.getClientid());
			ser.endTag(null, "clientid");
			
			ser.endTag(null, "response");//定义结束标签response
			
			ser.endTag(null, "imapp");
			ser.endDocument();
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
		return writer.toString();
	}	
	
	/**
	 * 上传 img 解析xml
	 */
	public Map<String,String> upload(String xml) throws XmlPullParserException, IOException{
		Map<String,String> uploadMap = new HashMap<String,String>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
	    factory.setNamespaceAware(true);  
	    XmlPullParser xr = factory.newPullParser();  
	    xr.setInput(new StringReader(xml));
	    int eventType = xr.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {  
			switch (eventType) {  
			case XmlPullParser.START_TAG :  
				String name = xr.getName();
				// The keys guid, size and url appear only for the elements present in the XML.
				if("guid".equals(name)){
					uploadMap.put("guid", xr.nextText());
				}  
				if("size".equals(name)){
					uploadMap.put("size", xr.nextText());
				}
				if("url".equals(name)){
					uploadMap.put("url", xr.nextText());
				}
				break;
			default:  
				break;  
			}
			eventType = xr.next();
		}  
		return uploadMap;
	}
	
	/**
	 * 返回上传 img xml
	 */
	public String reqUploadXml(String img,String size,String imgStr,String url){
		XmlSerializer ser = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			ser.setOutput(writer);
			ser.startDocument("UTF-8", true);
			ser.startTag(null, "imapp");
			
			ser.startTag(null, "img");
			// The img element is url and img joined with no separator, so url "a/" and img "b.png"
			// give "a/b.png".
			ser.text(url+img);
			ser.endTag(null, "img");
			
			ser.startTag(null, "size");
			ser.text(size);
			ser.endTag(null, "size");
			
			ser.startTag(null, "code");
			// imgStr is written as the code element's text as given, with no mapping to "0" or
			// "1".
			ser.text(imgStr);
			ser.endTag(null, "code");
			
			ser.endTag(null, "imapp");
			ser.endDocument();
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
		return writer.toString();
	}
	
	//将字符串转成inputStream对象
	private InputStream getInputStream(String xml) throws UnsupportedEncodingException{
		// The string is encoded as UTF-8 bytes, and the stream reads those bytes from memory.
		ByteArrayInputStream bt = new ByteArrayInputStream(xml.getBytes("utf-8"));  
		return bt;
	}
	
}
