package talvatra;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * One menu as a list of entries: actions named by key, actions given directly, submenus,
 * separators and named sections. build() turns it into a JMenu whose items are the actions that
 * the registry holds for the keys. The entries are persisted, so the user's popup menus are
 * stored in the settings.
 */
public class MenuBuilder implements Persistable {
  /**
   * The section that lists the open windows.
   */
  public static final String WINDOW_SECTION = "window";

  private String name;
  private final boolean showIcons;
  private final List entries = new ArrayList();

  public MenuBuilder(String name) {
    this(name, true);
  }

  /**
   * @param showIcons false builds items without the actions' icons
   */
  public MenuBuilder(String name, boolean showIcons) {
    this.name = name;
    this.showIcons = showIcons;
  }

  private MenuBuilder() {
    this("", true);
  }

  public static void registerTypes(DefaultTypeRegistry registry) {
    registry.registerWithClass("Menu", MenuBuilder.class, () -> new MenuBuilder());
    registry.registerWithClass("MenuAction", ActionNode.class, () -> new ActionNode());
    registry.registerWithClass("MenuSeparator", SeparatorEntry.class, () -> SeparatorEntry.create());
    registry.registerWithClass("SubMenu", SubMenuEntry.class, () -> new SubMenuEntry());
    registry.registerWithClass("MenuSection", SectionEntry.class, () -> new SectionEntry());
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  // Entries ======================================================================================

  public MenuBuilder add(ActionKey key) {
    return add(entries.size(), new ActionNode(key));
  }

  public MenuBuilder addItem(ActionKey key) {
    return add(key);
  }

  public MenuBuilder addAction(ActionKey key) {
    return add(key);
  }

  public MenuBuilder addButton(ActionKey key) {
    return add(key);
  }

  /**
   * Adds an action that is not looked up in a registry.
   */
  public MenuBuilder add(Action2 action) {
    return add(entries.size(), new DirectEntry(action));
  }

  public MenuBuilder add(MenuBuilder submenu) {
    return add(entries.size(), new SubMenuEntry(submenu));
  }

  public MenuBuilder addSubmenu(MenuBuilder submenu) {
    return add(submenu);
  }

  public MenuBuilder addMenu(MenuBuilder submenu) {
    return add(submenu);
  }

  /**
   * Reserves a named section that the built menu fills; the "window" section lists the open
   * windows.
   */
  public MenuBuilder add(String section) {
    return add(entries.size(), new SectionEntry(section));
  }

  public MenuBuilder addItem(String section) {
    return add(section);
  }

  public MenuBuilder addLabel(String section) {
    return add(section);
  }

  public MenuBuilder addSection(String section) {
    return add(section);
  }

  public MenuBuilder addSeparator() {
    return addSeparator(entries.size());
  }

  public MenuBuilder addSeparator(int index) {
    return add(index, SeparatorEntry.create());
  }

  public MenuBuilder add(int index, MenuEntry entry) {
    entries.add(index, Preconditions.checkNotNull(entry));
    return this;
  }

  public void insertEntry(int index, ActionKey key) {
    add(index, new ActionNode(key));
  }

  public void insertEntry(int index, MenuBuilder submenu) {
    add(index, new SubMenuEntry(submenu));
  }

  /**
   * The index the entry stood at, or -1 when it was not in this menu.
   */
  public int remove(MenuEntry entry) {
    final int index = entries.indexOf(entry);
    entries.remove(entry);
    return index;
  }

  public void removeEntry(MenuEntry entry) {
    remove(entry);
  }

  /**
   * The entry at the index; one past the last entry stands the placeholder that the menu editor
   * shows as its insert target.
   */
  public MenuEntry getEntry(int index) {
    return index == entries.size() ? MenuEntry.PLACEHOLDER : (MenuEntry) entries.get(index);
  }

  public int getEntryCount() {
    return entries.size();
  }

  public int getSize() {
    return getEntryCount();
  }

  public int indexOf(MenuEntry entry) {
    return entry == MenuEntry.PLACEHOLDER ? entries.size() : entries.indexOf(entry);
  }

  /**
   * Drops the separators that would show at the start, at the end or twice in a row.
   */
  public void finish() {
    boolean separatorAllowed = false;
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final boolean separator = it.next() instanceof SeparatorEntry;
      if (separator && !separatorAllowed) {
        it.remove();
      }
      separatorAllowed = !separator;
    }
    if (!entries.isEmpty() && entries.get(entries.size() - 1) instanceof SeparatorEntry) {
      entries.remove(entries.size() - 1);
    }
  }

  public void accept(MenuVisitor visitor) {
    for (Iterator it = new ArrayList(entries).iterator(); it.hasNext();) {
      visitor.visit((MenuEntry) it.next());
    }
  }

  /**
   * The first action key, in this menu or its submenus, that is not in the given set; null when all
   * are.
   */
  public ActionKey findActionId(Set validKeys) {
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final Object entry = it.next();
      ActionKey invalid = null;
      if (entry instanceof ActionNode && !validKeys.contains(((ActionNode) entry).getKey())) {
        invalid = ((ActionNode) entry).getKey();
      } else if (entry instanceof SubMenuEntry) {
        invalid = ((SubMenuEntry) entry).getMenu().findActionId(validKeys);
      }
      if (invalid != null) {
        return invalid;
      }
    }
    return null;
  }

  public ActionKey validate(Set validKeys) {
    return findActionId(validKeys);
  }

  // Building =====================================================================================

  /**
   * Builds the menu with the actions the registry holds for the keys. Keys without an action,
   * empty submenus and needless separators are left out. Returns null when no item remains.
   *
   * @param owner the window the menu belongs to; its entry is checked in the window section
   */
  public JMenu build(ActionRegistry actions, Object owner) {
    final JMenu menu = new JMenu(name);
    boolean separatorPending = false;
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final Object entry = it.next();
      if (entry instanceof SeparatorEntry) {
        separatorPending = menu.getMenuComponentCount() > 0;
        continue;
      }
      JMenuItem item = null;
      if (entry instanceof SubMenuEntry) {
        item = ((SubMenuEntry) entry).getMenu().build(actions, owner);
      } else if (entry instanceof SectionEntry) {
        if (WINDOW_SECTION.equals(((SectionEntry) entry).name)) {
          menu.addMenuListener(new WindowSection(menu, menu.getMenuComponentCount(), separatorPending, owner));
          separatorPending = false;
        }
        continue;
      } else {
        final Action2 action = entry instanceof ActionNode
            ? (actions != null ? actions.get(((ActionNode) entry).getKey()) : null)
            : ((DirectEntry) entry).action;
        if (action != null) {
          item = createItem(action, showIcons);
        }
      }
      if (item != null) {
        if (separatorPending) {
          menu.addSeparator();
          separatorPending = false;
        }
        menu.add(item);
      }
    }
    return menu.getMenuComponentCount() > 0 || menu.getMenuListeners().length > 0 ? menu : null;
  }

  public JMenu createMenu(ActionRegistry actions, Object owner) {
    return build(actions, owner);
  }

  /**
   * The same items as a popup menu; an empty popup when no item remains.
   */
  public javax.swing.JPopupMenu createPopupMenu(ActionRegistry actions, Object owner) {
    final javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu(name);
    final JMenu menu = build(actions, owner);
    while (menu != null && menu.getMenuComponentCount() > 0) {
      popup.add(menu.getMenuComponent(0));
    }
    return popup;
  }

  /**
   * The menu of the directly added actions. It is never null; it may have no items.
   */
  public JMenu getMenu() {
    final JMenu menu = build(null, null);
    return menu != null ? menu : new JMenu(name);
  }

  /**
   * A check box item for a toggle action, else a plain item; it follows the action's visibility.
   */
  static JMenuItem createItem(final Action2 action, boolean showIcons) {
    final JMenuItem item = action.isGroupable() ? new JRadioButtonMenuItem(action)
        : action.isToggleAction() ? new JCheckBoxMenuItem(action) : new JMenuItem(action);
    if (!showIcons) {
      item.setIcon(null);
    }
    final Font font = item.getFont();
    final PropertyChangeListener follower = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        item.setVisible(action.isVisible());
        if (font != null) {
          item.setFont(Boolean.TRUE.equals(action.getValue(Action2.HIGHLIGHTED)) ? font.deriveFont(Font.BOLD) : font);
        }
      }
    };
    follower.propertyChange(null);
    action.addPropertyChangeListener(follower);
    return item;
  }

  // Persistence ==================================================================================

  public void writeTo(StateWriter writer) {
    writer.writeString("name", name);
    writer.writeList("entries", entries);
  }

  public void readFrom(StateReader reader) {
    name = reader.readString("name", "");
    entries.clear();
    reader.readList("entries", entries);
  }

  @Override
  public String toString() {
    return "menu " + name;
  }

  // Entries of other kinds =======================================================================

  /**
   * A named section; visiting it reports its name as a label.
   */
  static final class SectionEntry implements MenuEntry {
    private String name;

    SectionEntry() {
    }

    SectionEntry(String name) {
      this.name = Preconditions.checkNotNull(name);
    }

    public String describe(ActionNameResolver labeler) {
      return "[" + name + "]";
    }

    public void accept(MenuVisitor visitor) {
      visitor.visitLabel(name);
    }

    public void writeTo(StateWriter writer) {
      writer.writeString("name", name);
    }

    public void readFrom(StateReader reader) {
      name = reader.readString("name", "");
    }

    @Override
    public String toString() {
      return "section " + name;
    }
  }

  /**
   * An action added as it is; it has no key, so visitors do not see it and it is not persisted.
   */
  private static final class DirectEntry implements MenuEntry {
    final Action2 action;

    DirectEntry(Action2 action) {
      this.action = Preconditions.checkNotNull(action);
    }

    public String describe(ActionNameResolver labeler) {
      return action.getTitle();
    }

    public void accept(MenuVisitor visitor) {
    }

    public void writeTo(StateWriter writer) {
      throw new UnsupportedOperationException();
    }

    public void readFrom(StateReader reader) {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Fills the window section each time the menu opens: one item per visible frame, the owner's
   * checked; choosing one brings that frame to the front.
   */
  private static final class WindowSection implements MenuListener {
    private final JMenu menu;
    private final int position;
    private final boolean separator;
    private final Object owner;
    private final List items = new ArrayList();

    WindowSection(JMenu menu, int position, boolean separator, Object owner) {
      this.menu = menu;
      this.position = position;
      this.separator = separator;
      this.owner = owner;
    }

    public void menuSelected(MenuEvent e) {
      menuDeselected(e);
      final Frame[] frames = Frame.getFrames();
      int index = position;
      for (int i = 0; i < frames.length; i++) {
        final Frame frame = frames[i];
        if (!frame.isVisible()) {
          continue;
        }
        if (separator && items.isEmpty() && index > 0) {
          menu.insertSeparator(index++);
          items.add(menu.getMenuComponent(index - 1));
        }
        final JCheckBoxMenuItem item = new JCheckBoxMenuItem(frame.getTitle(), frame == owner);
        item.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            if (frame.getExtendedState() == Frame.ICONIFIED) {
              frame.setExtendedState(Frame.NORMAL);
            }
            frame.toFront();
          }
        });
        menu.insert(item, index++);
        items.add(item);
      }
    }

    public void menuDeselected(MenuEvent e) {
      for (Iterator it = items.iterator(); it.hasNext();) {
        menu.remove((java.awt.Component) it.next());
      }
      items.clear();
    }

    public void menuCanceled(MenuEvent e) {
    }
  }
}
