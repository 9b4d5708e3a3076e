/*
 * Turns a TOC tree selection into a page load by resolving the selected entry's target and passing
 * the URL to the Navigator. Clearing the selection, selecting an entry without a target, or a
 * target that fails to resolve all leave the current page unchanged.
 */
package talvatra;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/*
 * Reacts on TOC entry selections made by the user and loads the help page that the entry
 * points to.
 */
final class TreeSelectionHandler3 implements TreeSelectionListener {
	private final Navigator navigator;

	private final UrlResolver urlResolver;

	public TreeSelectionHandler3(Navigator navigator, UrlResolver urlResolver) {
		Preconditions.checkNotNull(navigator);
		Preconditions.checkNotNull(urlResolver);
		this.navigator = navigator;
		this.urlResolver = urlResolver;
	}

	public void valueChanged(TreeSelectionEvent e) {
		TreePath newPath = e.getNewLeadSelectionPath();
		// Null when the selection has been cleared.
		if (newPath == null) {
			return;
		}

		TocEntry entry = (TocEntry) newPath.getLastPathComponent();
		String target = entry.getTarget();
		if (target == null) {
			return;
		}

		if (urlResolver == null) {
			return;
		}

		try {
			// resolve can return null for a resource that does not exist; navigateTo ignores a
			// null URL.
			URL url = urlResolver.resolve(target);
			navigator.navigateTo(url);
		}
		catch (MalformedURLException mue) {
			// A malformed target is dropped without showing any message.
			Preconditions.checkNotNull(mue);
		}
	}
}
