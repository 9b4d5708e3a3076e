/*
 * A combo box with a Pro-prefixed label. The constructor disables it through super.setEnabled2,
 * and the no-op override keeps it disabled.
 */
package talvatra;

import javax.swing.ListCellRenderer;

class DisabledComboBox extends ComboBoxField {
  public DisabledComboBox(String label, ListCellRenderer renderer) {
    super(EditionComponents.proLabel(label), renderer);
    super.setEnabled2(false);
  }

  @Override
  public void setEnabled2(boolean enabled) {
  }
}
