/*
 * Common view of a tree node: its name, children, files and repository location.
 */
package talvatra;

import java.util.List;

public interface ProjectNode {
  String getName();

  List getChildren();

  List getFiles();

  RepositoryPath getInfo();

  RepoPath getLocation();
}
