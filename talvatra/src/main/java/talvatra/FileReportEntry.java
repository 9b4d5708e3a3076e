/*
 * Reports a conflict entry as a file, and derives each report flag from the working status taken
 * when it is built.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;

final class FileReportEntry extends ReportEntry {

  private final NodeStatus3 status;

  public FileReportEntry(ConflictEntry entry) {
    super(entry);
    // The status is read once here, so later changes to the entry are not reflected in the flags.
    this.status = entry.getWorkingStatus();
  }

  public SVNNodeKind getKind() {
    return SVNNodeKind.FILE;
  }

  public boolean isMissing() {
    return this.status == NodeStatus3.missing;
  }

  public boolean isIncomplete() {
    return this.status == NodeStatus3.incomplete;
  }

  public boolean isScheduledForAddition() {
    return this.status == NodeStatus3.added;
  }

  public boolean isScheduledForDeletion() {
    return this.status == NodeStatus3.removed;
  }

  public boolean isScheduledForReplacement() {
    return this.status == NodeStatus3.replaced;
  }

}
