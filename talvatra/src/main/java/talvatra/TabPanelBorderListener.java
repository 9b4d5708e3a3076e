/*
 * Gives JPanels added to a container the shared tab panel border when they have none, and on
 * removal clears it only if it is still that exact instance.
 */
package talvatra;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JPanel;

final class TabPanelBorderListener
  implements ContainerListener
{
  public void componentAdded(ContainerEvent event)
  {
    Component component = event.getChild();
    if (component instanceof JPanel)
    {
      JPanel panel = (JPanel) component;
      if (panel.getBorder() == null)
      {
        panel.setBorder(CustomTabbedPaneUI.tabPanelBorder);
      }
    }
  }

  public void componentRemoved(ContainerEvent event)
  {
    Component component = event.getChild();
    if (component instanceof JPanel)
    {
      JPanel panel = (JPanel) component;
      // Identity check, so a border set by other code is left alone.
      if (panel.getBorder() == CustomTabbedPaneUI.tabPanelBorder)
      {
        panel.setBorder(null);
      }
    }
  }
}
