/*
 * Formats a source path for commit messages by combining it with the dialog's sourceUrl and
 * converting the result to display text.
 */
package talvatra;

class PathFormatter implements Formatter<RepositoryPath> {

  final CopyMoveDialog dialog;

  PathFormatter(CopyMoveDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public String format(RepositoryPath path) {
    return FileUtils.toDisplayString(RepositoryPath.combine(dialog.sourceUrl, path.getPath()));
  }
}
