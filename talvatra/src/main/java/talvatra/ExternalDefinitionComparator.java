package talvatra;

import java.util.Comparator;

/** A comparator for external definitions. */
final class ExternalDefinitionComparator implements Comparator {
  private final PathNodeComparator comparator = PathNodeComparator.create();

  /**
   * Compares two external definitions by their paths.
   *
   * @param external1 one external
   * @param external2 another external
   * @return the result of comparing the paths of both externals
   */
  public int compareExternals(final ExternalDefinition external1, final ExternalDefinition external2) {
    // Compares local paths only. Entries with the same path compare equal, and Collections.sort is
    // stable, so they keep their input order.
    return this.comparator.compare(external1.getPath(), external2.getPath());
  }

  /**
   * The cast is unchecked. Only ExternalDefinition elements may be compared.
   */
  public int compare(final Object o1, final Object o2) {
    return this.compareExternals((ExternalDefinition) o1, (ExternalDefinition) o2);
  }
}
