/*
 * Receives MergeInfoTask callbacks, one for each processed entry, and turns the cached merge info
 * into MergeArrow objects on a single MergeArrowLayer. For each entry, updateRevision combines the
 * copy source's merge info with the target's merge info. It subtracts the natural history, adds
 * the latest merge source's own info, and collects the end revisions of the merged ranges. Finally
 * it builds arrows for runs of indexed revisions that fall inside those ranges. Arrows built
 * earlier for the same entry are removed first. Entries that earlier named this target as a
 * related revision are rebuilt, because their extended info may now include it. After every
 * non-null update, the layer is handed to the controller on the event thread.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;

public class MergeArrowBuilder implements MergeInfoCallback {
  /**
   * Package-visible so that ArrowRefreshTask can reach both the controller and the arrow layer.
   */
  final RevisionGraphController context;
  /**
   * Maps a related revision location to the entries whose merge info referenced it. update uses
   * this map to rebuild those entries when the location is later processed as a target.
   */
  private final MultiValueMap revisionIndex;
  /**
   * Built once from the root node. buildArrows reads it as a map from repository location to the
   * FixedRevisionLocation entries shown for that location.
   */
  private final MultiValueMap pathCache;
  /**
   * Maps each entry to the arrows built for it, so that a later rebuild can remove them from the
   * layer.
   */
  private final MultiValueMap pendingRevisions;
  final MergeArrowLayer arrowLayer;
  /**
   * The graph is read once here. Later graph changes are not seen by this builder.
   */
  private final MergeTree mergeGraph;
  /**
   * Per-location history of each processed target's combined merge info, read back by
   * mergeCachedInfo.
   */
  private final RevisionMergeInfoCache pathMergeInfo;

  public MergeArrowBuilder(RevisionGraphController context) {
    this.context = context;
    this.revisionIndex = new MultiValueMap();
    this.pathCache = MergeStatusCalculator.indexRevisions(context.getRootNode(), new MultiValueMap());
    this.pendingRevisions = new MultiValueMap();
    this.arrowLayer = new MergeArrowLayer();
    this.mergeGraph = context.getCurrentGraph();
    this.pathMergeInfo = new RevisionMergeInfoCache();
  }

  public void update(RepositoryLocation repositoryRoot,
                     List revisions,
                     MergeInfoLookup currentCache,
                     MergeInfoLookup copySourceCache,
                     MergeInfoEntry currentEntry) {
    // MergeInfoTask ends with a call whose entry is null. It is ignored here, so no extra refresh
    // is posted.
    if (currentEntry == null) {
      return;
    }

    this.updateRevision(currentEntry, repositoryRoot, currentCache, copySourceCache);

    // Entries that listed this target as a related revision are rebuilt, so that their arrows pick
    // up the merge info just stored for it.
    final Set relatedRevisions = this.revisionIndex.getValues(currentEntry.getTarget());
    final Iterator iter = relatedRevisions.iterator();
    while (iter.hasNext()) {
      MergeInfoEntry oldEntry = (MergeInfoEntry) iter.next();
      this.updateRevision(oldEntry, repositoryRoot, currentCache, copySourceCache);
    }

    // Layer changes happen on the task thread, while the tracker is set on the event thread.
    EdtChecks.runOnEdt(new ArrowRefreshTask(this));
  }

  private void updateRevision(MergeInfoEntry currentUpdate,
                              RepositoryLocation repositoryRoot,
                              MergeInfoLookup currentCache,
                              MergeInfoLookup copySourceCache) {
    final FixedRevisionLocation target = currentUpdate.getTarget();
    // This combination matches the one MergeInfoTask uses to choose which source to prefetch. That
    // is why combineMergeInfo usually finds the source's info already cached.
    final MergeInfoSnapshot collectedMergeInfo = MergeInfoSnapshot.combine(
        currentCache.get(currentUpdate.getCopySource()),
        currentCache.get(target));

    // The combined info is stored before any arrows are built, so that entries rebuilt later can
    // extend their info with this target's info.
    this.pathMergeInfo.put(target, collectedMergeInfo);

    // The second cache holds the target's natural history (its own line and copy sources): no merge.
    final MergeInfoSnapshot relevantMergeInfo = combineMergeInfo(
        repositoryRoot,
        currentCache,
        collectedMergeInfo,
        collectedMergeInfo.without(copySourceCache.get(target)));

    // Holds one location per merged range, at that range's end revision.
    final Set relatedRevisions = collectRevisions(repositoryRoot, relevantMergeInfo);

    registerRelated(currentUpdate, relatedRevisions, this.revisionIndex);

    // For each related location already processed as a target, its stored merge info is folded in.
    // A merge of a branch therefore also shows what that branch had merged.
    final MergeInfoSnapshot mergeInformationExtended = mergeCachedInfo(this.pathMergeInfo, relevantMergeInfo, relatedRevisions);

    // Arrows from an earlier build of this entry are removed before the new ones are added, so a
    // rebuild does not draw them twice.
    final Set oldRevisions = this.pendingRevisions.getValues(currentUpdate);
    if (oldRevisions.size() > 0) {
      this.arrowLayer.removeArrows(oldRevisions);
    }

    final List arrows = buildArrows(target, mergeInformationExtended, repositoryRoot, this.mergeGraph, this.pathCache);
    this.pendingRevisions.addAll(currentUpdate, arrows);
    this.arrowLayer.addArrows(arrows);
  }

  private static void registerRelated(MergeInfoEntry currentEntry, Set relatedRevisions, MultiValueMap relationsIndex) {
    final Iterator iter = relatedRevisions.iterator();
    while (iter.hasNext()) {
      FixedRevisionLocation relatedLocation = (FixedRevisionLocation) iter.next();
      relationsIndex.addValue(relatedLocation, currentEntry);
    }
  }

  /**
   * With empty collected info, the merge-only info is returned unchanged, which also keeps
   * Collections.max away from an empty key set. Otherwise the source path whose ranges reach the
   * highest end revision wins. Example: with a ranges ending at 20 and b ranges ending at 30, the
   * result is b. The cached info of b at revision 30 is then combined in when that info exists.
   */
  private static MergeInfoSnapshot combineMergeInfo(RepositoryLocation repositoryRoot,
                                                   MergeInfoLookup currentCache,
                                                   MergeInfoSnapshot collectedMergeInfo,
                                                   MergeInfoSnapshot relevantMergeInfo) {
    if (collectedMergeInfo.size() <= 0) {
      return relevantMergeInfo;
    }

    final String mostRelevantSource = (String) Collections.max(collectedMergeInfo.keys(), new MergeRangeComparator(collectedMergeInfo));
    final long mostRecentMerge = MergeRangeComparator.getMaxEndRevision(collectedMergeInfo.getRanges(mostRelevantSource));

    final MergeInfoSnapshot remoteMergeInfo = currentCache.get(
        new FixedRevisionLocation(
            repositoryRoot.resolve(RepositoryPath.of(mostRelevantSource)),
            mostRecentMerge));

    if (remoteMergeInfo == null) {
      return relevantMergeInfo;
    }

    return MergeInfoSnapshot.combine(remoteMergeInfo, relevantMergeInfo);
  }

  /**
   * Paths whose range list is null are skipped. Example: one path with ranges ending at 7 and 12
   * yields that path at 7 and at 12. The set collapses repeats.
   */
  private static Set collectRevisions(RepositoryLocation repositoryRoot, MergeInfoSnapshot mergeInformationExtended) {
    final Set relatedRevisions = new HashSet();
    final Iterator mergeInfoIter = mergeInformationExtended.keys().iterator();
    while (mergeInfoIter.hasNext()) {
      final String path = (String) mergeInfoIter.next();
      final SVNMergeRangeList ranges = mergeInformationExtended.getRanges(path);
      if (ranges == null) {
        continue;
      }

      final RepositoryLocation location = repositoryRoot.resolve(RepositoryPath.of(path));
      final SVNMergeRange[] rangeValues = ranges.getRanges();
      for (int i = 0; i < rangeValues.length; i++) {
        SVNMergeRange range = rangeValues[i];
        relatedRevisions.add(new FixedRevisionLocation(location, range.getEndRevision()));
      }
    }
    return relatedRevisions;
  }

  /**
   * Locations that were never stored as a target, or that have no history entry for that revision,
   * contribute nothing.
   */
  private static MergeInfoSnapshot mergeCachedInfo(RevisionMergeInfoCache pathMergeInfo, MergeInfoSnapshot mergeInformationExtended, Set relatedRevisions) {
    final Iterator iter = relatedRevisions.iterator();
    while (iter.hasNext()) {
      FixedRevisionLocation relatedLocation = (FixedRevisionLocation) iter.next();
      final MergeInfoSnapshot cachedMergeInfo = pathMergeInfo.get(relatedLocation);
      if (cachedMergeInfo == null) {
        continue;
      }

      mergeInformationExtended = MergeInfoSnapshot.combine(cachedMergeInfo, mergeInformationExtended);
    }

    return mergeInformationExtended;
  }

  /**
   * For each merged path, walks the revisions indexed for that path's location and groups matching
   * revisions into runs. Each run becomes one arrow pointing at the entry's own graph node.
   * Example: with ranges that include 5, 6 and 7 but not 9, a walk over item A at 5 and 6, item B
   * at 7, then 9 gives the following. Revision 5 starts the run and 6 extends it. Revision 7
   * closes A 5–6 and starts B. Revision 9 closes B 7–7. The result is two arrows.
   */
  private static List buildArrows(FixedRevisionLocation entry,
                                  MergeInfoSnapshot mergeInfo,
                                  RepositoryLocation repositoryRoot,
                                  MergeTree graph,
                                  MultiValueMap pathCache) {
    final ArrayList result = new ArrayList();
    final Iterator keys = mergeInfo.keys().iterator();
    while (keys.hasNext()) {
      final String path = (String) keys.next();
      final RepositoryLocation location = repositoryRoot.resolve(RepositoryPath.of(path));
      final SVNMergeRangeList ranges = mergeInfo.getRanges(path);

      final Set possibleTargets = pathCache.getValues(location);
      final TreeBranch target = graph.getNode(entry);
      TreeBranch startNode = null;
      TreeBranch endNode = null;
      // consecutive merged revisions on the same item are joined into one arrow
      final Iterator revisions = possibleTargets.iterator();
      while (revisions.hasNext()) {
        final FixedRevisionLocation targetEntry = (FixedRevisionLocation) revisions.next();
        final long revision = targetEntry.getRevision();
        final TreeBranch targetBranch = graph.getNode(targetEntry);
        // A revision outside the ranges or missing from the graph ends the current run, and does
        // not start a new one itself; one on another item ends the run and starts a new one.
        if (!ranges.includes(revision) ||
            targetBranch == null) {
          addArrow(startNode, endNode, target, result);
          startNode = null;
          endNode = null;
          continue;
        }

        if (startNode != null && targetBranch.getFirstItem() != startNode.getFirstItem()) {
          addArrow(startNode, endNode, target, result);
          startNode = null;
          endNode = null;
        }

        // The first match opens a run and later matches move the end. A single-node run leaves
        // endNode null for addArrow to fill.
        if (startNode == null) {
          startNode = targetBranch;
        } else if (targetBranch != null) {
          endNode = targetBranch;
        }
      }

      // Flushes the run that is still open when the walk runs out of revisions.
      addArrow(startNode, endNode, target, result);
    }
    return result;
  }

  /**
   * A null start means no run is open. A null end means the run has a single node.
   */
  private static void addArrow(TreeBranch startNode, TreeBranch endNode, TreeBranch target, List arrows) {
    if (startNode == null) {
      return;
    }

    if (endNode == null) {
      endNode = startNode;
    }

    arrows.add(new MergeArrow(startNode.getFirstItem(), startNode, endNode, target));
  }
}
