/*
 * Wraps a ValueListener so that change notifications from a LocationChooser reach it with the
 * LocationChooserAdapter as the value instead of the chooser.
 */
package talvatra;

class ChangeListenerRelay implements ValueListener {

    final ValueListener delegate;

     final LocationChooserAdapter outer;

    ChangeListenerRelay(LocationChooserAdapter outer, ValueListener delegate) {
        this.outer = outer;
        this.delegate = delegate;
    }

    public void onChanged(LocationChooser chooser) {
        delegate.onValue(this.outer);
    }

    public void onValue(Object value) {
        onChanged((LocationChooser) value);
    }
}
