package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Edit > Select in File Table from the transactions view: the files a transaction changed are
 * selected as rows of the file table, their directory selected in the tree when the table did not
 * list them.
 */
public class SelectInFileTableTest {
  private final TestRepository repository;

  public SelectInFileTableTest() throws Exception {
    repository = new TestRepository("selectinfiletable");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test(timeout = 120000)
  public void theChangedFilesAreSelectedInTheFileTable() throws Exception {
    final File wc = repository.checkout("a.txt", "a\n", "dir1/b.txt", "b\n", "dir1/d.txt", "d\n", "dir2/e.txt", "e\n").getFile();
    final ProjectWindow shown = repository.startProgram();
    final BrowserViews views = shown.getTableModel();
    final List urls = new ArrayList();
    urls.add(RepositoryLocation.parse(repository.url + "/dir1/b.txt"));
    urls.add(RepositoryLocation.parse(repository.url + "/dir1/d.txt"));
    final List selected = new ArrayList();
    final Object[] directory = new Object[1];
    SwingUtilities.invokeAndWait(() -> {
      // the user looks at dir2, whose files the table lists alone
      final ProjectNode dir2 = ProjectDirectory.findNode((ProjectNode) views.getTreeRoot(), pathOf(wc, "dir2"));
      views.getTree().setSelectionPath(Trees.findTreeNode(views.getTree(), dir2).getPath());
      new SelectInFileTableAction.UrlSelection(shown.getContext().getWorkingCopy(), shown).select(urls);
      directory[0] = ((ProjectNode) views.getSelectedValue()).getLocation();
      for (Iterator it = SelectionUtils.getSelectedItems(views.getTable()).iterator(); it.hasNext();) {
        selected.add(((ConflictEntry) it.next()).getPath());
      }
    });
    repository.close(shown);
    assertEquals(pathOf(wc, "dir1"), directory[0]);
    assertEquals(Arrays.asList(pathOf(wc, "dir1/b.txt"), pathOf(wc, "dir1/d.txt")), selected);
  }

  private static RepoPath pathOf(File wc, String relative) {
    return new RepoPath(FileUtils.relativePath(wc, new File(wc, relative)), new PathUtils(wc, null));
  }
}
