package com.lanvadex.kefu.bean;

/**
 * 
 * Title: Country4InterRoam.java
 * Description: 代表一个国际漫游国家的服务
 * 
 */
public class Country4InterRoam {
	/**
	 * 国家id
	 */
	private String countryId; 
	/**
	 * 国家网络系统
	 */
	private String  networkModelDef;
	/**
	 *国家网络类型
	 */
	private String networkModel;
	/**
	 * 国家编码
	 */
	private String countryCode;
	/**
	 * 频率范围
	 */
	private String frequencyRange;
	/**
	 * 接入号码
	 */
	private String accessCode;
	/**
	 *SIM卡类型
	 */
	private String  cardType;
	/**
	 * 紧急求助电话
	 */
	private String embConsPhone;
	/**
	 * 是否支持短信
	 */
	private String isSuppoerMsg;
	/**
	 * 是否支持短信描述
	 */
	private String isSuppoerMsgDesc;
	/**
	 * 是否支持GPRS
	 */
	private String isSupportGPRS;
	/**
	 * 是否支持GPRS描述
	 */
	private String isSupportGPRSDesc;
	/**
	 * 短信代码
	 */
	private String shortMsgCode;
	
	/**
	 * @return the shortMsgCode
	 */
	public String getShortMsgCode() {
		// Every field starts as null and nothing here supplies defaults, so any getter can return
		// null until its setter has run.
		return shortMsgCode;
	}
	/**
	 * @param shortMsgCode the shortMsgCode to set
	 */
	public void setShortMsgCode(String shortMsgCode) {
		this.shortMsgCode = shortMsgCode;
	}
	/**
	 * @return the isSupportGPRS
	 */
	public String getIsSupportGPRS() {
		// Support flags are strings, not booleans; values are stored as passed, so callers must
		// compare against the exact text the source sends.
		return isSupportGPRS;
	}
	/**
	 * @param isSupportGPRS the isSupportGPRS to set
	 */
	public void setIsSupportGPRS(String isSupportGPRS) {
		this.isSupportGPRS = isSupportGPRS;
	}
	/**
	 * @return the isSupportGPRSDesc
	 */
	public String getIsSupportGPRSDesc() {
		return isSupportGPRSDesc;
	}
	/**
	 * @param isSupportGPRSDesc the isSupportGPRSDesc to set
	 */
	public void setIsSupportGPRSDesc(String isSupportGPRSDesc) {
		this.isSupportGPRSDesc = isSupportGPRSDesc;
	}
	/**
	 * @return the isSuppoerMsg
	 */
	public String getIsSuppoerMsg() {
		// The accessors keep the field's spelling isSuppoerMsg; bean-based mappers derive the
		// property from the method name, so renaming one side breaks the match.
		return isSuppoerMsg;
	}
	/**
	 * @param isSuppoerMsg the isSuppoerMsg to set
	 */
	public void setIsSuppoerMsg(String isSuppoerMsg) {
		this.isSuppoerMsg = isSuppoerMsg;
	}
	/**
	 * @return the isSuppoerMsgDesc
	 */
	public String getIsSuppoerMsgDesc() {
		return isSuppoerMsgDesc;
	}
	/**
	 * @param isSuppoerMsgDesc the isSuppoerMsgDesc to set
	 */
	public void setIsSuppoerMsgDesc(String isSuppoerMsgDesc) {
		this.isSuppoerMsgDesc = isSuppoerMsgDesc;
	}
	/**
	 * @return the countryId
	 */
	public String getCountryId() {
		// Unlike Country and CountryBean, this class is not Serializable, so it cannot be passed
		// where a Serializable is required, such as Bundle.putSerializable.
		return countryId;
	}
	/**
	 * @param countryId the countryId to set
	 */
	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}
	/**
	 * @return the networkModelDef
	 */
	public String getNetworkModelDef() {
		return networkModelDef;
	}
	/**
	 * @param networkModelDef the networkModelDef to set
	 */
	public void setNetworkModelDef(String networkModelDef) {
		this.networkModelDef = networkModelDef;
	}
	/**
	 * @return the networkModel
	 */
	public String getNetworkModel() {
		return networkModel;
	}
	/**
	 * @param networkModel the networkModel to set
	 */
	public void setNetworkModel(String networkModel) {
		this.networkModel = networkModel;
	}
	/**
	 * @return the countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}
	/**
	 * @param countryCode the countryCode to set
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	/**
	 * @return the frequencyRange
	 */
	public String getFrequencyRange() {
		return frequencyRange;
	}
	/**
	 * @param frequencyRange the frequencyRange to set
	 */
	public void setFrequencyRange(String frequencyRange) {
		this.frequencyRange = frequencyRange;
	}
	/**
	 * @return the accessCode
	 */
	public String getAccessCode() {
		return accessCode;
	}
	/**
	 * @param accessCode the accessCode to set
	 */
	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}
	/**
	 * @return the cardType
	 */
	public String getCardType() {
		return cardType;
	}
	/**
	 * @param cardType the cardType to set
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	/**
	 * @return the embConsPhone
	 */
	public String getEmbConsPhone() {
		return embConsPhone;
	}
	/**
	 * @param embConsPhone the embConsPhone to set
	 */
	public void setEmbConsPhone(String embConsPhone) {
		this.embConsPhone = embConsPhone;
	}
}
