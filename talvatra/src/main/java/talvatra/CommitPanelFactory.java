/*
 * Supplies the program's own commit workflow: create builds a Workflow that holds an options page
 * plus a list of two pages, the message page and then the unlock page, in the order the dialog
 * gets them from getItems. The message page switches between a single-packet panel and a chooser
 * depending on how many packets the selection holds, sorting them by path first. The workflow's
 * steps before and after the commit hand the packets on unchanged and do nothing, so
 * CommitExecutor commits exactly what the dialog collected. The options page copies its editors to
 * and from an ActionState field by field.
 */
package talvatra;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * The built-in commit workflow, innermost in the chain that plug-ins extend. Its configuration
 * page (shown when the commit follows the stored options) holds the commit options; its pages
 * are the commit message of each packet and the files to unlock; its steps before and after the
 * commit leave the packets and the working copy as they are.
 */
public final class CommitPanelFactory implements CommitContextFactory {

  /** The id under which plug-ins see a built-in page. */
  public static String getPanelId(final CommitPanel panel) {
    // Built from the runtime class's simple name, so a MessagePage instance gets
    // "talvatra.commit.MessagePage"; renaming a page class changes the id plug-ins see.
    return "talvatra.commit." + panel.getClass().getSimpleName();
  }

  /**
   * Each call builds new page instances, so no page state carries over between dialogs;
   * showOptions only decides whether the options page offers its panel.
   */
  public CommitContext2 create(final CommitController context, final ProjectEventSource session, final StateListener listener,
                               final RevisionChooserContext revisionContext, final WindowContext windowContext, final FrameFactory progress,
                               final boolean showOptions, final WorkspaceView view, final ValueSource valueSource, final ValueSource commandDialogDisplayer,
                               final ProjectEventSource dispatcher, final FrameFactory progress2) {
    final List pages = new ArrayList();
    pages.add(new MessagePage(context, session, view, listener, revisionContext, valueSource));
    pages.add(new UnlockOnCommitPage(view));
    return new Workflow(new OptionsPage(showOptions), pages);
  }

  /**
   * The commit message of each packet with the items it takes along: one packet is edited
   * directly, several through a chooser. Cancelling keeps the messages for the next commit from
   * the same URLs; committing adds them to the recent messages.
   */
  private static final class MessagePage implements CommitPanel, CommitItemSource {
    private final WorkspaceView view;
    private final ChangeListPanel single;
    private final ChangeListPanel several;
    private final JPanel component = new JPanel(new BorderLayout());
    /**
     * Starts as the single-packet panel so getDetailComponent, populate and the item methods have
     * a panel before setSelection runs.
     */
    private ChangeListPanel current;
    /**
     * Empty until setSelection, so commit on an unselected page reaches setProperties with an
     * empty map.
     */
    private List packets = Collections.EMPTY_LIST;

    MessagePage(final CommitController controller, final ProjectEventSource session, final WorkspaceView view, final StateListener listener,
                final RevisionChooserContext revisionContext, final ValueSource valueSource) {
      this.view = view;
      final WorkingCopyContext2 compare = view.getContext().getCompareContext();
      single = new SingleChangePanel(controller, session, view, this, compare, listener, revisionContext, null, valueSource);
      several = new ChangeSelectorPanel(controller, session, view, this, compare, listener, revisionContext, null, valueSource);
      current = single;
    }

    public String getTitle() {
      return "Message";
    }

    public String getDescription() {
      return "Enter the commit message and choose the files to commit";
    }

    public JComponent getComponent() {
      return component;
    }

    public JComponent getDetailComponent() {
      return current.getSecondaryComponent();
    }

    public void init(final Project3 project) {
    }

    public boolean isApplicable(final ItemSelection2 selection) {
      // A selection with no packets leaves this page out.
      return !selection.getItems().isEmpty();
    }

    public void setSelection(final ItemSelection2 selection) {
      // Copied before sorting so the selection's own list keeps its order.
      packets = new ArrayList(selection.getItems());
      Collections.sort(packets, new PacketOrder());
      // One packet is edited directly; two or more, e.g. three packets from different working
      // copies, go to the chooser panel.
      current = packets.size() == 1 ? single : several;
      // Removing the old panel first keeps exactly one panel in the centre; reset before setItems
      // clears what the panel showed for an earlier selection, and revalidate and repaint are
      // needed because the component tree changed.
      component.removeAll();
      component.add(current.getComponent(), BorderLayout.CENTER);
      current.reset();
      current.setItems(packets);
      component.revalidate();
      component.repaint();
    }

    public void populate(final ItemSelection2 selection) {
      current.refresh();
    }

    public void applyMessages() {
      current.refresh();
    }

    /**
     * Packets with a null or empty message are skipped. With the flag set, each message is kept
     * under its target's location; otherwise each is passed to setMessage. setProperties gets the
     * map in both cases, so with the flag clear it receives an empty map. Example: packets with
     * "Fix typo" and "" and the flag set give a one-entry map.
     */
    public void commit(final boolean cancelled) {
      final Map messages = new HashMap();
      for (final Iterator it = packets.iterator(); it.hasNext();) {
        final CommitContext packet = (CommitContext) it.next();
        final String message = packet.getMessage();
        if (message == null || message.length() == 0) {
          continue;
        }
        if (cancelled) {
          messages.put(packet.getTarget().getLocation(), message);
        }
        else {
          view.getOperations().setMessage(message);
        }
      }
      view.getOperations().setProperties(messages);
    }

    public void onClose() {
    }

    // CommitItemSource: the items of the packet shown

    public List getItems() {
      // The item methods delegate to whichever panel setSelection made current.
      return current.getNode().getItems();
    }

    public CommitNode getSelected() {
      return current.getNode().getSelected();
    }

    public boolean isSelectable(final CommitNode item) {
      // No item is ever excluded from selection on this page.
      return true;
    }

    public ContentSource getOldContent(final CommitNode item, final ClientProvider clientProvider) {
      // Items must be ChangelistPanel.Row instances; another CommitNode type fails the cast here
      // and in getNewContent.
      return SvnFileAccess.open(((ChangelistPanel.Row) item).getLocation(), clientProvider);
    }

    public ContentSource getNewContent(final CommitNode item, final ClientProvider clientProvider) {
      return PropertyWriter.openContent(((ChangelistPanel.Row) item).getLocation(), clientProvider);
    }

    public void select(final CommitNode item) {
      current.getNode().select(item);
    }

    public Runnable getRefreshTask() {
      // No refresh task is offered.
      return null;
    }
  }

  private static final class PacketOrder implements Comparator {
    public int compare(final Object left, final Object right) {
      // Packets compare by their paths only, using the shared path order.
      return PathComparator.INSTANCE.compare(((CommitContext) left).getPath(), ((CommitContext) right).getPath());
    }
  }

  /**
   * One object plays all three roles, so getListOperation and getMapOperation return this
   * instance.
   */
  private static final class Workflow implements CommitContext2, ListOperation, MapOperation {
    private final ActionProvider options;
    private final List pages;

    Workflow(final ActionProvider options, final List pages) {
      this.options = options;
      this.pages = pages;
    }

    public ActionProvider getActionProvider() {
      return options;
    }

    public List getItems() {
      return pages;
    }

    public Set selectEntries(final Set items) {
      // Returns a new set holding every given item, so changes to the result do not touch the
      // caller's set.
      return new HashSet(items);
    }

    public ListOperation getListOperation() {
      return this;
    }

    public MapOperation getMapOperation() {
      return this;
    }

    public List process(final List packets, final ClientFactory context, final ISVNEventHandler handler) {
      // The same list goes back, so the packets committed are those passed in, in their order.
      return packets;
    }

    /**
     * Nothing runs after the commit in the built-in workflow.
     */
    public void execute(final Map packets, final ClientFactory context, final ISVNEventHandler handler) {
    }
  }

  /**
   * The commit options: depth, externals, change sets, unversioned and missing files, moves and
   * the parents of removed and emptied directories. Without a page the options stay as given.
   */
  private static final class OptionsPage implements ActionProvider, PanelDescriptor {
    /**
     * When false, getPanel gives null and applyState leaves the state untouched, so the stored
     * options are used as they are.
     */
    private final boolean shown;
    private final ComboBoxField depth = new ComboBoxField("Depth:");
    private final CheckBoxItem externals = new CheckBoxItem("Descend into externals");
    private final CheckBoxItem skipChangeSets = new CheckBoxItem(CommitStrings.skipChangeSetsLabel());
    private final CheckBoxItem addUnversioned = new CheckBoxItem("Add unversioned files");
    private final CheckBoxItem removeMissing = new CheckBoxItem("Remove missing files");
    private final CheckBoxItem detectMoves = new CheckBoxItem("Detect moves");
    private final CheckBoxItem removedParents = new CheckBoxItem("Include removed parent directories");
    private final CheckBoxItem emptyParents = new CheckBoxItem("Include empty parent directories");
    private JComponent component;

    OptionsPage(final boolean shown) {
      this.shown = shown;
      // The depths a commit configuration hands to plug-ins; a commit's default depth is infinity.
      depth.setItems(Arrays.asList(SvnDepth2.EMPTY, SvnDepth2.FILES, SvnDepth2.IMMEDIATES, SvnDepth2.INFINITY));
    }

    public PanelDescriptor getPanel() {
      return shown ? this : null;
    }

    public void applyState(final ActionState state) {
      if (!shown) {
        return;
      }
      // Each editor writes to an ActionState field whose name differs from the option, e.g. "Add
      // unversioned files" goes to setForced and "Remove missing files" to setSilent; captureState
      // must read the same fields pair by pair, or options would swap between runs.
      state.setTarget((SvnDepth2) depth.getSelectedItem());
      state.setActive(externals.isSelected());
      state.setLocal(skipChangeSets.isSelected());
      state.setForced(addUnversioned.isSelected());
      state.setSilent(removeMissing.isSelected());
      state.setQuiet(detectMoves.isSelected());
      state.setReadOnly(removedParents.isSelected());
      state.setCancelled(emptyParents.isSelected());
    }

    public void captureState(final ActionState state) {
      // Runs whether or not the page is shown, so the editors always reflect the state handed in.
      depth.setSelectedItem(state.getTarget());
      externals.setSelected(state.isActive());
      skipChangeSets.setSelected(state.isLocal());
      addUnversioned.setSelected(state.isForced());
      removeMissing.setSelected(state.isSilent());
      detectMoves.setSelected(state.isQuiet());
      removedParents.setSelected(state.isReadOnly());
      emptyParents.setSelected(state.isCancelled());
    }

    public String getTitle() {
      return "Options";
    }

    public String getDescription() {
      return "Choose what the commit takes along";
    }

    /**
     * Built on first request under the lock and reused afterwards, so the editors keep their
     * values across calls.
     */
    public synchronized JComponent getComponent() {
      if (component == null) {
        // The array order is the row order: editor i goes into row i.
        final FormElement[] editors = {depth, externals, skipChangeSets, addUnversioned, removeMissing, detectMoves, removedParents, emptyParents};
        final LayoutContext context = LayoutContext.create();
        for (int i = 0; i < editors.length; i++) {
          editors[i].addTo(context);
        }
        // finish is called only after every editor has been added to the context.
        context.finish();
        final EditorLayouts layout = new EditorLayouts();
        // Three columns: the labels at their natural width, a gap, and the editors, which take up
        // extra width on resize.
        layout.addColumnNoStretch();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();
        for (int i = 0; i < editors.length; i++) {
          layout.addRowNoStretch();
          layout.addEditor(editors[i], i, 0);
        }
        component = layout.getContainer();
      }
      return component;
    }

    public JComponent getDetailComponent() {
      // The depth combo box serves as the page's detail component.
      return depth.getComboBox();
    }
  }
}
