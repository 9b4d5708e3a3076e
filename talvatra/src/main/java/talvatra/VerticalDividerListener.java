/*
 * Listens for changes on a split pane and copies that pane's current divider location into the
 * owner's divider settings as the vertical divider.
 */
package talvatra;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

class VerticalDividerListener implements PropertyChangeListener {
  final JSplitPane pane;
  final LogPanelBase owner;

  VerticalDividerListener(LogPanelBase owner, JSplitPane pane) {
    this.owner = owner;
    this.pane = pane;
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    owner.dividerSettings.setVerticalDivider(pane.getDividerLocation());
  }
}
