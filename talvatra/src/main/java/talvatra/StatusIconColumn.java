/*
 * Shows one status icon per table row by casting the cell to RevisionRow and asking the provider
 * for the icon of that row's change.
 */
package talvatra;

import javax.swing.Icon;

final class StatusIconColumn extends ModelColumn
{
  private final StatusIconProvider iconProvider;

  public StatusIconColumn(StatusIconProvider provider)
  {
    super(new ColumnModel());
    Checks.checkNotNull(provider);

    iconProvider = provider;
  }

  protected Icon getIcon(RevisionRow row)
  {
    // The icon depends only on the row's status, not on its node.
    return iconProvider.getStatusIcon(row.getStatus());
  }

  @Override
  protected Icon toIcon(Object o)
  {
    // Cells must hold RevisionRow objects; anything else fails the cast.
    return getIcon((RevisionRow) o);
  }
}
