package talvatra;

import java.util.List;

/**
 * A dialog page that creates or edits one entry of a list (such as an svn:externals definition):
 * the fields are loaded from the entry, checked against each of the other entries on OK and
 * written back into it.
 */
abstract class EntryEditDialog<T> extends AbstractDialog2 {

  private boolean updating;

  protected EntryEditDialog(String title, String instruction, String helpTopic, ValueSource owner) {
    super(title, instruction, helpTopic, owner);
  }

  /**
   * A field's validator refreshes the state too (SvnExternalDialog.visit); while the state is
   * being refreshed that call does nothing, as the check running is that refresh.
   */
  @Override
  void updateState() {
    if (updating) {
      return;
    }
    updating = true;
    try {
      super.updateState();
    } finally {
      updating = false;
    }
  }

  /**
   * Fails when the entry being entered clashes with the other entry.
   */
  protected abstract void validateEntry(T other) throws ValidationException;

  protected abstract void populateFields(T entry);

  /**
   * Writes the fields into the entry, or into a new one when it is null, and returns it.
   */
  protected abstract T buildEntry(T entry);

  /**
   * Asks for a new entry that must not clash with the others; null when cancelled.
   */
  public T show(List others) {
    return (T) showForNew(others);
  }

  /**
   * Edits the entry, which is one of the others; true when it was changed.
   */
  public boolean show(T entry, List others) {
    return showForEdit(entry, others);
  }

  protected final void applyValue(Object value) {
    populateFields((T) value);
  }

  protected final Object filterValue(Object value) {
    return buildEntry((T) value);
  }

  protected final void processItem(Object item) throws ValidationException {
    validateEntry((T) item);
  }
}
