package talvatra;

/**
 * Fixed instances compared by identity; the text is used only by toString.
 */
final public class MessageSeverity {
  public static final MessageSeverity WARNING = new MessageSeverity("warning");
  public static final MessageSeverity INFO = new MessageSeverity("info");
  public static final MessageSeverity ERROR = new MessageSeverity("error");
  public static final MessageSeverity error = ERROR;
  // The names the commit's output (CommitAction) uses: a failure, and a warning (a skip or a
  // failed lock) that leaves the item unresolved.
  public static final MessageSeverity FAILURE = ERROR;
  public static final MessageSeverity CONFLICT = WARNING;
  private final String text;

  private MessageSeverity(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }
}
