/*
 * Inherits every exchange item field and adds the order number, record id and delivery contact
 * details for one coin purchase.
 */
package com.galrifen.baixin.entity;

/**
 * @describe:百信币消费记录: an exchanged item and its order
 */

public class IndividualCenterMyBaixinCoinConsumptionRecordEntivity extends ExchangelistEntity {

	private String orderNo;
	private String recordid;
	private String realname;
	private String address;
	private String telphone;
	private String email;
	private String zipcode;
	/**
	 * exchangecount belongs to this record and is a different field from the inherited
	 * exchangedcount; both are strings set independently.
	 */
	private String exchangecount;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getExchangecount() {
		return exchangecount;
	}

	public void setExchangecount(String exchangecount) {
		this.exchangecount = exchangecount;
	}

}
