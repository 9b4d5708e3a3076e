package talvatra;

/**
 * Base class for actions that can make use of the action context.
 */
public abstract class ContextualAction<T extends ActionContext> extends NodeAction<T>
{
  protected ContextualAction(T context)
  {
    super(context);
  }

  /**
   * Performs the action between {@link ActionContext#begin()} and
   * {@link ActionContext#end()}.
   */
  @Override
  public final void perform()
  {
    ActionContext context = (ActionContext)getContext();
    context.begin();
    try
    {
      // end is in a finally block, so every begin is paired with an end even when perform throws.
      super.perform();
    }
    finally
    {
      context.end();
    }
  }
}
