package org.tmatesoft.svn.core.internal.wc;

import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.core.wc.SVNDiffClient;

/**
 * The merge client the application creates through its client factory: SVNKit's diff client,
 * which merges revisions, two sources and reintegrations.
 */
public class SVNExtendedMergeClient extends SVNDiffClient {

    public SVNExtendedMergeClient(ISVNRepositoryPool repositoryPool, ISVNOptions options) {
        super(repositoryPool, options);
    }
}
