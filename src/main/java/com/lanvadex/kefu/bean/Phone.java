/*
 * Groups four strings describing a handset: network model, frequency range, product model and
 * standby type, each with a plain getter and setter.
 */
package com.lanvadex.kefu.bean;

/**
 * Unlike most beans here it is not Serializable, and its fields start as null, so each getter
 * returns null until its setter runs.
 */
public class Phone {

	private String networkModel;
	private String frequencyRange;
	private String productModel;
	private String standbyType;
	
	public String getNetworkModel() {
		return networkModel;
	}
	public void setNetworkModel(String networkModel) {
		this.networkModel = networkModel;
	}
	public String getFrequencyRange() {
		return frequencyRange;
	}
	public void setFrequencyRange(String frequencyRange) {
		this.frequencyRange = frequencyRange;
	}
	public String getProductModel() {
		return productModel;
	}
	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}
	public String getStandbyType() {
		return standbyType;
	}
	public void setStandbyType(String standbyType) {
		this.standbyType = standbyType;
	}
	
	
	
}
