/*
 * Holds the result of a dry merge: the source specification, the entries, the merge relations, the
 * repository info and a mergeable flag. DryMergeOperation uses the flag to choose between the
 * preview panel and a direct merge job. The entries list is stored and returned as passed in, not
 * copied.
 */
package talvatra;

import java.util.List;

public class MergePlan {
    private final MergeContext sourceSpec;
    private final List entries;
    private final MergeRelations mergeContext;
    private final RepoInfo repoInfo;
    private final boolean mergeable;

    public MergePlan(MergeContext sourceSpec, List entries, MergeRelations mergeContext, RepoInfo repoInfo, boolean mergeable) {
        this.sourceSpec = sourceSpec;
        this.entries = entries;
        this.mergeContext = mergeContext;
        this.repoInfo = repoInfo;
        this.mergeable = mergeable;
    }

    public MergeContext getSourceSpec() {
        return sourceSpec;
    }

    public List getEntries() {
        return entries;
    }

    public MergeRelations getMergeContext() {
        return mergeContext;
    }

    public RepoInfo getRepoInfo() {
        return repoInfo;
    }

    public boolean isMergeable() {
        return mergeable;
    }
}
