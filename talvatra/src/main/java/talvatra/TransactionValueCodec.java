package talvatra;

/**
 * Stores repository locations and paths in settings as their URL or path text, and reads them back.
 * A missing key gives back the current value.
 */
public final class TransactionValueCodec {

  private TransactionValueCodec() {
  }

  public static void putPath(StateWriter writer, String key, RepositoryPath path) {
    writer.writeString(key, path != null ? path.toUrlString() : null);
  }

  public static RepositoryPath getPath(StateReader reader, String key, RepositoryPath current) {
    final String text = reader.readString(key, null);
    return text != null ? RepositoryPath.of(text) : current;
  }

  public static void putLocation(StateWriter writer, String key, RepositoryLocation location) {
    putPath(writer, key, location);
  }

  public static RepositoryLocation getLocation(StateReader reader, String key, RepositoryLocation current) {
    return (RepositoryLocation)getPath(reader, key, current);
  }

  /**
   * A revision location as its location and, unless it is HEAD, its revision under key + "Revision".
   */
  public static void putRevision(StateWriter writer, String key, RevisionLocation location) {
    putLocation(writer, key, location != null ? location.getLocation() : null);
    writer.writeLong(key + "Revision", location != null ? location.getRevision() : null);
  }

  public static RevisionLocation getRevision(StateReader reader, String key, RevisionLocation current) throws KeywordFormatException {
    final RepositoryLocation location = getLocation(reader, key, null);
    return location != null ? RevisionLocation.create(location, reader.getLong(key + "Revision", (Long)null)) : current;
  }
}
