/*
 * Dialog pane that wraps ExternalsEditor for editing a directory's list of externals, with its
 * window state taken from the project's settings. Closing through dismiss first formats the edited
 * list as property text and parses it again. If that parse fails, the error is reported and the
 * dialog stays open.
 */
package talvatra;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.SVNException;

final class ExternalsEditor2 extends DefaultActionPane {
  private static final Logger2 logger = LoggerFactory2.getLogger("talvatra.exe");

  private final ExternalsEditor contentPanel;
  private final ValueSource owner;

  public ExternalsEditor2(WorkingCopyHolder workingCopyHolder, ViewContext viewContext, RevisionChooserContext projectContext, ExternalUrlResolver urlResolver, ProjectWindow workingCopy, ValueSource owner) {
    this.owner = owner;
    contentPanel = new ExternalsEditor(workingCopyHolder, viewContext, projectContext, urlResolver, owner);
    setTitle(ExternalsMessages.getEditTitle());
    setWindowState(workingCopy.getSettings().getExternalsDialog());

    initialize();
  }

  @Override
  protected void dismiss() {
    // Round trip from list to text and back; an SVNException is reported to the owner and returns
    // before super.dismiss, so the edits are kept.
    String s = ExternalsUtil.format(contentPanel.getExternals());

    try {
      ExternalsUtil.parse(s, false);
    } catch (SVNException e) {
      ErrorHandler.handleSvnError(e, owner, AbstractProjectTask.log);
      return;
    }
    super.dismiss();
  }

  @Override
  protected JComponent createContentPanel() {
    return contentPanel.createComponent();
  }

  public void setExternals(List list) {
    contentPanel.setExternals(list);
  }

  /**
   * Returns the panel's current externals collection, not a formatter.
   */
  public Collection getFormatter() {
    return contentPanel.getExternals();
  }
}
