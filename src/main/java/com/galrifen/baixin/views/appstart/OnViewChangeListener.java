/*
 * Callback through which the guide's scroll layout reports the page index it moved to.
 */
package com.galrifen.baixin.views.appstart;

public interface OnViewChangeListener {
	public void OnViewChange(int position);
}
