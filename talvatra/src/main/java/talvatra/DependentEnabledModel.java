package talvatra;

/**
 * The condition of the compare preview's actions: it holds while its parent condition holds, and
 * it carries the content being loaded (the delegate, null while no load runs). Each change
 * refreshes the registered actions.
 */
public final class DependentEnabledModel extends Base implements ComponentProvider2 {
  private final Base parent;
  private RepositoryPath delegate;

  /**
   * @param parent null for a preview without a parent condition (the commit dialog's)
   */
  public DependentEnabledModel(Base parent) {
    this.parent = parent;
    if (parent != null) {
      parent.addListener(this);
    }
  }

  public boolean isSatisfied() {
    return (parent == null || parent.isSatisfied()) && super.isSatisfied();
  }

  /**
   * The parent changed.
   */
  public void onChange() {
    fireChanged();
  }

  /**
   * Null while no content is being loaded.
   */
  public RepositoryPath getDelegate() {
    return delegate;
  }

  public void setDelegate(RepositoryPath delegate) {
    this.delegate = delegate;
    fireChanged();
  }

  /**
   * Forgets the content being loaded, before a new load starts.
   */
  public void clearState() {
    setDelegate(null);
  }
}
