/*
 * Holds one filter menu entry: the text it shows and whether it is selected, false until set.
 */
package com.galrifen.baixin.model;

/**
 * @describe:筛选菜单项
 */

public class FilterMenuInfo {

	private String name;
	private boolean select;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
