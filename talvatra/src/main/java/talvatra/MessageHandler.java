/*
 * Handler that combines ExecutionSettings and MessageSink and routes reported messages to logOther
 * by default.
 */
package talvatra;

public interface MessageHandler extends ExecutionSettings, MessageSink {
    void logOther(String message);

    default void reportMessage(String message) {
        logOther(message);
    }
}
