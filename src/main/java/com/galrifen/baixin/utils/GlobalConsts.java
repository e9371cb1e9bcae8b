/*
 * Application-wide constants: server endpoint bases, complete page URLs, and string keys used as
 * broadcast actions and event-bus values. Bases ending in a slash get a method name appended, as
 * BaseActivity.getResult does with BAIXIN_BASE_URL. All members are static final except
 * locationSaveEntity, a mutable static slot shared by every class that reads or writes it.
 */
package com.galrifen.baixin.utils;

import com.galrifen.baixin.entity.LocationSaveEntity;

/**
 * 
 * 系统常量池，包括访问路径 广播接收值等等常量
 * 
 * 
 */
public class GlobalConsts {
	/**
	 * 默认用户名前缀
	 */
	public static final String BAIXIN_USER_NAME = "百信用户";
	
	/**
	 * Application resps根路径
	 */
	public static final String BAIXIN_BASE = "http://203.0.113.57:8080/BaiXin";
	
	/**
	 * Application resps根路径
	 */
	public static final String BAIXIN_BASE_URL_BITMAP = "http://203.0.113.57:8080/BaiXin";
	/**
	 * Application Mobile 网络ip+域名
	 */
	public static final String BAIXIN_BASE_URL = "http://203.0.113.57:8080/BaiXin/mapi/";
	/**
	 * A complete endpoint, used as-is rather than as a base to append to.
	 */
	public static final String UPLOAD_PHOTO_URL = "http://203.0.113.57:8080/BaiXin/mapi/uploadFile.do";
	
	/**
	 * Application PUBLIC网络ip+域名
	 */
	public static final String BAIXIN_BASE_URL_PBULIC = "http://203.0.113.57:8080/BaiXin/mapi/public/";
	/**
	 * Application ELIFE网络ip+域名
	 */
	public static final String BAIXIN_BASE_URL_ELIFE = "http://203.0.113.57:8080/BaiXin/mapi/elife/";
	/**
	 * Application TOPIC网络ip+域名
	 */
	public static final String BAIXIN_BASE_URL_TOPIC = "http://203.0.113.57:8080/BaiXin/mapi/topic/";
	/**
	 * 提价认证	
	 */
	public static final String BAIXIN_BASE_URL_SUBMITCHECK="http://203.0.113.57:8080/BaiXin/mapi/wy/";
	
	/**
	 * SDM API
	 */
	public static final String BAIXIN_SDM = "http://203.0.113.57:8080/BaiXin/mapi/sdm/";
	/**
	 * 锁定默认图片URL
	 */
	public static final String BAIXIN_NO_IMG = "http://203.0.113.57:8080/BaiXin/iTunesArtwork.png";
	/**
	 * 网络充值，煤气，水费，电费等页面的url
	 */
	public static final String BAIXIN_network = "http://203.0.113.57:8080/BaiXin/service/network.jsp";
	/**
	 * Like BAIXIN_network, these are complete page URLs, one for each service type.
	 */
	public static final String BAIXIN_coal = "http://203.0.113.57:8080/BaiXin/service/coal.jsp";
	public static final String BAIXIN_water = "http://203.0.113.57:8080/BaiXin/service/water.jsp";
	public static final String BAIXIN_electric = "http://203.0.113.57:8080/BaiXin/service/electric.jsp";
	/**
	 * 支付接口
	 */
	public static final String BAIXIN_PAY_URL="http://203.0.113.57:8080/BaiXin/mapi/alipay/";
	/**
	 * 调用支付新的路径
	 */
	public static final String BAIXIN_NEW_PAY_PATH = "http://203.0.113.57:8080/BaiXin/mapi/newalipay/";
	/**
	 * 商家列表项和负责商家详情更新
	 */
	public static final String MERCHANT_UPDATA="ConvenienceMerchantDetailActivity_IndividualCenterCollectionShopActivity";
	/**邻里 互动*/
	/**
	 * eventBus传递值 Detailed类型
	 */
	public static final String NEIGHBORHOOD_DETAILED_SHOW="DETAILED_SHOW";
	/**
	 * Paired with NEIGHBORHOOD_DETAILED_SHOW as the other value of the same event-bus message.
	 */
	public static final String NEIGHBORHOOD_DETAILED_NOT_SHOW="DETAILED_NOT_SHOW";
	/**
	 * 评论更新信息
	 */

	public static final String COMMENT_UPDATA="ConveniencePostCommentActivity_ConvenienceMerchantDetailActivity";
	/**
	 * 邻里APP升级
	 */
	
	public static final String UPDATE_VERSION = "http://203.0.113.57:8080/BaiXin/appdown/Version.xml";
	/**
	 * 邻里 等标识
	 */
	public static final String NEIGHBORHOOD_HOT_OR_CLASS_REPLAY_BROADCAST="NEIGHBORHOOD_POST_HOT_OR_CLASS_REPLAY_DetailedPraise";
	/**
	 * Receivers match these keys exactly, so a changed value must be changed for senders and
	 * receivers together.
	 */
	public static final String NEIGHBORHOOD_HOT_OR_CLASS_BROADCAST_DETELE="NEIGHBORHOOD_POST_HOT_OR_CLASS_DETELE_DetailedPraise";
	public static final String NEIGHBORHOOD_MYTALK_REPLAY_BROADCAST="NEIGHBORHOOD_POST_MYTALK_REPLAY_DetailedPraise";
	public static final String NEIGHBORHOOD_MYTALK_BROADCAST_DETELE="NEIGHBORHOOD_POST_MYTALK_DETELE_DetailedPraise";
	public static final String NEIGHBORHOOD_MYTALK_BROADCAST="NEIGHBORHOOD_POST_MYTALK_DetailedPraise";
	public static final String NEIGHBORHOOD_MYPOST_BROADCAST="NEIGHBORHOOD_POST_MYPOST_DetailedPraise";
	public static final String NEIGHBORHOOD_MYPOST_REPLAY_BROADCAST="NEIGHBORHOOD_POST_MYPOST_REPLAY_DetailedPraise";
	public static final String NEIGHBORHOOD_MYPOST_BROADCAST_DETELE="NEIGHBORHOOD_POST_MYPOST_DETELE_DetailedPraise";
	public static final String NEIGHBORHOOD_TALKME_REPLAY_BROADCAST="NEIGHBORHOOD_POST_TALKME_REPLAY_DetailedPraise";
	public static final String NEIGHBORHOOD_TALKME_BROADCAST_DETELE="NEIGHBORHOOD_POST_TALKME_DETELE_DetailedPraise";
	public static final String NEIGHBORHOOD_SEARCH_REPLAY_BROADCAST="NEIGHBORHOOD_POST_SEARCH_REPLAY_DetailedPraise";
	public static final String NEIGHBORHOOD_SEARCH_BROADCAST_DETELE="NEIGHBORHOOD_POST_SEARCH_DETELE_DetailedPraise";
	public static final String NEIGHBORHOOD_SEARCH_BROADCAST="NEIGHBORHOOD_POST_SEARCH_DetailedPraise";
	public static final String NEIGHBORHOOD_TALKME_BROADCAST="NEIGHBORHOOD_POST_TALKME_DetailedPraise";
	/**
	 * 邻里更多广播传值
	 */
	public static final String NEIGHBORHOOD_MORE_POST_DELETE="baixin.activity.neighborhood.delete";
    /**
     * 定位存储
     */
	
   public static LocationSaveEntity locationSaveEntity;
	
}
