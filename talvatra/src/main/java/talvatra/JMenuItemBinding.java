/*
 * Binds a JMenuItem to an action. bindAction pushes the accelerator and short description through
 * applyProperty and then checks the action's naming. An accelerator that normalizes to a
 * typed-character stroke also has its doClick binding moved to that stroke.
 */
package talvatra;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class JMenuItemBinding extends ComponentActionBinding2 {
  JMenuItemBinding(JMenuItem component) {
    super(component);
  }

  public JMenuItem getMenuItem() {
    return (JMenuItem) getComponent();
  }

  @Override
  public void bindAction(AbstractAction action) {
    super.bindAction(action);
    final String text = ActionKeys.getName(action);
    final String shortDescription = ActionKeys.getShortDescription(action);
    applyProperty("AcceleratorKey", null, ActionKeys.getAccelerator(action));
    applyProperty("ShortDescription", null, shortDescription);

    // Logs an error when name and tooltip are equal, including when both are null. An empty
    // tooltip skips the other checks, while a missing tooltip or one without a final period is
    // reported; for example, name Open with tooltip Open a file logs the period error.
    if (!ActionNames.isNameCheckingDisabled()) {
      if (CompareUtils.equalsNullSafe(text, shortDescription)) {
        IconUtil.LOG.error("action '" + ActionNames.nameOf(action) + "': same name and tooltip ('" + text + "')");
      } else if (!"".equals(shortDescription)) {
        if (shortDescription == null) {
          IconUtil.LOG.error("no tooltip specified for '" + ActionNames.nameOf(action) + "' ('" + text + "')");
        }
        else if (!shortDescription.endsWith(".")) {
          IconUtil.LOG.error("tooltip for '" + ActionNames.nameOf(action) + "' ('" + text + "') does not end with period");
        }
      }
    }

  }

  @Override
  protected void applyProperty(String name, Object oldValue, Object newValue) {
    final JMenuItem myItem = getMenuItem();
    if (name.equals("AcceleratorKey")) {
      KeyStroke accelerator = (KeyStroke) newValue;
      myItem.setAccelerator(accelerator);

      KeyStroke normalized = KeyStrokeText.normalize(accelerator);
      // normalize returns the same instance when nothing changes, so the identity test detects a
      // converted plain letter, digit or space accelerator; a null accelerator moves nothing.
      if (accelerator != normalized) {
        final KeyStroke finalNormalized = normalized;
        final KeyStroke finalAccelerator = accelerator;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            moveClickBinding(myItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), finalAccelerator, finalNormalized);
          }
        });
      }
    } else if (name.equals("ShortDescription")) {
      // Kept as a client property, not as the item's tooltip text.
      myItem.putClientProperty("ShortDescription", newValue);
    } else {
      super.applyProperty(name, oldValue, newValue);
    }
  }

  /**
   * Tries the ancestor maps first, then moves this map's entry only if it is bound to doClick; the
   * first change returns true and ends the search.
   */
  private boolean moveClickBinding(InputMap map, KeyStroke oldStroke, KeyStroke newStroke) {
    InputMap parent = map.getParent();
    if (parent != null) {
      if (moveClickBinding(parent, oldStroke, newStroke)) {
        return true;
      }
    }

    Object object = map.get(oldStroke);
    if (!"doClick".equals(object)) {
      return false;
    }

    map.remove(oldStroke);
    map.put(newStroke, object);
    return true;
  }
}
