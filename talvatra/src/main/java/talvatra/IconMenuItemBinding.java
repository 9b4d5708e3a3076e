/*
 * Menu-item binding that also shows the action's small icon: bindAction applies it after the base
 * properties, later SmallIcon changes update it, and all other names fall through to
 * JMenuItemBinding.
 */
package talvatra;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public final class IconMenuItemBinding extends JMenuItemBinding {
  IconMenuItemBinding(JMenuItem component) {
    super(component);
  }

  @Override
  public void bindAction(AbstractAction action) {
    super.bindAction(action);
    applyProperty("SmallIcon", null, ActionKeys.getSmallIcon(action));
  }

  @Override
  protected void applyProperty(String name, Object oldValue, Object newValue) {
    final JMenuItem myItem = getMenuItem();
    if (name.equals("SmallIcon")) {
      myItem.setIcon((Icon) newValue);
    } else {
      super.applyProperty(name, oldValue, newValue);
    }
  }
}
