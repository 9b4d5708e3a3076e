/*
 * Collects titled components with addTab and shows them only on refresh. Two or more go into the
 * tabbed pane, a single one is placed directly in the container, and none leaves the empty tabbed
 * pane. The tabbed pane stays a child of the container in every case; setChildComponent picks
 * which child the container uses.
 */
package talvatra;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Helper that switches between a JTabbedPane, a single component or no components based on the
 * number of components.
 */
public class TabSwitcher {
  private final ChildComponentAware container = new ChildComponentAware();

  private final List tabs = new ArrayList();

  private final JTabbedPane tabbedPane;

  public TabSwitcher() {
    this(SwingConstants.TOP);
  }

  private TabSwitcher(int tabPlacement) {
    tabbedPane = new JTabbedPane(tabPlacement);
    container.add(tabbedPane);
  }

  public JComponent getComponent() {
    return container;
  }

  public void addTab(String title, JComponent component) {
    tabs.add(new TabEntry(title, component));
  }

  public void refresh() {
    // Emptying the pane first frees each component, so it can be re-added as a tab or as the lone
    // child.
    tabbedPane.removeAll();

    final int numTabs = tabs.size();
    if (numTabs > 1) {
      removeOtherComponents(tabbedPane);

      for (Iterator it = tabs.iterator(); it.hasNext();) {
        TabEntry entry = (TabEntry) it.next();
        tabbedPane.addTab(entry.title, entry.component);
      }

      container.setChildComponent(tabbedPane);
    } else if (numTabs == 1) {
      removeOtherComponents(tabbedPane);

      JComponent component = ((TabEntry) tabs.get(0)).component;
      container.add(component);
      container.setChildComponent(component);
    } else {
      removeOtherComponents(tabbedPane);
      container.setChildComponent(tabbedPane);
    }
  }

  /**
   * Removes every container child except keep, such as a single component shown earlier.
   */
  private void removeOtherComponents(Component keep) {
    for (Component child : container.getComponents()) {
      if (child != keep) {
        container.remove(child);
      }
    }
  }
}
