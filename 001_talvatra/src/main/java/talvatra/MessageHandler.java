package talvatra;

/**
 * Adds a second log channel alongside the notifier's log method.
 */
public interface MessageHandler extends StatusNotifier {
    void logOther(String message);
}
