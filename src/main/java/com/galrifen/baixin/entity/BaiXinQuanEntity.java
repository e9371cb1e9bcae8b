/*
 * Holds an id and four quan-prefixed values, all as strings behind plain getters and setters with
 * no parsing or checks; it is Serializable, and every field stays null until set.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

public class BaiXinQuanEntity implements Serializable {

	private String id;
	private String quanname;
	/**
	 * Kept as text, so a caller needing a date from quandate or a number from quanprice must parse
	 * it.
	 */
	private String quandate;
	private String quanprice;
	private String quanstatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuanname() {
		return quanname;
	}

	public void setQuanname(String quanname) {
		this.quanname = quanname;
	}

	public String getQuandate() {
		return quandate;
	}

	public void setQuandate(String quandate) {
		this.quandate = quandate;
	}

	public String getQuanprice() {
		return quanprice;
	}

	public void setQuanprice(String quanprice) {
		this.quanprice = quanprice;
	}

	public String getQuanstatus() {
		return quanstatus;
	}

	public void setQuanstatus(String quanstatus) {
		this.quanstatus = quanstatus;
	}

}
