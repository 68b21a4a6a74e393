/*
 * Bundles an Appconfig and an Appserver with two string maps of values sent by the server that are
 * pending save. The maps are created with the object and have no setters, so callers fill them
 * through the returned references; config and server stay null until set.
 */
package com.api.view;

import com.api.model.Appconfig;
import com.api.model.Appserver;

import java.util.HashMap;
import java.util.Map;

/**
 * IM 接口数据：配置与服务端会话；configMap/serverMap 为服务器下发的待保存差异
 */
public class ImapiDatas {

	private Appconfig config;
	private Appserver server;
	private Map<String, String> configMap = new HashMap<String, String>();
	private Map<String, String> serverMap = new HashMap<String, String>();

	public Appconfig getConfig() {
		return config;
	}

	public void setConfig(Appconfig config) {
		this.config = config;
	}

	public Appserver getServer() {
		return server;
	}

	public void setServer(Appserver server) {
		this.server = server;
	}

	public Map<String, String> getConfigMap() {
		return configMap;
	}

	public Map<String, String> getServerMap() {
		return serverMap;
	}
}
