package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Work that the log and transactions actions hand to the project's task runner runs in the
 * background, in the order it was handed in, whichever name the action calls; and the transactions
 * view shows dates of today by their time alone.
 */
public class TaskRunnerTest {

  @Test
  public void submittedWorkRunsInOrder() throws Exception {
    final List order = Collections.synchronizedList(new ArrayList());
    final CountDownLatch done = new CountDownLatch(3);
    TaskRunner runner = RunnableManager.createDefault();
    for (final String name : new String[] {"submit", "schedule", "execute"}) {
      Callback task = new Callback() {
        @Override
        public void execute(ExecutionSettings settings, CancelFlag2 cancelFlag) {
          order.add(name);
          done.countDown();
        }
      };
      if (name.equals("submit")) {
        runner.submit(task);
      } else if (name.equals("schedule")) {
        runner.schedule(task);
      } else {
        runner.execute(task);
      }
    }
    assertTrue(done.await(10, TimeUnit.SECONDS));
    assertEquals(List.of("submit", "schedule", "execute"), order);
  }

  @Test
  public void todayShowsTheTimeAloneOlderDatesTheDay() {
    DateTextFormats formats = new DateTextFormats() {
      public String formatDate(Date date) {
        return "day";
      }

      public String formatShortDate(Date date) {
        return "time";
      }
    };
    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DAY_OF_YEAR, -1);
    assertEquals("time", PreferenceStore.INSTANCE.format(new Date(), formats));
    assertEquals("day", PreferenceStore.INSTANCE.format(yesterday.getTime(), formats));
  }
}
