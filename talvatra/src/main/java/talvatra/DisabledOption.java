/*
 * A color field disabled at construction and kept disabled by a no-op setEnabled2. Its label is
 * used as given.
 */
package talvatra;

class DisabledOption extends ColorField {
  DisabledOption(String label) {
    super(label);
    super.setEnabled2(false);
  }

  @Override
  public void setEnabled2(boolean enabled) {
  }
}
