/*
 * Runs the user-facing change set operations. Each one opens a dialog where needed and stops if
 * the user does not confirm. It then applies the result to the model through one of the protected
 * apply methods, which notify the callback given at construction. Subclasses can override the
 * apply methods to change how a confirmed edit, assignment or removal reaches the model.
 */
package talvatra;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Set;

import javax.swing.KeyStroke;

public class ChangeSetActions {
  public static final KeyStroke shortcut = KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK);

  private final ChangeSetCallback listener;

  // Constructors

  public ChangeSetActions(final ChangeSetCallback listener) {
    this.listener = Preconditions.checkNotNull(listener);
  }

  public final void editChangeSet(final ChangeSet changeSet,
                                  final ChangeSetModel model,
                                  final ChangeSetEditorFactory editorFactory,
                                  final ValueSource window,
                                  final HelpTopicHandler help) {
    // The editor is built for the change set's current entries and is shown inside the dialog.
    final ChangeSetPropertiesEditor editor = editorFactory.createEditor(changeSet.getEntries());

    final EditChangeSetDialog dialog = new EditChangeSetDialog(changeSet, editor);
    if (!Dialogs.confirm(dialog, window)) {
      return;
    }

    // The dialog's delete-empty check box value is stored in the committable flag, which the model
    // later uses to remove change sets that have become empty.
    changeSet.setCommittable(dialog.getFormatterContext());
    changeSet.setOnlyCommittable(dialog.isCommittableOnly());

    // The message is applied only after both flags are set, and it goes through applyRename so the
    // callback fires once for the whole edit.
    applyRename(model, changeSet, dialog.getMessage(), listener);
  }

  /**
   * Moves a change set by one position.
   *
   * @param changeSet the change set.
   * @param model     the underlying model.
   * @param offset    -1 for moving up and +1 for moving down.
   */
  public final void moveChangeSet(final ChangeSet changeSet,
                                  final ChangeSetModel model,
                                  final int offset) {
    model.moveChangeSet(changeSet, offset);
    listener.onChanged();
  }

  public final void moveToChangeSet(final Set entries,
                                    final ChangeSetModel model,
                                    final ChangeSetEditorFactory editorFactory,
                                    final boolean allowNoCommittable,
                                    final ValueSource window) {
    Preconditions.checkArgument(entries.size() > 0);
    Preconditions.checkNotNull(model);
    Preconditions.checkNotNull(editorFactory);
    Preconditions.checkNotNull(window);

    // If all entries share one owner, that owner is left out of the choices. The default change
    // set is preselected only when it is still among them.
    final List changeSets = model.listOtherChangeSets(entries);
    ChangeSet defaultChangeSet = model.getDefaultChangeSet();
    if (defaultChangeSet != null && !changeSets.contains(defaultChangeSet)) {
      defaultChangeSet = null;
    }

    final ChangeSetPropertiesEditor panel = editorFactory.createEditor(entries);
    final MoveToChangeSetDialog dialog = new MoveToChangeSetDialog(changeSets, defaultChangeSet, panel, allowNoCommittable);

    if (!Dialogs.confirm(dialog, window)) {
      return;
    }

    // A null target means the remove choice was taken, so the entries are unassigned from every
    // change set. Otherwise a new or existing change set receives them.
    final ChangeSetTarget target = dialog.getFormatterContext();
    if (target != null) {
      moveToTarget(target, entries, model);
    } else {
      Preconditions.checkArgument(entries.size() > 0);
      Preconditions.checkNotNull(model);

      applyAssign(model, entries, null, listener);
    }
  }

  public final void moveToTarget(final ChangeSetTarget target,
                                 final Set entries,
                                 final ChangeSetModel model) {
    Preconditions.checkNotNull(target);
    Preconditions.checkArgument(entries.size() > 0);
    Preconditions.checkNotNull(model);

    // Resolving may create a new change set at the top of the model before the entries move into
    // it and it becomes the default.
    applyAssign(model, entries, target.resolveChangeSet(model), listener);
  }

  public final void deleteChangeSet(final ChangeSet changeSet,
                                    final ChangeSetModel model,
                                    final ValueSource window) {
    // After removal, the change set's entries belong to no change set in the model.
    if (!Dialogs.confirm("Delete", "Do you want to delete this change set?", "This will not delete the files associated with the change set.", "Delete", false, window)) {
      return;
    }

    applyRemove(model, changeSet, listener);
  }

  /**
   * Actually renames a change set.
   */
  protected void applyRename(final ChangeSetModel model,
                             final ChangeSet changeSet,
                             final String message,
                             final ChangeSetCallback callback) {
    model.renameChangeSet(changeSet, message);
    callback.onChanged();
  }

  /**
   * Actually assigns the entries to a change set.
   */
  protected void applyAssign(final ChangeSetModel model,
                             final Set entries,
                             final ChangeSet changeSet,
                             final ChangeSetCallback callback) {
    // Passing true makes the receiving change set the model's default, so the next move dialog
    // preselects it.
    model.assignEntries(entries, changeSet, true);
    callback.onChanged();
  }

  /**
   * Actually removes a change set.
   */
  protected void applyRemove(final ChangeSetModel model,
                             final ChangeSet changeSet,
                             final ChangeSetCallback callback) {
    model.removeChangeSet(changeSet);
    callback.onChanged();
  }
}
