/*
 * Toggle that shows or hides the log panel's bottom part and saves the choice in LogSettings;
 * apply restores the saved layout on a panel. A hierarchy listener on the window keeps the active
 * state in step with what the panel currently shows.
 */
package talvatra;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

public final class HierarchyToggleAction extends Action2 implements HierarchyListener {
  private final LogPanelBase panel;
  private final LogSettings tree;

  public static HierarchyToggleAction create(LogPanelBase panel, LogSettings settings, Alignment window) {
    return new HierarchyToggleAction(panel, settings, window);
  }

  public static void apply(LogPanelBase panel, LogSettings settings) {
    if (settings.isLayoutWithTree()) {
      panel.showBoth();
    } else {
      panel.showTopOnly();
    }
  }

  private HierarchyToggleAction(LogPanelBase panel, LogSettings tree, Alignment window) {
    this.panel = panel;
    this.tree = tree;
    this.setVisible(true);
    window.addHierarchyListener(this);
    refresh();
  }

  @Override
  public void execute() {
    // Decides from the panel's current state rather than the stored setting, then updates both so
    // they agree.
    if (this.panel.isBottomShown()) {
      this.tree.setLayoutWithTree(false);
      this.panel.showTopOnly();
    } else {
      this.tree.setLayoutWithTree(true);
      this.panel.showBoth();
    }
  }

  public void hierarchyChanged(HierarchyEvent event) {
    refresh();
  }

  private void refresh() {
    this.setActive(this.panel.isBottomShown());
  }
}
