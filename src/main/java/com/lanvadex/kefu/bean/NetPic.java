/*
 * Response with a list of picture entries that is empty at construction. setListNetPic stores the
 * given list itself, so the list can be null afterwards.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 营业厅图片列表接口返回
 */
public class NetPic implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<NetPicItem> listNetPic = new ArrayList<NetPicItem>();

	public List<NetPicItem> getListNetPic() {
		return listNetPic;
	}

	public void setListNetPic(List<NetPicItem> listNetPic) {
		this.listNetPic = listNetPic;
	}
}
