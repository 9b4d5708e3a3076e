/*
 * Display strings for the bugtraq action and its dialog. Only bugtraqPropertiesName goes through
 * UiStrings.label; every other method returns literal English text.
 */
package talvatra;

public final class BugtraqStrings {
  public static String bugtraqPropertiesName() {
    return UiStrings.label("Bugtraq-Properties");
  }

  public static String bugtraqEditDescription() {
    return "Edit the bugtraq-properties for the selected directory.";
  }

  public static String bugtraqEditTitle() {
    return "Edit Bugtraq-Properties";
  }

  public static String urlLabel() {
    return "URL";
  }

  public static String remindBugIdLabel() {
    return "Remind me to enter a Bug-ID";
  }

  public static String messageLabelText() {
    return "Message Label";
  }

  public static String messagePatternLabel() {
    return "Message Pattern";
  }

  /**
   * Heading for the number choice; BugtraqPropertiesPanel passes it to CheckBoxField.create
   * together with the arbitrary-text and numeric labels, in that order.
   */
  public static String bugIdIsLabel() {
    return "Bug-ID is";
  }

  public static String numericLabel() {
    return "Numeric";
  }

  public static String arbitraryTextLabel() {
    return "Arbitrary Text";
  }

  /**
   * Passed to CheckBoxField.create in the same way for the append choice: heading, then top, then
   * bottom.
   */
  public static String appendMessageLabel() {
    return "Append message to";
  }

  public static String topLabel() {
    return "Top";
  }

  public static String bottomLabel() {
    return "Bottom";
  }

  public static String bugIdExpressionLabel() {
    return "Bug-ID Expression";
  }

  public static String messagePartExprLabel() {
    return "Message-Part Expr.";
  }

  public static String urlSchemaHelp() {
    return "Specify the URL-schema for accessing the issue tracker.";
  }

  /**
   * The placeholder named here is the one BugtraqLinkRenderer replaces and the panel requires in
   * the message.
   */
  public static String bugIdPlaceholderHelp() {
    return "Use %BUGID% as a placeholder for the concrete Bug-ID.";
  }

  /**
   * Embeds messagePatternLabel, so renaming that label also changes this help text.
   */
  public static String messagePatternHelp() {
    return "Specify how the commit message should be built from the entered Bug-ID. It must contain the placeholder %BUGID%. " +
        "When omitting '" + messagePatternLabel() + "' TalvaTra will use no special form for entering Bug-IDs but " +
        "instead use the regular expressions (further down) to extract the Bug-ID " +
        "directly from the commit message.";
  }

  public static String bugIdRegexHelp() {
    return "Enter the regular expression patterns for filtering out the Bug-ID from within a commit message.";
  }

  public static String pureBugIdHelp() {
    return "Specifies the expression for filtering out the pure Bug-ID.";
  }

  public static String messagePartHelp() {
    return "Can filter out a certain part of the message before.";
  }

}
