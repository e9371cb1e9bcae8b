/*
 * Carries one comment record: seven text values plus a list of photo entries, each reached through
 * a plain getter and setter with no checks. It does not implement Serializable.
 */
package com.galrifen.baixin.entity;

import java.util.ArrayList;
import java.util.List;

public class Evaluate {
	private String content;
	private String userid;
	private String name;
	private String usernickname;
	/**
	 * Kept as a string, so any numeric use of startlevel needs parsing by the caller.
	 */
	private String startlevel;
	private String time;
	private String commentto;

	/**
	 * Starts as an empty ArrayList so a new instance can take photos without a null check, but
	 * setPhotoList accepts null and the getter then returns null.
	 */
	private List<GoodsCommentPhotoListEntity> photoList = new ArrayList<GoodsCommentPhotoListEntity>();

	public List<GoodsCommentPhotoListEntity> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<GoodsCommentPhotoListEntity> photoList) {
		// Stores the caller's list itself, so later changes the caller makes to that list show up
		// here.
		this.photoList = photoList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCommentto() {
		return commentto;
	}

	public void setCommentto(String commentto) {
		this.commentto = commentto;
	}

	@Override
	public String toString() {
		// Prints the seven string fields only; photoList is left out, and unset fields appear as
		// the text null.
		return "Evaluate [content=" + content + ", userid=" + userid + ", name=" + name + ", usernickname=" + usernickname + ", startlevel=" + startlevel
				+ ", time=" + time + ", commentto=" + commentto + "]";
	}

}
