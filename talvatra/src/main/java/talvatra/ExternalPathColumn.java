/*
 * Table column that shows an external definition's local path as text, using
 * FileUtils.pathToString.
 */
package talvatra;

final class ExternalPathColumn extends ComparingRenderer {
  public ExternalPathColumn() {
    super(ExternalsMessages.getLocalPathLabel());
  }

  protected String formatPath(final ExternalDefinition externalDefinition) {
    return FileUtils.pathToString(externalDefinition.getPath());
  }

  @Override
  protected String toText(final Object data) {
    return this.formatPath((ExternalDefinition) data);
  }
}
