/*
 * Formats, parses and compares dates and times through shared static SimpleDateFormat patterns and
 * per-call formatters, and builds countdown, weekday and timestamp strings. Most helpers catch
 * parse or format failures, print the stack trace and return a fallback ("", null, 0, -1 or a
 * default label) instead of throwing. Only simpleFormat and sequenceFormat are pinned to GMT+8.
 * Every other shared or per-call formatter uses the device's default time zone, so the same
 * instant can render differently depending on which helper formats it.
 */
package cc.md.base.utils;

import android.annotation.SuppressLint;
import android.net.ParseException;

import java.net.URL;
import java.net.URLConnection;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	/**
	 * Millisecond units used to split a duration in getDurationTime; ONE_DAY is 86,400,000, which
	 * still fits in int although the product is computed in int before widening to long.
	 */
	private static final long ONE_SECOND = 1000;
	private static final long ONE_MINUTES = 60 * 1000;
	private static final long ONE_HOUR = 60 * 60 * 1000;
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;

	public static final SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat sequenceFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat simpleYearFormat = new SimpleDateFormat("yyyy");
	public static final SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	public static final SimpleDateFormat updateDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	public static final SimpleDateFormat allDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	/**
	 * Applied only to simpleFormat and sequenceFormat in the static block below, so changing it
	 * shifts getDate and getDefaultFormat output and any call handed one of those two formatters,
	 * but no other helper.
	 */
	public static final TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
	static {
		simpleFormat.setTimeZone(tz);
		sequenceFormat.setTimeZone(tz);
	}

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday sits at index 0; WEEK_DAYS carries the
	 * 周 prefix, WEEK holds only the bare character.
	 */
	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * 返回目标时间加减当前手机时间之差
	 * 
	 * @param dateStr
	 * @return
	 */
	public static String getDurationTime(String dateStr, Boolean isShowZero) {
		// The target must match yyyy-MM-dd HH:mm:ss and is read in the device time zone; a past,
		// current or unparsable target yields the empty string.
		String durtime = "";
		try {
			Date targetdate = simpleDateFormat.parse(dateStr);
			long duration = targetdate.getTime() - System.currentTimeMillis();
			if (duration <= 0) {
				durtime = "";
			} else {
				// Splits the remaining milliseconds by peeling off whole days, then hours, minutes
				// and seconds from what is left. Example: 90,061,000 ms gives 1 day, 1 hour, 1
				// minute, 1 second, shown as 1天01小时01分01秒 with isShowZero true or 1天1小时1分1秒
				// without it.
				long days = duration / (ONE_DAY);

				long hours = (duration - ONE_DAY * days) / ONE_HOUR;

				long minutes = (duration - ONE_DAY * days - ONE_HOUR * hours) / ONE_MINUTES;

				long seconds = (duration - ONE_DAY * days - ONE_HOUR * hours - ONE_MINUTES * minutes) / ONE_SECOND;
				// The first non-zero unit picks the branch, and larger zero units are dropped.
				// That leading unit is never padded, and isShowZero pads only the units after it
				// to two digits.
				if (days > 0) {
					durtime = new StringBuilder().append("").append(days).append("天")
							.append(isShowZero ? (hours < 10 ? "0" + hours : "" + hours) : "" + hours).append("小时")
							.append(isShowZero ? (minutes < 10 ? "0" + minutes : "" + minutes) : "" + minutes).append("分")
							.append(isShowZero ? (seconds < 10 ? "0" + seconds : "" + seconds) : "" + seconds).append("秒").toString();
				} else if (hours > 0) {
					durtime = new StringBuilder().append("").append(hours).append("小时")
							.append(isShowZero ? (minutes < 10 ? "0" + minutes : "" + minutes) : "" + minutes).append("分")
							.append(isShowZero ? (seconds < 10 ? "0" + seconds : "" + seconds) : "" + seconds).append("秒").toString();
				} else if (minutes > 0) {
					durtime = new StringBuilder().append("").append(minutes).append("分")
							.append(isShowZero ? (seconds < 10 ? "0" + seconds : "" + seconds) : "" + seconds).append("秒").toString();
				} else if (seconds > 0) {
					durtime = new StringBuilder().append("")
							.append(isShowZero ? (seconds < 10 ? "0" + seconds : "" + seconds) : "" + seconds).append("秒").toString();
				} else {
					// Less than one whole second remaining counts as finished, the same as a past
					// target.
					durtime = "";
				}
			}
		} catch (Exception e) {
		}
		return durtime;
	}

	/**
	 * 获取网络时间
	 * 
	 * @return
	 */
	public static long getNTPTime() {
		long ret = 0;
		try {
			// Uses the Date header of an HTTP response from a fixed web host as network time. If
			// the header is absent, getDate gives 0. If any exception occurs, the device clock is
			// returned instead.
			URL url = new URL("http://www.baidu.com");
			URLConnection uc = url.openConnection();
			uc.connect();
			ret = uc.getDate();
		} catch (Exception e) {
			e.printStackTrace();
			ret = new Date().getTime();
		}
		return ret;
	}

	/**
	 * 返回格式化的日期
	 * 
	 * @param format
	 * @param date
	 * @return
	 */
	public static String getFormatDate(String format, String date) {
		// Parses and re-formats with the same pattern to normalize the text, e.g. with format
		// HH:mm the input 9:5 becomes 09:05; if parsing fails the input comes back unchanged.
		SimpleDateFormat f = new SimpleDateFormat(format);
		try {
			date = f.format(f.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 返回当前手机时间，格式yyyy-MM-dd HH:mm:ss
	 * 
	 * @return String
	 */
	public static String getFullDateTime() {
		String time = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			time = simpleDateFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Current device time to the millisecond as a 17-digit yyyyMMddHHmmssSSS string in the device
	 * zone.
	 */
	public static String getFullDateMIllsTime() {
		String time = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			time = allDateFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String getUpdateDateTime() {
		String time = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			time = updateDateFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 返回相差指定毫秒数后的时间，格式yyyy-MM-dd HH:mm:ss
	 * 
	 * @param offset
	 * @return String
	 */
	public static String getFullDateTime(long offset) {
		// offset is in milliseconds and may be negative to get an earlier time.
		String time = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis() + offset);
			time = simpleDateFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String getYear() {
		String time = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			time = simpleYearFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 每天日期
	 * 
	 * @param time
	 * @return String
	 */
	public static String getDate(long time) {
		// Uses simpleFormat, one of the two GMT+8 formatters, so the minute-precision result is
		// GMT+8 wall time whatever the device zone is.
		String date = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			date = simpleFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Parses a full yyyy-MM-dd HH:mm:ss string and keeps only HH:mm; parsing and formatting both
	 * use the device zone, so the clock time is unchanged. A parse failure gives "".
	 */
	public static String getTime(String time) {
		String date = "";
		try {
			Date defaultDate = simpleDateFormat.parse(time);
			long defaultDateTime = defaultDate.getTime();

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(defaultDateTime);
			date = timeFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Same path as getTime(String) but keeps MM-dd HH:mm.
	 */
	public static String getSimpleTime(String time) {
		String date = "";
		try {
			Date defaultDate = simpleDateFormat.parse(time);
			long defaultDateTime = defaultDate.getTime();

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(defaultDateTime);
			date = sDateFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 将字符串日期类型转为date 类型 格式为yyyy-MM-dd
	 * 
	 * @param strDate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date strToDate(String strDate) {
		// With a ParsePosition, parse returns null on failure instead of throwing, and any text
		// after the date part is ignored.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	@SuppressLint("SimpleDateFormat")
	public static long getTime() {
		Date dt = new Date();

		// 得到毫秒数
		return dt.getTime();
	}

	/**
	 * Current time as a 14-digit yyyyMMddHHmmss string in GMT+8, because sequenceFormat is pinned
	 * to that zone.
	 */
	public static String getDefaultFormat() {
		return getDateFormat(sequenceFormat);
	}

	public static String getDateFormat(DateFormat df) {
		return getDateFormat(System.currentTimeMillis(), df);
	}

	public static String getDateFormat(long time, DateFormat df) {
		Date d = new Date(time);
		return df.format(d);
	}

	/**
	 * Returns year, month, day, hour, minute, second in that order; month is Calendar's zero-based
	 * value (January is 0). A null or empty timeZone keeps the device zone, and an unrecognized ID
	 * makes TimeZone.getTimeZone fall back to GMT.
	 */
	public static int[] getTime(long time, String timeZone) {
		Calendar c = Calendar.getInstance();
		if (timeZone != null && timeZone.length() != 0) {
			TimeZone tz = TimeZone.getTimeZone(timeZone);
			c = Calendar.getInstance(tz);
		}
		c.setTimeInMillis(time);
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH);
		int d = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		return new int[] { y, m, d, hour, minute, second };
	}

	/**
	 * Reformats a compact digit string yyyyMMddHHmm… into yyyy/MM/dd HH:mm. Characters after the
	 * twelfth are dropped, so getDefaultFormat's 14-digit output fits. Input shorter than 12
	 * characters throws StringIndexOutOfBoundsException.
	 */
	public static String getRecentUpdateDate(String time) {
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(time.substring(0, 4) + "/");
		sbBuffer.append(time.substring(4, 6) + "/");
		sbBuffer.append(time.substring(6, 8) + " ");
		sbBuffer.append(time.substring(8, 10) + ":");
		sbBuffer.append(time.substring(10, 12));
		return sbBuffer.toString();
	}

	/**
	 * month is 1-based; any value outside 1 to 12 leaves the result at 0.
	 */
	public static int days(int year, int month) {
		int days = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		case 2:
			// Gregorian leap rule: 1900 is divisible by 100 but not by 400, so February gets 28
			// days; 2000 is divisible by 400, so it gets 29.
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				days = 29;
			} else {
				days = 28;
			}
			break;
		}
		return days;
	}

	public static String getYearDateTime() {
		String time = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			time = yearFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String getFormatTime(SimpleDateFormat dateformat) {
		String time = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			time = dateformat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 将long类型的时间转换为yyyy-MM-dd HH:mm:ss
	 * 
	 * @param time
	 * @return
	 */
	public static String getSimpleDateFormat(long time) {
		String current = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			current = simpleDateFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return current;
	}

	/**
	 * 将long类型的时间转换为yyyy-MM-dd HH:mm:ss
	 * 
	 * @param time
	 * @return
	 */
	public static String getSimpleDateFormat(String time) {
		String current = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(Long.parseLong(time));
			current = simpleDateFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return current;
	}

	/**
	 * 获取指定时间的年月日
	 * 
	 * @param date
	 * @return
	 */
	public static String getYearDateFormat(String date) {
		String current = "";
		try {
			Date defaultDate = simpleDateFormat.parse(date);
			long defaultDateTime = defaultDate.getTime();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(defaultDateTime);
			current = yearFormat.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return current;
	}

	/**
	 * Builds an unpadded y-m-d followed by 周 and a weekday character. Calendar's month is
	 * zero-based, hence the +1. DAY_OF_WEEK 1 is Sunday, written here as 天 rather than the 日 used
	 * in WEEK.
	 */
	public static String getCurentDate() {
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		int w = c.get(Calendar.DAY_OF_WEEK);
		String week = null;

		switch (w) {
		case 1:
			week = "天";
			break;
		case 2:
			week = "一";
			break;
		case 3:
			week = "二";
			break;
		case 4:
			week = "三";
			break;
		case 5:
			week = "四";
			break;
		case 6:
			week = "五";
			break;
		case 7:
			week = "六";
			break;
		}
		return y + "-" + m + "-" + d + "周" + week;
	}

	/**
	 * 返回指定格式的当前日期
	 * 
	 * @param formatStr
	 * @return
	 */
	public static String getCurrentDate(String formatStr) {
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		// formatStr is the separator between the unpadded year, month and day, so "-" yields y-m-d
		// with single-digit months and days left as they are.
		int m = 1 + cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		// These three reads discard their results and do not affect the returned string.
		cal.get(Calendar.HOUR_OF_DAY);
		cal.get(Calendar.MINUTE);
		cal.get(Calendar.SECOND);
		return new StringBuilder().append(y).append(formatStr).append(m).append(formatStr).append(d).toString();
	}

	public static String getTimestamp(String user_time) {

		String re_time = null;

		try {
			java.util.Date d;

			// Parses year年month月day日 text in the device zone and returns its epoch milliseconds as
			// a string, or null if parsing fails.
			d = new SimpleDateFormat("yyyy年MM月dd日").parse(user_time);

			long l = d.getTime();

			re_time = Long.toString(l);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		return re_time;
	}

	/**
	 * 将指定格式的日期转换为long类型的时间戳
	 * 
	 * @param dateSr
	 * @return
	 */
	public static long getLongStamp(String dateSr) {
		// Epoch milliseconds of a yyyy-MM-dd HH:mm:ss string in the device zone; a parse failure
		// returns 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		long longTStamp = 0;
		try {
			Date date = sdf.parse(dateSr);
			longTStamp = date.getTime();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return longTStamp;
	}

	/**
	 * Same parse as getLongStamp but wrapped in a java.sql.Timestamp, with null on parse failure.
	 */
	public static Timestamp getStamp(String dateSr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Timestamp longTStamp = null;
		try {
			Date date = sdf.parse(dateSr);
			longTStamp = new Timestamp(date.getTime());
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return longTStamp;
	}

	/**
	 * Returns epoch seconds, truncated, as a string for a yyyy-MM-dd HH:mm:ss input, or null if
	 * parsing fails.
	 */
	public static String getTimestamp2(String user_time) {

		String re_time = null;

		try {
			java.util.Date d;

			d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(user_time);

			long l = d.getTime();

			// Converts the millisecond value to whole seconds.
			re_time = Long.toString(l / 1000);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		return re_time;
	}

	/**
	 * Date-only variant: the instant is midnight of that day in the device zone, returned as epoch
	 * seconds or null on failure.
	 */
	public static String getTimestamp3(String user_time) {

		String re_time = null;

		try {
			java.util.Date d;

			d = new SimpleDateFormat("yyyy-MM-dd").parse(user_time);

			long l = d.getTime();

			re_time = Long.toString(l / 1000);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		return re_time;
	}

	public static String getWeekDay(String date) {
		String dateStr = null;
		Calendar calendar = null;
		try {
			calendar = Calendar.getInstance();
			calendar.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(date));
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
			// WEEK_DAYS directly.
			int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			dateStr = WEEK_DAYS[day];
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			// An unparsable date falls back to Sunday's label rather than null.
			dateStr = WEEK_DAYS[0];
		}
		return dateStr;
	}
	/**
	 * Prefixes template to the bare weekday character, e.g. template 星期 gives 星期一 for a Monday; a
	 * parse failure returns null.
	 */
	public static String getWeekDay(String template, String date) {
		String dateStr = null;
		Calendar calendar = null;
		try {
			calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
			int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			dateStr = template + WEEK[day];
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	public static int getWeek(String date) {
		int week = 1;
		Calendar calendar = null;
		try {
			calendar = Calendar.getInstance();
			calendar.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(date));
			// Calendar's week-of-month is shifted down by one and 0 is lifted back to 1, so weeks
			// 1 and 2 both give 1, week 3 gives 2, and so on; a parse failure also returns 1.
			week = calendar.get(Calendar.WEEK_OF_MONTH) - 1;
			if(week == 0){
				week = 1;
			}
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return week;
	}
	

	/**
	 * 当前时间与指定时间差
	 * 
	 * @param date
	 *            指定时间，格式yyyy-MM-dd
	 * @return int 大于0为大于当前时间，小于0为小于当前时间，0为等于当前时间
	 */
	public static int compareToCurrentDate(String date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date currentDate;
		try {
			// Round-trips the current time through yyyy-MM-dd to drop the time of day, so the
			// comparison is by calendar day only; a parse failure returns -1, the same as an
			// earlier day.
			currentDate = df.parse(df.format(new Date()));
			Date d = df.parse(date);
			return d.compareTo(currentDate);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

	}

	/**
	 * Positive when the server epoch time is later than serviceDate, negative when earlier. Only
	 * ParseException is caught, so a null serviceTime throws NullPointerException when it is
	 * unboxed.
	 */
	public static int compareServiceDate(Long serviceTime, String serviceDate) {
		Date currentDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			currentDate = new Date(serviceTime);
			Date date = sdf.parse(serviceDate);
			return currentDate.compareTo(date);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Day-level comparison of two yyyy-MM-dd strings: negative, zero or positive as date1 is
	 * before, equal to or after date2; -1 also comes back on a parse failure.
	 */
	public static int compareTo(String date1, String date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date currentDate;
		Date date = null;
		try {
			currentDate = sdf.parse(date1);
			date = sdf.parse(date2);
			return currentDate.compareTo(date);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			return -1;
		}

	}

	/**
	 * template is a SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException,
	 * which is not caught here.
	 */
	public static String getCurrentDateStr(String template) {
		SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.getDefault());
		return sdf.format(new Date());
	}
}
