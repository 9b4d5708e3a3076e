package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a shortest edit path through two sequences and collects the changed ranges as
 * {@link DiffBlock}s, in order: the matcher takes the equal lines off both ends of each range and
 * the splitter halves what remains until a range is changed on one side only.
 */
public final class DiffWalker {
  private final DiffPathFinder splitter;
  private final DiffPathFinder matcher;

  public DiffWalker(DiffPathFinder splitter, DiffPathFinder matcher) {
    this.splitter = Preconditions.checkNotNull(splitter);
    this.matcher = Preconditions.checkNotNull(matcher);
  }

  /**
   * @throws DiffException if the two finders do not search the same sequences
   */
  public List walk() throws DiffException {
    if (splitter.getLeftSize() != matcher.getLeftSize() || splitter.getRightSize() != matcher.getRightSize()) {
      throw new DiffException("The path finders search different sequences.");
    }
    final List blocks = new ArrayList();
    walk(0, splitter.getLeftSize(), 0, splitter.getRightSize(), blocks);
    return blocks;
  }

  private void walk(int a0, int a1, int b0, int b1, List blocks) {
    final int prefix = matcher.commonPrefix(a0, a1, b0, b1);
    a0 += prefix;
    b0 += prefix;
    final int suffix = matcher.commonSuffix(a0, a1, b0, b1);
    a1 -= suffix;
    b1 -= suffix;
    if (a0 == a1 && b0 == b1) {
      return;
    }
    if (a0 < a1 && b0 < b1) {
      final int[] split = splitter.split(a0, a1, b0, b1);
      // A split at a corner would not make the range smaller.
      if (split != null && !(split[0] == a0 && split[1] == b0) && !(split[0] == a1 && split[1] == b1)) {
        walk(a0, split[0], b0, split[1], blocks);
        walk(split[0], a1, split[1], b1, blocks);
        return;
      }
    }
    add(blocks, new DiffBlock(a0, a1 - a0, b0, b1 - b0));
  }

  /**
   * Joins a block to the previous one when the two touch.
   */
  private static void add(List blocks, DiffBlock block) {
    if (!blocks.isEmpty()) {
      final DiffBlock last = (DiffBlock) blocks.get(blocks.size() - 1);
      if (last.getStart1() + last.getLength1() == block.getStart1() && last.getStart2() + last.getLength2() == block.getStart2()) {
        blocks.set(blocks.size() - 1, new DiffBlock(last.getStart1(), last.getLength1() + block.getLength1(),
            last.getStart2(), last.getLength2() + block.getLength2()));
        return;
      }
    }
    blocks.add(block);
  }
}
