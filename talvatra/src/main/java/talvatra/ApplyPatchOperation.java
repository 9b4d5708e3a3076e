/*
 * Carries out an apply-patch job entry by entry, in the given order. An entry whose location is
 * unversioned gets its merged file copied into place and scheduled for addition. An entry with no
 * merged file is scheduled for deletion. Any other entry has the change from its original to its
 * patched file merged into the working file through the parent directory's admin area, and the
 * outcome is reported as merged or conflicted.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminArea;
import org.tmatesoft.svn.core.internal.wc.admin.SVNWCAccess;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.SVNWCClient;

class ApplyPatchOperation implements CommandTask {
  private final List entries;

  public ApplyPatchOperation(List entries) {
    this.entries = entries;
  }

  public void execute(ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    SVNWCClient client = clientFactory.createWCClient(listener.createEventHandler(settings, cancelFlag));
    Iterator iterator = entries.iterator();

    while (iterator.hasNext()) {
      PatchEntry entry = (PatchEntry) iterator.next();
      LocationEntry2 change = entry.getChange();
      File file = entry.getFile();
      File workingCopyFile = change.getFile();
      if (!StatusUtils.isVersioned(change.getLocation())) {
        // unversioned target: copy the patched file and schedule it for addition
        if (copyFile(change, file, workingCopyFile, null, null, listener)) {
          client.doAdd(workingCopyFile, false, false, true, SVNDepth.EMPTY, false, false, true);
        }
      } else if (file == null) {
        client.doDelete(workingCopyFile, false, false);
      } else {
        File parentFile = change.getParent(true).getFile();
        SVNWCAccess access = SVNWCAccess.newInstance(null);
        access.setOptions(clientFactory.getOptions());
        // The parent directory's admin area is opened with a write lock and depth 0, covering only
        // that directory.
        SVNAdminArea adminArea = access.open(parentFile, true, 0);

        ChangeKind3 kind;
        try {
          File basePath = entry.getOriginalFile();
          File workingPath = entry.getPatchedFile();
          SVNProperties properties = new SVNProperties();
          properties.put("svn:eol-style", "LF");
          SVNStatusType st = adminArea.mergeText(change.getName(), basePath, workingPath, null, null, null, null, properties, false, new SVNDiffOptions(), null);
          // Entries are saved, the admin area's queued log commands run, and entries are saved
          // again, so the merge's pending work is done before the finally block closes the access.
          adminArea.saveEntries(false);
          adminArea.runLogs();
          adminArea.saveEntries(true);
          kind = st == SVNStatusType.CONFLICTED ? ChangeKind3.CONFLICTED : ChangeKind3.MERGED;
        } finally {
          // This runs even when the merge throws; the SVNException then ends the job, and later
          // entries are skipped.
          access.close();
        }

        listener.onBegin(new ResultEvent(ChangeAction3.MERGE, kind, change, null, null, null));
      }
    }

  }

  private static boolean copyFile(LocationEntry2 entry, File sourceFile, File destinationFile, ChangeAction3 action, ChangeKind3 changeKind, WorkingCopyListener listener) {
    try {
      File dir = destinationFile.getParentFile();
      // An existing parent directory is reused. Otherwise mkdirs creates it and its ancestors, and
      // if that fails the problem is reported as an error.
      if (dir.isDirectory() || dir.mkdirs()) {
        FileUtil2.copy(sourceFile, destinationFile);
        // The only caller passes null for both, so no result event is sent from here.
        if (action != null && changeKind != null) {
          listener.onBegin(new ResultEvent(action, changeKind, entry, null, null, null));
        }

        return true;
      } else {
        listener.onEntry(ChangeAction3.MERGE, entry, "Could not create directory '" + dir.getAbsolutePath() + "'.", MessageSeverity.ERROR);
        return false;
      }
    } catch (IOException e) {
      LOG.error(e.getMessage(), e);
      listener.onEntry(ChangeAction3.MERGE, entry, e.getMessage(), MessageSeverity.ERROR);
      return false;
    }
  }
}
