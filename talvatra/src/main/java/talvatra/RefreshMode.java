/*
 * Three fixed refresh modes, update-manual, update-auto and load-only, each printing its label;
 * the private constructor blocks other instances.
 */
package talvatra;

public final class RefreshMode
{
  public static final RefreshMode UPDATE_MANUAL = new RefreshMode("update-manual");

  public static final RefreshMode UPDATE_AUTO = new RefreshMode("update-auto");

  public static final RefreshMode LOAD_ONLY = new RefreshMode("load-only");

  private RefreshMode(String label)
  {
    super();
    this.label = label;
  }

  public String toString()
  {
    return label;
  }

  private final String label;
}
