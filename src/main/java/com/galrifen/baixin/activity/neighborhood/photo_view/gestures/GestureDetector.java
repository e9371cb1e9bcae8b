/*
 * Declares the contract a touch-gesture detector meets: it consumes motion events, reports to one
 * listener and tells whether scaling is in progress.
 */
package com.galrifen.baixin.activity.neighborhood.photo_view.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	void setOnGestureListener(OnGestureListener listener);

	boolean isScaling();
}
