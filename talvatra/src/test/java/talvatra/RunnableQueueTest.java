package talvatra;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A runnable enqueued while the queue's worker turns idle (between its look at the queue and its
 * wait, as when a new per-cache queue of the transaction refresher gets its first task) still runs.
 */
public class RunnableQueueTest {

  @Test(timeout = 30000)
  public void aRunnableEnqueuedWhileTheWorkerTurnsIdleRuns() throws Exception {
    final CountDownLatch idle = new CountDownLatch(1);
    final CountDownLatch enqueued = new CountDownLatch(1);
    final RunnableQueue queue = new RunnableQueue(new RunnableQueueListener() {
      public void onIdle() {
        idle.countDown();
        try {
          enqueued.await();
        } catch (InterruptedException e) {
          throw new IllegalStateException(e);
        }
      }

      public void onStart(Runnable runnable) {
      }

      public void onFinish(Runnable runnable) {
      }
    }, "test");
    final CountDownLatch ran = new CountDownLatch(1);
    idle.await();
    queue.enqueue(ran::countDown);
    enqueued.countDown();
    final boolean run = ran.await(10, TimeUnit.SECONDS);
    queue.dispose();
    assertTrue(run);
  }
}
