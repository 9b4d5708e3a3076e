/*
 * Wraps SVNKit's DefaultSVNMerger so that each merge also records its outcome in the working copy
 * tree. Both methods call the delegate with dryRun forced to true, whatever the caller passes.
 * Then, for any status other than UNCHANGED, they add a DEFAULT_MERGER candidate to the affected
 * MergeEntry or update the directory node. Text merges also keep read-only temporary copies of the
 * base, local, repository and result files in tempDir and attach them to the candidate.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNMerger;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminArea;
import org.tmatesoft.svn.core.internal.wc.admin.SVNLog;
import org.tmatesoft.svn.core.wc.ISVNMerger;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNMergeFileSet;
import org.tmatesoft.svn.core.wc.SVNMergeResult;
import org.tmatesoft.svn.core.wc.SVNStatusType;

final class MergeInterceptor implements ISVNMerger {

  /**
   * Label shared by candidates from this merger and by those from SvnEventRouter.
   */
  public static final NamedItem2 DEFAULT_MERGER = new NamedValue("Default Merge");

  private final ISVNMerger delegate;
  private final DirectoryNode2 workingCopy;
  private final StatusEntryFactory locator;
  private final File tempDir;

  public MergeInterceptor(DirectoryNode2 workingCopy, StatusEntryFactory locator, byte[] localTitle, byte[] baseTitle, byte[] latestTitle, File tempDir) {
    this.workingCopy = workingCopy;
    this.locator = locator;
    this.tempDir = tempDir;
    this.delegate = new DefaultSVNMerger(localTitle, baseTitle, latestTitle);
  }

  public SVNMergeResult mergeProperties(String path, SVNProperties workingProperties, SVNProperties baseProperties, SVNProperties serverBaseProperties, SVNProperties propDiff,
      SVNAdminArea adminArea, SVNLog log, boolean baseMerge, boolean dryRun) throws SVNException {
    SVNMergeResult result = delegate.mergeProperties(path, workingProperties, baseProperties, serverBaseProperties, propDiff, adminArea, log, baseMerge, true);
    SVNStatusType status = result.getMergeStatus();
    if (status != SVNStatusType.UNCHANGED) {
      File file = adminArea.getFile(path);
      // A path equal to the admin area's own directory name means the directory itself. Any other
      // path is treated as a file.
      LocationEntry2 entry = locator.create(file, adminArea.getThisDirName().equals(path) ? SVNNodeKind.DIR : SVNNodeKind.FILE);
      if (entry.isDirectory()) {
        DirectoryNode2 item = DirectoryNode2.findOrCreate(workingCopy, entry.getLocation().getRepositoryPath(), true);
        ConflictStatus newStatus = ConflictStatus.fromStatusType(status);
        // A directory keeps its action and takes the new status.
        item.setState(item.getAction(), newStatus);
      }
      else {
        MergeEntry item = MergeEntry.findOrCreate(workingCopy, entry.getLocation().getRepositoryPath(), true);
        ConflictStatus newStatus = ConflictStatus.fromStatusType(status);
        // A file gets a candidate that copies its current source, action, content status and file
        // info, with the new property status.
        item.addCandidate(new Candidate(DEFAULT_MERGER, item.getCurrentSource(), item.getCurrentAction(), item.getCurrentStatus(), newStatus, item.getCurrentFileInfo(), null, 0));
      }
    }
    return result;
  }

  public SVNMergeResult mergeText(SVNMergeFileSet input, boolean dryRun, SVNDiffOptions diffOptions) throws SVNException {
    try {
      // The inputs are copied before the delegate runs, so the pre-merge contents are kept, and
      // each copy is made read-only.
      File base = File.createTempFile("merge", "base", tempDir);
      FileUtil2.copy(input.getBaseFile(), base);
      base.setReadOnly();

      File local = File.createTempFile("merge", "local", tempDir);
      FileUtil2.copy(input.getLocalFile(), local);
      local.setReadOnly();

      File latest = File.createTempFile("merge", "latest", tempDir);
      FileUtil2.copy(input.getRepositoryFile(), latest);
      latest.setReadOnly();

      SVNMergeResult result = delegate.mergeText(input, true, diffOptions);

      // The result file is copied only after the merge has filled it.
      File output = File.createTempFile("merge", "output", tempDir);
      FileUtil2.copy(input.getResultFile(), output);
      output.setReadOnly();

      File target = input.getWCFile();
      LocationEntry2 entry = locator.create(target, SVNNodeKind.FILE);

      SVNStatusType status = result.getMergeStatus();
      if (status != SVNStatusType.UNCHANGED) {
        MergeEntry item = MergeEntry.findOrCreate(workingCopy, entry.getUrlPath(), true);
        // A CONFLICTED result maps to CONFLICTING, and any other change maps to MODIFIED. The
        // entry's property status is kept.
        ConflictStatus newStatus = status == SVNStatusType.CONFLICTED ? ConflictStatus.CONFLICTING : ConflictStatus.MODIFIED;
        item.addCandidate(new Candidate(DEFAULT_MERGER, new ConflictFiles2(entry, base, local, latest, output), item.getCurrentAction(), newStatus, item.getPropertyStatus(), item.getCurrentFileInfo(), null,
            0));
      }

      return result;
    }
    catch (IOException e) {
      // An IOException from the temporary files is wrapped in a ClientException.
      throw new ClientException(e);
    }
  }

}
