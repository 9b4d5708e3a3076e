/*
 * Assembles the repository browser's main panel from a model and an operation panel. A revision
 * label, optionally paired with a revision-setting button, sits on top, the tree panel in the
 * middle and the operation panel below. The constructor also adds refresh, create-directory and
 * toggle actions to the tree's toolbar. It also hooks a popup menu with create and refresh items
 * to the tree. After construction only the show-hidden flag can change, and it is passed straight
 * to the tree model.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public final class BrowserControlPanel {
	
	private final JComponent panel;
	private final RepositoryBrowserModel model;

	public BrowserControlPanel(RepositoryBrowserModel model, OperationPanel operationPanel, boolean withRevisionButton) {
		this.model = model;

		Action2 refreshAction = RefreshRepositoryAction.create(model);
		Action2 createDirAction = CreateDirectoryAction2.createAction(model);
		JButton button = ButtonFactory.createButton(RevisionSettingAction.create(model));
		LayoutContext.getInstance().configure(button);

		JComponent component = new RevisionLabelView(model).getComponent();
		// With the button, the label sits in stretching column 0 and the button in fixed column 2,
		// with column 1 as the gap. The pair then replaces the label as the top component.
		if (withRevisionButton) {
			TableGridLayoutFactory factory = new TableGridLayoutFactory();
			factory.addColumnStretchOnResize();
			factory.addColumnBetweenComponents();
			factory.addColumnNoStretch();
			factory.addRowNoStretch();
			factory.addComponent(component, 0, 0);
			factory.addComponent(button, 0, 2);
			component = factory.getContainer();
		}

		ToolBar toolBar = model.getTreeModel().getDirectoryKind();
		toolBar.addButton(refreshAction);
		toolBar.addButton(createDirAction);
		toolBar.addButton(model.getTreeModel().getToggleAction());

		// The popup reuses the same action objects as the toolbar, so both stay in step with the
		// actions' enabled state.
		JPopupMenu menu = new JPopupMenu();
		menu.add(ButtonFactory.createMenuItem(createDirAction));
		menu.add(ButtonFactory.createMenuItem(refreshAction));
		model.getTreeModel().addTreeListener(new PopupMenuHandler(menu));

		// Rows 1 and 3 are gaps. The top component goes in row 0, the stretching tree panel in row
		// 2 and the operation panel in row 4.
		TableGridLayoutFactory factory = new TableGridLayoutFactory();
		factory.addColumnStretchOnResize();
		factory.addRowNoStretch();
		factory.addRowBetweenComponents();
		factory.addRowStretchOnResize();
		factory.addRowBetweenComponents();
		factory.addRowNoStretch();
		factory.addComponent(component, 0, 0);
		factory.addComponent(model.getTreeModel().getPanel(), 2, 0);
		factory.addComponent(operationPanel.getComponent(), 4, 0);
		this.panel = factory.getContainer();
	}
	
	public void setShowHidden(boolean showHidden) {
		model.getTreeModel().setLeftVisible(showHidden);
	}

	public JComponent getPanel() {
		return panel;
	}
}
