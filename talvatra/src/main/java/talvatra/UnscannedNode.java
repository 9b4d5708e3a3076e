/*
 * Placeholder child node with a fixed "unscanned" path and a display label; it always reports
 * itself as unsorted.
 */
package talvatra;

final class UnscannedNode extends ContainerNode {
  private final String label;

  public UnscannedNode(ContainerNode container, String label) {
    super(container, RepositoryPath.of("unscanned"));

    this.label = label;
  }

  @Override
  public boolean isSorted() {
    return false;
  }

  public String getLabel() {
    return this.label;
  }
}
