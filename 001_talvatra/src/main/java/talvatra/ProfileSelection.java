package talvatra;

/**
 * An editing session on a settings object: a copy made through the settings' own persistence,
 * which a dialog changes freely; commit writes the copy's values back into the original, and
 * close drops the copy.
 */
public final class ProfileSelection {
  private final Persistable original;
  private final TypeCodec codec;
  private Persistable copy;

  /**
   * The codec must know every type the settings hold, as when they are saved.
   */
  public ProfileSelection(Persistable original, TypeCodec codec) {
    this.original = Preconditions.checkNotNull(original);
    this.codec = Preconditions.checkNotNull(codec);
    this.copy = copy(original, original, codec);
  }

  /**
   * The working copy; null once closed.
   */
  public Persistable getValue() {
    return copy;
  }

  public Persistable get() {
    return getValue();
  }

  public Persistable getSettings() {
    return getValue();
  }

  public Persistable getEditorSettings() {
    return getValue();
  }

  /**
   * The original takes over every value of the working copy, which stays open for more edits.
   */
  public void commit() {
    Preconditions.checkState(copy != null, "closed");
    copy(copy, original, codec);
  }

  public void close() {
    copy = null;
  }

  public void release() {
    close();
  }

  /**
   * Writes source as a document and reads it back: into target, or into a new object when target
   * is the source itself. Returns the object read.
   */
  private static Persistable copy(Persistable source, Persistable target, TypeCodec codec) {
    final ConfigContext context = codec instanceof ConfigContext ? (ConfigContext)codec : Persistable.DEFAULT_CONTEXT;
    try {
      final XmlElement root = XmlPersistence.toDocument(source, "copy", codec).getRootElement();
      if (target == source) {
        return XmlStateReader.readNodeElement(root, codec, context);
      }
      target.readFrom(new XmlStateReader(root, codec, context));
      return target;
    } catch (KeywordFormatException e) {
      throw new UnexpectedStateException(e.getMessage());
    }
  }
}
