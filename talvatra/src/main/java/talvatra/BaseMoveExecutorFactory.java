/*
 * Builds the update options page: create hands out a fresh page, removeListener (also reached
 * through submit) copies UpdateOptions into the fields, and addListener copies the fields back.
 * The page's Swing layout is assembled once, on the first getTopComponent call, and then reused.
 * The revision field must parse before any other option is written back.
 */
package talvatra;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * The built-in update workflow, innermost in the chain that plug-ins extend. Its page shows the
 * update options (revision, depth, whether the depth is kept, externals, unversioned
 * obstructions); its hooks before and after the update leave the entries and the working copy as
 * they are.
 */
public final class BaseMoveExecutorFactory implements MoveExecutorFactory {

  /**
   * Each call builds a new page, so pages never share field state; only listener is passed on, and
   * it is wired to the revision field.
   */
  public MoveExecutor create(ComponentVisitorListener listener, boolean moveAll, ExecutionContext context,
      RevisionChooserContext session, ValueSource cache) {
    return new UpdateOptionsPage(listener);
  }

  private static final class UpdateOptionsPage implements MoveExecutor, ComponentProvider {
    private final RevisionSelectorPanel revision = RevisionSelectorPanel.createWithText("Update to", "Revision");
    private final ComboBoxField depth = new ComboBoxField("Depth:");
    private final CheckBoxItem stickyDepth = new CheckBoxItem("Make the depth sticky");
    private final CheckBoxItem externals = new CheckBoxItem("Include externals");
    private final CheckBoxItem force = new CheckBoxItem("Allow unversioned obstructions");
    private JComponent component;

    UpdateOptionsPage(ComponentVisitorListener listener) {
      // The combo holds exactly the SvnDepth2 values, which is what lets addListener cast the
      // selection without a check.
      depth.setItems(Arrays.asList(SvnDepth2.values()));
      revision.register(listener);
    }

    /**
     * Shows the given options.
     */
    public void submit(List paths, boolean moveAll, UpdateOptions options) {
      // Showing options is the same copy into the fields that removeListener does; paths and
      // moveAll do not change what the page shows.
      removeListener(options);
    }

    public ComponentProvider getView() {
      return this;
    }

    /**
     * Writes the page into the options; an unreadable revision is refused.
     */
    public void addListener(UpdateOptions options) throws InvalidFormatException {
      // The revision is parsed first, so a failed parse leaves every option in options untouched
      // rather than half written.
      try {
        options.setRevision(revision.parseRevision(""));
      } catch (ValidationException e) {
        throw new InvalidFormatException(revision, e.getMessage());
      }
      options.setDepth((SvnDepth2) depth.getSelectedItem());
      options.setSetDepth(stickyDepth.isSelected());
      options.setIncludeExternals(externals.isSelected());
      options.setForce(force.isSelected());
    }

    /**
     * Shows the options on the page.
     */
    public void removeListener(UpdateOptions options) {
      revision.setRevisionValue(options.getRevision());
      depth.setSelectedItem(options.getDepth());
      stickyDepth.setSelected(options.isSetDepth());
      externals.setSelected(options.isIncludeExternals());
      force.setSelected(options.isForce());
    }

    public Set collectMoves(Set entries, ClientFactory factory, ISVNEventHandler handler) {
      return entries;
    }

    public void applyProperties(Map events, ClientFactory factory, ISVNEventHandler handler) {
    }

    /**
     * Synchronized so that two concurrent first calls cannot build two different containers; later
     * calls return the cached one.
     */
    public synchronized JComponent getTopComponent() {
      if (component == null) {
        final LayoutContext context = LayoutContext.create();
        revision.addTo(context);
        depth.addTo(context);
        stickyDepth.addTo(context);
        externals.addTo(context);
        force.addTo(context);
        context.finish();
        final EditorLayouts layout = new EditorLayouts();
        layout.addColumnNoStretch();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();
        // Five fixed-height rows, one for each field, matching the row indices 0 to 4 used by the
        // addEditor calls below.
        for (int row = 0; row < 5; row++) {
          layout.addRowNoStretch();
        }
        layout.addEditor(revision, 0, 0);
        layout.addEditor(depth, 1, 0);
        layout.addEditor(stickyDepth, 2, 0);
        layout.addEditor(externals, 3, 0);
        layout.addEditor(force, 4, 0);
        component = layout.getContainer();
      }
      return component;
    }

    public JComponent getBottomComponent() {
      return revision.getFocusComponent();
    }
  }
}
