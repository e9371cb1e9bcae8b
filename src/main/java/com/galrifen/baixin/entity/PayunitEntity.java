/*
 * Holds one payment unit as five strings: publicutilitiesid, productno, paycostunit, rechargetype
 * and feetype.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:缴费单位
 */

public class PayunitEntity implements Serializable {

	/**
	 * CityEntity keeps a list of these, so this class being Serializable lets a city serialize
	 * together with its units.
	 */
	private String publicutilitiesid;
	private String productno;
	private String paycostunit;
	private String rechargetype;
	private String feetype;

	public String getPublicutilitiesid() {
		return publicutilitiesid;
	}

	public void setPublicutilitiesid(String publicutilitiesid) {
		this.publicutilitiesid = publicutilitiesid;
	}

	public String getProductno() {
		return productno;
	}

	public void setProductno(String productno) {
		this.productno = productno;
	}

	public String getPaycostunit() {
		return paycostunit;
	}

	public void setPaycostunit(String paycostunit) {
		this.paycostunit = paycostunit;
	}

	public void setRechargetype(String rechargetype) {
		this.rechargetype = rechargetype;
	}

	public void setFeetype(String feetype) {
		this.feetype = feetype;
	}

}
