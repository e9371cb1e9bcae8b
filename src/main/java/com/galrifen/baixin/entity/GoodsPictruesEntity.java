/*
 * Holds one picture as id, name and url strings; several picture types in this package extend it
 * with no added members.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:商品图片
 */

public class GoodsPictruesEntity implements Serializable {

	private String id;
	private String name;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
