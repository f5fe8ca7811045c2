package com.chinamobile.mcloud.sdk.backup.bean;

/**
 * Log levels; a higher level value logs more.
 */
public enum LogLevel {
    ERROR(1), WARN(2), INFO(3), DEBUG(4), VERBOSE(5);

    public final int level;

    LogLevel(int level) {
        this.level = level;
    }

    /** The level of that name ("debug", "INFO"...), DEBUG for a missing or unknown name. */
    public static LogLevel getLogLevelByName(String name) {
        for (LogLevel logLevel : values()) {
            // equalsIgnoreCase is false for null, so a null name falls through to DEBUG.
            if (logLevel.name().equalsIgnoreCase(name)) {
                return logLevel;
            }
        }
        return DEBUG;
    }
}
