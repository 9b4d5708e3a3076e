package talvatra;

/**
 * Where a working-copy root opens the sessions that read and change its node tree; each root
 * made with RootNode.of keeps its own.
 */
public class NodeSource {
  private final SessionProvider sessions = new LockedSessionProvider();

  /** Opens a session on the tree; the caller closes (releases) it when done. */
  public Session getTree() {
    return this.sessions.acquire();
  }
}
