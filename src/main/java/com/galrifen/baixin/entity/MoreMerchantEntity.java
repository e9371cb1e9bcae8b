/*
 * Holds one merchant type for the extended list as an id and a name, both strings that start null.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:更多商家的商家类型
 */

public class MoreMerchantEntity implements Serializable {

	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
