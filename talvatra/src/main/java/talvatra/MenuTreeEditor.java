package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Edits one menu as a tree, beside the list of the actions that may still be put in it. The tree
 * shows the menu's entries with a placeholder row closing each submenu, the insert target. Actions
 * go into the menu with the add button or by dragging them into the tree, and come out again with
 * the remove button; separators and submenus are added with buttons, entries are moved by drag and
 * drop, and the menu can be reset to its default. The menu is changed in place.
 */
final class MenuTreeEditor {
    final MenuTreeModel actionTreeModel = new MenuTreeModel();
    final BrowserTree menuTree = new BrowserTree(actionTreeModel);
    final MoveRequest menuTreeHandler = new MoveRequest(menuTree);
    final AvailableActions availableTree = new AvailableActions();
    /**
     * The list entry of each action that may stand in the menu.
     */
    final Map entriesByAction = new HashMap();
    /**
     * The parent of the dialogs the editor asks with.
     */
    final ValueSource rootNode;
    private final MenuTraversal mainMenu;
    private final ActionNameResolver names;
    private MenuBuilder defaultMenu;

    public MenuTreeEditor(MenuTraversal mainMenu, ActionNameResolver names, ValueSource dialogParent) {
        this.mainMenu = Preconditions.checkNotNull(mainMenu);
        this.names = Preconditions.checkNotNull(names);
        this.rootNode = Preconditions.checkNotNull(dialogParent);

        menuTree.setRootVisible(false);
        menuTree.setShowsRootHandles(true);
        menuTree.setCellRenderer(new EntryRenderer());
        TreeDragSource.install(menuTree, DnDConstants.ACTION_MOVE, new NotPlaceholderFilter(this));
        TreeDropSupport.install(menuTree, new PlaceholderDropHandler(this));
    }

    /**
     * The tree, the list of available actions and the buttons, laid out side by side.
     */
    public JComponent buildComponent(LayoutContext context) {
        final TableSelection availableSelection = TableSelection.create(availableTree.table);
        final Action2 addAction = new RemoveEntryAction(this, availableSelection);
        addAction.setName("<< Add");
        final Action2 removeAction = new RemoveNodesAction(menuTreeHandler);
        final Action2 separatorAction = new AddSeparatorAction(this);
        separatorAction.setName("Add Separator");
        final Action2 subMenuAction = new AddSubMenuAction(this);
        subMenuAction.setName("Add Submenu...");
        final Action2 resetAction = new ResetAction();
        resetAction.setName("Reset to Default");

        final TableGridLayoutFactory layout = new TableGridLayoutFactory();
        layout.addColumnStretchOnResize();
        layout.addColumnBetweenComponents();
        layout.addColumnStretchIfRequired();
        layout.addColumnBetweenComponents();
        layout.addColumnStretchOnResize();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowStretchOnResize();

        final JScrollPane treePane = new JScrollPane(menuTree);
        treePane.setPreferredSize(new Dimension(250, 300));
        final JScrollPane listPane = new JScrollPane(availableTree.table);
        listPane.setPreferredSize(new Dimension(250, 300));
        layout.addComponent(treePane, 0, 0, 10, 1);
        layout.addComponent(createButton(addAction, context), 0, 2);
        layout.addComponent(createButton(removeAction, context), 2, 2);
        layout.addComponent(createButton(separatorAction, context), 4, 2);
        layout.addComponent(createButton(subMenuAction, context), 6, 2);
        layout.addComponent(createButton(resetAction, context), 8, 2);
        layout.addComponent(listPane, 0, 4, 10, 1);
        return layout.getContainer();
    }

    /**
     * Shows the menu for editing: the actions of the targets that it does not hold yet are
     * offered beside it, in the order of the main menu.
     *
     * @param menu        the menu to edit
     * @param defaultMenu the menu a reset brings back
     * @param targets     the action keys the menu may hold
     */
    public void setRoot(MenuBuilder menu, MenuBuilder defaultMenu, Set targets) {
        this.defaultMenu = defaultMenu;
        entriesByAction.clear();
        final List entries = new ArrayList();
        for (Iterator it = targets.iterator(); it.hasNext();) {
            final ActionKey key = (ActionKey) it.next();
            final NamedAction2 entry = new NamedAction2(names.resolve(key), key);
            entriesByAction.put(key, entry);
            entries.add(entry);
        }
        Collections.sort(entries, new MainMenuOrder());
        menu.accept(new RemoveActionVisitor(this, entries));
        availableTree.setItems(entries);
        actionTreeModel.setMenu(menu);
    }

    private static JButton createButton(Action2 action, LayoutContext context) {
        final JButton button = ButtonFactory.createButton(action);
        context.register(button);
        return button;
    }

    /**
     * The main menu's order of the actions; actions it does not show come last, by name.
     */
    private final class MainMenuOrder extends MenuVisitorBase implements Comparator {
        private final List order = new ArrayList();

        MainMenuOrder() {
            mainMenu.accept(this);
        }

        @Override
        public void visitAction(ActionKey action) {
            order.add(action);
        }

        public int compare(Object o1, Object o2) {
            final NamedAction2 e1 = (NamedAction2) o1;
            final NamedAction2 e2 = (NamedAction2) o2;
            final int i1 = order.indexOf(e1.getAction());
            final int i2 = order.indexOf(e2.getAction());
            if (i1 != i2) {
                return i1 < 0 ? 1 : i2 < 0 ? -1 : i1 - i2;
            }
            return String.CASE_INSENSITIVE_ORDER.compare(e1.getLabel(), e2.getLabel());
        }
    }

    /**
     * Takes the selected entries out of the menu; their actions go back to the available list.
     */
    private final class RemoveNodesAction extends RequestAction {
        RemoveNodesAction(MoveRequest request) {
            super(request);
            setName("Remove >>");
            request.register(this);
        }

        @Override
        protected boolean isEnabled(Condition condition) {
            final List nodes = ((MoveRequest) condition).getNodes();
            return !nodes.isEmpty() && !nodes.contains(MenuEntry.PLACEHOLDER);
        }

        @Override
        protected void performAction(Condition condition) {
            final List actions = new ArrayList();
            final TreePath[] paths = menuTree.getSelectionPaths();
            final List nodes = new ArrayList();
            for (int i = 0; paths != null && i < paths.length; i++) {
                nodes.add(paths[i]);
            }
            actionTreeModel.removeNodes(nodes, actions, menuTree);
            final List items = new ArrayList(availableTree.getItems());
            for (Iterator it = actions.iterator(); it.hasNext();) {
                final Object entry = entriesByAction.get(it.next());
                if (entry != null && !items.contains(entry)) {
                    items.add(entry);
                }
            }
            Collections.sort(items, new MainMenuOrder());
            availableTree.setItems(items);
        }
    }

    /**
     * Brings the default entries back into the edited menu.
     */
    private final class ResetAction extends Action2 {
        @Override
        public void execute() {
            final MenuBuilder menu = actionTreeModel.getMenu();
            while (menu.getEntryCount() > 0) {
                menu.remove(menu.getEntry(0));
            }
            for (int i = 0; i < defaultMenu.getEntryCount(); i++) {
                menu.add(i, defaultMenu.getEntry(i));
            }
            setRoot(menu, defaultMenu, new java.util.LinkedHashSet(entriesByAction.keySet()));
        }
    }

    /**
     * Shows each entry under its name.
     */
    private final class EntryRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            final String text = value instanceof MenuEntry ? ((MenuEntry) value).describe(names) : String.valueOf(value);
            return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
        }
    }

    /**
     * The actions that may still be put into the menu, as a one-column table. Changes of the list
     * show at once.
     */
    static final class AvailableActions extends ColumnTableModel implements ChangeListener {
        private final ObservableList items = new ObservableList();
        final TreeComponent table = TreeComponent.create(this);

        AvailableActions() {
            items.getChangeSupport().addChangeListener(this);
        }

        public List getItems() {
            return items;
        }

        void setItems(List entries) {
            items.clear();
            items.addAll(entries);
        }

        public void stateChanged(ChangeEvent event) {
            // The rows change under the selection, which the table drops anyway: dropped first,
            // nobody reads a row that is gone.
            table.clearSelection();
            fireTableDataChanged();
        }

        protected String[] buildColumnNames() {
            return new String[] {"Action"};
        }

        public Object getRowValue(int row) {
            return items.get(row);
        }

        public int getRowCount() {
            return items.size();
        }

        public Object getValueAt(int row, int column) {
            return ((NamedAction2) items.get(row)).getLabel();
        }
    }
}
