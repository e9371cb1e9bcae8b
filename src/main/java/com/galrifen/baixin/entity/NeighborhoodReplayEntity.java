/*
 * Holds one reply: its id, content, a name, the replying user's name, id and avatar, the reply
 * date and a praise count, all strings.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:回复
 */

public class NeighborhoodReplayEntity implements Serializable {

	private String id;
	private String content;
	private String name;
	/**
	 * replyuser and replyuserid are set separately; nothing ties the name to the id.
	 */
	private String replyuser;
	private String replyuserid;
	private String replyavatar;
	private String replydate;
	/**
	 * praisenum is text like every field here, so any change to the count needs a parse first.
	 */
	private String praisenum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReplyuser() {
		return replyuser;
	}

	public void setReplyuser(String replyuser) {
		this.replyuser = replyuser;
	}

	public String getReplyuserid() {
		return replyuserid;
	}

	public void setReplyuserid(String replyuserid) {
		this.replyuserid = replyuserid;
	}

	public String getReplyavatar() {
		return replyavatar;
	}

	public void setReplyavatar(String replyavatar) {
		this.replyavatar = replyavatar;
	}

	public String getReplydate() {
		return replydate;
	}

	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}

	public void setPraisenum(String praisenum) {
		this.praisenum = praisenum;
	}

}
