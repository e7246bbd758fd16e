/*
 * Turns date strings or Date objects into short Chinese labels: year and month, day of month, or a
 * day range. The range gets a red current-week marker when its start date falls in the current
 * week. Parsing goes through the inherited toDate. Every method except isCurrentWeek catches
 * exceptions and returns null, an empty label or a partial label instead.
 */
package com.priverix.lovelearn.tea.common;

import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.ixvetor.app.common.BaseStringUtils;

public class LLDateUtils extends BaseStringUtils {

    /**
     * These format objects are shared by all methods. SimpleDateFormat keeps mutable state, so
     * calls must not overlap across threads.
     */
    private static SimpleDateFormat dateYM = new SimpleDateFormat("yyyy年MM月");
    private static SimpleDateFormat dateMD = new SimpleDateFormat("dd号");

    /**
     * Any exception from parsing or formatting is swallowed and null is returned. On success the
     * label is a four-digit year, 年, a two-digit month and 月.
     */
    public static String getTimeFormater(String sdate) {
        String dateStr = null;
        try {
            Date time = toDate(sdate);
            dateStr = dateYM.format(time);
        } catch (Exception e) {
        }
        return dateStr;
    }

    public static String getTimeFormater2(String sdate) {
        String dateStr = null;
        try {
            Date time = toDate(sdate);
            dateStr = dateMD.format(time);
        } catch (Exception e) {
        }
        return dateStr;
    }

    public static String getTimeFormater2(Date time) {
        String dateStr = null;
        try {
            dateStr = dateMD.format(time);
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**
     * 获取时间间隔
     *
     * @param startdate:开始时间
     * @param enddate:结束时间
     */
    public static SpannableStringBuilder getTaskTimeName(String startdate, String enddate) {
        SpannableStringBuilder date = new SpannableStringBuilder("");
        try {
            Date stime = toDate(startdate);
            Date etime = toDate(enddate);
            date = new SpannableStringBuilder(String.format("%s-%s", LLDateUtils.getTimeFormater2(stime), LLDateUtils.getTimeFormater2(etime)));
            if (isCurrentWeek(stime)) {
                date = timeBuilder(date, "(当前周)");
            }
        } catch (Exception e) {
        }
        return date;
    }

    public static SpannableStringBuilder getTaskTimeName(Date startdate, Date enddate) {
        SpannableStringBuilder date = new SpannableStringBuilder("");
        try {
            date = new SpannableStringBuilder(String.format("%s-%s", LLDateUtils.getTimeFormater2(startdate), LLDateUtils.getTimeFormater2(enddate)));
            if (isCurrentWeek(startdate)) {
                date = timeBuilder(date, "(当前周)");
            }
        } catch (Exception e) {
        }
        return date;
    }

    private static SpannableStringBuilder timeBuilder(SpannableStringBuilder tit, String curr) {
        // Joining the strings drops any spans already on tit. The red span then covers only the
        // suffix: for "05号-11号" plus "(当前周)" that is indices 7 to 12.
        String str = tit + curr;

        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff736d"));
        builder.setSpan(redSpan, tit.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * 判断时间是否当前周
     */
    public static boolean isCurrentWeek(Date time) {
        // The current week must be read before setTime overwrites the same calendar. Only
        // WEEK_OF_YEAR is compared, so the same week number in another year also matches.
        Calendar calendar = Calendar.getInstance();
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);

        calendar.setTime(time);
        int paramWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        if (paramWeek == currentWeek) {
            return true;
        }
        return false;
    }
}
