/*
 * Holds one merchandise listing with basket identifiers, prices, deposit rate, merchant contact,
 * address, distance and consume count, through plain getters and setters. It is Serializable,
 * keeps prices and distance as text, and applies no validation, so formatting and parsing fall to
 * callers.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

public class MerchandiseEntity implements Serializable {

	/**
	 * These string fields start as empty strings, so reads before any set return "" instead of
	 * null; url is the one string field left null.
	 */
	private String basketid = "";
	private String basketname = "";
	private String averageprice = "";
	private String costprice = "";
	private String depositrate = "";
	/**
	 * goodstartype and isbargain are primitive ints, so both read 0 until set, and an explicit 0
	 * looks the same as an unset value.
	 */
	private int goodstartype;
	/**
	 * Held as an int, whereas GoodsDetailsEntity keeps its isbargain as a string, so copying
	 * between the two needs a conversion.
	 */
	private int isbargain;
	private String url;

	private String merchanttelphone = "";
	private String address = "";
	private String distance = "";
	private String merchantid = "";
	private String consumecount = "";

	public String getBasketid() {
		return basketid;
	}

	public void setBasketid(String basketid) {
		this.basketid = basketid;
	}

	public String getBasketname() {
		return basketname;
	}

	public void setBasketname(String basketname) {
		this.basketname = basketname;
	}

	public String getAverageprice() {
		return averageprice;
	}

	public void setAverageprice(String averageprice) {
		this.averageprice = averageprice;
	}

	public String getCostprice() {
		return costprice;
	}

	public void setCostprice(String costprice) {
		this.costprice = costprice;
	}

	public String getDepositrate() {
		return depositrate;
	}

	public void setDepositrate(String depositrate) {
		this.depositrate = depositrate;
	}

	public int getGoodstartype() {
		return goodstartype;
	}

	public void setGoodstartype(int goodstartype) {
		this.goodstartype = goodstartype;
	}

	public int getIsbargain() {
		return isbargain;
	}

	public void setIsbargain(int isbargain) {
		this.isbargain = isbargain;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMerchanttelphone() {
		return merchanttelphone;
	}

	public void setMerchanttelphone(String merchanttelphone) {
		this.merchanttelphone = merchanttelphone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public String getConsumecount() {
		return consumecount;
	}

	public void setConsumecount(String consumecount) {
		this.consumecount = consumecount;
	}


}
