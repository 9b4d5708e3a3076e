/*
 * Clipboard action that copies each node's location path as a relative path in platform form.
 * Every node qualifies.
 */
package talvatra;

import java.io.File;

public final class CopyRelativePathAction extends AbstractCopyAction2 {
  public static CopyRelativePathAction create(ActionContext actionContext, Context context) {
    if (!context.getRepositoryInfo().isAvailable()) {
      return null;
    }
    return new CopyRelativePathAction(actionContext, context);
  }

  private CopyRelativePathAction(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.register(this);
  }

  @Override
  protected boolean matches(VersionedNode node) {
    return true;
  }

  @Override
  protected String describe(VersionedNode node) {
    // For example, "/src/a.txt" becomes "src/a.txt", and "/" or "" becomes ".". new
    // File(...).getPath() then uses the platform separator, as in "src\a.txt" on Windows.
    String pathName = node.getLocation().getPath();
    if (pathName.startsWith("/")) {
      pathName = pathName.substring(1);
    }
    if (pathName.length() == 0) {
      pathName = ".";
    }
    return new File(pathName).getPath();
  }

}
