/*
 * Holds one private message: its own id, a group id, content, sender and receiver name fields,
 * photo addresses and two send-time strings, all through get/set pairs with no checks. Fields have
 * capitalised names while accessors follow the usual get/set naming, so each setter assigns
 * without this. It does not implement Serializable, and it carries the fields of
 * NeighborhoodPrivatelyEntity plus MsgId, with nothing here converting between the two.
 */
package com.galrifen.baixin.entity;

public class NeighborhoodPrivatelyDetailEntity {
    /**
     * The one field absent from NeighborhoodPrivatelyEntity; no code here checks that it is set or
     * unique.
     */
    private String MsgId;        //短信ID
    private String MsgGroupID;        //短信组ID
    private String Content;        //内容
    /**
     * Each side has four separate name fields plus a photo address, all independent strings that
     * no setter keeps consistent.
     */
    private String SendNickname;        //发送方邻居邻里网昵称
    private String SendName;        //发送方邻居邻里网登录用户名
    private String SendRealName;        //发送方邻里网真实名
    private String SendUser;            //发送方多乐介用户名
    private String SendUserPhoto;        //发送方多乐介头像地址
    private String ReceiveNickname;    //接收方邻居邻里网昵称
    private String ReceiveUser;        //接收方多乐介用户名
    private String ReceiveRealName;        //接收方邻里真实名
    private String ReceiveName;        //接收方邻居邻里网登陆名
    private String ReceiveUserPhoto;    //接收方多乐介头像地址
    /**
     * SendTime and SendTime_Friendly are stored separately; setting one never updates the other,
     * so each must be set on its own.
     */
    private String SendTime;        //Date发送时间
    private String SendTime_Friendly;        //自定义时间或友好时间

	public String getMsgId() {
		return MsgId;
	}

	public void setMsgId(String msgId) {
		// Field and parameter differ only in the case of the first letter, so this plain
		// assignment reaches the field; giving the parameter the field's exact name would turn it
		// into a self-assignment that leaves the field unchanged.
		MsgId = msgId;
	}

	public String getMsgGroupID() {
		return MsgGroupID;
	}

	public void setMsgGroupID(String msgGroupID) {
		MsgGroupID = msgGroupID;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getSendNickname() {
		return SendNickname;
	}

	public void setSendNickname(String sendNickname) {
		SendNickname = sendNickname;
	}

	public String getSendRealName() {
		return SendRealName;
	}

	public void setSendRealName(String sendRealName) {
		SendRealName = sendRealName;
	}

	public String getSendUser() {
		return SendUser;
	}

	public void setSendUser(String sendUser) {
		SendUser = sendUser;
	}

	public String getSendUserPhoto() {
		return SendUserPhoto;
	}

	public void setSendUserPhoto(String sendUserPhoto) {
		SendUserPhoto = sendUserPhoto;
	}

	public String getReceiveNickname() {
		return ReceiveNickname;
	}

	public void setReceiveNickname(String receiveNickname) {
		ReceiveNickname = receiveNickname;
	}

	public String getReceiveUser() {
		return ReceiveUser;
	}

	public void setReceiveUser(String receiveUser) {
		ReceiveUser = receiveUser;
	}

	public String getReceiveRealName() {
		return ReceiveRealName;
	}

	public void setReceiveRealName(String receiveRealName) {
		ReceiveRealName = receiveRealName;
	}

	public String getReceiveUserPhoto() {
		return ReceiveUserPhoto;
	}

	public void setReceiveUserPhoto(String receiveUserPhoto) {
		ReceiveUserPhoto = receiveUserPhoto;
	}

	public String getSendTime() {
		return SendTime;
	}

	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}

	public String getSendTime_Friendly() {
		return SendTime_Friendly;
	}

	public void setSendTime_Friendly(String sendTime_Friendly) {
		SendTime_Friendly = sendTime_Friendly;
	}

	public String getSendName() {
		return SendName;
	}

	public void setSendName(String sendName) {
		SendName = sendName;
	}

	public String getReceiveName() {
		return ReceiveName;
	}

	public void setReceiveName(String receiveName) {
		ReceiveName = receiveName;
	}

	@Override
	public String toString() {
		// Prints all fifteen fields, unset ones as the text null; ReceiveName comes right after
		// ReceiveNickname here, not in declaration order.
		return "NeighborhoodPrivatelyDetailEntity{" +
				"MsgId='" + MsgId + '\'' +
				", MsgGroupID='" + MsgGroupID + '\'' +
				", Content='" + Content + '\'' +
				", SendNickname='" + SendNickname + '\'' +
				", SendName='" + SendName + '\'' +
				", SendRealName='" + SendRealName + '\'' +
				", SendUser='" + SendUser + '\'' +
				", SendUserPhoto='" + SendUserPhoto + '\'' +
				", ReceiveNickname='" + ReceiveNickname + '\'' +
				", ReceiveName='" + ReceiveName + '\'' +
				", ReceiveUser='" + ReceiveUser + '\'' +
				", ReceiveRealName='" + ReceiveRealName + '\'' +
				", ReceiveUserPhoto='" + ReceiveUserPhoto + '\'' +
				", SendTime='" + SendTime + '\'' +
				", SendTime_Friendly='" + SendTime_Friendly + '\'' +
				'}';
	}
}
