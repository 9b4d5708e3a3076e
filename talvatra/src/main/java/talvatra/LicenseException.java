package talvatra;

/**
 * Thrown when a license file cannot be accepted: it lacks its markers or fields, or its signature
 * cannot be verified.
 */
public class LicenseException extends Exception {
  public LicenseException(String message) {
    super(message);
  }
}
