/*
 * Tests ThreadTurnstile as a gate with two sides. While side A is entered, a thread entering side
 * B waits until A leaves. Leaving a side that was never entered throws IllegalStateException.
 */
package talvatra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadTurnstileTest {

    @Test
    public void sideBWaitsUntilSideALeaves() throws Exception {
        final ThreadTurnstile turnstile = new ThreadTurnstile();
        final CountDownLatch enteredB = new CountDownLatch(1);
        turnstile.enterA();

        Thread b = new Thread() {
            public void run() {
                turnstile.enterB();
                enteredB.countDown();
                turnstile.leaveB();
            }
        };
        b.start();

        // This 200 ms wait must time out, which shows that enterB is still blocked while A is
        // held.
        assertFalse(enteredB.await(200, TimeUnit.MILLISECONDS));
        turnstile.leaveA();
        assertTrue(enteredB.await(5, TimeUnit.SECONDS));
        b.join(5000);

        // Entering A again after B has left shows that the turnstile reopens.
        turnstile.enterA();
        turnstile.leaveA();
    }

    @Test(expected = IllegalStateException.class)
    public void leavingASideThatWasNotEnteredFails() {
        new ThreadTurnstile().leaveB();
    }
}
