/*
 * Callback that receives a repository path and its list of properties.
 */
package talvatra;

import java.util.List;

public interface PropertyConsumer
{
  void accept(RepoPath repo, List list);
}
