/*
 * Holds the fixed English text for the license agreement, edition-choice and license request
 * screens. Some methods join a product, edition, vendor or link name into the sentence. Each call
 * builds its string with plain concatenation, except copyErrorText, which uses TextFormat.format
 * with a {0} placeholder for the message.
 */
package talvatra;

public final class LicenseMessages {
  public static String agreementTitle() {
    return "License Agreement";
  }

  public static String welcomeText(String productName) {
    // Example: welcomeText("Editor") starts with "Welcome to Editor! Please read the following
    // license agreement carefully."
    return "Welcome to " + productName + "! Please read the following license agreement carefully. You need to accept it to continue.";
  }

  public static String acceptText() {
    return "I understand and agree to all terms and conditions of this agreement";
  }

  public static String exitLabel() {
    return "Exit";
  }

  public static String licenseFileLabel() {
    return "License File";
  }

  public static String programEditionLabel() {
    return "Program Edition";
  }

  public static String freeEditionLabel() {
    // The 31-day period is only wording here; nothing in this class enforces it.
    return "Free Professional edition, for 31 days";
  }

  public static String registeredEditionLabel() {
    return "Registered Professional or Enterprise edition";
  }

  public static String chooseEditionText(String editionName) {
    // Example: chooseEditionText("Pro") returns "Choose the Pro edition you want to use."
    return "Choose the " + editionName + " edition you want to use.";
  }

  public static String requestFailedText(String alternative) {
    return "A problem has occurred while trying to request the license key from " + alternative + ".";
  }

  public static String licenseTitle() {
    return "License";
  }

  public static String manualRequestText(String alternative) {
    // Builds on registeredEditionLabel, so changing that label also changes the quoted option name
    // in this sentence.
    return "Alternatively you can manually request a license from " + alternative + " and use this license file with '" + registeredEditionLabel() + "'.";
  }

  public static String openBrowserLabel() {
    return "Open Browser";
  }

  public static String firewallHintText(String alternative) {
    // The alternative name appears only at the end, as the place to request a license by hand.
    return "Please make sure that no firewall is blocking the request and try again. If it still fails, please try to manually request a license from " + alternative + ".";
  }

  public static String retryLabel() {
    return "Retry";
  }

  public static String useFoundationLabel() {
    return "Use Foundation Edition";
  }

  public static String requestingText(String vendorId) {
    return "Requesting license key from " + vendorId + ".";
  }

  public static String copyErrorText(String message) {
    return TextFormat.format("An error occurred while copying the license file!\n\nDetails: {0}", message);
  }

  public static String setUpTitle(String productName) {
    return "Set Up " + productName;
  }
}
