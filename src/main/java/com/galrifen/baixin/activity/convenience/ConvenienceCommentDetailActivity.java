/*
 * Shows one convenience comment, passed in as the intent extra "commentEntity", with its text in
 * an edit box and its star level drawn as filled star images. onCreate inflates the layout, then
 * setview binds the views and fills them from the entity, and only then does setListeners wire the
 * back button, because back_btn is assigned in setview. A text watcher caps the edit box at a
 * weighted length of MAX_COUNT.
 */
package com.galrifen.baixin.activity.convenience;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.ConvenienceCommentEntity;
import com.galrifen.baixin.utils.LittleUtils;

import java.util.ArrayList;

public class ConvenienceCommentDetailActivity extends Activity {
	private EditText comment_content_ev;
	private Button back_btn;
	private ConvenienceCommentEntity entity;
	private ImageView im01;
	private ImageView im02;
	private ImageView im03;
	private ImageView im04;
	private ImageView im05;
	private ArrayList<ImageView> starList;
	/**
	 * Limit in weighted units as computed by calculateLength, not in raw characters.
	 */
	private static final int MAX_COUNT = 100;
										
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.convenience_comment_detail);

		setview();
		setListeners();
	}

	/**
	 * 计算内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点
	 */
	private long calculateLength(CharSequence c) {
		// Chars 1–126 add 0.5 and all others add 1, then the total is rounded half up, e.g. "ab中"
		// gives 0.5+0.5+1 = 2 and "abc" gives 1.5, which rounds to 2.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * 输入字数达到上限时提示
	 */
	private void setLeftCount() {
		long count = MAX_COUNT - getInputCount();
		// Uses <= so the toast also appears when the text lands exactly on the limit, not only
		// past it.
		if (count <= 0) {
			LittleUtils.toast(this, "只能输入100个字！");
			
		}

	}

	/**
	 * 获取用户输入的内容字数
	 */
	private long getInputCount() {
		return calculateLength(comment_content_ev.getText().toString());
	}

	private int editStart;
	private int editEnd;
	private TextWatcher mTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			editStart = comment_content_ev.getSelectionStart();
			editEnd = comment_content_ev.getSelectionEnd();
			// 修改文本同样会回调到afterTextChanged函数，如果不先移除监听器则会造成死循环。
			comment_content_ev.removeTextChangedListener(mTextWatcher);
			// Deletes the span ending at the cursor and steps both selection bounds left, one
			// character at a time, until the weighted length fits again.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// setText resets the cursor, so the trimmed position is restored right after.
			comment_content_ev.setText(s);
			comment_content_ev.setSelection(editStart);
			// 恢复监听器
			comment_content_ev.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};

	public void setview() {
		entity = (ConvenienceCommentEntity) getIntent().getSerializableExtra("commentEntity");
		back_btn = (Button) findViewById(R.id.about_baixin_btn_back);

		comment_content_ev = (EditText) findViewById(R.id.comment_content_ev);
		// Existing content makes the comment read-only, and only empty or null content leaves the
		// box editable.
		if(entity.getContent()!=null&&!entity.getContent().isEmpty()){
			comment_content_ev.setEnabled(false);
		}
		comment_content_ev.setText(entity.getContent());

		im01 = (ImageView) findViewById(R.id.im01);
		im02 = (ImageView) findViewById(R.id.im02);
		im03 = (ImageView) findViewById(R.id.im03);
		im04 = (ImageView) findViewById(R.id.im04);
		im05 = (ImageView) findViewById(R.id.im05);
		starList = new ArrayList<ImageView>();

		starList.add(im01);
		starList.add(im02);
		starList.add(im03);
		starList.add(im04);
		starList.add(im05);

		setStar(entity.getStartlevel(), starList);
		// Attached after the initial setText so the loaded content is not trimmed and raises no
		// toast.
		comment_content_ev.addTextChangedListener(mTextWatcher);
	}

	public void setStar(String count, ArrayList<ImageView> list) {
		// The star level arrives as a string, and the first j images get the filled drawable, e.g.
		// "3" fills im01 to im03 while the rest keep their layout image.
		int j =Integer.parseInt(count);
		for (int i = 0; i < j; i++) {
			list.get(i)
					.setImageResource(R.drawable.convenience_03_body01_06);
		}
	}

	public void setListeners() {
		back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}


}
