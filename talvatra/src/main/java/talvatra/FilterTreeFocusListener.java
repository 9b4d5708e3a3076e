package talvatra;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * When the project tree gains focus while enabled, it moves the panel's choice to the filter
 * option with selectIfFirst; a disabled tree, as with an empty project list, leaves the choice
 * alone.
 */
class FilterTreeFocusListener extends FocusAdapter {
  final BrowserTree tree;
  final CacheFilterPanel panel;

  FilterTreeFocusListener(CacheFilterPanel panel, BrowserTree treeTree) {
    this.panel = panel;
    this.tree = treeTree;
  }

  @Override
  public void focusGained(FocusEvent e) {
    if (tree.isEnabled()) {
      panel.filterRadio.selectIfFirst();
    }
  }
}
