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
    final String[] left = normalize(view.getLeftLines(), settings);
    final String[] right = normalize(view.getRightLines(), settings);
    checkCancelled(cancelFlag);

    final DiffEngine engine = new DiffEngine();
    final DiffContext context = new DiffContext();
    engine.diff(left, right, context);
    final List blocks;
    try {
      final DiffPathFinder finder = new DiffPathFinder(new DiffMatrix(engine, context), new DiffPolicy(true), context);
      blocks = new DiffWalker(finder, finder).walk();
    } catch (DiffException e) {
      throw new UnexpectedStateException(e);
    }
    checkCancelled(cancelFlag);
    view.setBlocks(blocks);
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
