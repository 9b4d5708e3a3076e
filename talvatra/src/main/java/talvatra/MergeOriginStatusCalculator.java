/*
 * Ranks candidate revisions by whether they have merged any of a fixed set of origin revisions.
 * The constructor indexes the origin locations by repository location and marks each origin
 * MERGE_TARGET. update, the MergeInfoCallback entry point, raises only the status of the
 * sourceRevision it is given, in the statuses map that all calls share. Statuses only rise in
 * rank, so the order in which candidates arrive does not change the final map. Each update ends by
 * scheduling OwnerRunnable with this calculator.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNMergeRangeList;

class MergeOriginStatusCalculator implements MergeInfoCallback {

  /**
   * Rank 0 here is NOT_MERGEABLE, so a candidate's first mark can later be lifted to MERGED (2) or
   * MERGED_NOW (3) when its merge info includes an origin revision.
   */
  private final static Map RANKS = createRankMap();

  final RevisionGraphController source;
  /**
   * Origin revisions grouped by repository location, so markMerged fetches those on one merge-info
   * path with a single lookup.
   */
  private final MultiValueMap index;
  /**
   * Keyed by FixedRevisionLocation; a null value means no status yet, which upgradeStatus treats
   * as lower than any rank.
   */
  Map statuses;

  public MergeOriginStatusCalculator(RevisionGraphController source, List originEntries) {
    this.source = source;
    this.index = new MultiValueMap();
    for (int i = 0; i < originEntries.size(); i++) {
      MergeInfoEntry entry = (MergeInfoEntry)originEntries.get(i);
      FixedRevisionLocation revision = entry.getLocation();
      index.addValue(revision.getLocation(), revision);
    }
    // The index must be complete first, because initStatusMap seeds a null entry for every
    // revision it holds.
    statuses = initStatusMap(index);
    // Origins get the top rank, so no later update can change their MERGE_TARGET status.
    for (int i = 0; i < originEntries.size(); i++) {
      MergeInfoEntry entry = (MergeInfoEntry)originEntries.get(i);
      upgradeStatus(entry.getLocation(), MergeStatus.MERGE_TARGET, statuses);
    }
  }

  public void update(RepositoryLocation baseUrl, List mergeEntries,
      MergeInfoLookup mergedRevisions, MergeInfoLookup notMergedRevisions, @Nullable MergeInfoEntry sourceRevision) {
    // Without a candidate there is nothing to mark and no refresh is scheduled.
    if (sourceRevision == null) {
      return;
    }
    // With rank 0 this only takes effect while the candidate has no status; it is the baseline
    // that the checks below may raise.
    upgradeStatus(sourceRevision.getLocation(), MergeStatus.NOT_MERGEABLE, statuses);

    FixedRevisionLocation merge = sourceRevision.getLocation();
    MergeInfoSnapshot targetMerged = mergedRevisions.get(merge);
    // MERGED_NOW counts what the candidate has merged beyond what it took over from its origin.
    MergeInfoSnapshot sourceMerged = MergeInfoSnapshot.merge(mergedRevisions.get(sourceRevision.getOrigin()), targetMerged);

    // MERGED (2) is tried before MERGED_NOW (3); because ranks decide, a candidate that meets both
    // ends as MERGED_NOW either way.
    markMerged(baseUrl, merge, index, statuses, targetMerged, MergeStatus.MERGED);
    markMerged(baseUrl, merge, index, statuses, sourceMerged, MergeStatus.MERGED_NOW);

    // Scheduled only after every status change for this candidate is in the map.
    EdtChecks.runOnEdt(new OwnerRunnable(this));
  }

  // a status only replaces another one of lower rank
  private static Map createRankMap() {
    Map ranks = new HashMap();
    int rank = 0;
    ranks.put(MergeStatus.NOT_MERGEABLE, new Integer(rank++));
    ranks.put(MergeStatus.NOT_YET_MERGED, new Integer(rank++));
    ranks.put(MergeStatus.MERGED, new Integer(rank++));
    ranks.put(MergeStatus.MERGED_NOW, new Integer(rank++));
    ranks.put(MergeStatus.MERGE_TARGET, new Integer(rank++));
    return ranks;
  }

  /**
   * Before any update, the keys are exactly the indexed origin revisions, each with a null status.
   */
  private static Map initStatusMap(MultiValueMap items) {
    Map statuses = new HashMap();
    for (Iterator keys = items.keySet().iterator(); keys.hasNext(); ) {
      RepositoryLocation key = (RepositoryLocation)keys.next();
      for (Iterator revisions = items.getValues(key).iterator(); revisions.hasNext(); ) {
        FixedRevisionLocation crev = (FixedRevisionLocation)revisions.next();
        statuses.put(crev, null);
      }
    }
    return statuses;
  }

  // marks the merge revision once any of the indexed revisions is included
  private static void markMerged(RepositoryLocation baseUrl, FixedRevisionLocation merge, MultiValueMap index,
      Map revisionStatuses, MergeInfoSnapshot mergeInfo, MergeStatus status) {
    // Each merge-info path is resolved against baseUrl to find the origins stored under that
    // location. The ranges for the same path are then tested against each origin's revision
    // number.
    for (Iterator paths = mergeInfo.getPaths().iterator(); paths.hasNext(); ) {
      String path = (String)paths.next();
      Set items = index.getValues(baseUrl.resolve(PathNode.getPath(path)));
      SVNMergeRangeList ranges = mergeInfo.getRanges(path);
      for (Iterator revisions = items.iterator(); revisions.hasNext(); ) {
        FixedRevisionLocation revision = (FixedRevisionLocation)revisions.next();
        if (ranges.includes(revision.getRevision())) {
          upgradeStatus(merge, status, revisionStatuses);
          // One hit is enough, since only the merge revision's status changes and further hits
          // would set the same status.
          return;
        }
      }
    }
  }

  /**
   * Applies the status when the target has none or a lower rank; e.g. MERGED (2) replaces
   * NOT_MERGEABLE (0) but leaves MERGE_TARGET (4) as it is.
   */
  private static void upgradeStatus(FixedRevisionLocation target, MergeStatus status, Map revisionStatuses) {
    MergeStatus currentStatus = (MergeStatus)revisionStatuses.get(target);
    if (currentStatus == null || ((Integer)RANKS.get(currentStatus)).intValue()
        < ((Integer)RANKS.get(status)).intValue()) {
      revisionStatuses.put(target, status);
    }
  }
}
