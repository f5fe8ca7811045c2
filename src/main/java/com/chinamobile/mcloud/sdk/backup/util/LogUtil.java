/*
 * Checks every log call against one process-wide level before passing it to the SDK Logger. The
 * class also offers debug-only assertions and a simple elapsed-time recorder. The level starts at
 * DEBUG and changes only through init, and every check reads it through isLogable.
 */
package com.chinamobile.mcloud.sdk.backup.util;

import android.util.Log;

import com.chinamobile.mcloud.sdk.backup.bean.LogLevel;
import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.Map;

public final class LogUtil {
    private static LogLevel currentLevel = LogLevel.DEBUG;

    private LogUtil() {
    }

    /**
     * Reads the log level from the "log-level" entry.
     *
     * @param logConfigMap
     */
    public static void init(Map<String, String> logConfigMap) {
        // A null or empty map keeps the current level. Otherwise the level becomes whatever
        // LogLevel.getLogLevelByName returns for the "log-level" entry, and that entry may be
        // absent.
        if (logConfigMap != null && !logConfigMap.isEmpty()) {
            currentLevel = LogLevel.getLogLevelByName(logConfigMap.get("log-level"));
        }
    }

    public static LogLevel getLogLevel() {
        return currentLevel;
    }

    public static void e(String tag, String msg) {
        if (isLogable(LogLevel.ERROR)) {
            Logger.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (isLogable(LogLevel.ERROR)) {
            Logger.e(tag, msg, e);
        }
    }

    /**
     * Checked against the ERROR threshold, so this overload logs whenever error logging is
     * enabled.
     */
    public static void d(String tag, String msg, Throwable e) {
        if (isLogable(LogLevel.ERROR)) {
            Logger.d(tag, msg, e);
        }
    }

    public static void i(String tag, String msg) {
        if (isLogable(LogLevel.INFO)) {
            Logger.i(tag, msg);
        }
    }

    public static void s(String msg) {
        if (isLogable(LogLevel.INFO)) {
            iLFCurrentStack(msg);
        }
    }

    /**
     * The RuntimeException is never thrown. It only captures the caller's stack, so the trace can
     * be logged at info level with the message as its tag.
     */
    private static void iLFCurrentStack(String exception) {
        Logger.i(exception, Log.getStackTraceString(new RuntimeException("MCloud_StackTrace")));
    }

    public static void w(String tag, String msg) {
        if (isLogable(LogLevel.WARN)) {
            Logger.w(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLogable(LogLevel.DEBUG)) {
            Logger.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isLogable(LogLevel.VERBOSE)) {
            Logger.v(tag, msg);
        }
    }

    /**
     * A message passes when the configured level's number is at least the message level's number,
     * so a higher configured number lets more levels through.
     */
    private static boolean isLogable(LogLevel logLevel) {
        return LogUtil.currentLevel.level >= logLevel.level;
    }

    public static boolean isDebugEnabled() {
        return isLogable(LogLevel.DEBUG);
    }

    public static boolean isInfoEnabled() {
        return isLogable(LogLevel.INFO);
    }

    /**
     * 断言表达式结果为true
     *
     * @param cond 断言表达式
     */
    public static void assertTrue(boolean cond) {
        assertTrue(cond, "should be true!");
    }

    /**
     * 断言表达式结果为true
     *
     * @param cond        断言表达式
     * @param description 当cond为false时，给出的消息
     */
    public static void assertTrue(boolean cond, String description) {
        // Throws only while debug logging is enabled; otherwise a false condition is ignored.
        if (isDebugEnabled() && !cond) {
            throw new RuntimeException(description);
        }
    }

    /**
     * One start time is shared by every start/end pair. Starting a new measurement overwrites it,
     * so overlapping timings, on other threads or under other tags, interfere with each other.
     */
    private static long time;

    public static void startRecordTime() {
        time = System.currentTimeMillis();
        d("RecordTime", "startRecordTime currentTime=" + time);
    }

    public static void endRecordTime() {
        long endTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds, so 1999 ms is reported as "1s". The tagged
        // variant reports milliseconds instead.
        d("RecordTime", "endRecordTime used time : " + ((endTime - time) / 1000) + "s");
    }

    public static void startRecordTime(String tag) {
        time = System.currentTimeMillis();
        d("RecordTime", tag + " currentTime=" + time);
    }

    public static void endRecordTime(String tag) {
        long endTime = System.currentTimeMillis();
        d("RecordTime", tag + " used time : " + (endTime - time) + "ms");
    }

}
