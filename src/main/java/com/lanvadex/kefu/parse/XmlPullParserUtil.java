/*
 * Parses XML response strings with an XmlPullParser, either pulling the text of one named element
 * or turning message elements into OnlineServiceChatInfo objects. Each method walks the events to
 * END_DOCUMENT, reacts only to start tags and matches names case-insensitively. parseMsg also
 * updates four static paging fields that persist between calls, so a caller starting a new history
 * sequence must call init first. Any parse failure is caught, printed and turned into a null
 * return.
 */
package com.lanvadex.kefu.parse;

import com.lanvadex.kefu.bean.OnlineServiceChatInfo;
import com.lanvadex.kefu.util.ULog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPullParserUtil {

	/**
	 * TIME holds the latest time element text, and LAST_TIME holds the value TIME had when a time
	 * element arrived while TOTAL_PAGE was still 0.
	 */
	public static String TIME = "";
	public static String LAST_TIME = "";
	public static int PAGE_NUMBER = 0;
	public static int TOTAL_PAGE = 0;


	public static void init(){
		TIME = "";
		LAST_TIME = "";
		PAGE_NUMBER = 0;
		TOTAL_PAGE = 0;
	}
	

	/**
	 * Prepends an XML declaration and returns the text of the last element named parse, because
	 * each match overwrites name, or null if none matches. The input must not carry its own
	 * declaration, since a second one makes the parser throw. nextText also throws when the
	 * element has child elements, and that too ends in null.
	 */
	public static String parse2(String s,String parse) {
		try {
			String name = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			s = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + s;
			xmlPullParser.setInput(new StringReader(s));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = xmlPullParser.getName();	
					if (parse.equalsIgnoreCase(tag)) {
						name = xmlPullParser.nextText();
					}
					break;
				}
				
				eventType = xmlPullParser.next();
			}
			return name;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception err) {
			}
		}
		return null;
	}
	
	/**
	 * Runs the same search as parse2 on the string exactly as given, without adding a declaration.
	 */
	public static String parse2Str(String s,String parse) {
		try {
			String name = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(s));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = xmlPullParser.getName();	
					if (parse.equalsIgnoreCase(tag)) {
						name = xmlPullParser.nextText();
					}
					break;
				}
				
				eventType = xmlPullParser.next();
			}
			return name;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception err) {
			}
		}
		return null;
	}

	/**
	 * 解析在线客服聊天消息
	 * 
	 * @param s
	 * @return
	 */
	public static List<OnlineServiceChatInfo> parseMsg(String s) {
		List<OnlineServiceChatInfo> workList = new ArrayList<OnlineServiceChatInfo>();

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 获取xmlpullparser的一个实例
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(s));
			int eventType = xmlPullParser.getEventType();
					
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = xmlPullParser.getName();
					if ("message".equalsIgnoreCase(tag)) {
						OnlineServiceChatInfo oinfo = new OnlineServiceChatInfo();
						// Attribute 0 is read as the message time, so a message element with no
						// attributes throws and the whole call returns null. The second attribute
						// picks the flag: "2" gives 0, any other value gives 1, and a missing
						// attribute gives 0.
						String time = xmlPullParser.getAttributeValue(0);
						if(xmlPullParser.getAttributeCount() > 1){
							try{
								if(xmlPullParser.getAttributeValue(1).equals("2")){
							   		oinfo.setsFlag(0);
							   	} else {
									oinfo.setsFlag(1);
								}
							} catch(Exception ex){
								oinfo.setsFlag(0);
							}
			
						}else{
							oinfo.setsFlag(0);
						}
						String msg = xmlPullParser.nextText();
						ULog.d("jwj test", "msg = " + msg);
						oinfo.setsMsg(msg);
						oinfo.setsDate(time);
						workList.add(oinfo);
					} else if("time".equalsIgnoreCase(tag)){

						// Trace after init, with time before pcount: a first response with time A
						// and pcount 3 leaves TIME A, LAST_TIME empty, TOTAL_PAGE 3 and
						// PAGE_NUMBER 1. A second response with time B leaves LAST_TIME alone,
						// sets TIME to B and PAGE_NUMBER to 2.
						if(TOTAL_PAGE == 0){//第一次才赋值
							LAST_TIME = TIME;
						}
						TIME = xmlPullParser.nextText();
					} else if("pcount".equalsIgnoreCase(tag)){//区分 大于0是有多少页，等于0就是没有
						ULog.e("jwj test","pcount enter");
						try{
							// A non-numeric count falls back to 0, which resets both counters just
							// as an explicit 0 does.
							TOTAL_PAGE = Integer.parseInt(xmlPullParser.nextText());
						}catch(Exception e){
							TOTAL_PAGE = 0;
						}
						if(TOTAL_PAGE > 0){//有多页
							PAGE_NUMBER ++;
							ULog.e("jwj test", "PAGE_NUMBER = " + PAGE_NUMBER);
						}else{//无多页
							PAGE_NUMBER = 0;
							TOTAL_PAGE = 0;
						}
					}
					break;
				}

				eventType = xmlPullParser.next();
			}
			return workList;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception err) {
			}
			return null;
		}
	}

	public static String parseImageCode(String s) {
			try {
				String code = null;
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				// 获取xmlpullparser的一个实例
				XmlPullParser xmlPullParser = factory.newPullParser();
				xmlPullParser.setInput(new StringReader(s));
				int eventType = xmlPullParser.getEventType();
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					// 开始解析某个结点
					case XmlPullParser.START_TAG:
						String tag = xmlPullParser.getName();
						if ("code".equalsIgnoreCase(tag)) {
							code = xmlPullParser.nextText();
						}
						break;
					}

					eventType = xmlPullParser.next();
				}
				return code;

			} catch (Exception e) {
				e.printStackTrace();
				try {
					return null;
				} catch (Exception err) {
				}
				return null;
			}
	}
}
