/*
 * Carries a path and node kind to PropertyApplier.applyNow. PropertyApplier posts it with
 * SwingUtilities.invokeLater, so it runs on the event thread.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;

class ApplyPropertiesTask2 implements Runnable
{
  final RepoPath target;
  final SVNNodeKind kind;
  final PropertyApplier applier;

  ApplyPropertiesTask2( PropertyApplier applier, RepoPath target, SVNNodeKind kind )
  {
    this.applier = applier;
    this.target = target;
    this.kind = kind;
  }

  public void run()
  {
    applier.applyNow(target, kind);
  }
}
