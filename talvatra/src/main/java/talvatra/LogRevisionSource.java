package talvatra;

import java.util.List;

/**
 * Supplies log entries and their path, revision and action context to the log actions.
 */
public interface LogRevisionSource extends ClientContext, ActionTarget {
  List getEntries(boolean branch);

  List getFilteredEntries(boolean selectedOnly, boolean includeMerged, boolean includeCopied);

  List getSelectedEntries();

  LogBatch getLogContext(LogEntry entry);

  PathRevision2 getPathRevision(LogEntry entry);

  AbstractProjectTask translateFilter(AbstractProjectTask entry);

  LogActionContext getActionContext();

  // The names the log actions ask for these by; each leads to the one it names.
  default LogActionContext getLogActionContext() {
    return getActionContext();
  }

  default ClientProvider getContext() {
    return getClientProvider();
  }

  default ClientProvider getSessionProvider() {
    return getClientProvider();
  }

  default ClientProvider getRepositoryLink() {
    return getClientProvider();
  }

  default ClientProvider getRepositoryUrl() {
    return getClientProvider();
  }

  default AbstractProjectTask createRunner(AbstractProjectTask task) {
    return translateFilter(task);
  }

  default AbstractProjectTask createTask(AbstractProjectTask task) {
    return translateFilter(task);
  }

  default LogBatch getPathInfo(LogEntry entry) {
    return getLogContext(entry);
  }

  /** The entries the log's report columns (copy name, path, URL) give a row each. */
  default List getChildren() {
    return getSelectedEntries();
  }

  default LogBatch getTarget(LogEntry entry) {
    return getLogContext(entry);
  }

  default PathRevision2 toRepoPath(LogEntry entry) {
    return getPathRevision(entry);
  }
}
