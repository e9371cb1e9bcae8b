package com.galrifen.baixin.utils.http;

import com.galrifen.baixin.utils.encrypt.HttpReq;

/**
 * 百信的网络请求（xUtils的HttpUtils，即HttpReq）
 */
public class BaiXinHttpUtils extends HttpReq {
}
