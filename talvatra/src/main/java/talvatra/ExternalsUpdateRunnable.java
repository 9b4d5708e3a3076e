/*
 * Deferred call that passes the parsed externals and the target directory to
 * ExternalsChangeHandler.storeExternals when it is run.
 */
package talvatra;

import java.util.List;

class ExternalsUpdateRunnable implements Runnable {
  final List externals;
  final RepoPath target;
  final ExternalsChangeHandler owner;

  ExternalsUpdateRunnable(ExternalsChangeHandler owner, List externals, RepoPath target) {
    this.owner = owner;
    this.externals = externals;
    this.target = target;
  }

  public void run() {
    this.owner.storeExternals(this.externals, this.target);
  }
}
