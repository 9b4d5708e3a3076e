/*
 * Locator that compares a log entry's revision with a fixed target revision through
 * CompareUtils.compareLongs; the properties task uses it to find the selected entry for a file
 * revision.
 */
package talvatra;

class RevisionMatcher implements Locator {
  final long revision;
  final FileRevisionPropertiesTask owner;

  RevisionMatcher(FileRevisionPropertiesTask owner, long revision) {
    this.owner = owner;
    this.revision = revision;
  }

  public int locate(LogRevision logRevision) {
    return CompareUtils.compareLongs(logRevision.getEntry().getRevision(), revision);
  }

  public int locate(Object o) {
    return locate((LogRevision) o);
  }
}
