package talvatra;

/**
 * The two sides of a comparison: from is the left side and to is the right side.
 */
public class RevisionPair {
  private final CopyFrom from;

  private final CopyFrom to;

  public RevisionPair(final CopyFrom from, final CopyFrom to) {
    this.from = from;
    this.to = to;
  }

  public CopyFrom getFrom() {
    return this.from;
  }

  public CopyFrom getTo() {
    return this.to;
  }
}
