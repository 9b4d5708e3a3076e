/*
 * Builds the change view: a tree of changes above a detail panel and a preview log, split
 * vertically. The constructor creates the pieces in dependency order: the tree panel, the
 * selection state on its tree table, the selection controller, the detail panel and finally the
 * actions. The panel passes itself to the actions as their ActionHost. Editor settings are
 * deep-copied from the context, so toggles made here change only this panel's copy.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Main panel with change tree and log.
 */
public final class MainPanel implements ActionHost
{
	private final ChangeTreePanel treePanel;
	private final TableSelectionController selectionController;
	private final RevisionDetailPanel revisionDetailPanel;
	private final SelectionState selectionState;
	private final DiffActions2 diffActions;

	public MainPanel(LabelProvider labelProvider,
					 StatusIconProvider statusIconProvider,
					 StatusIconSet icons,
					 ChangeReportContext context,
					 ActionRegistry registry,
					 final ActionDecorator decorator,
					 ValueSource valueSource)
	{
		Preconditions.checkNotNull(labelProvider);
		Preconditions.checkNotNull(context);

		CompareEditorSettings editorSettings =
			CompareEditorSettings.deepCopy(context.getCompareEditorSettings());

		treePanel = new ChangeTreePanel(statusIconProvider, icons, context);
		selectionState = new SelectionState(treePanel.getTreeTable());
		selectionController =
			new TableSelectionController(editorSettings, context.getTextSettings(), selectionState, treePanel.getTreeTable(), valueSource);
		revisionDetailPanel = new RevisionDetailPanel(selectionController, labelProvider);

		diffActions =
			new DiffActions2(decorator, registry, valueSource, editorSettings, this, selectionController, context, treePanel.getTreeTable(), selectionState, context.getTextSettings().getActionSettings());
	}

	public void refreshSelection()
	{
		// Re-runs the preview held by the selection controller's result holder.
		selectionController.getResultHolder().refresh();
	}

	public DiffActions2 getActions()
	{
		return diffActions;
	}

	public void setItems(List revisionChanges)
	{
		// Replaces the tree contents with the given revision changes.
		treePanel.refresh(revisionChanges);
	}

	public void setSelectionEnabled(boolean enabled)
	{
		selectionState.setSelectionEnabled(enabled);
	}

	public TreeComponent getTable()
	{
		return treePanel.getTreeTable().getTable();
	}

	public JComponent createComponent()
	{
		// The detail panel sits in a fixed-height first row and the preview log in a stretching
		// second row, both in one stretching column.
		TableGridLayoutFactory logTableBuilder = new TableGridLayoutFactory();
		logTableBuilder.addColumnStretchOnResize();
		logTableBuilder.addRowNoStretch();
		logTableBuilder.addRowStretchOnResize();
		logTableBuilder.addComponent(revisionDetailPanel.buildPanel(), 0, 0);
		logTableBuilder.addComponent(selectionController.getResultHolder().getPreviewLog(), 1, 0);

		// The tree panel takes the top of the split and the detail and log stack the bottom.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treePanel.createComponent(), logTableBuilder.getContainer());

		TableGridLayoutFactory result = new TableGridLayoutFactory();
		result.addColumnStretchOnResize();
		// The outer layout only gives the split pane all extra space.
		result.addComponent(splitPane, result.addRowStretchOnResize(), 0);

		return result.getContainer();
	}
}
