/*
 * Exposes a LocationChooser as a RevisionModel. The revision getter and setter pass straight
 * through, and getKind/setKind map onto the chooser's getUrl/setUrl. Listeners are wrapped in
 * ChangeListenerRelay so that they receive this adapter rather than the chooser.
 */
package talvatra;

public class LocationChooserAdapter implements RevisionModel {
    private final LocationChooser chooser;

    public LocationChooserAdapter(LocationChooser chooser) {
        this.chooser = chooser;
    }

    public Long getRevision() {
        return this.chooser.getRevision();
    }

    public  Revision2 getKind() {
        return this.chooser.getUrl();
    }

    public void setRevision(Long revision) {
        this.chooser.setRevision(revision);
    }

    public void setKind(Revision2 kind) {
        this.chooser.setUrl(kind);
    }

    public void addListener(ValueListener changeListener) {
        if (changeListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.chooser.addListener(new ChangeListenerRelay(this, changeListener));
        }
    }
}
