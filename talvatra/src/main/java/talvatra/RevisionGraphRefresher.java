/*
 * Collects merge locations and revisions into caller-supplied lists, using the controller's tree
 * and options but the given filter string.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class RevisionGraphRefresher implements BranchFilter {
  final RevisionGraphController controller;

  RevisionGraphRefresher(final RevisionGraphController controller) {
    this.controller = controller;
  }

  public void filterBranches(final String s, @NotNull final List locations, @NotNull final List revisions) {
    // Uses a fresh loader, so the graph shown by the controller is not rebuilt.
    controller.createLoader(s).collectMerges(controller.rootNode, locations, revisions);
  }
}
