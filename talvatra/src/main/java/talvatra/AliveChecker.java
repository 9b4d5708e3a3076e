package talvatra;

/**
 * Logs the server's describe() line at debug level, pausing with Sleeper.sleep(60.0D) between
 * lines. run never returns.
 */
class AliveChecker extends Thread {
    final Logger2 logger;
    final CommandServer server;
    final StatusCacheMain main;

    AliveChecker(StatusCacheMain main, String name, Logger2 logger, CommandServer server) {
        super(name);
        this.main = main;

        this.logger = logger;
        this.server = server;
    }

    @Override
    public void run() {
        // noinspection InfiniteLoopStatement
        for(;;) {
            this.logger.debug(this.server.describe());
            Sleeper.sleep(60.0D);
        }
    }
}
