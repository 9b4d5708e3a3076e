/*
 * Makes the working-copy properties of one target match a given set of properties. execute loads
 * the target's WORKING properties into a map keyed by name. It writes each given property that is
 * missing there or whose bytes differ. When removeMissing is set, it also clears every loaded name
 * that the set does not mention by writing that name with a null value. Finally the scan listener
 * receives onPathRemoved for the target.
 */
package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class PropertySyncTask implements CommandTask {
  private final RepoPath target;
  private final Collection paths;
  private final boolean removeMissing;

  public PropertySyncTask(RepoPath target, Collection paths, boolean removeMissing) {
    Preconditions.checkNotNull(target);
    Preconditions.checkNotNull(paths);

    this.target = target;
    // Copying into a new HashSet keeps later changes to the caller's collection from affecting the
    // task.
    this.paths = new HashSet<SvnProperty>(paths);
    this.removeMissing = removeMissing;
  }

  public void execute(ClientFactory clientFactory, WorkingCopyListener workingCopyListener, ScanListener2 scanListener, ExecutionSettings executionSettings, CancelFlag2 flag) throws SVNException {
    Map map = loadProperties(target, workingCopyListener, executionSettings, flag, clientFactory);
    Set resultset = new HashSet();
    for (SvnProperty property : (Collection<SvnProperty>) paths) {
      String name = property.getName();
      // Every given name is recorded, even when its write is skipped, so the removal step leaves
      // it alone.
      resultset.add(name);
      SvnProperty current = (SvnProperty) map.get(name);
      // unchanged values are not written again
      if (current != null && CompareUtils.equalsBytes(current.getBytes(), property.getBytes())) {
        continue;
      }
      PropertySetAction.setProperty(target, property, clientFactory, workingCopyListener, executionSettings, flag);
    }
    if (removeMissing) {
      // The key set is copied so that removeAll does not change the map. What remains are names
      // present on the target but absent from the given set. For example, if the target has a, b
      // and c and the set names a and c, only b is cleared.
      Set set = new HashSet(map.keySet());
      set.removeAll(resultset);
      for (String missingName : (Set<String>) set) {
        PropertySetAction.setProperty(target, SvnProperty.create(missingName, null, false), clientFactory, workingCopyListener, executionSettings, flag);
      }
    }
    scanListener.onPathRemoved(target, null);
  }

  private Map loadProperties(RepoPath repoPath, WorkingCopyListener workingCopyListener, ExecutionSettings executionSettings, CancelFlag2 cancelFlag, ClientFactory clientFactory) {
    Map map = new HashMap();
    // If a name appears twice in the list, the later entry wins in the map.
    List list = PropertyReader.getProperties(repoPath, SVNRevision.WORKING, clientFactory, workingCopyListener, executionSettings, cancelFlag);
    for (SvnProperty svnProperty : (List<SvnProperty>) list) {
      map.put(svnProperty.getName(), svnProperty);
    }

    return map;
  }
}
