/*
 * Dialog on the dialog style, with helpers that move and size its window. setDialogPostion writes
 * gravity, x/y offsets, width and height into the window attributes. The two shorter variants call
 * it with a wrap-content height.
 */
package com.galrifen.baixin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.galrifen.baixin.R;

/**
 * 无标题、透明背景的对话框，可设置位置和大小
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		this(context, R.style.dialog);
	}

	/**
	 * Protected so that subclasses can supply another theme.
	 */
	protected CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setDialogGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

	public void setDialgCancelOutSide(boolean cancel) {
		setCanceledOnTouchOutside(cancel);
	}

	/**
	 * 位置(gravity,x,y)和宽高
	 */
	public void setDialogPostion(int gravity, int x, int y, int width, int height) {
		Window window = getWindow();
		window.setGravity(gravity);
		WindowManager.LayoutParams params = window.getAttributes();
		// x and y are pixel offsets measured from the edge chosen by gravity.
		params.x = x;
		params.y = y;
		params.width = width;
		params.height = height;
		// Writing the attributes back makes the window apply the new position and size.
		window.setAttributes(params);
	}

	/**
	 * 位置和宽，高随内容
	 */
	public void setDialogPostion1(int gravity, int x, int y, int width) {
		setDialogPostion(gravity, x, y, width, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 靠gravity，宽为width，高随内容
	 */
	public void setDialogPostion3(int gravity, int width) {
		setDialogPostion(gravity, 0, 0, width, WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
