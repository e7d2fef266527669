/*
 * Turns Unix timestamps given in seconds into display strings, using SimpleDateFormat in the
 * device's default time zone. Each formatter converts seconds to milliseconds by appending "000"
 * to the number and parsing it back. formatRelativeDate chooses between the today form and the
 * other-day form. formatWeekday and formatDateWithWeekday both get their day label from
 * getWeekdayName.
 */
package com.example.myapplication.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    // 将数字转为星期格式的方法
    public static String getWeekdayName(int weekday) {
        // Only 1 through 7 are accepted; any other number returns null.
        if (weekday == 1) {
            return "";
        } else if (weekday == 2) {
            return "";
        } else if (weekday == 3) {
            return "";
        } else if (weekday == 4) {
            return "";
        } else if (weekday == 5) {
            return "";
        } else if (weekday == 6) {
            return "";
        } else if (weekday == 7) {
            return "";
        } else {
            return null;
        }
    }

    /**
     * 传过来的时间(秒)，今天的按今天格式转化，其他按其他格式转化
     */
    public static String formatRelativeDate(long time) {
        // 将时间戳转换为 Date 对象
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Appending "000" multiplies by 1000, so 90 seconds becomes "90000" milliseconds. A value
        // too large for a long after that multiplication makes parseLong throw
        // NumberFormatException.
        String dateString = dateFormat.format(new Date(Long.parseLong(time + "000")));
        // 获取当前日历实例
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);

        // 格式化当前日期
        String nextDay = dateFormat.format(calendar.getTime());

        // Both sides are yyyy-MM-dd strings, so a match means the same calendar day in the default
        // time zone, not "within 24 hours". A time from earlier today gives HH:mm, while one from
        // late yesterday evening gives the full date.
        if (dateString.equals(nextDay)) {
            return formatTimestampToday(time);
        } else {
            return formatTimestampOther(time);
        }
    }

    /**
     * 传过来的时间(秒)，转化为日期格式，后面加上星期
     */
    public static String formatDateWithWeekday(long timestamp, int weekday) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The weekday comes from the caller, not from the timestamp. A number outside 1 to 7 makes
        // getWeekdayName return null, which string concatenation prints as "null".
        return dateFormat.format(new Date(Long.parseLong(timestamp + "000"))) + " " + getWeekdayName(weekday);
    }

    /**
     * 获取日期的月和日
     */
    public static String formatDayMonth(String dateString) {
        String pattern = "d\nMMM";
        Locale locale = Locale.ENGLISH;
        // The pattern puts the day of month on one line and the English short month name on the
        // next. Parsing and time zone conversion are left to DateUtils.convertUtcToLocal.
        return DateUtils.convertUtcToLocal(dateString, pattern, locale);
    }

    /**
     * 传过来的时间(秒)，转化为日期时间格式
     */
    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(timestamp + "000")));
    }

    /**
     * 今天传过来的时间(秒)，转化为时间格式
     */
    public static String formatTimestampToday(long timestamp) {
        return new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(timestamp + "000")));
    }

    /**
     * 其他传过来的时间(秒)，转化为日期格式
     */
    public static String formatTimestampOther(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(timestamp + "000")));
    }

    /**
     *只取传过来时间的天，传过来的时间(秒)，转化为日期格式 如：02
     */
    public static String formatDayOfMonth(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String day = sdf.format(new Date(Long.parseLong(timestamp + "000")));
        return day;
    }

    /**
     * 获取传过来的时间是星期几, 传过来的时间(秒)
     */
    public static String formatWeekday(long timestamp) {
        try {
            // 定义自定义日期格式
            SimpleDateFormat customDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // 将时间戳转换为日期对象
            String formatCustomTime= customDateFormat.format(new Date(Long.parseLong(timestamp + "000")));
            // 创建日历对象
            Calendar calendar = Calendar.getInstance();
            // 将日期字符串转换为日期对象
            Date dateFromTime = customDateFormat.parse(formatCustomTime);
            // 将日历对象设置为指定日期
            if (dateFromTime != null) {
                // Formatting to yyyy-MM-dd and parsing back gives midnight of that day. If parse
                // returned null, the calendar keeps the current time, and the weekday is then
                // today's.
                calendar.setTime(dateFromTime);
            }
            // 获取星期几。在Calendar中，星期日被视为一周的第一天，对应为Calendar.SUNDAY，其值为1。因此，Calendar.DAY_OF_WEEK的取值范围是1到7，其中：
            // 星期日为1 星期一为2 星期二为3 以此类推 星期六为7 因此，当获取到的dayOfWeek为1时，实际上是星期日。
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            String dayOfWeekString="";
            // Remaps so the week starts on Monday: Monday 2 becomes 1, Saturday 7 becomes 6, and
            // Sunday 1 becomes 7. This matches the 1 to 7 range that getWeekdayName accepts.
            if(dayOfWeek !=1){
                dayOfWeek=dayOfWeek-1;
            }else{
                dayOfWeek=7;
            }
            dayOfWeekString=getWeekdayName(dayOfWeek);
            return dayOfWeekString;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, which yields an empty string.
        return "";
    }


}
