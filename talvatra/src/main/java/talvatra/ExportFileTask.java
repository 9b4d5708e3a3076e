/*
 * Writes the contents of one repository file at one revision to a local file. The static
 * exportFile can also collect the file's properties and mark the result read-only. ExportFileTask
 * is the background-task wrapper around it: it always exports a writable file without properties
 * and then runs an optional callback.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public final class ExportFileTask extends AbstractProjectTask {
  private final RepositoryLocation location;
  private final Long revision;
  private final File target;
  private final boolean expandKeywords;
  private final Runnable afterExport;

  public static long exportFile(RepositoryLocation location, @Nullable Long revisionNumber, File targetFile, boolean expandKeywords,
                                boolean readOnly, ClientFactory clientFactory,
                                @Nullable List properties) throws SVNException, ClientException {
    long revisionToLoad;
    // A null revision is resolved once to the latest revision, so the property read and the
    // content read use the same number. For example, with null and a head of 120, both read
    // revision 120 and 120 is returned.
    if(revisionNumber != null) {
      revisionToLoad = revisionNumber.longValue();
    } else {
      revisionToLoad = clientFactory.createRepository(location, true).getLatestRevision();
    }

    try {
      SVNWCClient client = clientFactory.createWCClient(null);
      // Properties are gathered only when a list is passed in, and they are appended to whatever
      // the list already holds.
      if(properties != null) {
        PropertyCollector2 outputFile = new PropertyCollector2();
        client.doGetProperty(location.getUrl(), null, SVNRevision.create(revisionToLoad), SVNRevision.create(revisionToLoad), SVNDepth.EMPTY, outputFile);
        properties.addAll(outputFile.getProperties());
      }

      // FileOutputStream creates or truncates the target file, and an IOException from it is
      // rethrown as ClientException.
      OutputStream stream = new FileOutputStream(targetFile);

      try {
        client.doGetFileContents(location
                .getUrl(), SVNRevision.create(revisionToLoad), SVNRevision.create(revisionToLoad), expandKeywords, stream);
      } finally {
        // The stream is closed in finally, even when fetching the contents throws.
        stream.close();
      }

      if(readOnly) {
        // The read-only flag is set only after the contents have been written without error.
        targetFile.setReadOnly();
      }

      return revisionToLoad;
    } catch(IOException e) {
      throw new ClientException(e);
    }
  }

  public ExportFileTask(RepositoryLocation location, @Nullable Long revision, File target, boolean expandKeywords, ClientProvider operation, ValueSource listener, Runnable afterExport) {
      super(operation, listener);
    this.location = location;
    this.revision = revision;
    this.target = target;
    this.expandKeywords = expandKeywords;
    this.afterExport = afterExport;
  }

  @Override
  protected void execute(ClientFactory clientFactory, ExecutionSettings listener, CancelFlag2 cancelFlag)
    throws SVNException, ClientException {
    // The callback runs only if the export returns normally, because an exception skips it.
    exportFile(this.location, this.revision, this.target, this.expandKeywords, false, clientFactory, null);
    if(this.afterExport != null) {
      this.afterExport.run();
    }

  }
}
