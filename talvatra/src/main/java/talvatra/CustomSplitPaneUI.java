/*
 * Installs a basic split pane delegate that uses the Windows divider and makes the split pane
 * itself non-focusable.
 */
package talvatra;

import com.sun.java.swing.plaf.windows.WindowsSplitPaneDivider;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class CustomSplitPaneUI
  extends BasicSplitPaneUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new CustomSplitPaneUI();
  }

  @Override
  protected void installDefaults()
  {
    super.installDefaults();
    // Applies to each split pane this delegate is installed on, with a fresh delegate per pane
    // from createUI.
    splitPane.setFocusable(false);
  }

  @Override
  public BasicSplitPaneDivider createDefaultDivider()
  {
    return new WindowsSplitPaneDivider(this);
  }
}
