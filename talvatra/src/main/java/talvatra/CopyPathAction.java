/*
 * Clipboard action that copies the absolute file-system path of each selected node's location.
 * Every node qualifies, and create returns null when repository info is unavailable.
 */
package talvatra;

public final class CopyPathAction extends AbstractCopyAction2 {
  public static CopyPathAction create(ActionContext actionContext, Context context) {
    if (!context.getRepositoryInfo().isAvailable()) {
      return null;
    }
    return new CopyPathAction(actionContext, context);
  }

  private CopyPathAction(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.register(this);
  }

  @Override
  protected boolean matches(VersionedNode node) {
    return true;
  }

  @Override
  protected String describe(VersionedNode node) {
    return node.getLocation().getFile().getAbsolutePath();
  }
}
