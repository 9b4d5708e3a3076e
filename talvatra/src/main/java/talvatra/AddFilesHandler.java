/*
 * Action handler that adds selected items to version control and registers itself with its action
 * context on construction. It accepts a selection when either the item list or the target set
 * holds addable entries, then runs an AddCommand as a CommandJob. Targets in the unversioned or
 * ignored state first get a depth dialog; item lists and all other targets are added at EMPTY
 * depth.
 */
package talvatra;

import java.util.Arrays;
import java.util.HashSet;

public final class AddFilesHandler extends ConditionalAction {
  private final RecursionSettingsSource project;

  public AddFilesHandler(final RecursionSettingsSource project,
                         final ActionContext context,
                         final Context target) {
    super(context, target);

    this.project = project;

    context.addHandler(this);
  }

  @Override
  protected boolean accepts(final ItemList items, final TargetSet targets) {
    // Either branch is enough. Items need an addable status and at least one item. Targets must be
    // non-empty, hold an addable state and have a selection.
    return (items.hasStatusIn(AddCommand.addableKinds) && items.hasItems())
        || (!targets.isEmpty() && targets
            .hasStateIn(AddCommand.addableStates) && targets.hasSelection());
  }

  @Override
  protected void run(final ActionContext context, final TargetSet targets) {
    final SvnDepth2 depth;
    if (targets.hasStateIn(new HashSet(Arrays.asList(new NodeKind2[]{NodeKind2.unversioned, NodeKind2.ignored,
        }))))
    {
      final ValueSource editor = this.context.getValueSource();

      final AddDialog dialog = new AddDialog(project, editor);
      if (!Dialogs.confirm(dialog, editor)) {
        return;
      }

      depth = dialog.getFormatterContext();
    } else {
      depth = SvnDepth2.EMPTY;
    }

    final AddCommand command =
        new AddCommand(TreeUtil.collectPaths(targets.targets()), depth);
    CommandJob.run(this.context, command, addTitle());
  }

  @Override
  protected void run(final ActionContext context, final ItemList items) {
    final AddCommand command =
        new AddCommand(TreeUtil.collectPaths(items.getItems()), SvnDepth2.EMPTY);
    CommandJob.run(this.context, command, addTitle());
  }

  private static CommandTitle addTitle() {
    return Messages.createTitle("Add");
  }
}
