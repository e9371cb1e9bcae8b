/*
 * Describes one merchant: identity, contact, star type, coordinates, address, counts, display and
 * delivery flags, distance, a picture list and a list of MerchandiseEntity items. Every value is a
 * string except the two lists, and the flag fields hold text codes such as "0" or "1" that callers
 * compare as strings. The merchandise list starts empty while the picture list stays null until
 * set, and toString prints most fields but not all.
 */
package com.galrifen.baixin.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe:商家信息类
 */

public class MerchantinfoEntity implements Serializable {

	private String merchantid;// 商家编号
	private String merchantname;// 商家简称
	private String merchanttelphone;// 商家的电话
	private String merchantstartype;// 商家星级类型
	/**
	 * Longitude and latitude are kept as text, so any calculation must parse them first, and
	 * nothing here ties them to the separate distance field.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	private String percapita;// 人均消费
	private String address;// 商家地址
	private String description;// 商家描述
	private String cityname;// 城市名称
	private String communityname;// 小区名称
	private String praisenum;// 点赞数
	private String collectnum;// 收藏数
	/**
	 * haspraisedbyuser and hascollectbyuser are stored independently; nothing here keeps them in
	 * step with praisenum or collectnum.
	 */
	private String haspraisedbyuser;// 是否已赞0代表未赞，1代表已赞
	private String hascollectbyuser;// 是否已收藏，0代表未收藏，1代表已收藏
	private String ordernum;// 订单数量
	private String merchanttype;// 商家类型
	private String isdisplaysale;// 是否在商家详情中显示特卖商品；1代表是，其他代表否
	/**
	 * Starts with a capital letter, as does Ispayment, while its accessors use the lower-case
	 * property name isdisplayorder.
	 */
	private String Isdisplayorder;// 强制下单无订单号,1为强制下单，无订单号
	/**
	 * istop, isshop and isdelivery are text codes, so checks must compare strings such as "1"
	 * rather than numbers.
	 */
	private String istop;// 置顶商家，1代表置顶商家，0代表正常
	private String isshop;// 直卖网商家，1代表直卖网商家，0代表正常
	private String Ispayment;//是否是优惠买单商家
	private String isdelivery;// 直卖网商家的配送方式，1代表可以快递，0代表仅自提
	private String servicetype;// 自定服务内容
	private String url;// 商品图片
	private String type;// 类型

	/**
	 * Not initialised, so getDatapic returns null until setDatapic is called, and callers
	 * iterating it must check for null.
	 */
	private ArrayList<MerchantinfoDatapicEntity> datapic;// 商家图片列表
	/**
	 * Starts as an empty ArrayList so callers can add items straight away, though
	 * setMerchandiseEntity may replace it with another list or null.
	 */
	private List<MerchandiseEntity> merchandiseEntity=new ArrayList<MerchandiseEntity>();//商家挂名酒

	private String distance;// 距离

	/**
	 * Returns the live list, not a copy, so changes the caller makes show up in this object.
	 */
	public List<MerchandiseEntity> getMerchandiseEntity() {
		return merchandiseEntity;
	}

	public void setMerchandiseEntity(List<MerchandiseEntity> merchandiseEntity) {
		this.merchandiseEntity = merchandiseEntity;
	}

	public String getIsdelivery() {
		return isdelivery;
	}

	public void setIsdelivery(String isdelivery) {
		this.isdelivery = isdelivery;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getIsshop() {
		return isshop;
	}

	public void setIsshop(String isshop) {
		this.isshop = isshop;
	}

	public String getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(String merchantid) {
		this.merchantid = merchantid;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public String getMerchanttelphone() {
		return merchanttelphone;
	}

	public void setMerchanttelphone(String merchanttelphone) {
		this.merchanttelphone = merchanttelphone;
	}

	public String getMerchantstartype() {
		return merchantstartype;
	}

	public void setMerchantstartype(String merchantstartype) {
		this.merchantstartype = merchantstartype;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getPercapita() {
		return percapita;
	}

	public void setPercapita(String percapita) {
		this.percapita = percapita;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCommunityname() {
		return communityname;
	}

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}

	public String getPraisenum() {
		return praisenum;
	}

	public void setPraisenum(String praisenum) {
		this.praisenum = praisenum;
	}

	public String getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}

	public String getHaspraisedbyuser() {
		return haspraisedbyuser;
	}

	public void setHaspraisedbyuser(String haspraisedbyuser) {
		this.haspraisedbyuser = haspraisedbyuser;
	}

	public String getHascollectbyuser() {
		return hascollectbyuser;
	}

	public void setHascollectbyuser(String hascollectbyuser) {
		this.hascollectbyuser = hascollectbyuser;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getMerchanttype() {
		return merchanttype;
	}

	public void setMerchanttype(String merchanttype) {
		this.merchanttype = merchanttype;
	}

	public String getIsdisplaysale() {
		return isdisplaysale;
	}

	public void setIsdisplaysale(String isdisplaysale) {
		this.isdisplaysale = isdisplaysale;
	}

	public String getIsdisplayorder() {
		return Isdisplayorder;
	}

	public void setIsdisplayorder(String isdisplayorder) {
		// No this. prefix is needed: the field is Isdisplayorder and the parameter isdisplayorder,
		// which Java treats as different names.
		Isdisplayorder = isdisplayorder;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<MerchantinfoDatapicEntity> getDatapic() {
		return datapic;
	}

	public void setDatapic(ArrayList<MerchantinfoDatapicEntity> datapic) {
		this.datapic = datapic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Takes a parameter named payment and writes the capitalised Ispayment field directly.
	 */
	public void setIspayment(String payment){
        Ispayment = payment;
    }

    public String getIspayment() {
        return Ispayment;
    }

	@Override
	public String toString() {
		// Prints every scalar field and the datapic list but leaves out istop, isshop, isdelivery
		// and the merchandise list; datapic prints through each element's own toString, or as null
		// when unset.
		return "MerchantinfoEntity{" +
				"merchantid='" + merchantid + '\'' +
				", merchantname='" + merchantname + '\'' +
				", merchanttelphone='" + merchanttelphone + '\'' +
				", merchantstartype='" + merchantstartype + '\'' +
				", longitude='" + longitude + '\'' +
				", latitude='" + latitude + '\'' +
				", percapita='" + percapita + '\'' +
				", address='" + address + '\'' +
				", description='" + description + '\'' +
				", cityname='" + cityname + '\'' +
				", communityname='" + communityname + '\'' +
				", praisenum='" + praisenum + '\'' +
				", collectnum='" + collectnum + '\'' +
				", haspraisedbyuser='" + haspraisedbyuser + '\'' +
				", hascollectbyuser='" + hascollectbyuser + '\'' +
				", ordernum='" + ordernum + '\'' +
				", merchanttype='" + merchanttype + '\'' +
				", isdisplaysale='" + isdisplaysale + '\'' +
				", Isdisplayorder='" + Isdisplayorder + '\'' +
                ", Ispayment='" + Ispayment + '\'' +
				", servicetype='" + servicetype + '\'' +
				", url='" + url + '\'' +
				", datapic=" + datapic +
				", type='" + type + '\'' +
				", distance='" + distance + '\'' +
				'}';
	}

}
