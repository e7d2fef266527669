/*
 * Static helpers that convert between epoch millis, Date objects and date strings using
 * SimpleDateFormat. Nothing is shared between calls: each method builds its own formatters, and
 * most of them use the device's default time zone. Small building blocks (parseDate,
 * formatDateWithPattern, formatDate, shiftDateTime, parseToMillis) are combined by higher-level
 * methods such as reformatDate, shiftDateString and formatTimeAgo. Three ISO-style readers
 * (convertUtcToLocal, convertUtcToLocalFormat, parseUtcMillis) follow the same steps: pad a
 * one-digit offset hour through normalizeUtcOffset, build a parse pattern from the characters in
 * the string, then parse. Failures mostly come back as sentinel values ("", 0, -1, null or the
 * input string) instead of exceptions.
 */
package com.example.myapplication.base.util;

import android.text.TextUtils;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ResourceUtils;
import com.torbelor.westmoney.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Integer division truncates toward zero, so 36 hours apart gives 1 and a negative span gives
     * a negative count.
     */
    public static int daysBetween(long time1,long time2){
        // The long quotient goes through String.valueOf and parseInt, so a day count outside the
        // int range throws NumberFormatException.
        return Integer.parseInt(String.valueOf((time2 - time1) / 86400000L ));
    }

    public static int daysBetween(Date date1,Date date2){
        return daysBetween(date1.getTime(),date2.getTime());
    }

    //Convert a time string into milliseconds based on a given "pattern"; 0 on failure
    public static long parseToMillis(String pattern, String justNowStr){
        // A parse failure leaves date null, and the NullPointerException from date.getTime() lands
        // in the outer catch, so any bad input ends at the 0 return.
        try{
            // The formatter uses the default locale and time zone and is lenient, and parse reads
            // only the leading text it needs.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date = null;
            try {
                date = format.parse(justNowStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


    //get Local UTC time
    public static String getNowLocalUtc(){
        Date now =new Date();
        System.out.println("getNowLocalUtc-now:"+now);
        // Z writes the default zone's numeric offset, for example "+0800", and the formatter keeps
        // the default time zone, so the result is local time with its offset.
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        System.out.println("getNowLocalUtc-zone:"+sdf.getTimeZone());
        String afterFormat =sdf.format(now);
        System.out.println("getNowLocalUtc-timeStr:"+afterFormat);
        return afterFormat;
    }

    /**
     * Time formatting relative to now
     */
    public static String formatSmartTime(long timeMillis){
        long currentTimeMillis = System.currentTimeMillis();
        //now year
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        // The "MMdd" value plus the year pins the calendar day: 0315 and 0316 differ even when the
        // two times are only minutes apart across midnight.
        SimpleDateFormat dayFormat = new SimpleDateFormat("MMdd");
        // Both values come from the default time zone, so the choice of output pattern follows the
        // device's calendar, not UTC.
        int msgYear = Integer.parseInt(yearFormat.format(new Date(timeMillis)));
        int msgDay = Integer.parseInt(dayFormat.format(new Date(timeMillis)));
        int nowYear = Integer.parseInt(yearFormat.format(new Date(currentTimeMillis)));
        int nowDay = Integer.parseInt(dayFormat.format(new Date(currentTimeMillis)));
        SimpleDateFormat simpleDateFormat;
        if (msgYear != nowYear){
            //different year -> "yyyy-MM-dd HH:mm"
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }else if (msgDay != nowDay){
           //different day -> "MM-dd HH:mm"
            simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        }else {
            //today ("10:01")-> "HH:mm"
            simpleDateFormat = new SimpleDateFormat("HH:mm");
        }
        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * Formats the given millis with the given pattern.
     */
    public static String formatMillis(long millis,String pattern){
        Date currentTime= new Date(millis);
        // Uses the default locale and time zone, so the same millis can print differently on other
        // devices.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(currentTime);
    }

    /**
     * Formats the given millis with the given pattern in the default locale.
     */
    public static String formatMillisDefaultLocale(long millis,String pattern){
        Date currentTime= new Date(millis);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(currentTime);
    }

    /**
     * Change the display style of a "yyyy-MM-dd HH:mm" time based on how long ago it was.
     * <p>
     * Within 1 minute - "just now" text
     * Within 10 minutes - minutes ago
     * Same day - "HH:mm"
     * Same year - "MM-dd HH:mm"
     * Otherwise the input is returned unchanged; a time in the future gives "".
     */
    public static String formatTimeAgo(String time){
        // parseToMillis gives 0 for an unparsable string, so a bad input falls through as year
        // 1970 and is returned unchanged by the final line.
        if (TextUtils.isEmpty(time)) return "";

        long nowMillis = System.currentTimeMillis();
        long time2Millis = parseToMillis("yyyy-MM-dd HH:mm", time);
        if (nowMillis < time2Millis) return "";//time error
        //Compare days
        long yesMillis = parseToMillis("yyyy-MM-dd", time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        long nowDay =parseToMillis("yyyy-MM-dd",dateFormat.format(date));
        //Compare years
        long yesterYearMillis = parseToMillis("yyyy",time);
        long nowYearMillis = parseToMillis("yyyy",dateFormat.format(date));
        // Zero only when both strings fall in the same calendar year; because both are read as 1
        // January, any other gap is non-zero.
        long yearBetween = nowYearMillis - yesterYearMillis;
        //Compare days
        long dayDiff = nowDay - yesMillis;
        String pattern;
        String timeModel;
        // Example: now 10:15 and time "…10:08" on the same day gives 420000 ms, which is 7 whole
        // minutes, so the result is "7" plus the minutes text; under 60000 ms gives the "just now"
        // text.
        long timeSpace = nowMillis - time2Millis;
        if(yearBetween == 0){
            if(dayDiff == 0){
                if(timeSpace <= 10 * 60 * 1000){//within 10 minutes
                    if((timeSpace/(60 * 1000)) == 0){
                        timeModel = ResourceUtils.getString(R.string.cubee_aiball_time_just);
                    }else{
                        timeModel =  timeSpace/(60 * 1000) + ResourceUtils.getString(R.string.cubee_aiball_time_min);
                    }
                    return timeModel;
                }else{
                    pattern = "HH:mm";
                }
            }else{
                pattern = "MM-dd HH:mm";
            }
            // Reformatting keeps the same instant and only drops the year, or the year and date.
            time = DateUtils.reformatDate(time, "yyyy-MM-dd HH:mm",pattern);
        }

        return time;
    }

    /**
     * Add or subtract the number of days for a given day.
     * <p>
     * example: shiftDateString("2019-5-23",-5);
     * -5 means 5 days ago, 5 means 5 days later.
     */
    public static String shiftDateString(String date,int days){
        // Lenient parsing accepts one-digit fields, so "2019-5-23" parses and, shifted by -5, is
        // written back padded as "2019-05-18".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date datel = null;
        try {
            datel = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }


        Date dateAfterDay = shiftDateTime(datel, days);
        String dayAfterDay = formatDate(dateAfterDay);
        return dayAfterDay;
    }

    /**
     * Time pattern changes
     */
    public static String reformatDate(String time,String inputFormatString,String outFormatString){
        // parseDate returns null for empty input or a parse failure, which makes this method
        // return "".
        Date date = parseDate(time,inputFormatString);
        if (date != null){
            return formatDateWithPattern(date,outFormatString);
        }
        return "";
    }

    /**
     * Time pattern changes, output in English
     */
    public static String reformatDateEnglish(String time,String inputFormatString,String outFormatString){
        Date date = parseDate(time,inputFormatString);
        if (date != null){
            // A fixed English locale keeps month and weekday names the same whatever the device
            // language.
            return new SimpleDateFormat(outFormatString, Locale.ENGLISH).format(date);
        }
        return "";
    }



    /**
     * Convert utc time to local time
     * Input: "2022-09-23T14:27:17+08:00"
     */
    public static String convertUtcToLocal(String utcTime, String pattern,Locale locale){
        if (TextUtils.isEmpty(utcTime)) return "";
        // The first 10 characters are taken as the "yyyy-MM-dd" date, so the input needs at least
        // that many or substring throws; cutting them off also keeps the date's hyphens out of the
        // offset checks below.
        String sub = utcTime.substring(10);//"T14:27:17+08:00"
        if(sub.indexOf("+") != -1){
            // The '+' and '-' checks both run, so whichever sign the offset has gets its hour
            // padded to two digits.
            sub = normalizeUtcOffset(sub,"+");
        }
        if(sub.indexOf("-") != -1){
            sub = normalizeUtcOffset(sub,"-");
        }
        utcTime = utcTime.substring(0,10) + sub;//"2022-09-23T14:27:17+08:00"
        String localTime = utcTime;

        String separate = "yyyy-MM-dd";

        String subTime = "";
        // The time width is inferred from where 'Z' or the offset sign sits after 'T'. In "T14:27Z" 'Z' is 6
        // past 'T', which gives HH:mm. In "T14:27:17Z" it is 9 past, which gives HH:mm:ss. Without
        // a numeric offset, the seconds form is assumed.
        if (utcTime.indexOf("T") != -1)separate = separate + "'T'";
        if(utcTime.indexOf(".") != -1){
            separate = separate + "HH:mm:ss.SSS";
        }else{
            int tIndex = utcTime.indexOf("T");
            // sub starts at index 10, so its indexes plus 10 give positions in the full string;
            // for "2021-03-04T12:00+08:00" the '+' sits 6 past 'T', which picks HH:mm.
            if(utcTime.indexOf("Z") != -1){
                if(utcTime.indexOf("Z") - tIndex > 6){
                    separate = separate + "HH:mm:ss";
                }else{
                    separate = separate + "HH:mm";
                }
            }else if(Math.max(sub.indexOf("+"), sub.indexOf("-")) < 0 || Math.max(sub.indexOf("+"), sub.indexOf("-")) + 10 - tIndex > 6){
                separate = separate + "HH:mm:ss";
            }else{
                separate = separate + "HH:mm";
            }
        }

        if(sub.indexOf("+") != -1 || sub.indexOf("-") != -1){
            subTime = "Z";
        }else{
            if(sub.indexOf("Z") != -1)subTime = "'Z'";
        }
        separate = separate + subTime;
        String defaultFormat = "yyyy-MM-dd HH:mm:ss";
        String defaultFormatWithMillis = "yyyy-MM-dd HH:mm:ss.SSS";
        // The conversion runs unless the built pattern equals one of these two space-separated
        // forms, in which case the normalized input string is returned as is.
        if(!defaultFormat.equals(separate) && !defaultFormatWithMillis.equals(separate)){
            SimpleDateFormat sdf_utc = new SimpleDateFormat(separate);
            sdf_utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date;
            try{
                date = sdf_utc.parse(utcTime);
            }catch(Exception e){
                Logger.error("utcTime converter localTime failed!!!",e);
                // On a parse failure the caller gets the normalized input back, not an empty
                // string, so the output may still be ISO text.
                return localTime;
            }
            SimpleDateFormat sdf_local;
            // A null locale falls back to the default-locale constructor; the output is always
            // written in the device's default time zone.
            if(locale == null) {
                sdf_local = new SimpleDateFormat(pattern);
            }else {
                sdf_local = new SimpleDateFormat(pattern,locale);
            }
            TimeZone timeZone = TimeZone.getDefault();
            sdf_local.setTimeZone(timeZone);
            long timeMillis = date.getTime();
            localTime = sdf_local.format(Long.valueOf(timeMillis));
        }
        return localTime;
    }

    public static String formatDate(Date date) {
        String temp = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Any exception from formatting, including one caused by a null date, is caught and
            // turns into "".
            temp = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public static String formatDateWithPattern(Date date,String pattern) {
        String temp = "";
        try {
            // An invalid pattern throws IllegalArgumentException here, which the catch turns into
            // "".
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            temp = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public static Date shiftDateTime(Date date, int num) {
        // The calendar uses the default time zone and keeps the time of day; adding days rolls
        // over month and year, so 30 January plus 5 gives 4 February.
        GregorianCalendar gCal = new GregorianCalendar();
        gCal.setTime(date);
        gCal.add(Calendar.DATE, num);
        return gCal.getTime();
    }

    /**
     * parse Utc time convert to long, -1 on failure
     */
    public static long parseUtcMillis(String time){
        // Parsing follows the same steps as convertUtcToLocal, but the result is epoch millis and
        // every failure, including the two default patterns, gives -1.
        if (TextUtils.isEmpty(time)) return -1;
        String sub = time.substring(10);//"T14:27:17+08:00"
        if(sub.indexOf("+") != -1){
            sub = normalizeUtcOffset(sub,"+");
        }
        if(sub.indexOf("-") != -1){
            sub = normalizeUtcOffset(sub,"-");
        }
        time = time.substring(0,10) + sub;//"2022-09-23T14:27:17+08:00"

        String separate = "yyyy-MM-dd";

        String subTime = "";
        if (time.indexOf("T") != -1)separate = separate + "'T'";
        if(time.indexOf(".") != -1){
            separate = separate + "HH:mm:ss.SSS";
        }else{
            int tIndex = time.indexOf("T");
            if(time.indexOf("Z") != -1){
                if(time.indexOf("Z") - tIndex > 6){
                    separate = separate + "HH:mm:ss";
                }else{
                    separate = separate + "HH:mm";
                }
            }else if(Math.max(sub.indexOf("+"), sub.indexOf("-")) < 0 || Math.max(sub.indexOf("+"), sub.indexOf("-")) + 10 - tIndex > 6){
                separate = separate + "HH:mm:ss";
            }else{
                separate = separate + "HH:mm";
            }
        }

        if(sub.indexOf("+") != -1 || sub.indexOf("-") != -1){
            subTime = "Z";
        }else{
            if(sub.indexOf("Z") != -1)subTime = "'Z'";
        }
        separate = separate + subTime;
        String defaultFormat = "yyyy-MM-dd HH:mm:ss";
        String defaultFormatWithMillis = "yyyy-MM-dd HH:mm:ss.SSS";
        if(!defaultFormat.equals(separate) && !defaultFormatWithMillis.equals(separate)){
            SimpleDateFormat sdf_utc = new SimpleDateFormat(separate);
            // Times without a numeric offset are read as UTC because of this zone, so
            // "…T14:27:17Z" gives the millis for 14:27:17 UTC.
            sdf_utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date;
            long millis;
            try{
                date = sdf_utc.parse(time);
                millis = date.getTime();
            }catch(Exception e){
                millis = -1;
                Logger.error("utcTime converter localTime failed!!!",e);
            }
            return millis;
        }
        return -1;
    }

    /**
     * Formats the given millis with the given pattern in GMT+8.
     */
    public static String formatInGmt8(long millis,String pattern){
        // The offset is fixed, so the output does not depend on the device's time zone: millis 0
        // with "yyyy-MM-dd HH:mm" gives "1970-01-01 08:00".
        TimeZone tz_8MT8 = TimeZone.getTimeZone("GMT+8:00");
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setTimeZone(tz_8MT8);
        return df.format(millis);

    }

    public static Date parseDate(String date, String pattern) {
        // Returns null for an empty date or pattern, and also when the text does not match, after
        // printing the stack trace.
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(pattern)) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            try {
                return sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void runConversionTest() {
        String value = null;
        try {
            // The input has an offset but no seconds, so the built pattern is yyyy-MM-dd'T'HH:mmZ,
            // and the output is printed to standard output.
            value = DateUtils.convertUtcToLocalDefault("2021-03-04T12:00+08:00", "yyyy-MM-dd HH:mm:ss");
            System.out.println("test11="+value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isSameDay(long todayTimestamp, long otherTimestamp) {
        // Both times are turned into default-zone calendar dates, so 23:59 and 00:01 the next day
        // count as different days even though they are two minutes apart.
        String todayDate = formatMillis(todayTimestamp,"yyyyMMdd");
        String otherDate = formatMillis(otherTimestamp,"yyyyMMdd");
        return  todayDate.equals(otherDate);
    }


    /**change utc time to local time
     * Input: "2022-09-23T14:27:17+08:00"
     * **/
    public static String convertUtcToLocalDefault(String utcTime, String pattern){
        // The null locale makes convertUtcToLocal use a default-locale formatter.
        return convertUtcToLocal(utcTime,pattern,(Locale) null);
    }

    /**change utc time to local time
     * Input: "2022-09-23T14:27:17+08:00"
     * **/
    public static String convertUtcToLocalCurrent(String utcTime, String pattern){
        // Locale.getDefault() is passed because the method being called builds its output
        // formatter with a locale and cannot take null there.
        return convertUtcToLocalFormat(utcTime,pattern,Locale.getDefault());
    }

    /**
     * Like convertUtcToLocal, but parses and formats in the default time zone with the given locale.
     */
    public static String convertUtcToLocalFormat(String utcTime, String pattern,Locale locale){
        if (TextUtils.isEmpty(utcTime)) return "";
        String sub = utcTime.substring(10);//"T14:27:17+08:00"
        if(sub.indexOf("+") != -1){
            sub = normalizeUtcOffset(sub,"+");
        }
        if(sub.indexOf("-") != -1){
            sub = normalizeUtcOffset(sub,"-");
        }
        utcTime = utcTime.substring(0,10) + sub;//"2022-09-23T14:27:17+08:00"
        String localTime = utcTime;

        String separate = "yyyy-MM-dd";

        String subTime = "";
        if (utcTime.indexOf("T") != -1)separate = separate + "'T'";
        if(utcTime.indexOf(".") != -1){
            separate = separate + "HH:mm:ss.SSS";
        }else{
            int tIndex = utcTime.indexOf("T");
            if(utcTime.indexOf("Z") != -1){
                if(utcTime.indexOf("Z") - tIndex > 6){
                    separate = separate + "HH:mm:ss";
                }else{
                    separate = separate + "HH:mm";
                }
            }else if(Math.max(sub.indexOf("+"), sub.indexOf("-")) < 0 || Math.max(sub.indexOf("+"), sub.indexOf("-")) + 10 - tIndex > 6){
                separate = separate + "HH:mm:ss";
            }else{
                separate = separate + "HH:mm";
            }
        }

        if(sub.indexOf("+") != -1 || sub.indexOf("-") != -1){
            subTime = "Z";
        }else{
            if(sub.indexOf("Z") != -1)subTime = "'Z'";
        }
        separate = separate + subTime;
        String defaultFormat = "yyyy-MM-dd HH:mm:ss";
        String defaultFormatWithMillis = "yyyy-MM-dd HH:mm:ss.SSS";
        if(!defaultFormat.equals(separate) && !defaultFormatWithMillis.equals(separate)){
            // Unlike convertUtcToLocal, no UTC zone is set here, so a string with a literal Z or
            // no offset is read as device-local time; only a numeric offset pins the instant.
            SimpleDateFormat sdf_utc = new SimpleDateFormat(separate);
            Date date;
            try{
                date = sdf_utc.parse(utcTime);
            }catch(Exception e){
                Logger.error("utcTime converter localTime failed!!!",e);
                return localTime;
            }
            long timeMillis = date.getTime();
            // The SimpleDateFormat constructor with a locale throws NullPointerException for a
            // null locale, so callers must pass one.
            SimpleDateFormat sdf_local = new SimpleDateFormat(pattern,locale);
            localTime = sdf_local.format(Long.valueOf(timeMillis));
        }
        return localTime;
    }
    /**
     * change "+8:00" to "+08:00" or "-8:00" to "-08:00"
     */
    private static String normalizeUtcOffset(String sub,String tag) {
        // The tag is escaped because '+' is a regex metacharacter in split; "T14:27:17+8:00"
        // splits into "T14:27:17" and "8:00".
        String[] strings = sub.split("\\"+tag);//+8:00
        String[] times = strings[1].split(":");
        // Only a one-digit hour is rebuilt, and that rebuild needs a colon after the hour so that
        // times[1] exists. For example, "8" and "00" become "+08:00" joined back after
        // "T14:27:17".
        if(times[0].length() < 2){
            String tempTime = tag + "0" + times[0] + ":" + times[1];
            sub = strings[0] + tempTime;
        }else{
            Logger.debug("changeUtcSuffix subTime: " + sub);
        }
        return sub;
    }
}
