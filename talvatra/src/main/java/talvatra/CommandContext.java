/*
 * Supplies everything CommandJob.create and run need to build and schedule a job, on top of the
 * client provider it inherits.
 */
package talvatra;

import java.util.List;

public interface CommandContext extends ClientContext {
  RunnableManager getRunnableManager();

  ValueSource getValueSource();

  OperationListener getListener(CommandTitle title);

  List getExtraHandlers();

  StatusEntryFactory getEntryFactory();

  StateListener getStateListener();

  ActionContext2 getApplicationContext();
}
