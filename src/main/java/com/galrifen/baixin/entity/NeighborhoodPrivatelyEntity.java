/*
 * Holds one message summary: group id, content, sender and receiver name fields, photo addresses
 * and two send-time strings, through get/set pairs with no checks. It has the fields of
 * NeighborhoodPrivatelyDetailEntity except MsgId, and nothing here converts between the two
 * classes. It does not implement Serializable, and toString prints all fourteen fields.
 */
package com.galrifen.baixin.entity;

public class NeighborhoodPrivatelyEntity {
    /**
     * With no message id here, MsgGroupID is the only identifier this class carries.
     */
    private String MsgGroupID;        //短信组ID
    private String Content;        //内容
    private String SendNickname;        //发送方邻居邻里网昵称
    private String SendRealName;        //发送方邻里网真实名
    /**
     * Declared after SendRealName here, while the detail class declares SendName before it; the
     * order has no effect on behaviour but shows in toString output when the two are compared.
     */
    private String SendName;        //发送方邻居邻里网登录用户名
    /**
     * Sender and receiver each have four separate name strings plus a photo address; no setter
     * keeps them consistent or checks that any is present.
     */
    private String SendUser;            //发送方多乐介用户名
    private String SendUserPhoto;        //发送方多乐介头像地址
    private String ReceiveNickname;    //接收方邻居邻里网昵称
    private String ReceiveUser;        //接收方多乐介用户名
    private String ReceiveRealName;        //接收方邻里真实名
    private String ReceiveName;        //接收方邻居邻里网登陆名
    private String ReceiveUserPhoto;    //接收方多乐介头像地址
    /**
     * Both time values are plain text: SendTime is not parsed as a date and SendTime_Friendly is
     * not derived from it, so the two can disagree.
     */
    private String SendTime;        //Date发送时间
    private String SendTime_Friendly;        //自定义时间或友好时间

    public String getMsgGroupID() {
        return MsgGroupID;
    }

    public void setMsgGroupID(String msgGroupID) {
        // Assigns without this because the capitalised field and lower-case parameter are
        // different names; giving the parameter the field's exact name would make this a
        // self-assignment that leaves the field unchanged.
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
        // Prints all fourteen fields in declaration order, with unset values shown as null.
        return "NeighborhoodPrivatelyEntity{" +
                "MsgGroupID='" + MsgGroupID + '\'' +
                ", Content='" + Content + '\'' +
                ", SendNickname='" + SendNickname + '\'' +
                ", SendRealName='" + SendRealName + '\'' +
                ", SendName='" + SendName + '\'' +
                ", SendUser='" + SendUser + '\'' +
                ", SendUserPhoto='" + SendUserPhoto + '\'' +
                ", ReceiveNickname='" + ReceiveNickname + '\'' +
                ", ReceiveUser='" + ReceiveUser + '\'' +
                ", ReceiveRealName='" + ReceiveRealName + '\'' +
                ", ReceiveName='" + ReceiveName + '\'' +
                ", ReceiveUserPhoto='" + ReceiveUserPhoto + '\'' +
                ", SendTime='" + SendTime + '\'' +
                ", SendTime_Friendly='" + SendTime_Friendly + '\'' +
                '}';
    }
}
