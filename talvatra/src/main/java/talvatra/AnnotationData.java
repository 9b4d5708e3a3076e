/*
 * Summarizes a list of annotated lines. It records the distinct revisions, authors and dates in
 * sorted order, the number of lines per author, and the longest revision name, author and date
 * text. Each call to load replaces all of this. The getters return read-only views, while
 * AuthorOrder reads the author counts directly to rank authors.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public final class AnnotationData {

  private final SortedSet revisions = new TreeSet();
  private final SortedSet authors = new TreeSet();
  private final SortedSet dates = new TreeSet();
  /**
   * Left package-private so that AuthorOrder can read it; its keys are exactly the non-null
   * authors seen by the last load.
   */
  final Map authorCounts = new HashMap();
  /**
   * The three maximum lengths are 0 after loading an empty list.
   */
  private int maxRevisionLength;
  private int maxAuthorLength;
  private int maxDateTextLength;

  public SortedSet getRevisions() {
    return Collections.unmodifiableSortedSet(revisions);
  }

  public SortedSet getAuthors() {
    return Collections.unmodifiableSortedSet(authors);
  }

  /**
   * Builds a new list on each call and sorts it by line count, with names breaking ties.
   */
  public List getAuthorsByUsage() {
    final List result = new ArrayList(authorCounts.keySet());
    Collections.sort(result, new AuthorOrder(this));
    return Collections.unmodifiableList(result);
  }

  public SortedSet getDates() {
    return Collections.unmodifiableSortedSet(dates);
  }

  /**
   * Everything is cleared first, so a reload never mixes old and new lines. Null dates, date texts
   * and authors are skipped, but each line's revision is dereferenced.
   */
  public void load(List lines) {
    revisions.clear();
    authors.clear();
    dates.clear();
    authorCounts.clear();
    maxRevisionLength = 0;
    maxAuthorLength = 0;
    maxDateTextLength = 0;

    for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
      final AnnotatedLine line = (AnnotatedLine) iterator.next();

      final LineRevision revision = line.getRevision();
      revisions.add(revision);
      maxRevisionLength = Math.max(maxRevisionLength, revision.getName().length());

      final Date date = line.getDate();
      if (date != null) {
        dates.add(date);
      }

      final String dateText = line.getDateText();
      if (dateText != null) {
        maxDateTextLength = Math.max(maxDateTextLength, dateText.length());
      }

      final String author = line.getAuthor();
      if (author != null) {
        authors.add(author);
        countAuthor(author);
        maxAuthorLength = Math.max(maxAuthorLength, author.length());
      }
    }
  }

  /**
   * A first sighting stores 1 and each later one adds 1, so three lines by one author leave a
   * count of 3.
   */
  private void countAuthor(String author) {
    Integer i = (Integer) authorCounts.get(author);
    if (i == null) {
      i = new Integer(1);
    } else {
      i = new Integer(i.intValue() + 1);
    }
    authorCounts.put(author, i);
  }
}
