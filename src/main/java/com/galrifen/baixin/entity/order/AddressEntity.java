/*
 * Plain data holder for one delivery address, with a getter and setter per field and no checks;
 * being Serializable, a whole address can be stored with ACache.put or passed between screens.
 */
package com.galrifen.baixin.entity.order;

import java.io.Serializable;

/**
 * @describe:收货地址
 */

public class AddressEntity implements Serializable {

	/**
	 * Every field is a String, null until its setter runs, and this class never parses or
	 * validates any of them.
	 */
	private String addressId;
	private String addressee;
	private String province;
	private String city;
	private String area;
	private String tel;
	private String detailAddress;
	/**
	 * A String rather than a boolean: whatever text the setter receives is stored and returned
	 * unchanged, with no mapping to true or false here.
	 */
	private String isdefault;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getAddressee() {
		return addressee;
	}

	public void setAddressee(String addressee) {
		this.addressee = addressee;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

}
