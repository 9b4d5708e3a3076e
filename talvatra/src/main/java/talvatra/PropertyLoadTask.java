/*
 * Background task that reads the properties of one repository location through SVNKit and hands
 * them to PropertiesDisplayRunnable via EdtChecks.runOnEdt.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNWCClient;

final class PropertyLoadTask extends AbstractProjectTask {

  final ValueSource context;
  final RevisionLocation path;
  final Long revision;
  final PropertyListPanel resultView;

  public PropertyLoadTask(PropertyListPanel resultView, ClientProvider clientProvider, ValueSource context, RevisionLocation location, Long revision) {
    super(clientProvider, context);

    this.context = context;
    path = location;
    this.revision = revision;
    this.resultView = resultView;
  }

  @Override
  protected void execute(ClientFactory clientFactory, ExecutionSettings options, CancelFlag2 cancelFlag) throws SVNException {
    SVNWCClient client = clientFactory.createWCClient(null);
    PropertyCollector2 collector = new PropertyCollector2();
    // A null property name asks for all properties. The location's own revision is the peg
    // revision and the revision field is the operative one. Depth EMPTY limits the read to the
    // item itself.
    client.doGetProperty(path.getLocation().toSvnUrl(), null, RevisionSpec.toSvnRevision(path.getRevision()), RevisionSpec.toSvnRevision(revision), SVNDepth.EMPTY, collector);
    EdtChecks.runOnEdt(new PropertiesDisplayRunnable(this, collector));
  }
}
