/*
 * Holds column-name strings so that queries use one spelling for each column.
 */
package com.lanvadex.kefu.provider;

public class IconsListTableField {
	
	/**
	 * Several of these names match columns of the appinfo table that AppInfoDBHelper creates.
	 * listId, position, initParam, deleteStatus and newlistStatus are not among its columns, so
	 * using them against appinfo would name columns it lacks.
	 */
	public static final String ID = "id";
	public static final String LISTID = "listId";
	public static final String NAME = "name";
	public static final String APPID = "appId";
	public static final String VERSION = "version";
	public static final String POSITION = "position";
	public static final String UPDATEICONADDR = "updateIconAddr";
	public static final String UNINSTICONADDR = "uninstIconAddr";
	public static final String CONFIGURABLE = "configurable";
	public static final String IMGADDRESS = "imgAddress";
	public static final String DOWNADDRESS = "downAddress";
	public static final String APPENTRY = "appEntry";
	public static final String APPCLASSNAME = "appClassName";
	public static final String CHILDAPPTYPE = "childappType";
	public static final String CHILDAPPWAPADDR = "childappWapaddr";
	public static final String IVSTR = "ivstr";
	public static final String SKEY = "skey";
	public static final String SUBJOINPARAM = "subjoinParam";
	public static final String INITPARAM = "initParam";
	public static final String ENCRYPTTYPE = "encryptType";
    public static final String DELETESTATUS = "deleteStatus";
    public static final String NEWLISTSTATUS = "newlistStatus";

}
