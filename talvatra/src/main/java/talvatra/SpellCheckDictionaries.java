package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

/**
 * The editor of the spell-check dictionaries: a table of their names and files with buttons to
 * add, edit, remove and reorder them; adding and editing go through DictionaryDialog.
 */
final class SpellCheckDictionaries implements ItemSource {
  private final ValueSource parent;
  private final SelectionBinder table;

  public SpellCheckDictionaries(ValueSource parent) {
    this.parent = Preconditions.checkNotNull(parent);
    final List columns = new ArrayList();
    columns.add(new ComparingRenderer(SpellCheckTexts.nameLabel()) {
      protected String toText(Object object) {
        return ((DictionaryEntry) object).getName();
      }
    });
    columns.add(new DictionaryPathLabeler());
    table = SelectionBinder.create(columns);
  }

  public JComponent createEditor(LayoutContext context) {
    final ReorderPanel panel = new ReorderPanel(table, this);
    final ChangeDetailPanel scrollPane = ChangeDetailPanel.create(panel.getTable());
    scrollPane.setPreferredSize(new Dimension(300, 120));
    return panel.buildComponent(scrollPane, context);
  }

  /**
   * The dictionaries in table order.
   */
  public Set getDictionaries() {
    return new LinkedHashSet(table.getSelection());
  }

  public void setDictionaries(Set dictionaries) {
    final ObservableList items = new ObservableList();
    items.addAll(dictionaries);
    table.setSelection(items);
  }

  public ObservableList getItems() {
    return table.getSelection();
  }

  /**
   * Asks for a new dictionary; null when the dialog is cancelled.
   */
  public Object getFile(ActionPanelBase panel) {
    return new DictionaryDialog("Add Dictionary", "addDictionary", parent).resolveValue(getItems());
  }

  public boolean acceptItem(Object dictionary, ActionPanelBase panel) {
    return new DictionaryDialog("Edit Dictionary", "editDictionary", parent).acceptValue(dictionary, getItems());
  }
}
