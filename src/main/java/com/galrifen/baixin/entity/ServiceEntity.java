/*
 * Holds a version string and a url. Unlike the other entities it is not Serializable, so it cannot
 * be passed where a Serializable is required.
 */
package com.galrifen.baixin.entity;

/**
 * 服务器上的版本信息（Version.xml）
 */
public class ServiceEntity {

	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
