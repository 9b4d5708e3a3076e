/*
 * Prepares and runs a directory export. It scans the local tree from the export root, looks up the
 * node for the export URL, and hands that node and the scanned tree to the ExportCollector. Only
 * after that does it run the callback from the export panel, which reads from the collector.
 */
package talvatra;

import java.util.Collections;

final class ExportTask2 extends AbstractProjectTask {
  private final RepositoryPath url;
  private final RootNode tree;
  private final Callback result;
  private final ExportCollector collector;

  public ExportTask2(RepositoryPath url, RootNode tree, ClientProvider provider, ValueSource errorHandler, Callback result, ExportCollector collector) {
    super(provider, errorHandler);
    this.url = url;
    this.tree = tree;
    this.result = result;
    this.collector = collector;
  }

  @Override
  protected void execute(ClientFactory clientFactory, ExecutionSettings executionSettings, CancelFlag2 cancelFlag) {
    LocalTree localTree = LocalTree.create(clientFactory, getErrorHandler());

		ChangeSet2 changes = new ChangeSet2();
    // The change set marks only the tree's root location as updated before the scan, which starts
    // from an empty entry list.
    changes.onPathUpdated(tree.getLocation(), Boolean.TRUE);
    RootNode root = localTree.scanNode(RootNode.of(new NodeSource(), new PathUtils(tree.getLocation().getFile(), null)), new Entries(Collections.emptyList()), changes, new ForwardingLogger(executionSettings), cancelFlag, true);

    // The tree session is unlocked in finally, so the lock is released even when the URL has no
    // node and ClientException is thrown.
    Session traversal = root.getTree();
    try {
      NodeInfo node = TreeUtil.findNodeByKey(root, url);
      if (node == null)
        throw new ClientException("There is no subdirectory " + url + " to export.");

      collector.setSource(node, root);
    }
    finally {
      traversal.unlock();
    }

    // The callback runs after the lock is released and after the collector has its source.
    result.execute(SubProgress.create(executionSettings, 1L, 2L), cancelFlag);
  }
}
