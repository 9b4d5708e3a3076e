package org.tmatesoft.svn.core.wc.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.wc2.SvnWcGeneration;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.DefaultSVNRepositoryPool;
import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;

/**
 * The local scanner and the remote status on a working copy (in the admin-area format the scanner
 * reads) of a file:// repository holding a.txt, b.txt, c.txt and sub/d.txt.
 */
public class SVNStatusScannerTest {

    /**
     * Each test gets a fresh folder for the repository, the import source and the checkouts, and
     * it is deleted afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private SVNURL url;
    private File wc;

    @Before
    public void setUp() throws Exception {
        FSRepositoryFactory.setup();
        url = SVNRepositoryFactory.createLocalRepository(temp.newFolder("repo"), true, false);
        File source = temp.newFolder("source");
        write(new File(source, "a.txt"), "a\n");
        write(new File(source, "b.txt"), "b\n");
        write(new File(source, "c.txt"), "c\n");
        new File(source, "sub").mkdir();
        write(new File(source, "sub/d.txt"), "d\n");
        // The import is the repository's first commit, and every checkout starts from it.
        SVNClientManager.newInstance().getCommitClient().doImport(source, url, "import", null, false, false, SVNDepth.INFINITY);
        // wc stays at this revision in every test, so remote commits always make it out of date.
        wc = checkout("wc");
    }

    @Test
    public void reportsAddedModifiedMissingAndUnversionedFiles() throws Exception {
        // a.txt is modified, b.txt removed from disk without svn delete, e.txt left unversioned
        // and f.txt scheduled for add; c.txt and sub/d.txt are controls.
        write(new File(wc, "a.txt"), "changed\n");
        assertTrue(new File(wc, "b.txt").delete());
        write(new File(wc, "e.txt"), "new\n");
        write(new File(wc, "f.txt"), "added\n");
        clientManager().getWCClient().doAdd(new File(wc, "f.txt"), false, false, false, SVNDepth.EMPTY, false, false);

        // The assertions expect the scanner's files to be absolute, so the expected keys are built
        // from wc.getAbsoluteFile().
        Map states = statesOf(scan(wc));
        File root = wc.getAbsoluteFile();
        assertEquals(SVNStatusType.STATUS_MODIFIED, states.get(new File(root, "a.txt")));
        // A versioned file gone from disk with no scheduled delete shows as MISSING, not DELETED.
        assertEquals(SVNStatusType.STATUS_MISSING, states.get(new File(root, "b.txt")));
        assertEquals(SVNStatusType.STATUS_NORMAL, states.get(new File(root, "c.txt")));
        assertEquals(SVNStatusType.STATUS_UNVERSIONED, states.get(new File(root, "e.txt")));
        assertEquals(SVNStatusType.STATUS_ADDED, states.get(new File(root, "f.txt")));
        // sub/d.txt is present, so the scan descends into versioned subdirectories at depth
        // INFINITY.
        assertEquals(SVNStatusType.STATUS_NORMAL, states.get(new File(root, "sub/d.txt")));
    }

    @Test
    public void remoteStatusReportsOnlyTheFileChangedInTheRepository() throws Exception {
        // Committing from a second checkout leaves wc at the import revision with a.txt out of
        // date.
        File other = checkout("other");
        write(new File(other, "a.txt"), "changed elsewhere\n");
        clientManager().getCommitClient().doCommit(new File[] {other}, false, "change a", null, null, false, false, SVNDepth.INFINITY);

        List remote = remoteStatus();

        // Exactly one status: unchanged paths are not reported.
        assertEquals(1, remote.size());
        SVNRemoteStatus status = (SVNRemoteStatus) remote.get(0);
        assertEquals(new File(wc.getAbsoluteFile(), "a.txt"), status.getFile());
        assertEquals(SVNStatusType.STATUS_MODIFIED, status.getRemoteContentsStatus());
        // A change to the text alone leaves the property status NONE.
        assertEquals(SVNStatusType.STATUS_NONE, status.getRemotePropertiesStatus());
    }

    @Test
    public void remoteStatusReportsAddedDeletedAndReplacedPaths() throws Exception {
        File other = checkout("other");
        write(new File(other, "new.txt"), "new\n");
        SVNClientManager client = clientManager();
        client.getWCClient().doAdd(new File(other, "new.txt"), false, false, false, SVNDepth.EMPTY, false, false);
        client.getWCClient().doDelete(new File(other, "b.txt"), false, false);
        client.getWCClient().doDelete(new File(other, "sub"), false, false);
        client.getCommitClient().doCommit(new File[] {other}, false, "add and delete", null, null, false, false, SVNDepth.INFINITY);
        // other is brought up to the revision just committed before sub is recreated and added.
        client.getUpdateClient().doUpdate(other, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
        new File(other, "sub").mkdir();
        client.getWCClient().doAdd(new File(other, "sub"), false, false, false, SVNDepth.EMPTY, false, false);
        // Seen from wc's old revision, the two commits give new.txt added, b.txt deleted, and sub
        // deleted then added again.
        client.getCommitClient().doCommit(new File[] {other}, false, "new sub", null, null, false, false, SVNDepth.INFINITY);

        Map states = new HashMap();
        Map kinds = new HashMap();
        // Keyed by file name, which is enough because every changed path sits directly under the
        // root.
        for (Object o : remoteStatus()) {
            SVNRemoteStatus status = (SVNRemoteStatus) o;
            states.put(status.getFile().getName(), status.getRemoteContentsStatus());
            kinds.put(status.getFile().getName(), status.getRemoteKind());
        }

        // Three entries: sub is reported once as REPLACED and not also as DELETED.
        assertEquals(3, states.size());
        assertEquals(SVNStatusType.STATUS_ADDED, states.get("new.txt"));
        assertEquals(SVNStatusType.STATUS_DELETED, states.get("b.txt"));
        // The delete carries no kind, so FILE comes from wc's local entry for b.txt.
        assertEquals(SVNNodeKind.FILE, kinds.get("b.txt"));
        assertEquals(SVNStatusType.STATUS_REPLACED, states.get("sub"));
        assertEquals(SVNNodeKind.DIR, kinds.get("sub"));
    }

    @Test
    public void descendsIntoUnversionedDirectoriesOnlyWhenTheOptionsSaySo() throws Exception {
        new File(wc, "loose").mkdir();
        write(new File(wc, "loose/x.txt"), "x\n");
        File inner = new File(wc.getAbsoluteFile(), "loose/x.txt");

        assertNull(statesOf(scan(wc, false)).get(inner));
        assertEquals(SVNStatusType.STATUS_UNVERSIONED, statesOf(scan(wc, true)).get(inner));
    }

    @Test
    public void cleanUpdateRunsEachDirectoryAndReleasesStaleLocks() throws Exception {
        // A stale lock file in sub's admin area, which the clean update is expected to remove.
        File lock = new File(wc, "sub/.svn/lock");
        assertTrue(lock.createNewFile());
        final List updated = new ArrayList();
        // An update without error records the directory name, and any failure records a prefixed
        // entry, which would break the checks below.
        new SVNCleaner(null, new DefaultSVNOptions()).doCleanUpdate(wc, new ISVNCleanUpdateHandler() {
            public void onOpenError(File file, SVNErrorMessage errorMessage) {
                updated.add("open " + file);
            }

            public void onLogError(File file, SVNErrorMessage errorMessage) {
                updated.add("log " + file);
            }

            public void onUpdate(File file, SVNErrorMessage errorMessage) {
                updated.add(errorMessage == null ? file.getName() : "failed " + file);
            }
        });

        // Two directories, the root and sub, each updated once without error.
        assertEquals(2, updated.size());
        assertTrue(updated.contains(wc.getName()));
        assertTrue(updated.contains("sub"));
        assertFalse(lock.exists());
    }

    private List remoteStatus() throws SVNException {
        // The remote scan reads local entries through the provider, so every status from a local
        // scan is added to it first.
        SVNEntryReportProvider provider = new SVNEntryReportProvider(wc);
        for (SVNStatusEx status : scan(wc)) {
            provider.addEntries(status);
        }
        DefaultSVNOptions options = new DefaultSVNOptions();
        final List remote = new ArrayList();
        new SVNRemoteStatusScanner(new DefaultSVNRepositoryPool(null, options), options).doRemoteStatus(provider, -1, SVNDepth.INFINITY, false, false, new ISVNRemoteStatusHandler() {
            public void handleStatus(SVNRemoteStatus status) {
                remote.add(status);
            }
        });
        return remote;
    }

    /**
     * Maps each absolute File to its contents status; a path reported twice keeps its last status.
     */
    private static Map statesOf(List<SVNStatusEx> statuses) {
        Map states = new HashMap();
        for (SVNStatusEx status : statuses) {
            states.put(status.getFile(), status.getContentsStatus());
        }
        return states;
    }

    private static List<SVNStatusEx> scan(File root) throws SVNException {
        return scan(root, false);
    }

    private static List<SVNStatusEx> scan(File root, boolean descendUnversioned) throws SVNException {
        final List<SVNStatusEx> statuses = new ArrayList<SVNStatusEx>();
        // Only the first option flag varies in these tests, and the handler's cast assumes the
        // scanner hands out SVNStatusEx.
        new SVNStatusScanner(new DefaultSVNOptions(), new DefaultSVNStatusScannerQueue()).doStatus(root, false, SVNDepth.INFINITY,
                new DefaultSVNStatusScannerOptions(descendUnversioned, false, false, false, false, false, true), new ISVNStatusHandler() {
                    public void handleStatus(SVNStatus status) {
                        statuses.add((SVNStatusEx) status);
                    }
                }, null, null);
        return statuses;
    }

    private File checkout(String name) throws Exception {
        File dir = temp.newFolder(name);
        // Goes through the V16 client so that the checkout has the admin format the scanner reads.
        clientManager().getUpdateClient().doCheckout(url, dir, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        return dir;
    }

    /**
     * Working copies in the format of the admin areas the scanner opens.
     */
    private static SVNClientManager clientManager() {
        SvnOperationFactory factory = new SvnOperationFactory();
        factory.setPrimaryWcGeneration(SvnWcGeneration.V16);
        return SVNClientManager.newInstance(factory);
    }

    private static void write(File file, String text) throws IOException {
        // The finally block closes the writer even if the write fails.
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }
}
