/*
 * Windows tabbed pane delegate that, for top-placed tabs, reports the combined width of all tabs
 * as the maximum tab width. While installed, it attaches a shared listener that gives added panels
 * a 6-pixel empty border. That listener is added after the superclass listeners and removed before
 * them.
 */
package talvatra;

import com.sun.java.swing.plaf.windows.WindowsTabbedPaneUI;

import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ContainerListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;

public final class CustomTabbedPaneUI
  extends WindowsTabbedPaneUI
{
  static final EmptyBorder tabPanelBorder = new EmptyBorder(6, 6, 6, 6);
  private static final ContainerListener borderListener = new TabPanelBorderListener();

  public static ComponentUI createUI(JComponent c)
  {
    return new CustomTabbedPaneUI();
  }

  @Override
  protected int calculateMaxTabWidth(int tabPlacement)
  {
    // For top placement the result is the tab area's left and right insets plus every tab's width;
    // for example, insets of 2 and 3 with tabs of 40 and 60 give 105.
    if (tabPlacement != SwingConstants.TOP)
    {
      return super.calculateMaxTabWidth(tabPlacement);
    }

    FontMetrics metrics = this.getFontMetrics();
    Insets tabAreaInsets = this.getTabAreaInsets(tabPlacement);
    int totalTabWidth = tabAreaInsets.left + tabAreaInsets.right;
    int tabCount = this.tabPane.getTabCount();
    for (int i = 0; i < tabCount; i++)
    {
      totalTabWidth += this.calculateTabWidth(tabPlacement, i, metrics);
    }

    return totalTabWidth;
  }

  @Override
  protected void installListeners()
  {
    super.installListeners();
    tabPane.addContainerListener(borderListener);
  }

  @Override
  protected void uninstallListeners()
  {
    tabPane.removeContainerListener(borderListener);
    super.uninstallListeners();
  }
}
