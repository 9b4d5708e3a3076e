/*
 * Callback that takes one revision number together with execution settings and a cancel flag.
 */
package talvatra;

public interface RevisionHandler
{
  void handle(long aRevNumber, ExecutionSettings aExecutionSettings, CancelFlag2 aCancelFlag);
}
