/*
 * Passes log messages to the wrapped ExecutionSettings and discards those sent to logOther.
 */
package talvatra;

public class ForwardingLogger implements MessageHandler {
    private final ExecutionSettings notifier;

    public ForwardingLogger(ExecutionSettings notifier) {
        this.notifier = notifier;
    }

    /**
     * Empty, so messages from MessageHandler.reportMessage, which delegates here, are dropped.
     */
    public void logOther(String message) {
    }

    public void log(String message) {
        this.notifier.log(message);
    }
}
