package talvatra;

/**
 * Base class whose {@link #apply(boolean)} is told on each reset whether
 * the working copy roots changed since the previous reset.
 */
public abstract class ToggleAction3 extends TaskDialog
{
  private final Context context;
  private FileRootSet lastState;

  protected abstract void apply(boolean preferenceSet);

  protected ToggleAction3(String label, String helpContext, Context context)
  {
    super(label, helpContext);
    this.context = Preconditions.checkNotNull(context);
  }

  @Override
  protected void reset()
  {
    super.reset();

    WorkingCopy wc = context.getWorkingCopy();
    // A missing working copy always counts as changed, so each reset without one calls apply(true)
    // and leaves lastState null.
    if (wc == null || !CompareUtils.equalsNullSafe(wc.getRoots(), lastState))
    {
      lastState = wc != null ? wc.getRoots() : null;
      apply(true);
    }
    else
    {
      apply(false);
    }
  }
}
