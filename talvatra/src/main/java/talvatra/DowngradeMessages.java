/*
 * Fixed English texts for the downgrade action. Three warnings embed the major version from
 * ProductInfo, and two methods include the working-copy root File, whose toString gives its path.
 * getContinueWarning appears in the notice shown for multi-root projects, and getClosedWarning
 * appears with the close-project question.
 */
package talvatra;

import java.io.File;

public final class DowngradeMessages {
  public static String getTitle() {
    return Messages2.withEllipsis(getActionTitle());
  }

	public static String getDescription() {
		// The 1.5 format named here matches the WC_FORMAT_15 constant that DowngradeOperation
		// applies.
		return "Downgrade the working copy to SVN 1.5 format.";
	}

  public static String getConfirmQuestion(File file) {
    return "Do you want to downgrade the working copy at " + file + " to SVN 1.5 format now?";
  }

  public static String getWarningText() {
    return "Downgrading the working copy will allow you to work with older SVN clients, like TalvaTra 5, however certain features (like tree conflicts or file externals) are lost. So you should only downgrade if absolutely necessary." +
      "\n\nNote: When continuing the work with TalvaTra " +
          ProductInfo.getInstance().getMajorVersion() +
          " , the working copy will be upgraded again immediately.";
  }

	public static String getActionTitle() {
		return "Downgrade Working Copy";
	}

  public static String getActionName() {
    return "Downgrade";
  }

  public static String getSuccessMessage() {
    return "The working copy has been downgraded.";
  }

  public static String getContinueWarning(File file) {
    return "You should not continue working on " + file + " with TalvaTra " +
            ProductInfo.getInstance().getMajorVersion() + ", otherwise it will be upgraded again.";
  }

  public static String getCloseProjectQuestion() {
    return "Do you want to close the current project?";
  }

  public static String getClosedWarning() {
    return "The working copy has been downgraded. You should not continue working on this project with TalvaTra " +
            ProductInfo.getInstance().getMajorVersion() + " , otherwise it will be upgraded again.";
  }
}
