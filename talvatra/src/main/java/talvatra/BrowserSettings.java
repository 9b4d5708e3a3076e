/*
 * Holds browser and user-interface preferences (directory filter use, tooltips, tray nesting,
 * file-name pattern type, recursion flags and revision-chooser table settings) and persists them
 * by key through writeTo and readFrom. readFrom uses each current value as the default, so keys
 * missing from the stored state leave a field unchanged, except depthDecided, which falls back to
 * the recursion flag read just before it. The revision-chooser table settings are created lazily
 * and are also returned as the SelectionManager by two getters, and the object returns itself as
 * its own BrowserListener.
 */
package talvatra;

public final class BrowserSettings implements RecursionSettings, Persistable, SettingsSection, BrowserListener {
  /**
   * These defaults hold for a fresh instance and stay in place when readFrom finds no stored key.
   */
  private boolean useViewFileFiltersForDirectories = true;
  private boolean showFileDirectoryToolTips = true;
  private boolean nestInTrayForRegularStartup = true;
  private FileSearchPatternType fileSearchPatternType = FileSearchPatternType.WILDCARD;
  /**
   * Read by both isBasic and isAdvancedRecursionOptionsEnabled; depthDecided, read by isAdvanced,
   * only becomes true through setDeepRecursive or readFrom.
   */
  private boolean advancedRecursionOptions;
  private boolean depthDecided;
  private RevisionChooserTableSettings revisionChooserTableSettings;

  public boolean isShowFileDirectoryToolTips() {
    return showFileDirectoryToolTips;
  }

  public boolean isBasic() {
    return advancedRecursionOptions;
  }

  public boolean isAdvanced() {
    return depthDecided;
  }

  /**
   * Copies the argument into advancedRecursionOptions and sets depthDecided to true whatever the
   * argument is.
   */
  public void setDeepRecursive(boolean depthDecided) {
    advancedRecursionOptions = depthDecided;
    this.depthDecided = true;
  }

  public boolean isUseViewFileFiltersForDirectories() {
    return useViewFileFiltersForDirectories;
  }

  public void setUseViewFileFiltersForDirectories(final boolean useViewFileFiltersForDirectories) {
    this.useViewFileFiltersForDirectories = useViewFileFiltersForDirectories;
  }

  /**
   * Returns the same field as isShowFileDirectoryToolTips.
   */
  public boolean isShowFileDirectoryToolTipsEnabled() {
    return showFileDirectoryToolTips;
  }

  public void setShowFileDirectoryToolTips(final boolean showFileDirectoryToolTips) {
    this.showFileDirectoryToolTips = showFileDirectoryToolTips;
  }
  
  public boolean isNestInTrayForRegularStartup() {
    return nestInTrayForRegularStartup;
  }

  public void setNestInTrayForRegularStartup(final boolean nestInTrayForRegularStartup) {
    this.nestInTrayForRegularStartup = nestInTrayForRegularStartup;
  }

  public boolean isAdvancedRecursionOptionsEnabled() {
    return advancedRecursionOptions;
  }

  /**
   * Changes only advancedRecursionOptions and leaves depthDecided as it was; BrowserSettingsPanel
   * uses this setter to store its recursion checkbox.
   */
  public void setDepthDecided(final boolean depthDecided) {
    advancedRecursionOptions = depthDecided;
  }

  public FileSearchPatternType getFileSearchPatternType() {
    return fileSearchPatternType;
  }

  public void setFileSearchPatternType(final FileSearchPatternType fileSearchPatternType) {
    this.fileSearchPatternType = Preconditions.require(fileSearchPatternType);
  }

  public RevisionChooserTableSettings getRevisionChooserTableSettings() {
    // Created on first request, so callers of this getter and the two SelectionManager getters
    // share one instance.
    if (revisionChooserTableSettings == null) {
      revisionChooserTableSettings = new RevisionChooserTableSettings();
    }
    return revisionChooserTableSettings;
  }

  public SelectionManager getSelectionManager() {
    return getRevisionChooserTableSettings();
  }

  public SelectionManager getViewProvider() {
    return getRevisionChooserTableSettings();
  }

  public BrowserListener getBrowserListener() {
    return this;
  }

  public BrowserListener getListener() {
    return getBrowserListener();
  }

  public void writeTo(StateWriter sink) {
    sink.writeBoolean("advancedRecursionOptions", advancedRecursionOptions);
    sink.writeBoolean("depthDecided", depthDecided);
    sink.writeBoolean("useViewFileFiltersForDirectories", useViewFileFiltersForDirectories);
    sink.writeBoolean("showFileDirectoryToolTips", showFileDirectoryToolTips);
    sink.writeBoolean("nestInTrayForRegularStartup", nestInTrayForRegularStartup);
    FileSearchPatternType.write(sink, "fileSearchPatternType", fileSearchPatternType);
    // Writes the field directly, not through the getter, so if the table settings were never
    // requested the value passed is null.
    sink.writeObject("revisionChooserTableSettings", revisionChooserTableSettings);
  }

  public void readFrom(StateReader ec) throws KeywordFormatException {
    advancedRecursionOptions = ec.readBoolean("advancedRecursionOptions", advancedRecursionOptions);
    // Example: with no depthDecided key and advancedRecursionOptions read as true, depthDecided
    // also becomes true.
    depthDecided = ec.readBoolean("depthDecided", advancedRecursionOptions);
    useViewFileFiltersForDirectories = ec.readBoolean("useViewFileFiltersForDirectories", useViewFileFiltersForDirectories);
    showFileDirectoryToolTips = ec.readBoolean("showFileDirectoryToolTips", showFileDirectoryToolTips);
    nestInTrayForRegularStartup = ec.readBoolean("nestInTrayForRegularStartup", nestInTrayForRegularStartup);
    fileSearchPatternType = FileSearchPatternType.read(ec, "fileSearchPatternType", fileSearchPatternType);
    // The current value, possibly null, is the default; the stored entry is cast to
    // RevisionChooserTableSettings.
    revisionChooserTableSettings = (RevisionChooserTableSettings) ec.read("revisionChooserTableSettings", revisionChooserTableSettings);
  }
}
