package talvatra;

import java.util.Base64;

/**
 * Turns the docking manager's raw layout bytes into text for the settings file and back (Base64).
 */
final class LayoutCodec {
  private LayoutCodec() {
  }

  public static String toText(byte[] data) {
    return Base64.getEncoder().encodeToString(data);
  }

  public static byte[] toBytes(String text) {
    return Base64.getDecoder().decode(text);
  }
}
