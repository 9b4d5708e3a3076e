/*
 * Runs Repository > Setup Repository against real `svnadmin` and `svnserve` binaries found on
 * PATH, and skips the test when either is missing. A `svnserve` started on a free local port
 * serves the directory that the wizard turns into a repository, and a repository profile for that
 * server is registered beforehand so the import wizard can choose it. `next` drives every page: it
 * polls for a text of the page, types into the shown editable fields and presses a button. At the
 * end, SVNKit checks that the imported folder is a working copy of the server's root. The
 * `finally` block stops the server and disposes the test repository.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;
import org.tmatesoft.svn.core.wc.SVNClientManager;

/**
 * Repository > Setup Repository creates a repository and its import wizard, page by page, makes a
 * folder of files a working copy of it and opens a project for it.
 */
public class SetupRepositoryImportTest {

  @Test(timeout = 180000)
  public void theImportWizardChecksTheNewRepositoryOutIntoTheFolder() throws Exception {
    final File svnadmin = onPath("svnadmin");
    final File svnserve = onPath("svnserve");
    // A missing binary makes `assumeTrue` skip the test instead of failing it.
    assumeTrue(svnadmin != null && svnserve != null);
    final TestRepository repository = new TestRepository("setupimport");
    Process server = null;
    try {
      repository.checkout("a.txt", "a\n");
      final File created = new File(repository.dir, "created");
      final File folder = new File(repository.dir, "folder");
      created.mkdirs();
      new File(folder, "sub").mkdirs();
      TestRepository.write(new File(folder, "one.txt"), "1\n");
      TestRepository.write(new File(folder, "two.txt"), "2\n");
      TestRepository.write(new File(folder, "sub/three.txt"), "3\n");
      // Port 0 lets the OS pick a free port; the socket is closed again so that `svnserve` can
      // bind to the same port.
      final ServerSocket socket = new ServerSocket(0);
      final int port = socket.getLocalPort();
      socket.close();
      server = new ProcessBuilder(svnserve.getPath(), "-d", "--foreground", "--listen-host", "localhost", "--listen-port",
          String.valueOf(port), "-r", created.getPath()).start();
      final ProjectWindow window = repository.startProgram();
      // the profile of the new repository as this test's svnserve serves it
      final RepositoryProfiles profiles = window.getApplication().getProfileList();
      final RepositoryProfile served = RepositoryProfileFactory.create(profiles.getSettingsStore(),
          RepositoryLocation.parse("svn://localhost:" + port));
      // The profile is added before the wizard opens, so it is already offered in the repository
      // combo box of the import page.
      profiles.getMutableProfiles().add(served);

      // `invokeLater` lets the test thread go straight on to wait for the setup window while the
      // click is handled on the event thread.
      SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Repository", "Setup Repository...").doClick());
      final Window setup = TestRepository.waitForWindow("Set Up Local Repository");
      // The texts go into the page's shown editable fields in order: here the empty directory,
      // then the two binary paths, then the user and password.
      next(setup, "Select the empty local directory", "Next", created.getPath());
      next(setup, "Ensure that the official SVN binaries", "Next", svnadmin.getPath(), svnserve.getPath());
      next(setup, "By default, the repository is read-only", "Finish", "alice", "secret");
      // The first call on the final page ticks the check box named by its label; the second
      // presses Close.
      next(setup, "has been set up successfully", "Start 'svnserve' automatically when accessing this repository");
      next(setup, "has been set up successfully", "Close");
      final Window wizard = TestRepository.waitForWindow("Import Into Repository");
      next(wizard, "Select the unversioned directory", "Next", folder.getPath());
      // With no button, this call only waits until the repository page shows, so the combo box
      // exists before the profile is selected in it.
      next(wizard, "Choose into what repository", null);
      SwingUtilities.invokeAndWait(() -> ((JComboBox) shown(wizard, JComboBox.class).get(0)).setSelectedItem(served));
      next(wizard, "Choose into what repository", "Next");
      next(wizard, "Choose the import location", "Next");
      // A separate confirmation dialog appears here; a null page skips the wait for a text and
      // only waits for the Continue button.
      next(TestRepository.waitForWindow("No Directory 'trunk' Selected"), null, "Continue");
      next(wizard, "Decide whether to create", "Next");
      next(wizard, "Review the choices", "Import");
      TestRepository.waitForWindow("folder - ");

      final SVNClientManager client = SVNClientManager.newInstance();
      try {
        // `doInfo` with a null revision reads the working copy's own info; its URL must be the
        // server's root, because the import did not go into a 'trunk' directory.
        assertEquals("svn://localhost:" + port, client.getWCClient().doInfo(folder, null).getURL().toString());
      } finally {
        client.dispose();
      }
      repository.close(window);
    } finally {
      // `server` is still null when a step failed before `svnserve` was started.
      if (server != null) {
        server.destroy();
      }
      repository.dispose();
    }
  }

  /**
   * Waits until the window shows the page (a text of it), types the texts into its shown editable
   * fields and presses the button once it is enabled.
   */
  private static void next(Window window, String page, String button, String... texts) throws Exception {
    // A null page starts out as already shown, which skips the wait. Otherwise, every 200 ms, each
    // shown text component is checked for the page text, with no limit but the test's timeout.
    final boolean[] shown = { page == null };
    while (!shown[0]) {
      Thread.sleep(200);
      SwingUtilities.invokeAndWait(() -> {
        for (Object text : shown(window, JTextComponent.class)) {
          shown[0] |= ((JTextComponent) text).getText().contains(page);
        }
      });
    }
    SwingUtilities.invokeAndWait(() -> {
      // The i-th text goes into the i-th shown editable field in component order, so there must
      // not be more texts than fields.
      final List fields = shown(window, JTextField.class);
      for (int i = 0; i < texts.length; i++) {
        ((JTextField) fields.get(i)).setText(texts[i]);
      }
    });
    final AbstractButton[] press = new AbstractButton[1];
    // Polls every 200 ms until `TestRepository.button` returns a button with the label; a null
    // `button` skips the loop and presses nothing.
    while (button != null && press[0] == null) {
      Thread.sleep(200);
      SwingUtilities.invokeAndWait(() -> press[0] = TestRepository.button(window, button));
    }
    if (press[0] != null) {
      // The click is queued rather than waited on, so a modal dialog opened by it does not hold up
      // the test thread.
      SwingUtilities.invokeLater(press[0]::doClick);
    }
  }

  /** The shown components of the type below the container, editable ones of text fields. */
  private static List shown(Container parent, Class type) {
    // A child is checked before its descendants; text fields count only when editable, and any
    // other type counts when it is showing.
    final List found = new ArrayList();
    for (Component child : parent.getComponents()) {
      if (child.isShowing() && type.isInstance(child) && (!(child instanceof JTextField) || ((JTextField) child).isEditable())) {
        found.add(child);
      }
      if (child instanceof Container) {
        found.addAll(shown((Container) child, type));
      }
    }
    return found;
  }

  /**
   * Returns the first PATH directory's regular file with exactly this name; no extension is added
   * to the name.
   */
  private static File onPath(String name) {
    for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
      if (new File(dir, name).isFile()) {
        return new File(dir, name);
      }
    }
    return null;
  }
}
