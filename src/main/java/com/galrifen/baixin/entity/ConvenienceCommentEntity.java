/*
 * Holds one review: text, author id and nickname, star level, a name, a time and attached photos.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe:评论
 */

public class ConvenienceCommentEntity implements Serializable {

	private String content;
	private String userid;
	private String usernickname;
	/**
	 * startlevel is a string, so a rating such as "4" must be parsed before it can be used as a
	 * number; null means it was never set.
	 */
	private String startlevel;
	private String name;
	private String time;
	/**
	 * Photos reuse the plain goods picture type; the list is null until set, and the getter
	 * returns the same instance.
	 */
	private ArrayList<GoodsPictruesEntity> photolist;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsernickname() {
		return usernickname;
	}

	public void setUsernickname(String usernickname) {
		this.usernickname = usernickname;
	}

	public String getStartlevel() {
		return startlevel;
	}

	public void setStartlevel(String startlevel) {
		this.startlevel = startlevel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<GoodsPictruesEntity> getPhotolist() {
		return photolist;
	}

	public void setPhotolist(ArrayList<GoodsPictruesEntity> photolist) {
		this.photolist = photolist;
	}

}
