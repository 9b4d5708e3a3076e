/*
 * Tells whether two inclusive line ranges from two entry lists hold the same text, after each line
 * is normalized with the ignore-whitespace and ignore-case options.
 */
package talvatra;

final class LineRangeComparator {

  private final EntryList left;
  private final EntryList right;
  private final CompareEditorSettings options;

  public LineRangeComparator(EntryList left, EntryList right, CompareEditorSettings options) {
    this.left = left;
    this.right = right;
    this.options = options;
  }

  public boolean rangesEqual(int startA, int endA, int startB, int endB) {
    // Ends are inclusive, so startA 3 and endA 5 give 3 lines. Ranges of different lengths are
    // never equal, while two empty ranges (end one below start) are equal.
    int size = endA - startA + 1;
    if (size != endB - startB + 1) {
      return false;
    }

    for (int offset = 0; offset < size; ++offset) {
      DiffLine entryA = (DiffLine) left.getItem(startA + offset);
      DiffLine entryB = (DiffLine) right.getItem(startB + offset);
      boolean equal = linesEqual(entryA.getText(), entryB.getText(), options.isIgnoreWhitespaces(), options.isIgnoreCaseChanges());
      if (!equal) {
        return false;
      }
    }

    return true;
  }

  private static boolean linesEqual(String left, String right, boolean ignoreWhitespace, boolean ignoreCase) {
    return TextComparison.normalize(left, ignoreWhitespace, ignoreCase).equals(
        TextComparison.normalize(right, ignoreWhitespace, ignoreCase)
    );
  }
}
