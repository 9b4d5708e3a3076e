/*
 * Lets one thread at a time hold a single session; nested acquire and release calls from that
 * thread are counted in depth, and every field is read and written only while holding the private
 * lock.
 */
package talvatra;

// Hands out one shared, reentrant session per thread; other threads wait until it is released.
public final class LockedSessionProvider implements SessionProvider {
  private final Object lock;
  private Session session;
  private Thread owner;
  private int depth;

  public LockedSessionProvider() {
    this.lock = new Object();
  }

  public Session acquire() {
    synchronized (this.lock) {
      // This is a loop because being woken does not mean the owner has cleared, while the owning
      // thread passes straight through on re-entry.
      while (this.owner != null && Thread.currentThread() != this.owner) {
        Sleeper.waitOn(this.lock);
      }
      if (this.session == null) {
        this.owner = Thread.currentThread();
        this.session = new Session(this);
      } else {
        this.session.retain();
      }
      this.depth++;
      return this.session;
    }
  }

  public void release(Session session) {
    synchronized (this.lock) {
      Preconditions.check(this.session == session);
      Preconditions.check(this.owner == Thread.currentThread());
      // Two acquires and then one release leave depth at 1 and keep the session; only the last
      // matching release clears the owner and wakes the waiting threads.
      this.depth--;
      if (this.depth > 0) {
        return;
      }
      this.session = null;
      this.owner = null;
      this.lock.notifyAll();
    }
  }
}
