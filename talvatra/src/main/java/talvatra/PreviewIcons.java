/*
 * Loads the four preview icons once, at class initialization, from the /images/comparepreview/
 * resources and hands them out through static getters.
 */
package talvatra;

import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PreviewIcons
{
  private static final Icon failureIcon;
  private static final Icon nextIcon;
  private static final Icon previousIcon;
  private static final Icon refreshIcon;

  static {
    failureIcon = loadIcon("failure.png");
    nextIcon = loadIcon("small-diff-next.png");
    previousIcon = loadIcon("small-diff-previous.png");
    refreshIcon = loadIcon("small-refresh.png");
  }

  /**
   * A missing icon is reported and the process then exits with status 1. Startup stops instead of
   * going on with a null icon.
   */
  private static ImageIcon loadIcon(String icon)
  {
    try {
      return UiUtils.loadIcon("/images/comparepreview/" + icon);
    } catch (MissingResourceException ex) {
      Preconditions.reportFailure(ex);
      System.exit(1);
      return null;
    }
  }

  public static Icon getFailureIcon()
  {
    return failureIcon;
  }

  public static Icon getRefreshIcon()
  {
    return refreshIcon;
  }

  public static Icon getPreviousIcon()
  {
    return previousIcon;
  }

  public static Icon getNextIcon()
  {
    return nextIcon;
  }
}
