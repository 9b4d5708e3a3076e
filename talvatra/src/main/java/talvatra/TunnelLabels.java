/*
 * Supplies the fixed English texts for the tunnel dialog title, the Name and Definition table
 * columns, and the name, command and parameters field labels.
 */
package talvatra;

/**
 *  Utility class providing the labels for the user interface.
 *
 */
final class TunnelLabels
{
  public static String getTunnelTitle()
  {
    return "Tunnel";
  }

  public static String getNameColumnTitle()
  {
    return "Name";
  }

  public static String getDefinitionColumnTitle()
  {
    return "Definition";
  }

  public static String getNameLabel()
  {
    return "Name";
  }

  public static String getCommandLabel()
  {
    return "Command";
  }

  public static String getParametersLabel()
  {
    return "Parameters";
  }
}
