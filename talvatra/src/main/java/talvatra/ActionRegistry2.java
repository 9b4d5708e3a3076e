package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * The descriptions of one window's actions, by key: name, description, icon, toolbar label and
 * default shortcut. Registering a key gives its Entry, whose setters chain. As a decorator it
 * gives an action the description registered for the action's key.
 */
public class ActionRegistry2 implements ActionDecorator, ActionNameResolver {
  private final Map entries = new LinkedHashMap();

  /**
   * Registers the key once; a second registration of the same key fails.
   */
  public Entry register(ActionKey key, String name, String description) {
    Preconditions.checkNotNull(key);
    Preconditions.checkArgument(!entries.containsKey(key), "Action registered twice: " + key);
    final Entry entry = new Entry(name, description);
    entries.put(key, entry);
    return entry;
  }

  public Entry add(ActionKey key, String name, String description) {
    return register(key, name, description);
  }

  public Entry getEntry(ActionKey key) {
    return (Entry) entries.get(key);
  }

  /**
   * The registered name of the key; the id for a key never registered.
   */
  public String resolve(ActionKey key) {
    final Entry entry = getEntry(key);
    return entry != null ? entry.name : key.getId();
  }

  public Icon getIcon(ActionKey key) {
    final Entry entry = getEntry(key);
    return entry != null ? entry.icon : null;
  }

  public String getDescription(ActionKey key) {
    final Entry entry = getEntry(key);
    return entry != null ? entry.description : null;
  }

  /**
   * The registered keys in registration order; with iconsOnly, only those that have an icon and so
   * may stand on a toolbar.
   */
  public Set getDefaultActions(boolean iconsOnly) {
    final Set keys = new LinkedHashSet();
    for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
      final Map.Entry e = (Map.Entry) it.next();
      if (!iconsOnly || ((Entry) e.getValue()).icon != null) {
        keys.add(e.getKey());
      }
    }
    return keys;
  }

  /**
   * The default shortcut of every key that has one.
   */
  public Map getKeyStrokeMap() {
    final Map map = new LinkedHashMap();
    for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
      final Map.Entry e = (Map.Entry) it.next();
      final KeyStroke keyStroke = ((Entry) e.getValue()).keyStroke;
      if (keyStroke != null) {
        map.put(e.getKey(), keyStroke);
      }
    }
    return Collections.unmodifiableMap(map);
  }

  /**
   * Gives the action its key and the registered name, description, icon (with its toolbar text)
   * and shortcut. A key that was never registered fails.
   */
  public void decorate(Action2 action, ActionKey key) {
    final Entry entry = getEntry(key);
    Preconditions.checkNotNull(entry, "Action not registered: " + key);
    action.setKey(key);
    action.setName(entry.name);
    action.setDescription(entry.description);
    if (entry.icon != null) {
      action.setIcon(entry.icon);
      action.putValue(ActionKeys.TOOLBAR_TEXT, entry.toolbarText);
    }
    if (entry.keyStroke != null) {
      action.setAccelerator(entry.keyStroke);
    }
  }

  /**
   * The description of one action. Every setter returns the entry, so calls chain.
   */
  public static final class Entry {
    final String name;
    final String description;
    Icon icon;
    String toolbarText;
    KeyStroke keyStroke;

    Entry(String name, String description) {
      this.name = name;
      this.description = description;
    }

    public Icon getIcon() {
      return icon;
    }

    public String getToolbarText() {
      return toolbarText != null ? toolbarText : name;
    }

    public KeyStroke getKeyStroke() {
      return keyStroke;
    }

    /**
     * The icon, and the shorter text a toolbar button shows beside it.
     */
    public Entry setIcon(Icon icon, String toolbarText) {
      this.icon = icon;
      this.toolbarText = toolbarText;
      return this;
    }

    public Entry withIcon(Icon icon, String toolbarText) {
      return setIcon(icon, toolbarText);
    }

    public Entry withIcon(Icon icon) {
      return setIcon(icon, null);
    }

    public Entry setIconAndDescription(Icon icon, String toolbarText) {
      return setIcon(icon, toolbarText);
    }

    public Entry withToolbarIcon(Icon icon, String toolbarText) {
      return setIcon(icon, toolbarText);
    }

    public Entry withIconAndTooltip(Icon icon, String toolbarText) {
      return setIcon(icon, toolbarText);
    }

    public Entry withExitPolicy(ExitPolicy policy) {
      return withKeyStroke(policy.getKeyStroke());
    }

    public Entry withKeyStroke(KeyStroke keyStroke) {
      this.keyStroke = keyStroke;
      return this;
    }

    public Entry setKeyStroke(int keyCode, int modifiers) {
      return withKeyStroke(KeyStroke.getKeyStroke(keyCode, modifiers));
    }

    public Entry withKeyStroke(int keyCode, int modifiers) {
      return setKeyStroke(keyCode, modifiers);
    }

    public Entry setShortcut(int keyCode, int modifiers) {
      return setKeyStroke(keyCode, modifiers);
    }

    public Entry withShortcut(int keyCode, int modifiers) {
      return setKeyStroke(keyCode, modifiers);
    }

    public Entry setAccelerator(int keyCode, int modifiers) {
      return setKeyStroke(keyCode, modifiers);
    }

    public Entry withAccelerator(int keyCode, int modifiers) {
      return setKeyStroke(keyCode, modifiers);
    }

    public Entry withMnemonic(int keyCode, int modifiers) {
      return setKeyStroke(keyCode, modifiers);
    }

    public Entry setKeyOrder(int keyCode, int modifiers) {
      return setKeyStroke(keyCode, modifiers);
    }

    public Entry setMenuOrder(int keyCode, int modifiers) {
      return setKeyStroke(keyCode, modifiers);
    }

    /**
     * The first shortcut applies on macOS, the second elsewhere.
     */
    public Entry setKeyStrokes(int macKeyCode, int macModifiers, int keyCode, int modifiers) {
      return Platform.isMacOs() ? setKeyStroke(macKeyCode, macModifiers) : setKeyStroke(keyCode, modifiers);
    }

    /**
     * The first key stroke applies on macOS, the second elsewhere; a null one leaves the action
     * without a key stroke there.
     */
    public Entry withKeyStroke(KeyStroke macKeyStroke, KeyStroke keyStroke) {
      return withKeyStroke(Platform.isMacOs() ? macKeyStroke : keyStroke);
    }

    public Entry withKeyStrokes(int macKeyCode, int macModifiers, int keyCode, int modifiers) {
      return setKeyStrokes(macKeyCode, macModifiers, keyCode, modifiers);
    }

    public Entry setBounds(int macKeyCode, int macModifiers, int keyCode, int modifiers) {
      return setKeyStrokes(macKeyCode, macModifiers, keyCode, modifiers);
    }
  }
}
