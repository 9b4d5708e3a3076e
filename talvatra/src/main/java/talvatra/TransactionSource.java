package talvatra;

import java.util.List;

/**
 * The transactions view as its actions see it: its selection, and the requests to refresh it.
 */
public interface TransactionSource {
  List getSelectedRevisions();

  boolean hasSelection();

  void refresh();

  /**
   * Queues a refresh of the given mode; when synch is true, only if the watched locations changed.
   */
  void setState(RefreshMode refreshMode, boolean synch);
}
