package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

/**
 * A file renamed only in the case of its name, on a file system that ignores case. The working
 * file is put back under its versioned name and then moved to the new spelling, so the commit
 * carries the removal of the old name and the copy to the new one.
 */
public final class CaseChangeAction implements ChangeAction {
  private final LocationEntry2 source;

  public CaseChangeAction(LocationEntry2 source) {
    this.source = source;
  }

  public LocationEntry2 getNode() {
    return source;
  }

  public Collection execute(ClientFactory clientFactory, StatusLookup statusLookup, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    File file = source.getFile();
    String newName = null;
    String[] names = file.getParentFile().list();
    for (int i = 0; names != null && i < names.length; i++) {
      if (names[i].equalsIgnoreCase(file.getName()) && !names[i].equals(file.getName())) newName = names[i];
    }
    Preconditions.checkState(newName != null);
    RenameTracker.swapWithPristine(source.getLocation(), clientFactory);
    File target = new File(file.getParentFile(), newName);
    clientFactory.createMoveClient(listener.createEventHandler(settings, cancelFlag)).doMove(file, target);
    statusLookup.markDirty(file.getParentFile(), false);
    List changes = new ArrayList();
    changes.add(new CommittableChange(source, ChangeKind.REMOVED));
    changes.add(new CommittableChange(LocationEntry2.of(RepoPath.child(source.getLocation().getParent(false), newName), false), ChangeKind.COPIED));
    return changes;
  }

  @Override
  public String toString() {
    return "Case change " + source;
  }
}
