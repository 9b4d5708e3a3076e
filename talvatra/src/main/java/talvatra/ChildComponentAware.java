package talvatra;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Panel that holds several children and shows one of them at a time, sized for the largest. The
 * first child added shows until another is made active. UiUtils.bringToFront uses showChild to
 * reveal a child.
 */
public final class ChildComponentAware extends JPanel {
  private final CardLayout cards = new CardLayout();
  private final Map names = new IdentityHashMap();
  private int nextName;
  private Component active;

  public ChildComponentAware() {
    setLayout(cards);
    setOpaque(false);
  }

  @Override
  protected void addImpl(Component comp, Object constraints, int index) {
    final String name = "child" + nextName++;
    names.put(comp, name);
    super.addImpl(comp, name, index);
    if (active == null) {
      active = comp;
    }
  }

  @Override
  public void remove(int index) {
    final Component comp = getComponent(index);
    super.remove(index);
    names.remove(comp);
    if (comp == active) {
      active = getComponentCount() > 0 ? getComponent(0) : null;
    }
  }

  /**
   * Shows the given child, which must have been added.
   */
  public void showChild(Component child) {
    Preconditions.checkArgument(names.containsKey(child));
    active = child;
    cards.show(this, (String) names.get(child));
  }

  public void setActive(Component child) {
    showChild(child);
  }

  public void setActiveChild(Component child) {
    showChild(child);
  }

  public void setChildComponent(Component child) {
    showChild(child);
  }

  public Component getActive() {
    return active;
  }
}
