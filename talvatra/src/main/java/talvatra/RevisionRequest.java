package talvatra;

/**
 * What a revision graph is asked for: the start position (location and revision), the root the
 * tag/branch layout is looked up below, and the selected URL with the URL the graph is drawn for.
 */
public final class RevisionRequest {
  private final FixedRevisionLocation revision;
  private final RepositoryLocation range;
  private final RepositoryLocation url;
  private final RepositoryLocation graphUrl;

  public RevisionRequest(FixedRevisionLocation revision, RepositoryLocation range, RepositoryLocation url,
                         RepositoryLocation graphUrl) {
    this.revision = Preconditions.checkNotNull(revision);
    this.range = range;
    this.url = Preconditions.checkNotNull(url);
    this.graphUrl = graphUrl;
  }

  public FixedRevisionLocation getRevision() {
    return revision;
  }

  public RepositoryLocation getRange() {
    return range;
  }

  public RepositoryLocation getUrl() {
    return url;
  }
}
