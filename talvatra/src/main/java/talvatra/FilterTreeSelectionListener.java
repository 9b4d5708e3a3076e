package talvatra;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * On every tree selection change, it re-checks the panel's OK button first and then moves the
 * choice to the filter option with selectIfFirst.
 */
class FilterTreeSelectionListener implements TreeSelectionListener {
  final CacheFilterPanel panel;

  FilterTreeSelectionListener(CacheFilterPanel panel) {
    this.panel = panel;
  }

  public void valueChanged(TreeSelectionEvent e) {
    panel.updateOkButton();
    panel.filterRadio.selectIfFirst();
  }
}
