package talvatra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.JTextComponent;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * The tests' file:// repository in a temporary folder (which is also the program's settings home),
 * imported from the files given, with a working copy checked out through the program's own client
 * factory.
 */
final class TestRepository {
  final File dir;
  SVNURL url;
  ClientFactory client;
  RepoPath root;
  private Set before;
  private Process server;
  private ProjectWindow program;

  TestRepository(String prefix) throws IOException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory(prefix).toFile();
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
  }

  /** Imports the files (pairs of relative path and text) into a new repository and checks it out. */
  RepoPath checkout(String... pathsAndTexts) throws IOException, SVNException {
    url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    File imported = new File(dir, "import");
    imported.mkdirs();
    for (int i = 0; i < pathsAndTexts.length; i += 2) {
      File file = new File(imported, pathsAndTexts[i]);
      file.getParentFile().mkdirs();
      write(file, pathsAndTexts[i + 1]);
    }
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    setup.dispose();

    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    client = ContextFactory.create(options, authentication, null, new NoOpLocationListener()).getClientFactory();
    File wc = new File(dir, "wc");
    client.createUpdateClient(null).doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    root = new RepoPath(RepositoryPath.ROOT, new PathUtils(wc, null));
    return root;
  }

  /**
   * Starts the program on the checkout, as its users do, declining the first-run questions; gives
   * the project window once it is loaded.
   */
  ProjectWindow startProgram() throws InterruptedException {
    before = new HashSet(Arrays.asList(Window.getWindows()));
    final Thread start = new Thread(() -> TalvaTra.main(new String[] { root.getFile().getPath() }), "start");
    start.setDaemon(true);
    start.start();
    ProjectWindow window = null;
    while (window == null || !window.isReady()) {
      Thread.sleep(300);
      for (Window open : Window.getWindows()) {
        if (open instanceof ProjectWindow && open.isShowing()) {
          window = (ProjectWindow) open;
        } else if (open instanceof Dialog && open.isShowing()) {
          SwingUtilities.invokeLater(() -> open.dispatchEvent(new WindowEvent(open, WindowEvent.WINDOW_CLOSING)));
        }
      }
    }
    program = window;
    return window;
  }

  /**
   * The item of a menu as the user finds it, its menu opened first (which updates its items), or
   * null; call on the event thread.
   */
  static JMenuItem menuItem(JMenuBar bar, String menuText, String itemText) {
    for (int i = 0; i < bar.getMenuCount(); i++) {
      final JMenu menu = bar.getMenu(i);
      if (menu != null && menuText.equals(menu.getText())) {
        for (MenuListener listener : menu.getMenuListeners()) {
          listener.menuSelected(new MenuEvent(menu));
        }
        for (int k = 0; k < menu.getItemCount(); k++) {
          if (menu.getItem(k) != null && itemText.equals(menu.getItem(k).getText())) {
            return menu.getItem(k);
          }
        }
      }
    }
    return null;
  }

  /** Waits for a shown window whose title holds the text. */
  static Window waitForWindow(String titlePart) throws InterruptedException {
    while (true) {
      for (Window open : Window.getWindows()) {
        final String title = open instanceof java.awt.Frame ? ((java.awt.Frame) open).getTitle() : open instanceof Dialog ? ((Dialog) open).getTitle() : "";
        if (open.isShowing() && title.contains(titlePart)) {
          return open;
        }
      }
      Thread.sleep(200);
    }
  }

  /**
   * Closes the windows opened since the start and then, its jobs done, the project window, leaving
   * the test's JVM running.
   */
  void close(ProjectWindow window) throws Exception {
    while (!window.isReady()) {
      Thread.sleep(200);
    }
    SwingUtilities.invokeAndWait(() -> {
      for (Window open : Window.getWindows()) {
        if (open != window && open.isShowing() && !before.contains(open)) {
          open.dispose();
        }
      }
      window.getPropertyModel().setQuitOnEmpty(false);
      window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    });
  }

  /**
   * Serves the repository through svnserve on localhost (anonymous writes) and relocates the
   * checkout there; false when svnserve is not installed.
   */
  boolean serve() throws Exception {
    File repository = new File(dir, "repo");
    write(new File(repository, "conf/svnserve.conf"), "[general]\nanon-access = write\n");
    java.net.ServerSocket socket = new java.net.ServerSocket(0);
    final int port = socket.getLocalPort();
    socket.close();
    try {
      server = new ProcessBuilder("svnserve", "-d", "--foreground", "--listen-host", "localhost", "--listen-port",
          String.valueOf(port), "-r", repository.getPath()).redirectErrorStream(true).start();
    } catch (IOException notInstalled) {
      return false;
    }
    for (int i = 0; i < 100; i++) {
      try {
        new java.net.Socket("localhost", port).close();
        break;
      } catch (IOException e) {
        Thread.sleep(100);
      }
    }
    org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl.setup();
    SVNURL served = SVNURL.parseURIEncoded("svn://localhost:" + port);
    client.createUpdateClient(null).doRelocate(root.getFile(), url, served, true);
    url = served;
    return true;
  }

  /** Runs a command task on the program's client, with a listener that ignores what it is told. */
  void execute(CommandTask task, ScanListener2 changes) throws SVNException {
    task.execute(client, new WorkingCopyListener() {
      public void onBegin(ResultEvent event) {
      }

      public void onEntry(ChangeAction3 action, LocationEntry2 entry, String message, MessageSeverity severity) {
      }

      public void onMessage(String message) {
      }

      public ISVNEventHandler createEventHandler(ExecutionSettings settings, CancelFlag2 cancelled, EventFilter... filter) {
        return null;
      }
    }, changes, ClockSource.getInstance(), new CancelFlag2() {
      public boolean isCancelled() {
        return false;
      }
    });
  }

  void dispose() {
    // The run of the program ends: it lets go of the log caches it keeps locked while it runs, so
    // the next start in this JVM can load them.
    if (program != null) {
      for (Iterator it = program.getApplication().getAuthProvider().getManager().getCaches().iterator(); it.hasNext();) {
        try {
          ((LogCache) it.next()).close();
        } catch (IOException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    if (server != null) {
      server.destroy();
    }
    if (client != null) {
      client.dispose();
    }
    System.clearProperty("talvatra.home");
    delete(dir);
  }

  /** Selects the directory of that name in the tree, all rows expanded first; gives its row or -1. */
  static int selectDirectory(JTree tree, String name) {
    for (int row = 0; row < tree.getRowCount(); row++) {
      tree.expandRow(row);
    }
    for (int row = 0; row < tree.getRowCount(); row++) {
      if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).endsWith(" " + name)) {
        tree.setSelectionRow(row);
        return row;
      }
    }
    return -1;
  }

  /** The shown and enabled button of that text in the container, or null. */
  static AbstractButton button(Container parent, String text) {
    for (Component child : parent.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()) && child.isShowing() && child.isEnabled()) {
        return (AbstractButton) child;
      }
      final AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Action buttons (the editors' table buttons, Browse) run their action on a mouse click only. */
  static void press(AbstractButton button) {
    button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
    button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
  }

  /** The index-th shown (text components: editable) component of the type, in layout order. */
  static Component find(Container container, Class type, int index) {
    List found = new ArrayList();
    collect(container, type, found);
    return (Component) found.get(index);
  }

  private static void collect(Container container, Class type, List found) {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child) && child.isShowing() && (!(child instanceof JTextComponent) || ((JTextComponent) child).isEditable())) {
        found.add(child);
      }
      if (child instanceof Container) {
        collect((Container) child, type, found);
      }
    }
  }

  /** Waits until the file's contents have that status, also while the file is not versioned yet. */
  static SVNStatusType waitForStatus(File file, SVNStatusType wanted) throws InterruptedException {
    final SVNClientManager client = SVNClientManager.newInstance();
    try {
      while (true) {
        try {
          if (client.getStatusClient().doStatus(file, false).getContentsStatus() == wanted) {
            return wanted;
          }
        } catch (SVNException notYetVersioned) {
        }
        Thread.sleep(200);
      }
    } finally {
      client.dispose();
    }
  }

  static void write(File file, String text) throws IOException {
    FileWriter writer = new FileWriter(file);
    try {
      writer.write(text);
    } finally {
      writer.close();
    }
  }

  static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        delete(children[i]);
      }
    }
    file.delete();
  }
}
