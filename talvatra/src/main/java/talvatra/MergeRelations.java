/*
 * Builds a map of how repository locations were copied through history and uses it to find where a
 * merge-source path lands inside a tracking tree. calculate can refresh the merge-info log cache
 * first. It then runs a log from revision 0 to the latest revision at the repository root, and a
 * ChainBuilder fills a LocationChains set from it. The instance keeps the one chain that contains
 * the tracking tree. findMergeSource places the root at the source revision with findPosition and
 * resolves the source path beneath it. It then climbs parents in findChain until it finds an
 * unambiguous chain, and converts the rest of the path into one relative to the tracking tree.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.tmatesoft.svn.core.wc.SVNRevision;

public class MergeRelations {

    /**
     * Holds every location chain built from the log; the find methods run their queries against
     * this set.
     */
    private final LocationChains chains;

    /**
     * Holds the repository root location returned by the registry for the tracking tree.
     */
    private final RepositoryLocation baseTree;

    private final Logger2 log;

    /**
     * Holds the revision of the tracking tree given to calculate.
     */
    private final long revision;

    /**
     * Holds the single chain that contains the tracking tree; findPosition starts from it.
     */
    private final LocationChain chain;

    public static MergeRelations calculate(CacheResult registry, FixedRevisionLocation trackingTree, boolean refresh, ClientFactory clientFactory,
                                           ExecutionSettings executionSettings, CancelFlag2 cancelFlag, Logger2 log) {
        if (log == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }

        log.debug("Calculating merge relations for " + trackingTree + ".");

        // The cache is refreshed only on request; otherwise the cached log is used as it stands.
        if (refresh) {
            LogCache mergeInfoService = registry.getMergeInfoService();
            mergeInfoService.refresh(trackingTree.getLocation().getUrl(), new SvnRepositoryAccess(clientFactory, clientFactory.getOptions()), new RefreshProgress());
        }

        final RepositoryLocation trackingRootUrl = registry.getRepositoryRoot(trackingTree.getLocation(), clientFactory);

        LocationChains chains = new LocationChains(trackingRootUrl, log);
        ChainBuilder builder = new ChainBuilder(chains, trackingRootUrl, ClockSource.getDefault(), log);

        SVNRevision fromRevision = SVNRevision.create(0);
        // The latest revision is read after the optional refresh, so a refresh widens the range to
        // newly cached revisions.
        SVNRevision workingCopyRevision = SVNRevision.create(registry.getMergeInfoService().getLatestRevision());

        long start = System.currentTimeMillis();
        // The log runs from revision 0 to the latest revision, so the builder receives every
        // cached change and the chains cover the whole history.
        registry.log(trackingRootUrl.getUrl(), null, workingCopyRevision, fromRevision, workingCopyRevision, false, true, -1, false, builder, false, false,
                clientFactory, executionSettings, "Calculating relations for revision", cancelFlag);

        long elapsed = System.currentTimeMillis() - start;
        log.info("Pure merge-relations calculation took " + elapsed + " msecs.");

        return new MergeRelations(chains, trackingRootUrl, trackingTree, log);
    }

    private MergeRelations(LocationChains chains, RepositoryLocation baseTree, FixedRevisionLocation trackingTree, Logger2 log) {
        this.chains = chains;
        this.baseTree = baseTree;
        this.log = log;

        Set chainSet = chains.collect(trackingTree, null, new HashSet());
        // Exactly one chain may contain the tracking tree; any other count fails the check.
        MergeCheckException.check(chainSet.size() == 1);
        chain = (LocationChain) chainSet.iterator().next();
        revision = trackingTree.getRevision();
    }

    public Logger2 getLog() {
        return log;
    }

    /**
     * Returns null when the root cannot be placed at the source revision or when no single chain
     * links the source to the tracking tree. Otherwise it returns a path relative to the tracking
     * tree. Its exists flag is true only when the source URL is the chain's source location
     * itself. The log flag only turns on debug output for levels where no chain was found.
     */
    public ExistencePath findMergeSource(PathRevision3 source, FixedRevisionLocation trackingTree, boolean log) {
        long sourceRevision = source.getRevision();
        // This places the root of this.revision back at the source revision with strict matching,
        // so it needs this.revision to be at least the source revision.
        FixedRevisionLocation sourcePosition = findPosition(new PathRevision3(RepositoryPath.ROOT, revision), sourceRevision, true);
        if (sourcePosition == null) {
            return null;
        }
        RepositoryLocation sourceBase = sourcePosition.getLocation();
        RepositoryLocation url = sourceBase.resolve(source.getPath());
        LocationChain chain = findChain(new FixedRevisionLocation(url, sourceRevision), sourceBase, trackingTree, log, chains, this.log);
        if (chain == null) {
            return null;
        }
        RepositoryPath chainUrlTail = url.getRelativePath(chain.getSource().getLocation());
        MergeCheckException.requireNotNull(chainUrlTail);
        // The result joins the chain target's path relative to the tracking tree with the source's
        // tail below the chain source. For example, tail "src/x" under a chain whose target is
        // "lib" relative to the tree gives "lib/src/x".
        RepositoryPath targetUrlTail = RepositoryPath.join(chain.getTarget().getLocation().getRelativePath(trackingTree.getLocation()), chainUrlTail);
        return new ExistencePath(targetUrlTail, chainUrlTail.isRoot());
    }

    /**
     * Needs source.getRevision() to be at least the revision. The method finds the tracking-chain
     * position at the source's revision and resolves the source path beneath it. It then collects
     * the chains through that tip, which must number at most one. Finally it returns the first
     * position of that chain at or before the revision, moved to that revision.
     */
    public FixedRevisionLocation findPosition(PathRevision3 source, long revision, boolean strict) {
        MergeCheckException.check(source.getRevision() >= revision);
        FixedRevisionLocation sourcePosition = findPositionInChain(chain, source.getRevision());
        RepositoryLocation tipPosition = sourcePosition.getLocation().resolve(source.getPath());
        Set tipChains = chains.collect(new FixedRevisionLocation(tipPosition, source.getRevision()), null, new HashSet());
        MergeCheckException.check(tipChains.size() <= 1);
        if (tipChains.isEmpty()) {
            return null;
        } else {
            LocationChain uniqueChain = (LocationChain) tipChains.iterator().next();
            // Positions are tried in the chain's order. For positions listed at 50, 20 and 5 and a
            // revision of 30, position 50 is skipped and the location of position 20 is returned
            // at revision 30.
            for (Iterator iter = uniqueChain.getPositions().iterator(); iter.hasNext();) {
                FixedRevisionLocation project = (FixedRevisionLocation) iter.next();
                // When strict is false, the last position is accepted even if it is newer than the
                // revision; when strict is true, such a case returns null.
                if (project.getRevision() <= revision || (!iter.hasNext() && !strict)) {
                    return new FixedRevisionLocation(project.getLocation(), revision);
                }
            }
            return null;
        }
    }

    /**
     * Returns the first position in chain order whose revision is at or before the given one,
     * moved to that revision, or null if none qualifies.
     */
    private FixedRevisionLocation findPositionInChain(LocationChain chain, long revision) {
        for (Iterator iter = chain.getPositions().iterator(); iter.hasNext();) {
            FixedRevisionLocation project = (FixedRevisionLocation) iter.next();
            if (project.getRevision() <= revision) {
                return new FixedRevisionLocation(project.getLocation(), revision);
            }
        }
        return null;
    }

    private static LocationChain findChain(FixedRevisionLocation sourcePosition, final RepositoryLocation sourceBase, FixedRevisionLocation targetPosition,
                                 boolean log, LocationChains chains, Logger2 logger) {
        if (logger == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        // Walk from the source position up through its parents while they stay inside the source base.
        for (FixedRevisionLocation currentPosition = sourcePosition; currentPosition != null && sourceBase.contains(currentPosition.getLocation()); currentPosition = parentPosition(currentPosition)) {
            Set projects = new HashSet();
            chains.collect(currentPosition, targetPosition, projects);
            // When no chain passes through this level, the walk moves on to the parent.
            if (projects.size() == 0) {
                if (log) {
                    logger.debug("Found no chains for " + sourcePosition + " at " + currentPosition);
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("Found following chains for " + sourcePosition + " starting at " + currentPosition + " (sourceBase=" + sourceBase + ";targetBase="
                            + targetPosition + "): " + projects);
                }
                // When exactly one chain is found, it is checked in reverse, from its target back
                // to the source base at the chain's source revision. The chain is returned only if
                // that reverse lookup is also unique.
                if (projects.size() == 1) {
                    LocationChain chain = (LocationChain) projects.iterator().next();
                    Set reverseChains = new HashSet();
                    final FixedRevisionLocation basePosition = new FixedRevisionLocation(sourceBase, chain.getSource().getRevision());
                    chains.collect(chain.getTarget(), basePosition, reverseChains);
                    if (reverseChains.size() == 0) {
                        // Finding no reverse chain fails the check, and the message carries the
                        // chain and base position.
                        MergeCheckException.checkWithMessage(false, "No source chains found for " + chain.getTarget() + ";basePosition=" + basePosition + ";chain=" + chain);
                    }
                    if (reverseChains.size() == 1) {
                        return chain;
                    } else {
                        // When the reverse lookup finds several chains, it is logged as ambiguous
                        // and the walk tries the parent level.
                        logger.debug("Reverse chain from " + chain.getTarget() + " to " + chain.getSource()
                                + " is ambiguous (probably an item has been copied but not removed, so there is a real fork.)");
                    }
                } else {
                    // Several forward chains at one level end the search at once with null;
                    // parents are not tried.
                    return null;
                }
            }
        }
        // The walk has passed the top of the tree or left the source base without finding a usable
        // chain.
        return null;
    }

    /**
     * Keeps the revision and moves to the parent location; it returns null at the top, which ends
     * the walk in findChain.
     */
    private static FixedRevisionLocation parentPosition(FixedRevisionLocation position) {
        RepositoryLocation parent = position.getLocation().getParent();
        if (parent != null) {
            return new FixedRevisionLocation(parent, position.getRevision());
        } else {
            return null;
        }
    }

}
