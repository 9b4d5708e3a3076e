package talvatra;

/**
 * Action of the search button: it is enabled only while the find editor has a popup menu set, and
 * it shows that menu anchored on innerTextField.
 */
class ShowPopupAction extends Action2 {
  final FindObjectEditor findField;

  ShowPopupAction(final FindObjectEditor findField) {
    this.findField = findField;
  }

  @Override
  protected boolean isActionEnabled() {
    return super.isActionEnabled() && findField.popupMenu != null;
  }

  @Override
  public void performAction() {
    PopupDisplay.show(findField.innerTextField, findField.popupMenu);
  }


}
