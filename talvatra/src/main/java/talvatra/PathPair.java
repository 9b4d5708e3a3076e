/*
 * Pairs a source location with a target location and persists the two ends under the keys "from"
 * and "to" through TransactionValueCodec. of() requires both ends to be non-null. empty() gives a
 * blank instance for readFrom to fill. A pair read back can still have a null end, which is why
 * CopyHistory filters such pairs out after loading.
 */
package talvatra;

public final class PathPair implements Persistable {
  private RepositoryLocation from;
  private RepositoryLocation to;

  public static PathPair of(RepositoryLocation from, RepositoryLocation to) {
    Preconditions.checkNotNull(from);
    Preconditions.checkNotNull(to);

    PathPair result = new PathPair();
    result.from = from;
    result.to = to;
    return result;
  }

  /**
   * Both ends start as null here, and they stay null unless readFrom assigns them.
   */
  public static PathPair empty() {
    return new PathPair();
  }

  private PathPair() {
  }

  public RepositoryLocation getFrom() {
    return from;
  }

  public RepositoryLocation getTo() {
    return to;
  }

  public void writeTo(StateWriter writer) {
    TransactionValueCodec.putLocation(writer, "from", from);
    TransactionValueCodec.putLocation(writer, "to", to);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    // The field's current value is passed to getLocation together with the key.
    from = TransactionValueCodec.getLocation(reader, "from", from);
    to = TransactionValueCodec.getLocation(reader, "to", to);
  }
}
