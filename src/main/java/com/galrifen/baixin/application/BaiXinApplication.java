/*
 * Application subclass. On start it initialises the image loader with its default configuration
 * and the map SDK, and reads the installed version code. Most of its state lives in public static
 * fields shared across screens: the logged-in user, location strings, page-navigation flags, and a
 * list of open activities. exitActivity finishes and clears that list in one pass.
 */
package com.galrifen.baixin.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager.NameNotFoundException;

import com.baidu.mapapi.SDKInitializer;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 百信的Application：全局状态（登录用户、定位、页签），启动时初始化图片加载和地图
 */
public class BaiXinApplication extends Application {

	/* 邻里圈的广播 */
	public static final String NEIGHBORHOOD_PHOTO = "com.galrifen.baixin.NEIGHBORHOOD_PHOTO";
	public static final String NEIGHBORHOOD_POST = "com.galrifen.baixin.NEIGHBORHOOD_POST";
	public static final String NEIGHBORHOOD_POST_DetailedPraise = "com.galrifen.baixin.NEIGHBORHOOD_POST_DetailedPraise";

	public static LoginUserEntity loginUserEntity;
	public static boolean fragmentFlag = true;// true:未登录
	public static List<Activity> activities = new ArrayList<Activity>();
	public static String Latitude = "";
	public static String Longitude = "";
	public static boolean isupdata;// 小区/定位已更新
	public static boolean isneedpage;// 打开主页时跳到currentpage
	/**
	 * Tab index that FragmentTabAdapter reads when isneedpage is true.
	 */
	public static int currentpage;
	public static String detailUserId;
	public static int localVersion;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		try {
			// If the package lookup fails, localVersion keeps its default 0.
			localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		SDKInitializer.initialize(getApplicationContext());
	}

	/**
	 * 登录成功
	 */
	public static void setFlag() {
		fragmentFlag = false;
	}

	/**
	 * 退出登录：关闭所有界面
	 */
	public static void exitActivity() {
		// Finishes each registered activity, skipping null entries, then empties the list so
		// finished activities are no longer referenced.
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
