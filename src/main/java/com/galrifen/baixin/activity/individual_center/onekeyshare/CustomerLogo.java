/*
 * Plain holder for a custom share entry's bitmap, caption text and click handler.
 */
package com.galrifen.baixin.activity.individual_center.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;
}
