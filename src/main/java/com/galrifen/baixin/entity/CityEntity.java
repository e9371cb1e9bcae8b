/*
 * Holds one city: id, name, first letter, latitude and longitude as strings, plus the list of
 * payment units for that city. Coordinates are stored as text, so any distance math must parse
 * them first.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe:城市
 */

public class CityEntity implements Serializable {

	private String id;
	private String name;
	private String firstletter;
	private String latitude;
	private String longitude;
	/**
	 * The list is null until set, and the getter hands back this same list, so callers that modify
	 * it change this city's data. PayunitEntity is Serializable, which lets the whole city
	 * serialize.
	 */
	private ArrayList<PayunitEntity> payunitEntityList;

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

	public String getFirstletter() {
		return firstletter;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public ArrayList<PayunitEntity> getPayunitEntityList() {
		return payunitEntityList;
	}

	public void setPayunitEntityList(ArrayList<PayunitEntity> payunitEntityList) {
		this.payunitEntityList = payunitEntityList;
	}

}
