package talvatra;

import java.io.IOException;

/**
 * Stand-in for the maker's license server, which cannot be had here: it refuses every request, so
 * no license is ever issued. LicenseDownloadTask asks it for a free license.
 */
public final class LicenseServer {
  private LicenseServer() {
  }

  /**
   * How the license wizard's messages name the server.
   */
  public static String getName() {
    return "the license server";
  }

  /**
   * Asks for a free license of the edition and returns the license file's text; this stand-in
   * refuses every request.
   */
  public static String requestLicense(String editionName) throws IOException {
    throw new IOException("The license server refused the request for a " + editionName + " license.");
  }
}
