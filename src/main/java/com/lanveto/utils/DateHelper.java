/*
 * Turns millisecond timestamps into display strings and compares them with today's date.
 * Formatting and parsing both read one static pattern field that several methods swap for a moment
 * and then restore. Their results therefore depend on no other thread calling setPattern while
 * they run.
 */
package com.lanveto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间工具类
 */
public final class DateHelper {
	//时间偏差
	public static final int TIME_OFFSET = 0;
//	time_long 计数
	public static final long HOUR = 1000 * 60 * 60;
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 is computed as an int, which still fits, and is then
	 * widened to long.
	 */
	public static final long DAY = 1000 * 60 * 60 * 24;
	public static final long MINUTES = 60 * 1000;
	
//	时间缩写格式
	private static String pattern = "yy-MM-dd HH:mm";

    /** 
     * 传入参数 系统时间  返回分割好的pattern 日期正常格式，时间正常格式
     */  
    public static String[] getFormatDatetime(long timestamp) {
    	String[] datetimes = new String[2];
    	String datetimeStr = getStringDatetime(timestamp);
        int len = datetimeStr.length();
        // The cut positions fit the default pattern "yy-MM-dd HH:mm": the first 8 characters are
        // the date and the last 5 are the time. Another pattern can cut the wrong text or throw
        // StringIndexOutOfBoundsException.
        datetimes[0] = datetimeStr.substring(0, 8);
        datetimes[1] = datetimeStr.substring(len - 5, len);
    	return datetimes;
    }
    
    /** 
     * 传入参数 系统时间  返回 返回分割好的pattern 缩略日期时间
     */  
    public static String getStringDatetime(long timestamp) {
        // Formats with the shared static pattern. getRegisterDate, isEalierDay, isSameDay and
        // getScheduleTime change it only for their own calls and then restore it.
        Date d = new Date(timestamp + TIME_OFFSET);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(d);
    }
    
    /**
     * 获取发布时间  返回10为long为单位时间
     * @param gap 时间长 天为单位
     * @return
     */
	public static long[] getStartToEnd(int gap) {
    	Calendar ca = Calendar.getInstance();
//    	返回当天的 0 点 0 分 0 秒
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
//        返回当天时差秒数
        long timeFrom = (ca.getTimeInMillis() - TIME_OFFSET) / 1000L;
        // A lenient Calendar rolls hour 24 * gap into later days, so gap 1 gives the next
        // midnight, 86400 seconds after timeFrom on a day without a clock change. Milliseconds are
        // not reset, but dividing by 1000 drops them.
        ca.set(Calendar.HOUR_OF_DAY, (24 * gap));
        long timeTo = (ca.getTimeInMillis() - TIME_OFFSET) / 1000L;
		
        return new long[]{timeFrom, timeTo};
    }
	
	/**
	 * 参数 具体日期及0、1   返回星期几
	 * @param scheDate	
	 * @param mode	0星期一式	1周一式
	 * @return
	 */
	public static String getDayOfWeek(String scheDate, int mode){
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();
		String[] weeks = null;
		String dayOfWeek = "";
		if(mode == 0){
			// Index 0 is empty because DAY_OF_WEEK runs from 1 (Sunday) to 7. Any other mode
			// leaves weeks null, and the lookup then throws NullPointerException, which the catch
			// does not handle.
			weeks = new String[]{"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		}else if(1 == mode){
			weeks = new String[]{"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		}
			
			//解析传入的日期
			try {  
				// Parses with the current pattern, so scheDate must match it; a ParseException
				// yields an empty string.
				Date date = format.parse(scheDate); 
				calendar.setTime(date);
				int now = calendar.get(Calendar.DAY_OF_WEEK);
				dayOfWeek = weeks[now];
			} catch (ParseException e) {  
			       
				e.printStackTrace();
			}
		return dayOfWeek;
	}

	public static String getPattern() {
		return pattern;
	}

	public static void setPattern(String pattern) {
		DateHelper.pattern = pattern;
	}
	
	/**
	 * 时间样式
	 * @param timefrom
	 * @param timeto
	 * @return
	 */
	public static String getRegisterDate(long timefrom, long timeto){
		String oldPattern = pattern;
//		时段
		DateHelper.setPattern("HH:mm");
		String mScheTimeFrom = DateHelper.getStringDatetime(timefrom);
		String time = "";
		if(timefrom == timeto){
			time = mScheTimeFrom;
		}else{
			String mScheTimeTo = DateHelper.getStringDatetime(timeto);
			time = mScheTimeFrom + "-" + mScheTimeTo;
		}

//		星期需按完整日期计算
		DateHelper.setPattern("yyyy-MM-dd");
		// The result reads "MM-dd (weekday) HH:mm-HH:mm", or shows a single time when both
		// timestamps are equal.
		String week = DateHelper.getDayOfWeek(DateHelper.getStringDatetime(timefrom), 0);
//		整日
		DateHelper.setPattern("MM-dd");
		String month = DateHelper.getStringDatetime(timefrom);
		DateHelper.setPattern(oldPattern);
		String date = month + " (" + week + ") " + time;
		return date;
	}
	
	public static boolean isEalierDay(Long time){
		String oldPattern = pattern;
		DateHelper.setPattern("yyyy-MM-dd");
		String mTime = DateHelper.getStringDatetime(time);
		DateHelper.setPattern(oldPattern);
		int year = Integer.parseInt(mTime.substring(0, 4));
		int month = Integer.parseInt(mTime.substring(5, 7));
		int day = Integer.parseInt(mTime.substring(8, 10));
//		得到系统日期
		Calendar now = Calendar.getInstance();
		int presentYear = now.get(Calendar.YEAR);
		int presentMonth = now.get(Calendar.MONTH) + 1;
		int presentDay = now.get(Calendar.DAY_OF_MONTH);
		// && binds tighter than ||, so this is true only when the date lies strictly before today:
		// yesterday gives true, today gives false.
		if(presentYear > year || presentYear == year && (presentMonth > month || (presentMonth == month) && (presentDay > day))){
			return true;
		}
		return false;
	}
	public static boolean isSameDay(Long time){
		String oldPattern = pattern;
		DateHelper.setPattern("yyyy-MM-dd");
		String mTime = DateHelper.getStringDatetime(time);
		DateHelper.setPattern(oldPattern);
		int year = Integer.parseInt(mTime.substring(0, 4));
		int month = Integer.parseInt(mTime.substring(5, 7));
		int day = Integer.parseInt(mTime.substring(8, 10));
//		得到系统日期
		Calendar now = Calendar.getInstance();
		int presentYear = now.get(Calendar.YEAR);
		int presentMonth = now.get(Calendar.MONTH) + 1;
		int presentDay = now.get(Calendar.DAY_OF_MONTH);
		if(presentYear == year && presentMonth == month && presentDay == day){
			return true;
		}
		return false;
	}
	
	/**获得当前时间的日间0点的long值
	 * @return
	 */
	public static long getDayBeginTimestamp(){
	    Date date = new Date();
	    GregorianCalendar gc = new GregorianCalendar();
	    gc.setTime(date);
	    // At 14:30:15.250 this subtracts 14 h, 30 min and 15 s, leaving 00:00:00.250; the return
	    // line then drops the 250 ms.
	    Date d = new Date(date.getTime() - gc.get(GregorianCalendar.HOUR_OF_DAY)*HOUR - gc.get(GregorianCalendar.MINUTE)*MINUTES - gc.get(GregorianCalendar.SECOND)*1000);
	    long time = d.getTime();

	    return time/1000 * 1000L;
	}
	
	/**获取从开始起到结束的天数
	 * @param start
	 * @param end
	 * @return
	 */
	public static int getStartToEndDay(long start, long end){
		// Counts days inclusively, using truncating division of millisecond values: equal inputs
		// give 1, start + 2 * DAY gives 3, and 1.5 days gives 2.
		return (int)((end-start) / DAY + 1);
	}
	
	public static String getDate(String time){
		// Needs at least 10 characters starting with yyyy-MM-dd. getTime keeps everything from
		// index 10, so "yyyy-MM-dd HH:mm" yields " HH:mm" with a leading space.
		return time.substring(0, 10);
	}
	public static String getTime(String time){
		return time.substring(10, time.length());
	}
	
	/**
	 * @param time
	 * @return
	 */
	public static String getScheduleTime(long time){
		String oldPattern = pattern;
//		星期需按完整日期计算
		DateHelper.setPattern("yyyy-MM-dd");
		// Mode 1 gives the short weekday form; the result is the weekday, a newline, then MM-dd.
		String week = DateHelper.getDayOfWeek(DateHelper.getStringDatetime(time), 1);
		DateHelper.setPattern("MM-dd");
		String month = DateHelper.getStringDatetime(time);
		DateHelper.setPattern(oldPattern);
		return week + "\n" + month;
	}
}
