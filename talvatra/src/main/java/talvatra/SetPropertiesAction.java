/*
 * Opens the property edit dialog for the current selection and then starts a PropertySetTask. The
 * action is available when there are items, targets or a change selection. A tree target runs in
 * editing mode with recursion options; item lists and change selections run in plain mode. One
 * dialog instance is created on first use and reused, and setEditing resets it before each run.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

public final class SetPropertiesAction extends FilteredAction {
  private final RecursionSettingsSource recursionSettings;
  private final ProjectFrameSettings projectSettings;

  private PropertyEditPanel editPanel;

  public SetPropertiesAction(ActionContext actionWorker, RecursionSettingsSource recursionSettings, ProjectFrameSettings projectSettings, Context context) {
    super(actionWorker, context);
    this.recursionSettings = recursionSettings;
    this.projectSettings = projectSettings;
    actionWorker.register(this);
  }

  @Override
  protected boolean accepts(ItemList itemList, TargetSet targetSet, ChangeSelection changeSelection) {
    boolean hasItems = itemList.hasItems();
    boolean hasTargets = targetSet.hasTargets(true);
    boolean hasSelection = changeSelection.hasSelection(true);
    return hasItems || hasTargets || hasSelection;
  }

  @Override
  protected void run(ActionContext actionContext, TargetSet targets) {
    List paths = Collections.singletonList(targets.getTarget());
    setProperties(paths, true);
  }

  @Override
  protected void run(ActionContext actionContext, ItemList itemList) {
    List paths = itemList.getItems();
    setProperties(paths, false);
  }

  @Override
  protected void run(ActionContext actionContext, ChangeSelection changeSelection) {
    List paths = Collections.singletonList(changeSelection.getTarget());
    setProperties(paths, false);
  }

  private void setProperties(List paths, boolean editing) {
    Context context = this.context.getContext();

    // Reusing the instance keeps the last name and value in the fields, while setEditing clears
    // only the force option.
    if (editPanel == null) {
      editPanel = new PropertyEditPanel(recursionSettings, projectSettings, context);
    }
    editPanel.setEditing(editing);

    // Cancelling returns before any values are read or a task is started.
    if (!Dialogs.confirm(editPanel, context)) {
      return;
    }

    String name = editPanel.getPropertyName();
    String value = editPanel.getPropertyValue();
    // Outside editing mode, the depth is forced to EMPTY and the directory is always included,
    // whatever the dialog shows. For example, an item-list run gives depth EMPTY and withDirectory
    // true.
    SvnDepth2 recursion = editing ? editPanel.getValueEditorValue() : SvnDepth2.EMPTY;
    boolean withDirectory = editPanel.isIncludeDirectory() || !editing;
    boolean baseMode = editPanel.isForced();

    PropertySetTask task = new PropertySetTask(TreeUtil.collectPaths(paths), name, value, recursion, withDirectory, baseMode);
    // The job's label is looked up through Messages.get.
    CommandJob.run(this.context, task, Messages.get("Set Properties"));
  }
}
