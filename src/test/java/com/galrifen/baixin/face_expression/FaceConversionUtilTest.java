package com.galrifen.baixin.face_expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.galrifen.baixin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** Post texts carry emoji as "[name]" codes; the lists and the reply box show them as images. */
@RunWith(RobolectricTestRunner.class)
public class FaceConversionUtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void loadTable() {
		// as NeighborhoodActivity does when it opens
		FaceConversionUtil.getInstace().getFileText(app);
	}

	@Test
	public void knownCodesBecomeImagesAndUnknownOnesStayText() {
		String text = "hi [表情2] and [nope]";
		SpannableString shown = FaceConversionUtil.getInstace().getExpressionString(app, text);
		assertEquals(text, shown.toString());
		ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(text.indexOf("[表情2]"), shown.getSpanStart(spans[0]));
		assertEquals(text.indexOf(" and"), shown.getSpanEnd(spans[0]));
		assertEquals(R.drawable.emoji_2, Shadows.shadowOf(spans[0].getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pickedEmojiIsTypedAsItsCodeShownAsItsImage() {
		// the detail screens' grid: a tap on a cell appends addFace(id, character); the last cell deletes
		List<List<ChatEmojiEntity>> pages = FaceConversionUtil.getInstace().emojiLists;
		assertEquals(3, pages.size());
		for (List<ChatEmojiEntity> page : pages) {
			assertEquals(21, page.size());
			assertEquals(R.drawable.face_del_icon, page.get(20).getId());
			assertTrue(page.get(20).getCharacter().isEmpty());
		}
		ChatEmojiEntity emoji = pages.get(1).get(0);
		assertEquals("[表情21]", emoji.getCharacter());
		SpannableString typed = FaceConversionUtil.getInstace().addFace(app, emoji.getId(), emoji.getCharacter());
		assertEquals("[表情21]", typed.toString());
		ImageSpan[] spans = typed.getSpans(0, typed.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(R.drawable.emoji_21, Shadows.shadowOf(spans[0].getDrawable()).getCreatedFromResId());
		// what was typed is sent as text and shown again through the same table
		SpannableString shown = FaceConversionUtil.getInstace().getExpressionString(app, typed.toString());
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
	}

}
