/*
 * Like OperationListener without onNotice, plus a factory for an SVNKit event handler built from
 * settings, a cancel flag and optional filters.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public interface WorkingCopyListener {
  void onBegin(ResultEvent event);

  void onEntry(ChangeAction3 action, LocationEntry2 entry, String message, MessageSeverity severity);

  void onMessage(String message);

  ISVNEventHandler createEventHandler(ExecutionSettings settings, CancelFlag2 cancelled, EventFilter... filter);
}
