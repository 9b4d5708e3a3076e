/*
 * Rewrites the svn:log revision property of one revision as UTF-8 through SVNKit. It then brings
 * the log cache and the RevisionHandler up to date. The cache is refreshed only when it is enabled
 * for the repository root, and the user may be asked first.
 */
package talvatra;

import java.io.IOException;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;

final class SetCommitMessageCommand extends AbstractProjectTask {
    private final FixedRevisionLocation target;
    private final String message;
    private final RevisionHandler cache;
    private final AuthProvider client;

    public SetCommitMessageCommand(ClientProvider provider, ValueSource errors, FixedRevisionLocation location, String message, RevisionHandler changes, AuthProvider client) {
        super(provider, errors);
        this.target = Preconditions.assertNotNull(location);
        this.cache = Preconditions.assertNotNull(changes);
        this.message = message;
        this.client = client;
    }

    @Override
    protected void execute(ClientFactory factory, ExecutionSettings settings, CancelFlag2 cancel) throws SVNException {
        log.debug("Setting commit message of " + this.target + " to '" + this.message + "'");
        try {
            RepositoryLocation location = this.target.getLocation();
            long revision = this.target.getRevision();
            // Opens the repository at the root found from the target path, so any path inside the
            // repository works. A null message is passed on as a null property value.
            factory.createRepository(RepositoryQueries.getRepositoryRoot(location, factory), true).setRevisionPropertyValue(revision, "svn:log", (this.message != null) ? SVNPropertyValue.create("svn:log", this.message.getBytes("UTF-8")) : null);

            if (this.client.isLogCacheEnabled(location.getRoot())) {
                CacheResult logCache = this.client.openLogCache(location, location, factory, getErrorHandler(), true, true, true);
                RepositoryLocation cacheRoot = RepositoryLocation.create(logCache.getRootResolver().resolve(location.getRoot()));
                boolean doUpdateCache = true;
                // If the cache already holds more than 100 revisions past the edited one, the user
                // is asked before the rebuild from that revision. Example: editing revision 500
                // asks when the cache is at 650 and updates directly when it is at 560.
                if (logCache.getCachedRevision(cacheRoot, factory) > revision + 100L)
                    if (!Dialogs.confirm("Rebuild Log Cache", "Do you now want to rebuild the log cache?", "The log cache for " + cacheRoot.getDisplayString() + " has to be rebuilt starting with revision " + revision + ".", "Rebuild", false, getErrorHandler()))
                        doUpdateCache = false;
                if (doUpdateCache)
                    UpdateRevisionJob.update(new FixedRevisionLocation(cacheRoot, revision), factory, settings, cancel, this.client, null, getErrorHandler());
            }
            // Runs whether or not the cache was updated.
            this.cache.handle(revision, settings, cancel);
        } catch (IOException e) {
            // IOExceptions, such as the encoding exception that getBytes declares, are rethrown as
            // ClientException.
            throw new ClientException(e);
        }
    }
}
