/*
 * Holds one change set: a set of tracked entries, a message with a one-line summary derived from
 * it, and two flags. The model creates change sets and changes their entries and message through
 * the package-private methods. Outside code reads them and may set the flags.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public final class ChangeSet {
  private final Set entries = new HashSet();
  private String message;
  private String summary;
  private boolean committable;
  private boolean onlyCommittable;

  ChangeSet() {
  }

  @Override
  public String toString() {
    // Null until setMessage has run once.
    return summary;
  }

  public String getMessage() {
    return message;
  }

  public String getSummary() {
    return summary;
  }

  public Set getEntries() {
    // Read-only view of the live set, not a copy.
    return Collections.unmodifiableSet(entries);
  }
  
  public int getEntryCount() {
    return entries.size();
  }

  public boolean isCommittable() {
    return committable;
  }

  public void setCommittable(final boolean committable) {
    this.committable = committable;
  }

  public boolean isOnlyCommittable() {
    return onlyCommittable;
  }

  public void setOnlyCommittable(final boolean onlyCommittable) {
    this.onlyCommittable = onlyCommittable;
  }

  // Internal methods

  void setMessage(final String name) {
    message = name;
    // A null message still gets a summary, so a change set with no message shows a placeholder.
    summary = name != null ? summarize(name, 50) : "<no message>";
  }

  public boolean contains(final Object entry) {
    Preconditions.checkNotNull(entry);
    return entries.contains(entry);
  }

  void removeEntries(final Set entries) {
    Preconditions.checkNotNull(entries);
    this.entries.removeAll(entries);
  }

  void retainEntries(final Set entries) {
    // Keeps only the entries also found in the argument, and removes each kept entry from the
    // argument. Afterwards the argument holds just the entries this change set did not have.
    for (Iterator i = this.entries.iterator(); i.hasNext();) {
      final Object entry = i.next();
      if (entries.contains(entry)) {
        entries.remove(entry);
      } else {
        i.remove();
      }
    }
  }

  void addEntries(final Set entries) {
    this.entries.addAll(entries);
  }

  /**
   * Empty lines produce no tokens, so "a\r\n\r\nb" becomes "a b". Longer results are cut to the
   * limit and get three dots, so a limit of 50 yields at most 53 characters.
   */
  private String summarize(final String text, final int maxCharacters) {
    // Remove newlines from text
    final StringBuilder sb = new StringBuilder();
    final StringTokenizer st = new StringTokenizer(text, "\n\r", false);

    while (st.hasMoreTokens()) {
      final String token = st.nextToken();
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append(token);
    }

    final String result = sb.toString();
    if (result.length() <= maxCharacters) {
      return result;
    } else {
      return result.substring(0, maxCharacters) + "...";
    }
  }
}
