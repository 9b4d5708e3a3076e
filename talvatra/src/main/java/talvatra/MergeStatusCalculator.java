/*
 * Computes a status for every revision node in the controller's graph, relative to a set of
 * selected merge entries. update indexes all graph nodes by location and seeds each with
 * NOT_YET_MERGED. It then marks each selected entry MERGE_TARGET and raises the indexed revisions
 * that the entry's merge info lists as merged, newly merged or not mergeable. Revisions newer than
 * the newest selection are forced to NOT_MERGEABLE, and the finished map goes to
 * MergeStatusUpdater via EdtChecks.runOnEdt. No status state is kept between calls; each update
 * rebuilds the index and map.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNMergeRangeList;

class MergeStatusCalculator implements MergeInfoCallback {

  /**
   * Here NOT_MERGEABLE ranks above both merged states, so a not-merged listing from one target
   * wins over a merged listing from another.
   */
  private final static Map RANKS = createRankMap();

  final RevisionGraphController source;

  /**
   * Breadth-first walk: remove(0) takes the oldest queued node, and each node's revision is added
   * under its own location. The index passed in is filled in place and also returned.
   */
  public static MultiValueMap indexRevisions(RevisionGraphNode origin, MultiValueMap index) {
    List nodes = new ArrayList();
    nodes.add(origin);
    while (!nodes.isEmpty()) {
      RevisionGraphNode parent = (RevisionGraphNode)nodes.remove(0);
      FixedRevisionLocation revision = parent.getRevision();
      index.addValue(revision.getLocation(), revision);
      nodes.addAll(parent.getChildren());
    }
    return index;
  }

  public MergeStatusCalculator(RevisionGraphController source) {
    this.source = source;
  }

  public void update(RepositoryLocation baseUrl, List mergeEntries,
      MergeInfoLookup mergedRevisions, MergeInfoLookup notMergedRevisions, @Nullable MergeInfoEntry sourceRevision) {
    // Without a source revision nothing is computed and nothing reaches the controller.
    if (sourceRevision == null) {
      return;
    }

    // The graph is re-read on every call, so the result follows the controller's current root
    // node.
    MultiValueMap lineItems = indexRevisions(source.getRootNode(), new MultiValueMap());
    Map revisionStatuses = initStatusMap(lineItems);
    // Entries contribute independently; since statuses only rise in rank, their order does not
    // change what this loop produces.
    for (int i = 0; i < mergeEntries.size(); i++) {
      MergeInfoEntry cv = (MergeInfoEntry)mergeEntries.get(i);
      FixedRevisionLocation merge = cv.getLocation();
      // A target that is not a graph node has no entry yet, so it is added here with MERGE_TARGET.
      upgradeStatus(merge, MergeStatus.MERGE_TARGET, revisionStatuses);
      MergeInfoSnapshot targetMerged = mergedRevisions.get(merge);
      // MERGED_NOW counts what the target has merged beyond what it took over from its origin.
      MergeInfoSnapshot sourceMerged = MergeInfoSnapshot.merge(mergedRevisions.get(cv.getOrigin()), targetMerged);
      MergeInfoSnapshot targetNotMerged = notMergedRevisions.get(merge);

      markIncluded(baseUrl, lineItems, revisionStatuses, targetMerged, MergeStatus.MERGED);
      markIncluded(baseUrl, lineItems, revisionStatuses, sourceMerged, MergeStatus.MERGED_NOW);
      // Each listed graph revision is marked itself, not the target; this differs from markMerged
      // in MergeOriginStatusCalculator.
      markIncluded(baseUrl, lineItems, revisionStatuses, targetNotMerged, MergeStatus.NOT_MERGEABLE);
    }

    // Starts at -1, so with no entries every revision of 0 or more exceeds it; e.g. selections at
    // 120 and 150 give 150.
    long selectedRev = -1L;
    for (int i = 0; i < mergeEntries.size(); i++) {
      MergeInfoEntry cv = (MergeInfoEntry)mergeEntries.get(i);
      selectedRev = Math.max(cv.getLocation().getRevision(), selectedRev);
    }

    // revisions newer than every selected one cannot have been merged into them
    for (Iterator iter = revisionStatuses.keySet().iterator(); iter.hasNext(); ) {
      FixedRevisionLocation rev = (FixedRevisionLocation)iter.next();
      if (rev.getRevision() > selectedRev) {
        // This put ignores ranks, so it overrides MERGED and MERGED_NOW marks on those newer
        // revisions.
        revisionStatuses.put(rev, MergeStatus.NOT_MERGEABLE);
      }
    }

    // The map is built fresh by this call and handed over as is; MergeStatusUpdater passes it to
    // the controller's setMergeInfo.
    EdtChecks.runOnEdt(new MergeStatusUpdater(this, revisionStatuses));
  }

  // a status only replaces another one of lower rank
  private static Map createRankMap() {
    Map ranks = new HashMap();
    int rank = 0;
    ranks.put(MergeStatus.NOT_YET_MERGED, new Integer(rank++));
    ranks.put(MergeStatus.MERGED, new Integer(rank++));
    ranks.put(MergeStatus.MERGED_NOW, new Integer(rank++));
    ranks.put(MergeStatus.NOT_MERGEABLE, new Integer(rank++));
    ranks.put(MergeStatus.MERGE_TARGET, new Integer(rank++));
    return ranks;
  }

  /**
   * Every graph revision starts at NOT_YET_MERGED, the lowest rank, so any later mark replaces it.
   */
  private static Map initStatusMap(MultiValueMap items) {
    Map statuses = new HashMap();
    for (Iterator keys = items.keySet().iterator(); keys.hasNext(); ) {
      RepositoryLocation key = (RepositoryLocation)keys.next();
      for (Iterator revisions = items.getValues(key).iterator(); revisions.hasNext(); ) {
        FixedRevisionLocation crev = (FixedRevisionLocation)revisions.next();
        statuses.put(crev, MergeStatus.NOT_YET_MERGED);
      }
    }
    return statuses;
  }

  /**
   * Marks each indexed revision on a path's resolved location whose number the path's ranges
   * include; e.g. a range containing 105 marks the node at 105 there, while a node at 105 on
   * another location is untouched.
   */
  private static void markIncluded(RepositoryLocation baseUrl, MultiValueMap index, Map revisionStatuses,
      MergeInfoSnapshot mergeInfo, MergeStatus status) {
    for (Iterator paths = mergeInfo.getPaths().iterator(); paths.hasNext(); ) {
      String path = (String)paths.next();
      Set items = index.getValues(baseUrl.resolve(PathNode.getPath(path)));
      SVNMergeRangeList ranges = mergeInfo.getRanges(path);
      for (Iterator revisions = items.iterator(); revisions.hasNext(); ) {
        FixedRevisionLocation revision = (FixedRevisionLocation)revisions.next();
        if (ranges.includes(revision.getRevision())) {
          upgradeStatus(revision, status, revisionStatuses);
        }
      }
    }
  }

  /**
   * e.g. NOT_MERGEABLE (3) replaces MERGED_NOW (2), and a target's MERGE_TARGET (4) is never
   * replaced by this method.
   */
  private static void upgradeStatus(FixedRevisionLocation target, MergeStatus status, Map revisionStatuses) {
    MergeStatus currentStatus = (MergeStatus)revisionStatuses.get(target);
    if (currentStatus == null || ((Integer)RANKS.get(currentStatus)).intValue()
        < ((Integer)RANKS.get(status)).intValue()) {
      revisionStatuses.put(target, status);
    }
  }
}
