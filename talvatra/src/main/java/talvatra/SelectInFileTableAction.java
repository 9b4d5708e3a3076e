package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

/**
 * Edit > Select in File Table from the transactions view: selects in the project window the
 * working copy files that the selected transactions changed, as far as they lie in the project's
 * working copies.
 */
public final class SelectInFileTableAction extends NodeAction {
  private final ProjectView view;
  private final Context context;

  public static SelectInFileTableAction create(TransactionModel model, ProjectView view, ActionContext actionContext, Context context) {
    Preconditions.checkNotNull(actionContext);
    final SelectInFileTableAction action = new SelectInFileTableAction(model, view, context);
    model.register(action);
    return action;
  }

  private SelectInFileTableAction(TransactionModel model, ProjectView view, Context context) {
    super(model);
    this.view = Preconditions.checkNotNull(view);
    this.context = Preconditions.checkNotNull(context);
  }

  private boolean accepts(TransactionModel model) {
    return context.getWorkingCopy() != null && view.getProject() != null && !model.getSelectedEntries().isEmpty();
  }

  private void perform(TransactionModel model) {
    final WorkingCopy workingCopy = context.getWorkingCopy();
    final UrlSelection selection = new UrlSelection(workingCopy, view);
    final List urls = new ArrayList();
    for (Iterator it = model.getSelectedEntries().iterator(); it.hasNext();) {
      for (Iterator files = ((TransactionRevision) it.next()).getFiles().iterator(); files.hasNext();) {
        final RepositoryLocation url = ((TransactionFile) files.next()).getUrl();
        if (selection.toPath(url) != null) {
          urls.add(url);
        }
      }
    }
    selection.select(urls);
  }

  @Override
  protected void perform(Condition condition) {
    perform((TransactionModel) condition);
  }

  @Override
  protected boolean accepts(Condition condition) {
    return accepts((TransactionModel) condition);
  }

  /**
   * Maps a repository URL to the path below the working copy root that is checked out from a
   * parent of it; null for a URL outside the working copies.
   */
  static final class UrlSelection extends SelectionHandler2<RepositoryLocation> {
    private final WorkingCopy workingCopy;

    UrlSelection(WorkingCopy workingCopy, ProjectView view) {
      super(workingCopy, view);
      this.workingCopy = workingCopy;
    }

    protected RepoPath toPath(RepositoryLocation url) {
      final String target = url.toSvnUrl().toDecodedString();
      for (final File root : (Iterable<File>) workingCopy.getRoots()) {
        try {
          final RepositoryLocation rootUrl = WorkingCopyUtils.getUrl(root);
          final String prefix = rootUrl != null ? rootUrl.toSvnUrl().toDecodedString() : null;
          final RootNode rootNode = workingCopy.getNodes().findByPath(root);
          if (prefix != null && rootNode != null && (target.equals(prefix) || target.startsWith(prefix + "/"))) {
            final String relative = target.substring(prefix.length());
            return relative.length() == 0 ? rootNode.getLocation() : RepoPath.child(rootNode.getLocation(), relative.substring(1));
          }
        } catch (SVNException e) {
          // a root that is no working copy (any more) holds none of the paths
        }
      }
      return null;
    }
  }
}
