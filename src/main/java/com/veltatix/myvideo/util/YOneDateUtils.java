/*
 * Static helpers that turn epoch times (in seconds or milliseconds) and date strings into
 * formatted text and back, using the SimpleDateFormat patterns held in the constants below and the
 * device's default time zone. They also do calendar arithmetic for month lengths, day boundaries
 * and day counts. Most string formatters route through getFormatDate(Date, String), which returns
 * an empty string instead of throwing, and the parsers return 0 or an empty string on failure. A
 * separate group reads "H:mm"-style text, with either an ASCII or a full-width colon, into seconds
 * or minute labels, and turns second counts into text. No state is shared, since each formatting
 * call builds its own SimpleDateFormat.
 */
package com.veltatix.myvideo.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YOneDateUtils {
    /**
     * 默认日期格式
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 带时分秒的日期格式
     */
    public static final String SECOND_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 带时分的日期格式
     */
    public static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 只有年月的格式
     */
    public static final String MOCK_YEAR_MONTH = "yyyy-MM";

    /**
     * 只有月日的格式
     */
    public static final String MONTH_DAY_FORMAT = "MM-dd";

    /**
     * term开班计划的月日格式
     */
    public static final String MONTH_DAY_CLASS_FORMAT = "MM/dd";

    /**
     * 只有月日时分的格式
     */
    public static final String MONTH_DAY_HOUR_MINUTE_FORMAT = "MM-dd HH:mm";

    /**
     * 带时分的日期格式
     */
    public static final String DATE_DAY_HOUR_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 考试带时分的日期格式
     */
    public static final String EXAM_DATE_DAY_HOUR_MINUTE_FORMAT = "yyyy/MM/dd HH:mm";

    /**
     * 只有月日时分的格式
     */
    public static final String EXAM_MONTH_DAY_HOUR_MINUTE_FORMAT = "MM-dd HH:mm";

    /**
     * Dot-separated date plus hours and minutes, e.g. "14:07" follows the day.
     */
    public static final String INTG_FORMAT = "yyyy.MM.dd HH:mm";

    public static final String PAST_DIALOG_FORMAT = "yy.MM.dd";

    /**
     * 上课时间显示
     */
    public static final String CLASSRECORD_FORMAT = "yyyy年MM月dd日";
    public static final String CLASSRECORD_FORMAT3 = "HH:mm:ss";

    /**
     * 年月日 + 星期
     */
    public static final String YMD_FORMAT = "yyyy年M月d日";
    public static final String MD_FORMAT = "M月d日";

    /**
     * vip 开班时间显示
     */
    public static final String OPENCLASS_FORMAT = "MM月dd日";
    /**
     * vip 开班启用时间展示
     */
    public static final String VIPCLASS_DATE_FORMAT = "yyyy.MM.dd";
    public static final String VIPCLASS_DATE_FORMAT2 = "MM.dd";
    public static final String VIPCLASS_DATE_FORMAT3 = "yyyy.MM";

    /**
     * 24*60*60*1000 = 86,400,000 ms, which still fits in an int.
     */
    public static final int TIME_DAY_MILLISECOND = 24*60*60*1000;
    /**
     * 60*60*1000 = 3,600,000 ms.
     */
    public static final int TIME_HOUR_MILLISECOND = 60*60*1000;
    /**
     * 60*1000 = 60,000 ms.
     */
    public static final int TIME_MINUTE_MILLISECOND = 60*1000;

    public static final String DATE_FORMAT_SPRIT="yyyy/MM/dd";
    public static final String DATE_FORMAT_SPRIT2="yyyy/MM";

    public static final String MOCK_FORMAT = "MM/dd HH:mm";
    public static final String MOCK_FORMAT2 = "yyyy/MM/dd HH:mm";
    public static final String MOCK_FORMAT3 = "HH:mm";
    public static final String MOCK_DAY = "dd";
    public static final String MOCK_MONTH="MM";
    public static final String MOCK_YEAR = "yyyy";

    /**
     * 获取当前日期、时间
     *
     * @return
     */
    public static Date getCurrDate() {
        // A fresh Calendar in the default zone and locale already holds the current instant.
        Calendar calendar = Calendar.getInstance();

        return calendar.getTime();
    }

    /**
     * 获取UNIX类型格式的时间
     *
     * @param time   UNIX类型的时间（秒）
     * @param format
     * @return
     */
    public static String getUnixFormatDate(String time, String format) {
        // Null or empty input gives "" before parsing, but non-numeric text makes Long.parseLong
        // throw NumberFormatException, which is not caught here.
        if (time == null || time.length() == 0) {
            return "";
        }
        return getUnixFormatDate(Long.parseLong(time), format);
    }

    /**
     * 获取UNIX类型格式的时间
     *
     * @param time   UNIX类型的时间（秒）
     * @param format
     * @return
     */
    public static String getUnixFormatDate(long time, String format) {
        // Seconds are scaled to milliseconds, e.g. 1,500 s becomes 1,500,000 ms, then formatted in
        // the default zone.
        return getFormatDate(time * 1000, format);
    }

    /**
     * 获取格式化后的时间
     *
     * @param time   时间（毫秒）
     * @param format
     * @return
     */
    public static String getTimeFormatDate(long time, String format) {
        return getFormatDate(time, format);
    }

    /**
     * 获取格式化后的日期
     *
     * @param time   日期（毫秒）
     * @param format
     * @return
     */
    public static String getFormatDate(String time, String format) {
        if (time == null || time.length() == 0) {
            return "";
        }
        // Null or empty input returns ""; non-numeric text throws NumberFormatException from
        // Long.parseLong.
        return getFormatDate(Long.parseLong(time), format);
    }

    /**
     * 获取格式化后的日期
     *
     * @param time   日期（毫秒）
     * @param format
     * @return
     */
    public static String getFormatDate(long time, String format) {
        return getFormatDate(new Date(time), format);
    }

    /**
     * 获取格式化后的日期
     *
     * @param date
     * @param format
     * @return
     */
    public static String getFormatDate(Date date, String format) {
        // A null date or pattern returns "" instead of reaching SimpleDateFormat.
        if (date == null || format == null) {
            return "";
        }
        try {
            // An invalid pattern makes the constructor throw IllegalArgumentException, which the
            // catch turns into "".
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 将日期字符串转换成时间戳
     *
     * @param strTime 日期字符串
     * @param format
     * @return 时间戳字符串
     */
    public static String date2TimeStamp(String strTime, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // The result is epoch milliseconds as a decimal string; a bad pattern, unparsable text
            // or null input is printed and yields "".
            return String.valueOf(sdf.parse(strTime).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 字符串转long
     *
     * @param strTime
     * @param format
     * @return
     */
    public static long date2Long(String strTime, String format) {
        long time = 0;
        // Input rejected by YOneCommonUtil.checkString returns 0, the same value as a parse
        // failure, so callers cannot tell epoch 0 from an error.
        if (!YOneCommonUtil.checkString(strTime)) {
            return time;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            time = simpleDateFormat.parse(strTime).getTime();
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }


    /**
     * 返回month 月的天数（Calendar.JANUARY = 0）
     */
    public static int getDaysInMonth(int month, int year) {
        int daysInMonth;

        // The month is zero-based as in Calendar. February uses the Gregorian leap rule: divisible
        // by 4 and not by 100, or divisible by 400, so 1900 gives 28 and 2000 gives 29.
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                daysInMonth = 31;
                break;

            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                daysInMonth = 30;
                break;

            case Calendar.FEBRUARY:
                daysInMonth = (((year % 4 == 0) && !(year % 100 == 0))
                        || (year % 400 == 0)) ? 29 : 28;
                break;
            default:
                // Any month outside 0..11 throws rather than guessing a length.
                throw new IllegalArgumentException("Invalid Month，月份值必须为0到11 之间");
        }

        return daysInMonth;
    }

    /**
     * 获得时间所属月的具体天。
     *
     * @param time
     * @return
     */
    public static int getDayOfMonth(long time) {
        // Zero or negative input returns 0, which is never a real day of the month, so 0 marks "no
        // value".
        if (time > 0) {
            try {
                Date date = new Date(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar.get(Calendar.DAY_OF_MONTH);
            } catch (Exception ex) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 判断两个时间是否为同一个月
     *
     * @param time1
     * @param time2
     */
    public static boolean isSameMonth(long time1, long time2) {

        // Both times are reduced to "yyyy-MM" strings in the default zone, so the same month in
        // different years does not match.
        String day1 = getFormatDate(time1, MOCK_YEAR_MONTH);

        String day2 = getFormatDate(time2, MOCK_YEAR_MONTH);

        if (day1.equals(day2)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否同一天
     *
     * @param time1
     * @param time2
     */
    public static boolean isSameDay(long time1, long time2) {
        //下面是对日期进行处理，获取年月日，毫秒不会处理
        Calendar calendar1 = Calendar.getInstance();
        // Year, month and day are each compared in the default zone, so the time of day within the
        // date is ignored.
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        //先判断年
        if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) {
            //年相同，判断月
            if (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH))
                //月相同，判断日
                if (calendar1.get(Calendar.DATE) == calendar2.get(Calendar.DATE)) {
                    return true;
                }
        }
        return false;
    }

    /**
     * 根据月份获取第一天的时间毫秒
     *
     * @param month 月份（从0开始）
     * @return
     */
    public static long getFirstDayMillisecond(int month,int year) {
        // Builds text like year + "-3-01 00:00:00" for month 2. The unpadded month still parses
        // because "MM" reads numbers leniently. A parse failure is printed and returns 0.
        String firstDay = year + "-" + (month + 1) + "-01 00:00:00";

        SimpleDateFormat sdf = new SimpleDateFormat(
                SECOND_FORMAT);

        long time=0;
        try {
            time = sdf.parse(firstDay).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * 根据月份获取最后一天的时间毫秒
     *
     * @param month 月份（从0开始）
     * @return
     */
    public static long getLastDayMillisecond(int month,int year) {
        // The day comes from getDaysInMonth, so an invalid month throws before parsing. The time
        // is 23:59:59, the start of the last second, not its final millisecond.
        String lastDay = year + "-" + (month + 1) + "-" + getDaysInMonth(month,year) + " 23:59:59";

        SimpleDateFormat sdf = new SimpleDateFormat(
                SECOND_FORMAT);

        long time = 0;
        try {
            time = sdf.parse(lastDay).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }
    /**获取当天凌晨的时间戳*/
    public static long getTimesmorning(){
        Calendar cal = Calendar.getInstance();
        // All time-of-day fields are zeroed in the default zone, leaving the midnight that starts
        // today.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    /**获取当天24点时的时间戳*/
    public static long getTimesnight(){
        Calendar cal = Calendar.getInstance();
        // In the default lenient Calendar, HOUR_OF_DAY 24 rolls over to 00:00 of the next day, so
        // this is the midnight that ends today.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 计算相差天数
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    public static int getDayNum(long startTime, long endTime){
        // Both ends are snapped to UTC+8 midnight, so their difference is a whole number of days
        // and the divisions give an exact count. Math.abs makes the argument order irrelevant.
        long startMorning = getMorningTime(startTime);
        long endMorning = getMorningTime(endTime);
        long days = (endMorning-startMorning)/1000/60/60/24;
        return Math.abs((int)days);
    }
    /**
     * 计算相差天数
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    public static int getDayNumReal(long startTime, long endTime){
        long startMorning = getMorningTime(startTime);
        long endMorning = getMorningTime(endTime);
        long days = (endMorning-startMorning)/1000/60/60/24;
        // Unlike getDayNum the sign is kept, so the result is negative when endTime falls on an
        // earlier UTC+8 day.
        return (int)days;
    }
    /**
     * Beijing（UTC+8）
     * 1970-1-1 00:00:00 0
     * @param endTime
     * @return
     */
    public static long getMorningTime(long endTime){
        // Uses a fixed 28,800 s (8 h) offset regardless of the device zone. For epoch 0, which is
        // 08:00 in UTC+8: (0+28800)%86400 = 28800, so morning = -28800 s, returned as -28,800,000
        // ms, the UTC+8 midnight before it.
        long seconds = endTime/1000;
        long morning = seconds-(seconds+28800)%(24*3600);
        return morning*1000;
    }

    /**
     * 时间格式为hh:mm的工具转换
     * @param time
     * @return
     */
    public static int getHourMinute(String time) {
        // The ASCII colon is tried first, then the full-width one. "1:30" gives 3600+1800 = 5400
        // seconds. Text with no colon, a missing minute part or non-numbers silently returns 0.
        if (TextUtils.isEmpty(time)) return 0;
        int time_second = 0;
        String[] timeStrs = null;
        if (time.contains(":")) {
            timeStrs = time.split(":");
        } else if(time.contains("：")) {
            timeStrs = time.split("：");
        }
        if (timeStrs != null) {
            try {
                time_second = Integer.valueOf(timeStrs[0]) * 60 * 60 + Integer.valueOf(timeStrs[1]) * 60;
            } catch (Exception e) {}
        }
        return time_second;
    }

    /**
     * 时间格式为hh:mm的工具转换
     * @param time
     * @return
     */
    public static int getMinuteSecond(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        int time_second = 0;
        String[] timeStrs = null;
        if (time.contains(":")) {
            timeStrs = time.split(":");
        } else if(time.contains("：")) {
            timeStrs = time.split("：");
        }
        if (timeStrs != null) {
            try {
                // Reads "m:ss", so "2:05" gives 2*60+5 = 125 seconds. A parse failure or a missing
                // second part is logged, and 0 is returned.
                time_second = Integer.valueOf(timeStrs[0]) * 60 + Integer.valueOf(timeStrs[1]);
            } catch (Exception ex) {
                Log.e("LG", "时间格式为hh:mm的工具转换异常："+ex.getMessage());
            }
        }
        return time_second;
    }
    /**
     * 时间格式为hh:mm的工具转换返回文案
     * @param time
     * @return
     */
    public static String getMinuteStr(String time) {
        if (TextUtils.isEmpty(time)) return "0分钟";
        int time_second = 0;
        String[] timeStrs = null;
        if (time.contains(":")) {
            timeStrs = time.split(":");
        } else if(time.contains("：")) {
            timeStrs = time.split("：");
        }
        if (timeStrs != null) {
            try {
                // Only the leading field is used, as minutes, so "45:30" gives "45分钟". A parse
                // failure is logged and still returns "0分钟".
                time_second = Integer.valueOf(timeStrs[0]);
            }catch (Exception e) {
                Log.e("LG", "时间格式为hh:mm的工具转换异常："+e.getMessage());
            }
            return time_second+"分钟";
        } else {
            return "0分钟";
        }
    }

    /**
     * 时间格式为hh:mm:ss 的工具转换mm
     * @param time
     * @return
     */
    public static String getMyMinuteStr(String time) {
        if (TextUtils.isEmpty(time)) return "0分钟";
        int time_second = 0;
        String[] timeStrs = null;
        if (time.contains(":")) {
            timeStrs = time.split(":");
        } else if(time.contains("：")) {
            timeStrs = time.split("：");
        }
        if (timeStrs != null) {
            try {
                // With three or more parts the first two are treated as hours and minutes and the
                // seconds are dropped, so "1:05:30" gives 65分钟. With two parts the first field
                // alone counts as minutes.
                if (timeStrs.length > 2) {
                    time_second = Integer.valueOf(timeStrs[0]) * 60 + Integer.valueOf(timeStrs[1]);
                } else {
                    time_second = Integer.valueOf(timeStrs[0]);
                }

            }catch (Exception e) {
                Log.e("LG", "时间格式为hh:mm的工具转换异常："+e.getMessage());
            }
            return time_second+"分钟";
        } else {
            return "0分钟";
        }
    }
    /**计算两个HH:mm格式时间之间相差的分钟数*/
    public static String getVideoLength(String startTime,String endTime){
        // 18:14
        String[] padStr = startTime.split(":");
        String[] node = endTime.split(":");
        // Only ASCII colons are split. Null, malformed or non-numeric input throws, since nothing
        // here catches it.
        int startHour = Integer.valueOf(padStr[0]);
        int startMin = Integer.valueOf(padStr[1]);
        int endHour = Integer.valueOf(node[0]);
        int endMin = Integer.valueOf(node[1]);

        // The result is negative when the end is earlier in the day. For example, "18:14" to
        // "19:02" gives 1*60 + (2-14) = 48.
        int duration = (endHour-startHour)*60+(endMin-startMin);

        return duration+"分钟";
    }

    /**秒转化为时分秒文案*/
    public static String convertTimeToString(int totalSeconds) {
        String timeStr = "";
        // For example, 3725 s splits into 1 h, then (3725-3600)/60 = 2 min, then 125%60 = 5 s,
        // giving "1小时2分5秒". Leading zero units are omitted, but inner zeros are kept.
        int hour = totalSeconds / (60 * 60);
        int minute = (totalSeconds - hour * 60 * 60) / 60;
        int second = (totalSeconds - hour * 60 * 60) % 60;
        if (hour > 0) {
            timeStr = hour + "小时" + minute + "分" + second + "秒";
        } else if (minute > 0) {
            timeStr = minute + "分" + second + "秒";
        } else {
            timeStr = second + "秒";
        }
        return timeStr;
    }

    /**秒转化为 前面补0 格式
     * 01:01:01
     * */
    public static String convertTimeToString1(int totalSeconds) {
        String timeStr = "";
        // Same split as convertTimeToString, but each part is zero-padded to two digits, so 3725
        // gives "01:02:05". Hours of 100 or more are not truncated.
        int hour = totalSeconds / (60 * 60);
        int minute = (totalSeconds - hour * 60 * 60) / 60;
        int second = (totalSeconds - hour * 60 * 60) % 60;

        String hourStr = "";
        String minuteStr = "";
        String secondStr = "";
        if (hour > 0) {
            if (hour < 10) {
                hourStr = "0" + hour;
            } else {
                hourStr = hour + "";
            }
        } else {
            hourStr = "00";
        }

        if (minute > 0) {
            if (minute < 10) {
                minuteStr = "0" + minute;
            } else {
                minuteStr = minute + "";
            }
        } else {
            minuteStr = "00";
        }

        if (second > 0) {
            if (second < 10) {
                secondStr = "0" + second;
            } else {
                secondStr = second + "";
            }
        } else {
            secondStr = "00";
        }

        timeStr = hourStr + ":" + minuteStr + ":" + secondStr;


        return timeStr;
    }

    /**
     * 获取时间的年
     *
     * @return
     */
    public static List<String> getTimeYear() {
        List<String> listYear = new ArrayList<String>();
        // A fixed inclusive range, so the list always has 45 entries, from "1960" to "2004".
        int startYear = 1960;
        int endYear = 2004;
        for (int i = startYear; i <= endYear; i++) {
            listYear.add(String.valueOf(i));
        }

        return listYear;
    }

    @SuppressLint("WrongConstant")
    public static int getDaysByYearMonth(int year, int month) {

        // Unlike getDaysInMonth, the month here is 1-based and is shifted to Calendar's 0-based
        // value.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        // The day is forced to 1 so that today's day of month cannot overflow into the next month
        // (for example the 31st in a 30-day month). Rolling DATE by -1 then wraps within the same
        // month to its last day, without changing the month, so February of a leap year gives 29.
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    public static List<String> getDayAll(int maxDate) {
        List<String> listYear = new ArrayList<String>();
        // Produces two-digit strings "01" up to maxDate; a maxDate below 1 gives an empty list.
        for (int i = 1; i <= maxDate; i++) {
            if (i < 10) {
                listYear.add("0" + i);
            } else {
                listYear.add(String.valueOf(i));
            }
        }

        return listYear;
    }

    public static String getWeekDay(long time) {
        // Slot 0 is empty because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so dw
        // indexes the array directly.
        String[] weekDays = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int dw = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDays[dw];
    }

    /**
     * 获取时间对应的星期文案
     * @param time
     * @return
     */
    public static String getPunchCardWeekDay(long time) {
        String weekDay = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int dw = calendar.get(Calendar.DAY_OF_WEEK);
        // Maps the same 1..7 range through a switch; any other value leaves "".
        switch (dw) {
            case Calendar.SUNDAY:
                weekDay = "星期日";
                break;
            case Calendar.MONDAY:
                weekDay = "星期一";
                break;
            case Calendar.TUESDAY:
                weekDay = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekDay = "星期三";
                break;
            case Calendar.THURSDAY:
                weekDay = "星期四";
                break;
            case Calendar.FRIDAY:
                weekDay = "星期五";
                break;
            case Calendar.SATURDAY:
                weekDay = "星期六";
                break;
            default:
                break;
        }

        return weekDay;
    }

    /**
     * 将时间戳转换为时间
     */
    public static String timeStampDate(long timeStamp, String format) {
        String res;
        // A null or empty pattern falls back to SECOND_FORMAT. An invalid pattern throws here,
        // because unlike getFormatDate there is no catch.
        if (format == null || format.isEmpty()) {
            format = YOneDateUtils.SECOND_FORMAT;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date(timeStamp);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static String getLearnRecordTime(long time) {
        // Formats as a wall-clock "HH:mm:ss" in the default zone, not as a duration.
        return getFormatDate(time,CLASSRECORD_FORMAT3);
    }

    public static long getMillSecondsInDay(String time) {
        // "H:mm" becomes milliseconds, e.g. "2:30" gives 9,000,000. Fewer than two parts returns
        // 0, and non-numeric parts throw NumberFormatException.
        String[] times = time.split(":");
        int hour = 0;
        int min = 0;
        int count = times.length;
        if (count > 1) {
            hour = Integer.parseInt(times[0]);
            min = Integer.parseInt(times[1]);
        }
        return hour*60*60*1000+min*60*1000;
    }
    public static long getSecondsInDay(String time) {
        String[] times = time.split(":");
        int hour = 0;
        int min = 0;
        int sec = 0;
        int count = times.length;
        // All three "H:mm:ss" parts are required, so "0:01:05" gives 65 but "1:05" returns 0.
        // Non-numeric parts throw.
        if (count > 2) {
            hour = Integer.parseInt(times[0]);
            min = Integer.parseInt(times[1]);
            sec = Integer.parseInt(times[2]);
        }
        return hour*60*60 + min*60 + sec;
    }
    public static String getDateTimeString(long time, String format) {
        Date date = new Date(time);
        // The default locale is passed explicitly, so locale-dependent pattern letters follow the
        // device.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }
}
