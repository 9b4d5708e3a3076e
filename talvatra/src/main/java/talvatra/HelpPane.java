/*
 * Builds the help browser: a tabbed side panel with the TOC tree and the index, an HTML editor
 * pane beside it in a split pane, and back and forward buttons above, all inside a HelpFrame.
 * Selecting a tree node goes through TreeSelectionHandler3, which resolves the node's target and
 * asks the Navigator to load it. The Navigator then calls showUrl, so the tree selection follows
 * pages reached by links or history. HelpSettings supply the saved frame bounds and tree width,
 * and TreeResizeListener writes the width back. The constructor's order matters: the navigator
 * must exist before the tree listener, and the component before the frame that uses it as content
 * pane.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;
import com.miratra.q.gui.layout.UISpacings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

public class HelpPane {
	private final String title;

	private final TocEntry rootEntry;

	private final HelpIndex configPanel;

	private final Navigator navigator;

	private final BrowserTree tree;

	private final UrlResolver urlResolver;

	private final JEditorPane editorPane;

	private final JComponent component;

	final HelpSettings settings;

	private final DialogDisplayerHolder history;

	private final HelpFrame frame;

	/**
	 * Creates a new HelpPane for the given toc and URL resolver.
	 */
	public HelpPane(String title, TocLoader tocLoader, UrlResolver urlResolver, HelpSettings settings, Image icon) {
		Preconditions.checkNotNull((Object) title);

		Preconditions.checkNotNull(urlResolver);

		this.title = title;
		// Without a loader the tree shows a single placeholder root, Empty, with no target, so
		// selecting it loads nothing.
		this.rootEntry = tocLoader != null ? tocLoader.getToc() : new TocEntry("Empty", null);
		this.urlResolver = urlResolver;
		this.settings = settings;

		editorPane = new JEditorPane();
		editorPane.setFocusable(true);
		editorPane.setEditable(false);

		editorPane.putClientProperty("paint-anti-aliased", Boolean.TRUE);

		history = new DialogDisplayerHolder();

		navigator = new Navigator(editorPane, this, history);

		TocTreeModel treeModel = new TocTreeModel(rootEntry);
		tree = new BrowserTree(treeModel);
		tree.configure();
		tree.setCellRenderer(new HelpTreeCellRenderer());
		tree.addTreeSelectionListener(new TreeSelectionHandler3(navigator, urlResolver));
		// Selecting the root fires the selection listener, so a root with a target is loaded into
		// the editor right away.
		selectCurrentEntry();

		configPanel = new HelpIndex(history);
		configPanel.load(tocLoader);
		configPanel.setUrlResolver(urlResolver);

		component = buildComponent();

		// Backspace anywhere in the help component triggers the same back action as the back
		// button.
		UiUtils.bindAction(component, navigator.getBackAction(), KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0));

		// HelpFrame's constructor reads getComponent(), so component must already be assigned
		// here.
		frame = new HelpFrame(this, settings.getBounds());
		frame.setTitle(title);
		frame.setIconImage(icon);

		// The holder was handed to the Navigator and HelpIndex earlier, but it gets its displayer
		// only here, once the frame exists.
		this.history.setDisplayer(DialogManager.instance.registerFrame(frame));
	}

	/**
	 * Keeps the tree in step with the page shown. The selection changes only when it differs, so a
	 * page loaded from the tree does not reselect its own node. A URL with no matching entry
	 * leaves the selection as it is.
	 */
	public void showUrl(URL url) {
		// Find in TocEntry tree the entry that is associated with this URL.
		TocEntry found = findEntry(rootEntry, url);
		if (found != null) {
			if (PathUtil.getSelectedNode(tree) != found) {
				tree.setSelectionPath(found.getTreePath());
				tree.scrollPathToVisible(found.getTreePath());
			}
		}
	}

	public JComponent getComponent() {
		return component;
	}

	/**
	 * Expands the root one level and selects it, whatever was selected before.
	 */
	public final void selectCurrentEntry() {
		TreePath rootPath = rootEntry.getTreePath();
		tree.expandToDepth(rootEntry, 1);
		tree.setSelectionPath(rootPath);
	}

	/**
	 * Centering comes first because HelpFrame.setVisible then moves the frame to saved bounds, if
	 * any exist.
	 */
	public final void show() {
		UiUtils.centerOnScreen((Component) frame);

		frame.setVisible(true);
	}

	private JComponent buildComponent() {
		HelpIndexPanel indexPanel = new HelpIndexPanel(configPanel, navigator, history);

		ChangeTreeScrollPane contentPanel = new ChangeTreeScrollPane(tree);
		contentPanel.setMinimumSize(new Dimension(150, 200));
		contentPanel.setPreferredSize(new Dimension(getPreferredTreeWidth(), 200));
		// Each resize stores the new width in settings, which getPreferredTreeWidth reads when the
		// next pane is built.
		contentPanel.addComponentListener(new TreeResizeListener(this, contentPanel));

		JTabbedPane sidePanel = new JTabbedPane(SwingConstants.TOP);

		sidePanel.add(Messages2.getContentsTitle(), contentPanel);
		sidePanel.add(Messages2.getIndexTitle(), indexPanel.getComponent());

		PopupScrollPane scrollPane = PopupScrollPane.create(editorPane, new Dimension(500, 400));
		scrollPane.setMinimumSize(new Dimension(150, 400));

		JSplitPane bodyPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sidePanel, scrollPane);

		JButton backButton = ButtonFactory.createButton(navigator.getBackAction());
		JButton forwardButton = ButtonFactory.createButton(navigator.getForwardAction());

		Insets insets = UISpacings.getInstance().getDialogInsets();

		TableGridGroup buttonWidths = new TableGridGroup();
		TableGridLayoutFactory factory = new TableGridLayoutFactory();
		// Columns: left inset, back button, gap, forward button, stretching filler, right inset.
		// Rows: top inset, buttons, gap, stretching body, bottom inset.
		factory.addColumnNoStretch(insets.left); // hGap
		factory.addColumnNoStretch(0, buttonWidths);
		factory.addColumnBetweenComponents();
		factory.addColumnNoStretch(0, buttonWidths);
		factory.addColumnStretchOnResize();
		factory.addColumnNoStretch(insets.right); // hGap

		factory.addRowNoStretch(insets.top); // vGap
		factory.addRowNoStretch();
		factory.addRowBetweenComponents();
		factory.addRowStretchOnResize();
		factory.addRowNoStretch(insets.bottom); // vGap

		// Indices count the inset rows and columns, so 1,1 is the back button's cell, 1,3 the
		// forward button's, and the body starts at row 3, column 1.
		factory.addComponent(backButton, 1, 1);
		factory.addComponent(forwardButton, 1, 3);
		factory.addComponent(bodyPanel, 3, 1, 1, 4);
		return factory.getContainer();
	}

	/**
	 * Depth-first search in preorder that returns the first entry whose resolved target equals
	 * url. A target that resolves to null, or throws MalformedURLException, ends the search of
	 * that node's subtree with null. Its parent then goes on with the next sibling. Only a failure
	 * at the root ends the whole search.
	 */
	private TocEntry findEntry(TocEntry folder, URL url) {
		String target = folder.getTarget();
		try {
			if (target != null) {
				URL entryUrl = urlResolver.resolve(target);
				if (entryUrl == null) {
					// the target could not be resolved
					return null;
				}
				if (entryUrl.equals(url)) {
					return folder;
				}
			}

			for (Iterator it = folder.getChildList().iterator(); it.hasNext();) {
				TocEntry child = (TocEntry) it.next();

				TocEntry found = findEntry(child, url);
				if (found != null) {
					return found;
				}
			}

			// Not found for current node and subtree.
			return null;
		}
		catch (MalformedURLException mue) {
			return null;
		}
	}

	/**
	 * Leaves 500 pixels for the page and keeps the tree at least 150 wide. For example, saved
	 * width 800 and stored tree width 250 give min(300, 250) = 250. With no saved bounds the total
	 * is 0, giving -500, so the result is 150.
	 */
	private int getPreferredTreeWidth() {
		Rectangle bounds = settings.getBounds().restore((Window) null);
		int totalWidth = bounds != null ? bounds.width : 0;
		int availableForTreeWidth = totalWidth - 500;
		return Math.max(150, Math.min(availableForTreeWidth, settings.getTreeWidth()));
	}
}
