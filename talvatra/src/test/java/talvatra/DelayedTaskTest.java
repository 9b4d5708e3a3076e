/*
 * Checks that a DelayedTask with a 100 ms delay runs once for a burst of schedule and trigger
 * calls made within that delay.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DelayedTaskTest {

    @Test
    public void aBurstOfRequestsRunsTheTaskOnceAfterTheDelay() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch ran = new CountDownLatch(1);
        DelayedTask task = new DelayedTask(100, false) {
            protected void run() {
                runs.incrementAndGet();
                ran.countDown();
            }
        };

        task.schedule();
        task.trigger();
        task.schedule();

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The extra 300 ms gives time for any second run to happen before the count is checked.
        Thread.sleep(300);
        assertEquals(1, runs.get());
    }
}
