/*
 * Holds a lazily created single instance with four optional Handler slots and the current
 * province, city, area, brand and text-city strings. Screens register a Handler under an index
 * from 0 to 3 with setHandler. sendMessage later posts the fixed empty message 353 to whichever
 * handler sits at that index. A registration must therefore come before the send, or the send does
 * nothing.
 */
package com.lanvadex.kefu.util;

import android.os.Handler;

public class ServerNetHelper{
	private static ServerNetHelper serverNetHelper =null;
	//serverNetHelper中定义的handler
	private Handler hallHandler;
	private Handler vipHandler;
	private Handler maintainHandler;
	private Handler mainHandler;
	
    /**
     * The location fields start as "" rather than null, so each getter returns "" until its setter
     * runs.
     */
    private String currentProvinceName = "";		//省
    private String currentCityName = "";			//市
    private String currentAreaName = "";			//县级市、县、区
    private String currentBrand = "";				//品牌
    private String textCity = "";
	
	private ServerNetHelper(){
		
	}
	
	public String getTextCity() {
		return textCity;
	}

	public void setTextCity(String textCity) {
		this.textCity = textCity;
	}
	//	值为0~3的常量，对应serverneihelper中的标识
	public void setHandler(int i,Handler handler){
		// Indexes outside 0 to 3 are ignored. Passing null clears a slot, after which sendMessage
		// for that index does nothing.
		switch (i) {
		case 0:
			hallHandler=handler;
			break;
		case 1:
			vipHandler=handler;
			break;
		case 2:
			maintainHandler=handler;
			break;
		case 3:
			mainHandler=handler;
			break;
		default:
			break;
		}
	}
	/**
	 * Nothing is sent when the index is out of range or its slot holds no handler.
	 */
	public void sendMessage(int i){
		switch (i) {
		case 0:
			if(hallHandler!=null){
				hallHandler.sendEmptyMessage(353);
			}
			break;
		case 1:
			if(vipHandler!=null){
				vipHandler.sendEmptyMessage(353);
			}
			break;
		case 2:
			if(maintainHandler!=null){
				maintainHandler.sendEmptyMessage(353);
			}
			break;
		case 3:if(mainHandler!=null){
			mainHandler.sendEmptyMessage(353);
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * 获取省
	 */
	public String getCurrentProvinceName() {
		return currentProvinceName;
	}

	public void setCurrentProvinceName(String currentProvinceName) {
		this.currentProvinceName = currentProvinceName;
	}

	/**
	 * 获取市
	 */
	public String getCurrentCityName() {
		return currentCityName;
	}

	public void setCurrentCityName(String currentCityName) {
		this.currentCityName = currentCityName;
	}

	/**
	 * 获取县
	 */
	public String getCurrentAreaName() {
		return currentAreaName;
	}
	
	public void setCurrentAreaName(String currentAreaName) {
		this.currentAreaName = currentAreaName;
	}

	public String getCurrentBrand() {
		return currentBrand;
	}

	public void setCurrentBrand(String currentBrand) {
		this.currentBrand = currentBrand;
	}

	public static ServerNetHelper getInstance(){
		if(serverNetHelper==null){
			serverNetHelper=new ServerNetHelper();
		}
		return serverNetHelper;
	}
}
