/*
 * Table column titled Definition that shows each tunnel as its command and parameters joined by a
 * space; a null command or null parameters appear as the text "null".
 */
package talvatra;

/**
 * Tunnel definition column.
 *
 *
 */
final class TunnelDefinitionColumn extends ComparingRenderer
{
  public TunnelDefinitionColumn()
  {
    super(TunnelLabels.getDefinitionColumnTitle());
  }

  protected String getDefinitionText(TunnelDefinition tunnel)
  {
    return tunnel.getCommand() + " " + tunnel.getParameters();
  }

  @Override
  protected String toText(Object item)
  {
    return getDefinitionText((TunnelDefinition)item);
  }
}
