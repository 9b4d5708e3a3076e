/*
 * Strings for the registration dialog. The register, purchase and purchase-update titles go
 * through Messages2.translate; the rest are fixed English text.
 */
package talvatra;

import java.text.MessageFormat;

public class RegisterMessages {
  public static String registerTitle() {
    return Messages2.translate("Register");
  }

  public static String enterDataText() {
    return "Enter registration data.";
  }

  public static String registerLabel() {
    return "Register";
  }

  public static String purchaseTitle() {
    return Messages2.translate("Purchase");
  }

  public static String purchaseUpdateTitle() {
    return Messages2.translate("Purchase Update");
  }

  public static String licenseFileLabel() {
    return "License File";
  }

  public static String registerErrorText() {
    return "An error occurred while registering the license file!";
  }

  public static String detailsText(String message) {
    // MessageFormat puts message in place of {0}. For example, detailsText("disk full") gives
    // "Details: disk full", and a null message prints as "null".
    return MessageFormat.format("Details: {0}", message);
  }

  public static String sameLicenseFileText() {
    return "You've chosen the current license file.\nPlease choose a different one.";
  }

  public static String registerNamed(String name) {
    return "Register " + name;
  }
}
