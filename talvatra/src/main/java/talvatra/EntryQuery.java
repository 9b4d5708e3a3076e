/*
 * Answers per-entry questions about a selection of files or directories. The constructor fills a
 * map from each selected API entry to its VersionedNode. Each query looks the entry up, resolves
 * its repository URL, and then consults either the project's tag/branch layouts or the repository
 * profiles. Missing data at any step yields null, while an entry outside the selection throws
 * IllegalArgumentException.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.SvnEntry;
import com.miratra.openapi.talvatra.file.SvnEntryQuery;

import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;

public final class EntryQuery implements SvnEntryQuery {
    private final Map entries;
    private final Context projectContext;
    private final RepositoryProfiles profiles;

    public EntryQuery(SelectedFiles selectedFiles, Context projectContext, RepositoryProfiles repositoryProfiles) {
        this.entries = new HashMap();
        this.projectContext = Preconditions.checkNotNull(projectContext);
        this.profiles = Preconditions.checkNotNull(repositoryProfiles);
        selectedFiles.populateMap(this.entries);
    }

    public EntryQuery(SelectedDirectories selectedDirectories, Context projectContext, RepositoryProfiles repositoryProfiles) {
        this.entries = new HashMap();
        this.projectContext = Preconditions.checkNotNull(projectContext);
        this.profiles = Preconditions.checkNotNull(repositoryProfiles);
        selectedDirectories.populateMap(this.entries);
    }

    public String getTagBranchName(SvnEntry entry) {
        RepositoryLocation location = this.resolvePath(this.findEntry(entry));
        if (location == null) {
            return null;
        }
        TagBranchLayout layout = this.projectContext.getLayoutRegistry().findLayout(location, true);
        if (layout == null) {
            return null;
        }
        BranchTagLocation tagLocation = layout.getResolver().parseLocation(location);
        if (tagLocation == null) {
            return null;
        }
        return tagLocation.getName();
    }

    public String getRepositoryProfileUserName(SvnEntry entry) {
        RepositoryLocation location = this.resolvePath(this.findEntry(entry));
        if (location == null) {
            return null;
        }
        RepositoryProfile profile = this.profiles.findProfileByUrl(location);
        // Only username/password and SSH profiles supply a user name, and for SSH it is the
        // connector's login name. Any other profile, or no profile found, gives null.
        if (profile instanceof SimpleAuthProfile) {
            return ((SimpleAuthProfile)profile).getUsername();
        }
        if (profile instanceof SvnSshProfile) {
            return ((SvnSshProfile)profile).getConnector().getLoginName();
        }
        return null;
    }

    private VersionedNode findEntry(SvnEntry entry) {
        // The lookup relies on the entry's equals and hashCode, so the entry must be the adapter
        // object that the selection put into the map, or one equal to it.
        VersionedNode vnode = (VersionedNode) this.entries.get(entry);
        if (vnode == null) {
            throw new IllegalArgumentException("Unexpected entry");
        }
        return vnode;
    }

    private RepositoryLocation resolvePath(VersionedNode vnode) {
        RepositoryLocation location = null;
        try {
            // Any SVNException while resolving the URL is swallowed and reported as a null
            // location, which both queries turn into a null answer.
            location = WorkingCopyUtils.getUrlOf(vnode.getLocation());
        }
        catch (SVNException sVNException) {
            // an unresolvable location yields null
        }
        return location;
    }
}
