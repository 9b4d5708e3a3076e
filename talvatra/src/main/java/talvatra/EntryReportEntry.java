/*
 * Adapts an SVNEntry for the report API by passing each query to the wrapped entry; the provider
 * uses it for unversioned children.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.admin.SVNEntry;
import org.tmatesoft.svn.core.wc.ext.SVNReportEntry;

final class EntryReportEntry extends SVNReportEntry {

  private final SVNEntry entry;

  public EntryReportEntry(SVNEntry entry) {
    this.entry = entry;
  }

  public String getName() {
    return this.entry.getName();
  }

  public String getURL() {
    return this.entry.getURL();
  }

  public long getRevision() {
    return this.entry.getRevision();
  }

  public SVNNodeKind getKind() {
    return this.entry.getKind();
  }

  public SVNDepth getDepth() {
    return this.entry.getDepth();
  }

  /**
   * Always false, whatever the wrapped entry holds.
   */
  public boolean isMissing() {
    return false;
  }

  public boolean isIncomplete() {
    return this.entry.isIncomplete();
  }

  public boolean isDeleted() {
    return this.entry.isDeleted();
  }

  public boolean isAbsent() {
    return this.entry.isAbsent();
  }

  public String getLockToken() {
    return this.entry.getLockToken();
  }

  public boolean isScheduledForAddition() {
    return this.entry.isScheduledForAddition();
  }

  public boolean isScheduledForDeletion() {
    return this.entry.isScheduledForDeletion();
  }

  public boolean isScheduledForReplacement() {
    return this.entry.isScheduledForReplacement();
  }

  @Override
  public boolean equals(Object o) {
    // Two wrappers are equal when their wrapped entries are equal, and the hash code follows the
    // same entry, so equal wrappers work as equal map and set keys.
    return o instanceof EntryReportEntry && ((EntryReportEntry) o).entry.equals(this.entry);
  }

  @Override
  public int hashCode() {
    return this.entry.hashCode();
  }

}
