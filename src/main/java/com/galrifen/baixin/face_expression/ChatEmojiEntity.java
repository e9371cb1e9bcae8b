package com.galrifen.baixin.face_expression;

/**
 * @describe:表情: the drawable shown for it and the "[name]" code that stands for it in text
 */

public class ChatEmojiEntity {

	private int id;// 表情图片的资源id
	private String character;// 表情代码 "[name]"

	public ChatEmojiEntity(int id, String character) {
		this.id = id;
		this.character = character;
	}

	public int getId() {
		return id;
	}

	public String getCharacter() {
		return character;
	}

}
