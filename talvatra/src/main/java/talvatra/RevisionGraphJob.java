/*
 * Background task that finds where a target location's history begins and builds its revision
 * graph from that point. buildGraph prepares the log cache, uses the target's log to find its
 * origin, then reads the graph root's log from that origin to build the graph, which it passes to
 * the graph sink. If no origin is found, it reruns the log to see whether inaccessible revisions
 * are the cause, then throws a ClientException with a matching hint.
 */
package talvatra;

import java.io.IOException;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class RevisionGraphJob extends AbstractProjectTask {
    private final RepositoryLocation contextRoot;
    private final LogActionContext context;
    private final RevisionLocation target;
    private final LogCacheMode mode;
    private final RepositoryLocation graphRoot;
    private final RevisionGraphOpener graphSink;
    private final RepositoryLocation moduleRoot;
    private final boolean reportChildren;

    public static void buildGraph(RevisionLocation target, RepositoryLocation graphRoot, RepositoryLocation contextRootLocation, RepositoryLocation moduleRootLocation, boolean reportChildren, LogCacheMode mode, RevisionGraphOpener graphSink, LogActionContext context, ValueSource cs, ClientFactory clientFactory, ExecutionSettings options, CancelFlag2 cancelFlag, AuthProvider authProvider) throws SVNException {
        Preconditions.checkNotNull(context.getRepositoryInfo());
        log.debug("Revision graph for " + target + " (graphRoot=" + graphRoot + ";contextRootLocation=" + contextRootLocation + ";moduleRootLocation=" + moduleRootLocation + ";reportChildren=" + reportChildren + ")");
        cancelFlag.setCancelable(true);
        // Progress is split into three ranges: 0 to 10% for preparing the cache, 10% to 40% for
        // analysing the target, and 40% to 100% for building the graph.
        ExecutionSettings cacheProgress = ProgressRange.create(options, 0.0D, 0.1D);
        ExecutionSettings mainProgress = ProgressRange.create(options, 0.1D, 0.4D);
        ExecutionSettings graphProgress = ProgressRange.create(options, 0.4D, 1.0D);
        // When called through the job, graphRoot has already been checked non-null in the
        // constructor, so findGraphRoot just returns it.
        RepositoryLocation root = findGraphRoot(target.getLocation(), graphRoot, moduleRootLocation, authProvider, clientFactory, cs);
        CacheResult cache = LogTask.prepareCache(graphRoot, moduleRootLocation, authProvider, mode, clientFactory, cs, cacheProgress, cancelFlag);
        RepositoryLocation locChain = cache.resolveUrl(target.getLocation(), clientFactory);
        // An explicit revision on the target takes precedence; otherwise the cache supplies one
        // for the target location.
        long originRevision = target.getRevision() != null ? target.getRevision().longValue() : cache.findRevision(target.getLocation(), clientFactory);
        SVNRevision originSvnRevision = SVNRevision.create(originRevision);
        RevisionTracker tracker = new RevisionTracker(target.getLocation(), locChain, root);
        // RevisionTracker reads the target's log between originRevision and revision 0; a null
        // result means the origin was not found.
        cache.runLog(target.getLocation().getUrl(), null, originSvnRevision, originSvnRevision, SVNRevision.create(0L), false, true, -1L, false, tracker, false, false, clientFactory, mainProgress, "Analyzing revision", cancelFlag);
        FixedRevisionLocation end = tracker.getResult();
        if (end == null) {
            ValueHolder missingInformation = new ValueHolder(Boolean.FALSE);

            try {
                // CancelOnUnknownCallback stops this second run at the first entry without a
                // message and sets the flag; the resulting SVNCancelException is the expected way
                // out, so it is swallowed.
                cache.runLog(locChain.getUrl(), null, originSvnRevision, originSvnRevision, SVNRevision.create(0L), false, true, -1L, false, new CancelOnUnknownCallback(missingInformation), false, false, clientFactory, mainProgress, "Analyzing revision", cancelFlag);
            } catch (SVNCancelException e) {
            }

            String hint;
            // A TRUE flag blames inaccessible revisions, worded by whether the cache is disabled.
            // Otherwise, a disabled cache points to the history itself, missing settings or a
            // prefix other than the empty string point to partial indexing, and any other case
            // points to the cache.
            if (((Boolean) missingInformation.getValue()).booleanValue()) {
                if (mode == LogCacheMode.DISABLED) {
                    hint = "There seem to be certain revisions which have not been accessible during the Log due to access restrictions. This might be the reason why the origin (addition) of the entry could not be determined. It\'s probably a good idea to talk to the repository admin and tell him about this problem.";
                } else {
                    hint = "There seem to be certain revisions which have not been accessible when the Log Cache had been built. This might be the reason why the origin (addition) of the entry could not be determined. It\'s probably a good idea to try rebuilding the cache. If this does not help, talk to the repository admin and tell him about this problem.";
                }
            } else {
                boolean cacheContainsFullRepository = cache.getSettings() != null && "".equals(cache.getSettings().getPrefix());
                if (mode == LogCacheMode.DISABLED) {
                    hint = "This indicates a problem with the repositories\' history.";
                } else if (!cacheContainsFullRepository) {
                    hint = "The cache does not index the whole repository. Most likely this is the reason why the origin could not be determined.";
                } else {
                    hint = "This indicates a problem with the Log Cache.";
                }
            }

            // This branch always ends in an exception, so the graph sink is not called.
            throw new ClientException("Could not determine origin of \'" + target + "\' within \'" + root + "\'.", hint);
        } else {
            // The origin must lie under the graph root before building starts.
            Preconditions.check(root.contains(end.getLocation()));
            RevisionGraphBuilder builder = new RevisionGraphBuilder(locChain, root, end, reportChildren);
            SVNRevision rangeStart = SVNRevision.create(end.getRevision());
            // The graph log spans the origin's revision and the revision the cache reports for the
            // root.
            SVNRevision rangeEnd = SVNRevision.create(cache.findRevision(root, clientFactory));
            cache.runLog(root.getUrl(), null, rangeEnd, rangeStart, rangeEnd, false, true, -1L, false, builder, false, false, clientFactory, graphProgress, "Building graph for revision", cancelFlag);
            options.reportMessage(Messages2.translate("Building graph"));
            RevisionGraphNode node = builder.getGraph();
            // The target is pinned to originRevision, even when that revision came from the cache.
            FixedRevisionLocation fixedTarget = new FixedRevisionLocation(target.getLocation(), originRevision);
            // Falls back to the module root when no context root was given.
            RepositoryLocation rootLocation = contextRootLocation != null ? contextRootLocation : moduleRootLocation;
            graphSink.open(new LogBatch(fixedTarget, rootLocation, moduleRootLocation, locChain), root, node, context);
        }
    }

    public RevisionGraphJob(RevisionLocation target, RepositoryLocation graphRoot, RepositoryLocation contextRoot, RepositoryLocation moduleRoot, boolean reportChildren, LogCacheMode mode, RevisionGraphOpener graphSink, LogActionContext context, ClientProvider provider, ValueSource cs) {
        super(provider, cs);
        // Only target, mode and graphRoot are checked here. context is dereferenced in execute, so
        // it must be non-null by then.
        Preconditions.checkNotNull(target);
        Preconditions.checkNotNull(mode);
        Preconditions.checkNotNull(graphRoot);
        this.contextRoot = contextRoot;
        this.moduleRoot = moduleRoot;
        this.reportChildren = reportChildren;
        this.target = target;
        this.mode = mode;
        this.graphRoot = graphRoot;
        this.graphSink = graphSink;
        this.context = context;
    }

    @Override
    protected void execute(ClientFactory clientFactory, ExecutionSettings progressHandler, CancelFlag2 cancelFlag) throws SVNException {
        try {
            // lets the compiler accept the IOException handler below
            if (false) {
                throw (IOException) null;
            }
            buildGraph(this.target, this.graphRoot, this.contextRoot, this.moduleRoot, this.reportChildren, this.mode, this.graphSink, this.context, this.getErrorHandler(), clientFactory, progressHandler, cancelFlag, this.context.getInfoProvider());
        } catch (IOException ex) {
            // Any IOException that reaches here is reported through the task's error handler and
            // logger instead of propagating.
            ErrorHandler.handleIoError(ex, this.getErrorHandler(), log);
        }

    }

    private static RepositoryLocation findGraphRoot(RepositoryLocation location, RepositoryLocation graphRoot, RepositoryLocation moduleRoot, AuthProvider authProvider, ClientFactory clientFactory, ValueSource context) {
        return graphRoot != null ? graphRoot : authProvider.openLogCache(location, moduleRoot, clientFactory, context, false, true, true).resolveUrl(location, clientFactory);
    }
}
