package talvatra;

import static talvatra.TestRepository.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

/** The log of a file:// repository, converted, stored in the log cache file and read back. */
public class LogCacheStoreTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** r1 imports trunk/a.txt and trunk/sub/b.txt, r2 copies trunk to branches/b, r3 makes trunk/sub/c and trunk/sub/d. */
    private SVNURL createRepository() throws Exception {
        FSRepositoryFactory.setup();
        SVNURL url = SVNRepositoryFactory.createLocalRepository(temp.newFolder("repo"), true, false);
        File source = temp.newFolder("import");
        new File(source, "sub").mkdirs();
        write(new File(source, "a.txt"), "a\n");
        write(new File(source, "sub/b.txt"), "b\n");
        SVNClientManager manager = SVNClientManager.newInstance();
        try {
            manager.getCommitClient().doImport(source, url.appendPath("trunk", false), "import", null, false, false, SVNDepth.INFINITY);
            // Copies trunk at HEAD, which is r1 at this point, so the copy records revision 1 as
            // its source.
            manager.getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, url.appendPath("trunk", false))},
                url.appendPath("branches/b", false), false, true, true, "branch", null);
            // Both directories go in one commit, so r3 has two added paths under trunk/sub.
            manager.getCommitClient().doMkDir(new SVNURL[] {url.appendPath("trunk/sub/c", false), url.appendPath("trunk/sub/d", false)}, "dirs");
        } finally {
            manager.dispose();
        }
        return url;
    }

    @Test
    public void logEntriesAreStoredWithTheirChangedPathsAndReadBack() throws Exception {
        SVNURL url = createRepository();
        final LogCacheStore store = new LogCacheStore(temp.newFile("log.cache"));
        // The cache file is created before any entry is added.
        store.create(true, false);
        final List offsets = new ArrayList();
        SVNRepository repository = SVNRepositoryFactory.create(url);
        try {
            // Logs revisions 1 to -1, the head, with changed paths; each converted entry is
            // appended and its file offset kept, in revision order.
            repository.log(new String[] {""}, 1, -1, true, false, new LogEntryConverter(new LogEntryConsumer() {
                public void consume(CachedLogEntry entry) {
                    // The consumer method cannot throw IOException, so it is wrapped and leaves
                    // through repository.log.
                    try {
                        offsets.add(new Long(store.addEntry(entry)));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }));
        } finally {
            repository.closeSession();
        }
        // One offset per revision, three in all.
        assertEquals(3, offsets.size());

        CachedLogEntry first = store.readEntryAt(((Long) offsets.get(0)).longValue());
        assertEquals(1, first.getRevision());
        assertEquals("import", first.getMessage());
        // r1 changes trunk itself, so the common parent of its paths is the empty path.
        assertEquals("", first.getPath());
        List paths = new ArrayList();
        for (Iterator it = first.getChangedPaths().iterator(); it.hasNext();) {
            paths.add(((CachedChangedPath) it.next()).getPath());
        }
        // The changed paths of r1, relative to that empty parent and in this order.
        assertEquals("[trunk, trunk/a.txt, trunk/sub, trunk/sub/b.txt]", paths.toString());

        // The paths of r3 are stored below their common parent.
        CachedLogEntry third = store.readEntryAt(((Long) offsets.get(2)).longValue());
        assertEquals("trunk/sub", third.getPath());
        // Relative to trunk/sub, the second path of r3 is d, while getPaths gives the full form
        // /trunk/sub/d with its leading slash.
        assertEquals("d", third.getChangedPaths().get(1).getPath());
        assertEquals("/trunk/sub/d", ((SVNLogPath) new ArrayList(third.getPaths()).get(1)).getPath());

        CachedLogEntry second = store.readEntryAt(((Long) offsets.get(1)).longValue());
        assertEquals(2, second.getRevision());
        assertEquals("branch", second.getMessage());
        // The copy source widens the common parent to the repository root.
        assertEquals("", second.getPath());
        CachedChangedPath copy = second.getChangedPaths().get(1);
        // The copy source keeps its absolute form /trunk and the source revision 1 from the copy
        // at HEAD.
        assertEquals("branches/b", copy.getPath());
        assertEquals("/trunk", copy.getCopyFromPath());
        assertEquals(1, copy.getCopyRevision());
        assertEquals(SVNNodeKind.DIR, copy.getKind());
        // The store is closed here, yet first is still read at the end, so entries already read do
        // not depend on the open store.
        store.close();

        // Handed on as a log entry, the paths count from the repository root again.
        RepositoryLocation root = RepositoryLocation.create(url);
        // LogRevision2 resolves each stored relative path against the repository root location.
        LogRevision2 revision = new LogRevision2(second, root);
        ChangedPath change = (ChangedPath) revision.getChanges().get(1);
        assertEquals(ChangeAction2.COPIED, change.getAction());
        assertEquals(root.resolve(RepositoryPath.of("branches/b")), change.getPath());
        assertEquals(root.resolve(RepositoryPath.of("trunk")), change.getCopyFromPath());
        // A plainly added path has no copy source.
        assertNull(first.getChangedPaths().get(1).getCopyFromPath());
    }
}
