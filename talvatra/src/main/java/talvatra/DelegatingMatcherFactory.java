package talvatra;

/**
 * Makes its matchers through a wrapped factory. Subclasses can override create as necessary.
 */
public class DelegatingMatcherFactory implements MatcherFactory {
  private final MatcherFactory delegate;

  public DelegatingMatcherFactory(MatcherFactory delegate) {
    this.delegate = Preconditions.checkNotNull(delegate);
  }

  public TextMatcher create(String key) {
    return delegate.create(key);
  }
}
