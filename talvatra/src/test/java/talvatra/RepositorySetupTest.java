/*
 * Checks that ExecutablesPage.checkVersion accepts an svnserve found on PATH when it is checked
 * under its own name, and throws InvalidFormatException when the same file is checked as svnadmin.
 * The test is skipped when PATH holds no svnserve. The field is built on the event thread, and
 * both checks then run on the test thread.
 */
package talvatra;

import static org.junit.Assert.fail;
import static org.junit.Assume.assumeNotNull;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Repository > Setup accepts an executable only when its "--version" output starts with the
 * executable's name, so svnserve given as svnadmin is rejected before any repository is created.
 */
public class RepositorySetupTest {

  /**
   * Walks the PATH directories in order and returns the first regular file with exactly this name,
   * or null if there is none; no file extension is added to the name.
   */
  private static File onPath(String name) {
    for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
      final File file = new File(dir, name);
      if (file.isFile()) {
        return file;
      }
    }
    return null;
  }

  @Test
  public void versionCheckNeedsTheNamedExecutable() throws Exception {
    final File svnserve = onPath("svnserve");
    assumeNotNull(svnserve);

    final ValueSource owner = new ValueSource() {
      public int indexOf(AbstractDialog2 d) {
        return 0;
      }

      public void refresh() {
      }
    };
    final ActionContext2 context = new ActionContext2() {
      // Each task the check hands over runs on a new thread of its own, and createAction returns
      // null.
      public void execute(Runnable task) {
        new Thread(task).start();
      }

      public Action2 createAction(ValueSource dialogParent) {
        return null;
      }
    };
    // A one-element array, so that the lambda run on the event thread can hand the built field
    // back to the test thread.
    final FileChooserField[] field = new FileChooserField[1];
    SwingUtilities.invokeAndWait(() -> {
      field[0] = new FileChooserField("svnserve", FileChooserFactory.create(null, null, null), owner);
      field[0].setFile(svnserve);
    });

    // The same field and the same file are checked twice, so only the expected name differs
    // between the accepted case and the rejected one.
    ExecutablesPage.checkVersion(field[0], "svnserve", context);
    try {
      ExecutablesPage.checkVersion(field[0], "svnadmin", context);
      fail("svnserve accepted as svnadmin");
    } catch (InvalidFormatException expected) {
      // the output names svnserve
    }
  }
}
