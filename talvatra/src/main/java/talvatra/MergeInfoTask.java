/*
 * Background task that fetches Subversion merge info for a collection of entries and reports each
 * one to a callback. Entries are processed in the reverse of RevisionOrderComparator order. For
 * each entry it fetches the target's merge info and the copy source's merge info, plus the
 * target's natural history. When merges are recorded, it also prefetches the merge info of the
 * most recent merge source. All results go into the shared caches, which are read back before any
 * query. Each processed entry is inserted into a sorted result list before the callback is invoked
 * with it. A final callback with a null entry marks the end.
 */
package talvatra;

import static talvatra.Contract.contractual;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeInfo;
import org.tmatesoft.svn.core.SVNMergeInfoInheritance;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNRevision;

class MergeInfoTask extends AbstractProjectTask {
  private final List revisions;
  private final RepositoryLocation targetPath;
  /**
   * When true and the entry has a copy source, execute also prefetches the merge info that
   * MergeArrowBuilder.combineMergeInfo looks up.
   */
  private final boolean recordMerges;
  private final MergeInfoCallback callback;
  private final MergeInfoCaches caches;

  public MergeInfoTask(RepositoryLocation targetPath,
                       Collection entries,
                       boolean recordMerges,
                       ClientProvider clientProvider,
                       MergeInfoCallback callback,
                       MergeInfoCaches caches,
                       ValueSource errorHandler)
  {
    super(clientProvider, errorHandler);

    this.targetPath = targetPath;
    this.recordMerges = recordMerges;
    this.callback = callback;
    this.caches = caches;

    // The list is copied, then sorted and reversed, so the caller's collection is left untouched.
    this.revisions = new ArrayList(entries);
    Collections.sort(this.revisions, RevisionOrderComparator.INSTANCE);
    Collections.reverse(this.revisions);
  }

  @Override
  protected void execute(ClientFactory clientFactory,
                         ExecutionSettings executionSettings,
                         CancelFlag2 cancelFlag) throws SVNException {
    cancelFlag.setCancellable(true);
    final CustomClient client = clientFactory.createCustomClient(null);

    // The repository root is resolved from targetPath. Every path sent to getMergeInfo is made
    // relative to this root.
    final RepositoryLocation repositoryRoot = RepositoryQueries.getRepositoryRoot(this.targetPath, clientFactory);
    final SVNRepository repository = clientFactory.createRepository(repositoryRoot, true);

    final ArrayList result = new ArrayList();
    final CancellableIterator iter = new CancellableIterator(this.revisions, executionSettings);
    while (iter.hasNext()) {
      final MergeInfoEntry entry = (MergeInfoEntry) iter.next();
      final RepositoryLocation location = entry.getTarget().getLocation();
      final long revision = entry.getTarget().getRevision();

      MergeInfoSnapshot mergeInfo = null;
      try {
        // A failed query is ignored when the node does not exist at that revision: the entry is
        // skipped, with no callback, after a cancellation check. Any other failure, or a node that
        // does exist, rethrows the exception.
        mergeInfo = queryRepositoryMergeInfo(entry.getTarget(), repositoryRoot, repository, executionSettings);
      } catch (SVNException e) {
        if (RepositoryNode.open(repository, RevisionLocation.of(location, revision)).getNodeKind() == SVNNodeKind.NONE) {
          WorkingCopyUtil.checkCancelled(cancelFlag);
          continue;
        }

        throw e;
      }

      final FixedRevisionLocation copySource = entry.getCopySource();
      // Without a copy source an empty snapshot stands in, so that combine always gets two values.
      MergeInfoSnapshot copySourceMergeInfo = copySource != null
          ? queryRepositoryMergeInfo(copySource, repositoryRoot, repository, executionSettings)
          : MergeInfoSnapshot.empty();

      // fills the history cache that is handed to the callback
      queryNaturalHistory(entry.getTarget(), client, executionSettings);

      // Picks the source path whose ranges reach the highest end revision, using the same
      // combination MergeArrowBuilder uses. It caches that source's merge info at that revision,
      // so the builder can find it without a query of its own.
      if (recordMerges && copySource != null) {
        final MergeInfoSnapshot mergeInformationByNodeOrigin = MergeInfoSnapshot.combine(copySourceMergeInfo, mergeInfo);
        final String mostRelevantSource = mergeInformationByNodeOrigin.size() > 0
            ? (String) Collections.max(new HashSet(mergeInformationByNodeOrigin.keys()), new MergeRangeComparator(mergeInformationByNodeOrigin))
            : null;

        if (mostRelevantSource != null) {
          final long mostRecentMerge = MergeRangeComparator.getMaxEndRevision(mergeInformationByNodeOrigin.getRanges(mostRelevantSource));
          queryRepositoryMergeInfo(
              new FixedRevisionLocation(repositoryRoot.resolve(RepositoryPath.of(mostRelevantSource)), mostRecentMerge),
              repositoryRoot, repository, executionSettings);
        }
      }

      // result stays sorted by RevisionOrderComparator. The contract check expects
      // insertSortedOrReplace to return a negative value for each entry.
      contractual(
          CollectionUtil.insertSortedOrReplace(result, entry, RevisionOrderComparator.INSTANCE, false) < 0);

      // The callback gets a read-only view of the entries processed so far, together with both
      // caches.
      callback.update(repositoryRoot, Collections.unmodifiableList(result), caches.getMergeInfoCache(), caches.getHistoryCache(), entry);

      WorkingCopyUtil.checkCancelled(cancelFlag);
    }

    // This end marker comes after the loop. MergeArrowBuilder.update ignores it.
    callback.update(repositoryRoot, result, caches.getMergeInfoCache(), caches.getHistoryCache(), null);
  }

  /**
   * A cached history for this target returns at once, without logging or a query. Otherwise the
   * history at srcRevision, bounded by srcRevision and 0, is fetched and stored under target.
   */
  private MergeInfoSnapshot queryNaturalHistory(FixedRevisionLocation target,
                                                CustomClient client,
                                                ExecutionSettings settings) throws SVNException {
    final MergeInfoSnapshot cachedValue = this.caches.getHistoryCache().get(target);
    if (cachedValue != null) {
      return cachedValue;
    }

    final RepositoryLocation srcLocation = target.getLocation();
    final long srcRevision = target.getRevision();

    settings.log("Querying natural history for " + PathFormatter2.INSTANCE.format(srcLocation) + " at revision " + srcRevision);
    final MergeInfoSnapshot result = MergeInfoSnapshot.of(
        client.getHistoryAsMergeInfo(
            srcLocation.getUrl(),
            null,
            SVNRevision.create(srcRevision),
            srcRevision,
            0L,
            null,
            null));

    this.caches.getHistoryCache().put(target, result);

    return result;
  }

  /**
   * A cached snapshot returns at once. Otherwise one query is made and its snapshot is stored,
   * even when fetchMergeInfo found nothing.
   */
  private MergeInfoSnapshot queryRepositoryMergeInfo(FixedRevisionLocation target,
                                                     RepositoryLocation repositoryRoot,
                                                     SVNRepository repository,
                                                     ExecutionSettings settings) throws SVNException {
    final MergeInfoSnapshot cachedValue = this.caches.getMergeInfoCache().get(target);
    if (cachedValue != null) {
      return cachedValue;
    }

    final RepositoryLocation srcLocation = target.getLocation();
    final long srcRevision = target.getRevision();

    settings.log("Querying repository for mergeinfo of " + PathFormatter2.INSTANCE.format(srcLocation) + " at revision " + srcRevision);

    final MergeInfoSnapshot result = MergeInfoSnapshot.of(fetchMergeInfo(srcLocation, repositoryRoot, repository, srcRevision));

    this.caches.getMergeInfoCache().put(target, result);

    return result;
  }

  private static Map fetchMergeInfo(RepositoryLocation location, RepositoryLocation repositoryRoot, SVNRepository repository, long revision) throws SVNException {
    // substring(1) drops the first character of the relative path. For example, "/trunk" becomes
    // "trunk".
    final String path = location.getPath().relativeTo(repositoryRoot.getPath()).asString().substring(1);

    // Inherited merge info is requested, so the result also covers info set on parent paths.
    final Map mergeInfo = repository.getMergeInfo(new String[]{path}, revision, SVNMergeInfoInheritance.INHERITED, false);
    // The result is looked up under the path as sent and then with a leading '/'. If neither key
    // is present, an empty map is returned.
    final SVNMergeInfo svnMergeInfo = (SVNMergeInfo) mergeInfo.get(path);
    if (svnMergeInfo != null) {
      return svnMergeInfo.getMergeSourcesToMergeLists();
    }

    final SVNMergeInfo svnMergeInfoAbsolute = (SVNMergeInfo) mergeInfo.get('/' + path);
    if (svnMergeInfoAbsolute != null) {
      return svnMergeInfoAbsolute.getMergeSourcesToMergeLists();
    }

    return new HashMap();
  }
}
