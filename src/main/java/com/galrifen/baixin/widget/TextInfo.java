package com.galrifen.baixin.widget;

/** One row of a wheel: the value it stands for, its text, and whether it is the current one. */
public class TextInfo {

	public int mIndex;
	public String mText;
	public boolean mIsSelected;

	public TextInfo(int index, String text, boolean isSelected) {
		mIndex = index;
		mText = text;
		mIsSelected = isSelected;
	}
}
