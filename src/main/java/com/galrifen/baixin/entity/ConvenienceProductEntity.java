/*
 * Bundles one merchant, one goods-details record and lists of comments, pictures and combos into
 * one Serializable product. Three getters create their value on first read, so the goods details
 * and the comment and picture lists never come back null; the merchant and the combo list come
 * back exactly as set, possibly null.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ConvenienceProductEntity implements Serializable {

	private MerchantinfoEntity merchantinfoEntity;
	private GoodsDetailsEntity goodsDetailsEntity;
	private ArrayList<ConvenienceCommentEntity> commentEntityList;
	private ArrayList<GoodsPictruesEntity> picEntityList;
	private ArrayList<ComboEntity> comboList;

	public MerchantinfoEntity getMerchantinfoEntity() {
		return merchantinfoEntity;
	}

	public void setMerchantinfoEntity(MerchantinfoEntity merchantinfoEntity) {
		this.merchantinfoEntity = merchantinfoEntity;
	}

	public GoodsDetailsEntity getGoodsDetailsEntity() {
		// Creates an empty record on first read, so a caller reading before any set gets a live
		// object whose changes are kept; setting null makes the next read create a fresh one.
		if (null == goodsDetailsEntity) {
			goodsDetailsEntity = new GoodsDetailsEntity();
		}

		return goodsDetailsEntity;
	}

	public void setGoodsDetailsEntity(GoodsDetailsEntity goodsDetailsEntity) {
		this.goodsDetailsEntity = goodsDetailsEntity;
	}

	public ArrayList<ConvenienceCommentEntity> getCommentEntityList() {
		if (null == commentEntityList) {
			commentEntityList = new ArrayList<ConvenienceCommentEntity>();
		}
		return commentEntityList;
	}

	public void setCommentEntityList(ArrayList<ConvenienceCommentEntity> commentEntityList) {
		this.commentEntityList = commentEntityList;
	}

	public ArrayList<GoodsPictruesEntity> getPicEntityList() {
		if (null == picEntityList) {
			picEntityList = new ArrayList<GoodsPictruesEntity>();
		}
		return picEntityList;
	}

	public void setPicEntityList(ArrayList<GoodsPictruesEntity> picEntityList) {
		this.picEntityList = picEntityList;
	}

	public ArrayList<ComboEntity> getComboList() {
		// No lazy creation here: this returns null until setComboList is called.
		return comboList;
	}

	public void setComboList(ArrayList<ComboEntity> comboList) {
		this.comboList = comboList;
	}

}
