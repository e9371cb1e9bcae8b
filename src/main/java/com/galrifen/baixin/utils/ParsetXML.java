/*
 * Pulls the version and url text from an update XML stream with XmlPullParser and returns them in
 * a ServiceEntity.
 */
package com.galrifen.baixin.utils;

import android.util.Xml;

import com.galrifen.baixin.entity.ServiceEntity;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 解析升级文件Version.xml：
 * &lt;update&gt;&lt;version&gt;版本号(整数)&lt;/version&gt;&lt;url&gt;安装包地址&lt;/url&gt;&lt;/update&gt;
 */
public class ParsetXML {

	/**
	 * @return 版本信息；缺少version或url时为null
	 */
	public ServiceEntity parse(InputStream inputStream) throws Exception {
		ServiceEntity entity = new ServiceEntity();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				// Tags match at any depth, and a repeated tag overwrites the earlier value;
				// nextText moves on to the end tag, so the loop carries on after it.
				if ("version".equals(parser.getName())) {
					entity.setVersion(parser.nextText().trim());
				} else if ("url".equals(parser.getName())) {
					entity.setUrl(parser.nextText().trim());
				}
			}
		}
		// The version is kept as trimmed text and is not checked to be an integer here.
		if (StringUtil.isBlank(entity.getVersion()) || StringUtil.isBlank(entity.getUrl())) {
			return null;
		}
		return entity;
	}
}
