package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

/**
 * Dialog that lists projects whose root directories were not found, all of them checked at first.
 * The user unchecks the ones to keep and confirms with the Remove button. The set obsoleteProjects
 * is shared with the check column, which edits it. updateRemoveButton enables the button only
 * while the set is non-empty, and getFormatter exposes the final choice read-only.
 */
public final class ObsoleteProjectsDialog extends DefaultActionPane
{
    /**
     * Starts with every project passed in, so all rows begin checked.
     */
    final Set obsoleteProjects = new HashSet();
    private final FilteredColumnModel projectTree;

    public ObsoleteProjectsDialog(final Collection collection)
    {
      obsoleteProjects.addAll(collection);

      // Builds the check editor, passing a second instance of the same class as its next editor.
      // Both instances write to this dialog's set.
      final ToggleCellEditor toggleColumn = createTreeModel();

      final List columns = new ArrayList();
      columns.add(toggleColumn);
      columns.add(new ObsoleteProjectColumn(this, OpenProjectTexts2.getRootDirectoryLabel()));
      projectTree = FilteredColumnModel.create(columns, true);

      final TreeComponent tree = TreeComponent.create(projectTree);

      tree.setVisibleRowCount(8);

      TableRowFinder.install(tree, new ObsoleteProjectSelector(this, tree));
      toggleColumn.installToggleAction(tree);

      // The dialog's close button serves as the confirming Remove button.
      getCloseButton().setName("Remove");

      // Sets the button's initial state; an empty collection leaves Remove disabled.
      updateRemoveButton();

      setTitle("Obsolete Projects");
      buildDialog();
      // Rows are set after buildDialog, from a copy of the collection, so later changes to the
      // caller's collection do not show.
      projectTree.setRows(new ArrayList(collection));
    }

    @Override
    protected JComponent createContentPanel()
    {
      final ChangeDetailPanel detailPanel = ChangeDetailPanel.create(projectTree.getFilteredRows());

      final TableGridLayoutFactory factory = new TableGridLayoutFactory();
      // One column and five rows: heading, gap, explanation, gap, then the project list, which
      // alone takes extra height on resize. The three components go in rows 0, 2 and 4.
      factory.addColumnStretchOnResize();
      factory.addRowNoStretch();
      factory.addRowBetweenComponents();
      factory.addRowNoStretch();
      factory.addRowBetweenComponents();
      factory.addRowStretchOnResize();
      factory.addComponent(WrappingTextLabel.createWrapped("Following project(s) seem to be obsolete. Would you like to remove them?", SystemFonts.getEmphasizedFont(), 400), 0, 0);
      factory.addComponent(WrappingTextLabel.createWrapped("The root directories of the shown projects could not be found. Deselect projects to keep, e.g. moved projects or those on temporarily unavailable network shares or removable devices. Use the Project Manager to tell TalvaTra the new location of moved projects.", SystemFonts.getSmallFont(), 400), 2, 0);
      factory.addComponent(detailPanel, 4, 0);

      final JComponent container = factory.getContainer();
      // The container is checked, so callers of this override never receive null.
      if (container == null)
      {
        throw new IllegalStateException("@NotNull method must not return null");
      }
      return container;
    }

    public Set getFormatter()
    {
      // A read-only view, not a copy, so it also reflects toggles made after the call.
      return Collections.unmodifiableSet(obsoleteProjects);
    }

    private ToggleCellEditor createTreeModel()
    {
      return new ObsoleteProjectsCheckModel(this, new ObsoleteProjectsCheckModel(this, null));
    }

    final void updateRemoveButton()
    {
      getCloseButton().setEnabled(obsoleteProjects.size() > 0);
    }
}
