package com.galrifen.baixin.entity;

/**
 * @describe:小区详情图片（id、名称、地址，同商品图片）
 */
public class CommunityDetailPhotoListEntity extends GoodsPictruesEntity {
}
