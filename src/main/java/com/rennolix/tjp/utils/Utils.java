/*
 * Parses date-only strings into epoch milliseconds.
 */
package com.rennolix.tjp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    /**
     * "yyyy-MM-dd" 转为毫秒, 不能解析时为当前时间
     */
    public static long dataString2Time(String date) {
        try {
            // A new formatter is created on each call. It parses in the device's default time
            // zone, so the result is local midnight of that day.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
