package talvatra;

/**
 * The options of the compare editor: whether whitespace and case changes are ignored, whether the
 * changes inside a line are trimmed, and how they are found. Stored as "CompareEditorSettings".
 */
public final class CompareEditorSettings implements Persistable {
  private final ObservableFlag ignoreWhitespaces = new ObservableFlag(false);
  private final ObservableFlag ignoreCaseChanges = new ObservableFlag(false);
  private boolean trimInnerLineChanges = true;
  private InnerLineComparisonType innerLineComparisonType = InnerLineComparisonType.WORDS;

  public static TypeRegistry createXmlMapping() {
    final DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass("CompareEditorSettings", CompareEditorSettings.class, new ObjectCreator() {
      public Persistable create() {
        return new CompareEditorSettings();
      }
    });
    return registry;
  }

  /**
   * Settings read from the reader's level; missing keys keep the defaults.
   */
  public static CompareEditorSettings readSettings(StateReader reader) throws KeywordFormatException {
    final CompareEditorSettings settings = new CompareEditorSettings();
    settings.readFrom(reader);
    return settings;
  }

  /**
   * An editing session on the settings, so a window changes its own copy.
   */
  public static ProfileSelection wrap(CompareEditorSettings settings) {
    return new ProfileSelection(settings, createXmlMapping());
  }

  /**
   * An independent copy with the same values.
   */
  public static CompareEditorSettings deepCopy(CompareEditorSettings settings) {
    return (CompareEditorSettings)wrap(settings).getValue();
  }

  public boolean isIgnoreWhitespaces() {
    return ignoreWhitespaces.getValue();
  }

  public boolean isIgnoreCaseChanges() {
    return ignoreCaseChanges.getValue();
  }

  public boolean isTrimInnerLineChanges() {
    return trimInnerLineChanges;
  }

  public InnerLineComparisonType getInnerLineComparisonType() {
    return innerLineComparisonType;
  }

  public ObservableFlag getIgnoreWhitespacesFlag() {
    return ignoreWhitespaces;
  }

  public ObservableFlag getIgnoreWhitespaceFlag() {
    return getIgnoreWhitespacesFlag();
  }

  public ObservableFlag getIgnoreCaseChangesFlag() {
    return ignoreCaseChanges;
  }

  public ObservableFlag getIgnoreCaseFlag() {
    return getIgnoreCaseChangesFlag();
  }

  /**
   * The settings the text views of the compare editor are built from: these.
   */
  public CompareEditorSettings getTextSettings() {
    return this;
  }

  public CompareEditorSettings getSettings() {
    return getTextSettings();
  }

  public void writeTo(StateWriter writer) {
    writer.writeBoolean("ignoreWhitespaces", ignoreWhitespaces.getValue());
    writer.writeBoolean("ignoreCaseChanges", ignoreCaseChanges.getValue());
    writer.writeBoolean("trimInnerLineChanges", trimInnerLineChanges);
    StateHelper.writeValue(writer, "innerLineComparisonType", innerLineComparisonType);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    ignoreWhitespaces.setValue(reader.readBoolean("ignoreWhitespaces", ignoreWhitespaces.getValue()));
    ignoreCaseChanges.setValue(reader.readBoolean("ignoreCaseChanges", ignoreCaseChanges.getValue()));
    trimInnerLineChanges = reader.readBoolean("trimInnerLineChanges", trimInnerLineChanges);
    innerLineComparisonType = StateHelper.readValue(reader, "innerLineComparisonType", innerLineComparisonType, InnerLineComparisonType.VALUES);
  }
}
