package talvatra;

/**
 * The name under which a command runs and its output is listed. A detailed command reports each
 * item it touches; a simple one only its overall result.
 */
public class CommandTitle implements NodeEventSink {

  private final String text;
  private final boolean detailed;

  protected CommandTitle(String text, boolean detailed) {
    this.text = text;
    this.detailed = detailed;
  }

  public static CommandTitle create(String text, boolean detailed) {
    return new CommandTitle(text, detailed);
  }

  public static CommandTitle titleOf(String text, boolean detailed) {
    return create(text, detailed);
  }

  public static CommandTitle simpleTitleOf(String text) {
    return create(text, false);
  }

  public String getDisplayName() {
    return text;
  }

  @Override
  public String toString() {
    return text + (detailed ? " (detailed)" : "");
  }
}
