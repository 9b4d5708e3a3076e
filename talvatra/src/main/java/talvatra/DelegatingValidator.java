package talvatra;

/**
 * Delegates all queries to a wrapped validator.
 * <p/>
 * Subclasses can override methods as necessary.
 */
public abstract class DelegatingValidator
  implements ValueSource
{
  private final ValueSource delegate;


  /**
   * Creates a new decorator for a given validator.
   *
   * @param delegate A validator to decorate.
   */
  protected DelegatingValidator(ValueSource delegate)
  {
    super();
    // Rejects a null delegate. Both methods forward unchanged, so subclasses override only what
    // they alter.
    this.delegate = Preconditions.checkNotNull(delegate);
  }


  public int indexOf(AbstractDialog2 dialog)
  {
    return delegate.indexOf(dialog);
  }


  public void refresh()
  {
    delegate.refresh();
  }
}
