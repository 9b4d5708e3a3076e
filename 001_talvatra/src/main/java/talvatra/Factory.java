package talvatra;

/**
 * Creates one object per call, for example a dialog built on the EDT.
 */
public abstract interface Factory
{
  public abstract Object create();
}
