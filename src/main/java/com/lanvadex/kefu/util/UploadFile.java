/*
 * Uploads a list of local files to a server in one multipart/form-data POST and returns a path
 * string taken from the server's reply. uploadFiles writes one part per file and reads the whole
 * response as UTF-8. It then passes the response to getFilePath, which cuts out the text between
 * the strText and strO markers. A null list, or any exception during the upload or the extraction,
 * makes the result null.
 */
package com.lanvadex.kefu.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.apache.http.util.ByteArrayBuffer;

public class UploadFile  {
        
    /**
     * Start marker searched for in the reply; getFilePath removes it from the extracted text.
     */
    private String strText = "<O N=\"Text\">";
    /**
     * End marker; extraction stops just before it, so its leading comma is not part of the result.
     */
    private String strO = ",</O>";

	/**
	 * Each path becomes one part whose name is the file's base name and whose filename is the full
	 * path string; remoteIP is handed to Tools.getTrustAllConnection unchanged.
	 */
	public  String uploadFiles(ArrayList<String> arrFile,
			String remoteIP, Context cx) {
		String result = null; // 服务器返回的文件路径
        
		if(arrFile==null)
			return result;
        try {  
        	String uuid = UUID.randomUUID().toString();  
            String end = "\r\n";  
            String twoHyphens = "--"; 
            // The boundary is a random UUID with its hyphens removed (32 hex characters), so it is
            // unlikely to appear inside file data.
            String boundary = uuid.replace("-", "");  
            HttpURLConnection con=Tools.getTrustAllConnection(remoteIP);
            
            /* 允许Input、Output，不使用Cache */  
            con.setDoInput(true);  
            con.setDoOutput(true);  
            con.setUseCaches(false); 
            /* 设置传送的method=POST */  
            con.setRequestMethod("POST");  
            /* setRequestProperty */  
            con.setRequestProperty("Accept-Language", "zh-CN");  
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Charset", "UTF-8");  
            con.setRequestProperty("Content-Type",  
                               "multipart/form-data;" + "boundary=" + boundary);
            /* 设置DataOutputStream */  
            DataOutputStream ds =  
             new DataOutputStream(con.getOutputStream());  
            // The opening delimiter is written once; every part then ends with either the next
            // delimiter or the closing one.
            ds.writeBytes(twoHyphens + boundary + end);  
            
            int index = 1;
			Iterator<String> iterator = arrFile.iterator();
			while (iterator.hasNext()) {
				String filePath = iterator.next();
                File file = new File(filePath);
                if(file!=null)
                {
	                String fileName = file.getName();
	                String fullFileName = file.toString();
	               
                    // Names go out as UTF-8 bytes because writeBytes keeps only the low byte of
                    // each char, which would garble non-ASCII names.
                    ds.writeBytes("Content-Disposition:form-data;name=\"");                
                    ds.write(fileName.getBytes("utf-8")); 
                    ds.writeBytes("\";filename=\"");
                    ds.write(fullFileName.getBytes("utf-8")); 
                    ds.writeBytes("\""+end); 
                    ds.writeBytes("Content-Type: application/octet-stream" + end+end);  
                         
                    /* 取得文件的FileInputStream */ 
                    FileInputStream fStream = new FileInputStream(file);  
                    /* 设置每次写入1024bytes */  
                    int bufferSize = 1024;  
                    byte[] buffer = new byte[bufferSize];  
                    int length = -1;  
                    /* 从文件读取数据至缓冲区 */  
                    while((length = fStream.read(buffer)) != -1) {   
                         /* 将资料写入DataOutputStream中 */  
	                	ds.write(buffer, 0, length);
                        
                    }  
                    
                    ds.writeBytes(end);  
                    // index counts the parts written so far. With 3 paths, parts 1 and 2 end with
                    // "--boundary" and part 3 ends with the closing "--boundary--".
                    if(index == arrFile.size()){
                    	ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
                    }else{
                    	 ds.writeBytes(twoHyphens + boundary + end); 
                    }
                    index++;
                    /* close streams */  
                    fStream.close();
                }
			}
      
             con.connect(); 
         
            /* 取得Response内容 */ 
             ds.flush(); 
             // The body is collected whole into bb before decoding, so a multibyte UTF-8 character
             // split across two reads still decodes correctly.
             InputStream ii = con.getInputStream();
             byte[] b = new byte[1024];
             int cc = 1024;
             ByteArrayBuffer bb = new ByteArrayBuffer(cc);
             StringBuffer sb = new StringBuffer();
             int n = 0;
             while ((n = ii.read(b)) != -1) {
                 bb.append(b, 0, n);
             }
            
            /* 关闭DataOutputStream */  
            ds.close();  
            result=new String(bb.toByteArray(), "UTF-8"); 
            // If either marker is missing, indexOf returns -1 and substring throws; the catch
            // block below then turns the result into null.
            result=getFilePath(result);
           
        } catch (Exception e) {  
             
        	result = null;// 应答中没有文件路径时不把整段应答当路径返回
        	new AlertDialog.Builder(cx)  
			.setTitle("错误信息提示").setMessage("上传文件失败!原因:\n" + e.getMessage())
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			    public void onClick(DialogInterface dialog, int which) {  
			         
			    }  
			});
        }  
        
        return result;
		
	}
        
	/**
	 * For the reply "x<O N=\"Text\">a/1.jpg,b/2.jpg,</O>", the substring is "<O
	 * N=\"Text\">a/1.jpg,b/2.jpg". Removing the marker leaves "a/1.jpg,b/2.jpg".
	 */
	private String getFilePath(String str) {

        int iStart = str.indexOf(strText); 
        int iEnd = str.indexOf(strO);  
        String strTextTemp = str.substring(iStart, iEnd);     
        strTextTemp = strTextTemp.replace(strText, "");     
        String strTemp ="";
   
        // Splitting and rejoining with commas returns the same text, except that split drops
        // trailing empty pieces, so "a,b,," becomes "a,b".
        String[] aryTemp = strTextTemp.split(","); 
        for (int i=0;i<aryTemp .length ;i++)
        {
             strTemp += aryTemp[i];
             if (i+1 == aryTemp.length) strTemp += "";
             else strTemp += ",";
        }    
        return strTemp;

	}    
}
