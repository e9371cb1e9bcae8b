/*
 * Holds the details of one goods item: restaurant link, ingredients, flavour, category, pricing,
 * sharing URL, order references and counts, all as plain fields behind getters and setters. Every
 * value is a string except count, an int, and no setter checks or converts its input, so numeric
 * text such as price or depositrate must be parsed by callers. Three fields start as empty strings
 * and the rest as null or zero, which decides what a read before any set returns.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:团购商品定义+菜品定义参数
 */

public class GoodsDetailsEntity implements Serializable {

	private String cateringid;// 餐厅ID
	private String cateringname;// 餐厅名称
	private String mainingredient;// 主料成份
	private String minoringgredient;// 辅料成份
	private String flavour;// 口味
	private String category;// 类别
	private String content;// 商品内容

	private String deliverymethod; // 配送方式

	/**
	 * Starts as an empty string, like bargain and description, so reading it before any set yields
	 * "" rather than null; calling the setter with null still replaces it.
	 */
	private String price = "";// 价格
	private String bargain = "";// 优惠
	/**
	 * A string flag, so checks compare text such as "1"; the similarly named isbargain in
	 * MerchandiseEntity is an int instead.
	 */
	private String isbargain;// 是否优惠,0-否；1-是
	private String likeperson;// 喜欢人数
	/**
	 * Stored as given; no URL format is checked.
	 */
	private String url;// 分享网址
	private String description = "";// 描述

	private String keyword;// 关键词
	/**
	 * A primitive int, so an unset count reads as 0 and cannot be told apart from an explicit
	 * zero.
	 */
	private int count;// 数量

	private String orderid;// 订单编号
	private String orderdetailid;// 订单明细编号

	private String collectnum;// 收藏数量
	/**
	 * Text, not a number, and no range is enforced here.
	 */
	private String depositrate;// 定金比例

	private String unit;// 单位


	private String baskettype;// 商品类型

	public String getDeliverymethod() {
		return deliverymethod;
	}

	public void setDeliverymethod(String deliverymethod) {
		this.deliverymethod = deliverymethod;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCateringid() {
		return cateringid;
	}

	public void setCateringid(String cateringid) {
		this.cateringid = cateringid;
	}

	public String getCateringname() {
		return cateringname;
	}

	public void setCateringname(String cateringname) {
		this.cateringname = cateringname;
	}

	public String getMainingredient() {
		return mainingredient;
	}

	public void setMainingredient(String mainingredient) {
		this.mainingredient = mainingredient;
	}

	public String getMinoringgredient() {
		return minoringgredient;
	}

	public void setMinoringgredient(String minoringgredient) {
		this.minoringgredient = minoringgredient;
	}

	public String getFlavour() {
		return flavour;
	}

	public void setFlavour(String flavour) {
		this.flavour = flavour;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBargain() {
		return bargain;
	}

	public void setBargain(String bargain) {
		this.bargain = bargain;
	}

	public String getIsbargain() {
		return isbargain;
	}

	public void setIsbargain(String isbargain) {
		this.isbargain = isbargain;
	}

	public String getLikeperson() {
		return likeperson;
	}

	public void setLikeperson(String likeperson) {
		this.likeperson = likeperson;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrderdetailid() {
		return orderdetailid;
	}

	public void setOrderdetailid(String orderdetailid) {
		this.orderdetailid = orderdetailid;
	}

	public String getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}

	public String getDepositrate() {
		return depositrate;
	}

	public void setDepositrate(String depositrate) {
		this.depositrate = depositrate;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getBaskettype() {
		return baskettype;
	}

	public void setBaskettype(String baskettype) {
		this.baskettype = baskettype;
	}

}
