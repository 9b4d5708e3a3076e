/*
 * A source of sessions, obtained with acquire and returned with release.
 */
package talvatra;

public interface SessionProvider {
  Session acquire();

  void release(Session session);
}
