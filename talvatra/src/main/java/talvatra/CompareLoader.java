package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Compares the two sides of a {@link CompareView} line by line, as the compare editor settings ask
 * (whitespace and case changes ignored or not), and marks the changed blocks in its documents.
 */
public final class CompareLoader {
  private CompareLoader() {
  }

  /**
   * @throws CancelledException if the flag is cancelled before the blocks are set
   */
  public static void prepare(CompareView view, CompareEditorSettings settings, CancelFlag2 cancelFlag) throws CancelledException {
    final List blocks = compare(view.getLeftLines(), view.getRightLines(), settings, cancelFlag);
    checkCancelled(cancelFlag);
    view.setWordChanges(settings.getInnerLineComparisonType() == InnerLineComparisonType.WORDS);
    view.setBlocks(blocks);
  }

  /**
   * @return the changed blocks between the two lists of lines, as the settings ask
   * @throws CancelledException if the flag is cancelled before the lines are compared
   */
  static List compare(List leftLines, List rightLines, CompareEditorSettings settings, CancelFlag2 cancelFlag) throws CancelledException {
    final String[] left = normalize(leftLines, settings);
    final String[] right = normalize(rightLines, settings);
    checkCancelled(cancelFlag);
    return diff(left, right);
  }

  /**
   * @return the changed blocks between the two sequences, in order, as {@link DiffBlock}s
   */
  static List diff(String[] left, String[] right) {
    final DiffEngine engine = new DiffEngine();
    final DiffContext context = new DiffContext();
    engine.diff(left, right, context);
    try {
      final DiffPathFinder finder = new DiffPathFinder(new DiffMatrix(engine, context), new DiffPolicy(true), context);
      return new DiffWalker(finder, finder).walk();
    } catch (DiffException e) {
      throw new UnexpectedStateException(e);
    }
  }

  /**
   * @return the changes inside a changed line, character by character, as {@link InnerLineRange}s
   */
  static List innerRanges(String left, String right) {
    return innerRanges(left, right, false);
  }

  /**
   * @param words whether whole words (runs of letters and digits, runs of whitespace, single other
   *              characters) are compared instead of single characters
   * @return the changes inside a changed line, as {@link InnerLineRange}s of character indexes
   */
  static List innerRanges(String left, String right, boolean words) {
    final List leftTokens = tokens(left, words);
    final List rightTokens = tokens(right, words);
    final List blocks = diff((String[])leftTokens.toArray(new String[leftTokens.size()]), (String[])rightTokens.toArray(new String[rightTokens.size()]));
    final int[] leftStarts = starts(leftTokens);
    final int[] rightStarts = starts(rightTokens);
    final List ranges = new ArrayList(blocks.size());
    for (Iterator i = blocks.iterator(); i.hasNext();) {
      final DiffBlock block = (DiffBlock)i.next();
      ranges.add(new InnerLineRange(leftStarts[block.getStart1()], leftStarts[block.getStart1() + block.getLength1()] - 1,
          rightStarts[block.getStart2()], rightStarts[block.getStart2() + block.getLength2()] - 1));
    }
    return ranges;
  }

  private static List tokens(String text, boolean words) {
    final List tokens = new ArrayList();
    int start = 0;
    while (start < text.length()) {
      int end = start + 1;
      if (words) {
        final int kind = kind(text.charAt(start));
        while (kind != 0 && end < text.length() && kind(text.charAt(end)) == kind) {
          end++;
        }
      }
      tokens.add(text.substring(start, end));
      start = end;
    }
    return tokens;
  }

  /**
   * @return 1 for a letter or digit, 2 for whitespace, 0 for any other character
   */
  private static int kind(char c) {
    return Character.isLetterOrDigit(c) ? 1 : Character.isWhitespace(c) ? 2 : 0;
  }

  /**
   * @return the character index where each token starts, and the text length after the last
   */
  private static int[] starts(List tokens) {
    final int[] starts = new int[tokens.size() + 1];
    for (int i = 0; i < tokens.size(); i++) {
      starts[i + 1] = starts[i] + ((String)tokens.get(i)).length();
    }
    return starts;
  }

  private static String[] normalize(List lines, CompareEditorSettings settings) {
    final List normalized = new ArrayList(lines.size());
    for (Iterator i = lines.iterator(); i.hasNext();) {
      normalized.add(TextComparison.normalize((String)i.next(), settings.isIgnoreWhitespaces(), settings.isIgnoreCaseChanges()));
    }
    return (String[])normalized.toArray(new String[normalized.size()]);
  }

  private static void checkCancelled(CancelFlag2 cancelFlag) throws CancelledException {
    if (cancelFlag.isCancelled()) {
      throw new CancelledException();
    }
  }
}
