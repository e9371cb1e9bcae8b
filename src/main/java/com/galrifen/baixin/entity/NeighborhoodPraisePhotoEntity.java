/*
 * Holds one user who praised a post: user id, nickname and avatar url, each starting null and set
 * through its setter.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;

/**
 * @describe:点赞用户
 */

public class NeighborhoodPraisePhotoEntity implements Serializable {

	private String userid;
	private String nickname;
	private String userphotourl;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserphotourl(String userphotourl) {
		this.userphotourl = userphotourl;
	}

}
