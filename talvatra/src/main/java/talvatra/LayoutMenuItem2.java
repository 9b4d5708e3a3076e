/*
 * Radio-style checkable menu action that selects one layout key on the docking controller. A
 * listener registered in the constructor keeps its check mark in step with the current layout.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class LayoutMenuItem2 extends Action2 {
  private final String layoutKey;
  private final DockingController dockingController;

  public LayoutMenuItem2(@NotNull String layoutKey, final DockingController dockingController) {
    this.layoutKey = layoutKey;
    this.dockingController = dockingController;
    setCheckable(true);
    setRadio(true);
    updateChecked();
    dockingController.addLayoutListener(new LayoutMenuItemListener(this));
  }

  @Override
  public void execute() {
    dockingController.selectLayout(layoutKey);
  }

  /**
   * Checked only when the current layout is the one stored under this item's key; before any
   * layout is selected, the item is unchecked.
   */
  void updateChecked() {
    final DockingLayout currentLayout = dockingController.getCurrentLayout();
    if (currentLayout == null) {
      setChecked(false);
      return;
    }
    setChecked(layoutKey.equals(dockingController.getLayouts().keyOf(currentLayout)));
  }
}
