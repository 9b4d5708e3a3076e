package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;

/**
 * The two sides of a text compare as loaded: each side's name, its lines (without line breaks)
 * and the codec it was read with, which names the line separator found in its text; and whether
 * both texts are the same. A missing side (an added or removed file) is empty.
 */
public final class DiffPair {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.compare.pair");

  private final String leftName;
  private final String rightName;
  private final List leftContent;
  private final List rightContent;
  private final TextCodec leftData;
  private final TextCodec rightData;
  private final boolean identical;

  private DiffPair(Side left, Side right) {
    this.leftName = left.name;
    this.rightName = right.name;
    this.leftContent = left.lines;
    this.rightContent = right.lines;
    this.leftData = left.data;
    this.rightData = right.data;
    this.identical = left.text.equals(right.text);
  }

  /**
   * Loads both sides through their codecs (null: the platform's default charset).
   *
   * @return null when the flag is cancelled before both sides are read
   * @throws IOException if a side cannot be read or holds binary content
   */
  public static DiffPair create(TextCodec leftCodec, TextCodec rightCodec, CompareTarget left, CompareTarget right,
      CancelFlag2 cancelFlag) throws IOException {
    if (cancelFlag != null && cancelFlag.isCancelled()) {
      return null;
    }
    final Side leftSide = Side.load(left, leftCodec);
    if (cancelFlag != null && cancelFlag.isCancelled()) {
      return null;
    }
    final Side rightSide = Side.load(right, rightCodec);
    if (leftSide.binary || rightSide.binary) {
      throw new IOException("Binary content cannot be compared as text.");
    }
    return new DiffPair(leftSide, rightSide);
  }

  public static DiffPair of(TextCodec leftCodec, TextCodec rightCodec, CompareTarget left, CompareTarget right,
      CancelFlag2 cancelFlag) throws IOException {
    return create(leftCodec, rightCodec, left, right, cancelFlag);
  }

  /**
   * Loads both sides at once. A side that cannot be read, or binary content (binary TRUE: the
   * properties name a binary MIME type; null: found by a NUL character), is reported to the source
   * and gives an empty pair that counts as identical, so neither side can be edited.
   */
  public static DiffPair create(TextCodec leftCodec, TextCodec rightCodec, CompareTarget left, CompareTarget right,
      Boolean binary, ValueSource source) {
    final String leftName = nameOf(left);
    final String rightName = nameOf(right);
    try {
      if (Boolean.TRUE.equals(binary)) {
        throw new IOException("The files have a binary MIME type and cannot be compared as text.");
      }
      return create(leftCodec, rightCodec, left, right, (CancelFlag2)null);
    } catch (IOException e) {
      LOG.warn("Compare of " + leftName + " and " + rightName + " failed", e);
      if (source != null) {
        Dialogs.showError("Compare", e.getMessage(), null, source);
      }
      return new DiffPair(Side.empty(leftName, leftCodec), Side.empty(rightName, rightCodec));
    }
  }

  public String getLeftName() {
    return leftName;
  }

  public String getRightName() {
    return rightName;
  }

  public String getLeftTitle() {
    return getLeftName();
  }

  public String getRightTitle() {
    return getRightName();
  }

  /**
   * @return the lines of the left side, without their line breaks
   */
  public List getLeftContent() {
    return leftContent;
  }

  public List getRightContent() {
    return rightContent;
  }

  /**
   * @return the codec the left side was read with; its line separator is the one found in the text
   */
  public TextCodec getLeftData() {
    return leftData;
  }

  public TextCodec getRightData() {
    return rightData;
  }

  public boolean isIdentical() {
    return identical;
  }

  /**
   * The pristine copy (SvnFileAccess) has no name of its own and is named by its label.
   */
  private static String nameOf(CompareTarget target) {
    if (target instanceof SvnFileAccess) {
      return CompareTexts.getPristineCopyLabel();
    }
    return target == null ? "" : target.toString();
  }

  /**
   * One loaded side.
   */
  private static final class Side {
    final String name;
    final String text;
    final List lines;
    final TextCodec data;
    final boolean binary;

    private Side(String name, String text, List lines, TextCodec data, boolean binary) {
      this.name = name;
      this.text = text;
      this.lines = lines;
      this.data = data;
      this.binary = binary;
    }

    static Side empty(String name, TextCodec codec) {
      return new Side(name, "", Collections.EMPTY_LIST, codec, false);
    }

    static Side load(CompareTarget target, TextCodec codec) throws IOException {
      if (target == null) {
        return empty("", codec);
      }
      final String text;
      final InputStream stream = target.getBaseContents();
      try {
        final Reader reader = codec != null ? codec.read(stream) : new InputStreamReader(stream);
        final StringBuilder builder = new StringBuilder();
        final char[] buffer = new char[8192];
        for (int count; (count = reader.read(buffer)) >= 0;) {
          builder.append(buffer, 0, count);
        }
        text = builder.toString();
      } finally {
        stream.close();
      }
      final CopyOptions separator = CopyOptions.of(findLineSeparator(text));
      final TextCodec data = codec == null ? null
          : Codecs.create(codec, codec, separator == CopyOptions.DEFAULT ? codec.getCopyOptions() : separator, false);
      return new Side(nameOf(target), text, new LineReader().readLines(new StringReader(text)), data,
          text.indexOf('\0') >= 0);
    }

    /**
     * @return the first line break of the text, null when it has none
     */
    private static String findLineSeparator(String text) {
      for (int i = 0; i < text.length(); i++) {
        final char c = text.charAt(i);
        if (c == '\n') {
          return "\n";
        }
        if (c == '\r') {
          return i + 1 < text.length() && text.charAt(i + 1) == '\n' ? "\r\n" : "\r";
        }
      }
      return null;
    }
  }
}
