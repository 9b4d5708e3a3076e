package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * The menu bar of one kind of window, as a list of menus and separators. build() turns it into a
 * JMenuBar with the actions of a registry; visitors walk its menus in order.
 */
public final class MenuTraversal {
  private final String name;
  private final List entries = new ArrayList();

  public MenuTraversal(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void addMenu(int index, MenuBuilder menu) {
    entries.add(index, new MenuBarEntry(Preconditions.checkNotNull(menu)));
  }

  public void addMenu(MenuBuilder menu) {
    addMenu(entries.size(), menu);
  }

  public void add(MenuBuilder menu) {
    addMenu(menu);
  }

  public void addSeparator() {
    entries.add(new MenuBarEntry(null));
  }

  /**
   * The menus and separators in bar order; changes to the list change the bar.
   */
  public List getEntries() {
    return entries;
  }

  public void removeEntry(int index) {
    entries.remove(index);
  }

  /**
   * Tidies the separators of every menu.
   */
  public void finish() {
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final MenuBarEntry entry = (MenuBarEntry) it.next();
      if (!entry.isSeparator()) {
        entry.getMenu().finish();
      }
    }
  }

  public void complete() {
    finish();
  }

  /**
   * Visits each menu in bar order.
   */
  public void accept(MenuVisitor visitor) {
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final MenuBarEntry entry = (MenuBarEntry) it.next();
      if (!entry.isSeparator()) {
        visitor.visitMenu(entry.getMenu());
      }
    }
  }

  public void traverse(MenuVisitor visitor) {
    accept(visitor);
  }

  /**
   * Builds the bar with the actions the registry holds. Menus left without items are dropped, and
   * a separator shows only between two menus.
   */
  public JMenuBar build(ActionRegistry actions, Object owner) {
    final JMenuBar bar = new JMenuBar();
    boolean separatorPending = false;
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final MenuBarEntry entry = (MenuBarEntry) it.next();
      if (entry.isSeparator()) {
        separatorPending = bar.getComponentCount() > 0;
        continue;
      }
      final JMenu menu = entry.getMenu().build(actions, owner);
      if (menu != null) {
        if (separatorPending) {
          bar.add(new JSeparator(SwingConstants.VERTICAL));
          separatorPending = false;
        }
        bar.add(menu);
      }
    }
    return bar;
  }

  public JMenuBar createMenuBar(ActionRegistry actions, Object owner) {
    return build(actions, owner);
  }

  public JMenuBar render(ActionRegistry actions, Object owner) {
    return build(actions, owner);
  }
}
