/*
 * Immutable description of one compare side: a required display path, the node to compare, its
 * codec, an optional writer that makes the side saveable, and a nullable text flag.
 */
package talvatra;

public final class CompareSide {
  private final String path;
  private final CompareTarget node;
  private final TextCodec location;
  private final PacketWriter content;
  private final Boolean textFlag;

  /**
   * Three-valued OR: TRUE if either side is TRUE, otherwise the first non-null value, and null
   * only when both are null. For example, or(null, FALSE) gives FALSE and or(FALSE, TRUE) gives
   * TRUE.
   */
  public static Boolean or(Boolean left, Boolean right) {
    if (left != null && left) {
      return Boolean.TRUE;
    }

    if (right != null && right) {
      return Boolean.TRUE;
    }

    if (left != null) {
      return left;
    } else if (right != null) {
      return right;
    }

    return null;
  }

  public CompareSide(String path, CompareTarget node, TextCodec location, PacketWriter content, Boolean textFlag) {
    Preconditions.checkNotNull((Object) path);
    this.path = path;
    this.node = node;
    this.location = location;
    this.content = content;
    this.textFlag = textFlag;
  }

  public String getPath() {
    return path;
  }

  public TextCodec getLocation() {
    return location;
  }

  public CompareTarget getNode() {
    return node;
  }

  public PacketWriter getContent() {
    return content;
  }

  public Boolean getTextFlag() {
    return textFlag;
  }
}
