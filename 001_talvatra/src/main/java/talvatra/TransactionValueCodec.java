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
}
