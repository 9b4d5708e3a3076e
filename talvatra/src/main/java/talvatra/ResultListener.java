package talvatra;

/**
 * Event filter that is also told the job's change set once the job ends.
 */
public interface ResultListener extends EventFilter {
  void onResult(ChangeSet2 modifiedSvnRoots, ExecutionSettings progressListener);
}
