/*
 * Keeps the right compound drawable in step with focus and text: both text changes and focus
 * changes call updateClearButton. A tap released in the right padding clears the text, and the
 * text watcher then hides the button again.
 */
package com.galrifen.baixin.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galrifen.baixin.R;

/**
 * EditText with a clear button at its right edge: shown while it has focus and text, a tap on it
 * empties the field.
 */
public class CleanEdt extends EditText {

	private Drawable clearDrawable;

	public CleanEdt(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getResources().getDrawable(R.drawable.login_clean);
		// setCompoundDrawables uses the drawable's own bounds, so they must be set first, or the
		// drawable would draw at zero size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearButton();
			}
		});
		updateClearButton();
	}

	private void updateClearButton() {
		Drawable[] drawables = getCompoundDrawables();
		boolean show = isFocused() && length() > 0;
		// The other three compound drawables are passed back unchanged.
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearButton();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
