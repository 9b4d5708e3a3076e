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
    NodeChange change = row.getStatus();
    return iconProvider.getStatusIcon(change);
  }

  @Override
  protected Icon toIcon(Object o)
  {
    // Cells must hold RevisionRow objects; anything else fails the cast.
    RevisionRow row = (RevisionRow) o;
    return getIcon(row);
  }
}
