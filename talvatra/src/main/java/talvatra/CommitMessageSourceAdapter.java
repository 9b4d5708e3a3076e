/*
 * Shows a plugin commit-message source as a commit item that can always be selected. Its title and
 * text come from the source. dispose first cleans up the source and then disposes the
 * implementation object the source was created with.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitMessageSource;

class CommitMessageSourceAdapter implements CommitItem2 {
  private final ICommitMessageSource source;
  private final CommitMessageSourceImpl impl;

  public CommitMessageSourceAdapter(final ICommitMessageSource source, final CommitMessageSourceImpl impl) {
    this.source = source;
    this.impl = impl;
  }

  public String getTitle() {
    return source.getMenuItemName();
  }

  /**
   * The text is the commit message.
   */
  public String getText() {
    return source.getCommitMessage();
  }

  public boolean isSelectable() {
    return true;
  }

  public void dispose() {
    source.cleanup();
    impl.dispose();
  }
}
