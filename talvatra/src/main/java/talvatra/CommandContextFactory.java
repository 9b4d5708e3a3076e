/*
 * Runs on the EDT to build the command's SessionContext from the project's roots and settings,
 * with the connection as owner.
 */
package talvatra;

class CommandContextFactory implements Factory {
  final FileToSvnPathConverter collector;
  final Project3 target;
  final ClientConnection owner;

  CommandContextFactory(ClientConnection connection, FileToSvnPathConverter collector, Project3 target) {
    owner = connection;
    this.collector = collector;
    this.target = target;
  }

  public SessionContext create() {
    return new SessionContext(collector, target.getRoots(), target.getSettings(), owner, owner.session);
  }
}
