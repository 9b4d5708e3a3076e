/*
 * Adds one flag, whether binary MIME types are ignored, to the file-comparator list settings. It
 * is stored next to the list under the key ignoreBinaryMIMEType.
 */
package talvatra;

public final class CompareSettings extends FileComparatorList {

  private boolean ignoreBinaryMimeType;

  /**
   * Besides the CompareSettings entry, the registry gets the inherited comparator types from
   * registerTypes.
   */
  public static TypeRegistry createSettingsRegistration() {
    final DefaultTypeRegistry reg = new DefaultTypeRegistry();

    reg.registerWithClass(
        "CompareSettings",
        CompareSettings.class,
        new CompareSettingsFactory());

    registerTypes(reg);

    return reg;
  }

  public boolean isIgnoreBinaryMimeType() {
    return ignoreBinaryMimeType;
  }

  /**
   * Returns the same value as isIgnoreBinaryMimeType.
   */
  public boolean isTextMode() {
    return isIgnoreBinaryMimeType();
  }

  public void setIgnoreBinaryMimeType(final boolean ignoreBinaryMimeType) {
    this.ignoreBinaryMimeType = ignoreBinaryMimeType;
  }

  @Override
  public void writeTo(final StateWriter m) {
    super.writeTo(m);
    m.writeBoolean("ignoreBinaryMIMEType", ignoreBinaryMimeType);
  }

  @Override
  public void readFrom(final StateReader m) throws KeywordFormatException {
    super.readFrom(m);
    // When the key is missing, the current value stays, which is false for a new instance.
    ignoreBinaryMimeType = m.readBoolean("ignoreBinaryMIMEType", ignoreBinaryMimeType);
  }
}
