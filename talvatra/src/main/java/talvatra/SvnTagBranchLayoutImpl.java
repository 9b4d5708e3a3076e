/*
 * Answers trunk, tag and branch questions for one TagBranchLayout by converting each SVNURL to a
 * RepositoryLocation and asking the layout's resolver. It also builds tag or branch URLs by
 * resolving a name against the matching folder.
 */
package talvatra;

import com.miratra.openapi.talvatra.tagbranch.SvnTagBranchLayout;

import org.tmatesoft.svn.core.SVNURL;

public class SvnTagBranchLayoutImpl implements SvnTagBranchLayout {
    private final TagBranchLayout context;

    public SvnTagBranchLayoutImpl(final TagBranchLayout layout) {
        context = layout;
    }

    public boolean isTrunk(final SVNURL svnurl) {
        // Each query converts the SVNURL again and asks the resolver again; this class keeps no
        // results between calls.
        return context.getResolver().isInBase(RepositoryLocation.fromUrl(svnurl));
    }

    public String getTagName(final SVNURL svnurl) {
        return context.getResolver().getTagName(RepositoryLocation.fromUrl(svnurl));
    }

    /**
     * The name is parsed as a repository path and resolved against the tags folder.
     */
    public SVNURL getTagLocation(final String s) {
        return context.getResolver().getTagFolder().resolve(RepositoryPath.of(s)).toUrl();
    }

    public String getBranchName(final SVNURL svnurl) {
        return context.getResolver().getBranchName(RepositoryLocation.fromUrl(svnurl));
    }

    /**
     * Works like getTagLocation, but resolves the name against the branch folder.
     */
    public SVNURL getBranchLocation(final String s) {
        return context.getResolver().getBranchFolder().resolve(RepositoryPath.of(s)).toUrl();
    }
}
