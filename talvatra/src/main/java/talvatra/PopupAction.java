package talvatra;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * A toolbar action that opens a menu below its button; the menu is filled anew on every click, so
 * it always shows the current choices.
 */
abstract class PopupAction extends Action2 {
  protected abstract void populate(PopupMenu popupmenu);

  public void perform() {
    final ActionEvent event = getActionEvent();
    if (event == null || !(event.getSource() instanceof Component)) {
      return;
    }
    final Component button = (Component) event.getSource();
    final PopupMenu menu = new PopupMenu(true);
    populate(menu);
    if (!menu.isEmpty()) {
      menu.getMenu().getPopupMenu().show(button, 0, button.getHeight());
    }
  }
}
