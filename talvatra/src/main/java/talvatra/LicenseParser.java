package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the "Key: value" lines of a license file between its header and footer lines and checks
 * the license's signature. No license signing key ships with this build, so no signature can be
 * verified and every license file is refused: the program runs as its free edition.
 */
public final class LicenseParser {
  private final String header;
  private final String footer;

  public LicenseParser(String header, String footer) {
    this.header = Preconditions.checkNotNull(header);
    this.footer = Preconditions.checkNotNull(footer);
  }

  public static BufferedReader openReader(InputStream stream) {
    return new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
  }

  /**
   * Lines before the header are skipped, blank lines ignored; a line without a key, or a missing
   * header or footer, makes the file invalid.
   */
  public Properties parse(InputStream stream) throws IOException, LicenseException {
    BufferedReader reader = openReader(stream);
    String line = reader.readLine();
    while (line != null && !line.trim().equals(header)) {
      line = reader.readLine();
    }
    if (line == null) throw new LicenseException("No '" + header + "' line.");

    Properties fields = new Properties();
    for (line = reader.readLine(); line != null && !line.trim().equals(footer); line = reader.readLine()) {
      if (line.trim().length() == 0) continue;
      int colon = line.indexOf(':');
      if (colon <= 0) throw new LicenseException("Not a license line: " + line);
      fields.setProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
    }
    if (line == null) throw new LicenseException("No '" + footer + "' line.");

    verify(fields);
    return fields;
  }

  private static void verify(Properties fields) throws LicenseException {
    if (fields.getProperty("Signature") == null) throw new LicenseException("The license is not signed.");
    throw new LicenseException("The license's signature cannot be verified: no license key ships with this build.");
  }
}
