/*
 * Chooses the link text that a translated key turns into. When the info file holds text, the
 * constructor URL-encodes it once, and every key goes to AbortMessages.getUpdateLicenseUrl with
 * that encoded path. Otherwise legacyEncoding picks between the enterprise purchase URL and the
 * ordinary one.
 */
package talvatra;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EncodedPathResolver implements Translator {
  private final String encodedPath;
  private boolean legacyEncoding;

  public EncodedPathResolver(AbstractInfoFile infoFile) {
    String path = infoFile.readText();
    String encoded = null;
    if (path != null) {
      try {
        encoded = URLEncoder.encode(path, "UTF-8");
      } catch (UnsupportedEncodingException ex) {
        // ignore
      }
    }
    // This stays null when the file has no text, and isActive then reports false.
    this.encodedPath = encoded;
  }

  public String translate(String text) {
    if (encodedPath != null) {
      return AbortMessages.getUpdateLicenseUrl(encodedPath, text);
    } else {
      return legacyEncoding
          ? AbortMessages.getEnterprisePurchaseUrl(text)
          : AbortMessages.getPurchaseUrl(text);
    }
  }

  public boolean isActive() {
    return encodedPath != null;
  }

  public void setLegacyEncoding(boolean legacyEncoding) {
    this.legacyEncoding = legacyEncoding;
  }
}
