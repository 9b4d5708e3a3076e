/*
 * Decides once, when the class is initialized, whether a tray is available, and hands out a
 * matching TrayIcon. That is a dock badge icon on macOS, a system tray icon elsewhere, or a
 * do-nothing icon when the tray is unsupported, disabled or failing. On macOS, support needs Java
 * 1.6 or later and the com.apple.eawt.Application methods for the dock menu and badge. Elsewhere
 * it needs java.awt.SystemTray to report support. The factory also turns a Swing JPopupMenu into
 * an AWT PopupMenu for both icon kinds, and its logger is shared with DockTrayIcon.
 */
package talvatra;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class TrayIconFactory {
  static final Logger2 LOG = LoggerFactory2.getLogger("sc.systemtray.factory");

  private static final TrayIcon NULL_ICON = new NullTrayIcon();

  /**
   * Support is computed once, when the class is initialized.
   */
  private static final boolean TRAY_SUPPORTED = checkSupport();

  public static boolean isSupported() {
    return TRAY_SUPPORTED;
  }

  public static TrayIcon create(final boolean supportsTray, final WindowManager windowManager, final Set images, final Set busyImages, final Object macApplication, final JPopupMenu popupMenu) {
    if (TRAY_SUPPORTED && supportsTray) {
      if (Platform.isMacOs()) {
        // On macOS the window manager stops quitting on empty before the dock icon is made, even
        // when the icon returned turns out to be the null icon.
        windowManager.setQuitOnEmpty(false);

        TrayIcon dockIcon = createDockIcon(macApplication, popupMenu);
        if (dockIcon != null) {
          return dockIcon;
        }
      } else {
        // A null result means the icon could not be added to the tray. Quit-on-empty is then left
        // unchanged and the null icon is returned.
        final SystemTrayIcon icon = SystemTrayIcon.create(images, busyImages, popupMenu);

        if (icon == null) {
          TrayIcon nullIcon = NULL_ICON;
          if (nullIcon != null) {
            return nullIcon;
          }
        } else {
          windowManager.setQuitOnEmpty(false);
          if (icon != null) {
            return icon;
          }
        }
      }
    } else {
      final TrayIcon result = NULL_ICON;
      if (result != null) {
        return result;
      }
    }
    // Reached only when a branch would otherwise return null; such a result becomes an
    // IllegalStateException instead.
    throw new IllegalStateException("@NotNull method must not return null");
  }

  static PopupMenu toPopupMenu(final JPopupMenu menu) {
    // Copies the name, font and items. JMenuItems become plain MenuItems, separators become AWT
    // separators, and any other component is left out.
    final PopupMenu result = new PopupMenu(menu.getName());
    result.setFont(menu.getFont());

    for (int i = 0; i < menu.getComponentCount(); i++) {
      final Component component = menu.getComponent(i);

      if (component instanceof JMenuItem) {
        final JMenuItem item = (JMenuItem)component;
        result.add(toMenuItem(item));
      } else if (component instanceof JPopupMenu.Separator) {
        result.addSeparator();
      }
    }

    return result;
  }

  private static TrayIcon createDockIcon(final Object macApplication, final JPopupMenu popupMenu) {
    // Without an application object no dock badge can be set, so the null icon is returned.
    if (macApplication == null) {
      final TrayIcon nullIcon = NULL_ICON;
      if (nullIcon != null) {
        return nullIcon;
      }
    } else {
      final Class appClass = macApplication.getClass();

      final DockTrayIcon icon = new DockTrayIcon(appClass, macApplication);

      if (popupMenu != null) {
        // The dock menu is set only when a popup is given. A failure there is logged, and the dock
        // icon is still returned.
        try {
          appClass.getMethod("setDockMenu", PopupMenu.class).invoke(macApplication, toPopupMenu(popupMenu));
        } catch (Exception e) {
          LOG.error(e.getMessage(), e);
        }
      }

      if (icon != null) {
        return icon;
      }
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }

  private static MenuItem toMenuItem(final JMenuItem item) {
    // Only the text and action listeners are copied; the same listener objects now also receive
    // events from the AWT item.
    final MenuItem result = new MenuItem(item.getText());

    final ActionListener[] listeners = item.getActionListeners();
    for (int i = 0; i < listeners.length; i++) {
      result.addActionListener(listeners[i]);
    }

    return result;
  }

  private static boolean checkSupport() {
    try {
      if (Platform.isMacOs()) {
        // Java 1.6 or later is required on both platforms before anything else is checked.
        if (!JavaVersion.isJava16OrLater()) {
          return false;
        }
        final Class macAppClass = Class.forName("com.apple.eawt.Application");
        // getMethod throws NoSuchMethodException if either method is missing, and the catch below
        // turns that into false.
        macAppClass.getMethod("setDockMenu", PopupMenu.class);
        macAppClass.getMethod("setDockIconBadge", String.class);
        return true;
      } else {
        if (!JavaVersion.isJava16OrLater()) {
          return false;
        }
        final Method method = Class.forName("java.awt.SystemTray").getMethod("isSupported");
        if (method == null) {
          return false;
        }

        // The result of SystemTray.isSupported decides support directly.
        return ((Boolean)method.invoke(null)).booleanValue();
      }
    } catch (ClassNotFoundException e) {
      // Every reflection failure is logged and counts as unsupported.
      LOG.error(e.getMessage(), e);
      return false;
    } catch (NoSuchMethodException e) {
      LOG.error(e.getMessage(), e);
      return false;
    } catch (InvocationTargetException e) {
      LOG.error(e.getMessage(), e);
      return false;
    } catch (IllegalAccessException e) {
      LOG.error(e.getMessage(), e);
      return false;
    }
  }
}
