package com.galrifen.baixin.entity;

/**
 * @describe:兑换商品图片（id、名称、地址，同商品图片）
 */
public class ExchangelistPhotolistEntity extends GoodsPictruesEntity {
}
