/*
 * Tree node view of a change set's virtual directory, with its source change set and its files.
 */
package talvatra;

import java.util.List;

public interface VirtualNode extends ProjectNode {
  List getChildren();

  ChangeSet getSource();

  List collectFiles(List files);

  NodeInfo getIncludedEntry();

  NodeInfo getEntry();
}
