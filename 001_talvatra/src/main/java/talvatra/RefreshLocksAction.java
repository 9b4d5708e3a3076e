package talvatra;

/**
 * Locks > Refresh Locks: asks the repository for the locks of the selected files, or of all files
 * below the selected directories, together with their remote state, whether or not the refresh
 * settings scan locks otherwise.
 */
public final class RefreshLocksAction extends RefreshRemoteStateAction {

  public RefreshLocksAction(ActionContext actionContext, RefreshSettings refreshSettings, Context context) {
    super(actionContext, withLocks(Preconditions.checkNotNull(refreshSettings)), context);
  }

  /**
   * The refresh settings, read at each run, with lock scanning on.
   */
  private static SettingsProvider2 withLocks(RefreshSettings refreshSettings) {
    return () -> {
      final RefreshSettings settings = new RefreshSettings();
      settings.setRemoteStateScanExternals(refreshSettings.isRemoteStateScanExternals());
      settings.setRemoteStateScanLocks(true);
      return settings;
    };
  }
}
