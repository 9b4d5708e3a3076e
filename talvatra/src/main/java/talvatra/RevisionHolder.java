/*
 * Exposes a revision number as a Long together with a Revision2 spec that can be read and
 * replaced.
 */
package talvatra;

public interface RevisionHolder {
  Long getRevision();

  Revision2 getRevisionSpec();

  void setRevisionSpec(Revision2 revision);
}
