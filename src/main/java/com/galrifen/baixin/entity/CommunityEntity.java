/*
 * Holds one residential community: id, owning city by id and name, name, address, phone, contact,
 * coordinates, area and distance, each a string that starts null. The city is carried by both id
 * and name, so the two are set separately and nothing here keeps them in step.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:小区
 */

public class CommunityEntity implements Serializable {

	private String id;
	private String cityid;
	private String cityname;
	private String name;
	private String address;
	private String telphone;
	private String linkman;
	/**
	 * Coordinates are text; Double.parseDouble on a null value throws NullPointerException, so
	 * callers must check before parsing.
	 */
	private String longitude;
	private String latitude;
	private String area;
	/**
	 * distance is stored as given; this class does not compute it from longitude and latitude, so
	 * it stays null unless a caller sets it.
	 */
	private String distance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
