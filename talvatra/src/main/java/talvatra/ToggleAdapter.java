/*
 * Button action that reports a press of the toggle to its CheckableField.
 */
package talvatra;

class ToggleAdapter extends ActionButtonField {
    final CheckableField owner;

    ToggleAdapter(CheckableField owner) {
        this.owner = owner;
    }

    @Override
    protected void execute() {
        owner.onToggleChanged();
    }
}
