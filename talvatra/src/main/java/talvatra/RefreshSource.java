/*
 * Source of refresh targets and roots; receives per-target results with resolved roots after a
 * cache refresh.
 */
package talvatra;

import java.util.Map;
import java.util.Set;

public interface RefreshSource
{
  public abstract Set getTargets();

  public abstract Set getRoots();

  public abstract void applyResults(Map results, Map roots);

  public abstract ValueSource getLocation();

  public abstract RefreshCallback getResultHandler();
}
