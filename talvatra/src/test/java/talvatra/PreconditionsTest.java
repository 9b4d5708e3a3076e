/*
 * Checks that each precondition helper throws its own exception type on a failing input, that
 * notNull hands back its argument, and that propagate wraps a checked exception in
 * UnexpectedStateException while rethrow lets an unchecked one through unchanged.
 */
package talvatra;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class PreconditionsTest {

  @Test
  public void failedChecksThrow() {
    try {
      Preconditions.checkNotNull(null);
      // Reached only when no exception was thrown; another exception type escapes the catch and
      // also fails the test.
      fail();
    } catch (NullPointerException expected) {
    }
    try {
      Checks.checkArgument(false);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    try {
      Preconditions.require(false);
      fail();
    } catch (IllegalStateException expected) {
    }
    try {
      Preconditions.checkInRange(0.0, 1.5, 1.0);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    Object value = new Object();
    assertSame(value, Preconditions.notNull(value));
  }

  @Test
  public void checkedExceptionsPropagateWrapped() {
    IOException cause = new IOException("disk full");
    try {
      Preconditions.propagate(cause);
      fail();
    } catch (UnexpectedStateException e) {
      assertSame(cause, e.getCause());
    }
    IllegalStateException unchecked = new IllegalStateException();
    try {
      Preconditions.rethrow(unchecked);
      fail();
    } catch (IllegalStateException e) {
      assertSame(unchecked, e);
    }
  }
}
