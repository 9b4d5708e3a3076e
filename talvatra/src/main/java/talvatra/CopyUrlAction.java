package talvatra;

/**
 * Clipboard action that copies the repository URL string of each selected node. create returns
 * null when repository info is unavailable.
 */
public final class CopyUrlAction extends AbstractCopyAction2 {
  public static CopyUrlAction create(ActionContext actionContext, Context context) {
    if (!context.getRepositoryInfo().isAvailable()) {
      return null;
    }
    return new CopyUrlAction(actionContext, context);
  }

  private CopyUrlAction(ActionContext actionContext, Context context) {
    super(actionContext, context);
    actionContext.register(this);
  }

  @Override
  protected boolean matches(VersionedNode node) {
    // Only nodes that have URL info qualify for a target or item selection.
    return node.getUrlInfo() != null;
  }

  @Override
  protected String describe(VersionedNode node) {
    return node.getUrlInfo().toUrlString();
  }
}
