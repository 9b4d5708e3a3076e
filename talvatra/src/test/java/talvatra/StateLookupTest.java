package talvatra;

import static talvatra.TestRepository.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The status cache daemon's state lookup (the file states the desktop shell asks for): a
 * directory is scanned on the first lookup and then answered from the cache; files outside a
 * working copy have no state.
 */
public class StateLookupTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test(timeout = 120000)
  public void changedFileIsReportedAndDirectoryCached() throws Exception {
    final File wc = tmp.newFolder("wc");
    final File changed = new File(wc, "a.txt");
    final File same = new File(wc, "b.txt");
    final SVNURL url = SVNRepositoryFactory.createLocalRepository(tmp.newFolder("repo"), true, false);
    // The program's client options: working copies in the format the status scanner reads.
    final SVNClientManager svn = SVNClientManager.newInstance(ClientOptions.getDefault());
    svn.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    write(changed, "one\n");
    write(same, "one\n");
    svn.getWCClient().doAdd(new File[] {changed, same}, false, false, false, SVNDepth.EMPTY, false, false, false);
    svn.getCommitClient().doCommit(new File[] {wc}, false, "add", null, null, false, false, SVNDepth.INFINITY);
    write(changed, "two\n");
    final File outside = new File(tmp.newFolder("plain"), "c.txt");
    write(outside, "text\n");

    final StateCache cache = new StateCache(new FileMonitor(tmp.newFolder("monitor")));
    final CommandStateThread lookup = new CommandStateThread(null, null, cache, new PathLocationResolver(new ApplicabilitySettings()));
    final List matched = new ArrayList();
    final Map states = new HashMap();
    // The protocol hands the paths over as text.
    assertTrue(lookup.process(Arrays.asList(new String[] {changed.getPath(), same.getPath(), outside.getPath()}), matched, states));

    assertEquals(Arrays.asList(new File[] {changed, same}), matched);
    assertEquals("modified", states.get(changed).toString());
    assertEquals("unchanged", states.get(same).toString());
    assertTrue(states.containsKey(wc));

    // Answered from the cache: a change made since is not seen until the cache is told of it.
    write(same, "two\n");
    final Map again = new HashMap();
    lookup.process(Arrays.asList(new String[] {same.getPath()}), new ArrayList(), again);
    assertSame(states.get(same), again.get(same));

    // Over the protocol: a block is answered, and the thread ends when the client closes.
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final CommandStateThread served = new CommandStateThread(new BufferedReader(new StringReader(changed.getPath() + "\n\n")), new OutputStreamWriter(out), cache, new PathLocationResolver(new ApplicabilitySettings()));
    served.start();
    served.join();
    assertEquals(changed.getAbsolutePath() + "\tmodified\n\n", out.toString());
  }
}
