/*
 * Converts between Java Date values and Delphi day-count doubles, and formats them as text. The
 * string helpers parse a Delphi value, convert it with DTime2JTime and format it in the device's
 * time zone. getTimeFormatText and isHiddenTime compare millisecond differences against the unit
 * constants.
 */
package com.torrabex.trmsg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DelphiTimeUtils {
    // DelphiTime counts days since 1899-12-30 (25569 days before 1970-01-01) in UTC, as the
    // server's times come; a Date shows them in the local time zone.

    private static final long minute = 60 * 1000;// 1分钟
    private static final long hour = 60 * minute;// 1小时
    private static final long day = 24 * hour;// 1天
    /**
     * Months are fixed at 31 days, so a year here is 372 days, and relative texts round down
     * against those lengths.
     */
    private static final long month = 31 * day;// 月
    private static final long year = 12 * month;// 年

    /**
     * Java 转 Delphi
     */
    public static double JTime2DTime(Date javaTime) {
        long sysMillis = javaTime.getTime();
        // Whole days come from integer division and the fraction from the remainder. Noon on
        // 1970-01-01 UTC, 43,200,000 ms, gives 0 + 25569 + 0.5 = 25569.5.
        double delphiTime = sysMillis / day + 25569 + ((sysMillis % day) / (double) day);
        return delphiTime;
    }

    /**
     * Delphi 转 Java
     */
    public static Date DTime2JTime(double delphiTime) {
        // The cast truncates to whole milliseconds. 25569.5 gives 2,209,204,800,000 ms, and
        // subtracting 25569 days leaves 43,200,000 ms.
        long longDTime = (long) (delphiTime * day);
        long javaOffset = longDTime - (25569 * day);
        return new Date(javaOffset);
    }

    /**
     * 获得时间描述文本
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        // Checks run from the largest unit down, using strict comparisons. 90 minutes gives 1个小时前,
        // exactly one minute still gives 刚刚, and a future date yields a negative diff and also 刚刚.
        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        if (diff > year) {
            r = (diff / year);
            return r + "年前";
        }
        if (diff > month) {
            r = (diff / month);
            return r + "个月前";
        }
        if (diff > day) {
            r = (diff / day);
            return r + "天前";
        }
        if (diff > hour) {
            r = (diff / hour);
            return r + "个小时前";
        }
        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }

    public static String getNormalDate(String delphiTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm");
        // Double.parseDouble throws on null or non-numeric input. A new formatter is built per
        // call because SimpleDateFormat is not thread-safe.
        return sdf.format(DTime2JTime(Double.parseDouble(delphiTime)));
    }

    public static String getNotmalDateYMD(String delphiTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(DTime2JTime(Double.parseDouble(delphiTime)));
    }

    public static String getNotificationDate(String delphiTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(DTime2JTime(Double.parseDouble(delphiTime)));
    }

    /**
     * 获得当前日期
     */
    public static String getCurrentDate() {
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    /**
     * 判断时间是否需要隐藏
     * 当前聊天记录的时间的时间和上一条聊天记录间隔时间小于5分钟就不显示
     */
    public static boolean isHiddenTime(double currentTime, double lasttime) {
        Date nowDate = DTime2JTime(currentTime);
        Date lastDate = DTime2JTime(lasttime);
        long diff = nowDate.getTime() - lastDate.getTime();
        // A negative diff, when the current record is older than the last one, also counts as
        // hidden.
        return diff < 5 * minute;
    }

}
