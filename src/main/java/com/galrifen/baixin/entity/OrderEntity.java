/*
 * Holds one order: record id, name, merchant name, submit date, flag, total price, receiver,
 * address, phone and payment mode.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:订单 (read only: the screen gets it whole from the intent)
 */

public class OrderEntity implements Serializable {

	private String recordid;
	private String name;
	/**
	 * mechantname keeps that spelling, so its getter is getMechantname.
	 */
	private String mechantname;
	private String submitdate;
	private String flag;
	private String totalprice;
	private String receiver;
	private String receiveaddress;
	private String telphone;
	/**
	 * paymentmode is the only primitive field in this package, so it defaults to 0 when no value
	 * was filled in, while each String field defaults to null.
	 */
	private int paymentmode;

	public String getRecordid() {
		return recordid;
	}

	public String getName() {
		return name;
	}

	public String getMechantname() {
		return mechantname;
	}

	public String getSubmitdate() {
		return submitdate;
	}

	public String getFlag() {
		return flag;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getReceiveaddress() {
		return receiveaddress;
	}

	public String getTelphone() {
		return telphone;
	}

	public int getPaymentmode() {
		return paymentmode;
	}

}
