/*
 * Keeps back and forward stacks of PageState, each a URL plus a scroll position, for the help
 * editor pane. Pages are loaded either by navigateTo, from links and tree selection, or by goBack
 * and goForward, from the two actions. Each path captures the current state first and changes the
 * stacks only if loadPage succeeds. loadPage stores the wanted scroll position in scrollPosition.
 * ScrollRestorer applies that position when the editor's page property changes, and loadPage also
 * tells HelpPane to sync its tree.
 */
package talvatra;

import java.awt.Point;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JViewport;

/*
 * Navigates the list of visited targets.
 */
public final class Navigator {
	private final JEditorPane editor;

	private final HistoryStack backStack = new HistoryStack();

	private final HistoryStack forwardStack = new HistoryStack();

	private final NavigationAction backAction;

	private final NavigationAction forwardAction;

	private final HelpPane helpPane;

	private final ValueSource errorHandler;

	private URL currentUrl;

	/**
	 * Package-visible so ScrollRestorer can apply and clear it. Null means the new page keeps the
	 * editor's default scroll.
	 */
	Point scrollPosition;

	/**
	 * Creates a Navigator for this helppane.
	 */
	public Navigator(JEditorPane editor, HelpPane helpPane, ValueSource errorHandler) {
		this.editor = Preconditions.checkNotNull(editor);
		this.helpPane = Preconditions.checkNotNull(helpPane);
		this.errorHandler = Preconditions.checkNotNull(errorHandler);

		this.backAction = new BackAction(this, Messages2.getBackTitle(), backStack);
		this.forwardAction = new ForwardAction(this, Messages2.getForwardTitle(), forwardStack);

		editor.addHyperlinkListener(new HyperlinkHandler2(this));
		editor.addPropertyChangeListener("page", new ScrollRestorer(this));
	}

	public Action2 getBackAction() {
		return backAction;
	}

	public Action2 getForwardAction() {
		return forwardAction;
	}

	public void navigateTo(URL url) {
		if (url != null) {
			// Asking for the page already shown does nothing, so it neither adds history nor
			// clears the forward stack.
			if (currentUrl == null || !currentUrl.equals(url)) {
				PageState currentState = captureState();
				URL oldUrl = currentUrl;
				if (!loadPage(url, null)) {
					return;
				}
				// The first page loaded has no previous page, so nothing is pushed.
				if (oldUrl != null) {
					backStack.add(0, currentState);
				}
				// Following a new page discards the forward history.
				forwardStack.clear();
			}
		}
	}

	/*
	 * Captures the current state of the navigator.
	 */
	private PageState captureState() {
		JViewport viewport = getViewport();
		Point position = viewport != null ? viewport.getViewPosition() : new Point(0, 0);
		return new PageState(position, currentUrl);
	}

	/**
	 * Returns null while the editor has no parent; captureState then falls back to position 0,0.
	 */
	final JViewport getViewport() {
		return (JViewport) editor.getParent();
	}

	final void goBack() {
		if (backStack.isEmpty()) {
			return;
		}

		PageState currentState = captureState();
		// On a failed load the removed entry is lost and the current page and forward stack stay
		// as they were.
		if (!restoreState((PageState) backStack.remove(0))) {
			return;
		}
		forwardStack.add(0, currentState);
	}

	final void goForward() {
		if (forwardStack.isEmpty()) {
			return;
		}

		PageState currentState = captureState();
		if (!restoreState((PageState) forwardStack.remove(0))) {
			return;
		}
		backStack.add(0, currentState);
	}

	private boolean restoreState(PageState state) {
		return loadPage(state.getUrl(), state.getPosition());
	}

	/*
	 * Loads the given URL into the editor pane.
	 */
	private boolean loadPage(URL url, Point position) {
		try {
			// Set before setPage so ScrollRestorer finds it when the page property fires.
			scrollPosition = position;
			editor.setPage(url);
			currentUrl = url;
			helpPane.showUrl(url);
			return true;
		}
		catch (IOException ioe) {
			// On failure currentUrl keeps its old value, so callers leave the stacks unchanged.
			Dialogs.showError("Help", "Topic at " + url + " could not be found.", null, errorHandler);
		}
		return false;
	}
}
