package talvatra;

/**
 * The options of one commit, as the commit dialog and the plug-ins' configuration phase set them:
 * the depth, and flags whose names are the dialog's own (CommitConfigurationAdapter maps each to
 * its option: active descends into externals, local skips change set entries, forced adds
 * unversioned files, silent removes missing ones, quiet detects moves, read-only includes removed
 * parents, cancelled includes empty parents).
 */
public final class ActionState {
  private SvnDepth2 target;
  private boolean active;
  private boolean local;
  private boolean forced;
  private boolean silent;
  private boolean quiet;
  private boolean readOnly;
  private boolean cancelled;

  public SvnDepth2 getTarget() {
    return target;
  }

  public void setTarget(SvnDepth2 target) {
    this.target = target;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isLocal() {
    return local;
  }

  public void setLocal(boolean local) {
    this.local = local;
  }

  public boolean isForced() {
    return forced;
  }

  public void setForced(boolean forced) {
    this.forced = forced;
  }

  public boolean isSilent() {
    return silent;
  }

  public void setSilent(boolean silent) {
    this.silent = silent;
  }

  public boolean isQuiet() {
    return quiet;
  }

  public void setQuiet(boolean quiet) {
    this.quiet = quiet;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
