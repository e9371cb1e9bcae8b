/*
 * Holds the signed-in user's profile as string fields: identity and registration type, contact
 * details, device and platform data, area and community, baixincoin, check state and dates, and
 * image urls. Each field starts null and is filled one setter at a time, so a partly filled
 * instance is possible. Because it is Serializable and holds only String fields, the whole profile
 * can be stored or passed between components as one object.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:登录用户信息 (JSON keys are the lower-case field names)
 */

public class LoginUserEntity implements Serializable {

	private String id;
	private String regType;
	private String name;
	private String email;
	private String cellphone;
	private String sex;
	private String birthday;
	/**
	 * registration_date keeps its underscore, so its setter is setRegistration_date.
	 */
	private String registration_date;
	private String devicetoken;
	/**
	 * tokenid is held alongside devicetoken as a separate string; the two are set independently.
	 */
	private String tokenid;
	private String shutup;
	private String nickname;
	private String mobtype;
	private String platform;
	private String osversion;
	private String address;
	private String areaid;
	private String areaname;
	private String photourl;
	private String communityid;
	private String communityname;
	/**
	 * baixincoin is text, so any arithmetic on it needs a parse first; for example, "120" plus 30
	 * becomes 150 only after Integer.parseInt, and a null or non-numeric value throws
	 * NumberFormatException there.
	 */
	private String baixincoin;
	/**
	 * ischeck is also held by UserAuthenticationEntity; the two copies are separate, and nothing
	 * here syncs them.
	 */
	private String ischeck;
	private String userno;
	private String realname;
	private String submitcheckdate;
	private String passcheckdate;
	/**
	 * telphone is separate from cellphone; code reading one will not see a value stored in the
	 * other.
	 */
	private String telphone;
	/**
	 * phoneImg is a separate field from photourl, and its camel-case name gives getPhoneImg and
	 * setPhoneImg.
	 */
	private String phoneImg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRegType() {
		return regType;
	}

	public void setRegType(String regType) {
		this.regType = regType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setRegistration_date(String registration_date) {
		this.registration_date = registration_date;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public String getTokenid() {
		return tokenid;
	}

	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
	}

	public void setShutup(String shutup) {
		this.shutup = shutup;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setMobtype(String mobtype) {
		this.mobtype = mobtype;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getCommunityid() {
		return communityid;
	}

	public void setCommunityid(String communityid) {
		this.communityid = communityid;
	}

	public String getCommunityname() {
		return communityname;
	}

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}

	public String getBaixincoin() {
		return baixincoin;
	}

	public void setBaixincoin(String baixincoin) {
		this.baixincoin = baixincoin;
	}

	public String getIscheck() {
		return ischeck;
	}

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}

	public void setUserno(String userno) {
		this.userno = userno;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setSubmitcheckdate(String submitcheckdate) {
		this.submitcheckdate = submitcheckdate;
	}

	public void setPasscheckdate(String passcheckdate) {
		this.passcheckdate = passcheckdate;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getPhoneImg() {
		return phoneImg;
	}

	public void setPhoneImg(String phoneImg) {
		this.phoneImg = phoneImg;
	}

}
