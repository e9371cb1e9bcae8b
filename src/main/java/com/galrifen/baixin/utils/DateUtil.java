/*
 * Static helpers for yyyy-MM-dd strings and Date values: reformatting, checks for today, weekday
 * names, date offsets and differences. Each call builds its own SimpleDateFormat or Calendar, so
 * calls share no state. Most methods use the device's default time zone, and dayForWeek alone
 * fixes GMT+8. Parse failures are printed and turned into default results, except in dayForWeek,
 * daysBetween and dateDiff, which throw.
 */
package com.galrifen.baixin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
	
	/**
	 * Chooses which component of the difference dateDiff returns.
	 */
	public enum dataTypes{
		day, hour, min, sec
	}
	/**
	 * 判断时间是否为当天
	 * 
	 * @param str
	 *            yyyy-MM-dd格式
	 * @return
	 */
	public static boolean isToday(String str) {
		// Parsing and re-formatting normalises unpadded input, such as a single-digit month,
		// before the comparison with today's string. Unparseable input leaves stdata null, so the
		// result is false.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String stdata = null;
		try {
			Date date = format.parse(str);
			stdata = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String today = getCurrentDay();
		return today.equals(stdata);
	}

	/**
	 * 获取本周第n天的日期（周一为第1天）
	 * 
	 * @param n
	 *            本周第几天
	 * @return yyyy-MM-dd格式
	 */
	public static String WeekN(int n) {
		// DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, and the remap below turns it into
		// Monday 1 through Sunday 7. Example: on Wednesday the 10th, weekday is 3, so n = 1 sets
		// day 10 + 1 - 3 = 8, the Monday. The lenient Calendar rolls days before the 1st or past
		// month end into the adjacent month.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		int todayWeekDay = cal.get(Calendar.DAY_OF_MONTH);// 获取今天日,几号
		int weekday = cal.get(Calendar.DAY_OF_WEEK);// 星期几，一周起始从星期天开始

		if (weekday == 1)
			weekday = 7;
		else
			weekday--;
		cal.set(Calendar.DAY_OF_MONTH, todayWeekDay + n - weekday);
		return sdf.format(cal.getTime());
	}

	/**
	 * 判断date1>date2，是否正确
	 * 
	 * @param str1
	 *            yyyy-MM-dd格式
	 * @return
	 */
	public static boolean compareDate1Max(String str1, String str2) {
		// True only when date1 is strictly later; equal dates or any parse failure give false.
		boolean result = false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date date1 = format.parse(str1);
			Date date2 = format.parse(str2);
			result = date1.after(date2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取几天前的时间
	 * 
	 * @param day
	 * @return yyyy-MM-dd
	 */
	public static String beforeNdays(int day) {
		// A negative argument moves forward, giving a future date.
		Calendar c = Calendar.getInstance();

		c.add(Calendar.DATE, -day);
		Date d = c.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dayBefore = sdf.format(d);

		return dayBefore;
	}

	/**
	 * 获取当前日期
	 * 
	 * @return yyyy-MM-dd
	 */
	public static String getCurrentDay() {
		// Today is zero days back.
		return beforeNdays(0);
	}

	/**
	 * Compares year, month and day of month with now in the default time zone, ignoring the time
	 * of day; a null date throws NullPointerException.
	 */
	public static boolean isToday(java.util.Date date) {
		boolean result = true;
		java.util.Date nowDate = new java.util.Date();
		result &= (date.getYear() == nowDate.getYear());
		result &= (date.getMonth() == nowDate.getMonth());
		result &= (date.getDate() == nowDate.getDate());
		return result;
	}

	/**
	 * Parses the date and formats it back with the same pattern; a null input or a parse failure
	 * gives an empty string.
	 */
	public static String dateFormatstr(String date, String dateFormat) {
		String dateformatstr = "";
		if (date == null) {
			return dateformatstr;
		}
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		if (date != null) {
			try {
				Date date_U = format.parse(date);
				dateformatstr = format.format(date_U);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dateformatstr;
	}

	/** 
     * 根据日期取得星期几 
     * @param pTime 
     * @return 
     * @throws Throwable 
     */  
    public static String dayForWeek(String pTime) throws Throwable{  
        // Both the formatter and the calendar use GMT+8, so the parsed midnight stays on the same
        // calendar day whatever the device's zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date tmpDate = format.parse(pTime);  
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        cal.setTime(tmpDate);
        String  week = "星期";  
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value adds its day
            // character to the prefix.
            switch (cal.get(Calendar.DAY_OF_WEEK))   
            {  
            case 1:  
                week+="日";  
                break;  
            case 2:  
                week+="一";  
                break;  
            case 3:  
                week+="二";  
                break;  
            case 4:  
                week+="三";  
                break;  
            case 5:  
                week+="四";  
                break;  
            case 6:  
                week+="五";  
                break;  
            case 7:  
                week+="六";  
                break;  
            }  
        return week;    
    }
    
  /** 
   * @method 计算两个日期之间相差的天数 
   * @param smdate 较小的时间 
   * @param bdate  较大的时间 
   * @return 相差天数 
   * @throws ParseException 
   */  
  public static int daysBetween(Date smdate,Date bdate) throws ParseException 
  {  
      // Formatting and re-parsing both dates drops the time of day before the millisecond gap is
      // divided by 86,400,000. Example: 23:00 on one day and 01:00 two days later give 2, not 1.
      // The result is negative when smdate is later.
      SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
      Date date = sdf.parse(sdf.format(smdate));  
      Date date1 = sdf.parse(sdf.format(bdate));
      Calendar cal = Calendar.getInstance();    
      cal.setTime(date);    
      long time1 = cal.getTimeInMillis();                 
      cal.setTime(date1);    
      long time2 = cal.getTimeInMillis();         
      long between_days=(time2-time1)/(1000*3600*24);
            
     return Integer.parseInt(String.valueOf(between_days));     
  }  
  
	/**
	 * Parses both strings with the given pattern and splits the millisecond difference into days,
	 * hours, minutes and seconds. The chosen component is a remainder, not a total: 1 day 2 h 30
	 * min apart with hour returns 2, not 26. A parse failure is rethrown as
	 * IllegalArgumentException.
	 */
	public static long dateDiff(String startTime, String endTime, String format, dataTypes typ) {
		// 按照传入的格式生成一个simpledateformate对象
		SimpleDateFormat sd = new SimpleDateFormat(format);
		long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
		long nh = 1000 * 60 * 60;// 一小时的毫秒数
		long nm = 1000 * 60;// 一分钟的毫秒数
		long ns = 1000;// 一秒钟的毫秒数
		long diff = 0;
		// 获得两个时间的毫秒时间差异
		try {
			diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		long day = diff / nd;// 计算差多少天
		long hour = diff % nd / nh;// 计算差多少小时
		long min = diff % nd % nh / nm;// 计算差多少分钟
		long sec = diff % nd % nh % nm / ns;// 计算差多少秒
		// 输出结果
		System.out.println("时间相差：" + day + "天" + hour + "小时" + min + "分钟" + sec + "秒。");

		switch (typ) {
		case day:
			return day;
		case hour:
			return hour;
		case min:
			return min;
		case sec:
			return sec;
		}
		return diff;		

	}
}
