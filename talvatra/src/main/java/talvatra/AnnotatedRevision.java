/*
 * Revision identity used by annotate: a repository plus a log entry. Equality, hashing and
 * ordering all use the revision number only; a missing log entry acts as a distinct lowest
 * revision that equals only other entries without a log entry.
 */
package talvatra;

import java.util.Date;

/**
 * Implements revision support for annotate operations.
 */
final class AnnotatedRevision implements ComparableRevision, LineRevision, LogEntry {
  private final RepositoryLocation repository;
  private final LogRevision2 logEntry;

  public AnnotatedRevision(RepositoryLocation repository, LogRevision2 logEntry) {
    this.repository = repository;
    this.logEntry = logEntry;
  }

  public RepositoryLocation getRepository() {
    return repository;
  }

  public LogRevision2 getLogEntry() {
    return logEntry;
  }

  public String getName() {
    // Returns an empty name when there is no log entry.
    return logEntry != null ? String.valueOf(logEntry.getRevision()) : "";
  }

  public int compareRevisions(AnnotatedRevision otherRevision) {
    if (logEntry == null) {
      // A missing entry sorts first, and two missing entries compare equal; e.g. missing vs r3
      // gives -1.
      return otherRevision.logEntry == null ? 0 : -1;
    }
    if (otherRevision.logEntry == null) {
      return 1;
    }

    return CompareUtils.compareLongs(logEntry.getRevision(), otherRevision.logEntry.getRevision());
  }

  @Override
  public int hashCode() {
    if (logEntry == null) {
      return 0;
    }

    // The modulo keeps large revision numbers in int range; e.g. r42 hashes to 42. This stays
    // consistent with equals because equal numbers give equal hashes.
    return (int) (logEntry.getRevision() % Integer.MAX_VALUE);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    // Compares boxed revision numbers so that two missing entries are equal, matching
    // compareRevisions.
    return CompareUtils.equalsNullSafe(
        logEntry != null ? new Long(logEntry.getRevision()) : null,
        ((AnnotatedRevision) obj).logEntry != null ? new Long(((AnnotatedRevision) obj).logEntry.getRevision()) : null);
  }

  @Override
  public String toString() {
    return (logEntry != null ? logEntry.getRevision() : -1) + ActionNames.describe(this);
  }

  public Long getRevisionNumber() {
    // Null when there is no log entry; RevisionFormatter shows "Earlier" for this case.
    return logEntry != null ? new Long(logEntry.getRevision()) : null;
  }

  public String getAuthor() {
    return logEntry != null ? logEntry.getAuthor() : null;
  }

  public Date getDate() {
    return logEntry != null ? logEntry.getDate() : null;
  }

  public String getMessage() {
    return logEntry != null ? logEntry.getMessage() : null;
  }

  public int compareTo(Object that) {
    // Any argument that is not an AnnotatedRevision throws ClassCastException.
    return compareRevisions((AnnotatedRevision) that);
  }
}
