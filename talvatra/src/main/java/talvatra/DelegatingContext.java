/*
 * Wraps one Context and answers each abstract accessor, and the execute call, by calling the same
 * method on the wrapped context and returning its result unchanged. Context's default methods are
 * not overridden, so they run on the wrapper and reach the delegate through these forwarding
 * methods; overriding getEntryFactory, for example, also changes getStatusEntryFactory and
 * getHandlerFactory. getContext therefore returns the wrapper, not the delegate.
 */
package talvatra;

import java.util.List;

/**
 * Forwards every Context method to the wrapped context. Subclasses override single methods to
 * change one aspect and keep the rest.
 */
public abstract class DelegatingContext implements Context
{
  private final Context delegate;

  public DelegatingContext(Context delegate)
  {
    // The delegate is checked once here, so no forwarded call needs its own null check.
    this.delegate = Preconditions.checkNotNull(delegate);
  }

  public ClientContextSource getClientContextSource()
  {
    return delegate.getClientContextSource();
  }

  public Validatable getRepositoryInfo()
  {
    return delegate.getRepositoryInfo();
  }

  public ActionContext getActionContext()
  {
    return delegate.getActionContext();
  }

  public Preferences getPreferences()
  {
    return delegate.getPreferences();
  }

  /**
   * The default queue getters such as getQueue, getJobManager and getCommandExecutor all route
   * through this method, so overriding it redirects every one of them.
   */
  public RunnableManager getRunnableManager()
  {
    return delegate.getRunnableManager();
  }

  /**
   * indexOf, refresh and the getOwner family of defaults reach the delegate's value source through
   * here, so an override redirects all of them.
   */
  public ValueSource getValueSource()
  {
    return delegate.getValueSource();
  }

  public OperationListener getListener(CommandTitle abort)
  {
    return delegate.getListener(abort);
  }

  public List getExtraHandlers()
  {
    return delegate.getExtraHandlers();
  }

  public StatusEntryFactory getEntryFactory()
  {
    return delegate.getEntryFactory();
  }

  public StateListener getStateListener()
  {
    return delegate.getStateListener();
  }

  public ActionContext2 getApplicationContext()
  {
    return delegate.getApplicationContext();
  }

  public ClientProvider getClientProvider()
  {
    return delegate.getClientProvider();
  }

  public ChangeHandler getWorkingCopy()
  {
    return delegate.getWorkingCopy();
  }

  public ChangeSetModel getChangeSetModel()
  {
    return delegate.getChangeSetModel();
  }

  public LayoutStore getLayoutStore()
  {
    return delegate.getLayoutStore();
  }

  public RepositoryLocation getParentUrl(RepositoryLocation node)
  {
    return delegate.getParentUrl(node);
  }

  public MessageFormatter getFormatter()
  {
    return delegate.getFormatter();
  }

  public void execute(CommandTask task, CommandTitle abort)
  {
    delegate.execute(task, abort);
  }
}
