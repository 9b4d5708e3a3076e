/*
 * Action that fetches the versioned properties of the revisions selected in a log view. When
 * triggered, it takes the view's target location, its selection and a property model, and submits
 * a FileRevisionPropertiesTask to the task runner, which fills that model in the background. It is
 * enabled only while the view has a selection.
 */
package talvatra;

import java.util.List;

public final class FetchPropertiesAction extends NodeAction {

  private final ValueSource source;
  private final LogViewController selection;
  private final LogView revisions;
  private final TaskRunner queue;

  public static FetchPropertiesAction create(LogTableController controller, LogViewController viewController, LogView view, TaskRunner session, ValueSource source) {
    // Returns null when the repository is unavailable; otherwise the constructor registers the
    // action with the controller.
    if (!controller.getActionContext().getRepositoryInfo().isAvailable()) {
      return null;
    }
    return new FetchPropertiesAction(controller, viewController, view, session, source);
  }

  private FetchPropertiesAction(LogTableController controller, LogViewController selection, LogView revisions, TaskRunner queue, ValueSource source) {
    super(controller);
    this.selection = selection;
    this.revisions = revisions;
    this.queue = queue;
    this.source = source;
    controller.register(this);
  }

  protected boolean accepts(LogTableController controller) {
    if (controller == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return revisions.getSelection().size() > 0;
  }

  protected void perform(LogTableController controller) {
    if (controller == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    FixedRevisionLocation target = selection.getTarget();
    ClientProvider clientProvider = controller.getRepositoryLink();
    // The task copies and sorts this list, so later selection changes do not alter a fetch already
    // submitted.
    List list = revisions.getSelection();
    PropertyTableModel model = revisions.createPropertyModel();
    FileRevisionPropertiesTask task = new FileRevisionPropertiesTask(clientProvider, source, target, list, model);
    queue.submit(task);
  }

  @Override
  protected void perform(Condition condition) {
    perform((LogTableController) condition);
  }

  @Override
  protected boolean accepts(Condition condition) {
    return accepts((LogTableController) condition);
  }
}
