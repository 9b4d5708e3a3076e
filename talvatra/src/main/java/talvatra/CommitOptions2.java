/*
 * Holds commit preferences in memory and moves them to and from persisted state. Callers change
 * values through the setters, writeTo stores each field under a key equal to its field name, and
 * readFrom restores them while keeping current values for absent keys. The message-history count
 * is clamped to 10 to 50 both in its setter and when it is read back, so no assignment leaves it
 * out of range. The recursion mode starts as null and gets its default only when its getter runs,
 * so what is written depends on whether that getter was called.
 */
package talvatra;

/**
 * Commit options persisted under the same keys in save and load. Every boolean defaults to true.
 */
public final class CommitOptions2 implements Persistable {
  private boolean skipChangeSetOrChangelistEntries = true;
  private boolean addUnversionedFiles = true;
  private boolean removeMissingFiles = true;
  private boolean detectMoves = true;
  private boolean removeRemovedParentDirectories = true;
  private boolean removeEmptyParentDirectories = true;
  private boolean remindToEnterCommitMessage = true;
  private boolean trimWhitespacesFromCommitMessage = true;
  private boolean warnForCaseChangedFiles = true;
  /**
   * Kept within 10 to 50 by both the setter and load. For example, 5 becomes 10 and 80 becomes 50.
   */
  private int maxCommitMessagesToRemember = 10;
  /**
   * Starts as null, and only getMissedCheck fills in a default, so until then writeTo and readFrom
   * see null here.
   */
  private RecursionMode missedCheck;

  public boolean isSkipChangeSetOrChangelistEntries() {
    return this.skipChangeSetOrChangelistEntries;
  }

  public void setSkipChangeSetOrChangelistEntries(boolean skipChangeSetOrChangelistEntries) {
    this.skipChangeSetOrChangelistEntries = skipChangeSetOrChangelistEntries;
  }

  public boolean isAddUnversionedFiles() {
    return this.addUnversionedFiles;
  }

  public void setAddUnversionedFiles(boolean addUnversionedFiles) {
    this.addUnversionedFiles = addUnversionedFiles;
  }

  public boolean isRemoveMissingFiles() {
    return this.removeMissingFiles;
  }

  public void setRemoveMissingFiles(boolean removeMissingFiles) {
    this.removeMissingFiles = removeMissingFiles;
  }

  public boolean isDetectMoves() {
    return this.detectMoves;
  }

  public void setDetectMoves(boolean detectMoves) {
    this.detectMoves = detectMoves;
  }

  public boolean isRemoveRemovedParentDirectories() {
    return this.removeRemovedParentDirectories;
  }

  public void setRemoveRemovedParentDirectories(boolean removeRemovedParentDirectories) {
    this.removeRemovedParentDirectories = removeRemovedParentDirectories;
  }

  public boolean isRemoveEmptyParentDirectories() {
    return this.removeEmptyParentDirectories;
  }

  public void setRemoveEmptyParentDirectories(boolean removeEmptyParentDirectories) {
    this.removeEmptyParentDirectories = removeEmptyParentDirectories;
  }

  public boolean isRemindToEnterCommitMessage() {
    return this.remindToEnterCommitMessage;
  }

  public void setRemindToEnterCommitMessage(boolean remindToEnterCommitMessage) {
    this.remindToEnterCommitMessage = remindToEnterCommitMessage;
  }

  public boolean isTrimWhitespacesFromCommitMessage() {
    return this.trimWhitespacesFromCommitMessage;
  }

  public void setTrimWhitespacesFromCommitMessage(boolean trimWhitespacesFromCommitMessage) {
    this.trimWhitespacesFromCommitMessage = trimWhitespacesFromCommitMessage;
  }

  public int getMaxCommitMessagesToRemember() {
    return this.maxCommitMessagesToRemember;
  }

  public void setMaxCommitMessagesToRemember(int maxCommitMessagesToRemember) {
    // The arguments are lower bound, value and upper bound. For example, 30 passes through
    // unchanged and -1 becomes 10.
    this.maxCommitMessagesToRemember = Ranges.clamp(10, maxCommitMessagesToRemember, 50);
  }

  public boolean isWarnForCaseChangedFiles() {
    return this.warnForCaseChangedFiles;
  }

  public void setWarnForCaseChangedFiles(boolean warnForCaseChangedFiles) {
    this.warnForCaseChangedFiles = warnForCaseChangedFiles;
  }

  /**
   * A null field falls back to DIRECTORIES_UP on first read. setMissedCheck(null) therefore
   * restores that default.
   */
  public RecursionMode getMissedCheck() {
    // The getter writes the default into the field, so calling it changes what a later writeTo
    // stores: null before the call and DIRECTORIES_UP after it.
    if (this.missedCheck == null) {
      this.missedCheck = RecursionMode.DIRECTORIES_UP;
    }

    return this.missedCheck;
  }

  public void setMissedCheck(RecursionMode missedCheck) {
    // There is no null check here, so a null stays in the field until the next call to
    // getMissedCheck replaces it.
    this.missedCheck = missedCheck;
  }

  /**
   * Key names must match those in load, or stored values are silently lost.
   */
  public void writeTo(StateWriter writer) {
    // Each key string is spelled exactly like the field it stores.
    writer.writeBoolean("skipChangeSetOrChangelistEntries", this.skipChangeSetOrChangelistEntries);
    writer.writeBoolean("addUnversionedFiles", this.addUnversionedFiles);
    writer.writeBoolean("removeMissingFiles", this.removeMissingFiles);
    writer.writeBoolean("detectMoves", this.detectMoves);
    writer.writeBoolean("removeRemovedParentDirectories", this.removeRemovedParentDirectories);
    writer.writeBoolean("removeEmptyParentDirectories", this.removeEmptyParentDirectories);
    writer.writeBoolean("remindToEnterCommitMessage", this.remindToEnterCommitMessage);
    writer.writeBoolean("trimWhitespacesFromCommitMessage", this.trimWhitespacesFromCommitMessage);
    // No clamp is needed on write, because the setter and readFrom are the only assignments after
    // the initializer and both clamp.
    writer.writeInt("maxCommitMessagesToRemember", this.maxCommitMessagesToRemember);
    writer.writeBoolean("warnForCaseChangedFiles", this.warnForCaseChangedFiles);
    // Writes the raw field, which is null if the getter never ran after a null was set.
    StateHelper.writeValue(writer, "missedCheck", this.missedCheck);
  }

  /**
   * Current values are the fallbacks, so keys missing from older state keep their defaults.
   */
  public void readFrom(StateReader reader) throws KeywordFormatException {
    // Fields are assigned one at a time, so if a read throws KeywordFormatException, the fields
    // assigned before it keep their new values and the rest keep their old ones.
    this.skipChangeSetOrChangelistEntries = reader.readBoolean("skipChangeSetOrChangelistEntries", this.skipChangeSetOrChangelistEntries);
    this.addUnversionedFiles = reader.readBoolean("addUnversionedFiles", this.addUnversionedFiles);
    this.removeMissingFiles = reader.readBoolean("removeMissingFiles", this.removeMissingFiles);
    this.detectMoves = reader.readBoolean("detectMoves", this.detectMoves);
    this.removeRemovedParentDirectories = reader.readBoolean("removeRemovedParentDirectories", this.removeRemovedParentDirectories);
    this.removeEmptyParentDirectories = reader.readBoolean("removeEmptyParentDirectories", this.removeEmptyParentDirectories);
    this.remindToEnterCommitMessage = reader.readBoolean("remindToEnterCommitMessage", this.remindToEnterCommitMessage);
    this.trimWhitespacesFromCommitMessage = reader.readBoolean("trimWhitespacesFromCommitMessage", this.trimWhitespacesFromCommitMessage);
    // Clamped again so that an out-of-range stored number cannot bypass the setter's limits.
    this.maxCommitMessagesToRemember = Ranges.clamp(10, reader.readInt("maxCommitMessagesToRemember", this.maxCommitMessagesToRemember), 50);
    this.warnForCaseChangedFiles = reader.readBoolean("warnForCaseChangedFiles", this.warnForCaseChangedFiles);
    // The current field is the fallback and may be null here. RecursionMode.VALUES is passed to
    // StateHelper as the set of values it reads against.
    this.missedCheck = StateHelper.readValue(reader, "missedCheck", this.missedCheck, RecursionMode.VALUES);
  }
}
