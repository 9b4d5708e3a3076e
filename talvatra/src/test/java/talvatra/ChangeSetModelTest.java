/*
 * Tests for ChangeSetModel. Each test builds a fresh model and creates the sets in a known order.
 * It then checks the resulting list order, or which set holds an entry, after a move.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The change sets of the project window: move up/down keeps the order of the others and stops at
 * the ends; move to other takes the entries out of every other set.
 */
public class ChangeSetModelTest {

  @Test
  public void moveUpAndDownSwapNeighboursAndStopAtTheEnds() {
    ChangeSetModel model = new ChangeSetModel();
    ChangeSet a = model.createChangeSet("a", false, true, false);
    ChangeSet b = model.createChangeSet("b", false, true, false);
    ChangeSet c = model.createChangeSet("c", false, true, false);

    // b sits at index 1, so moving it by -1 swaps it with a, giving [b, a, c]. Moving a from index
    // 1 by +1 then gives [b, c, a].
    model.moveChangeSet(b, -1);
    assertEquals(Arrays.asList(b, a, c), model.getChangeSets());
    model.moveChangeSet(a, 1);
    assertEquals(Arrays.asList(b, c, a), model.getChangeSets());

    // b is now first and a last, so those moves are refused; c in the middle can still move down.
    assertFalse(model.canMoveChangeSet(b, -1));
    assertFalse(model.canMoveChangeSet(a, 1));
    assertTrue(model.canMoveChangeSet(c, 1));
    // A refused move must throw IllegalArgumentException and leave the order as it was, as the
    // next assertion checks.
    try {
      model.moveChangeSet(b, -1);
      fail("the first change set cannot move up");
    } catch (IllegalArgumentException expected) {
    }
    assertEquals(Arrays.asList(b, c, a), model.getChangeSets());
  }

  @Test
  public void moveToOtherLeavesTheEntryOnlyInTheTarget() {
    ChangeSetModel model = new ChangeSetModel();
    ChangeSet first = model.createChangeSetWithEntries("first", Collections.singleton("f.txt"), true, false);
    ChangeSet second = model.createChangeSet("second", false, true, false);

    // With true as the last argument, f.txt leaves first. second is then expected to become the
    // default change set as well.
    model.assignEntries(Collections.singleton("f.txt"), second, true);

    assertSame(second, model.findChangeSet("f.txt"));
    assertFalse(first.contains("f.txt"));
    assertSame(second, model.getDefaultChangeSet());
  }
}
