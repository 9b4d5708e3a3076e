/*
 * Chooses a BugtraqLinkRenderer by repository location. The constructor keys one renderer per
 * resolver by the tag/branch layout root, or by the location itself when no layout is found.
 * format then uses the renderer of the nearest ancestor.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BugtraqRenderers implements MessageFormatter {
  private final Map renderers = new HashMap();

  public BugtraqRenderers(final Map resolvers, final LayoutStore layoutStore) {
    for (final Iterator it = resolvers.keySet().iterator(); it.hasNext();) {
      final RepositoryLocation path = (RepositoryLocation) it.next();
      final TagBranchLayout layout = layoutStore.findLayout(path, false);
      final RepositoryPath mergedRoot = layout != null ? layout.getRoot() : path;
      // Resolvers that share a layout root overwrite each other; the last one put wins.
      renderers.put(mergedRoot, new BugtraqLinkRenderer((BugtraqResolver) resolvers.get(path)));
    }
  }

  public String format(final RepositoryLocation path, final String message, final boolean html) {
    RepositoryPath parent = path;
    // Climbs getParent until a keyed path is found; when none is found up to the top,
    // DefaultFormatter handles the message.
    while (parent != null) {
      final BugtraqLinkRenderer linkRenderer = (BugtraqLinkRenderer) renderers.get(parent);
      if (linkRenderer != null) {
        return linkRenderer.format(path, message, html);
      }
      parent = parent.getParent();
    }
    return DefaultFormatter.INSTANCE.format(path, message, html);
  }
}
