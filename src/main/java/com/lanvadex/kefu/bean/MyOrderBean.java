/*
 * Holds one order as five strings (phone, value, time, info and state), readable and writable
 * through paired getters and setters. No field is parsed or checked. The no-argument constructor
 * leaves all five null until a setter or the full constructor fills them.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrderBean implements Serializable {
	private String order_Phone;
	private String order_Value;
	private String order_Time;
	private String order_Infos;// 网络/套餐/流量
	private String order_State;// 办理状态

	public MyOrderBean() {

	}

	/**
	 * Copies the five arguments straight into the matching fields in the same order, keeping
	 * nulls, so a getter returns whatever was passed here.
	 */
	public MyOrderBean(String order_Phone, String order_Value,
			String order_Time, String order_Infos, String order_State) {
		super();
		this.order_Phone = order_Phone;
		this.order_Value = order_Value;
		this.order_Time = order_Time;
		this.order_Infos = order_Infos;
		this.order_State = order_State;
	}

	public String getOrder_Phone() {
		return order_Phone;
	}

	public void setOrder_Phone(String order_Phone) {
		this.order_Phone = order_Phone;
	}

	public String getOrder_Value() {
		return order_Value;
	}

	public void setOrder_Value(String order_Value) {
		this.order_Value = order_Value;
	}

	public String getOrder_Time() {
		return order_Time;
	}

	public void setOrder_Time(String order_Time) {
		this.order_Time = order_Time;
	}

	public String getOrder_Infos() {
		return order_Infos;
	}

	public void setOrder_Infos(String order_Infos) {
		this.order_Infos = order_Infos;
	}

	public String getOrder_State() {
		return order_State;
	}

	public void setOrder_State(String order_State) {
		this.order_State = order_State;
	}
	
	public void add(ArrayList<MyOrderBean> myOrderBean){
	}

}
