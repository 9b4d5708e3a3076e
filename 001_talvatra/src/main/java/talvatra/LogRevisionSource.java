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
}
