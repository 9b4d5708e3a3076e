/*
 * Holds the fixed English texts of the license notices as stateless static methods: a title,
 * messages and button labels for an expired license, an expired demo, expired free updates and an
 * unreadable license file.
 */
package talvatra;

/**
 * Titles, messages and button texts of the notices about an expired or unusable license.
 */
final class ExpirationMessages {
  /**
   * Private so the class is never instantiated; its texts are reached only through the static
   * methods.
   */
  private ExpirationMessages() {
  }

  public static String licenseExpiredTitle() {
    return "License Expired";
  }

  public static String licenseExpiredMessage() {
    return "Your license has expired.";
  }

  public static String licenseExtendMessage() {
    return "Please extend your license. Until then the free Foundation edition is used.";
  }

  public static String professionalDemoExpiredTitle() {
    return "Demo Expired";
  }

  public static String professionalDemoExpiredMessage() {
    return "Your Professional demo has expired.";
  }

  public static String professionalDemoContinueMessage() {
    return "You may purchase a license, or continue with the free Foundation edition.";
  }

  public static String purchaseButton() {
    return "Purchase";
  }

  public static String continueButton() {
    return "Continue";
  }

  public static String freeUpdatesExpiredTitle() {
    return "Free Updates Expired";
  }

  /**
   * Speaks of a release the license does not cover, not of an expired demo.
   */
  public static String professionalExpiredMessage() {
    return "Your license does not cover this release.";
  }

  /**
   * Carries the fallback sentence itself, while each of the other three cases splits it off into a
   * second message method.
   */
  public static String freeUpdatesExpiredMessage() {
    return "This release was built after your free update period ended. Until you purchase an update, the free Foundation edition is used.";
  }

  public static String purchaseUpdateButton() {
    return "Purchase Update";
  }

  public static String invalidLicenseTitle() {
    return "Invalid License";
  }

  public static String invalidLicenseMessage() {
    return "Your license file could not be read and has been moved aside.";
  }

  public static String provideLicenseMessage() {
    return "Please register your license file again (Help > Register). Until then the free Foundation edition is used.";
  }
}
