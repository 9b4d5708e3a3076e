package talvatra;

public final class RootNode extends NodeInfo {

  private final NodeSource source;
  private final PathUtils repository;

  public static RootNode of(NodeSource source, PathUtils repository) {
    return new RootNode(source, repository);
  }

  /**
   * Has no parent and the ROOT path. getRoot() returns itself, which ends the parent walk in
   * VersionedNode.getRoot().
   */
  private RootNode(NodeSource source, PathUtils repository) {
    super(null, RepositoryPath.ROOT, repository);
    this.source = source;
    this.repository = repository;
  }

  public RootNode getRoot() {
    return this;
  }

  public PathUtils getRepository() {
    return repository;
  }

  /** The root as the directory item a rescan of the whole working copy starts from. */
  public ScanItem toScanItem() {
    return new ScanItem(getLocation(), true, false, false);
  }

  public Session getTree() {
    return source.getTree();
  }

}
