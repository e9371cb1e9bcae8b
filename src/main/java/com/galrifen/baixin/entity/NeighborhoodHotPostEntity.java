/*
 * Holds one neighbourhood post: ids for the post and its author, title, author name, nickname and
 * avatar, content, category, elite, hot and praised flags, praise and comment counts, creation
 * date, community, and attached photos. Counts and flags are all strings, so callers parse or
 * compare them as text. Every field starts null, and the setters store values as given without
 * checks.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe:帖子
 */

public class NeighborhoodHotPostEntity implements Serializable {

	private String id;
	private String title;
	private String userid;
	private String name;
	private String nickname;
	private String avatar;
	private String regtype;
	private String content;
	private String category;
	private String iselite;
	private String createdate;
	/**
	 * praisenum is text, so bumping it after a like means parsing and writing back; for example,
	 * "7" becomes "8" through Integer.parseInt and String.valueOf, and a null value throws
	 * NumberFormatException there.
	 */
	private String praisenum;
	/**
	 * ispraise is held beside praisenum; changing one does not update the other, so both must be
	 * set together.
	 */
	private String ispraise;
	private String commentnum;
	private String ishot;
	private String community;
	/**
	 * Photos reuse the exchange item picture type; the list is null until set, and the getter
	 * returns this same instance.
	 */
	private ArrayList<ExchangelistPhotolistEntity> photolist;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setRegtype(String regtype) {
		this.regtype = regtype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getIselite() {
		return iselite;
	}

	public void setIselite(String iselite) {
		this.iselite = iselite;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getPraisenum() {
		return praisenum;
	}

	public void setPraisenum(String praisenum) {
		this.praisenum = praisenum;
	}

	public String getIspraise() {
		return ispraise;
	}

	public void setIspraise(String ispraise) {
		this.ispraise = ispraise;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getIshot() {
		return ishot;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public ArrayList<ExchangelistPhotolistEntity> getPhotolist() {
		return photolist;
	}

	public void setPhotolist(ArrayList<ExchangelistPhotolistEntity> photolist) {
		this.photolist = photolist;
	}

}
