/*
 * Settings page listing the file-type rules in a four-column table: pattern, command, arguments
 * and where the tool runs. The rules are held by a SelectionBinder whose selection list is the
 * live list of FileType entries. setTypesFrom loads that list from a FileTypeRegistry. Add and
 * edit requests from the reorder panel reach getFile and acceptItem, and each opens a
 * FileTypeEditorPanel dialog bound to the same working directory and parent.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public final class ExternalToolsPage implements ComponentProvider3, ItemSource {
    /**
     * Holds the FileType list that backs the table. getTypes and getItems both return its
     * selection.
     */
    private final SelectionBinder tableModel;
    private final ValueSource parent;
    private final int descriptionWidth;
    private final String workingDirectory;

    public ExternalToolsPage(String workingDir, ValueSource parent, int descWidth) {
        this.workingDirectory = workingDir;
        Preconditions.checkNotNull(workingDir);
        this.parent = Preconditions.checkNotNull(parent);
        this.descriptionWidth = descWidth;

        List cols = new ArrayList();
        cols.add(new PatternColumn(this, ExternalToolMessages.getFilePatternLabel()));
        cols.add(new OpenCommandColumn(this, ExternalToolMessages.getCommandLabel()));
        cols.add(new ArgumentsColumn(this, ExternalToolMessages.getArgumentsLabel()));
        // The column order fixes the order of the table's columns. The working-directory column
        // needs the directory text to build its labels.
        cols.add(new WorkingDirectoryColumn(this, ExternalToolMessages.getRunInLabel(), workingDir));

        this.tableModel = SelectionBinder.create(cols);
    }

    @Override
    public JComponent getComponent() {
        // Each call builds new panels around the same table model, so all built components show
        // the same entries.
        ReorderPanel itemPanel = new ReorderPanel(this.tableModel, this);
        ChangeDetailPanel detailPanel = ChangeDetailPanel.create(itemPanel.getTable());
        detailPanel.setPreferredSize(new Dimension(180, 120));

        LayoutContext layoutContext = LayoutContext.create();
        JComponent component = itemPanel.buildComponent(detailPanel, layoutContext);
        // finish is called only after buildComponent has added its fields to the layout context.
        layoutContext.finish();

        // One stretching column and three rows: a fixed description row at 0, a separator row at 1
        // and a resizing row at 2 for the item panel.
        TableGridLayoutFactory factory = new TableGridLayoutFactory();
        factory.addColumnStretchOnResize();
        factory.addRowNoStretch();
        factory.addRowSeparator();
        factory.addRowStretchOnResize();
        factory.addComponent(WrappingTextLabel.createWrapped(
                ExternalToolMessages.getDescription(),
                SystemFonts.getSystemFont(),
                this.descriptionWidth), 0, 0);
        factory.addComponent(component, 2, 0);
        return factory.getContainer();
    }

    @Override
    public String getTitle() {
        return ExternalToolMessages.getTitle();
    }

    /**
     * Returns the binder's live selection list, so changes to it show in the table.
     */
    public ObservableList getTypes() {
        return this.tableModel.getSelection();
    }

    public ObservableList getItems() {
        return getTypes();
    }

    @Override
    public FileType getFile(ActionPanelBase panel) {
        // Opens the add dialog and casts whatever value the dialog returns to FileType.
        return (FileType) new FileTypeEditorPanel("Add external tool", Messages2.getAddDialogTitle(), workingDirectory, this.parent).getValue();
    }

    public boolean editItem(FileType fileType, ActionPanelBase panel) {
        // Edits the given entry in place through the dialog and returns the dialog's result.
        return new FileTypeEditorPanel("Edit external tool", Messages2.getEditDialogTitle(), workingDirectory, this.parent).setValue(fileType);
    }

    /**
     * Shares the registry's own list with the table instead of copying it. The first row is
     * selected only when the list is non-empty, because JTable rejects a selection range outside
     * its rows.
     */
    public void setTypesFrom(FileTypeRegistry registry) {
        ObservableList types = registry.getTypes();
        this.tableModel.setSelection(types);
        if (types.size() > 0) {
            this.tableModel.getTable().setRowSelectionInterval(0, 0);
        }

    }

    @Override
    public boolean acceptItem(Object item, ActionPanelBase panel) {
        // The item must be a FileType; the cast fails otherwise.
        return this.editItem((FileType) item, panel);
    }
}
