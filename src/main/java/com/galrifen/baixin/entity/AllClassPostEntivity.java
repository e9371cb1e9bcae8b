/*
 * Holds one post category as three strings: id, name and sortid. sortid is text, so this class
 * implies no numeric order.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:帖子分类
 */

public class AllClassPostEntivity implements Serializable {

	private String id;
	private String name;
	private String sortid;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

}
