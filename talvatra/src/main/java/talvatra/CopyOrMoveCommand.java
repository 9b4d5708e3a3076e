/*
 * Browser action that collects the selected items, opens CopyMoveDialog and, on confirmation,
 * hands a RepositoryCopyTask to the browser model. The two factories differ only in the initial
 * move choice, and both return null when the selection context is not satisfied. doRun builds the
 * source list and a default target from the selection, then calls the static execute. execute
 * reads the model's URL, revision and tree selection, runs the dialog and turns its answers into
 * the task.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CopyOrMoveCommand extends NodeAction<BrowserSelection> {

  public static CopyOrMoveCommand create(BrowserSelection selection, RepositoryBrowserModel model, EditorFactory editorFactory) {
    if(!selection.getContext().isSatisfied()) {
      return null;
    }
    return new CopyOrMoveCommand(selection, model, false, editorFactory);
  }

  public static CopyOrMoveCommand createMove(BrowserSelection selection, RepositoryBrowserModel model, EditorFactory editorFactory) {
    if(!selection.getContext().isSatisfied()) {
      return null;
    }
    return new CopyOrMoveCommand(selection, model, true, editorFactory);
  }

  /**
   * Sources are resolved to locations at the model revision before the dialog opens; if the user
   * cancels, execute returns with nothing else done.
   */
  public static void execute(List sources, RepositoryPath target, boolean move, boolean confirmMove, EditorFactory editorFactory, RepositoryBrowserModel model) {
    RepositoryLocation url = model.getUrl();
    Long revision = model.getRevision();

    RepositoryPath sourceUrl = model.getTreeModel().getSelectedPath();
    // With no tree selection, the dialog resolves paths in its messages against the repository
    // root.
    sourceUrl = sourceUrl != null ? sourceUrl : RepositoryPath.ROOT;

    List locations = resolveSources(sources, url, revision);

    CopyMoveDialog dialog = new CopyMoveDialog(sources, target, sourceUrl, revision, move, confirmMove, editorFactory, model.getContext());
    if(!Dialogs.confirm(dialog, model.getContext())) {
      return;
    }

    boolean moveSelected = dialog.isMove();
    RepositoryPath targetPath = dialog.getFormatter();

    String message = dialog.getMessage();
    boolean contentsInto = dialog.isContentsInto();

    boolean stayOnHead = dialog.isStayOnHead();

    // The dialog's target path is resolved against the repository URL, not against sourceUrl.
    RepositoryLocation targetUrl = url.resolve(targetPath);

    RepositoryCopyTask operation = new RepositoryCopyTask(locations, revision, targetUrl, message, moveSelected, contentsInto, model.createOperation(), model.getContext());
    // When a fixed revision is being browsed and the HEAD option is cleared, the task is set as it
    // is; otherwise it goes through model.wrapCallback first.
    model.setHandler(!stayOnHead && revision != null ? operation : model.wrapCallback(operation));
  }

  private final EditorFactory editorFactory;
  private final RepositoryBrowserModel model;
  private final boolean move;

  private CopyOrMoveCommand(BrowserSelection selection, RepositoryBrowserModel model, boolean move, EditorFactory editorFactory) {
    super(selection);
    
    this.model = model;
    this.move = move;
    this.editorFactory = editorFactory;
    selection.register(this);
  }

  protected boolean canRun(BrowserSelection selection) {
    if(selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Runnable for a single container node, or for at least one selected entry.
    return selection.getSingleNode() != null || selection.getSelectedEntries().size() > 0;
  }

  protected void doRun(BrowserSelection selection) {
    if(selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    List sources = collectSources(selection);
    // confirmMove is false here, so a move started from this action is never asked about a second
    // time.
    execute(sources, computeTarget(sources), move, false, editorFactory, model);
  }

  /**
   * A single node takes precedence over the entry list and becomes the only item, built with true;
   * otherwise each selected entry becomes an item built with false.
   */
  private static List collectSources(BrowserSelection selection) {
    ContainerNode node = selection.getSingleNode();
    if(node != null) {
      return Collections.singletonList(new SelectionItem(node.getEntry(), true));
    }
    List items = new ArrayList();
    for(Object entry : selection.getSelectedEntries()) {
      items.add(new SelectionItem(((RevisionNode)entry).getEntry(), false));
    }
    return items;
  }

  /**
   * One source gives its getPath().getPath(); several give the common parent of all their paths
   * from FileUtils.getCommonParent.
   */
  private static RepositoryPath computeTarget(List sources) {
    if(sources.size() == 1) {
      return ((SelectionItem)sources.get(0)).getPath().getPath();
    }
    return FileUtils.getCommonParent(SelectionItem.pathsOf(sources));
  }

  /**
   * Keeps the order of the sources; each location pairs its resolved URL with the same revision,
   * which may be null.
   */
  private static List resolveSources(List sources, RepositoryLocation url, Long revision) {
    List locations = new ArrayList();
    for(Object item : sources) {
      locations.add(RevisionLocation.ofNullable(url.resolve(((SelectionItem)item).getPath()), revision));
    }
    return locations;
  }
}
