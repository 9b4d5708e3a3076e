package talvatra;

/**
 * A path that a transaction changed: its URL, the change and the node kind. Its display path is
 * relative to the watched URL, or taken from the repository root (the root flag) when it lies
 * outside.
 */
public final class TransactionFile {
  private final ChangedPath change;
  private final RepositoryPath displayPath;
  private final boolean fromRoot;

  public TransactionFile(ChangedPath change, RepositoryLocation targetUrl) {
    this.change = Preconditions.checkNotNull(change);
    RepositoryPath relative = change.getPath().relativeTo(targetUrl);
    this.fromRoot = relative == null;
    this.displayPath = fromRoot ? RepositoryPath.of(change.getPathString()) : relative;
  }

  public RepositoryLocation getUrl() {
    return change.getPath();
  }

  public ChangeAction2 getAction() {
    return change.getAction();
  }

  public NodeType getNodeKind() {
    return change.getNodeKind();
  }

  public RepositoryPath getDisplayPath() {
    return displayPath;
  }

  public boolean isFromRoot() {
    return fromRoot;
  }
}
