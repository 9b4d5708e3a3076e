/*
 * A check box item with a Pro-prefixed label that stays disabled, because setEnabled2 ignores
 * every call.
 */
package talvatra;

class DisabledField extends CheckBoxItem {
  public DisabledField(String label) {
    super(EditionComponents.proLabel(label));
    super.setEnabled2(false);
  }

  @Override
  public void setEnabled2(boolean enabled) {
  }
}
