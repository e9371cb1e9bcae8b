package com.galrifen.baixin.picture_selection;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:相册: one folder of the device's images
 */

public class ImageBucket {

	public String bucketName;
	/** An ArrayList, so it can be put into an intent as Serializable */
	public List<ImageItem> imageList = new ArrayList<ImageItem>();

}
