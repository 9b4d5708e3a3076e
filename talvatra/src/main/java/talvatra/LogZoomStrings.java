/*
 * Supplies the labels and tooltips for the log view's zoom and export actions.
 */
package talvatra;

public class LogZoomStrings
{
  public static String getZoomInLabel()
  {
    return "Zoom In";
  }

  public static String getZoomInTooltip()
  {
    return "Zoom into the log showing more details.";
  }

  public static String getZoomOutLabel()
  {
    return "Zoom Out";
  }

  public static String getZoomOutTooltip()
  {
    return "Zoom out of the log showing less details.";
  }

  public static String getExportLabel()
  {
    // Only the export label goes through Messages2.translate. Every other string is returned as a
    // fixed literal.
    return Messages2.translate("Export as Image");

  }

  public static String getExportTooltip()
  {
    return "Export the log as image file.";
  }
}
