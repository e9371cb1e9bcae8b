/*
 * Plain holder for one item in the shopping cart, with the ids of its shop, merchant and item,
 * display fields, a quantity and a selection flag; being Serializable, a whole item can be cached
 * with ACache or passed on.
 */
package com.galrifen.baixin.entity.shopcart;

import java.io.Serializable;

/**
 * @describe:购物车商品
 */

public class ShopCartEntity implements Serializable {

	private String shopsId;
	private String merchantId;
	private String basketId;
	private String basketName;
	/**
	 * The price is kept as text; any arithmetic on it has to parse it first.
	 */
	private String basketPrice;
	private String basketImageUrl;
	/**
	 * Quantity as an int, 0 until set; the setter accepts any value, including negative ones.
	 */
	private int basketCount;
	private String deliverymethod;
	/**
	 * False until setChoice is called; the getter is isChoice, following the boolean naming form.
	 */
	private boolean choice;

	public String getShopsId() {
		return shopsId;
	}

	public void setShopsId(String shopsId) {
		this.shopsId = shopsId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getBasketId() {
		return basketId;
	}

	public void setBasketId(String basketId) {
		this.basketId = basketId;
	}

	public String getBasketName() {
		return basketName;
	}

	public void setBasketName(String basketName) {
		this.basketName = basketName;
	}

	public String getBasketPrice() {
		return basketPrice;
	}

	public void setBasketPrice(String basketPrice) {
		this.basketPrice = basketPrice;
	}

	public String getBasketImageUrl() {
		return basketImageUrl;
	}

	public void setBasketImageUrl(String basketImageUrl) {
		this.basketImageUrl = basketImageUrl;
	}

	public int getBasketCount() {
		return basketCount;
	}

	public void setBasketCount(int basketCount) {
		this.basketCount = basketCount;
	}

	public String getDeliverymethod() {
		return deliverymethod;
	}

	public void setDeliverymethod(String deliverymethod) {
		this.deliverymethod = deliverymethod;
	}

	public boolean isChoice() {
		return choice;
	}

	public void setChoice(boolean choice) {
		this.choice = choice;
	}

}
