package talvatra;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Modify > Copy Working Copy to URL: copies the selected working copy item, with its local
 * changes, to a repository URL in one commit. The dialog and the copy itself also serve Copy URL to
 * Working Copy and Copy URL to URL.
 */
public final class CopyWcToUrlAction extends ConditionalAction {

  public CopyWcToUrlAction(ActionContext actionContext, ViewContext viewContext, Context context) {
    super(actionContext, context);
    Preconditions.checkNotNull(viewContext);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    return !items.hasItems() && hasUrl(targets.getSingleTarget());
  }

  static boolean hasUrl(NodeInfo node) {
    return node != null && node.isVersioned() && node.getUrl() != null;
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    // Not reached: accepts takes only one node of the tree.
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    final NodeInfo node = targets.getSingleTarget();
    final File source = node.getLocation().getLocalFile();
    final CopyDialog dialog = new CopyDialog("Copy Working Copy to URL", source.getPath(), false, node.getUrl().toSvnUrl().toDecodedString(), true, context.getValueSource());
    if (!Dialogs.confirm(dialog, context.getValueSource())) {
      return;
    }
    CommandJob.run(context, new CopyTask(new SVNCopySource(SVNRevision.WORKING, SVNRevision.WORKING, source), dialog.getTarget(), dialog.getMessage(), null),
        Messages.title("Copy to URL"));
  }

  /**
   * Source, revision (for a URL source), target and, for a URL target, the commit message.
   */
  static final class CopyDialog extends AbstractDialog2 {
    private final JTextField sourceField = new JTextField(40);
    private final JTextField revisionField = new JTextField("HEAD");
    private final JTextField targetField = new JTextField(40);
    private final JTextArea messageArea = new JTextArea(4, 40);
    private final boolean urlSource;
    private final boolean urlTarget;

    CopyDialog(String title, String source, boolean urlSource, String target, boolean urlTarget, ValueSource context) {
      super(title, "Enter where to copy to" + (urlTarget ? " and the commit message." : "."), null, context);
      this.urlSource = urlSource;
      this.urlTarget = urlTarget;
      sourceField.setText(source);
      sourceField.setEditable(urlSource);
      targetField.setText(target);
    }

    protected JComponent createContentPanel() {
      // Labels and fields in columns of their own widths (one grid gave the labels the fields' width).
      final JPanel labels = new JPanel(new GridLayout(0, 1, 5, 5));
      final JPanel fields = new JPanel(new GridLayout(0, 1, 5, 5));
      labels.add(new JLabel(urlSource ? "From URL:" : "From:"));
      fields.add(sourceField);
      if (urlSource) {
        labels.add(new JLabel("Revision:"));
        fields.add(revisionField);
      }
      labels.add(new JLabel(urlTarget ? "To URL:" : "To:"));
      fields.add(targetField);
      final JPanel rows = new JPanel(new BorderLayout(5, 5));
      rows.add(labels, BorderLayout.WEST);
      rows.add(fields, BorderLayout.CENTER);
      final JPanel panel = new JPanel(new BorderLayout(5, 5));
      panel.add(rows, BorderLayout.NORTH);
      if (urlTarget) {
        panel.add(new JLabel("Commit message:"), BorderLayout.WEST);
        panel.add(new JScrollPane(messageArea), BorderLayout.CENTER);
      }
      return panel;
    }

    @Override
    public void validate() throws ValidationException {
      super.validate();
      try {
        if (urlSource) {
          getSource();
        }
        getTarget();
      } catch (IllegalArgumentException e) {
        showMessage(e.getMessage());
        throw new ValidationException(e.getMessage());
      }
    }

    /**
     * The URL source at the chosen revision.
     */
    SVNCopySource getSource() {
      final SVNRevision revision = SVNRevision.parse(revisionField.getText().trim());
      if (!revision.isValid()) {
        throw new IllegalArgumentException("Enter HEAD or a revision number.");
      }
      return new SVNCopySource(revision, revision, parseUrl(sourceField.getText()));
    }

    /**
     * An SVNURL for a URL target, else the File.
     */
    Object getTarget() {
      if (urlTarget) {
        return parseUrl(targetField.getText());
      }
      if (targetField.getText().trim().length() == 0) {
        throw new IllegalArgumentException("Enter the target path.");
      }
      return new File(targetField.getText().trim());
    }

    String getMessage() {
      return messageArea.getText();
    }

    private static SVNURL parseUrl(String text) {
      try {
        return SVNURL.parseURIDecoded(text.trim());
      } catch (SVNException e) {
        throw new IllegalArgumentException("'" + text.trim() + "' is no valid URL.");
      }
    }
  }

  /**
   * Copies one source to a URL (committing with the message) or into a working copy (scheduled
   * for addition with history), creating missing parents.
   */
  static final class CopyTask implements CommandTask {
    private final SVNCopySource source;
    private final Object target;
    private final String message;
    private final LocationEntry2 changedDirectory;

    /**
     * changedDirectory is the working copy directory a copy into the working copy changes.
     */
    CopyTask(SVNCopySource source, Object target, String message, LocationEntry2 changedDirectory) {
      this.source = source;
      this.target = target;
      this.message = message;
      this.changedDirectory = changedDirectory;
    }

    public void execute(ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener,
                        ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
      final SVNCopyClient client = clientFactory.createCopyClient(listener.createEventHandler(settings, cancelFlag));
      final SVNCopySource[] sources = {source};
      if (target instanceof SVNURL) {
        final SVNCommitInfo info = client.doCopy(sources, (SVNURL) target, false, true, true, message, null);
        log.info("Copied " + source + " to " + target + " in revision " + info.getNewRevision());
      } else {
        client.doCopy(sources, (File) target, false, true, true);
        scanListener.onItemAdded(changedDirectory);
      }
    }
  }
}
