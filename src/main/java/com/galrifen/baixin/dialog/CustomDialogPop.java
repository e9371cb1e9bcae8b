/*
 * The same positioning dialog, built on the pop-up style instead of the default dialog style.
 */
package com.galrifen.baixin.dialog;

import android.content.Context;

import com.galrifen.baixin.R;

/**
 * 弹出菜单用的CustomDialog：背后不变暗
 */
public class CustomDialogPop extends CustomDialog {

	public CustomDialogPop(Context context) {
		super(context, R.style.popdialog);
	}
}
