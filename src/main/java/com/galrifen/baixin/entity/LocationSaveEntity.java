/*
 * Holds the chosen city and community together: city name and id, coordinates, community name and
 * id, and an address.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:选定的城市和小区
 */

public class LocationSaveEntity implements Serializable {

	private String cityname;
	/**
	 * Its accessors are getCityID and setCityID, unlike the lower-case cityid used in
	 * CommunityEntity.
	 */
	private String cityID;
	private String longitude;
	private String latitude;
	/**
	 * Community name and id are set separately from the city; nothing here checks that the
	 * community belongs to the chosen city.
	 */
	private String communityName;
	private String communityId;
	private String address;

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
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

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
