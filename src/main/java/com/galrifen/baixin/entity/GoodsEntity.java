/*
 * Holds one goods category with its id, its name and the goods under it.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe:商品分类及其商品
 */

public class GoodsEntity implements Serializable {

	private String id;
	private String name;
	/**
	 * datacatering holds GoodsDetailsEntity items; it is null until set, and the getter returns
	 * this same list.
	 */
	private ArrayList<GoodsDetailsEntity> datacatering;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<GoodsDetailsEntity> getDatacatering() {
		return datacatering;
	}

	public void setDatacatering(ArrayList<GoodsDetailsEntity> datacatering) {
		this.datacatering = datacatering;
	}

}
