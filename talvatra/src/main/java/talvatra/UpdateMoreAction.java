/*
 * The action is enabled only when no file table entries are selected and the single target is
 * versioned. A run shows DepthDialog with the last chosen depth preselected, remembers the
 * confirmed choice, then hands a DepthUpdateTask to CommandJob. The task updates each entry to
 * HEAD with that depth and reports it to the scan listener.
 */
package talvatra;

import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;

import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

/**
 * Modify > Update More: asks for a depth and updates the selected versioned directory to HEAD with
 * that depth made sticky, so a sparse working copy takes in (or drops) the items of that depth.
 */
public final class UpdateMoreAction extends ConditionalAction {
  /**
   * This is the depth preselected in the next dialog. It starts at INFINITY and lasts as long as
   * this action instance.
   */
  private SvnDepth2 lastDepth = SvnDepth2.INFINITY;

  public UpdateMoreAction(ActionContext actionContext, TaskRunner taskRunner, Context context) {
    super(actionContext, context);
    Preconditions.checkNotNull(taskRunner);
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    if (items.hasItems()) {
      return false;
    }
    // A null single target disables the action, as does an unversioned one.
    final NodeInfo node = targets.getSingleTarget();
    return node != null && node.isVersioned();
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    // Not reached: accepts takes no file table entries, only one directory.
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    final DepthDialog dialog = new DepthDialog(lastDepth, context.getValueSource());
    if (!Dialogs.confirm(dialog, context.getValueSource())) {
      return;
    }
    // The depth is stored only after confirmation, so a cancelled dialog keeps the previous choice
    // for next time.
    lastDepth = dialog.getDepth();
    final LocationEntry2 entry = LocationEntry2.of(targets.getSingleTarget().getLocation(), true);
    // The job title carries the chosen depth's name, so jobs of different depths can be told
    // apart.
    CommandJob.run(context, new DepthUpdateTask(java.util.Collections.singletonList(entry), lastDepth),
        Messages.title("Update More (" + lastDepth.getName() + ")"));
  }

  /**
   * Updates each directory to HEAD with the given depth, made sticky.
   */
  static final class DepthUpdateTask implements CommandTask {
    private final List entries;
    private final SvnDepth2 depth;

    DepthUpdateTask(List entries, SvnDepth2 depth) {
      this.entries = entries;
      this.depth = depth;
    }

    public void execute(ClientFactory clientFactory, WorkingCopyListener listener, ScanListener2 scanListener,
                        ExecutionSettings settings, CancelFlag2 cancelFlag) throws org.tmatesoft.svn.core.SVNException {
      final SVNUpdateClient client = clientFactory.createUpdateClient(listener.createEventHandler(settings, cancelFlag));
      for (LocationEntry2 entry : (List<LocationEntry2>) entries) {
        // The last two SVNKit arguments refuse unversioned obstructions and make the depth sticky.
        // A sticky depth is recorded in the working copy, so choosing EMPTY on a fully populated
        // directory drops its children.
        client.doUpdate(entry.getFile(), SVNRevision.HEAD, depth.toSvnDepth(), false, true);
        // Each entry is reported only after its own update succeeds. If doUpdate throws, the rest
        // of the entries are neither updated nor reported.
        scanListener.onItemAdded(entry);
      }
    }
  }

  /**
   * The depth choice.
   */
  private static final class DepthDialog extends AbstractDialog2 {
    /**
     * The box offers these four depths in this order. Every value lastDepth can hold is among
     * them, so the preselection always finds its item.
     */
    private final JComboBox depthBox = new JComboBox(new SvnDepth2[] {SvnDepth2.EMPTY, SvnDepth2.FILES, SvnDepth2.IMMEDIATES, SvnDepth2.INFINITY});

    DepthDialog(SvnDepth2 depth, ValueSource context) {
      super("Update More", "Update the selected directory with this depth:", null, context);
      depthBox.setSelectedItem(depth);
      depthBox.setRenderer(new DefaultListCellRenderer() {
        public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
          // The list shows each depth by its getName text rather than by toString.
          return super.getListCellRendererComponent(list, ((SvnDepth2) value).getName(), index, selected, focus);
        }
      });
    }

    SvnDepth2 getDepth() {
      return (SvnDepth2) depthBox.getSelectedItem();
    }

    protected JComponent createContentPanel() {
      // The combo box alone forms the dialog's content; the message above it comes from the
      // constructor.
      return depthBox;
    }
  }
}
