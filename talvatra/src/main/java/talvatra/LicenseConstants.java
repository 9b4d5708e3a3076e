package talvatra;

/**
 * The license file's name, the name it is moved aside to, and the messages about unusable files.
 */
public final class LicenseConstants {
  private LicenseConstants() {
  }

  public static String getLicenseBaseName() {
    return "license.key";
  }

  /**
   * The name an unusable license file is renamed to: the same path with ".expired" appended.
   */
  public static String getExpiredName(String path) {
    return path + ".expired";
  }

  public static String getChooseFileHint() {
    return "Please choose the license file.";
  }

  public static String getInvalidFileMessage() {
    return "The chosen file is no valid license file.";
  }

  public static String getInvalidFileDetail() {
    return "Please choose the license file exactly as you received it.";
  }
}
