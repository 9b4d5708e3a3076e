/*
 * Empties the owning find editor's text field, then moves focus back to it through focus().
 */
package talvatra;

class ClearTextAction extends Action2 {
  final FindObjectEditor owner;

  ClearTextAction(final FindObjectEditor owner) {
    this.owner = owner;
  }

  @Override
  public void performAction() {
    owner.textField.setText(null);
    owner.focus();
  }


}
