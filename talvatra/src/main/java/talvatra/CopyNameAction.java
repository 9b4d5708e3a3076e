/*
 * Clipboard action that copies each selected node's name. Every node qualifies, and create returns
 * null when repository info is unavailable.
 */
package talvatra;

public final class CopyNameAction extends AbstractCopyAction2 {
  public static CopyNameAction create(ActionContext actionContext, Context context) {
    if (!context.getRepositoryInfo().isAvailable()) {
      return null;
    }
    return new CopyNameAction(actionContext, context);
  }

  private CopyNameAction(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.register(this);
  }

  @Override
  protected boolean matches(VersionedNode node) {
    return true;
  }

  @Override
  protected String describe(VersionedNode node) {
    return node.getName();
  }

}
