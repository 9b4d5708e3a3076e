/*
 * Command task that changes the MIME type of the given nodes. In the background it reads the MIME
 * type property of each node to find a value they all share. It then passes that value, or null,
 * to the Swing thread. There the dialog is preset, shown and confirmed. If a type is chosen, a
 * FixedPropertySetAction runs as a command job for the nodes.
 */
package talvatra;

import java.util.List;

import javax.swing.SwingUtilities;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

final class MimeTypeChangeAction implements CommandTask {
  private final ValueSource target;
  private final MimeTypeDialog dialog;
  private final List nodes;
  private final CommandContext actionRunner;

  public MimeTypeChangeAction(final ValueSource target, final MimeTypeDialog dialog, final List nodes, final Context workbenchContext) {
    this.target = Preconditions.check(target);
    this.dialog = Preconditions.check(dialog);
    this.nodes = Preconditions.check(nodes);
    this.actionRunner = Preconditions.check(workbenchContext);
  }

  public void execute(final ClientFactory clientFactory,
                      final WorkingCopyListener thisEventHandler,
                      final ScanListener2 notificationListener,
                      final ExecutionSettings executionSettings,
                      final CancelFlag2 cancelFlag) {
    // Runs off the Swing thread; only the result is handed over to it.
    final MimeType mimeType = queryMimeType(clientFactory, thisEventHandler, executionSettings, cancelFlag);

    // The dialog must be shown on the Swing thread, so the rest happens in applyMimeType via
    // MimeTypeUiUpdate.
    SwingUtilities.invokeLater(new MimeTypeUiUpdate(this, mimeType));
  }

  @SneakyThrows
  private MimeType queryMimeType(final ClientFactory clientFactory, final WorkingCopyListener thisEventHandler, final ExecutionSettings scanContext, final CancelFlag2 cancelHandler) {
    final SVNWCClient wcClient = clientFactory.createWCClient(thisEventHandler.createEventHandler(scanContext, cancelHandler));

    final PropertyValueCollector handler = new PropertyValueCollector();

    // The check comes before the decrement. Scans go 100, 99, ..., 0, -1, so the 102nd node is
    // still queried and then yields null.
    final int MAX_SCANS = 100;
    int scans = MAX_SCANS;

    for(final ProgressIterator i = new ProgressIterator(nodes, scanContext, "Querying {0}"); i.hasNext();) {
      // Empty depth reads the property of that path only. The collector records it only when the
      // property exists.
      wcClient.doGetProperty(i.nextEntry().getFile(), SVNProperty.MIME_TYPE, SVNRevision.WORKING, SVNRevision.WORKING, SVNDepth.EMPTY, handler, null);

      // The first disagreement ends the scan with null, so the dialog starts without a common
      // preset.
      if (!handler.checkConsistent()) {
        return null;
      }

      if (scans < 0) {
        return null;
      }

      scans--;
    }

    // Reached only when every node agreed; the value is null if the first one already mapped to
    // null.
    return handler.getCommonValue();
  }

  final void applyMimeType(final MimeType theMimeType) {
    dialog.setSelectedMimeType(theMimeType);

    // Cancelling the dialog leaves every node unchanged.
    if (!Dialogs.confirm(dialog, target)) {
      return;
    }

    final MimeType mimeType = dialog.getSelectedMimeType();
    // A null selection, such as a custom type that MimeType.of maps to null, also changes nothing.
    if (mimeType == null) {
      return;
    }

    final FixedPropertySetAction action = new FixedPropertySetAction(nodes,
                                                                     SVNProperty.MIME_TYPE,
                                                                     mimeType.getMimeType(),
                                                                     dialog.isForced());

    CommandJob.run(actionRunner, action, Messages.get("Change MIME-Type"));
  }
}
