/*
 * Converts between date-time text, millisecond or second timestamps, and Calendar values, reading
 * each value in UTC, in the device's default zone, or in a fixed GMT+8 zone. Three shared
 * formatters are created once, and a static initializer switches two of them to UTC; the other
 * methods build a new SimpleDateFormat on each call. Several methods build on others: the GMT+8
 * and local-string converters pass seconds to getOrderDate, the year, month and day getters cut
 * fields out of timeStampToDate text, and getIntervalDayNew logs through getUcloudDate. On a parse
 * failure, a method returns null, 0, its input or the current time, depending on the method.
 */
package com.ralnoto.sdk.tools;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DatetimeUtils {
	public static final String DATETIME_FORMAT1 = "yyyy年MM月dd日HH时mm分ss秒";
	public static final String DATETIME_FORMAT2 = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Shared formatters used by several methods; the static block below sets the first two to UTC,
	 * while localMillisFormat keeps the default zone it had when the class loaded.
	 */
	public static SimpleDateFormat utcDateTimeFormat = new SimpleDateFormat(DATETIME_FORMAT2);
	public static SimpleDateFormat utcMillisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public static SimpleDateFormat localMillisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	static {
		// Runs once at class load, before any method reads these formatters, so every use of the
		// two UTC formatters parses and prints GMT+0 wall-clock time.
		utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));
		utcMillisFormat.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));
	}

	// 转换警报时间
	public static String changeAlarmDate(String date) {
		// The text is read as GMT+8 and then printed by getOrderDate in the device zone; for
		// example, 12:00:00 on a UTC device comes out as 04:00:00.
		DateFormat df_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
		df_2.setTimeZone(timeZone);
		Date d2 = null;
		try {
			d2 = df_2.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

		// getOrderDate takes seconds, so the milliseconds are divided by 1000 before the call.
		return getOrderDate(d2.getTime() / 1000);
	}

	public static String changeDate(String date) {
		// The text is parsed in the default zone and printed back in the default zone, so valid
		// input comes back in the same form; if parsing fails, getStringToDate yields the current
		// time, and that is what gets printed.
		long date2TimeStamp = getStringToDate(date, "yyyy-MM-dd HH:mm:ss");
		LogUtils.i("timeZoneTest", "ts: " + date2TimeStamp);
		return getOrderDate(date2TimeStamp / 1000);
	}

	// 按零时区解析时间字符串，返回毫秒时间戳（解析失败返回0）
	public static long changeServerTimestamp(String date) {
		DateFormat df_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone timeZone = TimeZone.getTimeZone("GMT+0");
		df_2.setTimeZone(timeZone);
		Date d2 = null;
		try {
			d2 = df_2.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			// 0 on failure cannot be told apart from a real epoch-zero result.
			return 0;
		}
		return d2.getTime();
	}

	// 将东8时区的时间字符串转换为本地时区的时间字符串
	public static String changeServerDate(String date) {
		DateFormat df_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
		df_2.setTimeZone(timeZone);
		Date d2 = null;
		try {
			d2 = df_2.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return getOrderDate(d2.getTime() / 1000);
	}

	// 将东8时区的时间字符串转换为秒级时间戳
	public static long changeServerDate_2(String date) {
		DateFormat df_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
		df_2.setTimeZone(timeZone);
		Date d2 = null;
		try {
			d2 = df_2.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		// Truncating to seconds drops any milliseconds, although this pattern never parses any.
		return d2.getTime() / 1000;
	}

	// 将UTC时区下的某个时间点的时间戳转换成当前时区内此刻的时间戳
	public static long changeTimeZone(long milliseconds) {
		TimeZone utcTz = TimeZone.getTimeZone("Etc/GMT"); // UTC时区
		TimeZone currentTz = TimeZone.getDefault(); // 当前时区
		// Raw offsets exclude daylight-saving time; the UTC raw offset is 0, so the result is
		// milliseconds plus the local raw offset, e.g. +28800000 on a GMT+8 device.
		int offSet = utcTz.getRawOffset() - currentTz.getRawOffset();
		long currentTZTime = milliseconds - offSet;
		return currentTZTime;
	}

	// 将东八区的时间字符串转换成当前时区的时间字符串
	// 格式要求：yyyy-MM-dd HH:mm:ss
	public static String changeTimeZone(String dateTime) {
		// This formatter has no zone set, so it both parses and prints in the default zone; the
		// shift between the two calls turns the GMT+8 reading into a local one.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dt = sdf.parse(dateTime);
			TimeZone cstTz = TimeZone.getTimeZone("GMT+8"); // 东八区
			TimeZone currentTz = TimeZone.getDefault(); // 当前时区
			if (dt != null) {
				long cst = dt.getTime();
				int offSet = cstTz.getRawOffset() - currentTz.getRawOffset();
				// Example on a GMT+2 device: offSet is 8h - 2h = 6h, so 10:00:00 becomes 04:00:00.
				String timeStamp = sdf.format(new Date(cst - offSet));
				return timeStamp;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 时间格式转换,使用本地默认的时区<br/>
	 * 格式说明：
	 * @param format  格式（yyyy-MM-dd HH:mm:ss）
	 */
	public static long date2Timestamp(String dateString, String format) {
		// The default zone is used because no zone is set; any exception, including one from a
		// null string, gives 0.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
		try {
			Date date = simpleDateFormat.parse(dateString);
			return date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 按照标准地理时间格式化时间（GMT+0,不带任何时区）
	 */
	public static Calendar dateFromtimestamp(final long timeStamp) {
		// Values of 1000 ms or less are rejected with null.
		if (timeStamp <= 1000) {
			return null;
		}

		Date date = new Date(timeStamp);
		// format() leaves the formatter's own calendar set to date in UTC. A copy of that shared
		// object is returned, so later uses of utcDateTimeFormat do not change it.
		utcDateTimeFormat.format(date);
		return (Calendar) utcDateTimeFormat.getCalendar().clone();
	}


	public static Calendar dateFromtimestampWithZone(final long timeStamp) {
		if (timeStamp <= 1000) {
			return null;
		}

		Date date = new Date(timeStamp);
		// Same approach as dateFromtimestamp, but the calendar carries localMillisFormat's default
		// zone.
		localMillisFormat.format(date);
		return (Calendar) localMillisFormat.getCalendar().clone();
	}

	/*
	 * 日期与时间戳的转换
	 */
	public static long dateToTimestamp(int dt, int hd) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMdd HHmmss",Locale.getDefault());
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));
			long time = 0l;
			Date date = null;
			// hd holds the time of day as HHmmss digits with leading zeros dropped; each branch
			// pads it back to six digits, e.g. 930 becomes 000930, meaning 00:09:30 UTC.
			String str = String.valueOf(hd);
			if (str.length() == 1) {
				date = simpleDateFormat.parse(dt + " 00000" + hd);
			} else if (str.length() == 2) {
				date = simpleDateFormat.parse(dt + " 0000" + hd);

			} else if (str.length() == 3) {
				date = simpleDateFormat.parse(dt + " 000" + hd);

			} else if (str.length() == 4) {
				date = simpleDateFormat.parse(dt + " 00" + hd);
			} else if (str.length() == 5) {
				date = simpleDateFormat.parse(dt + " 0" + hd);
			} else if (str.length() == 6) {
				date = simpleDateFormat.parse(dt + " " + hd);
			} else {
				// More than six digits is not a valid time of day, so 0 is returned.
				return time;
			}
			time = date.getTime();
			return time;
		} catch (Exception e) {
			return 0l;
		}
	}

	/**
	 * 时间格式转换,使用UTC时间<br/>
	 * 格式说明：
	 * @param format  格式（yyyy-MM-dd HH:mm:ss）
	 */
	public static long dateToTimestamp(String format, String dateString){
		// Empty or null arguments give 0, and so does any parse exception.
		if(TextUtils.isEmpty(format) || TextUtils.isEmpty(dateString)){
			return 0;
		}
		try {
			SimpleDateFormat simpleDateFormat  = new SimpleDateFormat(format, Locale.getDefault());
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));
			Date date = simpleDateFormat.parse(dateString);
			return date.getTime();
		} catch (Exception e) {
			
		}
		return 0;
	}

	// 将时间按UTC标准时间转换为时间戳
	public static String dateToTimestamp(String value) {
		Date d = null;
		try {
			// Parsed with the shared UTC formatter; the millisecond value comes back as decimal
			// text, or null on failure.
			d = utcDateTimeFormat.parse(value);
		} catch (Exception e) {
			return null;
		}
		return String.valueOf(d.getTime());
	}

	// 将时间转换成UTC标准时间戳
	public static long dateToTimestampLong(String value) {
		Date d = null;
		try {
			d = utcDateTimeFormat.parse(value);
		} catch (Exception e) {
			return 0;
		}
		return d.getTime();
	}

	/*
	 * 格式化时间
	 * 
	 * @param time 时间戳
	 * 
	 * @return String 格式
	 */
	public static String formatAlarmDate(long time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(time);
		Calendar c = Calendar.getInstance();
		// The Calendar round trip keeps the same instant, so the output is the timestamp printed
		// in the default zone.
		c.setTime(d);
		return df.format(c.getTime());
	}

	// 解析失败时原样返回
	public static String formatAlarmDate(String date) {
		String time = date;
		try {
			// Both formatters use the default zone, so only the layout changes: 14 packed digits
			// become yyyy-MM-dd HH:mm:ss.
			DateFormat df_1 = new SimpleDateFormat("yyyyMMddHHmmss");
			Date d1 = df_1.parse(date);
			DateFormat df_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time = df_2.format(d1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	// 格式化时间到当前的时区
	public static String formatAlarmDateWithZone(long time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone timeZone = TimeZone.getTimeZone("GMT0");
		// The text is printed in GMT and then parsed and printed in the default zone, so the
		// result shows the UTC clock reading of the timestamp.
		df.setTimeZone(timeZone);
		Date date = new Date(time);
		String str = df.format(date);
		Date time_2 = null;
		try {
			time_2 = fm.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date d2 = new Date(time_2.getTime());
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		return fm.format(c2.getTime());
	}

	/**
	 * 按零时区与当前时区的原始偏移调整时间戳
	 */
	public static long formatTimestampTimeZone(long date) {
		TimeZone timeZoneUtc = TimeZone.getTimeZone("GMT+0");
		TimeZone timeZone = TimeZone.getDefault();
		// Same shift as changeTimeZone(long): the local raw offset is added to the input.
		int rawOffset = timeZoneUtc.getRawOffset() - timeZone.getRawOffset(); // 得到时区偏移毫秒
		return new Date(date - rawOffset).getTime();
	}

	/**
	 * 警报时间格式
	 * 
	 * @param time 毫秒时间戳
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getAlarmDate(long time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(time);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Prints milliseconds in the default zone.
		return df.format(c.getTime());
	}

	/**
	 * 警报时间格式
	 * 
	 * @param time 日期
	 * @return yyyyMMdd
	 */
	public static String getAlarmDate(Date time) {
		// Default-zone date only, with no separators.
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format(time);
	}

	public static long getCheckTimeStamp(long date) {
		DateFormat df_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = new Date(date);
		DateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The text is printed in UTC and then parsed as local time, giving the instant whose local
		// reading equals the UTC reading; e.g. on a GMT+8 device the result is 8 hours earlier,
		// with milliseconds dropped.
		TimeZone timeZone = TimeZone.getTimeZone("GMT0");
		fm.setTimeZone(timeZone);
		String time_2 = fm.format(d1);
		Date d2 = null;
		try {
			d2 = df_1.parse(time_2);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long timeStamp = d2.getTime();
		LogUtils.i("getCheckTimeStampTest", "当前时区拿到的时间戳：" + date + "转换后的零时区时间戳：" + timeStamp);
		return timeStamp;
	}
	
	/**
	 * 获取当前日期的 00点时间
	 */
	public static long getCurrentDayBeginTime () {
		// Midnight at the start of the current day in the default zone.
		Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
        return currentDate.getTime().getTime();
	}
	/**
	 * 获取当前日期的23:59:59时刻
	 */
	public static long getCurrentDayEndTime () {
		Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR_OF_DAY, 23);
        currentDate.set(Calendar.MINUTE, 59);
        currentDate.set(Calendar.SECOND, 59);
        // The result is 23:59:59.999 local time.
        currentDate.set(Calendar.MILLISECOND, 999);
        return currentDate.getTime().getTime();
	}
	/**
	 * 获取本地时区的时间差
	 */
	public static String getCustomTimeZone(){
		TimeZone currentTimeZone = TimeZone.getDefault();
        long time=currentTimeZone.getRawOffset();
        // The raw offset is split into whole hours and remaining minutes, which share a sign, and
        // then packed as an integer HHMM, e.g. +5:30 gives 530 and -9:30 gives -930.
        int hours = (int) (time/(1000*60*60));
        
        int min = (int) ((time - hours*1000*60*60)/(1000*60));
        min = hours*100 + min;
        String str = String.valueOf(min);
        if (min<0) {
        	// Negative values are padded after the sign: -30 becomes -0030 and -300 becomes -0300;
        	// -1000 or lower is returned unchanged.
        	if (str.length()<4) {
        		str = str.replace("-","-00");
			}else if (str.length()<5) {
				str = str.replace("-","-0");
			}else {
				return str;
			}
		}else if (min == 0) {
			str = "0000";
		}else {
			// Positive values have no plus sign and are left-padded: 30 becomes 0030 and 800
			// becomes 0800; 1000 or more is returned unchanged.
			if (str.length()<3) {
	        	str = "00" + str;
			}else if (str.length()<4) {
				str = "0" + str;
			}else {
				return str;
			}
		}
		return str;
	}
	/** 通过时间戳返回年-月-日（本地时区） */
	public static String getDateByCurrentTiem(long time) {
		// Default-zone calendar; months are 0-based in Calendar, hence the +1, and both fields are
		// zero-padded by hand.
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(new Date(time));
		int month = mCalendar.get(Calendar.MONTH) + 1;
		String month_string = String.valueOf(month);
		if (month < 10) {
			month_string = "0" + month_string;
		}
		int day = mCalendar.get(Calendar.DATE);
		String day_string = String.valueOf(day);
		if (day < 10) {
			day_string = "0" + day_string;
		}
		return mCalendar.get(Calendar.YEAR) + "-" + month_string + "-" + day_string;
	}

	/**
	 * 通过时间戳返回年-月-日（UTC时区）
	 */
	public static String getDateByCurrentTime(final long time) {
		Calendar mCalendar = Calendar.getInstance();
		// Same as getDateByCurrentTiem, except the calendar is switched to UTC before the instant
		// is set.
		mCalendar.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));
		mCalendar.setTime(new Date(time));

		int month = mCalendar.get(Calendar.MONTH) + 1;
		String month_string = String.valueOf(month);
		if (month < 10) {
			month_string = "0" + month_string;
		}
		int day = mCalendar.get(Calendar.DATE);
		String day_string = String.valueOf(day);
		if (day < 10) {
			day_string = "0" + day_string;
		}
		return mCalendar.get(Calendar.YEAR) + "-" + month_string + "-" + day_string;
	}

	public static int getDayByTimeStamp(long timeStamp){
		String day = timeStampToDate(timeStamp);
		// Characters 8 to 9 of the default-zone yyyy-MM-dd HH:mm:ss text are the day of the month;
		// the month and year getters below cut positions 5-7 and 0-4 of the same text.
		return Integer.parseInt(day.substring(8, 10));
	}

	public static long getDueDateTimestamp(long timestamp, int dayDiff){
		// 24L makes the product long; 30 days is 2592000000 ms, which would overflow int
		// arithmetic.
		return timestamp + dayDiff * 24L * 60 * 60 * 1000;
	}

	/**
	 * 获取时间差eg相差的天数
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	public static int getIntervalDay(long startTime,long endTime){
		LogUtils.i("TEST_log", "run: getInervalDay -> startTime: " + startTime + ", endTime: " + endTime);
		long dayTime = 0;

		// The unit is guessed from the decimal digit count: 10 digits means seconds, 13 means
		// milliseconds; e.g. 1600000000 and 1600086400 differ by 86400 s, which is 1 day.
		if (String.valueOf(startTime).length() == 10 && String.valueOf(endTime).length() == 10){
			// 秒级时间戳
			dayTime = 24 * 60 * 60;
			return (int) (Math.abs(endTime - startTime) / dayTime);
		}
		else if (String.valueOf(startTime).length() == 13 && String.valueOf(endTime).length() == 13){
			// 毫秒级时间戳
			dayTime = 1000 * 24 * 60 * 60;
			return (int) (Math.abs(endTime - startTime) / dayTime);
		}
		else if (String.valueOf(startTime).length() == 13 && String.valueOf(endTime).length() != 13){
			endTime = endTime * 1000;
			dayTime = 1000 * 24 * 60 * 60;
			return (int) (Math.abs(endTime - startTime) / dayTime);
		}
		else if (String.valueOf(startTime).length() != 13 && String.valueOf(endTime).length() == 13){
			startTime = startTime * 1000;
			dayTime = 1000 * 24 * 60 * 60;
			return (int) (Math.abs(endTime - startTime) / dayTime);
		}
		else {
			return 0;
		}
	}

	public static int getIntervalDayNew(long startTime,long endTime){
		LogUtils.i("TEST_log", "run: getInervalDay -> startTime: " + startTime + " - " + getUcloudDate(startTime) + ", endTime: " + endTime + " - " + getUcloudDate(endTime) + ", (endTime - startTime) = " + (endTime - startTime));
		// Inputs are treated as seconds, and partial days round up: a difference of 90000 s is
		// 1.04 days, giving 2, while -3600 s rounds to 0.
		return (int)Math.ceil(1.0 * (endTime - startTime) / (3600 * 24));
	}

	public static int getMonthByTimeStamp(long timeStamp){
		String day = timeStampToDate(timeStamp);
		return Integer.parseInt(day.substring(5, 7));
	}
	
	/**
	 * 订单时间格式
	 * 
	 * @param time 秒级时间戳
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getOrderDate(long time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The argument is in seconds, so it is scaled to milliseconds and printed in the default
		// zone.
		Date d = new Date(time * 1000);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return df.format(c.getTime());
	}
	
	/**
	 * 套餐有效期格式
	 * @param date 秒级时间戳
	 * @return yyyy/MM/dd HH:mm:ss
	 */
	public static String getPlanEffectDate(long date){
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// Seconds scaled to milliseconds, printed with slashes in the default zone.
		Date d = new Date(date * 1000);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return df.format(c.getTime());
	}
	
	public static String getRecDateFormat(long date){
		Date dateTemp = new Date(date);
		// Milliseconds printed as a default-zone date only.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		return  format.format(dateTemp);
	}

	/**
	 * 将字符串转为时间戳
	 */
	public static long getStringToDate(String user_time, String format) {
		DateFormat df = new SimpleDateFormat(format);
		// d starts as the current time, so unparseable text returns the current instant instead of
		// 0.
		Date d = new Date();
		try {
			d = df.parse(user_time);

		} catch (ParseException e) {
		}
		long longTime = d.getTime();
		return longTime;
	}

	/**
	 * 将字符串转为时间戳
	 * 
	 * @param user_time 时间
	 * @return 时间戳
	 */
	public static long getStringToTimestamp(String user_time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// As in getStringToDate, a parse failure leaves d at the current time.
		Date d = new Date();
		try {
			d = df.parse(user_time);

		} catch (ParseException e) {
		}
		long longTime = d.getTime();
		return longTime;
	}
	
	//云点日历
	public static String getUcloudDate(long time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Seconds scaled to milliseconds, printed as a default-zone date only.
		Date d = new Date(time * 1000);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return df.format(c.getTime());
	}

	public static int getYearByTimeStamp(long timeStamp){
		String day = timeStampToDate(timeStamp);
		return Integer.parseInt(day.substring(0, 4));
	}

	// 将时间戳格式化为年-月
	public static String getYearDateFormat(long date) {
		DateFormat df_2 = new SimpleDateFormat("yyyy-MM");
		// DateFormat.format(Object) accepts a Number and reads it as epoch milliseconds, so the
		// long is passed directly.
		return df_2.format(date);
	}
	
	/**
	 * 时间戳转换到0时区
	 */
	public static long getZeroTimeZoneTS(long times){
		DateFormat df_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone timeZone = TimeZone.getTimeZone("GMT+0");
		df_2.setTimeZone(timeZone);
		Date d1 = new Date(times);
		// Printing and parsing in the same GMT zone leaves the instant unchanged except that
		// milliseconds are dropped, e.g. 1500 becomes 1000.
		String time_2 = df_2.format(d1);
		Date d2 = null;
		try {
			d2 = df_2.parse(time_2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long timeStamp = d2.getTime();
		return timeStamp;
	}

	/**
	 * 按照标准地理时间格式化时间（GMT+0,不带任何时区）
	 */
	public static String stampToDate(final long timeStamp) {

		Date date = new Date(timeStamp);
		// Uses the shared UTC formatter with seconds precision.
		return utcDateTimeFormat.format(date);
	}
	
	/**
	 * 将时、分、秒转化为秒数
	 * 
	 * @param hour
	 * @param minute
	 * @param second
	 */
	public static long strTimetoTimeTamp(int hour, int minute, int second) {
		// The sum is computed as an int and then widened; for example, 1, 2, 3 gives 3723.
		int stampTime = hour * 3600 + minute * 60 + second;
		return stampTime;
	}

	public static String timeStampToDate(long timeStamp){
		Date date = new Date(timeStamp);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Default-zone text; the day, month and year getters depend on this fixed layout.
		return format.format(date);
	}
	
	public static String timeToDateStr(long date){
		Date dateTemp = new Date(date);
		// Packed yyyyMMddHHmmss digits in the default zone, the layout formatAlarmDate(String)
		// reads.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(dateTemp);
	}

	public static long timestampFromDatetime(short year, short month, short day, short hour, short minute, short second) {
		// The leading empty string makes every + a string concatenation rather than numeric
		// addition of the shorts and chars; fields are not zero-padded, and the parse accepts
		// unpadded numbers. It is read as UTC, and any failure returns 0.
		String dateString = "" + year + "-" + month + '-' + day + ' ' + hour + ':' + minute + ':' + second;
		long timeStamp = 0;
		try {
			Date date = utcDateTimeFormat.parse(dateString);
			timeStamp = date.getTime();
		} catch (Exception e) {
			// do nothing;
		}
		return timeStamp;
	}

	// 将时间戳按UTC格式化后再按本地时区解析，得到新的时间戳
	public static long timestampOfCuurentZoneFromTimestamp(long timeStamp) {
		Date date = new Date(timeStamp);
		// The UTC reading with milliseconds is parsed as local time, so the result shifts by the
		// full local offset, including daylight saving; e.g. on a GMT+8 device the result is the
		// input minus 8 hours.
		String timeStr = utcMillisFormat.format(date);
		Date newDate;
		try{
			newDate = localMillisFormat.parse(timeStr);
		}
		catch(Exception e){
			return 0;
		}
		return newDate.getTime();
	}

	/**
	 * 将时间戳转化为时间格式, 按照UTC时区
	 *
	 * @param format 需要的时间格式（例：yyyy-MM-dd HH:mm:ss）
	 * @param timeStamp 时间戳（毫秒）
	 * @return 时间字符串(非法参数都会返回“”)
	 */
	public static String timestampToDate(String format, long timeStamp) {
		String time = "";
		// An empty format or a negative timestamp returns the empty string.
		if (!TextUtils.isEmpty(format) && timeStamp >=0) {
			Date date = new Date(timeStamp); // 按UTC时间戳
			SimpleDateFormat timeFormat = new SimpleDateFormat(format, Locale.getDefault());
			timeFormat.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));
			time = timeFormat.format(date);
		}
		return time;
	}

	/**
	 * 将时间戳按UTC标准时间转换为时间字符串,格式：yyyy-MM-dd HH:mm:ss（GMT+0）
	 */
	public static String timestampToDate(long timeStamp) {
		Date date = new Date(timeStamp);
		// Same output as stampToDate, through the shared UTC formatter.
		return utcDateTimeFormat.format(date);
	}

	public static String timestampToDateAsCurrentZone(final long timeStamp) {
		Date date = new Date(timeStamp);
		// Output is in the zone localMillisFormat had when the class loaded, with milliseconds.
		return localMillisFormat.format(date);
	}

}
