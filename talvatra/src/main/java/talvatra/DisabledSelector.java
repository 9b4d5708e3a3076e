/*
 * A horizontal radio group with a Pro-prefixed label that stays disabled. setEnabled2 ignores
 * calls, and addOption disables each option right after adding it, so options added later are
 * locked too.
 */
package talvatra;

class DisabledSelector extends RadioGroup {
  public DisabledSelector(String label) {
    super(EditionComponents.proLabel(label), RadioGroup.horizontalLayout, Equivalence.EQUALITY, null);
    super.setEnabled2(false);
  }

  @Override
  public void setEnabled2(boolean enabled) {
  }

  @Override
  public void addOption(String name, Object value) {
    super.addOption(name, value);
    this.setEnabledFor(value, false);
  }
}
