package com.miratra.openapi.log;

/**
 * Log output of a plug-in, obtained from {@link LoggerFactory#createLogger(String)}.
 */
public interface Logger {

    void info(String message);

    void error(String message);
}
