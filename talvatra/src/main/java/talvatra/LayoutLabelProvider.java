/*
 * Builds display names from the stored layout that covers a location, using that layout's
 * resolver. The default formatter is used when no layout with a defined structure matches, or when
 * the layout has no resolver.
 */
package talvatra;

public final class LayoutLabelProvider implements LabelProvider2 {
  private final LayoutStore layouts;

  public LayoutLabelProvider(final LayoutStore layouts) {
    // A null store is rejected here, at construction, rather than at the first lookup.
    Preconditions.checkNotNull(layouts);
    this.layouts = layouts;
  }

  public String getDisplayName(final RepositoryLocation location) {
    final TagBranchLayout layout = this.layouts.findLayout(location, true);
    if (layout == null) {
      return PathFormatter2.DEFAULT.format(location);
    } else {
      final BranchTagResolver resolver = layout.getResolver();
      if (resolver == null) {
        return PathFormatter2.DEFAULT.format(location);
      } else {
        return resolver.describe(location);
      }
    }
  }

  public String getDisplayNameAtRevision(
      final RepositoryLocation location, final Long revision) {
    return PathFormatter2.format(getDisplayName(location), revision);
  }
}
