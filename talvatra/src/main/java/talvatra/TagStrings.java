/*
 * Supplies the fixed labels and messages that the tag and branch dialogs show. Every method is
 * static and returns either a literal or a string built from one, so no result depends on shared
 * state. Titles pass the matching text method's result through Messages2.title, so a title and its
 * text share one literal.
 */
package talvatra;

/**
 * Fixed labels and messages for the tag and branch dialogs.
 */
public final class TagStrings {
  public static String getBrowserTitle() {
    return "Tag Browser";
  }

  public static String getNameLabel() {
    return "Name";
  }

  public static String getLocationLabel() {
    return "Location";
  }

  /**
   * Builds the default commit message. Example: ("v1", false) gives "Created tag v1." and ("dev",
   * true) gives "Created branch dev.". A null placeholder is appended as "null".
   */
  public static String createMessage(String placeholder, boolean branch) {
    final StringBuilder builder = new StringBuilder();
    builder.append("Created ");
    if (branch) {
      builder.append("branch");
    }
    else {
      builder.append("tag");
    }
    builder.append(' ');
    builder.append(placeholder);
    builder.append('.');
    return builder.toString();
  }

  public static String getAddTagTitle() {
    // The title and the plain text come from the same getAddTagText literal.
    return Messages2.title(getAddTagText());
  }

  public static String getAddTagDescription() {
    return "Tag the local working copy within the repository.";
  }

  public static String getAddTagText() {
    return "Add Tag";
  }

  public static String getAddBranchTitle() {
    return Messages2.title(getAddBranchText());
  }

  public static String getAddBranchDescription() {
    return "Create a branch based on the local working copy within the repository.";
  }

  public static String getAddBranchText() {
    return "Add Branch";
  }

  /**
   * This is the only label chosen by dialog kind. The dialog pairs it with the abort and replace
   * labels, which name the two choices of the policy check box.
   */
  public static String getExistingPolicyLabel(boolean branch) {
    return branch ? "If branch already exists" : "If tag already exists";
  }

  public static String getAbortLabel() {
    return "Abort";
  }

  public static String getReplaceLabel() {
    return "Replace existing one";
  }

  public static String getSwitchToBranchLabel() {
    return "Switch to branch";
  }

  public static String getSourceLabel() {
    return "Source";
  }

  public static String getRevisionLabel() {
    return "Revision";
  }

  public static String getWorkingCopyLabel() {
    return "Working Copy";
  }

  public static String getRepositoryRevisionLabel() {
    // The text in parentheses marks this source as a copy made on the server.
    return "Repository Revision ('Server-side tag')";
  }

  public static String getSkipLocalChangesLabel() {
    return "Skip local changes";
  }
}
