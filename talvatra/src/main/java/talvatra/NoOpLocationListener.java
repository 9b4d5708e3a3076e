package talvatra;

/**
 * Listener callback, which does absolutely nothing.
 */
public final class NoOpLocationListener implements LocationListener {
  /**
   * Use where a non-null listener is required, as in ContextFactory, but nothing should happen.
   */
  public void onAdded(final RepositoryLocation location) {}

  public void onRemoved(final RepositoryLocation location) {}
}
