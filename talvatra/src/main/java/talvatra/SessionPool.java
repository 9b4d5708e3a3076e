/*
 * Creates a new session on every acquire and tracks the open ones in a set; releasing a session
 * that is not in it, including releasing it a second time, fails the precondition check.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

public final class SessionPool implements SessionProvider {
  private final Set sessions = new HashSet();

  public Session acquire() {
    Session session = new Session(this);
    this.sessions.add(session);
    return session;
  }

  public void release(Session session) {
    Preconditions.check(this.sessions.remove(session));
  }
}
