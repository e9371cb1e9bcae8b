/*
 * Gives each new HttpUtils instance the shared OUTTIME timeout of 15 seconds; isEncrypt and
 * resulestr are static, so every instance and every caller sees the same values.
 */
package com.galrifen.baixin.utils.encrypt;

import com.lidroid.xutils.HttpUtils;
import com.galrifen.baixin.dialog.CustomDialog;

public class HttpReq extends HttpUtils{
    public static int OUTTIME=15000;  //超时时间，单位毫秒
    private int CacheTime=10*60*1000; //缓存时间，单位毫秒
    private CustomDialog customDialog;

    public static boolean isEncrypt=false;  // 是否需要加密，默认是false
    public static String resulestr; //返回结果
       
    public HttpReq(){
        super();
        // custom HttpUtils
        HttpUtils http = new HttpUtils();
        // OUTTIME is read only here, so changing it later affects only instances created
        // afterwards.
        this.configTimeout(OUTTIME);
        if(http==null){
            http = new HttpUtils();
        }
    }

    public static void main(String[] args) throws Exception {
    	
    }    
}
