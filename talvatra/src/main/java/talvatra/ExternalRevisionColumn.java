/*
 * Revision column for external definitions. It draws no icon, renders a null revision as "HEAD",
 * and passes the stored revision to the base class through toRevision.
 */
package talvatra;

import javax.swing.Icon;

final class ExternalRevisionColumn extends RevisionComparator3<ExternalDefinition> {
  public ExternalRevisionColumn() {
    super(ExternalsMessages.getRevisionLabel());
  }

  @Override
  protected Icon getIcon(final ExternalDefinition data) {
    return null;
  }

  /**
   * A null revision renders as "HEAD". This matches parse, which stores HEAD and negative
   * revisions as null.
   */
  @Override
  public void render(final ExternalDefinition data, final StyledTextBuilder renderer) {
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
  protected Long toRevision(final ExternalDefinition data) {
    // The raw Long is passed on, so a null revision stays null here, unlike the "HEAD" text that
    // render writes.
    return this.getRevisionValue(data);
  }
}
