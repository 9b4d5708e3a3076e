package talvatra;

import java.util.List;

/**
 * Gives the child directories and the files of a tree node, so a walk can reach every node and
 * file below it (NodeChildrenProvider2 does it for the project tree).
 */
public interface FilesProvider {
  List childrenOf(Object node);

  List filesOf(Object node);
}
