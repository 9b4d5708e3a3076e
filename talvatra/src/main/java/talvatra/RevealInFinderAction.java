/*
 * Reveals one local file in the Finder: the single selected item when items are selected, else the
 * single target. Both run paths pass that node's local file to one shared revealer, whose errors
 * become dialogs.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

/**
 * Edit > Reveal in Finder (macOS only): shows the selected file or directory in the Finder.
 */
public final class RevealInFinderAction extends ConditionalAction {
  private final RevealInFinder finder;

  public static RevealInFinderAction create(ActionContext actionContext, ProjectContext errorSink, Context context) {
    return new RevealInFinderAction(actionContext, errorSink, context);
  }

  private RevealInFinderAction(ActionContext actionContext, ProjectContext errorSink, final Context context) {
    super(actionContext, context);
    // A failure to reveal shows an error dialog that names the file, gives the exception message
    // as details and is owned by the context's value source.
    finder = new RevealInFinder(errorSink) {
      protected void onError(IOException exception, File file) {
        Dialogs.showError("Reveal in Finder", "Could not reveal '" + file + "' in the Finder.", exception.getMessage(), context.getValueSource());
      }
    };
    actionContext.register(this);
  }

  @Override
  protected boolean accepts(ItemList items, TargetSet targets) {
    // Two or more selected items disable the action even when a single target exists; the target
    // counts only when nothing is selected.
    return items.hasItems() ? items.isSingle() : targets.getSingleTarget() != null;
  }

  @Override
  protected void run(ActionContext actionContext, ItemList items) {
    finder.reveal(items.getSingleItem().getLocation().getLocalFile());
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    finder.reveal(targets.getSingleTarget().getLocation().getLocalFile());
  }
}
