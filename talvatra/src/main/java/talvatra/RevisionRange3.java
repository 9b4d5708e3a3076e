package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility for managing revision ranges: simplifying and parsing.
 */
public final class RevisionRange3 {

  /**
   * Converts the given ranges to a user-readable string.
   *
   * @param ranges the ranges to convert.
   * @return the string, such as '2,5-10,12-HEAD'.
   */
  public static String toRangeString(@NotNull List ranges) {
    // Empty input gives an empty string.
    if (ranges.isEmpty()) {
      return "";
    }

    // A sorted copy is used, so the caller's list keeps its order.
    List clonedRanges = new ArrayList(ranges);

    // Make sure that we start with the lowest revision
    Collections.sort(clonedRanges, new NullableRangeComparator());

    StringBuilder result = new StringBuilder();
    // -1 marks that nothing has been accumulated yet; this cannot clash with a start, since starts
    // are >= 0.
    long first = -1;
    long last = -1;
    for (Iterator iterator = clonedRanges.iterator(); iterator.hasNext();) {
      RevisionRange3 range = (RevisionRange3)iterator.next();
      long start = range.start;
      // HEAD becomes Long.MAX_VALUE so it compares above every revision; appendRange prints it
      // back as HEAD.
      long end = range.end != null ? range.end : Long.MAX_VALUE;

      if (first == -1) {
        // Start accumulating a range
        first = start;
        last = end;
      }
      else {
        // Decide whether to continue accumulating
        if (last == Long.MAX_VALUE || start <= last + 1) {
          // Accumulate: extend the end of the range (could have been eaten)
          last = Math.max(last, end);
        }
        else {
          // Do not accumulate
          appendRange(result, first, last);

          first = start;
          last = end;
        }
      }
    }

    // Writes out the last open group.
    appendRange(result, first, last);

    return result.toString();
  }

  /**
   * Parses the given string as a list of revision ranges.
   *
   * @param rangesString a string, such as '2, 3, 5-10, 12-HEAD'
   * @param allowHead    whether the last item may end in a "HEAD" revision
   * @return a list of revision ranges.
   * @throws NumberFormatException if an error occurs during parsing.
   */
  @NotNull
  public static List parse(@NotNull String rangesString, boolean allowHead) {
    // Blank input gives an immutable empty list.
    if (Strings.isBlank(rangesString)) {
      return Collections.emptyList();
    }

    List ranges = new ArrayList();
    List negatedRanges = new ArrayList();

    parseInto(rangesString, allowHead, ranges, negatedRanges);

    // Non-blank input that parsed without an exception has produced at least one range.
    Preconditions.check(ranges.size() > 0 || negatedRanges.size() > 0);

    sortRanges(ranges);
    sortRanges(negatedRanges);

    // Only included ranges are joined and checked for overlap; exclusions may overlap each other.
    mergeAdjacent(ranges);

    // Checked before exclusion because exclude relies on HEAD being last. Checked again after,
    // because splitting a HEAD range leaves its right half ending in HEAD.
    checkHeadPlacement(ranges, allowHead);
    checkHeadPlacement(negatedRanges, false);
    excludeAll(ranges, negatedRanges);
    checkHeadPlacement(ranges, allowHead);

    // This may be empty when the exclusions cover everything, or when only exclusions were given.
    // For example, "1-10, !4-5" gives 1-3 and 6-10.
    return ranges;
  }

  /**
   * Invariant: start is >= 0; end null means HEAD, otherwise start <= end.
   */
  @NotNull
  final Long start;
  @Nullable
  private final Long end;

  /**
   * Creates a new revision range.
   *
   * @param start the start revision, must be <code>>= 0</code>.
   * @param end   the end revision, may be <code>null</code>.
   */
  public RevisionRange3(@NotNull Long start, @Nullable Long end) {
    Preconditions.check(start.longValue() >= 0);

    // <code>null</code> is also allowed here. This represents
    // the HEAD revision.
    Preconditions.check(end == null || start.longValue() <= end.longValue());

    this.start = start;
    this.end = end;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    RevisionRange3 other = (RevisionRange3)o;

    // Start is compared by value and end is compared null-safe, matching hashCode.
    return (start.longValue() == other.start.longValue()) && CompareUtils.equalsNullSafe(end, other.end);
  }

  @Override
  public int hashCode() {
    int result = start.hashCode() * 31;
    if (end != null) {
      result += end.hashCode();
    }

    return result;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(start);

    // Single revision?
    if (CompareUtils.equalsNullSafe(start, end)) {
      // Okay, keep it
    }
    else {
      result.append('-');
      if (end != null) {
        result.append(end);
      }
      else {
        // Range ends in HEAD
        result.append("HEAD");
      }
    }

    return result.toString();
  }

  public Long getStart() {
    return start;
  }

  public Long getEnd() {
    return end;
  }

  /**
   * A space is skipped and never counts as a delimiter, so "2, 3" parses but "2,,3" fails. A
   * leading delimiter fails because wasLastDelimiter starts out true.
   */
  private static void parseInto(String rangesString, boolean allowHead, List ranges, List negatedRanges) {
    String DUPLICATE_DELIMITERS = "Duplicate delimiters (;,|/) are not allowed.";
    String headNotAllowedSingle = "'HEAD' is not allowed for a single revision.";
    String headNotAllowedFrom = "'HEAD' is not allowed for the range start.";
    String headNotAllowedTo = "'HEAD' is not allowed for the range end.";

    String delimiters = ";, |/";
    boolean wasLastDelimiter = true;

    StringTokenizer tokenizer = new StringTokenizer(rangesString, delimiters, true);
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();

      if (token.length() == 1) {
        char tokenChar = token.charAt(0);
        if (tokenChar == ' ') {
          // Ok, ignore
          continue;
        }
        else if (Strings.contains(delimiters, tokenChar)) {
          if (wasLastDelimiter) {
            throw new NumberFormatException(DUPLICATE_DELIMITERS);
          }
          wasLastDelimiter = true;
          continue;
        }
      }

      wasLastDelimiter = false;

      List targetRanges;
      boolean thisAllowHead;

      // Exclusions never accept HEAD; excludeAll relies on that.
      if (token.startsWith("!")) {
        // Excluded range
        token = token.substring(1);
        targetRanges = negatedRanges;
        thisAllowHead = false;
      }
      else {
        targetRanges = ranges;
        thisAllowHead = allowHead;
      }

      // Are we talking about a single revision or an actual range?
      int delimPos = token.indexOf('-');
      if (delimPos == -1) {
        // A single revision N is stored as N-N.
        Long revision = parseRevisionOrFail(token, headNotAllowedSingle);
        targetRanges.add(new RevisionRange3(revision, revision));
      }
      else {
        // Parse the range boundaries
        String fromString = token.substring(0, delimPos);
        String toString = token.substring(delimPos + 1);
        Long from = parseRevisionOrFail(fromString, headNotAllowedFrom);

        // Only the end may be HEAD, and only when allowHead is set; a null end means HEAD.
        Long to = thisAllowHead ? parseRevision(toString) : parseRevisionOrFail(toString, headNotAllowedTo);

        // Descending ranges such as "10-5" are rejected.
        if (to != null && from > to) {
          throw new NumberFormatException("Invalid range '" + token + "': Please use only ascending ranges and select 'Reverse Merge' instead.");
        }

        targetRanges.add(new RevisionRange3(from, to));
      }
    }

    if (wasLastDelimiter) {
      throw new NumberFormatException("Expression must not end with a delimiter (;,|/).");
    }
  }

  /**
   * After sorting, only the last range may end in HEAD, and only if allowed.
   */
  private static void checkHeadPlacement(List ranges, boolean allowHead) {
    for (int i = 0, lastIndex = ranges.size() - 1; i <= lastIndex; i++) {
      RevisionRange3 item = (RevisionRange3)ranges.get(i);

      if (item.end == null) {
        if (i < lastIndex) {
          throw new UnexpectedStateException("only the last range may end with HEAD");
        }
        if (!allowHead) {
          throw new UnexpectedStateException("no range must end with HEAD");
        }
      }
    }
  }

  private static void excludeAll(List ranges, Iterable negatedRanges) {
    for (Iterator iterator = negatedRanges.iterator(); iterator.hasNext();) {
      RevisionRange3 negatedRange = (RevisionRange3)iterator.next();
      // The end is never null here, since parseInto never gives exclusions a HEAD end.
      exclude(ranges, negatedRange.start.longValue(), Preconditions.<Long>checkNotNull(negatedRange.end).longValue());
    }
  }

  /**
   * Removes a..b from sorted ranges. The scan stops at the first range starting after b. For
   * example, 5-HEAD minus 10-12 gives 5-9 and 13-HEAD.
   */
  private static void exclude(List ranges, long a, long b) {
    for (int i = 0; i < ranges.size();) {
      RevisionRange3 range = (RevisionRange3)ranges.get(i);
      long x = range.start;

      if (b < x) {
        // Range is left of a..b
        return;
      }
      else if (range.end != null) {
        long y = range.end;

        if (a <= y) {
          // Wee need some values from it... first drop the range.
          ranges.remove(i);
          if (x <= a - 1) {
            ranges.add(i, new RevisionRange3(x, a - 1));
            // i moves past each inserted piece so that it is not examined again.
            i++;
          }
          if (b + 1 <= y) {
            ranges.add(i, new RevisionRange3(b + 1, y));
            i++;
          }

          // The "add" operation already incremented i, so we have to skip the i++ drop through
        }
        else {
          // Range is right of a..b
          i++;
          continue;
        }
      }
      else {
        // range extends up to HEAD, so we have to cut that
        // range in half

        // Drop the range
        ranges.remove(i);

        // Add left half if required
        if (x <= a - 1) {
          ranges.add(i, new RevisionRange3(x, a - 1));
          i++;
        }

        // Add right half
        ranges.add(i, new RevisionRange3(b + 1, null));
        i++;
      }
    }
  }

  /**
   * The first pass rejects equal starts such as "5, 5-7". The second pass rejects a start that
   * falls inside the previous range and joins touching ranges.
   */
  private static void mergeAdjacent(List ranges) {
    // Ranges are sorted by start, so equal starts are neighbours
    for (int i = 1; i < ranges.size(); i++) {  // Note: i starts from 1!
      RevisionRange3 x = (RevisionRange3)ranges.get(i - 1);
      RevisionRange3 y = (RevisionRange3)ranges.get(i);

      if (x.start.longValue() == y.start.longValue()) {
        throw new NumberFormatException("Overlapping ranges are not allowed.");
      }
    }

    for (int i = 1; i < ranges.size();) {  // Note: i starts from 1!
      RevisionRange3 x = (RevisionRange3)ranges.get(i - 1);
      RevisionRange3 y = (RevisionRange3)ranges.get(i);

      final String MORE_THAN_HEAD_MSG = "Only the range with the highest start revision may end with the 'HEAD' revision.";

      // Any range that has a successor cannot end in HEAD.
      if (x.end == null) {
        throw new NumberFormatException(MORE_THAN_HEAD_MSG);
      }

      long a = x.start;
      long b = x.end;
      long s = y.start;

      if (Ranges.isBetween(a, s, b)) {
        throw new NumberFormatException("Overlapping ranges are not allowed.");
      }
      else if (b + 1 == s) {
        ranges.remove(i);
        ranges.remove(i - 1);
        ranges.add(i - 1, new RevisionRange3(new Long(a), y.end));
        // i stays put so the joined range meets the next one; for example, 1-3, 4-6, 7-9 becomes
        // 1-9.
        continue;
      }
      else {
        // Nothing to do
      }

      i++;
    }
  }

  private static void sortRanges(List ranges) {
    Collections.sort(ranges, new RangeStartComparator());
  }

  /**
   * Long.MAX_VALUE is printed as HEAD, as mapped in toRangeString.
   */
  private static void appendRange(StringBuilder rangesString, long first, long last) {
    if (first == -1) {
      // Nothing yet
      return;
    }

    if (rangesString.length() > 0) {
      // This is not the first range being added, so let's add a delimiter
      rangesString.append(',');
    }

    if (first == last) {
      // Single revision
      if (first != Long.MAX_VALUE) {
        rangesString.append(first);
      }
      else {
        rangesString.append("HEAD");
      }
    }
    else {
      // Range
      rangesString.append(first);
      rangesString.append('-');

      if (last != Long.MAX_VALUE) {
        rangesString.append(last);
      }
      else {
        rangesString.append("HEAD");
      }
    }
  }

  @NotNull
  private static Long parseRevisionOrFail(@NotNull String revisionString, @NotNull String exceptionMsg) {
    Long result = parseRevision(revisionString);

    if (result == null) {
      throw new NumberFormatException(exceptionMsg);
    }
    return result;
  }

  @Nullable
  private static Long parseRevision(@NotNull String revisionString) {
    if (revisionString.trim().toLowerCase().equals("head")) {
      return null;
    }

    Long result;

    try {
      result = new Long(revisionString);
    }
    catch (NumberFormatException e) {
      // Rethrown with a message meant for the user.
      throw new NumberFormatException("Could not parse revision '" + revisionString + "'.");
    }

    // Negative revision?
    if (result < 0) {
      throw new NumberFormatException("No negative revisions allowed.");
    }

    return result;
  }
}
