package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file chooser resolves the typed path against the directory selected in its tree: a path
 * below a missing directory walks up to the nearest existing one, a glob becomes a rule instead of
 * a file, and the resolver and the filter may rewrite or reject the result.
 */
public class FileChooserPanelTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private FileChooserPanel panel;
  private File root;

  /** The chooser's fields may be used on the event dispatch thread only. */
  private static void onEdt(Runnable test) throws Exception {
    SwingUtilities.invokeAndWait(test);
  }

  @Before
  public void setUp() throws Exception {
    root = folder.getRoot().getCanonicalFile();
    onEdt(() -> {
      panel = new FileChooserPanel(new Action2(), null);
      panel.addRule(new GlobRule("All Files", "*"));
      panel.navigateTo(root);
    });
  }

  @Test
  public void missingDirectoriesBecomePartOfTheTypedPath() throws Exception {
    final File target = new File(new File(root, "x"), "a.txt");
    onEdt(() -> {
      panel.navigateTo(target);
      assertEquals(target, panel.getSelectedFile());
    });
  }

  @Test
  public void globSelectsNoFileAndFilterRejects() throws Exception {
    final File existing = folder.newFile("b.txt").getCanonicalFile();
    onEdt(() -> {
    panel.setPathText("*.txt");
    assertNull(panel.getSelectedFile());

    panel.setFileFilter(new FileAcceptor() {
      public boolean accepts(File file) {
        return file.exists();
      }
    });
    panel.setPathText("missing.txt");
    assertNull(panel.getSelectedFile());
    panel.setPathText("b.txt");
    assertEquals(existing, panel.getSelectedFile());
    });
  }

  @Test
  public void resolverCompletesOrRejectsTheName() throws Exception {
    onEdt(() -> {
    panel.setPathResolver(new PathResolver2() {
      public String resolve(String fileName, FileRule rule) {
        return fileName.startsWith("-") ? null : fileName + ".patch";
      }
    });
    panel.setPathText("fix");
    assertEquals(new File(root, "fix.patch"), panel.getSelectedFile());
    panel.setPathText("-fix");
    assertNull(panel.getSelectedFile());
    });
  }
}
