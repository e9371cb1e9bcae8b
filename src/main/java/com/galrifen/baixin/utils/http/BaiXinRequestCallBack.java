package com.galrifen.baixin.utils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 百信的网络请求回调
 */
public abstract class BaiXinRequestCallBack<T> extends RequestCallBack<T> {
}
