/*
 * Mutable bundle of update settings that only forUpdate can create; setters adjust it before
 * RevisionUpdater reads it.
 */
package talvatra;

public class UpdateOptions {

  private Long revision;
  private SvnDepth2 depth;
  private boolean setDepth;
  private boolean force;
  private boolean includeExternals;
  private boolean cleanUp;

  /**
   * Defaults are a null revision (HEAD, as describeUpdate shows), depth INFINITY when recursive or
   * FILES otherwise, and force, cleanUp, includeExternals and setDepth all false.
   */
  public static UpdateOptions forUpdate(boolean recursive) {
    UpdateOptions res = new UpdateOptions();
    res.setRevision((Long)null);
    res.setDepth(recursive ? SvnDepth2.INFINITY : SvnDepth2.FILES);
    res.setForce(false);
    res.setCleanUp(false);
    res.setIncludeExternals(false);
    res.setSetDepth(false);

    return res;
  }

  private UpdateOptions() {
  }

  public Long getRevision() {
    return revision;
  }

  public void setRevision(Long revision) {
    this.revision = revision;
  }

  public SvnDepth2 getDepth() {
    return depth;
  }

  public void setDepth(SvnDepth2 depth) {
    this.depth = depth;
  }

  public boolean isSetDepth() {
    return setDepth;
  }

  public void setSetDepth(boolean setDepth) {
    this.setDepth = setDepth;
  }

  public boolean isForce() {
    return force;
  }

  public void setForce(boolean force) {
    this.force = force;
  }

  public boolean isIncludeExternals() {
    return includeExternals;
  }

  public void setIncludeExternals(boolean includeExternals) {
    this.includeExternals = includeExternals;
  }

  public boolean isCleanUp() {
    return cleanUp;
  }

  public void setCleanUp(boolean cleanUp) {
    this.cleanUp = cleanUp;
  }
}
