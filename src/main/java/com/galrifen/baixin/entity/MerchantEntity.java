/*
 * Holds one merchant type entry: id, name, url, merchanttype, servicetype, attrtype and linkurl,
 * all strings.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:商家类型
 */

public class MerchantEntity implements Serializable {

	private String id;
	private String name;
	private String url;
	/**
	 * merchanttype, servicetype and attrtype are three separate coded strings; this class attaches
	 * no meaning to their values and does not check them.
	 */
	private String merchanttype;
	private String servicetype;
	private String attrtype;
	/**
	 * linkurl sits beside url as a second string; both are stored as given.
	 */
	private String linkurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMerchanttype() {
		return merchanttype;
	}

	public void setMerchanttype(String merchanttype) {
		this.merchanttype = merchanttype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getAttrtype() {
		return attrtype;
	}

	public void setAttrtype(String attrtype) {
		this.attrtype = attrtype;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

}
