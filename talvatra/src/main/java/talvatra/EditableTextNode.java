/*
 * Holds a tree node's text plus an optional override that, when set, is what is displayed and
 * reported as the name. Both setters compare null-safely and only on a real change ask the
 * attached TreeEventSink, through a TreeChangeNotifier run via EdtChecks, to fire a tree change
 * event.
 */
package talvatra;

final class EditableTextNode extends RevisionItem implements NamedItem2 {
    private String text;
    private String overrideText;
    TreeEventSink listener;

    public EditableTextNode() {
        super(null);
        this.text = "";
    }

    public String getName() {
        return getDisplayText();
    }

    @Override
    public String getDisplayText() {
        return this.overrideText != null ? this.overrideText : this.text;
    }

    public boolean hasOverride() {
        return this.overrideText != null;
    }

    public String getOverrideText() {
        return this.overrideText;
    }

    public void setOverrideText(String overrideText) {
        if (!CompareUtils.equalsNullSafe((Object) this.overrideText, (Object) overrideText)) {
            this.overrideText = overrideText;
            fireChanged();
        }
    }

    public void setListener(TreeEventSink listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        if (!CompareUtils.equalsNullSafe((Object) this.text, (Object) text)) {
            this.text = text;
            fireChanged();
        }
    }

    private void fireChanged() {
        // Changes made before a listener with a non-null source is attached fire no event at all;
        // the notifier reads the listener again when it runs.
        if (this.listener == null || this.listener.getSource() == null) {
            return;
        }
        EdtChecks.runOnEdt(new TreeChangeNotifier(this));
    }
}
