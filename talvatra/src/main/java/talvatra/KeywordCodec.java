/*
 * Converts keyword flags to and from the space-separated svn:keywords text. Each keyword has
 * several accepted names; parsing matches any of them, while formatting writes the first name of
 * each array.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

public final class KeywordCodec {
  /**
   * Index 0 of each array is the name format writes; the rest are aliases accepted by parse only.
   */
  public static final String[] DATE_NAMES = new String[]{"Date", "LastChangedDate"};
  public static final String[] REVISION_NAMES = new String[]{"Revision", "Rev", "LastChangedRevision"};
  public static final String[] AUTHOR_NAMES = new String[]{"Author", "LastChangedBy"};
  public static final String[] URL_NAMES = new String[]{"URL", "HeadURL"};
  public static final String[] ID_NAMES = new String[]{"Id"};
  public static final String[] HEADER_NAMES = new String[]{"Header"};

  /**
   * Names are written in a fixed order: Date, Revision, Author, URL, Id, Header. Date and URL set
   * gives "Date URL", and flags with nothing set give "".
   */
  public static String format(final KeywordFlags flags) {
    if (flags == null) {
      return null;
    }

    StringBuffer sb = new StringBuffer();
    if (flags.isDate()) {
      sb.append(" ");
      sb.append(DATE_NAMES[0]);
    }
    if (flags.isRevision()) {
      sb.append(" ");
      sb.append(REVISION_NAMES[0]);
    }
    if (flags.isAuthor()) {
      sb.append(" ");
      sb.append(AUTHOR_NAMES[0]);
    }
    if (flags.isUrl()) {
      sb.append(" ");
      sb.append(URL_NAMES[0]);
    }
    if (flags.isId()) {
      sb.append(" ");
      sb.append(ID_NAMES[0]);
    }
    if (flags.isHeader()) {
      sb.append(" ");
      sb.append(HEADER_NAMES[0]);
    }
    String s = sb.toString();
    return s.trim();
  }

  /**
   * Tokens split on spaces and tabs and match case-insensitively against every alias, so "rev
   * lastchangedby" sets revision and author; unknown tokens are ignored, and repeats are harmless
   * because results are OR-ed.
   */
  public static KeywordFlags parse(final String s) {
    if (s == null) {
      return KeywordFlags.NONE;
    }

    List tokens = Strings.tokenize(Strings.normalize(s), " \t", false);

    boolean date = false;
    boolean revision = false;
    boolean author = false;
    boolean url = false;
    boolean id = false;
    boolean header = false;
    for (Iterator it = tokens.iterator(); it.hasNext();) {
      String token = (String) it.next();
      date |= matchesAny(token, DATE_NAMES);
      revision |= matchesAny(token, REVISION_NAMES);
      author |= matchesAny(token, AUTHOR_NAMES);
      url |= matchesAny(token, URL_NAMES);
      id |= matchesAny(token, ID_NAMES);
      header |= matchesAny(token, HEADER_NAMES);
    }

    // Argument order follows KeywordFlags.of, which lists author first.
    return KeywordFlags.of(author, date, id, revision, url, header);
  }

  private static boolean matchesAny(final String s, final String[] values) {
    String[] strings = values;
    for (int i = 0, n = strings.length; i < n; i++) {
      if (strings[i].equalsIgnoreCase(s)) {
        return true;
      }
    }

    return false;
  }
}
