/*
 * Implements the commit-options interface over two stores. Depth, several flags and the message
 * history are read from and written to CommitSettings, while the remaining read-only flags come
 * from CommitOptions2. Each getter that has a setter reads the same settings member the setter
 * writes, so a value set is what the next get returns.
 */
package talvatra;

import java.util.List;
import java.util.Map;

public final class DiffSettingsAdapter implements CommitOptions {
  private final CommitSettings settings;
  private final CommitOptions2 options;
  private final CommitItemFactoryRegistry fileTypes;

  public DiffSettingsAdapter(
      final CommitSettings settings,
      final CommitOptions2 options,
      final CommitItemFactoryRegistry fileTypes) {
    this.settings = settings;
    this.options = options;
    this.fileTypes = fileTypes;
  }

  public SvnDepth2 getDepth() {
    return settings.getDirectoryDepth();
  }

  public void setDepth(final SvnDepth2 depth) {
    settings.setDirectoryDepth(depth);
  }

  public boolean isKeepLocks() {
    return settings.isDescendIntoExternals();
  }

  public void setKeepLocks(final boolean keepLocks) {
    settings.setDescendIntoExternals(keepLocks);
  }

  public boolean isAddUnversioned() {
    return options.isSkipChangeSetOrChangelistEntries();
  }

  public boolean isIgnoreExternals() {
    return settings.isUniformCommitMessageForMultipleExternals();
  }

  public void setIgnoreExternals(final boolean ignoreExternals) {
    settings.setUniformCommitMessageForMultipleExternals(ignoreExternals);
  }

  public boolean isRemoveMissing() {
    return options.isAddUnversionedFiles();
  }

  public boolean isUpdateFirst() {
    return options.isRemoveMissingFiles();
  }

  public boolean isIncludeExternals() {
    return options.isDetectMoves();
  }

  public boolean isIncludeLocks() {
    return options.isRemindToEnterCommitMessage();
  }

  public boolean isShowHidden() {
    return options.isTrimWhitespacesFromCommitMessage();
  }

  public boolean isFlat() {
    return options.isWarnForCaseChangedFiles();
  }

  public String getPropertyValue(final RepositoryLocation location) {
    return settings.getMessage(location);
  }

  /**
   * Messages are stored per repository location, and getPropertyValue looks one of them up.
   */
  public void setProperties(final Map locationMap) {
    settings.setMessages(locationMap);
  }

  public boolean isCommitOnlyChanged() {
    return options.isRemoveRemovedParentDirectories();
  }

  public boolean isSkipCheck() {
    return options.isRemoveEmptyParentDirectories();
  }

  /**
   * The history limit is read from the options on every add, so a changed limit takes effect at
   * the next message.
   */
  public void addPreviousLogMessage(final String message) {
    settings.addPreviousLogMessage(message, options.getMaxCommitMessagesToRemember());
  }

  public void clearPreviousLogMessages() {
    settings.clearPreviousLogMessages();
  }

  public List getPreviousLogMessages() {
    return settings.getPreviousLogMessages();
  }

  /**
   * setMessage, clear and getItems are another view of the same log-message history: setMessage
   * appends, clear empties, getItems lists.
   */
  public void setMessage(final String value) {
    addPreviousLogMessage(value);
  }

  public void clear() {
    clearPreviousLogMessages();
  }

  public List getItems() {
    return getPreviousLogMessages();
  }

  public RecursionMode getFilterMode() {
    return options.getMissedCheck();
  }

  /**
   * Only sets the options' missed check to OFF, so getFilterMode returns OFF afterwards until the
   * options change it again.
   */
  public void reset() {
    options.setMissedCheck(RecursionMode.OFF);
  }

  /**
   * Returns the registry given to the constructor.
   */
  public CommitItemFactoryRegistry getItemFactories() {
    return fileTypes;
  }
}
