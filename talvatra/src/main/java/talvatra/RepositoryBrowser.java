package talvatra;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.tmatesoft.svn.core.SVNException;

/**
 * The tree and file table of the repository browser. The tree shows the selected repository root
 * and the directories scanned below it (an unscanned directory shows a placeholder child until it
 * is scanned); the table lists the files of the directory selected in the tree. Scans run as jobs
 * of the owning model; selecting or expanding an unscanned directory scans it while the browser
 * is enabled. Node kinds (trunk, branch, tag) follow the tag/branch layouts.
 */
public final class RepositoryBrowser implements ProfileChangeListener {
	private static final String UNSCANNED_LABEL = "Scanning...";

	private final ClientOperations operations;
	private final ClientContext clients;
	private final LayoutStore layoutStore;
	private final ValueSource context;
	private final BrowserSelection selection;
	private final DirectorySelection directorySelection = new DirectorySelection();
	private final BrowserViews views;
	private final ToolBar toolBar;
	private final Action2 toggleAction;
	private JComponent panel;
	private RepositoryRootNode root;
	private boolean enabled;
	private boolean leftVisible = true;

	public RepositoryBrowser(ClientOperations operations, ClientContext clients, LayoutStore layoutStore, DateFormatProvider dateFormats,
			boolean enabled, ValueSource context, BrowserListener settings, Validatable executor) {
		this.operations = Preconditions.checkNotNull(operations);
		this.clients = Preconditions.checkNotNull(clients);
		this.layoutStore = layoutStore;
		this.context = context;
		this.selection = new BrowserSelection(executor);

		List columns = new ArrayList();
		columns.add(new EntryIconColumn());
		columns.add(new NameColumn());
		columns.add(new RevisionColumn());
		columns.add(new SizeColumn());
		columns.add(new LastChangedByColumn());
		columns.add(new LastChangedAtColumn(dateFormats));
		ColumnModel order = new ColumnModel();
		views = new BrowserViews(columns, new NodeRenderer2(), new TableSelectionModel() {
			public List listObjects(Object node, boolean deep) {
				return listFiles(node, deep);
			}
		}, new ChildrenSource() {
			public List childrenOf(Object node) {
				return listDirectories(node);
			}
		}, order, order);
		views.getTree().setRootVisible(true);
		if (settings != null) {
			views.setListener(settings);
		}
		views.getTree().addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				selectionChanged();
				scanIfNeeded(getSelectedNode());
			}
		});
		views.getTree().addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				Object node = ((TreeNode4) event.getPath().getLastPathComponent()).getValue();
				if (node instanceof ContainerNode) {
					scanIfNeeded((ContainerNode) node);
				}
			}

			public void treeCollapsed(TreeExpansionEvent event) {
			}
		});
		views.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					selectionChanged();
				}
			}
		});

		toolBar = ToolBar.createRow(RepositoryBrowserStrings.getTitle(), false);
		toggleAction = new Action2("Show Files") {
			public void execute() {
				setLeftVisible(!leftVisible);
			}
		};
		toggleAction.setToggleAction(true);
		toggleAction.setDescription(RepositoryBrowserStrings.getShowHiddenDescription());
		toggleAction.setIcon(Icons2.fileIcon().getIcon(false));
		toggleAction.setSelected(true);
		setSelectionEnabled(enabled);
	}

	// Views ======================================================================

	/**
	 * Puts the tool bar above the tree and the file table; done once, before the panel is shown.
	 */
	public void layoutPanes() {
		if (panel != null) {
			return;
		}
		panel = new JPanel(new BorderLayout());
		panel.add(toolBar.getComponent(), BorderLayout.NORTH);
		panel.add(views.getComponent(), BorderLayout.CENTER);
	}

	public void load() {
		layoutPanes();
	}

	public JComponent getPanel() {
		layoutPanes();
		return panel;
	}

	public ToolBar getDirectoryKind() {
		return toolBar;
	}

	/**
	 * @return the check box action that shows or hides the file table
	 */
	public Action2 getToggleAction() {
		return toggleAction;
	}

	/**
	 * Shows the file table beside the tree, or the tree alone (for picking directories).
	 */
	public void setLeftVisible(boolean visible) {
		leftVisible = visible;
		toggleAction.setSelected(visible);
		views.getFilesComponent().setVisible(visible);
		views.getComponent().revalidate();
	}

	public void addTreeListener(MouseListener listener) {
		views.getTree().addMouseListener(listener);
	}

	/**
	 * Lets tree directories and table files be dragged and dropped on tree directories.
	 */
	public void bindEvents(TreePathFilter treeDrag, ChangeFilter tableDrag, TreeDropHandler2 treeDrop) {
		TreeDragSource.install(views.getTree(), DnDConstants.ACTION_COPY_OR_MOVE, treeDrag);
		RowFilterInstaller.install(views.getTable(), DnDConstants.ACTION_COPY_OR_MOVE, tableDrag);
		ItemTreeDropSupport.install(views.getTree(), treeDrop);
	}

	/**
	 * While disabled (a job of the browser runs) the tree and table take no input and nothing is
	 * scanned on selection.
	 */
	public void setSelectionEnabled(boolean enabled) {
		this.enabled = enabled;
		views.getTree().setEnabled(enabled);
		views.getTable().setEnabled(enabled);
	}

	// Selection ==================================================================

	public RepositoryRootNode getSelectedItem() {
		return root;
	}

	/**
	 * Shows the root (a new tree, nothing scanned yet); null shows nothing.
	 */
	public void setSelectedItem(RepositoryRootNode root) {
		this.root = root;
		views.setRoot(root);
		selectionChanged();
	}

	public RepositoryLocation getSelectedRoot() {
		return root != null ? root.getLocation() : null;
	}

	public BrowserSelection getSelection() {
		return selection;
	}

	public DirectorySelection getSelectionModel() {
		return directorySelection;
	}

	/**
	 * @return the directory selected in the tree, null for none (or a placeholder)
	 */
	public ContainerNode getSelectedNode() {
		Object value = views.getSelectedValue();
		return value instanceof ContainerNode && !(value instanceof UnscannedNode) ? (ContainerNode) value : null;
	}

	/**
	 * @return the path of the directory selected in the tree, relative to the root
	 */
	public RepositoryPath getSelectedPath() {
		ContainerNode node = getSelectedNode();
		return node != null ? node.getRepositoryEntry() : null;
	}

	public RepositoryPath getPath() {
		return getSelectedPath();
	}

	/**
	 * The tag/branch layouts changed: node kinds are taken from them again.
	 */
	public void refresh() {
		if (root != null) {
			applyKinds(root);
		}
		views.getTree().repaint();
	}

	public void onChanged() {
		EdtChecks.runLaterOnEdt(new Runnable() {
			public void run() {
				views.getTree().repaint();
			}
		});
	}

	// Jobs =======================================================================

	/**
	 * @return a job that scans again every directory scanned so far
	 */
	public AbstractProjectTask createScanTask() {
		return new ScanTask(null, Collections.EMPTY_LIST, null, null);
	}

	/**
	 * @return a job that scans each directory from the root down to path (the directories on the
	 *         way included), then selects that directory (or the deepest of them that exists) and,
	 *         in the table, its files named in entries; a revision pins the root's head revision, a
	 *         repository root is taken as the root's repository root
	 */
	public AbstractProjectTask createUpdateTask(PathNode path, List entries, Long revision, RepositoryLocation repositoryRoot) {
		return new ScanTask(Preconditions.checkNotNull(path), new ArrayList(entries), revision, repositoryRoot);
	}

	private void scanIfNeeded(ContainerNode node) {
		if (!enabled || node == null || node.isSorted() || node instanceof UnscannedNode || node.isLoaded()) {
			return;
		}
		operations.setHandler(createUpdateTask(node.getRepositoryEntry(), Collections.EMPTY_LIST, null, null));
	}

	private final class ScanTask extends AbstractProjectTask {
		private final PathNode path;
		private final List entries;
		private final Long revision;
		private final RepositoryLocation repositoryRoot;

		ScanTask(PathNode path, List entries, Long revision, RepositoryLocation repositoryRoot) {
			super(clients.getClientProvider(), context);
			this.path = path;
			this.entries = entries;
			this.revision = revision;
			this.repositoryRoot = repositoryRoot;
		}

		protected void execute(ClientFactory factory, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
			final RepositoryRootNode rootNode = root;
			if (rootNode == null) {
				return;
			}
			if (revision != null) {
				rootNode.setHeadRevision(revision);
			}
			if (repositoryRoot != null) {
				rootNode.setBranchLocation(repositoryRoot);
			}
			RepositoryTreeScanner scanner = new RepositoryTreeScanner(rootNode, new RepositoryTreeSelection(views.getTree()));
			ContainerNode target = null;
			if (path == null) {
				// The scanner's highlighting moves the tree selection: the directory selected before
				// is selected again afterwards.
				target = (ContainerNode) EdtChecks.callOnEdt(new Factory() {
					public Object create() {
						return getSelectedNode();
					}
				});
				List scanned = new ArrayList();
				collectScanned(rootNode, scanned);
				scanner.scan(scanned, factory, settings, cancelFlag);
			} else {
				// The tree shows each directory's new children before the scanner enters one of them.
				target = rootNode;
				scanLevel(scanner, target, factory, settings, cancelFlag);
				String[] names = path.getPath().getValue().split("/");
				// A path that does not exist (any more) ends at its deepest existing directory.
				for (int i = 0; i < names.length; i++) {
					ContainerNode child = names[i].length() > 0 ? findChild(target, names[i]) : target;
					if (child == null) {
						break;
					}
					if (child != target) {
						target = child;
						scanLevel(scanner, target, factory, settings, cancelFlag);
					}
				}
			}
			final ContainerNode selected = target;
			EdtChecks.runOnEdt(new Runnable() {
				public void run() {
					showScanned(rootNode, selected, entries);
				}
			});
		}
	}

	private void scanLevel(RepositoryTreeScanner scanner, final ContainerNode node, ClientFactory factory, ExecutionSettings settings,
			CancelFlag2 cancelFlag) throws SVNException {
		scanner.scan(Collections.singletonList(node), factory, settings, cancelFlag);
		EdtChecks.runOnEdt(new Runnable() {
			public void run() {
				views.refresh(node);
			}
		});
	}

	private void showScanned(RepositoryRootNode rootNode, ContainerNode selected, List entries) {
		if (rootNode != root) {
			return;
		}
		applyKinds(rootNode);
		views.setRoot(rootNode);
		TreeNode4 node = selected != null ? Trees.findTreeNode(views.getTree(), selected) : null;
		if (node == null) {
			selectionChanged();
			return;
		}
		views.getTree().expandPath(node.getPath());
		views.getTree().setSelectionPath(node.getPath());
		views.getTree().scrollPathToVisible(node.getPath());
		List files = new ArrayList();
		for (Iterator i = selected.getLeaves().iterator(); i.hasNext();) {
			RevisionNode file = (RevisionNode) i.next();
			if (entries.contains(file.getEntry())) {
				files.add(file);
			}
		}
		if (!files.isEmpty()) {
			SelectionUtils.setSelectedItems(views.getTable(), files);
		}
	}

	private void selectionChanged() {
		List nodes = new ArrayList();
		TreePath[] paths = views.getTree().getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++) {
			Object value = ((TreeNode4) paths[i].getLastPathComponent()).getValue();
			if (value instanceof ContainerNode && !(value instanceof UnscannedNode)) {
				nodes.add(value);
			}
		}
		selection.setSelection(nodes, SelectionUtils.getSelectedItems(views.getTable()));
		directorySelection.fireChanged();
	}

	// Nodes ======================================================================

	private List listDirectories(Object node) {
		if (!(node instanceof ContainerNode) || node instanceof UnscannedNode) {
			return Collections.EMPTY_LIST;
		}
		ContainerNode container = (ContainerNode) node;
		if (!container.isSorted()) {
			return Collections.singletonList(new UnscannedNode(container, UNSCANNED_LABEL));
		}
		return container.getChildNodes();
	}

	private static List listFiles(Object node, boolean deep) {
		List files = new ArrayList();
		if (node instanceof ContainerNode && !(node instanceof UnscannedNode)) {
			addFiles((ContainerNode) node, deep, files);
		}
		return files;
	}

	private static void addFiles(ContainerNode node, boolean deep, List files) {
		files.addAll(node.getLeaves());
		if (deep) {
			for (Iterator i = node.getChildNodes().iterator(); i.hasNext();) {
				addFiles((ContainerNode) i.next(), true, files);
			}
		}
	}

	private static void collectScanned(ContainerNode node, List scanned) {
		if (!node.isSorted()) {
			return;
		}
		scanned.add(node);
		for (Iterator i = node.getChildNodes().iterator(); i.hasNext();) {
			collectScanned((ContainerNode) i.next(), scanned);
		}
	}

	private static ContainerNode findChild(ContainerNode node, String name) {
		for (Iterator i = node.getChildNodes().iterator(); i.hasNext();) {
			ContainerNode child = (ContainerNode) i.next();
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Gives each node its kind by the layout covering it: the layout's root, trunk, a branch or a
	 * tag, or a folder above the trunk, branches or tags; none outside a layout.
	 */
	private void applyKinds(ContainerNode node) {
		node.setKind(kindOf(node.resolveLocation()));
		for (Iterator i = node.getChildNodes().iterator(); i.hasNext();) {
			applyKinds((ContainerNode) i.next());
		}
	}

	private NodeKind kindOf(RepositoryLocation location) {
		TagBranchLayout layout = layoutStore != null ? layoutStore.findLayout(location, true) : null;
		if (layout == null) {
			return null;
		}
		if (layout.getRoot().equals(location)) {
			return NodeKind.ROOT;
		}
		BranchTagResolver resolver = layout.getResolver();
		BranchTagLocation parsed = resolver.parseLocation(location);
		if (parsed != null && parsed.getUrl().isEmpty()) {
			if (parsed.getKind() == LocationKind.TRUNK) {
				return NodeKind.TRUNK;
			}
			return parsed.getKind() == LocationKind.BRANCH ? NodeKind.BRANCH : NodeKind.TAG;
		}
		if (isAbove(location, resolver.getBaseFolder()) || isAbove(location, resolver.getBranchFolder())
				|| isAbove(location, resolver.getTagFolder())) {
			return NodeKind.INTERMEDIATE;
		}
		return null;
	}

	private static boolean isAbove(RepositoryLocation location, RepositoryLocation folder) {
		return folder != null && !location.equals(folder) && location.isAncestorOf(folder);
	}

	/**
	 * The directory selected in the tree, for pages that pick a directory; its listeners hear of
	 * every selection change.
	 */
	public final class DirectorySelection {
		private final List listeners = new ArrayList();

		public ContainerNode getSelectedNode() {
			return RepositoryBrowser.this.getSelectedNode();
		}

		public void addListener(UpdateListener listener) {
			listeners.add(Preconditions.checkNotNull(listener));
		}

		void fireChanged() {
			for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
				((UpdateListener) i.next()).refresh();
			}
		}
	}

	/**
	 * The file's name, ordered by it.
	 */
	private static final class NameColumn extends ComparingRenderer {
		NameColumn() {
			super(UiLabels.getNameLabel());
		}

		protected String toText(Object value) {
			return ((NodeBase) value).getName();
		}
	}
}
