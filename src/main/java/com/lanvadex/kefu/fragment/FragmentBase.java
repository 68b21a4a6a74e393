/*
 * Base fragment holding plugin package, URL and jump target strings that callers set through the
 * setters before use.
 */
package com.lanvadex.kefu.fragment;

import android.support.v4.app.Fragment;

public class FragmentBase extends Fragment{
	
	public String mPluginPackageName;
	public String mUrlString;
	/**
	 * destinationpage and JUMPPARAMETER start empty, while the package name and URL stay null
	 * until set.
	 */
	public String destinationpage="";
	public String JUMPPARAMETER="";
	
	public void setPluginPackageName(String PluginPackageName){
		this.mPluginPackageName=PluginPackageName;
	}
	
	public void setmUrlString(String urlString){
		this.mUrlString=urlString;
	}
	
	public void setDestinationpage(String destinationpage){
		this.destinationpage = destinationpage;
	}
	
	public void setJUMPPARAMETER(String JUMPPARAMETER){
		this.JUMPPARAMETER = JUMPPARAMETER;
	}
	
}
