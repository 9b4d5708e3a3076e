/*
 * Renders an external's URL column. The peg revision is appended only when it differs from the
 * operative revision, so a definition without a separate peg shows just its URL.
 */
package talvatra;

final class ExternalPegColumn extends ComparingRenderer {
  public ExternalPegColumn() {
    super(ExternalsMessages.getUrlLabel());
  }

  protected String formatPeg(final ExternalDefinition externalDefinition) {
    final Long pegRevision = externalDefinition.getPegRevision();

    // Two nulls count as equal. Revision 5 with peg 5 gives "url", and revision 5 with peg 7 gives
    // "url@7".
    if (CompareUtils.equalsNullSafe(pegRevision, externalDefinition.getRevision())) {
      return externalDefinition.getUrl();
    }

    return externalDefinition.getUrl() + "@" + AbstractRevisionModel.revisionToString(pegRevision);
  }

  @Override
  protected String toText(final Object data) {
    return this.formatPeg((ExternalDefinition) data);
  }
}
