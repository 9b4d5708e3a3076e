/*
 * Holds the eight bugtraq settings and converts them to and from the list of SvnProperty entries
 * stored on a directory. fromProperties checks every property against every known name, so a later
 * property of the same name wins and unknown names are ignored. toProperties writes one entry per
 * name, using a null value where a flag equals its default. The logregex property packs both
 * regular expressions into one string, bug-id line first, separated by a newline.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BugtraqProperties {
  private final String url;
  private final boolean warnIfNoIssue;
  private final String label;
  private final String message;
  private final boolean numberRequired;
  private final boolean appendMessage;
  private final String messageRegex;
  private final String bugIdRegex;

  public static BugtraqProperties fromProperties(final List p) {
    String url = null;
    boolean warnIfNoIssue = false;
    String label = null;
    String message = null;
    // Defaults when the property is absent: number and append are on, warnifnoissue is off.
    boolean numberRequired = true;
    boolean appendMessage = true;
    String logRegexLine = null;

    for (final Iterator it = p.iterator(); it.hasNext();) {
      final SvnProperty property = (SvnProperty) it.next();
      url = valueOrDefault("bugtraq:url", property, url);
      warnIfNoIssue = boolValueOrDefault("bugtraq:warnifnoissue", property, warnIfNoIssue);
      label = valueOrDefault("bugtraq:label", property, label);
      message = valueOrDefault("bugtraq:message", property, message);
      numberRequired = boolValueOrDefault("bugtraq:number", property, numberRequired);
      appendMessage = boolValueOrDefault("bugtraq:append", property, appendMessage);
      logRegexLine = valueOrDefault("bugtraq:logregex", property, logRegexLine);
    }
    String bugIdRegex = null;
    String messageRegex = null;
    // One line sets only messageRegex; two lines set bugIdRegex then messageRegex; any other count
    // leaves both null.
    if (logRegexLine != null) {
      List parts = Strings.split(logRegexLine, "\n", false);
      if (parts.size() == 1) {
        messageRegex = (String) parts.get(0);
      }
      else if (parts.size() == 2) {
        bugIdRegex = (String) parts.get(0);
        messageRegex = (String) parts.get(1);
      }
    }

    return new BugtraqProperties(url, warnIfNoIssue, label, message, numberRequired, appendMessage, messageRegex, bugIdRegex);
  }

  public static List toProperties(final BugtraqProperties bp) {
    final List p = new ArrayList();
    addProperty("bugtraq:url", bp.getUrl(), p);
    addProperty("bugtraq:label", bp.getLabel(), p);
    addProperty("bugtraq:message", bp.getMessage(), p);
    // With no message, a flag equal to the default true is written as null, and false as "false";
    // once a message is set both flags are always written explicitly.
    addBooleanProperty("bugtraq:number", bp.isNumberRequired(), bp.getMessage() != null ? null : Boolean.TRUE, p);     // defaults to true
    addBooleanProperty("bugtraq:append", bp.isAppendMessage(), bp.getMessage() != null ? null : Boolean.TRUE, p);     // defaults to true
    // Joins the expressions in the order fromProperties splits them; with only one of them set,
    // the value is that expression alone.
    final StringBuffer logRegex = new StringBuffer();
    if (bp.getBugIdRegex() != null) {
      logRegex.append(bp.getBugIdRegex());
    }
    if (bp.getMessageRegex() != null) {
      if (logRegex.length() > 0) {
        logRegex.append("\n");
      }
      logRegex.append(bp.getMessageRegex());
    }
    final String logRegexValue = Strings.nullIfEmpty(logRegex.toString());
    addProperty("bugtraq:logregex", logRegexValue, p);
    // false counts as the default only when neither logregex nor message is set; otherwise the
    // flag is written explicitly.
    addBooleanProperty("bugtraq:warnifnoissue", bp.isWarnIfNoIssue(), logRegexValue == null && bp.getMessage() == null ? Boolean.FALSE : null, p);
    return p;
  }

  public static BugtraqProperties create(final String url, final boolean warnIfNoIssue, final String label, final String message, final boolean numberRequired, final boolean appendMessage, final String messageRegex, final String bugIdRegex) {
    return new BugtraqProperties(url, warnIfNoIssue, label, message, numberRequired, appendMessage, messageRegex, bugIdRegex);
  }

  /**
   * Compares all eight fields, strings null-safely; both arguments must be non-null.
   */
  public static boolean equal(final BugtraqProperties bugtraq1, final BugtraqProperties bugtraq2) {
    Preconditions.checkNotNull(bugtraq1);
    Preconditions.checkNotNull(bugtraq2);
    return CompareUtils.equalsNullSafe(bugtraq1.url, bugtraq2.url)
        && bugtraq1.warnIfNoIssue == bugtraq2.warnIfNoIssue
        && CompareUtils.equalsNullSafe(bugtraq1.label, bugtraq2.label)
        && CompareUtils.equalsNullSafe(bugtraq1.message, bugtraq2.message)
        && bugtraq1.numberRequired == bugtraq2.numberRequired
        && bugtraq1.appendMessage == bugtraq2.appendMessage
        && CompareUtils.equalsNullSafe(bugtraq1.messageRegex, bugtraq2.messageRegex)
        && CompareUtils.equalsNullSafe(bugtraq1.bugIdRegex, bugtraq2.bugIdRegex);
  }

  private BugtraqProperties(final String url, final boolean warnIfNoIssue, final String label, final String message, final boolean numberRequired, final boolean appendMessage, final String messageRegex, final String bugIdRegex) {
    this.url = url;
    this.warnIfNoIssue = warnIfNoIssue;
    this.label = label;
    this.message = message;
    this.numberRequired = numberRequired;
    this.appendMessage = appendMessage;
    this.messageRegex = messageRegex;
    this.bugIdRegex = bugIdRegex;
  }

  public String getUrl() {
    return url;
  }

  public boolean isWarnIfNoIssue() {
    return warnIfNoIssue;
  }

  public String getLabel() {
    return label;
  }

  public String getMessage() {
    return message;
  }

  public boolean isNumberRequired() {
    return numberRequired;
  }

  public boolean isAppendMessage() {
    return appendMessage;
  }

  public String getMessageRegex() {
    return messageRegex;
  }

  public String getBugIdRegex() {
    return bugIdRegex;
  }

  private static void addProperty(final String name, final String value, final List p) {
    p.add(SvnProperty.create(name, SvnProperty.toBytes(value), false));
  }

  private static void addBooleanProperty(final String name, final boolean value, final Boolean ifDefaultValue, final List p) {
    // Null when a default is given and the value equals it, else the text "true" or "false".
    final String property = ifDefaultValue != null && value == ifDefaultValue.booleanValue() ? null : value ? "true" : "false";
    p.add(SvnProperty.create(name, SvnProperty.toBytes(property), false));
  }

  /**
   * A matching property returns its text even if null, replacing any earlier value; a non-matching
   * one passes dflt through, which lets fromProperties fold every name over the whole list.
   */
  private static String valueOrDefault(final String name, final SvnProperty property, final String dflt) {
    if (!CompareUtils.equalsNullSafe(name, property.getName())) {
      return dflt;
    }
    return property.getText();
  }

  /**
   * Only the exact lowercase texts "true" and "yes" count as true; any other text of a matching
   * property, including "TRUE", gives false rather than the default.
   */
  private static boolean boolValueOrDefault(final String property, final SvnProperty svnProperty, final boolean dflt) {
    if (!CompareUtils.equalsNullSafe(property, svnProperty.getName())) {
      return dflt;
    }
    return "true".equals(svnProperty.getText()) || "yes".equals(svnProperty.getText());
  }

}
