package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Compares two repository directories as a background task of the window that asked for it: runs
 * the diff status of the spec (see DiffStatusHandler) with a client of the given provider; a
 * failure is reported through the given context.
 */
public final class DiffStatusTask extends AbstractProjectTask {
  private final DiffStatusHandler handler;

  public DiffStatusTask(PatchDiffSpec spec, ServiceContext services, ClientProvider clients, ValueSource context) {
    super(clients, context);
    this.handler = new DiffStatusHandler(spec, services);
  }

  protected void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    handler.execute(clientFactory, settings, cancelFlag);
  }
}
