/*
 * Holds one project's working-copy options as plain fields with defaults, handed out and taken in
 * through getters and setters. List-valued settings are copied on the way in and out, so no caller
 * shares a list with this object. The setters for the enum-like options reject null. writeTo
 * stores each field under its own key, and readFrom reads the same keys back, using the current
 * value as the default for a missing key. Keyword substitution travels as a string through
 * KeywordCodec.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * A project's working-copy settings: commit times, auto-props, kept merge inputs, global ignores,
 * binary patterns, conflict extensions, the EOL style and native EOL of added files, needs-lock,
 * the handling of inconsistent EOLs and keyword substitution. ProjectSettings copies them into
 * the client options. Stored as "WorkingCopySettings".
 */
public final class ProjectSettings2 implements Persistable {
  /**
   * Booleans without an initializer start false. Auto-props and keeping merge inputs start true,
   * and the other fields start at the values below until a setter or readFrom changes them.
   */
  private boolean useCommitTimes;
  private boolean useAutoPropsFromConfigFile = true;
  private boolean keepMergeInputFiles = true;
  private ExternalEditorMode globalIgnoreOption = ExternalEditorMode.COMMAND_LINE;
  private List globalIgnorePatterns = new ArrayList();
  private boolean useBinaryPatterns;
  private List binaryPatterns = new ArrayList();
  private boolean useConflictExtensions;
  private List conflictExtensions = new ArrayList();
  private LineEndingStyle eolStyle = LineEndingStyle.asIs;
  private LineEnding nativeEolStyle = LineEnding.PLATFORM;
  private boolean needsLock;
  private AddMode eolInconsistentAction = AddMode.REPORT_ERROR;
  private KeywordFlags keywordSubstitution = KeywordFlags.NONE;

  /**
   * The settings start at the field initializers, not at anything taken from the preferences,
   * which only have to be non-null.
   */
  public ProjectSettings2(Preferences preferences) {
    Preconditions.checkNotNull(preferences);
  }

  public boolean isUseCommitTimes() {
    return useCommitTimes;
  }

  public boolean isUseAutoPropsFromConfigFile() {
    return useAutoPropsFromConfigFile;
  }

  public boolean isKeepMergeInputFiles() {
    return keepMergeInputFiles;
  }

  public ExternalEditorMode getGlobalIgnoreOption() {
    return globalIgnoreOption;
  }

  /**
   * The patterns are wrapped in a new PatternList on each call rather than handed out as the
   * stored list.
   */
  public PatternList getGlobalIgnorePatterns() {
    return new PatternList(globalIgnorePatterns);
  }

  public boolean isUseBinaryPatterns() {
    return useBinaryPatterns;
  }

  /**
   * A new ArrayList on each call, so a caller that edits the result leaves the stored patterns
   * unchanged; the same holds for the conflict extensions.
   */
  public List getBinaryPatterns() {
    return new ArrayList(binaryPatterns);
  }

  public boolean isUseConflictExtensions() {
    return useConflictExtensions;
  }

  public List getConflictExtensions() {
    return new ArrayList(conflictExtensions);
  }

  public LineEndingStyle getEolStyle() {
    return eolStyle;
  }

  public LineEnding getNativeEolStyle() {
    return nativeEolStyle;
  }

  public boolean getNeedsLock() {
    return needsLock;
  }

  public AddMode getEolInconsistentAction() {
    return eolInconsistentAction;
  }

  public KeywordFlags getKeywordSubstitution() {
    return keywordSubstitution;
  }

  public void setUseCommitTimes(boolean useCommitTimes) {
    this.useCommitTimes = useCommitTimes;
  }

  public void setUseAutoPropsFromConfigFile(boolean useAutoProps) {
    this.useAutoPropsFromConfigFile = useAutoProps;
  }

  public void setKeepMergeInputFiles(boolean keepMergeInputFiles) {
    this.keepMergeInputFiles = keepMergeInputFiles;
  }

  /**
   * Null is rejected here and in the other enum-like setters, so these fields stay non-null as
   * long as only setters change them.
   */
  public void setGlobalIgnoreOption(ExternalEditorMode option) {
    this.globalIgnoreOption = Preconditions.checkNotNull(option);
  }

  /**
   * Copies the given list, so later edits to the caller's list do not reach these settings; a null
   * list makes the ArrayList constructor throw NullPointerException.
   */
  public void setGlobalIgnorePatterns(List patterns) {
    this.globalIgnorePatterns = new ArrayList(patterns);
  }

  public void setUseBinaryPatterns(boolean useBinaryPatterns) {
    this.useBinaryPatterns = useBinaryPatterns;
  }

  public void setBinaryPatterns(List patterns) {
    this.binaryPatterns = new ArrayList(patterns);
  }

  public void setUseConflictExtensions(boolean useConflictExtensions) {
    this.useConflictExtensions = useConflictExtensions;
  }

  public void setConflictExtensions(List extensions) {
    this.conflictExtensions = new ArrayList(extensions);
  }

  public void setEolStyle(LineEndingStyle eolStyle) {
    this.eolStyle = Preconditions.checkNotNull(eolStyle);
  }

  public void setNativeEolStyle(LineEnding nativeEolStyle) {
    this.nativeEolStyle = Preconditions.checkNotNull(nativeEolStyle);
  }

  public void setNeedsLock(boolean needsLock) {
    this.needsLock = needsLock;
  }

  public void setEolInconsistentAction(AddMode action) {
    this.eolInconsistentAction = Preconditions.checkNotNull(action);
  }

  public void setKeywordSubstitution(KeywordFlags keywords) {
    this.keywordSubstitution = Preconditions.checkNotNull(keywords);
  }

  public void writeTo(StateWriter writer) {
    writer.writeBoolean("useCommitTimes", useCommitTimes);
    writer.writeBoolean("useAutoPropsFromConfigFile", useAutoPropsFromConfigFile);
    writer.writeBoolean("keepMergeInputFiles", keepMergeInputFiles);
    StateHelper.write(writer, "globalIgnoreOption", globalIgnoreOption);
    StateHelper.write(writer, "globalIgnorePatterns", globalIgnorePatterns);
    writer.writeBoolean("useBinaryPatterns", useBinaryPatterns);
    StateHelper.write(writer, "binaryPatterns", binaryPatterns);
    writer.writeBoolean("useConflictExtensions", useConflictExtensions);
    StateHelper.write(writer, "conflictExtensions", conflictExtensions);
    StateHelper.write(writer, "eolStyle", eolStyle);
    StateHelper.write(writer, "nativeEolStyle", nativeEolStyle);
    writer.writeBoolean("needsLock", needsLock);
    StateHelper.write(writer, "eolInconsistentAction", eolInconsistentAction);
    // Written as text in KeywordCodec's format, which readFrom turns back into flags with
    // KeywordCodec.parse.
    writer.writeString("keywordSubstitution", KeywordCodec.format(keywordSubstitution));
  }

  /**
   * A missing key keeps the current value; a missing pattern list reads as empty.
   */
  public void readFrom(StateReader reader) throws KeywordFormatException {
    useCommitTimes = reader.readBoolean("useCommitTimes", useCommitTimes);
    useAutoPropsFromConfigFile = reader.readBoolean("useAutoPropsFromConfigFile", useAutoPropsFromConfigFile);
    keepMergeInputFiles = reader.readBoolean("keepMergeInputFiles", keepMergeInputFiles);
    globalIgnoreOption = StateHelper.read(reader, "globalIgnoreOption", globalIgnoreOption, ExternalEditorMode.VALUES);
    // For example, with binaryPatterns [a] and useBinaryPatterns true, reading state that has
    // neither key leaves useBinaryPatterns true but binaryPatterns empty.
    globalIgnorePatterns = StateHelper.read(reader, "globalIgnorePatterns", new ArrayList());
    useBinaryPatterns = reader.readBoolean("useBinaryPatterns", useBinaryPatterns);
    binaryPatterns = StateHelper.read(reader, "binaryPatterns", new ArrayList());
    useConflictExtensions = reader.readBoolean("useConflictExtensions", useConflictExtensions);
    conflictExtensions = StateHelper.read(reader, "conflictExtensions", new ArrayList());
    eolStyle = StateHelper.read(reader, "eolStyle", eolStyle, LineEndingStyle.all);
    nativeEolStyle = StateHelper.read(reader, "nativeEolStyle", nativeEolStyle, LineEnding.VALUES);
    needsLock = reader.readBoolean("needsLock", needsLock);
    eolInconsistentAction = StateHelper.read(reader, "eolInconsistentAction", eolInconsistentAction, AddMode.VALUES);
    // Null as the default marks a missing key, which keeps the current flags. A malformed string
    // makes parse throw KeywordFormatException after every earlier field has already been
    // replaced, so the object is left partly read.
    String keywords = reader.readString("keywordSubstitution", null);
    if (keywords != null) {
      keywordSubstitution = KeywordCodec.parse(keywords);
    }
  }
}
