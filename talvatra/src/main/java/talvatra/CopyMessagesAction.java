/*
 * Node action that copies the log messages of the selected entries to the clipboard, one message
 * per line. It is created only when the repository info is available, and it registers itself with
 * the given base, which then calls accepts and perform through the Condition overloads.
 */
package talvatra;

import java.util.List;

public final class CopyMessagesAction extends NodeAction {

  /**
   * Returns null, and registers nothing, when the repository is unavailable.
   */
  public static CopyMessagesAction create(LogRevisionSource source, Base base) {
    if (!source.getActionContext().getRepositoryInfo().isAvailable()) {
      return null;
    }

    CopyMessagesAction action = new CopyMessagesAction(source);
    base.register(action);
    return action;
  }

  private CopyMessagesAction(LogRevisionSource source) {
    super(source);
  }

  protected boolean accepts(LogRevisionSource source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return source.getEntries(true).size() >= 1;
  }

  protected void perform(LogRevisionSource source) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    StringBuilder builder = new StringBuilder();
    // Set after the first message, so a separator goes only between messages: three entries give
    // two line separators.
    boolean first = false;

    for (LogItem e : (List<LogItem>) source.getEntries(true)) {
      if (first) {
        builder.append(Platform.getLineSeparator());
      }
      builder.append(e.getEntry().getMessage());
      first = true;
    }

    UiUtils.copyToClipboard(builder.toString());
  }

  @Override
  protected void perform(Condition condition) {
    perform((LogRevisionSource) condition);
  }

  @Override
  protected boolean accepts(Condition condition) {
    return accepts((LogRevisionSource) condition);
  }
}
