/*
 * Holds one item that can be exchanged for coins: name, content, price, cost count, a start and
 * end date, a forever flag, exchanged and total counts, and photos.
 * IndividualCenterMyBaixinCoinConsumptionRecordEntivity extends this class to add order data, so
 * the fields here are shared by both.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe:百信币兑换商品
 */

public class ExchangelistEntity implements Serializable {

	private String name;
	private String content;
	private String price;
	/**
	 * Counts are strings, so working out how many remain means parsing totalcount and
	 * exchangedcount; for example, "50" and "12" give 38.
	 */
	private String costcount;
	private String startdate;
	private String enddate;
	/**
	 * isforever is text, not a boolean, and this class does not relate it to startdate or enddate.
	 */
	private String isforever;
	private String exchangedcount;
	private String totalcount;
	private ArrayList<ExchangelistPhotolistEntity> photolist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCostcount() {
		return costcount;
	}

	public void setCostcount(String costcount) {
		this.costcount = costcount;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setIsforever(String isforever) {
		this.isforever = isforever;
	}

	public void setExchangedcount(String exchangedcount) {
		this.exchangedcount = exchangedcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}

	public ArrayList<ExchangelistPhotolistEntity> getPhotolist() {
		return photolist;
	}

	public void setPhotolist(ArrayList<ExchangelistPhotolistEntity> photolist) {
		this.photolist = photolist;
	}

}
