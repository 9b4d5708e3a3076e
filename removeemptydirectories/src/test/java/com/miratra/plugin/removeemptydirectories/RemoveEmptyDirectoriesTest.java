package com.miratra.plugin.removeemptydirectories;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.action.ActionServices;
import com.miratra.openapi.talvatra.command.ISvnCommand;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.file.Path;
import com.miratra.openapi.talvatra.file.SvnDirectory;
import com.miratra.openapi.talvatra.file.gui.SelectedSvnDirectories;
import com.miratra.openapi.talvatra.thread.ProgressViewer;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

import static org.junit.Assert.assertEquals;

public class RemoveEmptyDirectoriesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final SVNClientManager manager = SVNClientManager.newInstance();
    private File workingCopy;

    /**
     * Working copy with a/b/c (empty), d/f.txt, e (empty, with a changed property) and g (empty but
     * for an unversioned file).
     */
    @Before
    public void setUp() throws Exception {
        // Creates a file-system repository, with revision property changes enabled and without
        // overwriting an existing one, and returns its file URL.
        SVNURL url = SVNRepositoryFactory.createLocalRepository(temp.newFolder("repo"), true, false);
        workingCopy = temp.newFolder("wc");
        // Checking out the new repository's HEAD, revision 0, gives an empty but versioned root.
        manager.getUpdateClient().doCheckout(url, workingCopy, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        new File(workingCopy, "a/b/c").mkdirs();
        new File(workingCopy, "d").mkdir();
        new FileWriter(new File(workingCopy, "d/f.txt")).close();
        new File(workingCopy, "e").mkdir();
        new File(workingCopy, "g").mkdir();
        // force is needed because the root is already versioned; with depth infinity every new
        // directory and f.txt below it are added.
        manager.getWCClient().doAdd(workingCopy, true, false, false, SVNDepth.INFINITY, false, false);
        // After this commit, a, a/b, a/b/c, d, e and g are normal versioned directories.
        manager.getCommitClient().doCommit(new File[]{workingCopy}, false, "layout", null, null, false, false, SVNDepth.INFINITY);
        // Set after the commit, so e is empty of files but carries a local property change.
        manager.getWCClient().doSetProperty(file("e"), "note", SVNPropertyValue.create("keep"), false, SVNDepth.EMPTY, null, null);
        // Created after the commit and never added, so g holds only an unversioned file.
        new FileWriter(file("g/local.txt")).close();
    }

    @Test
    public void confirmedActionSchedulesEmptyDirectoriesForRemoval() {
        runAction(true);

        // a and a/b count as empty because below them there is only the empty c.
        assertEquals(SVNStatusType.STATUS_DELETED, status("a"));
        assertEquals(SVNStatusType.STATUS_DELETED, status("a/b"));
        assertEquals(SVNStatusType.STATUS_DELETED, status("a/b/c"));
        assertEquals(SVNStatusType.STATUS_NORMAL, status("d"));
        assertEquals(SVNStatusType.STATUS_NORMAL, status("e"));
        assertEquals(SVNStatusType.STATUS_NORMAL, status("g"));
        // The root stays, because d holds a versioned file.
        assertEquals(SVNStatusType.STATUS_NORMAL, status(""));
    }

    @Test
    public void cancelledActionChangesNothing() {
        runAction(false);

        // With the confirmation answered false, even the fully empty chain stays as it was.
        assertEquals(SVNStatusType.STATUS_NORMAL, status("a/b/c"));
    }

    /**
     * Runs the action on the working copy root as the program does: the confirmation dialog answers
     * as given, and the scheduled command runs at once with SVN clients of the test.
     */
    private void runAction(boolean confirm) {
        // Only the status and working-copy clients are given; any other create call returns null.
        final SvnClients clients = stub(SvnClients.class, "createStatusClient", manager.getStatusClient(), "createWCClient", manager.getWCClient());
        final ProgressViewer viewer = stub(ProgressViewer.class);
        DialogDisplayer dialogs = stub(DialogDisplayer.class, "showConfirmationDialog", confirm);
        // scheduleCommand runs the command synchronously on the test thread, so the status checks
        // see its effect. Every other call returns the dialog stub, which serves
        // getDialogDisplayer; the result is ignored for void methods.
        ActionServices services = (ActionServices) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ActionServices.class}, (proxy, method, args) -> {
            if (method.getName().equals("scheduleCommand")) {
                ((ISvnCommand) args[0]).perform(clients, viewer);
                return null;
            }
            return dialogs;
        });
        // Chain selection, then directory, then path, then file, so the action works on the
        // working copy root.
        Path path = stub(Path.class, "getFile", workingCopy);
        SvnDirectory directory = stub(SvnDirectory.class, "getPath", path);
        SelectedSvnDirectories selection = stub(SelectedSvnDirectories.class, "getDirectory", directory);

        new REDFileDirectoryAction().execute(selection, null, services);
    }

    private SVNStatusType status(String path) {
        try {
            // Local status only, without contacting the repository; the combined status reports a
            // scheduled deletion or a normal node.
            return manager.getStatusClient().doStatus(file(path), false).getCombinedNodeAndContentsStatus();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private File file(String path) {
        return new File(workingCopy, path);
    }

    /**
     * Stand-in for an API interface: each named method returns the value after its name.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Object... namesAndValues) {
        final Map<Object, Object> values = new HashMap<Object, Object>();
        // Arguments pair up as name, value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        // Methods not named return null; for a primitive return type, the proxy turns that into a
        // NullPointerException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> values.get(method.getName()));
    }
}
