/*
 * Tests that build the program's settings in a private folder and drive its dialogs without a
 * user. `start()` loads the preferences and licence info from the folder "home" under the test
 * repository and builds the `Project2` that each test works on, so every test calls it first. Each
 * dialog is shown through a `ValueSource` whose `indexOf` opens it, works its controls and closes
 * it with a chosen result, all on the event thread. `find` walks component trees to reach buttons,
 * tables and fields. The obsolete-projects test runs the full program start on its own thread and
 * answers each new dialog as it appears.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Dialogs of the project window on the program's settings as the start loads them: a value
 * changed in Edit > Preferences or Edit > Customize is kept after OK and dropped after Cancel, and
 * the docked transactions panel has a window for its login and master password prompts and a tree
 * that takes input while no refresh runs; the licence wizard's refused request offers Retry; with
 * Remove obsolete projects on, the next start drops the projects confirmed in its dialog.
 */
public class SettingsDialogsTest {
  /**
   * Its directory holds the settings folder and the project file used by the tests; `tearDown`
   * disposes it after each test.
   */
  private final TestRepository home;
  /**
   * Null until `start()` runs.
   */
  private Project2 project;
  private Preferences preferences;

  public SettingsDialogsTest() throws Exception {
    home = new TestRepository("preferences");
  }

  @After
  public void tearDown() {
    home.dispose();
  }

  /**
   * Preferences and licence info are loaded before `Project2` is built, since the project takes
   * both, and the same `problems` set and `FileMonitor` are shared by the loaders and the project.
   */
  private void start() throws Exception {
    File settings = new File(home.dir, "home");
    // The result of `mkdirs` is not checked, because the folder may already exist from an earlier
    // run.
    settings.mkdirs();
    AppDirectories directories = AppDirectories.create("TalvaTra", "1.0", settings, null);
    FileMonitor monitor = new FileMonitor(settings);
    Set problems = new HashSet();
    preferences = Preferences.load(problems, directories, monitor);
    ProfessionalLicense license = new ProfessionalLicense(settings, LoggerFactory2.getLogger("test.license"));
    license.loadInfo();
    project = new Project2(problems, directories, license, new EncodedPathResolver(license), preferences, monitor, new TalvaTra());
  }

  @Test
  public void startupChoiceIsKeptAfterOkOnly() throws Exception {
    start();
    // Settings of an earlier run may be read (the settings folder is the process's), so the
    // choice made differs from the one found.
    StartupMode before = preferences.getStartupSettings().getStartupMode();
    // The mode chosen is always the other one, so the check after OK can tell a change from the
    // value found: DO_NOTHING gives OPEN_LAST_PROJECT, and any other mode gives DO_NOTHING.
    StartupMode chosen = before == StartupMode.DO_NOTHING ? StartupMode.OPEN_LAST_PROJECT : StartupMode.DO_NOTHING;
    String button = chosen == StartupMode.DO_NOTHING ? "Do nothing" : "Open last project";
    // The dialog is cancelled first, so the stored mode must still equal `before`; the same click
    // is then confirmed with OK, and only then may the mode change.
    showAndClick(button, AbstractDialog2.RESULT_CANCEL, project);
    assertEquals(before, preferences.getStartupSettings().getStartupMode());
    showAndClick(button, AbstractDialog2.RESULT_OK, project);
    assertEquals(chosen, preferences.getStartupSettings().getStartupMode());
  }

  @Test
  public void transactionsPanelPromptsOverTheActiveWindow() throws Exception {
    start();
    final TransactionFrame[] panel = new TransactionFrame[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Swing components are built on the event thread, which is why the whole construction sits
        // inside `invokeAndWait`.
        panel[0] = new TransactionFrame(project, null, project.getUpdateScheduler());
        new TransactionManager2(project, panel[0]);
      }
    });
    // The test passes only if the panel's location is a `DialogDisplayerHolder` and a displayer
    // has been set on it by the time construction returns.
    assertNotNull(((DialogDisplayerHolder) panel[0].getLocation()).getDisplayer());
  }

  @Test
  public void transactionsTreeTakesInputWhileNoRefreshRuns() throws Exception {
    start();
    final boolean[] enabled = new boolean[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        TransactionFrame panel = new TransactionFrame(project, null, project.getUpdateScheduler());
        new TransactionManager2(project, panel);
        // The tree state is read straight after construction, before the test starts any refresh.
        enabled[0] = panel.getTreeView().getTree().isEnabled();
      }
    });
    assertTrue(enabled[0]);
  }

  @Test
  public void customizedAcceleratorIsKeptAfterOkOnly() throws Exception {
    start();
    final KeyStroke before = project.getWorkspace().getMainFrameAccelerators().getKeyStroke(MenuActions.projectCheckout);
    // F8 is picked when Check Out is already on F9, and F9 otherwise, so the new stroke always
    // differs from `before`; `before` may be null when no accelerator is set.
    final int key = before != null && before.getKeyCode() == KeyEvent.VK_F9 ? KeyEvent.VK_F8 : KeyEvent.VK_F9;
    customize(key, AbstractDialog2.RESULT_CANCEL);
    assertEquals(before, project.getWorkspace().getMainFrameAccelerators().getKeyStroke(MenuActions.projectCheckout));
    customize(key, AbstractDialog2.RESULT_OK);
    // The expected stroke has no modifiers, matching the modifier value 0 of the key event sent in
    // `customize`.
    assertEquals(KeyStroke.getKeyStroke(key, 0), project.getWorkspace().getMainFrameAccelerators().getKeyStroke(MenuActions.projectCheckout));
  }

  @Test(timeout = 120000)
  public void obsoleteProjectsRemovedAtTheNextStartLeaveTheProjectList() throws Exception {
    start();
    final Project3 gone = Project3.openFromFile(new File(home.dir, "gone"), project.getPlatformInfo());
    // The option is set before the settings are saved, so the next start reads it and offers to
    // remove obsolete projects.
    preferences.getStartupSettings().setRemoveObsoleteProjects(true);
    // (this method adds the project at the end of the list)
    project.getProjectList().removeProject(gone, null);
    // This snapshot of windows lets the loop below answer and close only the windows that the new
    // start opens.
    final Set before = new HashSet(Arrays.asList(Window.getWindows()));
    // The settings are written to disk so that `TalvaTra.main` starts from them.
    project.saveSettings();
    final Thread starting = new Thread(() -> TalvaTra.main(new String[0]), "start");
    // The thread is a daemon thread, so a start that never returns does not keep the JVM alive;
    // the test's timeout then ends the wait.
    starting.setDaemon(true);
    starting.start();
    try {
      // the first-run questions are declined, the obsolete project is removed as offered
      while (starting.isAlive()) {
        Thread.sleep(200);
        // Every 200 ms, each new dialog that is showing gets one queued action, and a dialog that
        // is still open at the next poll gets another.
        for (final Window open : Window.getWindows()) {
          if (open instanceof Dialog && open.isShowing() && !before.contains(open)) {
            // The Remove button is looked up before the title is checked; for other dialogs it is
            // null, and it is used only in the Obsolete Projects branch.
            final AbstractButton remove = (AbstractButton) find(open, AbstractButton.class, "Remove");
            // `invokeLater` queues the click on the event thread and lets this thread go on
            // polling without waiting for it.
            SwingUtilities.invokeLater(() -> {
              if ("Obsolete Projects".equals(((Dialog) open).getTitle())) {
                remove.doClick();
              } else {
                // Any other dialog, such as a first-run question, is declined by sending it the
                // same closing event as its close box.
                open.dispatchEvent(new WindowEvent(open, WindowEvent.WINDOW_CLOSING));
              }
            });
          }
        }
      }
      ProjectWindow started = null;
      // Only windows that were not open before the start count; if several are new, the last one
      // in the list is used.
      for (Window open : Window.getWindows()) {
        if (open instanceof ProjectWindow && !before.contains(open)) {
          started = (ProjectWindow) open;
        }
      }
      // An empty project list shows that the project added before saving was removed as an
      // obsolete project.
      assertEquals(Collections.emptyList(), started.getApplication().getProjectList().getProjects());
    } finally {
      // Any windows opened by the start are closed even when an assertion failed, and
      // quit-on-empty is turned off before each closing event is sent.
      SwingUtilities.invokeAndWait(() -> {
        for (Window open : Window.getWindows()) {
          if (open instanceof ProjectWindow && !before.contains(open)) {
            ((ProjectWindow) open).getPropertyModel().setQuitOnEmpty(false);
            open.dispatchEvent(new WindowEvent(open, WindowEvent.WINDOW_CLOSING));
          }
        }
      });
    }
  }

  /**
   * Edit > Customize: assigns the key to Project > Check Out on the accelerators page, then closes
   * the dialog with the result.
   */
  private void customize(final int key, final int result) throws Exception {
    // `ConfigureDialogAction.execute` passes the dialog to this `ValueSource`, which does all the
    // user's steps itself before returning.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        new ConfigureDialogAction(project, new ValueSource() {
          public int indexOf(AbstractDialog2 dialog) {
            dialog.open();
            JTable rows = (JTable) find(dialog.getContent(), JTable.class, null);
            // The Check Out row is selected so that Assign acts on it; if several rows matched,
            // the last one would stay selected.
            for (int row = 0; row < rows.getRowCount(); row++) {
              if (MenuActions.projectCheckout.equals(((AcceleratorAction) rows.getValueAt(row, 0)).getActionId())) {
                rows.setRowSelectionInterval(row, row);
              }
            }
            JTextField field = (JTextField) find(dialog.getContent(), JTextField.class, null);
            // A synthetic KEY_PRESSED event with no modifiers is handed straight to the field's
            // listeners instead of the event queue, so the field has recorded the key before
            // Assign runs.
            KeyEvent pressed = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener listener : field.getKeyListeners()) {
              listener.keyPressed(pressed);
            }
            ((ActionButton) find(dialog.getContent(), AbstractButton.class, "Assign")).getButtonAction().actionPerformed(new ActionEvent(field, 0, null));
            // The given result decides whether the edited accelerators are kept; its value is
            // returned as the result of `indexOf`.
            dialog.close(result);
            return dialog.getResult();
          }

          // Nothing to refresh: the dialog is never left open for later updates.
          public void refresh() {
          }
        }).execute();
      }
    });
  }

  /**
   * Opens Edit > Preferences, clicks the button, then closes the dialog with the result, as its
   * window does.
   */
  @Test
  public void refusedLicenseRequestShowsConnectionErrorWhoseRetryRequestsAgain() throws Exception {
    start();
    // This second licence object points at the same settings folder and is used to check, at the
    // end, that no licence info file was written.
    final ProfessionalLicense license = new ProfessionalLicense(new File(home.dir, "home"), LoggerFactory2.getLogger("test.license"));
    // The list is synchronized because the displayer is called off the event thread, while the
    // test thread reads the list when it polls.
    final List shown = Collections.synchronizedList(new ArrayList());
    final ValueSource displayer = new ValueSource() {
      public int indexOf(final AbstractDialog2 dialog) {
        shown.add(dialog);
        // Only the first dialog is opened and has Retry clicked; later dialogs are just recorded,
        // and their current result is returned. `invokeAndWait` throws when it is called on the
        // event thread, so this step needs the first call to come from another thread.
        if (shown.size() == 1) {
          try {
            SwingUtilities.invokeAndWait(() -> {
              dialog.open();
              ((AbstractButton) find(dialog.getContent(), AbstractButton.class, "Retry")).doClick();
            });
          } catch (Exception e) {
            // The checked exceptions of `invokeAndWait` are wrapped, since `indexOf` declares
            // none.
            throw new IllegalStateException(e);
          }
        }
        return dialog.getResult();
      }

      public void refresh() {
      }
    };
    // The proxy edition answers "Professional" to every method that returns a String, and null to
    // any other method.
    final EditionInfo edition = (EditionInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { EditionInfo.class },
        (proxy, method, args) -> method.getReturnType() == String.class ? "Professional" : null);
    SwingUtilities.invokeAndWait(() -> {
      DocumentWindow2 wizard = new DocumentWindow2(displayer, license, home.dir, 400, edition, project.getPropertyModel());
      wizard.open();
      new JFrame().add(wizard.getContent());
      // `proceed` starts the licence request; the refused request and the Retry then reach the
      // displayer later, off the event thread.
      wizard.saver.proceed(wizard);
    });
    // The loop waits at most 100 polls of 100 ms, about ten seconds, for the second dialog.
    for (int i = 0; i < 100 && shown.size() < 2; i++) {
      Thread.sleep(100);
    }
    assertEquals(2, shown.size());
    // The second dialog must be the connection error again, showing that Retry sent a second
    // request that was also refused.
    assertEquals(ConnectionErrorDialog.class, shown.get(1).getClass());
    assertFalse(license.getInfoFile().exists());
  }

  /**
   * The ValueSource opens the preferences dialog, clicks the button with the given label and
   * closes the dialog with `result`, all inside one `invokeAndWait` on the event thread.
   */
  private static void showAndClick(final String button, final int result, final Project2 project) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        PreferencesController.show(new ValueSource() {
          public int indexOf(AbstractDialog2 dialog) {
            dialog.open();
            ((AbstractButton) find(dialog.getContent(), AbstractButton.class, button)).doClick();
            dialog.close(result);
            return dialog.getResult();
          }

          public void refresh() {
          }
        }, project);
      }
    });
  }

  /**
   * The search is depth-first in component order and returns the first match, or null if there is
   * none. When `text` is given, the match is cast to `AbstractButton` to compare its label, so
   * `type` must then be a button type.
   */
  private static Component find(Container container, Class type, String text) {
    for (Component component : container.getComponents()) {
      if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
        return component;
      }
      if (component instanceof Container) {
        Component found = find((Container) component, type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
