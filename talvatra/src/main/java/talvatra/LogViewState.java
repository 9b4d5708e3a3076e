package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The rows of a log view: the revisions (LogRevision) last set and whether only the revisions that
 * change the logged path itself are shown. The search field asks it for the rows whose revision
 * number, author or message match its text.
 */
final class LogViewState implements SearchProvider {
  private List entries = Collections.EMPTY_LIST;
  private boolean filtering;

  public List getSelectedEntries() {
    return entries;
  }

  public void setSelection(List entries) {
    this.entries = Collections.unmodifiableList(new ArrayList(entries));
  }

  public boolean isFiltering() {
    return filtering;
  }

  public void setFiltering(boolean filtering) {
    this.filtering = filtering;
  }

  /**
   * A null or empty pattern matches every row; an invalid regular expression matches none.
   */
  public List search(String pattern, boolean regularExpressions) {
    Pattern regex = null;
    String text = null;
    if (pattern != null && pattern.length() > 0) {
      if (regularExpressions) {
        try {
          regex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        } catch (PatternSyntaxException e) {
          return Collections.EMPTY_LIST;
        }
      } else {
        text = pattern.toLowerCase(Locale.ROOT);
      }
    }
    final List result = new ArrayList();
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final LogRevision row = (LogRevision) it.next();
      if (filtering && !row.isCopied()) {
        continue;
      }
      if (regex == null && text == null || matches(row.getEntry(), regex, text)) {
        result.add(row);
      }
    }
    return result;
  }

  private static boolean matches(LogRevision2 entry, Pattern regex, String text) {
    final String[] fields = {String.valueOf(entry.getRevision()), entry.getAuthor(), entry.getMessage()};
    for (int i = 0; i < fields.length; i++) {
      if (fields[i] == null) {
        continue;
      }
      if (regex != null ? regex.matcher(fields[i]).find() : fields[i].toLowerCase(Locale.ROOT).contains(text)) {
        return true;
      }
    }
    return false;
  }
}
