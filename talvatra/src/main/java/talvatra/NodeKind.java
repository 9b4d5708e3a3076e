/*
 * Defines five fixed node kinds as constants. The private constructor stops other code from making
 * more instances, so kinds can be compared by identity, and toString returns each kind's label.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Describes the kinds of the repository URLs.
 */
public final class NodeKind {

  @NotNull
  public static final NodeKind ROOT = new NodeKind("root");

  @NotNull
  public static final NodeKind TRUNK = new NodeKind("trunk");

  @NotNull
  public static final NodeKind TAG = new NodeKind("tag");

  @NotNull
  public static final NodeKind BRANCH = new NodeKind("branch");

  @NotNull
  public static final NodeKind INTERMEDIATE = new NodeKind("intermediate");

  @NotNull
  private final String label;

  private NodeKind(@NotNull String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
