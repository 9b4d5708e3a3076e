package talvatra;

import java.util.Set;

import javax.swing.JPopupMenu;

/**
 * What the desktop offers the transactions' tray icon: the window manager that must not quit
 * while the icon stays, the normal and busy images, and on macOS the application whose dock icon
 * is used. createIcon gives the no-op icon where no tray exists.
 */
public final class TrayHost {
  private final WindowManager windowManager;
  private final Set images;
  private final Set busyImages;
  private final Object macApplication;

  public TrayHost(WindowManager windowManager, Set images, Set busyImages, Object macApplication) {
    this.windowManager = Preconditions.checkNotNull(windowManager);
    this.images = Preconditions.checkNotNull(images);
    this.busyImages = busyImages;
    this.macApplication = macApplication;
  }

  public TrayIcon createIcon(JPopupMenu popupMenu) {
    return TrayIconFactory.create(true, windowManager, images, busyImages, macApplication, popupMenu);
  }
}
