/*
 * Background task that resolves the repository root of the profile's URL off the event thread and
 * then hands it to ApplyScanResultRunnable on the event thread. Its fields are package-visible
 * because that runnable reads them. SneakyThrows lets checked exceptions from the root lookup
 * propagate undeclared.
 */
package talvatra;

class ResolveAndRunTask extends AbstractProjectTask {

   final ExecuteOperationAction outer;
   final ViewContext config;
   final RepositoryLocation location;
   final ValueSource monitor;
   final boolean notifyChanges;
   final ClientProvider progress;

   ResolveAndRunTask(ExecuteOperationAction outer, ClientProvider context, ValueSource err, ViewContext config, RepositoryLocation location, ValueSource monitor, boolean notifyChanges, ClientProvider progress) {
      super(context, err);
      this.outer = outer;
      this.config = config;
      this.location = location;
      this.monitor = monitor;
      this.notifyChanges = notifyChanges;
      this.progress = progress;
   }

   @lombok.SneakyThrows
   @Override
   protected void execute(ClientFactory factory, ExecutionSettings settings, CancelFlag2 cancel) {
      RepositoryLocation url = RepositoryQueries.getRepositoryRoot(this.outer.profile.getUrl(), factory);
      EdtChecks.runOnEdt(new ApplyScanResultRunnable(this, url));
   }
}
