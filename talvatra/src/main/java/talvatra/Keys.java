package talvatra;

import java.awt.event.InputEvent;

/**
 * The platform's menu shortcut modifier (Command on macOS, Control elsewhere), as an old-style
 * InputEvent mask for KeyStroke.getKeyStroke. Callers reach it under several names.
 */
public final class Keys {
  public static final int MENU_MASK = Platform.isMacOs() ? InputEvent.META_MASK : InputEvent.CTRL_MASK;
  public static final int MENU_SHORTCUT_MASK = MENU_MASK;
  public static final int SHORTCUT = MENU_MASK;
  public static final int SHORTCUT_MASK = MENU_MASK;
  public static final int SHORTCUT_MODIFIER = MENU_MASK;
  public static final int SHORTCUT_ALLOWED = MENU_MASK;
  public static final int PRIMARY = MENU_MASK;
  public static final int DEFAULT = MENU_MASK;
  public static final int END = MENU_MASK;
  public static final int CONTROL_MASK = MENU_MASK;
  public static final int shortcutMask = MENU_MASK;
  public static final int shortcutModifier = MENU_MASK;

  private Keys() {
  }

  public static int getMenuMask() {
    return MENU_MASK;
  }

  public static int getDefaultModifiers() {
    return getMenuMask();
  }

  public static int isShortcutAllowed() {
    return getMenuMask();
  }

  public static int modifier() {
    return getMenuMask();
  }
}
