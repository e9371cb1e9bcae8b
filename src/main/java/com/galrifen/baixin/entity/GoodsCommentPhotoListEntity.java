package com.galrifen.baixin.entity;

/**
 * @describe:商品评论图片（id、名称、地址，同商品图片）
 */
public class GoodsCommentPhotoListEntity extends GoodsPictruesEntity {
}
