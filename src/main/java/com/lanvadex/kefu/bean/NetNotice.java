package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 营业厅促销活动
 */
public class NetNotice implements Serializable {

	private static final long serialVersionUID = 1L;
}
