/*
 * Tracks open ManagedWindows and decides what happens once none is left. On macOS, when a hidden
 * window is requested, a 1x1 undecorated frame carrying the menu bar is visible while no window is
 * open and hidden as soon as one is added. Removing the last window calls
 * lifecycle.onAllWindowsClosed, then either shows that frame again or, without it, schedules a
 * quit when quitOnEmpty is set. closeAll asks every window to close and quits only if all of them
 * agree.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public final class WindowManager {
  private static final Logger2 log = LoggerFactory2.getLogger("q.frameManager");

  private final WindowLifecycle lifecycle;
  private final Collection windows = new ArrayList();

  /**
   * Null unless running on macOS with hiddenWindow requested; while it is present, canQuit returns
   * false.
   */
  private final JFrame hiddenFrame;

  private boolean quitOnEmpty = true;

  public WindowManager(final WindowLifecycle lifecycle, final boolean hiddenWindow) {
    EdtChecks.assertEdt();

    this.lifecycle = Preconditions.checkNotNull(lifecycle);

    if (Platform.isMacOs() && hiddenWindow) {
      // An invisible, undecorated frame that carries the menu bar.
      hiddenFrame = new JFrame();
      hiddenFrame.getContentPane().setFocusable(true);
      hiddenFrame.setUndecorated(true);
      // The menu bar comes from the lifecycle, so it is available while no document window is
      // open.
      hiddenFrame.setJMenuBar(lifecycle.createMenuBar(hiddenFrame));
      hiddenFrame.setBounds(0, 0, 1, 1);
      hiddenFrame.setVisible(true);
    } else {
      hiddenFrame = null;
    }
  }

  public boolean canQuit() {
    // True only without a hidden frame and with quitOnEmpty set.
    return quitOnEmpty && hiddenFrame == null;
  }

  public void setQuitOnEmpty(final boolean quitOnEmpty) {
    this.quitOnEmpty = quitOnEmpty;
  }

  public Collection getWindows() {
    return Collections.unmodifiableCollection(windows);
  }

  public boolean containsWindow(final Object member) {
    Preconditions.checkNotNull(member);

    // Null is rejected here, but findWindow itself does not check for it.
    return findWindow(member) != null;
  }

  public WindowGroup findWindow(final Object member) {
    // Returns the group of the first window whose group contains member; windows without a group
    // are skipped, and null means no match.
    final Iterator iterator = getWindows().iterator();
    while (iterator.hasNext()) {
      final ManagedWindow window = (ManagedWindow) iterator.next();
      final WindowGroup group = window.getGroup();
      if (group != null && group.contains(member)) {
        return group;
      }
    }

    return null;
  }

  public boolean closeAll() {
    EdtChecks.assertEdt();

    boolean success = true;

    // Iterates over a copy, so the window list can change while windows close without disturbing
    // the loop.
    final Iterator iterator = new ArrayList(getWindows()).iterator();
    while (iterator.hasNext()) {
      final ManagedWindow current = (ManagedWindow) iterator.next();

      // Every window is asked, even after one refuses; a single refusal makes closeAll return
      // false without calling onAllWindowsClosed or quitting.
      if (!current.tryClose(true)) {
        success = false;
      }
    }

    if (!success) {
      return false;
    }

    // Once every window has agreed, the quit is scheduled whatever quitOnEmpty and hiddenFrame
    // say.
    lifecycle.onAllWindowsClosed();
    scheduleQuit();

    return true;
  }

  void rebuildMenus() {
    log.info("rebuilding window menus");

    // Every element from collectWindows is cast to Alignment, so windows and group members must be
    // Alignments.
    final Iterator iterator = collectWindows().iterator();
    while (iterator.hasNext()) {
      final Alignment window = (Alignment) iterator.next();

      log.info(" window " + window);
      window.rebuildMenu();
    }
  }

  void addWindow(final ManagedWindow window) {
    EdtChecks.assertEdt();

    Preconditions.checkNotNull(window);
    // Adding a window twice fails the state check.
    Preconditions.checkState(!windows.contains(window));
    windows.add(window);

    if (hiddenFrame != null) {
      hiddenFrame.setVisible(false);
    }
  }

  void removeWindow(final ManagedWindow window) {
    EdtChecks.assertEdt();

    Preconditions.checkNotNull(window);
    // Removing a window that is not tracked fails the state check; while any window remains,
    // nothing else happens.
    Preconditions.checkState(windows.contains(window));
    windows.remove(window);

    if (windows.size() > 0) {
      return;
    }

    lifecycle.onAllWindowsClosed();

    if (hiddenFrame != null) {
      // Show the hidden frame again once no window is left.
      hiddenFrame.setVisible(true);
    } else {
      if (quitOnEmpty) {
        scheduleQuit();
      }
    }
  }

  private void scheduleQuit() {
    // invokeLater runs the quit only after the current event has been handled; ScheduledQuit
    // receives this manager.
    SwingUtilities.invokeLater(new ScheduledQuit(this));
  }

  /**
   * Lists each window followed by its group's members, so window A with group members B and C
   * gives A, B, C.
   */
  private Collection collectWindows() {
    final List list = new ArrayList();

    final Iterator iterator = windows.iterator();
    while (iterator.hasNext()) {
      final ManagedWindow window = (ManagedWindow) iterator.next();
      list.add(window);

      final WindowGroup group = window.getGroup();
      if (group != null) {
        list.addAll(group.getMembers());
      }
    }

    return list;
  }


}
