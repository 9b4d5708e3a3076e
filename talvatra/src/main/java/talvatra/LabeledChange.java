/*
 * Pairs a ResultEvent with a display label. Every getter except getLabel forwards to the event, so
 * the label is the only state this class adds. The constructor rejects a null event, while the
 * label may be null.
 */
package talvatra;

final public class LabeledChange {
  private final String label;
  private final ResultEvent result;

  public LabeledChange(ResultEvent result, String label) {
    this.result = Preconditions.checkNotNull(result);
    this.label = label;
  }

  public ChangeAction3 getAction() {
    return result.getAction();
  }

  public ChangeKind3 getChangeKind() {
    return result.getChangeKind();
  }

  public LocationEntry2 getNode() {
    return result.getNode();
  }

  public RepositoryLocation getUrl() {
    return result.getUrl();
  }

  public Long getRevision() {
    return result.getRevision();
  }

  public String getLabel() {
    return label;
  }

  public RepositoryLocation getPreviousUrl() {
    return result.getPreviousUrl();
  }

  public Long getPreviousRevision() {
    return result.getPreviousRevision();
  }
}
