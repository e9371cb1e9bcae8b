/*
 * Holds the detail view of one community: name, address, phone, contact, coordinates, description,
 * distance and its photos.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe:小区详情
 */

public class DataCommEntity implements Serializable {

	private String id;
	private String name;
	private String address;
	private String telphone;
	private String linkman;
	private String longitude;
	private String latitude;
	private String description;
	private String distance;
	/**
	 * Unlike the other lists in this package, photolist is created empty at construction and has
	 * no setter, so getPhotolist never returns null, and callers fill it by adding to the returned
	 * list. Serialization carries the list along because both ArrayList and the picture type are
	 * Serializable.
	 */
	private ArrayList<CommunityDetailPhotoListEntity> photolist = new ArrayList<CommunityDetailPhotoListEntity>();

	public void setId(String id) {
		this.id = id;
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

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public ArrayList<CommunityDetailPhotoListEntity> getPhotolist() {
		return photolist;
	}

}
