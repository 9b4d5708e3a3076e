package com.miratra.openapi.log;

import java.util.logging.Level;

/**
 * Creates plug-in loggers. The application installs its own factory with setLoggerFactory; until
 * then loggers write to java.util.logging. A logger asks the factory installed at the time of each
 * call, so loggers created in static initializers follow a factory installed later.
 */
public abstract class LoggerFactory {

    private static volatile LoggerFactory loggerFactory;

    public static void setLoggerFactory(LoggerFactory factory) {
        loggerFactory = factory;
    }

    public static Logger createLogger(final String name) {
        return new Logger() {
            public void info(String message) {
                final LoggerFactory factory = loggerFactory;
                if (factory != null) {
                    factory.getLogger(name).info(message);
                } else {
                    java.util.logging.Logger.getLogger(name).log(Level.INFO, message);
                }
            }

            public void error(String message) {
                final LoggerFactory factory = loggerFactory;
                if (factory != null) {
                    factory.getLogger(name).error(message);
                } else {
                    java.util.logging.Logger.getLogger(name).log(Level.SEVERE, message);
                }
            }
        };
    }

    /**
     * Returns the application's logger for the given name.
     */
    protected abstract Logger getLogger(String name);
}
