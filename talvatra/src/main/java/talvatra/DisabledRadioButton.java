/*
 * A radio button in the given group with a Pro-prefixed label. It is disabled at construction, and
 * the no-op setEnabled2 keeps it that way.
 */
package talvatra;

import javax.swing.ButtonGroup;

class DisabledRadioButton extends RadioButtonItem {
  public DisabledRadioButton(String text, ButtonGroup buttonGroup) {
    super(EditionComponents.proLabel(text), buttonGroup);
    super.setEnabled2(false);
  }

  @Override
  public void setEnabled2(boolean enabled) {
  }
}
