package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNRevisionRange;

/**
 * Merge of revisions (Modify > Merge): the changes of the chosen revisions of a source location
 * (every revision not merged yet when none is chosen) merged into a working-copy item, to the
 * chosen depth and with the chosen options, or taken out of it again (reverse merge). An
 * extended merge (xMerge) asks for the preview.
 */
public final class MergeResult extends MergeContext {
  private final RepoPath target;
  private final RevisionLocation source;
  private final List revisions;
  private final SvnDepth2 depth;
  private final boolean ignoreAncestry;
  private final SVNDiffOptions options;
  private final boolean recordOnly;
  private final boolean force;
  private final boolean reverse;
  private final XMergeSupport xMerge;

  /**
   * @param repositoryAccess the log cache of the source's repository, which only an extended merge
   *                         reads; the merge itself does not
   * @param revisions        the {@link RevisionRange3}s to merge, empty for all not merged yet
   */
  public static MergeResult create(RepoPath target, CacheResult repositoryAccess, RevisionLocation source, List revisions,
                                   SvnDepth2 depth, boolean ignoreAncestry, SVNDiffOptions options, boolean recordOnly,
                                   boolean force, boolean reverse, XMergeSupport xMerge, boolean ignoreSimpleCopies,
                                   AuthProvider eventHandler, LabelProvider2 labels, TreeLogPresenterFactory conflictHandler,
                                   StateListener workspace, ValueSource owner) {
    return new MergeResult(target, source, revisions, depth, ignoreAncestry, options, recordOnly, force, reverse, xMerge);
  }

  private MergeResult(RepoPath target, RevisionLocation source, List revisions, SvnDepth2 depth, boolean ignoreAncestry,
                      SVNDiffOptions options, boolean recordOnly, boolean force, boolean reverse, XMergeSupport xMerge) {
    this.target = Preconditions.checkNotNull(target);
    this.source = Preconditions.checkNotNull(source);
    this.revisions = new ArrayList(revisions);
    this.depth = depth;
    this.ignoreAncestry = ignoreAncestry;
    this.options = options;
    this.recordOnly = recordOnly;
    this.force = force;
    this.reverse = reverse;
    this.xMerge = xMerge;
  }

  /**
   * @return the extended merge, which needs the preview; null for a plain merge
   */
  public XMergeSupport getPreview() {
    return xMerge;
  }

  public RevisionLocation getSourceSpec() {
    return source;
  }

  public void execute(ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener,
                      ExecutionSettings settings, CancelFlag2 cancel) throws SVNException {
    merge(clientFactory, listener.createEventHandler(settings, cancel), false);
    scanListener.onItemAdded(LocationEntry2.of(target, target.getFile().isDirectory()));
    listener.onMessage(target.getName() + " successfully merged.");
  }

  @lombok.SneakyThrows(SVNException.class)
  public MergePlan performDryMerge(ClientFactory clientFactory, WorkingCopyListener listener, ExecutionSettings settings,
                                   CancelFlag2 cancel) {
    merge(clientFactory, listener.createEventHandler(settings, cancel), true);
    return new MergePlan(new MergeResult(target, source, revisions, depth, ignoreAncestry, options, recordOnly, force,
        reverse, xMerge), new ArrayList(), null, null, true);
  }

  public String getTitle() {
    return PathFormatter2.DEFAULT.format(source.getLocation()) + " (" + (revisions.isEmpty() ? "all" : RevisionRange3.toRangeString(revisions)) + ")";
  }

  /**
   * Each chosen range N-M stands for the changes of revisions N to M, that is from N-1 to M; a
   * reverse merge takes them the other way.
   */
  Collection createRanges() {
    final List ranges = new ArrayList();
    if (revisions.isEmpty()) {
      ranges.add(new SVNRevisionRange(SVNRevision.create(0), SVNRevision.HEAD));
    }
    for (Iterator i = revisions.iterator(); i.hasNext();) {
      final RevisionRange3 range = (RevisionRange3)i.next();
      final SVNRevision start = SVNRevision.create(Math.max(0, range.getStart().longValue() - 1));
      final SVNRevision end = range.getEnd() != null ? SVNRevision.create(range.getEnd().longValue()) : SVNRevision.HEAD;
      ranges.add(reverse ? new SVNRevisionRange(end, start) : new SVNRevisionRange(start, end));
    }
    return ranges;
  }

  private void merge(ClientFactory clientFactory, ISVNEventHandler eventHandler, boolean dryRun) throws SVNException {
    log.debug("Merge " + source + " " + revisions + " into " + target + " (dryRun=" + dryRun + ")");
    final SVNDiffClient client = clientFactory.createCustomClient(eventHandler);
    client.setMergeOptions(options);
    final File file = target.getFile();
    client.doMerge(source.getLocation().getUrl(), AbstractProjectTask.toRevision(source.getRevision()), createRanges(), file,
        depth.toSvnDepth(), !ignoreAncestry, force, dryRun, recordOnly);
  }
}
