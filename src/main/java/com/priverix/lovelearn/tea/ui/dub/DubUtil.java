/*
 * Formats millisecond counts as clock strings and holds a process-wide map of DubUser values keyed
 * by string.
 */
package com.priverix.lovelearn.tea.ui.dub;

import com.priverix.lovelearn.tea.bean.DubUser;

import java.util.HashMap;
import java.util.Map;

public class DubUtil {
    public static final Map<String,DubUser> dubUserMap = new HashMap<>();

    /**
     * Splits ms into fields that wrap at 24 hours: 3723045 gives 01:02:03,45. Milliseconds are not
     * zero-padded, so 5 ms shows as ,5 rather than ,005.
     */
    public static String getTimeStr(int ms) {
        String tiemStr = "";
        try {
            int hour = 0;
            int min = 0;
            int sec = 0;
            int mills = 0;
            if (ms != 0) {
                hour = (ms / (1000 * 60 * 60))%24;
                min = (ms / (1000 * 60))%60;
                sec = (ms / (1000))%60;
                mills = ms % 1000;
            }
            tiemStr = String.format("%02d:%02d:%02d,%d", hour, min, sec, mills);
        } catch (Exception e) {
            tiemStr = String.format("%02d:%02d:%02d,%d", 0,0,0,0);
        }
        return tiemStr;
    }

    /**
     * Same split as getTimeStr without the millisecond part: 3723045 gives 01:02:03.
     */
    public static String getTimeStrWithoutMillis(int ms) {
        String tiemStr = "";
        try {
            int hour = 0;
            int min = 0;
            int sec = 0;
            if (ms != 0) {
                hour = (ms / (1000 * 60 * 60))%24;
                min = (ms / (1000 * 60))%60;
                sec = (ms / (1000))%60;
            }
            tiemStr = String.format("%02d:%02d:%02d", hour, min, sec);
        } catch (Exception e) {
            tiemStr = String.format("%02d:%02d:%02d", 0,0,0);
        }
        return tiemStr;
    }
}
