/*
 * Parses an XML stream with Android's pull parser into a list of PoiBase, one per POINT element.
 * The child tags met before a POINT closes are stored in local variables; at the POINT end tag
 * they become a PoiBase, its distance to the given reference point is computed, and the locals are
 * reset for the next POINT. The list is created at the document start, and any exception makes the
 * method return null.
 */
package com.evleria.tools;

import android.location.Location;
import android.util.Xml;

import com.evleria.pubobj.PoiBase;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Pull解析器解析XML文件
 */
public class PullXMLReader{
	
	/**
	 * poi_x and poi_y are in degrees and are passed to distanceBetween as longitude and latitude;
	 * passing -1 for either skips the distance.
	 */
	public static ArrayList<PoiBase> readAroundXML(InputStream inStream, float poi_x, float poi_y) 
	{  
		XmlPullParser parser = Xml.newPullParser();    //由android.util.Xml创建一个XmlPullParser实例  
        try 
        {  
            parser.setInput(inStream, "utf-8");      //设置输入流 并指明编码方式   
            int eventType = parser.getEventType();
            ArrayList<PoiBase> poiList = null;
            String name_poi = "";
            int x = 0;
            int y = 0;
            String addr_poi = "";
            String tel = "";
            int cgID = 0;
            String restaurantId = null;
            
            int poiid = 0;
            while( eventType!= XmlPullParser.END_DOCUMENT)
            {  
                // Read for every event; it is null for TEXT events, and only tag events compare
                // it.
                String nodeName=parser.getName();  
                switch(eventType)
                {  
                    case XmlPullParser.START_DOCUMENT:  
	                    poiList=new  ArrayList<PoiBase>();  
	                    break;  
	                case XmlPullParser.START_TAG:  
	                	if( nodeName.equalsIgnoreCase("errid") )
	                	{
	                		String errid = parser.nextText();
	                		if( errid.equals("0") );//成功
	                		else;//失败
	                	}
	                    else if(nodeName.equals("POINT"))
	                    {  
	                    	;  
	                    }
	                    else if(nodeName.equalsIgnoreCase("ID"))
	                    {
	                    	String temp = parser.nextText();
	                    	// Empty text keeps the previous value, or 0 just after a reset;
	                    	// non-numeric text throws and the whole parse returns null.
	                    	if( temp != null && !temp.equals("") )
	                    		poiid = Integer.parseInt(temp);
	                    }
	                    else if(nodeName.equalsIgnoreCase("CNAME"))//名称
	                    {  
	                        name_poi = parser.nextText();
	                    }
	                    else if(nodeName.equalsIgnoreCase("OTYPE"))
	                    {
	                    	String temp = parser.nextText();
	                    	if( temp != null && !temp.equals("") )
	                    		cgID = Integer.parseInt(temp);
	                    }
	                    else if(nodeName.equalsIgnoreCase("ADDR"))//地址
	                    {  
	                        addr_poi = parser.nextText(); 
	                    }
	                    else if(nodeName.equalsIgnoreCase("RESUME"))
	                    {  
	                    	restaurantId = parser.nextText(); 
	                    }
	                    else if(nodeName.equalsIgnoreCase("XY"))//坐标
	                    {  
	                    	String XY = parser.nextText();
	                    	if( XY != null && !XY.equals("") )
	                    	{
		                    	// Keeps the text between the first "(" and the first ")" and
		                    	// splits it on single spaces: the first number becomes x and the
		                    	// second y.
		                    	XY = XY.substring( XY.indexOf("(")+1, XY.indexOf(")") );
		                    	String[] tempXY = XY.split(" ");
		                    	// Coordinates are scaled by 3600000 and truncated to int, e.g.
		                    	// 116.5 gives 419400000; the distance code divides by the same
		                    	// factor to get degrees back.
		                    	x = (int)(Double.parseDouble( tempXY[0] ) * 3600000);
		                    	y = (int)(Double.parseDouble( tempXY[1] ) * 3600000);
	                    	}
	                    }
	                    break;  
	                case XmlPullParser.TEXT:      //文本
	                    break;  
	                case XmlPullParser.END_TAG:    //结束元素事件  
	                	if(nodeName.equals("POINT"))  
			            {
	                		//并计算距离
			            	float[] fResult = new float[1];
			            	fResult[0] = -1;
			            	// fResult stays -1 when the reference point is skipped, which leaves
			            	// PoiBase's default distance of -1.
			            	if(poi_x != -1 && poi_y != -1)
			            	{
			            		// Latitude comes before longitude in each pair, so the y values go
			            		// first.
			            		Location.distanceBetween( poi_y, poi_x, y/3600000.0, x/3600000.0, fResult );
			            	}
			            	
		            		PoiBase sItem = new PoiBase( name_poi, addr_poi, tel, x, y );
		            		sItem.cgID = cgID;
		            		// The ID tag's value goes into nPicId, while the PoiBase id stays 0;
		            		// tel is never read from the XML and stays "".
		            		sItem.nPicId = poiid;
		            		sItem.restaurantId = restaurantId;
		            		if(fResult[0] != -1)
		            		{
		            			sItem.distance = (int)(fResult[0]);
		            		}
		            		poiList.add(sItem);
		            		// The reset keeps a tag missing from the next POINT from inheriting
		            		// the previous POINT's value.
		            		name_poi = "";
		                    x = 0;
		                    y = 0;
		                    addr_poi = "";
		                    tel = "";
		                    cgID = 0;
		                    restaurantId = null;
		                    poiid = 0;
			            }   
	                	break;  
	            }
                eventType=parser.next();  
            }
            
            inStream.close();
            return poiList;  
        } 
        catch(Exception e)
        {  
            e.printStackTrace();
        }  
        // Reached only after an exception; the stream is not closed on this path.
        return null;
	}  

}
