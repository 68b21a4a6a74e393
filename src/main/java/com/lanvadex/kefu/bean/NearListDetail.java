/*
 * Holds the detail for one location: an int id, a HomeIco icon list, an int result code and
 * description, address parts down to province, logo, name, phone, a layout number and two service
 * texts. The icon type is HomeIco, not the ListHomeIco used by NearList, so the two lists cannot
 * be assigned to each other. Only three strings get defaults; everything else starts null or 0.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.List;

/****
 * 营业厅详情
 * 
 */
public class NearListDetail implements Serializable {

	private int id;
	/**
	 * Starts null, since the constructor never creates it, so getListHomeIco can return null until
	 * setListHomeIco is called.
	 */
	private List<HomeIco> listHomeIco;
	/**
	 * An int here, while MyVipEnjoy and OnlineService store their result codes as strings.
	 */
	private int resCode;
	private String yytAddress;
	private String yytCity;
	private String yytDistrict;
	private String yytLogo;
	private String yytName;
	private String yytProvence;
	private String yytTel;
	/**
	 * Plain int with no range check; 0 is both the default and a possible stored value.
	 */
	private int layoutOfPage;
	private String resDesc;
	private String serviceobj;
	private String servicepro;

	/**
	 * Only resDesc, serviceobj and servicepro become "". The other strings stay null, and id,
	 * resCode and layoutOfPage stay 0.
	 */
	public NearListDetail() {
		super();
		this.resDesc = "";
		this.serviceobj = "";
		this.servicepro = "";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<HomeIco> getListHomeIco() {
		return listHomeIco;
	}

	public void setListHomeIco(List<HomeIco> listHomeIco) {
		this.listHomeIco = listHomeIco;
	}

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public String getYytAddress() {
		return yytAddress;
	}

	public void setYytAddress(String yytAddress) {
		this.yytAddress = yytAddress;
	}

	public String getYytCity() {
		return yytCity;
	}

	public void setYytCity(String yytCity) {
		this.yytCity = yytCity;
	}

	public String getYytDistrict() {
		return yytDistrict;
	}

	public void setYytDistrict(String yytDistrict) {
		this.yytDistrict = yytDistrict;
	}

	public String getYytLogo() {
		return yytLogo;
	}

	public void setYytLogo(String yytLogo) {
		this.yytLogo = yytLogo;
	}

	public String getYytName() {
		return yytName;
	}

	public void setYytName(String yytName) {
		this.yytName = yytName;
	}

	public String getYytProvence() {
		return yytProvence;
	}

	public void setYytProvence(String yytProvence) {
		this.yytProvence = yytProvence;
	}

	public String getYytTel() {
		return yytTel;
	}

	public void setYytTel(String yytTel) {
		this.yytTel = yytTel;
	}

	public int getLayoutOfPage() {
		return layoutOfPage;
	}

	public void setLayoutOfPage(int layoutOfPage) {
		this.layoutOfPage = layoutOfPage;
	}

	public String getResDesc() {
		return resDesc;
	}

	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}

	public String getServiceobj() {
		return serviceobj;
	}

	public void setServiceobj(String serviceobj) {
		this.serviceobj = serviceobj;
	}

	public String getServicepro() {
		return servicepro;
	}

	public void setServicepro(String servicepro) {
		this.servicepro = servicepro;
	}

}
