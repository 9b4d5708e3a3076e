/*
 * Deletes the selected repository directories and entries once the user confirms and supplies a
 * commit message. canRemove decides enablement, and remove runs the flow: it refuses when a past
 * revision is shown, collects the selected paths, shows a confirmation panel whose text becomes
 * the commit message, and hands the resulting URLs to a DeleteTask2 run by the model.
 * performAction and onValidate both lead to remove, and isEnabled and the Condition overload both
 * lead to canRemove.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RemoveDirectoryAction extends NodeAction {
  private final RepositoryBrowserModel model;

  public RemoveDirectoryAction(BrowserSelection sel, RepositoryBrowserModel model) {
    super(sel);
    this.model = model;
    sel.register(this);
  }

  protected boolean canRemove(@NotNull BrowserSelection sel) {
    // Any selected entry enables removal on its own, and the root check below is then not applied
    // to the selected nodes.
    if (sel.getSelectedEntries().size() > 0) {
      return true;
    }

    List<ContainerNode> nodes = sel.getSelectedNodes();

    if (nodes.isEmpty()) {
      return false;
    }

    for (ContainerNode containerNode : nodes) {
      // The repository root cannot be removed, so a single root node in a node-only selection
      // disables the action.
      if (containerNode.getEntry().equals(RepositoryPath.ROOT)) {
        return false;
      }
    }

    return true;
  }

  @Override
  protected boolean canRemove(Condition condition) {
    return canRemove((BrowserSelection) condition);
  }

  @Override
  protected void onValidate(Condition condition) {
    remove((BrowserSelection) condition);
  }

  protected void remove(@NotNull BrowserSelection sel) {
    ValueSource context = model.getContext();

    Long revision = model.getRevision();

    // A non-null revision means a fixed past revision is shown rather than HEAD. Deletion is only
    // allowed against HEAD, so the user is told why and nothing else happens.
    if (revision != null) {
      Dialogs.showNotice(RepositoryBrowserStrings.getRemoveText(), "Removing a directory is only possible if the HEAD is showing.", "Currently, the repository state at revision " + revision + " is shown.", context);

      return;
    }

    // Nodes are added before entries, so the first item, whose path goes to listEntries below, is
    // a node whenever any node is selected.
    List<SelectionItem> entries = new ArrayList<SelectionItem>();

    for (ContainerNode n : sel.getSelectedNodes()) {
      entries.add(new SelectionItem(n.getEntry(), false));
    }

    for (RevisionNode e : sel.getSelectedEntries()) {
      entries.add(new SelectionItem(e.getEntry(), false));
    }

    if (entries.isEmpty()) {
      return;
    }

    StringBuilder displayName = new StringBuilder();
    displayName.append("Removed ");

    // Builds the panel's initial text from the name TreeUtil.keyToName gives for each path. For
    // example, two paths named a and b give "Removed a, b"; no separator follows the last path.
    for (Iterator<RepositoryPath> i = SelectionItem.pathsOf(entries).iterator(); i.hasNext();) {
      RepositoryPath repositoryPath = i.next();
      displayName.append(TreeUtil.keyToName(repositoryPath));

      if (i.hasNext()) {
        displayName.append(", ");
      }
    }

    LabeledEditorPanel panel = new LabeledEditorPanel(RepositoryBrowserStrings.getRemoveText(), displayName
        .toString(), RepositoryBrowserStrings.getRemoveCommandName(), model.getSettings().getNotifier(), model
        .getContext());
    boolean confirmed = Dialogs.confirm(panel, context);

    // Cancelling the dialog leaves the repository untouched.
    if (!confirmed) {
      return;
    }

    String commitMessage = panel.getText();

    // The listing task for the first path is built before the delete task and passed into
    // DeleteTask2 along with the URLs.
    AbstractProjectTask op = model.listEntries(entries.get(0).getPath(), entries);

    List<RepositoryLocation> urls = new ArrayList<RepositoryLocation>();
    RepositoryLocation url = model.getUrl();

    // Each path is appended to the model's repository URL, giving one absolute URL per selected
    // item, in selection order.
    for (RepositoryPath path : SelectionItem.pathsOf(entries)) {
      urls.add(url.append(path));
    }

    DeleteTask2 delete = new DeleteTask2(urls, commitMessage, model.createOperation(), context, op);
    model.execute(delete);
  }

  @Override
  protected void performAction(Selection selection) {
    remove((BrowserSelection) selection);
  }

  @Override
  protected boolean isEnabled(Selection selection) {
    return canRemove((BrowserSelection) selection);
  }
}
