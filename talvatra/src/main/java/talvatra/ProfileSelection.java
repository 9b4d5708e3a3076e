package talvatra;

/**
 * An editing session on a settings object: a copy made through the settings' own persistence,
 * which a dialog changes freely; commit writes the copy's values back into the original, and
 * close drops the copy.
 */
public final class ProfileSelection {
  private final Persistable original;
  private final TypeCodec codec;
  private final TypeCodec copyCodec;
  private final ConfigContext context;
  private Persistable copy;

  /**
   * The codec must know every type the settings hold, as when they are saved.
   */
  public ProfileSelection(Persistable original, TypeCodec codec) {
    this(original, codec, codec, codec instanceof ConfigContext ? (ConfigContext)codec : Persistable.DEFAULT_CONTEXT);
  }

  /**
   * The copy is read through copyCodec and the original through codec, so each side keeps its
   * own objects where the two differ (such as the password values of an editing session).
   */
  public ProfileSelection(Persistable original, TypeCodec copyCodec, TypeCodec codec, ConfigContext context) {
    this.original = Preconditions.checkNotNull(original);
    this.codec = Preconditions.checkNotNull(codec);
    this.copyCodec = Preconditions.checkNotNull(copyCodec);
    this.context = context;
    this.copy = copy(original, original, codec, copyCodec, context);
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

  public RepositoryProfile getProfile() {
    return (RepositoryProfile)getValue();
  }

  public RepositoryProfile getOriginalProfile() {
    return (RepositoryProfile)original;
  }

  public Persistable getWorkingProfiles() {
    return getValue();
  }

  /**
   * The profile of the working copy that has the URL of the given one, null for none.
   */
  public RepositoryProfile getWorkingProfile(RepositoryProfile profile) {
    return ((RepositoryProfiles)getValue()).findMatchingProfile(profile);
  }

  /**
   * The original takes over every value of the working copy, which stays open for more edits.
   */
  public void commit() {
    Preconditions.checkState(copy != null, "closed");
    copy(copy, original, copyCodec, codec, context);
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
  private static Persistable copy(Persistable source, Persistable target, TypeCodec writeCodec, TypeCodec readCodec,
                                  ConfigContext context) {
    try {
      final XmlElement root = XmlPersistence.toDocument(source, "copy", writeCodec).getRootElement();
      if (target == source) {
        return XmlStateReader.readNodeElement(root, readCodec, context);
      }
      target.readFrom(new XmlStateReader(root, readCodec, context));
      return target;
    } catch (KeywordFormatException e) {
      throw new UnexpectedStateException(e.getMessage());
    }
  }
}
