/*
 * Keeps a value together with the context that supplied it, and detects changes to that context's
 * working copy roots.
 */
package talvatra;

/**
 * Tracks a single resource and the context that provides it.
 */
public final class ResourceTracker
{
  private Object value;
  private Context source;
  private FileRootSet lastEncoding;

  public Object getValue()
  {
    return value;
  }

  public boolean isSource(CommandContext context)
  {
    return source != null && context == source;
  }

  public boolean isTracking(CommandContext context)
  {
    return isSource(context);
  }

  public void track(Object value, Context source)
  {
    this.value = value;
    this.source = source;
  }

  /**
   * Needs a source set by track. Returns true when the roots differ from those last seen, and on
   * every call while no working copy is open.
   */
  public boolean refreshRoots()
  {
    WorkingCopy wc = source.getWorkingCopy();
    if (wc == null || !CompareUtils.equalsNullSafe(wc.getRoots(), lastEncoding))
    {
      lastEncoding = wc != null ? wc.getRoots() : null;
      return true;
    }
    return false;
  }
}
