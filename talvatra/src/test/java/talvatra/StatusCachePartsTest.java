/*
 * Unit checks of three status cache helpers: a lock file that FileLocks grants only once, percent
 * decoding of command parameters, and the change events that MacFileMonitorBackend reports for a
 * watched tree.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StatusCachePartsTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void aLockFileIsHeldOnlyOnce() throws Exception {
    File lock = new File(tmp.getRoot(), "statuscache.port.prelock");
    assertTrue(FileLocks.acquire(lock, null));
    // A second acquire of the same lock file, from the same process, is refused.
    assertFalse(FileLocks.acquire(lock, null));
  }

  @Test
  public void commandParametersAreDecodedAsUtf8AndStrayPercentStays() {
    assertEquals("C:\\a b\\x.txt", ParamDecoder.decode("C:\\a b\\x.txt"));
    // Traced: %0A becomes a line break, the two UTF-8 bytes %C3%A4 become ä, and %25 becomes a
    // literal percent sign.
    assertEquals("/wc/line\nbreak/\u00e4%", ParamDecoder.decode("/wc/line%0Abreak/%C3%A4%25"));
    // Neither "%-s" nor "%z" is followed by two hex digits, so both stay as written.
    assertEquals("100%-sure%z", ParamDecoder.decode("100%-sure%z"));
  }

  @Test(timeout = 20000)
  public void watchedTreeReportsChangesAlsoInNewDirectories() throws Exception {
    File root = tmp.newFolder("wc");
    FileMonitorBackend backend = MacFileMonitorBackend.create(null);
    assertTrue(backend.watch(root));
    File sub = new File(root, "sub");
    assertTrue(sub.mkdir());
    // sub was created after watching began, so this checks that new directories inside the tree
    // are covered too.
    assertTrue(changedFiles(backend, sub).contains(sub));
    File file = new File(sub, "a.txt");
    assertTrue(file.createNewFile());
    assertTrue(changedFiles(backend, file).contains(file));
    backend.unwatch(root);
  }

  /**
   * Polls until the file shows up.
   */
  private static List changedFiles(FileMonitorBackend backend, File expected) {
    List files = new ArrayList();
    while (!files.contains(expected)) {
      for (Iterator it = backend.pollEvents().iterator(); it.hasNext();) {
        files.add(((FileEvent) it.next()).getFile());
      }
    }
    return files;
  }
}
