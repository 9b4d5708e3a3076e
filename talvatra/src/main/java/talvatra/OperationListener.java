/*
 * Callback interface for an operation: a start event, per-entry results with a severity, notices
 * and plain messages.
 */
package talvatra;

public interface OperationListener {
  void onBegin(ResultEvent event);

  void onEntry(ChangeAction3 action, LocationEntry2 entry, String message, MessageSeverity severity);

  void onNotice(String message, boolean isLog);

  void onMessage(String message);
}
