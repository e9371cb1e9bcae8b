/*
 * Hosts the main screen: onCreate builds four tab fragments, hands them with the radio group and
 * frame layout to FragmentTabAdapter, clears the cached "logId" and posts a usage log record.
 * writeLog gathers the device id, app version and cached community and user ids into a POST form.
 * getResult sends that form asynchronously with HttpUtils, and on success httpFinish stores the
 * reply's data field back as "logId" in ACache. Back must be pressed twice within two seconds to
 * exit; the exiting press posts another log record, then finishes.
 */
package com.galrifen.baixin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.classify.ClassifyActivity;
import com.galrifen.baixin.activity.convenience.ConvenienceMainActivity;
import com.galrifen.baixin.activity.individual_center.IndividualCenterActivity;
import com.galrifen.baixin.activity.shopcart.ShopCartActivity;
import com.galrifen.baixin.adapter.FragmentTabAdapter;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.utils.ACache;
import com.galrifen.baixin.utils.GlobalConsts;
import com.galrifen.baixin.utils.LittleUtils;
import com.galrifen.baixin.views.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("deprecation")
public class MainTabHostActivity extends FragmentActivity {
    /**
     * Page codes written to BaiXinApplication.currentpage by setInit: TAB_HOST_LOGIN when launched
     * with action "exitLogin", TAB_HOST_HOME when launched with action "SERVER".
     */
    public final static int TAB_HOST_HOME = 1; // 主页
    public final static int TAB_HOST_TALK = 2;
    public final static int TAB_HOST_LOGIN = 3;//跳转登入界面
    public final static int TAB_HOST_STOP = 0;


    private ACache mCache;
    private RadioGroup rgs; // 选择卡
    public FrameLayout frameLayout;

    /**
     * Set to the latest instance in onCreate; onDestroy does not reset it.
     */
    public static MainTabHostActivity instance = null;


    /**
     * Last successful response body, written by getResult's success callback.
     */
    public static String resulestr; // 获取log返回

    public boolean flag = true;

    public CustomViewPager viewpager;

    public List<Fragment> fragments = new ArrayList<Fragment>();

    public CustomViewPager getViewpager() {
        return viewpager;
    }

    public void setViewpager(CustomViewPager viewpager) {
        this.viewpager = viewpager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baixin_fragment_tabhost);
        // setInit must follow setContentView, since it looks up the radio group in that layout.
        setInit();
        mCache = ACache.get(MainTabHostActivity.this);
        MainTabHostActivity.instance = this;
        // Cleared before writeLog, so the first record of this launch is sent with an empty Id and
        // the reply's data becomes the new cached id.
        mCache.put("logId", "");

        writeLog();
        LittleUtils.print("Maintable========oncreate");

        // 获取屏幕的宽和高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        Log.e("showDeviceInfo", "showDeviceInfo========widthPixels:" + screenWidth + "heightPixels:" + screenHeight);

    }


    // 上传日志记录
    public void writeLog() {
        String deviceid;
        String CommunityId;
        String UserId;
        // 获取deviceID
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceid = tm.getDeviceId();

        // 获取版本Id
        String version = "";
        // If the package lookup fails, version stays the empty string.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        RequestParams Params = new RequestParams();

        // Null and empty cache values are both sent as empty strings, so Id, CommunityId and
        // UserId are always present in the form.
        String logId = mCache.getAsString("logId");
        if (logId != null && !logId.equals("")) {
            Params.addBodyParameter("Id", logId);
        } else {
            Params.addBodyParameter("Id", "");
        }

        Params.addBodyParameter("Name", deviceid);

        CommunityId = mCache.getAsString("communityId");
        UserId = mCache.getAsString("userId");
        if (CommunityId != null && !CommunityId.equals("")) {
            Params.addBodyParameter("CommunityId", CommunityId);
        } else {
            Params.addBodyParameter("CommunityId", "");
        }

        if (UserId != null && !UserId.equals("")) {
            Params.addBodyParameter("UserId", UserId);
        } else {
            Params.addBodyParameter("UserId", "");
        }
        Params.addBodyParameter("MobType", "android");
        Params.addBodyParameter("Version", version);
        // The reply is handled by httpFinish from the success callback; the return value is not
        // used here.
        getResult("http://203.0.113.10:8080/BaiXin/mapi/public/", "Requestlog.do", Params);
    }

    // 执行完毕
    public void httpFinish(String resulestr) {

        LittleUtils.print("打印日志result====" + resulestr);
        try {
            Message.obtain();
            // Expects a JSON object with status, msg and data; getString throws on a missing key
            // and a non-object reply fails the cast, both caught below, leaving logId unchanged.
            // E.g. a reply whose data is "42" caches "42" as logId.
            JSONTokener parseter = new JSONTokener(resulestr);
            JSONObject datas = (JSONObject) parseter.nextValue();

            datas.getString("status");
            datas.getString("msg");
            String logid = datas.getString("data");
            mCache.put("logId", logid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setInit() {
        // Insertion order is the tab order handed to FragmentTabAdapter: convenience, classify,
        // shop cart, individual center.
        fragments.add(new ConvenienceMainActivity());
        fragments.add(new ClassifyActivity());
        fragments.add(new ShopCartActivity());
        fragments.add(new IndividualCenterActivity());

        rgs = (RadioGroup) findViewById(R.id.main_tab_radbtn_group);
        Intent intent = getIntent();
        // getExtras is null when launched without extras, hence the checks; the exitLogin flags
        // are set before the adapter is constructed, the SERVER page code after it.
        if (intent.getExtras() != null && "exitLogin".equals(intent.getExtras().getString("action"))) {
            BaiXinApplication.isneedpage = true;
            BaiXinApplication.currentpage = TAB_HOST_LOGIN;
        }
        // The adapter instance is not stored; constructing it is its only use here.
        new FragmentTabAdapter(this, fragments, R.id.main_tab_framelayout, rgs);
        if (intent.getExtras() != null && "SERVER".equals(intent.getExtras().getString("action"))) {
            BaiXinApplication.currentpage = TAB_HOST_HOME;
        }
    }

    // 监测是否退出
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // E.g. a press at 10000 ms stores mExitTime; a second at 11500 ms (gap 1500) exits,
            // one at 12500 ms (gap 2500) shows the toast again. Each toast press clears logId, so
            // the exit record is sent with an empty Id.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
                mCache.put("logId", "");
            } else {
                BaiXinApplication application = (BaiXinApplication) getApplication();
                // Resets the application update flag and the saved location before posting the
                // exit record.
                BaiXinApplication.isupdata = false;
                GlobalConsts.locationSaveEntity = null;
                writeLog();
                finish();
            }
            // Back is always consumed, so the default handling never finishes the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 网络请求获取结果
    public String getResult(String startURL, String url, RequestParams param) {
        HttpUtils client = new HttpUtils();

        // A one-element array lets the anonymous callback write to this local.
        final String[] result = {
                ""
        };

        client.send(HttpRequest.HttpMethod.POST, startURL + url, param, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                LittleUtils.print("http=========onLoading");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                result[0] = "" + responseInfo.result;
                resulestr = "" + responseInfo.result;
                Log.e("result===", "" + responseInfo.result);
                httpFinish(resulestr);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failures are only logged; the cached logId is left as it was.
                LittleUtils.print("http=========onFailure");
            }
        });
        return resulestr;
    }

    /**
     * These lifecycle overrides only log their phase.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LittleUtils.print("MainTab=========onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LittleUtils.print("MainTab=========onSart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LittleUtils.print("MainTab=========onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LittleUtils.print("MainTab=========onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LittleUtils.print("MainTab=========onDestroy");
    }

}
