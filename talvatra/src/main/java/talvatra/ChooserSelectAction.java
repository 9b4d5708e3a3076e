/*
 * A history menu entry. Performing it applies its stored location and revision to the panel, then
 * hides the name field's popup if it is showing and otherwise calls setFocus(false) on the kind
 * selector.
 */
package talvatra;

class ChooserSelectAction extends Action2 {
    final RevisionLocation state;
    final LocationChooserPanel owner;

    ChooserSelectAction(LocationChooserPanel source, RevisionLocation state) {
        this.owner = source;
        this.state = state;
    }

    @Override
    public  void perform() {
        this.owner.applyState(this.state);
        TextFieldItem field = (TextFieldItem) this.owner.pathField.getField();
        if (field.isPopupVisible()) {
            field.setPopupVisible(false);
        } else {
            this.owner.kindSelector.setFocus(false);
        }

    }
}
