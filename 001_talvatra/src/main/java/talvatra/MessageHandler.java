package talvatra;

/**
 * Adds a second log channel alongside the notifier's log method.
 */
public interface MessageHandler extends ExecutionSettings {
    void logOther(String message);
}
