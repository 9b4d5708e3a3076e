/*
 * Turns each value change, cast to LocationChooser, into fireChanged on the owning panel, so the
 * panel's own listeners are told.
 */
package talvatra;

class ChangeRevalidateListener implements ValueListener {

    final LocationChooserPanel owner;

    ChangeRevalidateListener(LocationChooserPanel owner) {
        this.owner = owner;
    }

    public void onChanged(LocationChooser chooser) {
        this.owner.fireChanged();
    }

    public void onValue(Object value) {
        onChanged((LocationChooser) value);
    }
}
