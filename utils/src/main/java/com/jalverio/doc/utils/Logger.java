/*
 * Minimal logger that prints each message to standard output as "timestamp [LEVEL] className[]
 * message"; the two-argument error also prints the exception's stack trace after the message.
 */
package com.jalverio.doc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 提供与jul类似的功能
 */
public class Logger {

    private static final Map<String, Logger> LOGGER_MAP = new HashMap<>();

    private String name;

    public static Logger getLogger(Class clazz) {
        String name = clazz.getName();
        Logger logger = LOGGER_MAP.get(name);
        if (logger == null) {
            logger = new Logger(name);
        }
        return logger;
    }

    private Logger(String name) {
        this.name = name;
    }

    public void error(String message) {
        error(message, null);
    }

    public void error(String message, Exception e) {
        System.out.println(getTime() + " [ERROR] " + name + "[] " + message);
        if (e != null) {
            String stackTrace = ExceptionUtils.getStackTrace(e);
            System.out.println(stackTrace);
        }
    }

    public void info(String message) {
        System.out.println(getTime() + " [INFO] " + name + "[] " + message);
    }

    public void warn(String message) {
        System.out.println(getTime() + " [WARN] " + name + "[] " + message);
    }

    private String getTime() {
        // Local time to the millisecond, using a new formatter for every call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

}
