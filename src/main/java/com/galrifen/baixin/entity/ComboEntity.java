/*
 * Holds one set meal: its id, its name and the goods it contains.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe:套餐
 */

public class ComboEntity implements Serializable {

	private String id;
	private String name;
	/**
	 * Null until set; the getter returns this same list, so changes made through it alter the
	 * combo itself.
	 */
	private ArrayList<ComboGoodsListEntity> comboGoodsList;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ComboGoodsListEntity> getComboGoodsList() {
		return comboGoodsList;
	}

	public void setComboGoodsList(ArrayList<ComboGoodsListEntity> comboGoodsList) {
		this.comboGoodsList = comboGoodsList;
	}

}
