package com.galrifen.baixin.face_expression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.galrifen.baixin.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe:表情转换: loads the emoji table from assets/emoji.txt (one "drawable_name,[name]" line
 *            per emoji) and turns "[name]" codes in text into images.
 */

public class FaceConversionUtil {

	/** 每页表情数, the delete key comes after them: 3 rows of the 7-column grid */
	private static final int PAGE_SIZE = 20;
	private static final Pattern FACE_CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static FaceConversionUtil instance;

	/** 分页的表情, each page PAGE_SIZE cells (blank ones fill the last) and the delete key */
	public List<List<ChatEmojiEntity>> emojiLists = new ArrayList<List<ChatEmojiEntity>>();

	/** 表情代码 -> 图片资源id */
	private Map<String, Integer> emojiMap = new HashMap<String, Integer>();

	private FaceConversionUtil() {
	}

	public static synchronized FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/**
	 * 读取表情配置文件 and builds the code table and the pages.
	 */
	public void getFileText(Context context) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		List<ChatEmojiEntity> emojis = new ArrayList<ChatEmojiEntity>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] item = line.trim().split(",");
				if (item.length != 2) {
					continue;
				}
				int resId = context.getResources().getIdentifier(item[0], "drawable", context.getPackageName());
				if (resId != 0) {
					map.put(item[1], resId);
					emojis.add(new ChatEmojiEntity(resId, item[1]));
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		List<List<ChatEmojiEntity>> pages = new ArrayList<List<ChatEmojiEntity>>();
		for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
			List<ChatEmojiEntity> page = new ArrayList<ChatEmojiEntity>(emojis.subList(start, Math.min(start + PAGE_SIZE, emojis.size())));
			while (page.size() < PAGE_SIZE) {
				page.add(new ChatEmojiEntity(0, ""));
			}
			page.add(new ChatEmojiEntity(R.drawable.face_del_icon, ""));
			pages.add(page);
		}
		emojiMap = map;
		emojiLists = pages;
	}

	/**
	 * 把文字中的表情代码换成表情图片; unknown codes stay text.
	 */
	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = FACE_CODE.matcher(str);
		while (matcher.find()) {
			Integer resId = emojiMap.get(matcher.group());
			if (resId != null) {
				spannableString.setSpan(imageSpan(context, resId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/**
	 * 添加表情: the code as text, shown as its image.
	 */
	public SpannableString addFace(Context context, int imgId, String token) {
		SpannableString spannableString = new SpannableString(token);
		spannableString.setSpan(imageSpan(context, imgId), 0, token.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	private ImageSpan imageSpan(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}

}
