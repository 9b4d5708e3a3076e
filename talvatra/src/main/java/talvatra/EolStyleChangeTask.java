/*
 * Changes svn:eol-style on a list of files in two phases. execute runs as a command task, queries
 * each file's current property, and posts the result to the Swing thread. There applyEolStyle
 * presets the panel, asks for confirmation and starts a second job that writes the chosen value. A
 * null query result, meaning mixed styles or too many files, is replaced by defaultStyle.
 */
package talvatra;

import java.util.List;

import javax.swing.SwingUtilities;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

final class EolStyleChangeTask implements CommandTask {
  private final ValueSource workingCopy;
  private final EolStyleSettingsPanel panel;
  private final List files;
  private final CommandContext operationRunner;
  final LineEndingStyle defaultStyle;

  public EolStyleChangeTask(final ValueSource workingCopy,
                            final EolStyleSettingsPanel panel, final List files, final Context context,
                            final LineEndingStyle defaultStyle) {
    this.workingCopy = Preconditions.checkNotNull(workingCopy);
    this.panel = Preconditions.checkNotNull(panel);
    this.files = Preconditions.checkNotNull(files);
    // The context must be a CommandContext, or this cast throws ClassCastException.
    this.operationRunner = (CommandContext) Preconditions.checkNotNull(context);
    this.defaultStyle = Preconditions.checkNotNull(defaultStyle);
  }

  public void execute(ClientFactory clientFactory,
                      WorkingCopyListener listener, ScanListener2 scanListener,
                      ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    final LineEndingStyle style = queryEolStyle(clientFactory, listener, settings, cancelFlag);

    // The panel and dialog are Swing components, so the result is handed over with invokeLater
    // rather than applied on this worker thread.
    SwingUtilities.invokeLater(new EolStyleApplyRunnable(this, style));
  }

  // Returns null if the files have different styles or there are too many files to query.
  private LineEndingStyle queryEolStyle(ClientFactory clientFactory, WorkingCopyListener listener,
                                           ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    SVNWCClient client = clientFactory.createWCClient(listener.createEventHandler(settings, cancelFlag));
    EolPropertyHandler handler = new EolPropertyHandler();

    // Because count starts at 100 and is tested before each decrement, the query gives up on the
    // 102nd file.
    int count = 100;
    ProgressIterator iterator = new ProgressIterator(files, settings, "Querying {0}");
    while (iterator.hasNext()) {
      // SVNDepth.EMPTY reads the property of this path only, at the working revision.
      client.doGetProperty(iterator.nextEntry().getFile(), "svn:eol-style",
                           SVNRevision.WORKING, SVNRevision.WORKING, SVNDepth.EMPTY, handler, null);

      if (!handler.update())
        return null;
      if (count < 0)
        return null;
      count--;
    }

    return handler.getStyle();
  }

  final void applyEolStyle(LineEndingStyle style) {
    panel.setEolStyle(style);

    // Declining leaves the panel preset but schedules nothing.
    if (!Dialogs.confirm(panel, workingCopy))
      return;

    // The value written is the line separator of the panel's current choice; the style passed in
    // only preset the buttons.
    final FixedPropertySetAction action = new FixedPropertySetAction(
      files, "svn:eol-style", panel.getFormatterContext().getLineSeparator(), panel.isForced());

    CommandJob.run(operationRunner, action, Messages.title("Change EOL-Style"));
  }
}
