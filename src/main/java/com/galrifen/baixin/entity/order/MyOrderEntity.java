/*
 * Plain holder for one order as shown in an order list: its id, number, flag and price as strings
 * and its goods as a JSON array.
 */
package com.galrifen.baixin.entity.order;

import org.json.JSONArray;

/**
 * @describe:我的订单 (not Serializable: it holds the goods as a JSONArray)
 */

public class MyOrderEntity {

	private String id;
	private String orderno;
	private String flag;
	private String orderprice;
	private JSONArray goodsJSON;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getOrderprice() {
		return orderprice;
	}

	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}

	public JSONArray getGoodsJSON() {
		return goodsJSON;
	}

	/**
	 * Stores the given array itself, so later changes to that array also show through
	 * getGoodsJSON.
	 */
	public void setGoodsJSON(JSONArray goodsJSON) {
		this.goodsJSON = goodsJSON;
	}

}
