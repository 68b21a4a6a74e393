/*
 * Holds one picture record as seven upper-case string fields: province, id, image URL, city,
 * creation time, row number and image. The no-argument constructor sets all seven to "", and the
 * other constructor takes them in field order. Unlike most records in this package, it does not
 * implement Serializable.
 */
package com.lanvadex.kefu.bean;

public class NetServicePic {
	private String PROVINCE;	
	private String ID;	
	private String IMGURL;	
	private String CITY;	
	private String CREATETIME;	
	private String RN;	
	private String IMG;
	
	public NetServicePic() {
		super();
		this.PROVINCE = "";
		this.ID = "";
		this.IMGURL = "";
		this.CITY = "";
		this.CREATETIME = "";
		this.RN = "";
		this.IMG = "";
	}

	/**
	 * Parameter names differ from the fields only in the case of the first letter, so the bare
	 * assignments below reach the fields without needing this. A null argument is stored as null.
	 */
	public NetServicePic(String pROVINCE, String iD, String iMGURL,
			String cITY, String cREATETIME, String rN, String iMG) {
		super();
		PROVINCE = pROVINCE;
		ID = iD;
		IMGURL = iMGURL;
		CITY = cITY;
		CREATETIME = cREATETIME;
		RN = rN;
		IMG = iMG;
	}

	public String getPROVINCE() {
		return PROVINCE;
	}

	public void setPROVINCE(String pROVINCE) {
		PROVINCE = pROVINCE;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getIMGURL() {
		return IMGURL;
	}

	public void setIMGURL(String iMGURL) {
		IMGURL = iMGURL;
	}

	public String getCITY() {
		return CITY;
	}

	public void setCITY(String cITY) {
		CITY = cITY;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}

	public String getRN() {
		return RN;
	}

	public void setRN(String rN) {
		RN = rN;
	}

	public String getIMG() {
		return IMG;
	}

	public void setIMG(String iMG) {
		IMG = iMG;
	}

	/**
	 * Lists all seven fields in declaration order; any null field is printed as the text "null"
	 * through string concatenation.
	 */
	@Override
	public String toString() {
		return "NetServicePic [PROVINCE=" + PROVINCE + ", ID=" + ID
				+ ", IMGURL=" + IMGURL + ", CITY=" + CITY + ", CREATETIME="
				+ CREATETIME + ", RN=" + RN + ", IMG=" + IMG + "]";
	}

}
