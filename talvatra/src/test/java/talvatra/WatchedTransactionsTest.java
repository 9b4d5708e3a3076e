package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * The transactions panel of a project window with a watched URL (as Configure Watched URLs leaves
 * it): the settings are saved on leaving once a watched svn:// URL has a profile; Additional
 * Locations hides and shows the watched locations' transactions; the location's days reach past 30
 * days. Configure Watched URLs: a typed name and URL enable OK while they are valid, Browse >
 * Select fills the whole URL, the table and Edit show the URL; each entry saved lists its
 * transactions. A layout chosen from the panel's Layout button is the one checked in Window >
 * Transactions > Layout, and the panel's layout at the next start.
 */
public class WatchedTransactionsTest {
  private static final String[] SAVED = { "transactions.xml", "repositories.xml", "transaction-settings.xml" };
  private final TestRepository repository;
  private ProjectWindow window;

  public WatchedTransactionsTest() throws Exception {
    repository = new TestRepository("watched");
  }

  /**
   * The tests' program keeps running in this JVM: it watches nothing more, a failed test's window
   * closes as the tests close theirs (so the JVM goes on), and the next start reads no watched URL.
   */
  @After
  public void tearDown() throws Exception {
    if (window != null) {
      // on the event thread, where the program saves them as its window closes
      SwingUtilities.invokeAndWait(() -> window.getApplication().getTransactionPreferences().getLocations().getLocations().clear());
      if (window.isShowing()) {
        repository.close(window);
      }
    }
    TempFiles.resolve(SAVED[0]).delete();
    TempFiles.resolve(SAVED[2]).delete();
    repository.dispose();
  }

  @Test(timeout = 120000)
  public void leavingSavesTheKnownRevisionsProfilesAndWatchedUrls() throws Exception {
    repository.checkout("a.txt", "a\n");
    assumeTrue(repository.serve());
    window = repository.startProgram();
    final RepositoryLocation url = RepositoryLocation.parse(repository.url.toString());
    final RepositoryProfiles profiles = window.getApplication().getProfileList();
    profiles.getMutableProfiles().add(RepositoryProfileFactory.create(profiles.getSettingsStore(), url));
    shown(window, watch(window, url, 31), 1);
    transactionsItem(window, "Mark All as Known");
    while (!window.getApplication().getEventBus().isKnown(url, 1)) {
      Thread.sleep(200);
    }
    for (int i = 0; i < SAVED.length; i++) {
      TempFiles.resolve(SAVED[i]).delete();
    }
    repository.close(window);
    // the program saves its settings once its last window has gone
    final long end = System.currentTimeMillis() + 30000;
    while (!TempFiles.resolve(SAVED[1]).isFile() && System.currentTimeMillis() < end) {
      Thread.sleep(200);
    }

    assertTrue(text(TempFiles.resolve(SAVED[0])).contains(url.toUrlString()));
    assertTrue(text(TempFiles.resolve(SAVED[1])).contains(String.valueOf(repository.url.getPort())));
    assertTrue(text(TempFiles.resolve(SAVED[2])).contains(url.toUrlString()));
  }

  @Test(timeout = 120000)
  public void additionalLocationsHidesAndShowsTheWatchedTransactions() throws Exception {
    repository.checkout("a.txt", "a\n");
    window = repository.startProgram();
    final RevisionTarget watched = watch(window, RepositoryLocation.parse(repository.url.toString()), 31);
    shown(window, watched, 1);
    transactionsItem(window, "Additional Locations");
    while (window.getTransactionManager().getView().getTreeView().getSelectedRoots() != null) {
      Thread.sleep(200);
    }
    transactionsItem(window, "Additional Locations");
    shown(window, watched, 1);
    repository.close(window);
  }

  @Test(timeout = 120000)
  public void theDaysOfTheLocationReachPastThirtyDays() throws Exception {
    repository.checkout("a.txt", "a\n");
    final File hook = new File(repository.dir, "repo/hooks/pre-revprop-change");
    TestRepository.write(hook, "#!/bin/sh\nexit 0\n");
    hook.setExecutable(true);
    final SVNRepository access = SVNRepositoryFactory.create(repository.url);
    access.setRevisionPropertyValue(1, "svn:date", SVNPropertyValue.create("2000-01-01T00:00:00.000000Z"));
    access.closeSession();
    window = repository.startProgram();
    final List shown = shown(window, watch(window, RepositoryLocation.parse(repository.url.toString()), 9999), 0);
    repository.close(window);
    assertEquals(1, shown.size());
  }

  @Test(timeout = 120000)
  public void aTypedNameAndUrlEnableOkWhileTheyAreValidAndItsEntryListsTheTransactions() throws Exception {
    repository.checkout("a.txt", "a\n");
    window = repository.startProgram();
    final Window add = insert(window);
    final String url = repository.url.toString();
    final List enabled = new ArrayList();
    SwingUtilities.invokeAndWait(() -> {
      field(add, 0).setText("watched");
      // typed key by key: "file:" is no URL yet
      for (int i = 0; i < url.length(); i++) {
        field(add, 1).replaceSelection(url.substring(i, i + 1));
        if (i == 4 || i == url.length() - 1) {
          enabled.add(Boolean.valueOf(TestRepository.button(add, "OK") != null));
        }
      }
      field(add, 1).setText("");
      enabled.add(Boolean.valueOf(TestRepository.button(add, "OK") != null));
      field(add, 1).setText(url);
      field(add, 0).setText("");
      enabled.add(Boolean.valueOf(TestRepository.button(add, "OK") != null));
      field(add, 0).setText("watched");
    });
    assertEquals("[false, true, false, false]", enabled.toString());
    confirm(add);
    shown(window, new RevisionTarget("watched", RepositoryLocation.parse(url)), 1);
    repository.close(window);
  }

  @Test(timeout = 120000)
  public void browseSelectFillsTheWholeUrlAndItsEntryListsTheTransactions() throws Exception {
    repository.checkout("a.txt", "a\n");
    assumeTrue(repository.serve());
    window = repository.startProgram();
    final Window add = insert(window);
    final String url = repository.url.toString();
    SwingUtilities.invokeAndWait(() -> {
      field(add, 0).setText("watched");
      field(add, 1).setText(url);
      TestRepository.press(TestRepository.button(add, "Browse"));
    });
    final Window browser = TestRepository.waitForWindow("Repository Browser");
    final String[] text = new String[1];
    // Select is enabled and disabled again while the browser loads: found and clicked at once
    while (browser.isShowing()) {
      Thread.sleep(200);
      SwingUtilities.invokeAndWait(() -> {
        if (TestRepository.button(browser, "Select") != null) {
          // cleared, so the text read next is the one Select writes once the browser has closed
          field(add, 1).setText("");
          TestRepository.button(browser, "Select").doClick();
        }
      });
    }
    SwingUtilities.invokeAndWait(() -> text[0] = field(add, 1).getText());
    assertEquals(url, text[0]);
    confirm(add);
    shown(window, new RevisionTarget("watched", RepositoryLocation.parse(url)), 1);
    repository.close(window);
  }

  @Test(timeout = 120000)
  public void configureShowsTheUrlAndEditChangesIt() throws Exception {
    repository.checkout("a.txt", "a\n", "b/b.txt", "b\n");
    window = repository.startProgram();
    final RepositoryLocation url = RepositoryLocation.parse(repository.url.toString());
    watch(window, url, 31);
    transactionsItem(window, "Configure Watched URLs...");
    final JTable table = (JTable) TestRepository.find(TestRepository.waitForWindow("Configure"), JTable.class, 0);
    final String[] shownUrl = new String[1];
    SwingUtilities.invokeAndWait(() -> shownUrl[0] = ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText());
    assertEquals(url.toDisplayString(), shownUrl[0]);
    SwingUtilities.invokeLater(() -> {
      final Rectangle cell = table.getCellRect(0, 0, true);
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
        table.dispatchEvent(new MouseEvent(table, id, 0, 0, cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
      }
    });
    final Window edit = TestRepository.waitForWindow("Edit watched");
    assertEquals(url.toDisplayString(), field(edit, 1).getText());
    SwingUtilities.invokeAndWait(() -> field(edit, 1).setText(url.toDisplayString() + "/b"));
    confirm(edit);
    shown(window, new RevisionTarget("watched", RepositoryLocation.parse(url + "/b")), 1);
    repository.close(window);
  }

  @Test(timeout = 120000)
  public void theLayoutChosenFromTheLayoutButtonIsCheckedInTheMenuAndKeptForTheNextStart() throws Exception {
    repository.checkout("a.txt", "a\n");
    window = repository.startProgram();
    SwingUtilities.invokeAndWait(() -> TestRepository.press(DockedPanelBarsTest.find(window, "Choose how the transactions are laid out.")));
    final boolean[] checked = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      // the button's menu shows in a window of its own
      for (Window open : Window.getWindows()) {
        if (TestRepository.button(open, "By Message") != null) {
          TestRepository.button(open, "By Message").doClick();
        }
      }
      final JMenu transactions = (JMenu) TestRepository.menuItem(window.getJMenuBar(), "Window", "Transactions");
      for (int i = 0; i < transactions.getItemCount(); i++) {
        if (transactions.getItem(i) != null && "Layout".equals(transactions.getItem(i).getText())) {
          checked[0] = ((JMenu) transactions.getItem(i)).getItem(5).isSelected(); // By Message
        }
      }
    });
    leave(window);
    window = repository.startProgram();
    final String layout = window.getTransactionManager().getLayout().getLayoutId();
    leave(window);
    assertTrue(checked[0]);
    assertEquals("message", layout);
  }

  /** Closes the program's window and waits until it has saved its settings. */
  private void leave(ProjectWindow window) throws Exception {
    TempFiles.resolve(SAVED[1]).delete();
    repository.close(window);
    while (!TempFiles.resolve(SAVED[1]).isFile()) {
      Thread.sleep(200);
    }
  }

  /**
   * Watches the URL for the days as a confirmed Configure Watched URLs dialog does; gives the
   * location's target.
   */
  private static RevisionTarget watch(ProjectWindow window, RepositoryLocation url, int days) {
    final TransactionLocation location = new TransactionLocation();
    location.setName("watched");
    location.setRoot(url);
    location.getDisplayRange().setPeriodDays(days);
    window.getApplication().getTransactionPreferences().getLocations().getLocations().add(location);
    window.getTransactionManager().getView().setState(RefreshMode.UPDATE_MANUAL, true);
    return new RevisionTarget("watched", url);
  }

  /** Waits until the panel has loaded the target with at least that many revisions; gives all shown. */
  private static List shown(ProjectWindow window, RevisionTarget target, int least) throws InterruptedException {
    final TransactionTreeView view = window.getTransactionManager().getView().getTreeView();
    while (view.getRoot(target) == null || (view.getSelectedRoots() == null ? 0 : view.getSelectedRoots().size()) < least) {
      Thread.sleep(200);
    }
    return view.getSelectedRoots();
  }

  /** Clicks the item of Window > Transactions, later: a dialog it opens is modal. */
  private static void transactionsItem(ProjectWindow window, String text) throws Exception {
    SwingUtilities.invokeLater(() -> {
      final JMenu transactions = (JMenu) TestRepository.menuItem(window.getJMenuBar(), "Window", "Transactions");
      for (MenuListener listener : transactions.getMenuListeners()) {
        listener.menuSelected(new MenuEvent(transactions));
      }
      for (int i = 0; i < transactions.getItemCount(); i++) {
        if (transactions.getItem(i) != null && text.equals(transactions.getItem(i).getText())) {
          transactions.getItem(i).doClick();
        }
      }
    });
  }

  /** Opens Window > Transactions > Configure Watched URLs... and its Insert; gives the Add dialog. */
  private static Window insert(ProjectWindow window) throws Exception {
    transactionsItem(window, "Configure Watched URLs...");
    final Window configure = TestRepository.waitForWindow("Configure");
    SwingUtilities.invokeAndWait(() -> TestRepository.press(TestRepository.button(configure, "Insert")));
    return TestRepository.waitForWindow("Add watched");
  }

  /** OK in the entry's dialog, then in Configure, once the entry's dialog has gone. */
  private static void confirm(Window entry) throws Exception {
    SwingUtilities.invokeAndWait(() -> TestRepository.button(entry, "OK").doClick());
    while (entry.isShowing()) {
      Thread.sleep(100);
    }
    final Window configure = TestRepository.waitForWindow("Configure");
    SwingUtilities.invokeAndWait(() -> TestRepository.button(configure, "OK").doClick());
  }

  /** The index-th editable text field of the dialog: Name, Root URL, days, revisions. */
  private static JTextComponent field(Window dialog, int index) {
    return (JTextComponent) TestRepository.find(dialog, JTextComponent.class, index);
  }

  private static String text(File file) throws Exception {
    return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
  }
}
