package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.junit.After;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * The transactions panel of a project window with a watched URL (as Configure Watched URLs leaves
 * it): the settings are saved on leaving once a watched svn:// URL has a profile; Additional
 * Locations hides and shows the watched locations' transactions; the location's days reach past 30
 * days.
 */
public class WatchedTransactionsTest {
  private static final String[] SAVED = { "transactions.xml", "repositories.xml", "transaction-settings.xml" };
  private final TestRepository repository;
  private ProjectWindow window;

  public WatchedTransactionsTest() throws Exception {
    repository = new TestRepository("watched");
  }

  /**
   * The tests' program keeps running in this JVM: it watches nothing more, and the next start reads
   * no watched URL and no cache.
   */
  @After
  public void tearDown() throws IOException {
    if (window != null) {
      window.getApplication().getTransactionPreferences().getLocations().getLocations().clear();
    }
    TempFiles.resolve(SAVED[0]).delete();
    TempFiles.resolve(SAVED[2]).delete();
    TestRepository.delete(TempFiles.resolve("logcache"));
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

  /** Clicks the item of Window > Transactions. */
  private static void transactionsItem(ProjectWindow window, String text) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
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

  private static String text(File file) throws Exception {
    return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
  }
}
