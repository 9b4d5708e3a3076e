package talvatra;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * The tree UI of the Windows look and feel (CustomWindowsLookAndFeel); its expand icons are ExpandedTreeIcon and CollapsedTreeIcon.
 */
public final class CustomTreeUI
  extends BasicTreeUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new CustomTreeUI();
  }
}
