/*
 * Background task that deletes several repository URLs in one commit with the given message, using
 * the SVNKit commit client, and then optionally runs a callback. The constructor requires a
 * non-empty list whose locations have a common root. execute sorts a copy of the list, converts
 * each location to an SVNURL and deletes them all in one doDelete call.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public final class DeleteTask2 extends AbstractProjectTask {

  private final List paths;
  private final String message;
  private final Callback callback;

  public DeleteTask2(List paths, String message, ClientProvider clientProvider, ValueSource context, Callback callback) {
    super(clientProvider, context);
    if(paths == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if(message == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if(clientProvider == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if(context == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }

    Preconditions.checkArgument(paths.size() > 0);
    Preconditions.checkArgument(RepositoryLocation.commonRoot(paths) != null);

    this.paths = paths;
    this.message = message;
    this.callback = callback;
  }

  @Override
  protected void execute(ClientFactory clientFactory, ExecutionSettings options, CancelFlag2 cancelFlag) throws SVNException {
    // Sorts a copy, so the caller's list keeps its order.
    List sorted = new ArrayList(paths);
    Collections.sort(sorted, new UrlComparator());

    List urls = new ArrayList();
    for(Object path : sorted) {
      urls.add(((RepositoryLocation)path).toSvnUrl());
    }

    clientFactory.createCommitClient(null).doDelete((SVNURL[])urls.toArray(new SVNURL[urls.size()]), message);

    // Runs only after doDelete returns; when doDelete throws SVNException, the callback is
    // skipped.
    if(callback != null) {
      callback.run(options, cancelFlag);
    }
  }
}
