package talvatra;

/**
 * One result of a working copy operation: what was done (action and kind) to which entry, with its
 * URL and the URL and revision it had before. The revision may be set after the event was sent,
 * when the operation learns it later (a commit learns it at its end).
 */
public final class ResultEvent {
  private final ChangeAction3 action;
  private final ChangeKind3 changeKind;
  private final LocationEntry2 node;
  private final RepositoryLocation url;
  private final Long previousRevision;
  private final RepositoryLocation previousUrl;
  private Long revision;

  public ResultEvent(ChangeAction3 action, ChangeKind3 changeKind, LocationEntry2 node, RepositoryLocation url, Long previousRevision, RepositoryLocation previousUrl) {
    this.action = action;
    this.changeKind = changeKind;
    this.node = node;
    this.url = url;
    this.previousRevision = previousRevision;
    this.previousUrl = previousUrl;
  }

  public ChangeAction3 getAction() {
    return action;
  }

  public ChangeKind3 getChangeKind() {
    return changeKind;
  }

  public ChangeKind3 getKind() {
    return getChangeKind();
  }

  public LocationEntry2 getNode() {
    return node;
  }

  public RepositoryLocation getUrl() {
    return url;
  }

  public Long getPreviousRevision() {
    return previousRevision;
  }

  public RepositoryLocation getPreviousUrl() {
    return previousUrl;
  }

  public synchronized Long getRevision() {
    return revision;
  }

  public synchronized void setRevision(Long revision) {
    this.revision = revision;
  }

  @Override
  public String toString() {
    return action + " " + changeKind + " " + node;
  }
}
