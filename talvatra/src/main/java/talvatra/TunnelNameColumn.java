/*
 * Table column titled Name that shows each tunnel's display name, which is its name field.
 */
package talvatra;

/**
 * Tunnel name column.
 *
 *
 */
final class TunnelNameColumn extends ComparingRenderer
{
  public TunnelNameColumn()
  {
    super(TunnelLabels.getNameColumnTitle());
  }

  protected String getNameText(TunnelDefinition tunnel)
  {
    return tunnel.getDisplayName();
  }

  @Override
  protected String toText(Object item)
  {
    return getNameText((TunnelDefinition)item);
  }
}
