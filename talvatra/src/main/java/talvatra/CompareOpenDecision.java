package talvatra;

import java.io.IOException;

/**
 * Decides whether the caller should go on and open a content compare. Along the way it may show
 * the property compare or ask the user itself.
 */
public final class CompareOpenDecision {

  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.quickCompare");

  public static boolean shouldOpenCompare(ComparedItem leftItem, ComparedItem rightItem,
                                          String firstName, String secondName,
                                          WorkingCopyContext2 comparatorProvider,
                                          FrameFactory viewConfig, ValueSource window) {
    // first of all we must check if there is any difference in the content and/or the properties

    CompareTarget leftContent = leftItem.getTarget();  // the working copy file content or the pristine copy content
    CompareTarget rightContent = rightItem.getTarget();

    PropertyComparison propComparison = null;
    // Properties are only compared when a settings provider is given and both sides have content
    // or both have none.
    if (hasComparator(leftContent, rightContent, comparatorProvider)) {

      // collect property differences only if an external comparator is nevertheless defined
      propComparison = PropertyComparison.create(leftItem != null ? leftItem.getStatus() : null,
                                                 rightItem != null ? rightItem.getStatus() : null,
                                                 firstName, secondName,
                                                 comparatorProvider, viewConfig,
                                                 window);
    }

    // With no content on either side this always returns false. The property compare opens if
    // properties differ, or if they are equal and the user confirms.
    if (leftContent == null && rightContent == null) {
      // no content difference: just show property changes
      if (propComparison != null) {
        boolean reallyShow = propComparison.hasNoDifferences() ? Dialogs.confirm("Show Changes", "The properties are equal. Shall the property compare be opened anyway?", "To anyhow see the properties, click 'Open'.", "Open", false, window) : true;
        if (reallyShow) {
          propComparison.show();
        }
      }
      return false;
    }

    // at least one side has contents: so compare contents

    boolean fileContentsEqual = contentsEqual(leftContent, rightContent);
    // A missing property comparison counts as equal properties.
    boolean propertiesEqual = propComparison == null || propComparison.hasNoDifferences();

    if (fileContentsEqual && !propertiesEqual) {
      // file contents are equal, but properties differ: show only the property compare
      propComparison.show();
      return false;
    } else if (fileContentsEqual && propertiesEqual) {
      // contents and properties equal, show dialog
      return Dialogs.confirm("Show Changes", "Both file contents are equal. Shall the file compare be opened anyway?", "To anyhow see the file contents, click 'Open'.", "Open", false, window);
    } else if (!propertiesEqual) {
      // content and properties are different: show information and offer to see the differencs
      int opt = Dialogs.choose("Show Changes",
                               "Contents and properties are different. Do you want to see the property differences as well?",
                               "Both, file contents and properties, are modified. Content changes always will be shown.",
                               "Show Property Changes", "No Properties", false, window);

      if (opt == QuestionDialog.YES) {
        propComparison.show();
      }
      // Returns false only when the dialog answer is 1; any other answer opens the content
      // compare.
      return opt != AbstractDialog2.RESULT_CANCEL;
    } else {
      // only content difference, don't show property compare, but show content compare
      return true;
    }
  }

  /**
   * False when no provider is given, or when exactly one side has content.
   */
  private static boolean hasComparator(CompareTarget leftContent, CompareTarget rightContent, WorkingCopyContext2 comparatorProvider) {
    if (comparatorProvider == null) {
      return false;
    }

    if (leftContent == null && rightContent != null ||
        leftContent != null && rightContent == null) {
      // In file compare, external comparator is ignored as one of
      // the file is a WC file with untracked state,
      // while other is pristine copy or 'non-existent'
      return false;
    }

    return true;
  }

  private static boolean contentsEqual(CompareTarget leftContent, CompareTarget rightContent) {
    // The early return for two null sides guarantees that at least one side is non-null here.
    Preconditions.check(leftContent != null || rightContent != null);

    try {
      return FileCopier.contentsEqual(leftContent, rightContent);
    } catch (IOException e) {
      LOG.warn("IO/error comparing binary files " + leftContent + " and " + rightContent + ": " + e.getLocalizedMessage());
      // An unreadable file leads to the "contents equal" dialog or a property-only compare, not to
      // an error.
      return true; // if file content cannot be compared, treat it as equal
    }
  }
}
