/*
 * Supplies the fixed English texts of buttons, file choosers, wizards and validation messages, and
 * turns a given text into its display forms. translate returns its argument itself, and the many
 * one-line forwarders reach either translate, giving the text unchanged, or withEllipsis, giving
 * it with LABEL_SUFFIX appended once. stripMnemonic undoes both decorations by removing every '&'
 * and one trailing LABEL_SUFFIX, and the validation messages build on it, so a field label such as
 * "&Port..." reads as "Port". The class keeps no state and has no instances; every method is
 * static.
 */
package talvatra;

import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * Common user-visible texts (button names, file chooser and validation messages) and the forms a
 * text takes in the user interface: as it is, with the ellipsis of a command that asks for more
 * input, or without its mnemonic marker. The texts are English; a text passed in is shown as given.
 */
public final class Messages2 {

  /**
   * Ends the label of a command that opens a dialog.
   */
  public static final String LABEL_SUFFIX = "...";

  /**
   * Private and empty: the class only holds static methods, so no instance can be made.
   */
  private Messages2() {
  }

  /**
   * The text as the user interface shows it.
   */
  public static String translate(String text) {
    // Identity: the same String object comes back, a null text gives null, and the shown text is
    // whatever the caller passed.
    return text;
  }

  /**
   * Like the other text-only forwarders down to formatTitle, returns translate's result, which is
   * the text unchanged.
   */
  public static String localize(String text) {
    return translate(text);
  }

  public static String localizePattern(String pattern) {
    return translate(pattern);
  }

  public static String get(String text) {
    return translate(text);
  }

  public static String getMessage(String text) {
    return translate(text);
  }

  public static String getString(String text) {
    return translate(text);
  }

  public static String message(String text) {
    return translate(text);
  }

  public static String text(String text) {
    return translate(text);
  }

  public static String format(String text) {
    return translate(text);
  }

  public static String toLabel(String text) {
    return translate(text);
  }

  public static String title(String text) {
    return translate(text);
  }

  public static String formatTitle(String text) {
    return translate(text);
  }

  /**
   * Each word starting with an upper-case letter: "set up local repository" gives "Set Up Local
   * Repository".
   */
  public static String toTitleCase(String text) {
    // The result has one character per input character, so the input length is the exact capacity
    // needed.
    final StringBuilder sb = new StringBuilder(text.length());
    // Starts true so the first character is raised; afterwards it records whether the previous
    // character was white space, so a letter after a space, tab or line break is raised and every
    // other character is kept as it is: "sET up" gives "SET Up".
    boolean wordStart = true;
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      sb.append(wordStart ? Character.toUpperCase(c) : c);
      wordStart = Character.isWhitespace(c);
    }
    // Casing happens before translate, which returns the cased text unchanged.
    return translate(sb.toString());
  }

  /**
   * The text followed by LABEL_SUFFIX, once.
   */
  public static String withEllipsis(String text) {
    final String translated = translate(text);
    // The check runs on the translated text so the suffix is never doubled: "Browse" gives
    // "Browse..." and "Browse..." is returned as it is.
    return translated.endsWith(LABEL_SUFFIX) ? translated : translated + LABEL_SUFFIX;
  }

  /**
   * Forwards to withEllipsis, as do the six methods after it, so each of them returns the text
   * ending in LABEL_SUFFIX.
   */
  public static String withMnemonic(String text) {
    return withEllipsis(text);
  }

  public static String toMenuText(String text) {
    return withEllipsis(text);
  }

  public static String toMenuLabel(String text) {
    return withEllipsis(text);
  }

  public static String formatLabel(String text) {
    return withEllipsis(text);
  }

  public static String toActionTitle(String text) {
    return withEllipsis(text);
  }

  public static String decorate(String text) {
    return withEllipsis(text);
  }

  public static String prepare(String text) {
    return withEllipsis(text);
  }

  /**
   * The text without a mnemonic marker ('&') and without a trailing LABEL_SUFFIX.
   */
  public static String stripMnemonic(String text) {
    // Every '&' goes, not just the first, and the replacement runs on the translated text: "&Save
    // As..." becomes "Save As..." here and "Save As" after the suffix check.
    String result = translate(text).replace("&", "");
    // Only one trailing LABEL_SUFFIX is cut: "Wait......" gives "Wait...". A text without the
    // suffix is returned after the '&' removal alone.
    if (result.endsWith(LABEL_SUFFIX)) {
      result = result.substring(0, result.length() - LABEL_SUFFIX.length());
    }
    return result;
  }

  /**
   * A label showing the text.
   */
  public static JLabel create(String text) {
    // The label shows the text unchanged, '&' and suffix included; no mnemonic is taken from it.
    return new JLabel(translate(text));
  }

  /**
   * The border around the content of a page.
   */
  public static Border getBorder() {
    // Eight pixels of empty space on each of the four sides; an empty border paints nothing.
    return BorderFactory.createEmptyBorder(8, 8, 8, 8);
  }

  public static String displayName(File file) {
    // The absolute path: a relative file is resolved against the current working directory, so the
    // text names the full location.
    return file.getAbsolutePath();
  }

  public static String getGlobRuleName(String glob) {
    // Only the exact pattern "*" gets the generic name; any other, such as "*.txt", is shown as
    // "Files (*.txt)".
    return "*".equals(glob) ? "All Files" : "Files (" + glob + ")";
  }

  /**
   * This question and the file messages below quote the absolute path, so a relative file shows
   * its full location.
   */
  public static String createParentQuestion(File directory) {
    return "The directory '" + directory.getAbsolutePath() + "' does not exist. Should it be created?";
  }

  public static String fileNotFound(File file) {
    return "The file '" + file.getAbsolutePath() + "' does not exist.";
  }

  public static String fileNotReadable(File file) {
    return "The file '" + file.getAbsolutePath() + "' can't be read.";
  }

  public static String overwriteQuestion(File file) {
    return "The file '" + file.getAbsolutePath() + "' already exists. Should it be overwritten?";
  }

  public static String parentCreationFailed(File directory) {
    return "The directory '" + directory.getAbsolutePath() + "' could not be created.";
  }

  /**
   * The property dialog headers here and at editPropertyDescriptor are fixed English strings, as
   * is the result of every method of the class that takes no argument.
   */
  public static String addPropertyDescriptor() {
    return "Add SVN-property";
  }

  public static String addTitle() {
    return "Enter the directory and the URL of the external definition to add.";
  }

  public static String appendLabel() {
    return "Edit";
  }

  public static String browseTooltip() {
    return "Browse for a file.";
  }

  public static String changeFileButtonText() {
    return "Cancel";
  }

  public static String createParentNoText() {
    return "Cancel";
  }

  public static String createParentYesText() {
    return "Create";
  }

  public static String currentDirectoryText() {
    return "Current Directory";
  }

  public static String directoryErrorDetails() {
    return "Please select a file, not a directory.";
  }

  public static String directoryErrorMessage() {
    return "The selected path is a directory.";
  }

  public static String editPropertyDescriptor() {
    return "Edit SVN-property";
  }

  public static String editTitle() {
    return "Change the directory or the URL of the external definition.";
  }

  public static String fileChooserSettings() {
    return "Select Dictionary File";
  }

  public static String fileIsDirectory() {
    return "The selected path is a directory, not a file.";
  }

  public static String getAddComparatorHeader() {
    return "Enter the file pattern and the compare tool to use for it.";
  }

  public static String getAddDialogTitle() {
    return "Enter the file pattern and the tool to open matching files with.";
  }

  public static String getAddHeading() {
    return "Enter the host pattern and the proxy to use for it.";
  }

  public static String getAddHelp() {
    return "Enter the repository URL to watch for new transactions.";
  }

  public static String getAddLabel() {
    return "Add";
  }

  public static String getAddSearchTermDescription() {
    return "Add the selected text as search term.";
  }

  public static String getAddSearchTermTitle() {
    return "Add Search Term";
  }

  public static String getAvailableTitle() {
    return "Available";
  }

  public static String getBackTitle() {
    return "Back";
  }

  public static String getBusyMessage() {
    return "Please wait...";
  }

  public static String getCancelLabel() {
    return "Cancel";
  }

  public static String getCancelText() {
    return "Cancel";
  }

  public static String getCategoryName() {
    return "General";
  }

  public static String getChooserTitle() {
    return "Select File";
  }

  public static String getClearDescription() {
    return "Clear the search text.";
  }

  public static String getClose() {
    return "Close";
  }

  public static String getCloseLabel() {
    return "Close";
  }

  public static String getCloseText() {
    return "Close";
  }

  public static String getContentsTitle() {
    return "Contents";
  }

  public static String getDefaultNoText() {
    return "Cancel";
  }

  public static String getEditComparatorHeader() {
    return "Change the file pattern or the compare tool to use for it.";
  }

  public static String getEditDialogTitle() {
    return "Change the file pattern or the tool to open matching files with.";
  }

  public static String getEditHeading() {
    return "Change the host pattern or the proxy to use for it.";
  }

  public static String getEditHelp() {
    return "Change the repository URL to watch for new transactions.";
  }

  public static String getEditLabel() {
    return "Back";
  }

  public static String getExecutableChooserTitle() {
    return "Select Executable";
  }

  public static String getFileValidationText() {
    return "Select Patch File";
  }

  public static String getFinishText() {
    return "Finish";
  }

  public static String getFolderLabel() {
    return "Folder";
  }

  public static String getForwardTitle() {
    return "Forward";
  }

  public static String getHeaderText() {
    return "Steps";
  }

  public static String getHint() {
    return "Name";
  }

  public static String getIndexTitle() {
    return "Index";
  }

  public static String getNextButtonLabel() {
    return "Cancel";
  }

  public static String getNextText() {
    return "Next";
  }

  public static String getOkText() {
    return "OK";
  }

  public static String getPathLabel() {
    return "Path";
  }

  public static String getPreviousText() {
    return "Back";
  }

  public static String getRemoveLabel() {
    return "Remove";
  }

  public static String getRuleListLabel() {
    return "Files of Type";
  }

  public static String getSecondaryChooserTitle() {
    return "Select Directory";
  }

  public static String getSelectedTitle() {
    return "Selected";
  }

  public static String getTitle() {
    return "Exit";
  }

  public static String getWritableMessage() {
    return "Save File";
  }

  public static String homeDirectoryText() {
    return "Home Directory";
  }

  public static String insertLabel() {
    return "Insert";
  }

  public static String label() {
    return "Cancel";
  }

  public static String moveDownLabel() {
    return "Move Down";
  }

  public static String moveUpLabel() {
    return "Move Up";
  }

  public static String overwriteNoText() {
    return "Cancel";
  }

  public static String overwriteYesText() {
    return "Overwrite";
  }

  public static String parentCreationFailedTitle() {
    return "Please check the path and your permissions.";
  }

  public static String refreshText() {
    return "Refresh";
  }

  public static String removeLabel() {
    return "Remove";
  }

  public static String rootDisplayName() {
    return "Computer";
  }

  /**
   * Reaches translate through title, so the text comes back unchanged.
   */
  public static String titled(String text) {
    return title(text);
  }

  public static String confirmTitle() {
    return "Close";
  }

  public static String getBrowseText() {
    return "Browse";
  }

  public static String getRemoveName() {
    return "Remove From History";
  }

  public static String getRemoveDescription() {
    return "Removes the selected entry from the search history.";
  }

  /**
   * The message for a field whose text can't be read as a value, e.g. "Please enter a valid Port."
   */
  public static String formatInvalid(String label) {
    // The label passes through stripMnemonic first, so its '&' markers and trailing dots don't
    // show in the sentence.
    return "Please enter a valid " + Messages2.stripMnemonic(label) + ".";
  }

  public static String formatRequired(String label) {
    // Built like formatInvalid: formatRequired("&Host") gives "Please enter a value for Host."
    return "Please enter a value for " + Messages2.stripMnemonic(label) + ".";
  }

  /**
   * A null bound is left out: "from 1", "up to 9", or "from 1 to 9".
   */
  public static String formatRange(String label, String min, String max) {
    // min is tested first, so a set min with a set max gives the full range and a set min alone
    // gives "from"; e.g. formatRange("&Count", "1", "9") gives "Please enter a value for Count
    // from 1 to 9."
    String range = min != null && max != null ? "from " + min + " to " + max : min != null ? "from " + min : "up to " + max;
    return "Please enter a value for " + Messages2.stripMnemonic(label) + " " + range + ".";
  }
}
