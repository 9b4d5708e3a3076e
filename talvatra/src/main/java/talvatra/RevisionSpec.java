/*
 * Immutable wrapper for an SVNRevision, either HEAD or a fixed number, with equality and hashing
 * taken from the wrapped revision.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNRevision;

public final class RevisionSpec {
  public static final RevisionSpec HEAD = new RevisionSpec(SVNRevision.HEAD);
  private final SVNRevision revision;

  public static RevisionSpec ofNumber(long number) {
    return new RevisionSpec(SVNRevision.create(number));
  }

  public static SVNRevision toSvnRevision(Long revisionNumber) {
    // A null number means HEAD; 42 gives revision 42.
    return revisionNumber != null ? SVNRevision.create(revisionNumber.longValue()) : SVNRevision.HEAD;
  }

  private RevisionSpec(SVNRevision rev) {
    this.revision = rev;
  }

  public SVNRevision getRevision() {
    return revision;
  }

  public String toString() {
    return revision.toString();
  }

  public int hashCode() {
    return revision.hashCode();
  }

  public boolean equals(Object o) {
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    RevisionSpec other = (RevisionSpec) o;
    return other.revision.equals(this.revision);
  }
}
