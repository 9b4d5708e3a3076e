/*
 * A combo box of repository profiles, showing at most 30 rows, that also validates itself.
 * Validation fails whenever the selected item is not a profile, including when the box holds only
 * the "no change sets" placeholder. When the list is replaced, the selection goes to the single
 * newly added profile if there is exactly one; otherwise to the previous selection if it is still
 * present; otherwise to the first entry.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public final class ChangeSetListModel extends ComboBoxField implements ActionVisitor {
  public ChangeSetListModel(String text) {
    super(text);
    setMaxRowCount(30);
    requestFocus();
  }

  @Override
  public void visit(FormElement validatedComponent) throws ValidationException {
    // This validator is only registered for this box, through registerValidator.
    Preconditions.checkArgument(validatedComponent == this);
    if (getSelectedChangeSet() == null) {
      throw new ValidationException();
    }
  }

  public RepositoryProfile getSelectedChangeSet() {
    Object selectedItem = getSelectedItem();
    if (selectedItem instanceof RepositoryProfile) {
      return (RepositoryProfile) selectedItem;
    }
    return null;
  }

  public void setSelectedChangeSet(RepositoryProfile repositoryProfile) {
    if (repositoryProfile == null) {
      return;
    }
    // A null argument is ignored, so the current selection stays.
    setSelectedItem((Object) repositoryProfile);
  }

  /**
   * Example: the box holds [A, B] with B selected. For [A, B, C] only C is new, so C is selected.
   * For [A, B, C, D] two items are new, so B stays selected. For [A] nothing is new and B is gone,
   * so A is selected.
   */
  public void setChangeSets(List<RepositoryProfile> list) {
    RepositoryProfile newSelection;
    if (list.size() > 0) {
      List newItems = new ArrayList(list);
      // removeAll compares with equals, but the check for the old selection below uses ==, so an
      // equal but distinct object does not count as the old selection.
      newItems.removeAll(getItems());
      RepositoryProfile oldSelection = getSelectedChangeSet();
      if (newItems.size() == 1) {
        newSelection = (RepositoryProfile) newItems.get(0);
      } else {
        newSelection = null;
      }
      // The old selection was read before clear, because clearing the items would lose it.
      clear();
      for (RepositoryProfile changeSet : list) {
        addItem(changeSet);
        if (newSelection == null && changeSet == oldSelection) {
          newSelection = oldSelection;
        }
      }
      if (newSelection == null) {
        newSelection = list.get(0);
      }
      setSelectedItem((Object) newSelection);
    } else {
      clear();
      // A non-profile placeholder is shown for an empty list. getSelectedChangeSet returns null
      // for it, so validation fails.
      addItem(Messages.getNoChangeSetsText());
    }
    // A change is signalled for both the filled and the empty case.
    notifyChange();
  }

  public List<RepositoryProfile> getChangeSets() {
    // Skips the placeholder text, so the result is empty rather than holding a string.
    List<RepositoryProfile> list = new ArrayList<>();
    for (Object obj : getItems()) {
      if (obj instanceof RepositoryProfile) {
        list.add((RepositoryProfile) obj);
      }
    }
    return list;
  }

  /**
   * The profile box itself, as the path choosers lay it out.
   */
  public JComponent getView() {
    return getComponent();
  }

  /**
   * A locked list (a profile pinned by its URL) cannot be changed.
   */
  public void setEditable(boolean editable) {
    setEnabled2(editable);
  }

  /**
   * This uses the same test as visit, but carries the given name in the exception.
   */
  public void validateName(String name) throws ValidationException {
    if (getSelectedChangeSet() == null) {
      throw new ValidationException(name);
    }
  }

  public void registerValidator(ComponentVisitorListener bindingVisitor) {
    bindingVisitor.onVisit(this, this);
  }
}
