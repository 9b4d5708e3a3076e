/*
 * Checks that the move detector pairs a file scheduled for deletion with the added file whose text
 * nearly matches it, and leaves an unrelated added file out. The checkout holds a.txt with 30
 * numbered lines. The test deletes a.txt, writes b.txt as the same text with one line changed and
 * a blank line inserted, and writes c.txt with wholly different lines; b.txt and c.txt are then
 * added. detect receives the deleted list, the added list, a progress sink that drops every report
 * and a cancel flag that never fires. The result must be one group keyed by b.txt, with a.txt as
 * its only candidate.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvatra.TestRepository.write;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Modify > Smart Move: a deleted file is matched with the added file that holds nearly its text.
 */
public class MoveDetectorTest {
  private TestRepository repository;
  /**
   * Set inside the test, after the checkout, from the repository's client.
   */
  private ClientFactory client;

  @Before
  public void setUp() throws IOException {
    repository = new TestRepository("movedetector");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test
  public void matchesTheAddedFileWithNearlyTheDeletedText() throws SVNException, IOException {
    RepoPath root = repository.checkout("a.txt", lines("line", 0, 30));
    client = repository.client;
    RepoPath deleted = RepoPath.child(root, "a.txt");
    RepoPath moved = RepoPath.child(root, "b.txt");
    RepoPath unrelated = RepoPath.child(root, "c.txt");
    // Not forced and not a dry run: a.txt is really scheduled for deletion.
    client.createWCClient(null).doDelete(deleted.getFile(), false, false);
    // One changed line and one added blank line: the blank one does not count.
    write(moved.getFile(), lines("line", 0, 10) + "changed\n\n" + lines("line", 11, 30));
    write(unrelated.getFile(), lines("other", 0, 30));
    // Depth EMPTY adds only the file itself.
    client.createWCClient(null).doAdd(moved.getFile(), false, false, false, SVNDepth.EMPTY, false, false);
    client.createWCClient(null).doAdd(unrelated.getFile(), false, false, false, SVNDepth.EMPTY, false, false);

    // Both file texts are read as UTF-8 for the comparison.
    MoveDetector detector = new MoveDetector(client, new EncodedReaderFactory(new EncodingSpec("UTF-8", null)));
    Set groups = detector.detect(Collections.singletonList(deleted), Arrays.asList(new RepoPath[] {moved, unrelated}),
        new ExecutionSettings() {
          public void setFraction(double fraction) {
          }

          public void setText(String text) {
          }
        }, new CancelFlag2() {
          public boolean isCancelled() {
            return false;
          }
        });

    // c.txt shares no line with a.txt, so it forms no group of its own.
    assertEquals(1, groups.size());
    MoveGroup group = (MoveGroup) groups.iterator().next();
    // The group is keyed by the added file, and its moves name the deleted files it may come from.
    assertEquals(moved.getFile(), group.getSource().getFile());
    List moves = group.getMoves();
    assertEquals(1, moves.size());
    MoveCandidate candidate = (MoveCandidate) moves.get(0);
    assertEquals(deleted.getFile(), candidate.getSource().getFile());
    // 30 lines, 1 changed: 0.99999 - (1/30) / (1 - 1/(ln 30/ln 1.5)) = 0.9621
    assertEquals(0.9621, candidate.getSimilarity(), 0.0005);
  }

  private static String lines(String prefix, int from, int to) {
    StringBuilder text = new StringBuilder();
    for (int i = from; i < to; i++) {
      text.append(prefix).append(' ').append(i).append('\n');
    }
    return text.toString();
  }


}
