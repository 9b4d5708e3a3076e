package talvatra;

/**
 * The range of builds a generated demo license of this release names: this release's own build.
 */
public final class BuildInfo {
  private BuildInfo() {
  }

  public static long minBuild() {
    return ProductInfo.getInstance().getBuild();
  }

  public static long maxBuild() {
    return ProductInfo.getInstance().getBuild();
  }
}
