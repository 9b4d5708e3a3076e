package talvatra;

import com.miratra.openapi.log.Logger;
import com.miratra.openapi.log.LoggerFactory;

/**
 * Plug-in logger factory installed by TalvaTraServicesImpl: plug-in loggers write through
 * LoggerFactory2 under the name the plug-in gives.
 */
final class LoggerFactoryImpl extends LoggerFactory {
    protected Logger getLogger(String name) {
        final Logger2 logger = LoggerFactory2.getLogger(name);
        return new Logger() {
            public void info(String message) {
                logger.info(message);
            }

            public void error(String message) {
                logger.error(message);
            }
        };
    }
}
