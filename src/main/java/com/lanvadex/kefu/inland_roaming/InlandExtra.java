/*
 * Pairs a Context with a province name so a delayed poll message can carry both to timeHandler,
 * which reads them back through the getters.
 */
package com.lanvadex.kefu.inland_roaming;

import android.content.Context;

public class InlandExtra{
	private Context context;
	private String province;
	public InlandExtra(Context context,String province){
		this.context=context;
		this.province = province;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
}
