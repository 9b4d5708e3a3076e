package talvatra;

import com.miratra.app.core.log.util.QGlobalExceptionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The executor for preview tasks.
 * <p>Submitted tasks are executed one-by-one in submission order.</p>
 */
final class PreviewWorker extends Thread
{
  private final List queue;
  /**
   * The task being executed. It is set to null when the task finishes or is taken by takePending.
   */
  private PreviewPacketTask current;

  public PreviewWorker(String name)
  {
    super(name);

    this.queue = new ArrayList();
  }

  public void run()
  {
    while (true) {
      PreviewPacketTask next;

      synchronized (queue) {
        // Waits on the queue monitor until enqueue notifies.
        while (queue.isEmpty())
          Sleeper.await(queue);

        next = current = (PreviewPacketTask)
          queue.remove(0);
      }

      // Called outside the lock because it posts to the EDT.
      next.onStart();

      try {
        next.execute();
      } catch (Throwable ex) {
        QGlobalExceptionHandler.report(ex);
      } finally {
        PreviewPacketTask finished;

        // If takePending already took this task, current is null here. onFinish is then skipped
        // because cancelTasks has already called it.
        synchronized (queue) {
          finished = this.current;
          this.current = null;
        }

        if (finished != null)
          finished.onFinish();
      }
    }
  }

  /**
   * Enqueue the preview task for the background processing.
   */
  public void enqueue(PreviewPacketTask request)
  {
    // The thread is started on the first submission.
    if (!isAlive())
      start();

    final List cancelled;
    synchronized (queue) {
      // Every queued task and the running one are flagged cancelled before the new request is
      // added.
      cancelled = takePending();
      queue.add(request);
      queue.notifyAll();
    }

    // onFinish callbacks run outside the lock.
    cancelTasks(cancelled);
  }

  /**
   * Cancel all previously submitted tasks. A task already being
   * processed might be only flagged to stop for the next safepoint.
   */
  public void cancelAll()
  {
    final List cancelled;
    synchronized (queue) {
      cancelled = takePending();
    }

    cancelTasks(cancelled);
  }

  private List takePending()
  {
    final ArrayList result
      = new ArrayList(queue);
    queue.clear();

    if (current != null) {
      // The running task only stops at its next cancellation check.
      current.cancel();
      result.add(current);
      current = null;
    }

    return result;
  }

  private void cancelTasks(List tasks)
  {
    for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
      PreviewPacketTask request =
        (PreviewPacketTask) iterator.next();

      request.cancel();
      request.onFinish();
    }
  }
}
