package talvatra;

/**
 * Takes the progress messages of a long operation, such as a remote status query, for the log
 * its caller keeps.
 */
public interface MessageSink {
  void reportMessage(String message);
}
