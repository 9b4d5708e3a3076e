/*
 * Action that puts an unversioned entry under version control before commit. execute adds the path
 * unless its status already shows it versioned, then reports it as ADDED together with its added
 * ancestors. collectAddedParents supplies those ancestors and is shared with SmartMoveItem.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.SVNWCClient;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

public final class UnversionedItem implements ChangeAction
{
    private final LocationEntry2 target;

    /**
     * Walks up from the target's parent and stops at the first ancestor whose status is null or
     * not ADDED. For a/b/c where b is added and a is normal, the result is one ADDED directory
     * entry for b.
     */
    public static Collection collectAddedParents(RepoPath target, StatusLookup statusLookup) {
        List list = new ArrayList();
        for(RepoPath parent = target.getParent(false); parent != null; parent = parent.getParent(false)) {
            SVNStatusEx status = statusLookup.status(parent.getFile());
            if(status == null || status.getContentsStatus() != SVNStatusType.STATUS_ADDED) {
                break;
            }
            list.add(new CommittableChange(new LocationEntry2(parent, true), ChangeKind.ADDED));
        }
        return list;
    }
    
    public UnversionedItem(LocationEntry2 target) {
        this.target = target;
    }

    public LocationEntry2 getNode() {
        return target;
    }

    @lombok.SneakyThrows
    public Collection execute(ClientFactory clientFactory, StatusLookup statusLookup, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) {
        boolean versioned;
        try {
            if (false) throw (SVNException) null; // the lookup throws SVNException undeclared
            SVNStatusEx status = statusLookup.status(target.getFile());
            // A failing lookup counts as unversioned, so the add is attempted anyway.
            versioned = status != null && status.getContentsStatus() != SVNStatusType.STATUS_UNVERSIONED;
        }
        catch(SVNException e) {
            versioned = false;
        }
        if(!versioned) {
            SVNWCClient client = clientFactory.createWCClient(listener.createEventHandler(settings, cancelFlag));
            FixedAddParameters.install(client, clientFactory.getOptions());
            File file = target.getFile();
            // Depth EMPTY schedules only this path, not anything inside a directory.
            client.doAdd(file, false, false, true, SVNDepth.EMPTY, false, false, true);
            // The file is marked in the lookup before its ancestors are queried below.
            statusLookup.markDirty(file, true);
        }
        List list = new ArrayList();
        list.add(new CommittableChange(target, ChangeKind.ADDED));
        list.addAll(collectAddedParents(target.getLocation(), statusLookup));
        return list;
    }

    @Override
    public String toString() {
        return "Unversioned " + target;
    }
}
