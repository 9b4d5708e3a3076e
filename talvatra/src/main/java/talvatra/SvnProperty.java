/*
 * Holds one property as a name, raw value bytes and a binary flag, and converts between text and
 * bytes as UTF-8. create(String, SVNPropertyValue) sets the flag. String values become text. Byte
 * values are checked with SVNKit's MIME detection and stay binary when detected as binary, and
 * otherwise become UTF-8 text. The private constructor copies the bytes it is given, whereas
 * setValue stores the array it receives.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.wc.SVNPropertyData;

public class SvnProperty {
  private String name;
  private byte[] value;
  private boolean binary;

  /**
   * Null stays null. Every Java platform supports UTF-8, so the fallback to the platform charset
   * is not taken in practice.
   */
  public static byte[] toBytes(String text) {
    if (text == null) {
      return null;
    }
    byte bytes[];
    try {
      bytes = text.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      bytes = text.getBytes();
    }
    return bytes;
  }

  public static String fromBytes(byte bytes[]) {
    if (bytes == null) {
      return null;
    }

    String string;

    try {
      string = new String(bytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      string = new String(bytes);
    }

    return string;
  }

  public static boolean isSvnProperty(SvnProperty property) {
    return isSvnName(property.name);
  }

  /**
   * Matches only the lowercase "svn:" prefix; a null name throws NullPointerException.
   */
  public static boolean isSvnName(String name) {
    return name.startsWith("svn:");
  }

  public static SvnProperty fromData(SVNPropertyData data) {
    return create(data.getName(), data.getValue());
  }

  public static SvnProperty create(String name, SVNPropertyValue value) {
    // A missing value becomes a text property with null bytes, and getText reports it as null.
    if (value == null) {
      return create(name, null, false);
    }
    if (!value.isBinary()) {
      return create(name, toBytes(value.getString()), false);
    }
    byte bytes[] = value.getBytes();

    // content detected as binary stays binary, otherwise it is treated as UTF-8 text
    try {
      String mimeType = SVNFileUtil.detectMimeType(new ByteArrayInputStream(bytes));
      // When detection reports binary, the bytes are kept unchanged with the binary flag. An
      // IOException from detection falls through to the text path.
      if (mimeType == SVNFileUtil.BINARY_MIME_TYPE) {
        return create(name, bytes, true);
      }
    } catch (IOException e) {
    }
    // Decoding replaces malformed sequences instead of failing, so these bytes end up as text and
    // are re-encoded as UTF-8. For example, the bytes of "abc" give a text property whose getText
    // is "abc".
    try {
      return create(name, toBytes(new String(bytes, "UTF-8")), false);
    }
    catch (Exception e) {
      return create(name, toBytes(value.getString()), true);
    }
  }

  public static SvnProperty create(String name, byte[] value, boolean binary) {
    return new SvnProperty(name, value, binary);
  }

  protected SvnProperty() {
  }

  /**
   * The given array is copied, so later changes to the caller's array do not affect this property.
   */
  private SvnProperty(String name, byte[] value, boolean binary) {
    this.name = name;
    if (value != null) {
      this.value = new byte[value.length];
      System.arraycopy(value, 0, this.value, 0, value.length);
    }
    this.binary = binary;
  }

  public String toString() {
    return name;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final boolean isBinary() {
    return binary;
  }

  /**
   * Returns null both for a missing value and for any binary value; callers check isBinary to tell
   * the two apart.
   */
  public final String getText() {
    if (value == null) {
      return null;
    }
    if (!binary) {
      return fromBytes(value);
    } else {
      return null;
    }
  }

  /**
   * Returns the internal array itself, so writing into it changes this property.
   */
  public final byte[] getBytes() {
    return value;
  }

  public final void setValue(byte[] value, boolean binary) {
    this.binary = binary;
    this.value = value;
  }
}
