/*
 * Builds display names for repository locations. A path relative to the provider's parent URL is
 * preferred. Otherwise the stored layout's resolver describes the location, or the default
 * formatter is used.
 */
package talvatra;

public final class LayoutAwareLabelProvider implements LabelProvider2 {
  private final LayoutProvider provider;

  public LayoutAwareLabelProvider(final LayoutProvider provider) {
    this.provider = provider;
  }

  public String getDisplayName(final RepositoryLocation location) {
    final RepositoryLocation context =
        location != null ? provider.getParentUrl(location) : null;
    // The relative form is used only when the parent really contains the location; a null location
    // skips this step and goes to the layout lookup.
    if (context != null && context.isAncestorOf(location)) {
      return FileUtils.toDisplay(location.relativeTo(context));
    }

    final TagBranchLayout layout =
        provider.getLayoutStore().findLayout(location, true);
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

  /**
   * Same name as getDisplayName, with the revision added by PathFormatter2.
   */
  public String getDisplayNameAtRevision(
      final RepositoryLocation location, final Long revision) {
    return PathFormatter2.format(getDisplayName(location), revision);
  }
}
