/*
 * Runs validation of RevisionRangeField on the event thread. accepted() validates with HEAD
 * allowed and renders the resulting ranges through RevisionRange3.toRangeString. rejected()
 * expects a ValidationException with exactly the given message. For example, "1-10, !4-5" becomes
 * "1-3,6-10".
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The revision range field of Modify > Merge: what it accepts, the ranges the merge then gets, and
 * the message of each kind of wrong input.
 */
public class RevisionRangeFieldTest {
  /**
   * Calling visit on the field's own component is what runs the validation; getRanges is read only
   * after it has passed.
   */
  private static String accepted(String text) throws ValidationException {
    RevisionRangeField range = new RevisionRangeField("Revision Range", true);
    range.setText(text);
    range.visit(range.getField());
    return RevisionRange3.toRangeString(range.getRanges());
  }

  private static void rejected(String text, boolean allowHead, String message) {
    RevisionRangeField range = new RevisionRangeField("Revision Range", allowHead);
    range.setText(text);
    try {
      range.visit(range.getField());
      // fail throws an AssertionError, which the ValidationException catch below does not catch,
      // so accepted input fails the test.
      fail(text + " was accepted");
    } catch (ValidationException e) {
      assertEquals(message, e.getMessage());
    }
  }

  /** Form fields are built and read on the event thread. */
  private static void onEdt(final Check check) throws Exception {
    // A checked exception from the check is stored and rethrown on the test thread; an
    // AssertionError leaves run, and invokeAndWait reports it as an InvocationTargetException, so
    // it still fails the test.
    final Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          check.run();
        } catch (Exception e) {
          failure[0] = e;
        }
      }
    });
    if (failure[0] != null) {
      throw failure[0];
    }
  }

  private interface Check {
    void run() throws Exception;
  }

  @Test
  public void rangesAreJoinedSortedAndExcluded() throws Exception {
    onEdt(() -> {
      // Input is sorted, and adjacent single revisions merge: 2 and 3 become 2-3, and then come
      // 5-10 and 12-HEAD.
      assertEquals("2-3,5-10,12-HEAD", accepted("12-HEAD, 5-10, 2, 3"));
      // An exclusion cuts a hole in a range: removing 4-5 from 1-10 leaves 1-3 and 6-10.
      assertEquals("1-3,6-10", accepted("1-10, !4-5"));
      assertEquals("1-6,8-HEAD", accepted("1-HEAD; !7"));
    });
  }

  @Test
  public void wrongInputIsRejectedWithItsReason() throws Exception {
    onEdt(() -> {
      rejected("", true, "Please enter revisions or revision ranges to merge. "
          + "Alternatively you can also click the button at the right side to choose them.");
      rejected("!3", true, "The entered ranges do not specify any revision.");
      // The only case built with HEAD disallowed, so the same text would be accepted by the other
      // field.
      rejected("5-HEAD", false, "'HEAD' is not allowed for the range end.");
      rejected("10-5", true, "Invalid range '10-5': Please use only ascending ranges and select 'Reverse Merge' instead.");
      rejected("4-8;6-12", true, "Overlapping ranges are not allowed.");
      rejected("1,,2", true, "Duplicate delimiters (;,|/) are not allowed.");
      rejected("3,", true, "Expression must not end with a delimiter (;,|/).");
      rejected("abc", true, "Could not parse revision 'abc'.");
    });
  }
}
