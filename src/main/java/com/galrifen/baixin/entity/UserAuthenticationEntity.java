/*
 * Holds real-name verification details: real name, phone, address and check state, all strings
 * that start null.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:实名认证
 */

public class UserAuthenticationEntity implements Serializable {

	private String realname;
	private String telphone;
	private String address;
	/**
	 * ischeck is text, not a boolean, so callers compare its value as a string.
	 */
	private String ischeck;

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIscheck() {
		return ischeck;
	}

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}

}
