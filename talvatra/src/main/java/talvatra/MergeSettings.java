/*
 * Holds the merge options: a nested CompareEditorSettings, created on first use, and a
 * compare-with-base flag that starts true and is what isActive reports. The ignore getters read
 * through to the nested settings. writeTo and readFrom persist both parts for the schema that
 * createSettingsSchema builds, which registers this class as "MergeSettings".
 */
package talvatra;

public final class MergeSettings implements ActivatableSource, Persistable {

  public static ProfileSelection createConfigurator(MergeSettings defaults) {
    return new ProfileSelection(defaults, createSettingsSchema());
  }

  public static TypeRegistry createSettingsSchema() {
    DefaultTypeRegistry builder = new DefaultTypeRegistry();
    builder.mergeFrom(CompareEditorSettings.createXmlMapping());
    builder.registerWithClass("MergeSettings", MergeSettings.class, new MergeSettingsFactory());
    return builder;
  }

  private final ObservableFlag compareWithBaseOption = new ObservableFlag(true);
  private CompareEditorSettings compareSettings;

  public boolean isIgnoreWhitespace() {
    return this.getCompareSettings().isIgnoreWhitespaces();
  }

  public boolean isIgnoreCase() {
    return this.getCompareSettings().isIgnoreCaseChanges();
  }

  public InnerLineComparisonType getIgnoreRules() {
    return this.getCompareSettings().getInnerLineComparisonType();
  }

  public boolean isIgnoreEol() {
    return this.getCompareSettings().isTrimInnerLineChanges();
  }

  public boolean isActive() {
    return this.compareWithBaseOption.getValue();
  }

  public CompareEditorSettings getCompareSettings() {
    if (this.compareSettings == null) {
      this.compareSettings = new CompareEditorSettings();
    }

    return this.compareSettings;
  }

  public void setCompareWithBase(boolean value) {
    this.compareWithBaseOption.setValue(value);
  }

  public void writeTo(StateWriter writer) {
    writer.writeNode("compareSettings", this.getCompareSettings());
    writer.writePrimitiveBoolean("compareWithBase", this.compareWithBaseOption.getValue());
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    // If the compareSettings node is missing, the field is left null and the check below handles
    // it. If the flag is missing, it keeps its current value.
    this.compareSettings = (CompareEditorSettings) reader.readNode("compareSettings", (Persistable) null);
    this.setCompareWithBase(reader.readPrimitiveBoolean("compareWithBase", this.compareWithBaseOption.getValue()));
    if (this.compareSettings == null) {
      // Without the nested node, the compare options are read from the same reader level as the
      // flag.
      this.compareSettings = new CompareEditorSettings();
      this.compareSettings.readFrom(reader);
    }
  }
}
