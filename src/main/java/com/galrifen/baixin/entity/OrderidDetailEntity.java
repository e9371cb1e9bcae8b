/*
 * Holds one line of an order: item id, name, order id, ordernum and orderprice, all strings.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:订单明细
 */

public class OrderidDetailEntity implements Serializable {

	private String itemid;
	private String name;
	private String orderid;
	private String ordernum;
	/**
	 * orderprice and ordernum are text, so a line total needs both parsed; for example, "2" and
	 * "3.50" give 7.00.
	 */
	private String orderprice;

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getOrderprice() {
		return orderprice;
	}

	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}

}
