package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.junit.Test;

/**
 * The block model of the compare and merge windows: the blocks of each side in document order,
 * linked to their counterparts on the other side; and the base file of the conflict solver, whose
 * lines are numbered like the equal lines of the merge's other documents.
 */
public class MergeModelTest {

  @Test
  public void blocksFollowEachOtherOnTheirSideAndKnowTheOtherSide() {
    MergeGroup group = new MergeGroup();
    MergeSide left = group.getFirstChild();
    MergeSide right = group.getSecondChild();
    ChangeRange range = new ChangeRange(0, 1, 0, 2, true);
    MergeNode equal = new MergeNode(left, new MergeContent(NodeStatus.EQUAL, null));
    MergeNode changed = new MergeNode(left, new MergeContent(NodeStatus.CHANGED, range));
    MergeNode counterpart = new MergeNode(right, new MergeContent(NodeStatus.CHANGED, range));
    changed.setCounterpart(counterpart);

    assertSame(changed, BlockNavigator.nextBlock(equal));
    assertNull(BlockNavigator.nextBlock(changed));
    assertSame(equal, left.previous(changed));
    assertSame(changed, counterpart.getCounterpart());
    assertSame(group, changed.getOwner());
    assertSame(right, changed.getSibling());
    assertSame(left, counterpart.getSibling());
    assertSame(range, changed.getDiffRange());

    // A side loaded anew forgets its blocks.
    left.clearSelection();
    try {
      left.next(equal);
      org.junit.Assert.fail("a dropped block still has a successor");
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void baseLinesShareTheNumbersOfEqualLinesOfTheMerge() throws IOException {
    ReferenceCountingRegistry registry = new ReferenceCountingRegistry();
    MergeEditor base = new MergeEditor(new HighlightSource(), registry);
    MergeEditor other = new MergeEditor(new HighlightSource(), registry);
    new DocumentLoader(base).load(new StringReader("same\nonly base\n"));
    new DocumentLoader(other).load(new StringReader("other\nsame\n"));

    List baseLines = base.getSourceLines();
    List otherLines = other.getSourceLines();
    assertEquals(2, baseLines.size());
    assertNotEquals(-1, index(baseLines, 0));
    assertEquals(index(baseLines, 0), index(otherLines, 1));
    assertNotEquals(index(baseLines, 1), index(otherLines, 0));

    // Loading again keeps the number of a line that stays and releases the lines that go.
    int same = index(baseLines, 0);
    IndexedNamedItem gone = (IndexedNamedItem)baseLines.get(1);
    new DocumentLoader(base).load(new StringReader("same\n"));
    assertEquals(same, index(base.getSourceLines(), 0));
    assertEquals(-1, gone.getRegistryIndex());
  }

  private static int index(List lines, int i) {
    return ((IndexedNamedItem)lines.get(i)).getRegistryIndex();
  }
}
