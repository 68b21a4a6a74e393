/*
 * Describes one row of a feature table: a sequence number, a text label and three int markers, one
 * for each card field. The markers are plain ints, and any value is accepted.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;

public class MyVipEnjoyItem implements Serializable {
	private static final long serialVersionUID = 1403281044L;
	private int seq;

	private String servicePro;

	/**
	 * No mapping from int to meaning exists here; callers decide what 0 or 1 signal, and unset
	 * markers read 0.
	 */
	private int isPtCard;

	private int isGoldCard;

	private int isSilverCard;

	/**
	 * Only servicePro gets a non-null default of "". seq and the three card ints start at 0.
	 */
	public MyVipEnjoyItem() {
		this.servicePro = "";
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getServicePro() {
		return servicePro;
	}

	public void setServicePro(String servicePro) {
		this.servicePro = servicePro;
	}

	public int getIsPtCard() {
		return isPtCard;
	}

	public void setIsPtCard(int isPtCard) {
		this.isPtCard = isPtCard;
	}

	public int getIsGoldCard() {
		return isGoldCard;
	}

	public void setIsGoldCard(int isGoldCard) {
		this.isGoldCard = isGoldCard;
	}

	public int getIsSilverCard() {
		return isSilverCard;
	}

	public void setIsSilverCard(int isSilverCard) {
		this.isSilverCard = isSilverCard;
	}

}
