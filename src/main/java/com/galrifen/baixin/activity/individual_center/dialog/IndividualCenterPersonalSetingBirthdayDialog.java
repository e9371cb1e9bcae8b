/*
 * Lets the user pick a date on three wheels (years 1900 to 2100, months, days) and submit it as
 * the birthday. onCreate binds the wheels and fills the month and year lists. It then preselects
 * today or the yyyy-MM-dd date passed in SETCONTENT. Each time a wheel stops, mCurYear, mCurMonth
 * and mCurDay are updated and the string in context is rebuilt from them. On confirm, a date after
 * today is refused and an unchanged date just closes the page. Any other date is posted to the
 * server, and the reply is parsed on a worker thread and handed to the main-thread handler, which
 * returns context when the update succeeds.
 */
package com.galrifen.baixin.activity.individual_center.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.LoginUserEntity;
import com.galrifen.baixin.utils.BaseActivity;
import com.galrifen.baixin.utils.HttpDetect;
import com.galrifen.baixin.widget.TextInfo;
import com.galrifen.baixin.widget.TosGallery;
import com.galrifen.baixin.widget.WheelTextAdapter;
import com.galrifen.baixin.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 此类为日期选择类，未传入日期时默认选择当前日期
 * 通过intent的"SETCONTENT"传入之前选择的日期（格式yyyy-MM-dd）
 * 提交成功后以setResult返回，选择的日期放在"CONTENT"中，由调用类的onActivityResult接收
 */
public class IndividualCenterPersonalSetingBirthdayDialog extends BaseActivity {
    /**
     * Created in onCreate on the main thread, so messages sent from the parsing thread in
     * parsetJosn are handled on the UI thread.
     */
    private Handler handler;
    /**
     * Read from the application object in setBirthdayInit; it supplies the user id and token for
     * the update request.
     */
    private LoginUserEntity loginUserEntity;
    /**回传码*/
    public static final int RESULT_CODE = 1;
    /**生日选择的结果码*/
    public static final int BIRTHDAY = 7;
    /** 时间控件*/
    private WheelView mMonthWheel;
    private WheelView mDayWheel;
    private WheelView mYearWheel;
    /** 日期基本配置*/
    private static final int[] DAYS_PER_MONTH = new int[] {31, 28, 31, 30,
            31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Indexed by 0-based month, like DAYS_PER_MONTH above; position i on the month wheel means
     * month i+1.
     */
    private static final String[] MONTH_NAME = new String[] {"1月", "2月", "3月",
            "4月", "5月", "6月", "7月", "8月", "9月",
            "10月", "11月", "12月"};
    /** 接收年、月、日变量*/
    private int mCurDay = 0;
    /**
     * mCurMonth is 0-based (0 is January) like Calendar.MONTH, while mCurDay is 1-based;
     * formatDateType adds one to the month.
     */
    private int mCurMonth = 0;
    private int mCurYear = 0;
    /**设置确定和取消按钮*/
    private Button btnDetermine;
    private Button btnCancel;
    /**此类为用以存取当前显示数据类*/
    private ArrayList<TextInfo> mMonths = new ArrayList<TextInfo>();
    /**
     * Each TextInfo keeps the real value in mIndex: the 0-based month, the full year or the
     * 1-based day. The fling listener reads it back by wheel position.
     */
    private ArrayList<TextInfo> mYears = new ArrayList<TextInfo>();
    private ArrayList<TextInfo> mDates = new ArrayList<TextInfo>();
    /**用以存取设置页传过来的数据*/
    private String oldvalue;
    /**年月日数组*/
    private String[] year;
    private String[] month;
    private String[] day;
    //选择日期格式为：yyyy－MM－dd
    private String context = null;
    /**
     * 闰年判断
     */
    private boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, 1900 and 2023 are not. && binds tighter
        // than ||, so the century test only applies to years divisible by 4.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //重写显示页面
        setContentView(R.layout.individual_center_personal_seting_birthday);

        //重写返回数据
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Intent intent = new Intent();
                intent.putExtra("CONTENT", context);
                // Only arg1 0 returns the date and closes the page; the failure codes set by
                // parsetJosn show a toast and keep the page open so the user can retry.
                if(msg.arg1 == 0){			//设置成功
                    //设置返回数据对象
                    setResult(BIRTHDAY, intent);
                    //销毁当前页面
                    finish();
                }else if(msg.arg1 == 1){	//非法访问（TokenID不存在）
                    toast("非法访问（TokenID不存在）");
                    return;
                }else if(msg.arg1 == 2){	//设备异常（TokenID与上次不一致）
                    toast("设备异常（TokenID与上次不一致）");
                    return;
                }else if(msg.arg1 == 3){	//提交失败
                    toast("提交失败");
                    return;
                }else{
                    return;
                }
            }
        };

        //初始化配置
        setBirthdayInit();

        // Must run after setBirthdayInit, which creates the wheel adapters that prepareData fills;
        // it loads the lists using today's date.
        prepareData();

        oldvalue = getIntent().getStringExtra("SETCONTENT");
        Log.e("Boldvalue", "11111111112"+oldvalue);
        // With no previous value the wheels show today. The year position is the year minus 1900
        // because mYears starts at 1900, and the day position is the day minus one.
        if(oldvalue == null || oldvalue.equals("")){
            Calendar calendar = Calendar.getInstance();
            mCurYear = calendar.get(Calendar.YEAR);
            mCurMonth = calendar.get(Calendar.MONTH);
            mCurDay = calendar.get(Calendar.DATE);
            Log.e("Boldvalue", mCurYear+"22222");
            int startYear = 1900;
            mMonthWheel.setSelection(mCurMonth,true);
            mYearWheel.setSelection(mCurYear-startYear,true);
            mDayWheel.setSelection(mCurDay-1,true);
        }else{
            // Expects yyyy-MM-dd: characters 0 to 3 are the year, 5 to 6 the month and 8 to 9 the
            // day. For 1990-05-17 this gives 1990, 4 and 17, selecting wheel positions 90, 4 and
            // 16. A shorter or non-numeric string throws here.
            mCurYear = Integer.parseInt(oldvalue.substring(0, 4));
            // 月份以0开始计数，与formatDateType和月份列表一致
            mCurMonth = Integer.parseInt(oldvalue.substring(5, 7)) - 1;
            mCurDay = Integer.parseInt(oldvalue.substring(8, 10));
            // Rebuilds the day list for the passed month, so a February date shows 28 or 29 days
            // instead of the length of the current month.
            prepareDayData(mCurYear, mCurMonth, mCurDay);
            Log.e("Boldvalue", mCurYear+"111111");
            int startYear = 1900;
            mMonthWheel.setSelection(mCurMonth,true);
            mYearWheel.setSelection(mCurYear-startYear,true);
            mDayWheel.setSelection(mCurDay-1,true);
        }
        // context always holds the date the confirm button will submit. A previous value is reused
        // exactly as given, so it can later be compared with oldvalue by equals.
        context = (oldvalue == null || oldvalue.equals("")) ? formatDateType() : oldvalue;
        //日期选择操作配置
        setBirthdayListener();


    }
    /**日期选择后默认格式*/
    private String formatDateType(){
        // Pads month and day to two digits: year 1990, mCurMonth 4 and mCurDay 7 give 1990-05-07,
        // the same pattern the confirm handler parses.
        return String.format("%d-%02d-%02d", mCurYear, mCurMonth+1, mCurDay);
    }
    /*******************设置控件初始内容**********************/
    /**设置日期结束滑动动作 */
    private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {
        @Override
        public void onEndFling(TosGallery v) {
            // The wheel position is mapped through the matching TextInfo list to its mIndex, so
            // the stored value is the real month, year or day rather than the position.
            int pos = v.getSelectedItemPosition();
            if(v == mDayWheel){
                TextInfo info = (TextInfo)mDates.get(pos);
                setDate(info.mIndex);
            }else if(v == mMonthWheel){
                TextInfo info = (TextInfo)mMonths.get(pos);
                setMonth(info.mIndex);
            }else if(v == mYearWheel){
                TextInfo info = (TextInfo)mYears.get(pos);
                setYear(info.mIndex);
            }
            // Runs after every wheel stop so context follows the latest selection, including a day
            // that prepareDayData has shortened.
            context = formatDateType();

        }
    };
    /** 设置年*/
    private void setYear(int year){
        // Only a changed year rebuilds the day list, which matters for February. The highlight
        // flag passed to it goes to today's day number.
        if (year != mCurYear) {
            mCurYear = year;
            Calendar calendar = Calendar.getInstance();
            int date = calendar.get(Calendar.DATE);
            prepareDayData(year, mCurMonth, date);
        }
    }
    /** 设置日期*/
    private void setDate(int date) {
        if (date != mCurDay) {
            mCurDay = date;
        }
    }
    /** 设置月*/
    private void setMonth(int month) {
        // Changing the month rebuilds the day list for the new length. Moving from March to April,
        // for example, drops from 31 days to 30 and trims mCurDay inside prepareDayData.
        if (month != mCurMonth) {
            mCurMonth = month;
            Calendar calendar = Calendar.getInstance();
            int date = calendar.get(Calendar.DATE);
            prepareDayData(mCurYear, month, date);
        }
    }
    /** 初始化日期*/
    private void prepareData() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        // The range 1900 to 2100 inclusive gives 201 year entries; onCreate relies on the same
        // 1900 start when turning a year into a wheel position.
        int startYear = 1900, endYear = 2100;

        // 初始化月丶日丶年
        for (int i = 0; i < MONTH_NAME.length; i++)
            mMonths.add(new TextInfo(i, MONTH_NAME[i], i == month));

        for (int i = startYear; i <= endYear; i++)
            mYears.add(new TextInfo(i, String.valueOf(i) + "年", i == year));

        ((WheelTextAdapter) mMonthWheel.getAdapter()).setData(mMonths);
        ((WheelTextAdapter) mYearWheel.getAdapter()).setData(mYears);

        //设置日
        prepareDayData(year, month, day);

    }

    /**
     * Rebuilds the day list for a 0-based month, and curDate only sets which TextInfo is flagged.
     * February gets 29 days in a leap year, so year 2024 with month 1 yields 29 entries.
     */
    private void prepareDayData(int year, int month, int curDate) {
        mDates.clear();
        int days = DAYS_PER_MONTH[month];
        if (month == 1) {
            if (isLeapYear(year))
                days = DAYS_PER_MONTH[1] + 1;
            else
                days = DAYS_PER_MONTH[1];
        }

        // Clamps the stored day to the new month length, so formatDateType never builds a day past
        // the end of the month; day 31 in April becomes 30.
        if (mCurDay > days) {
            mCurDay = days;
        }
        for (int i = 1; i <= days; i++) {
            mDates.add(new TextInfo(i, String.valueOf(i) + "日", i == curDate));
        }
        ((WheelTextAdapter) mDayWheel.getAdapter()).setData(mDates);

    }
    /*****************日期控件初始化****************/
    public void setBirthdayInit(){
        mMonthWheel = (WheelView)findViewById(R.id.birthday_wheelview_month);
        mDayWheel = (WheelView)findViewById(R.id.birthday_wheelview_day);
        mYearWheel = (WheelView)findViewById(R.id.birthday_wheelview_year);

        // One shared listener serves all three wheels and tells them apart by reference.
        mDayWheel.setOnEndFlingListener(mListener);
        mMonthWheel.setOnEndFlingListener(mListener);
        mYearWheel.setOnEndFlingListener(mListener);

        mDayWheel.setSoundEffectsEnabled(true);
        mMonthWheel.setSoundEffectsEnabled(true);
        mYearWheel.setSoundEffectsEnabled(true);

        mDayWheel.setAdapter(new WheelTextAdapter(this));
        mMonthWheel.setAdapter(new WheelTextAdapter(this));
        mYearWheel.setAdapter(new WheelTextAdapter(this));

        btnDetermine = (Button) findViewById(R.id.birthdayDialog_btn_determine);
        btnCancel = (Button) findViewById(R.id.birthdayDialog_btn_cancel);

        //实例化用户
        loginUserEntity = ((BaiXinApplication) this.getApplication()).loginUserEntity;
    }

    /*****************操作按钮****************/

    public void setBirthdayListener(){
        /**设置确定选择结果*/
        btnDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TTTT1", context);
                Date d = new Date(); //获取当前日期
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Formatting today and parsing it back drops the time of day. The comparison
                    // is therefore by calendar day, and choosing today itself is allowed.
                    Date dt1 = sdf.parse(sdf.format(d));
                    Date dt2 = sdf.parse(context);
                    if (dt2.getTime() > dt1.getTime()) //所选日期晚于当前日期
                    {
                        Toast.makeText(getBaseContext(),"选择的日期大于当前日期",Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    // If parsing fails the future-date check is skipped and the flow continues to
                    // the equality test below.
                    e.printStackTrace();
                }
                // An unchanged date closes the page without a server call and without setting a
                // result.
                if(context.equals(oldvalue)){
                    finish();
                }else{
                    updata(context);
                }

            }
        });
        /**设置取消选择结果*/
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁当前页
                finish();
            }
        });
    }

    /**
     *
     * @param newvalue  新的生日日期
     */
    public void updata(String newvalue){
        // The request is only sent when HttpDetect.HttpTest returns true; otherwise the click has
        // no effect.
        if(HttpDetect.HttpTest(IndividualCenterPersonalSetingBirthdayDialog.this)){
            RequestParams params = new RequestParams();
            Intent intent = new Intent();
            intent.putExtra("CONTENT", newvalue);
            try {

                // The four body parameters carry the user id, its token, the field type birthday
                // and the new yyyy-MM-dd value.
                params.addBodyParameter("UserID", loginUserEntity.getId());
                params.addBodyParameter("TokenID", loginUserEntity.getTokenid());
                params.addBodyParameter("MType", "birthday");
                params.addBodyParameter("NewValue", newvalue);
                //异步方式传递
                getResult("UserModify.do", params);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void httpFinish(String resulestr) {
        super.httpFinish(resulestr);
        // Receives the server reply to the request started in updata; parsing then happens off the
        // UI thread.
        parsetJosn(resulestr);
    }

    public void parsetJosn(final String result){
        new Thread(){public void run() {
            try {
                Message message = Message.obtain();
                JSONTokener parseter = new JSONTokener(result);
                JSONObject datas = (JSONObject) parseter.nextValue();
                // getString throws if status or msg is missing; the exception lands in the catch
                // and no message is sent, so the page stays open.
                String status = datas.getString("status");
                String msg = datas.getString("msg");
                //10000 - 设置成功，
                //10001 - 非法访问（TokenID不存在），
                //10002 - 设备异常（TokenID与上次不一致），
                //10005 - 提交失败
                if (status.equals("10000")) {
                    // Status codes become arg1 values 0 to 3 for the handler in onCreate; any
                    // other status sends no message.
                    message.arg1 = 0;
                    handler.sendMessage(message);
                }else if (status.equals("10001")) {
                    message.arg1 = 1;
                    handler.sendMessage(message);
                }else if (status.equals("10002")) {
                    message.arg1 = 2;
                    handler.sendMessage(message);
                }else if (status.equals("10005")) {
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }}.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        finish();
    }
}
