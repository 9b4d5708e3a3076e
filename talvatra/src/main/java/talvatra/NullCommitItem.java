/*
 * A placeholder item that only carries a title: it has no text, cannot be selected, releases
 * nothing, and as a factory returns null.
 */
package talvatra;

public class NullCommitItem implements CommitItem2, CommitItemFactory {
  private final String title;

  public NullCommitItem(final String title) {
    this.title = title;
  }

  public CommitItem2 createItem(final RepoPath path, final RevisionChooserContext chooserContext, final ValueSource auth) {
    return null;
  }

  public String getTitle() {
    return title;
  }

  public String getText() {
    return null;
  }

  public boolean isSelectable() {
    return false;
  }

  public void dispose() {
  }
}
