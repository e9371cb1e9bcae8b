package com.galrifen.baixin.picture_selection;

import java.io.Serializable;

/**
 * @describe:手机上的一张图片 (passed on in a bucket's Serializable imageList)
 */

public class ImageItem implements Serializable {

	public String imagePath;// 图片文件路径

}
