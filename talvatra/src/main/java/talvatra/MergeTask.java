/*
 * Computes a three-way merge's line ranges and reports them in two stages to a MergeListener.
 * doMerge first snapshots the documents as registry-index arrays while holding the three tree
 * locks. It then runs the diffs with no lock held, joins ranges around marked lines and reports
 * them. Finally it filters the ranges, builds a line map per side and reports again. cancel sets a
 * volatile flag that checkCancelled turns into CancelledException, and the task passes itself to
 * each DiffComputer, RangeFilter and LineMapBuilder. Once that exception is thrown, run returns
 * with no further callback.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MergeTask implements Runnable, CancellationCheck {

  private final MergeState context;
  private final SelectionHandler progress;
  private final MergeListener listener;
  private final MergeSettings options;
  private final boolean ignoreWhitespaces;
  private final boolean ignoreCase;

  /**
   * Sizes of the three documents, recorded by doMerge while it holds the locks and read back
   * through the getters.
   */
  private long leftLength;
  private long rightLength;
  private long baseLength;
  private volatile boolean cancelled;

  public MergeTask(MergeState context, SelectionHandler progress, MergeListener listener, MergeSettings options, boolean ignoreWhitespaces, boolean ignoreCase) {
    this.context = context;
    this.progress = progress;
    this.listener = listener;
    this.options = options;
    this.ignoreWhitespaces = ignoreWhitespaces;
    this.ignoreCase = ignoreCase;
  }

  public void run() {
    try {
      this.doMerge();
    } catch (CancelledException e) {
      return;
    }
  }

  public void checkCancelled() throws CancelledException {
    if (cancelled) {
      throw new CancelledException();
    }
  }

  public long getLeftLength() {
    return leftLength;
  }

  public long getRightLength() {
    return rightLength;
  }

  public long getBaseLength() {
    return baseLength;
  }

  public void cancel() {
    cancelled = true;
  }

  private void doMerge() throws CancelledException {
    SideInput left;
    SideInput right;
    LinesInput leftAncestor;
    LinesInput rightAncestor;

    // The trees are always locked in the order left, merge, right. Other code that takes more than
    // one of these locks needs the same order, or two threads can deadlock.
    synchronized(this.context.getLeftDiff().getTree()) {
      synchronized(this.context.getMergeDiff().getTree()) {
        synchronized(this.context.getRightDiff().getTree()) {
          int ancestorIndex = this.context.getUndoManager().getTotal();
          this.progress.deselect(this.context.getRightDiff().getTree().getLines());
          // Both inputs are compared against getRightDiff: the left input pairs it with
          // getLeftDiff, the right input pairs it with getMergeDiff. The length of getRightDiff is
          // recorded as baseLength.
          left = this.createSideInput(this.context.getLeftDiff(), this.context.getRightDiff());
          right = this.createSideInput(this.context.getMergeDiff(), this.context.getRightDiff());
          // Ancestor inputs are built only when an editor is present; otherwise both ancestor
          // range lists passed to the listener are null.
          leftAncestor = this.context.getEditor() != null
              ? this.createAncestorInput(this.context.getEditor(), this.context.getLeftDiff(), ancestorIndex)
              : null;
          rightAncestor = this.context.getEditor() != null
              ? this.createAncestorInput(this.context.getEditor(), this.context.getMergeDiff(), ancestorIndex)
              : null;
          leftLength = this.context.getLeftDiff().getLength();
          rightLength = this.context.getMergeDiff().getLength();
          baseLength = this.context.getRightDiff().getLength();
        }
      }
    }
    this.progress.reset();

    Set markedLeft = new HashSet();
    List leftRanges = collectRanges(
        new DiffComputer(left, this.ignoreWhitespaces, this.ignoreCase, this).compute(), left, markedLeft
    );

    Set markedRight = new HashSet();
    List rightRanges = collectRanges(
        new DiffComputer(right, this.ignoreWhitespaces, this.ignoreCase, this).compute(), right, markedRight
    );

    List ancestorLeftRanges = leftAncestor != null
        ? new DiffComputer(leftAncestor, this.ignoreWhitespaces, this.ignoreCase, this).compute()
        : null;

    List ancestorRightRanges = rightAncestor != null
        ? new DiffComputer(rightAncestor, this.ignoreWhitespaces, this.ignoreCase, this).compute()
        : null;

    // The listener sees the joined ranges before any filtering. markedLeft and markedRight now
    // hold the ranges joined around marked lines, and these sets are handed to RangeFilter.
    listener.onChangesComputed(leftRanges, rightRanges, ancestorLeftRanges, ancestorRightRanges, this);

    InnerLineComparisonType rules = this.options.getIgnoreRules();

    List leftFiltered = new RangeFilter(left, leftRanges, markedLeft, rules, this).filter();
    Map leftMap = LineMapBuilder.build(leftFiltered, left.getLeftDocument(), left.getRightDocument(), this.options, this);
    List rightFiltered = new RangeFilter(right, rightRanges, markedRight, rules, this).filter();
    Map rightMap = LineMapBuilder.build(rightFiltered, right.getLeftDocument(), right.getRightDocument(), this.options, this);

    listener.onMapsComputed(leftFiltered, rightFiltered, ancestorLeftRanges, ancestorRightRanges, leftMap, rightMap, this);
  }

  private SideInput createSideInput(EditorDocument left, EditorDocument right) {
    EntryList leftDoc = new EntryList(left);
    EntryList rightDoc = new EntryList(right);
    // Each line becomes its registry index, so ChangeComparison treats two lines as matching
    // exactly when they share an index.
    int[] leftIndexes = collectIndexes(leftDoc);
    int[] rightIndexes = collectIndexes(rightDoc);
    return new SideInput(leftIndexes, rightIndexes, leftDoc, rightDoc, this.ignoreWhitespaces);
  }

  private LinesInput createAncestorInput(AncestorDocument left, EditorDocument ancestor, int ancestorIndex) {
    List leftList = left.getSourceLines();
    EntryList ancestorDoc = new EntryList(ancestor);
    int[] leftIndexes = collectIndexes(ancestorDoc);
    int[] rightIndexes = collectIndexes(leftList);
    return new LinesInput(leftIndexes, rightIndexes, ancestorDoc, leftList, ancestorIndex);
  }

  private static int[] collectIndexes(EntryList document) {
    int[] indexes = new int[document.size()];

    for (int i = 0; i < document.size(); ++i) {
      DiffLine node = (DiffLine) document.getItem(i);
      int index = node.getRegistryIndex();
      Preconditions.check(index >= 0);
      indexes[i] = index;
    }

    return indexes;
  }

  private static int[] collectIndexes(List lines) {
    int[] indexes = new int[lines.size()];

    for (int i = 0; i < lines.size(); ++i) {
      LineElement line = (LineElement) lines.get(i);
      int index = ((IndexedNamedItem) line).getRegistryIndex();
      Preconditions.check(index >= 0);
      indexes[i] = index;
    }

    return indexes;
  }

  // Ranges touching a block of marked right-side lines are joined into one range, which is also added to markedSet.
  private static List collectRanges(List ranges, SideInput document, Set markedSet) {
    // An empty list is returned as the same object.
    if (ranges.isEmpty()) {
      return ranges;
    }

    int rangeIndex = 0;
    int index = 0;

    List result = new ArrayList();
    while (true) {
      int first = -1;

      // first ends on the first marked line. It stays -1 when no further line is marked.
      for (; index < document.getRightCount(); ++index) {
        DiffLine node = (DiffLine) document.getRightDocument().getItem(index);
        if (node.isMarked()) {
          first = index;
          break;
        }
      }

      // Ranges that end before the marked block are copied unchanged, and when no marked line
      // remains, every remaining range is copied.
      for (; rangeIndex < ranges.size() && (first == -1 || ((ChangeRange) ranges.get(rangeIndex)).getEndB() < first); ++rangeIndex) {
        result.add(ranges.get(rangeIndex));
      }

      // Once the ranges are used up, any marked lines still left are ignored.
      if (first == -1 || rangeIndex == ranges.size()) {
        return result;
      }

      int last = first;
      for (; index < document.getRightCount(); ++index) {
        DiffLine node = (DiffLine) document.getRightDocument().getItem(index);
        if (!node.isMarked()) {
          break;
        }

        last = index;
      }

      int start = rangeIndex;
      ChangeRange range = (ChangeRange) ranges.get(start);
      int startA = range.getStartA();
      int startB = range.getStartB();

      for (; rangeIndex < ranges.size() && ((ChangeRange) ranges.get(rangeIndex)).getStartB() <= last; ++rangeIndex) {
      }

      // When the first remaining range starts after the block, nothing was skipped. That range
      // alone is then recreated as the joined range and added to markedSet.
      int endRange = rangeIndex > start ? rangeIndex - 1 : rangeIndex;
      ChangeRange endRangeLine = (ChangeRange) ranges.get(endRange);
      int endA = endRangeLine.getEndA();
      int endB = endRangeLine.getEndB();

      ChangeRange merged = new ChangeRange(startA, endA, startB, endB, false);
      result.add(merged);
      markedSet.add(merged);

      // Resumes after the last joined range; index already sits past the marked block.
      rangeIndex = endRange + 1;
    }
  }
}
