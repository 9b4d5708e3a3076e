package talvatra;

import javax.swing.Icon;

final class ExternalRevisionColumn extends RevisionComparator3 {
  public ExternalRevisionColumn() {
    super(ExternalsMessages.getRevisionLabel());
  }

  @Override
  protected Icon createIcon(final ExternalDefinition data) {
    return null;
  }

  /**
   * A null revision renders as "HEAD". This matches parse, which stores HEAD and negative
   * revisions as null.
   */
  @Override
  public void renderRevision(final ExternalDefinition data, final StyledTextBuilder renderer) {
    final Long revision = data.getRevision();

    if (revision == null) {
      renderer.append("HEAD");
    }
    else {
      renderer.append(String.valueOf(revision));
    }
  }

  protected Long getRevisionValue(final ExternalDefinition definition) {
    return definition.getRevision();
  }

  @Override
  protected Long toRevision(final Object data) {
    return this.getRevisionValue((ExternalDefinition) data);
  }
}
