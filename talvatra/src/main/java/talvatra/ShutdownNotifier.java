/*
 * Shutdown-hook thread whose only work is logging "Shutdown." at info level to the statuscache
 * logger.
 */
package talvatra;

class ShutdownNotifier extends Thread {
    final StatusCacheMain owner;

    ShutdownNotifier(StatusCacheMain owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        LoggerFactory2.getLogger("statuscache").info("Shutdown.");
    }
}
