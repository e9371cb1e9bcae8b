/*
 * Holds one advertisement as plain String fields: a name, a url and a separate link url, service
 * and special types, and the merchant's id, name and type. Each field starts as null and changes
 * only through its setter. Since every field is a String, default Java serialization of an
 * instance needs no further setup.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:广告
 */

public class AdvertisementEntity implements Serializable {

	private String id;
	private String name;
	private String url;
	private String linkurl;
	private String servicetype;
	private String specialtype;
	private String merchantid;
	private String merchantname;
	/**
	 * merchanttype is a String like every other field here, so any coded value arrives as text and
	 * is stored without parsing or checks.
	 */
	private String merchanttype;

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

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getSpecialtype() {
		return specialtype;
	}

	public void setSpecialtype(String specialtype) {
		this.specialtype = specialtype;
	}

	public String getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public String getMerchanttype() {
		return merchanttype;
	}

	public void setMerchanttype(String merchanttype) {
		this.merchanttype = merchanttype;
	}

}
