package talvatra;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds the date formats of the settings: patterns checked and completed (four-digit years,
 * seconds), and formats that several threads may share.
 */
public final class DateFormats {

  private DateFormats() {
  }

  /**
   * Null for a null or malformed pattern.
   */
  public static DateFormat createDateFormat(String pattern) {
    if (pattern == null) {
      return null;
    }
    try {
      return new SimpleDateFormat(pattern);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * A format that serialises each call on the given one, so a static instance may be used from any
   * thread.
   */
  public static DateFormat createFormatter(final DateFormat format) {
    return new SynchronizedFormat(format);
  }

  /**
   * The pattern of a localized format with a two-digit year widened to four digits and, when it shows
   * minutes but no seconds, ":ss" added after the minutes. Formats without a pattern give fallback.
   */
  public static String adjustPattern(DateFormat format, String fallback) {
    if (!(format instanceof SimpleDateFormat)) {
      return fallback;
    }
    String pattern = ((SimpleDateFormat)format).toPattern();
    if (pattern.indexOf("yyy") < 0) {
      pattern = pattern.replaceAll("y+", "yyyy");
    }
    if (pattern.indexOf('m') >= 0 && pattern.indexOf('s') < 0) {
      pattern = pattern.replaceFirst("m+", "mm:ss");
    }
    return pattern;
  }

  /**
   * False when the pattern uses, outside quoted text, one of the letters given as forbidden.
   */
  public static boolean isValidPattern(String pattern, String forbiddenLetters) {
    boolean quoted = false;
    for (int i = 0; i < pattern.length(); i++) {
      final char c = pattern.charAt(i);
      if (c == '\'') {
        quoted = !quoted;
      } else if (!quoted && forbiddenLetters.indexOf(c) >= 0) {
        return false;
      }
    }
    return true;
  }

  private static final class SynchronizedFormat extends DateFormat {
    private final DateFormat format;

    SynchronizedFormat(DateFormat format) {
      this.format = format;
      this.calendar = format.getCalendar();
      this.numberFormat = format.getNumberFormat();
    }

    public StringBuffer format(Date date, StringBuffer buffer, FieldPosition position) {
      synchronized (format) {
        return format.format(date, buffer, position);
      }
    }

    public Date parse(String source, ParsePosition position) {
      synchronized (format) {
        return format.parse(source, position);
      }
    }
  }
}
