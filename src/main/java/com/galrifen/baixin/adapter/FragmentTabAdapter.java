/*
 * Binds a RadioGroup to fragments by position: checking the button at child index i replaces the
 * content container with fragments.get(i). The constructor registers itself as the group's
 * listener. It picks a start tab from the application's one-shot page request when one is set, and
 * otherwise uses tab 0.
 */
package com.galrifen.baixin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrifen.baixin.application.BaiXinApplication;

import java.util.List;

/**
 * 主页底部标签：RadioGroup 的第 i 个按钮对应 fragments 的第 i 个页面。
 * 构造时自己挂到 RadioGroup 上并打开 BaiXinApplication.currentpage 要求的页面（isneedpage 为真时，用后清掉），
 * 否则打开第 0 页。容器里每次只放一个页面（replace）。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		int index = 0;
		if (BaiXinApplication.isneedpage) {
			index = BaiXinApplication.currentpage;
			// Cleared at once so the request applies to one start only; later constructions fall
			// back to tab 0.
			BaiXinApplication.isneedpage = false;
		}
		rgs.setOnCheckedChangeListener(this);
		// The index is passed straight to getChildAt, so currentpage has to name an existing
		// button.
		RadioButton button = (RadioButton) rgs.getChildAt(index);
		// setChecked on a button that is already checked fires no change event, so that case shows
		// the tab directly; otherwise checking the button triggers onCheckedChanged, which shows
		// it.
		if (button.isChecked()) {
			showTab(index);
		} else {
			button.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// checkedId is a view id, so the matching index is found by scanning the children; the
		// fragment list must be in the same order as the buttons.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				return;
			}
		}
	}

	private void showTab(int index) {
		// replace removes whatever fragment the container held, so one tab's fragment is attached
		// at a time.
		fragmentActivity.getSupportFragmentManager().beginTransaction()
				.replace(fragmentContentId, fragments.get(index)).commit();
	}
}
