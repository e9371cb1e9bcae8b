/*
 * Holds one item inside a set meal: its id, basket name, unit and price, all as strings.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:套餐中的商品
 */

public class ComboGoodsListEntity implements Serializable {

	private String combogoodsid;
	private String basketname;
	private String unit;
	/**
	 * price is text, so it must be parsed before any sum; a blank or malformed value fails at that
	 * parse, not here.
	 */
	private String price;

	public void setCombogoodsid(String combogoodsid) {
		this.combogoodsid = combogoodsid;
	}

	public String getBasketname() {
		return basketname;
	}

	public void setBasketname(String basketname) {
		this.basketname = basketname;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
