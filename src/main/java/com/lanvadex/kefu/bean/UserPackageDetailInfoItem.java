/*
 * Serializable detail row for one package resource: name, total amount, remaining amount and a
 * unit type id, all strings.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 套餐详情项（14省）
 */
public class UserPackageDetailInfoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accuRscName;// 名称
	private String accAmount;// 总量
	private String balanceAmount;// 剩余
	/**
	 * The unit type id is a string, so a data-volume check compares against the text "3" rather
	 * than the number.
	 */
	private String unitTypeId;// 单位类型，3为流量

	public String getAccuRscName() {
		return accuRscName;
	}

	public void setAccuRscName(String accuRscName) {
		this.accuRscName = accuRscName;
	}

	public String getAccAmount() {
		return accAmount;
	}

	public void setAccAmount(String accAmount) {
		this.accAmount = accAmount;
	}

	public String getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public String getUnitTypeId() {
		return unitTypeId;
	}

	public void setUnitTypeId(String unitTypeId) {
		this.unitTypeId = unitTypeId;
	}
}
