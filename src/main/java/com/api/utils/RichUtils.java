/*
 * Rewrites a hex-encoded rich-text reply into readable text that holds {$...$} tokens. richText
 * runs three passes in a fixed order. deLink_exec cuts marked segments out of the hex string,
 * deFreeLink finds URLs in the decoded text, and deFreeImage finds image-library file names. Each
 * pass stores one token per find in its own list and leaves a placeholder in its place. makePara
 * then swaps the placeholders for hex-encoded tokens in list order and decodes the whole string
 * once through BlowFish.hexToString.
 */
package com.api.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichUtils {

	public  String UPLOADURL = "";
	/**
	 * Prepended to the rebuilt file path in free-image (type 4) tokens.
	 */
	public  String DOWNLOADURL = "";
	
	public RichUtils(String uPLOADURL, String dOWNLOADURL) {
		super();
		UPLOADURL = uPLOADURL;
		DOWNLOADURL = dOWNLOADURL;
	}

	/**拦截坐席回复的富文本信息
	 * @param str
	 */
	
	public  String richText(String str){
		List deLinkList= new ArrayList();
		List deFreeLinkList= new ArrayList();
		List deFreeImage= new ArrayList();
		// Each pass takes and returns hex. Placeholders from earlier passes must survive the later
		// passes until makePara replaces them.
		String newstr = str;
		//富文本图文消息
		newstr = deLink_exec(newstr,deLinkList);
		//富文本自由链接
		newstr = deFreeLink(newstr,deFreeLinkList);
		//富文本自由图片
		newstr = deFreeImage(newstr,deFreeImage);
		//拼装所有的list
		newstr = makePara(newstr, deLinkList, deFreeLinkList, deFreeImage);
		return newstr;
	}
	
	private  String makePara(String str,List deLinkList,List deFreeLinkList,List deFreeImage){
		// repRichText put its placeholder straight into the hex string, so it is matched as is.
		// The other two placeholders went into decoded text that was then re-hexed, so they are
		// matched in hex form. Calling replaceFirst once per entry pairs the n-th placeholder with
		// the n-th token.
		if(deLinkList.size()>0){
			for (int i = 0; i < deLinkList.size(); i++) {
				// 图文占位符已是十六进制形式，直接替换
				str = str.replaceFirst("2323312323",
						BlowFish.stringToHex(deLinkList.get(i).toString()));
			}
		}
		if(deFreeLinkList.size()>0){
			for (int i = 0; i < deFreeLinkList.size(); i++) {
				String reg_exec = BlowFish.stringToHex("2323322323");
				str = str.replaceFirst(reg_exec,
						BlowFish.stringToHex(deFreeLinkList.get(i).toString()));
			}
		}
		if(deFreeImage.size()>0){
			for (int i = 0; i < deFreeImage.size(); i++) {
				String reg_exec = BlowFish.stringToHex("2323332323");
				str = str.replaceFirst(reg_exec,
						BlowFish.stringToHex(deFreeImage.get(i).toString()));
			}
		}
		
		// A single decode at the end turns both the untouched hex text and the inserted hex tokens
		// into readable text.
		str = BlowFish.hexToString(str);
		return str;
	}
	
	/**解析图文模式
	 * @param str
	 */
	private  String deLink_exec(String str,List list){
		String newStr = "";
		// 解析字符串是否包含“1539”<-找到返回非 -1便可以,找不到返回整数-1
		if (str.indexOf("1539") != -1) {
			// Every "1539" is dropped and each piece goes through repRichText, and the pieces are
			// then joined directly. E.g. "aa1539bb" is processed as "aa" and then "bb". Without
			// the marker the input is returned unchanged.
			String[] spStr = str.split("1539");
			if (spStr.length > 0) {
				for (int i = 0; i < spStr.length; i++) {
					newStr = newStr + repRichText(spStr[i],list);
				}
				return newStr;
			} else {
				return newStr;
			}
		}
		return str;
	}
	 
	 /**
	 * @param str 单条富文本信息
	 * @return 出去富文本原串后的普通字符串
	 */
	private  String repRichText(String str,List list) {

		String paramse = "3e41";
		 
		if (str.indexOf(paramse) != -1) {
			int cmd;
			// alen is the end of the last "3e41" (4 characters), so rht runs from the start of the
			// segment through that marker; any text after it is kept.
			int alen = str.lastIndexOf(paramse)+4 ;
			
			// 将富文本段落截取出来
			String rht = str.substring(0, alen);

			// 进入废话文本生成部分
			// 将字符串转换成首地址改变的对象

			StringBuffer parasestr = new StringBuffer(rht);
			// Fixed-width fields are consumed from the front: 6 characters skipped, 4 decoded and
			// trimmed into cmd, then 10 more skipped.
			parasestr.delete(0, 6);

			// 类型
			cmd = Integer.parseInt(BlowFish.hexToString(parasestr.substring(0, 4)
					.toString()).trim());

			parasestr.delete(0, 4);
			// 音频长度
			parasestr.delete(0, 6);

			// 替换类型
			// 获得Title的长度
			int tlen = parasestr.indexOf("3c24");
			if (tlen == -1) {
				tlen = parasestr.indexOf("3c26");
			}
			if (tlen == -1) {
				tlen = parasestr.indexOf("3c21");
			}
			if (tlen == -1) {
				tlen = parasestr.indexOf("3c40");
			}
			if (tlen == -1) {
				tlen = parasestr.indexOf("3c23");
			}
			if (tlen == -1) {
				tlen = parasestr.indexOf("3c25");
			}
			String title = parasestr.substring(0, tlen - 6);
			// 移去title\长度两字节和rid数据
			parasestr.delete(0, tlen);
			// 获得对应的文本
			String context = parasestr.substring(0, parasestr.length() - 2);
			title = BlowFish.hexToString(title);
			context = BlowFish.hexToString(context);

			list.add(tfBean(cmd, title, context));

			str = str.replace(rht, "2323312323");
		}
		return str;

	}
	
	/**
	 * @param cmd 类型
	 * @param title 标题
	 * @param action
	 * @return 返回废话字符串
	 */
	private  String tfBean(int cmd, String title, String action) {

		String rvalue = "";

		// Any cmd other than 2, 3, 4, 8, 9 or 10 yields an empty token.
		switch (cmd) {
		case 2:
			
			// 图文模式文本链接
			rvalue = "{$TEXT_LINK||" + title + "||" + action + "$}";
			break;
		case 3:
			
			// 图文模式文本指令
			rvalue = "{$TEXT_CMD||" + title + "||" + action + "$}";
			break;
		case 4:
			
			// 自由图片
			String freeStr = action;
			// Strips the braces and dashes, replaces the digits before the dot with "1", and adds
			// "/L". E.g. "/{ABCDEFGH-IJKL-MNOP-QRST-UVWXYZ123456}7.jpg" becomes
			// "/LABCDEFGHIJKLMNOPQRSTUVWXYZ1234561.jpg".
			freeStr = "/L" + freeStr.subSequence(2, 10)
					+ freeStr.subSequence(11, 15) + freeStr.subSequence(16, 20)
					+ freeStr.subSequence(21, 25) + freeStr.subSequence(26, 38)
					+ "1"
					+ freeStr.subSequence(freeStr.indexOf('.'), freeStr.length());

			rvalue = "{$PIC||" + DOWNLOADURL+freeStr + "$}";
			break;
		case 8:
			
			// 图文模式图片
			rvalue = "{$PIC||" + action + "$}";
			break;
		case 9:
			
			// 图文模式图片链接
			rvalue = "{$PIC_LINK||" + title + "||" + action + "$}";
			break;
		case 10:
			
			// 图文模式图片指令
			rvalue = "{$PIC_CMD||" + title + "||" + action + "$}";
			break;
		}

		return rvalue;
	}
	
	
	
	
	/**
	 * 解析自由链接
	 * @param str
	 * @param list
	 */
	private  String deFreeLink(String str,List list){
		String s = BlowFish.hexToString(str);
		// If a FUNCTIONMSG element appears anywhere (ignoring case, across lines), URL extraction
		// is skipped entirely.
		String chec_reg = "(<FUNCTIONMSG>).*?(<\\/FUNCTIONMSG>)";
		//匹配类型
		Pattern p = Pattern.compile(chec_reg,Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
		Matcher m = p.matcher(s);
		if(!m.find()){
			//标准匹配的正则对象
			String standardUrl = "((?:https|http|ftp|rtsp|mms)(?::\\/{2}[\\w]+)(?:[\\/|\\.]?)(?:[^\\s\"]*))";
			//转换成正则
			Pattern p_regexp = Pattern.compile(standardUrl,Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
			Matcher match = p_regexp.matcher(s);
			
			while(match.find()){
				int cmd = 2;
				String context = match.group(1).toString();
				String title = match.group(1).toString();
				list.add(tfBean(cmd, title, context));
				// Replaces every occurrence of the URL. The matcher keeps scanning the original
				// text, because reassigning s does not change its input.
				s = s.replace(context, "2323322323");
			}
		}
		
		return BlowFish.stringToHex(s);
	}
	
	/**
	 * 解析自由图片
	 * @param str
	 * @param list
	 */
	private  String deFreeImage(String str,List list){
		String s = BlowFish.hexToString(str);
		//标准匹配的正则对象（图片库标准）
		String standardUrl = "(\\/\\{([a-zA-Z0-9]{8})-([a-zA-Z0-9]{4})-([a-zA-Z0-9]{4})-([a-zA-Z0-9]{4})-([a-zA-Z0-9]{12})\\}([0-9]*)\\.(jpg|gif|png))";
		//转换成正则
		Pattern p_regexp = Pattern.compile(standardUrl,Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
		Matcher match = p_regexp.matcher(s);
			
			while(match.find()){
				int cmd = 4;
				String context = match.group(1).toString();
				String title = match.group(1).toString();
				list.add(tfBean(cmd, title, context));
				// As in deFreeLink, the matcher still scans the text it started with.
				s = s.replace(context, "2323332323");
			}
		return BlowFish.stringToHex(s);
	}
}
