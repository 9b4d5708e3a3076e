/*
 * Fixed English texts and purchase URLs for the license and evaluation dialogs. The abort
 * confirmation and warning differ only in the edition name chosen by the enterprise flag, and the
 * license-later note depends on the platform and on the given describer.
 */
package talvatra;

/**
 * Texts for the license and evaluation dialogs.
 */
public final class AbortMessages {
  public static String getExitNowLabel() {
    return "Exit Now";
  }

  public static String getExitLaterLabel() {
    return "Exit Later";
  }

  public static String getPurchaseUrl(String licenseType) {
    // The license type is appended to the query string as given, with no encoding.
    return "http://www.vendor.example/purchase.html?" + licenseType;
  }

  public static String getEnterprisePurchaseUrl(String licenseType) {
    return "http://www.vendor.example/purchase-enterprise.html?" + licenseType;
  }

  public static String getUpdateLicenseUrl(String licenseFile, String licenseType) {
    // The license file value is inserted unencoded, and '&' separates it from the license type.
    return "http://www.vendor.example/purchase-update.html?licenseFile=" + licenseFile + '&' + licenseType;
  }

  public static String getAbortEvaluationLabel() {
    // Only this label is translated; the key itself stays untranslated because it also serves as
    // dialog title and register title.
    return Messages2.translate(getAbortEvaluationKey());
  }

  public static String getAbortEvaluationDescription() {
    return "Abort the free evaluation of TalvaTra Professional and downgrade to the free, time-unlimited, but feature-limited Foundation edition.";
  }

  public static String getAbortEvaluationKey() {
    return "Abort Evaluation";
  }

  public static String getAbortEvaluationCaption() {
    // Same text as the key, but kept as a separate method so the button caption can change on its
    // own.
    return "Abort Evaluation";
  }

  public static String getContinueLabel() {
    return "Continue";
  }

  public static String getAbortConfirmation(boolean enterprise) {
    StringBuilder builder = new StringBuilder();
    // For example, enterprise true gives "Are you sure to abort the evaluation of TalvaTra
    // Enterprise?".
    builder.append("Are you sure to abort the evaluation of TalvaTra ").append(enterprise ? "Enterprise" : "Professional").append("?");
    return builder.toString();
  }

  public static String getAbortWarning(boolean enterprise) {
    StringBuilder builder = new StringBuilder();
    builder.append("Aborting the evaluation of TalvaTra ").append(enterprise ? "Enterprise" : "Professional");
    builder.append(" will disable a lot of outstanding features and switch to the time-unlimited free Foundation version.\n\n");
    // Built from getContinueLabel, so the hint always names the actual button caption.
    builder.append("Click '").append(getContinueLabel()).append("' to continue with the free evaluation.");
    return builder.toString();
  }

  public static String getRestartNotice() {
    return "TalvaTra has to be restarted for the license changes to take effect.";
  }

  public static String getLicenseLaterNote(ActionDescriber describer) {
    StringBuilder builder = new StringBuilder();
    builder.append("You can do that now or later");
    // On macOS the sentence ends without naming the exit action; elsewhere the describer supplies
    // the exit action's text.
    if (!Platform.isMacOs()) {
      builder.append(" by using ").append(describer.describe(ProjectActions.exitAction));
    }
    builder.append(".");
    return builder.toString();
  }
}
