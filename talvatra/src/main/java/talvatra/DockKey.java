package talvatra;

import java.awt.Component;
import java.util.Collection;

import javax.swing.SwingUtilities;

/**
 * Identifies one view of a window for an Events model: its name, the components that take the
 * focus for it (the first one is focused when the view is clicked) and further components whose
 * focus also makes the view current.
 */
public final class DockKey {
  private final String name;
  private final Collection components;
  private final Collection otherComponents;

  public DockKey(String name, Collection components, Collection otherComponents) {
    this.name = name;
    this.components = components;
    this.otherComponents = otherComponents;
  }

  public String getName() {
    return name;
  }

  public Collection getComponents() {
    return components;
  }

  /**
   * True if the component is, or lies inside, one of this key's components.
   */
  public boolean contains(Component component) {
    return containsIn(components, component) || containsIn(otherComponents, component);
  }

  private static boolean containsIn(Collection candidates, Component component) {
    for (Object candidate : candidates) {
      if (candidate != null && SwingUtilities.isDescendingFrom(component, (Component) candidate)) {
        return true;
      }
    }
    return false;
  }

  public String toString() {
    return name;
  }
}
