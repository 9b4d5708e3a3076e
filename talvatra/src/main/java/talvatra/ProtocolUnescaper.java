package talvatra;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Puts plain text into the form a URL query value needs: UTF-8, with every character outside
 * letters, digits and ".-*_" percent-encoded.
 */
public final class ProtocolUnescaper {

  private ProtocolUnescaper() {
  }

  /**
   * @param spaceAsPlus true writes a space as "+", false as "%20"
   */
  public static String unescape(String text, boolean spaceAsPlus) {
    try {
      final String encoded = URLEncoder.encode(text, "UTF-8");
      return spaceAsPlus ? encoded : encoded.replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      throw Preconditions.propagate(e);
    }
  }
}
