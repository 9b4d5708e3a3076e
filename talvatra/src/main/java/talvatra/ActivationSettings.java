package talvatra;

/**
 * Whether a frame activation always refreshes, past the refresh settings and timing: so it is while
 * a file watcher records the changes, since the refresh then rescans only those.
 */
public interface ActivationSettings {
  boolean isAlwaysRefresh();
}
