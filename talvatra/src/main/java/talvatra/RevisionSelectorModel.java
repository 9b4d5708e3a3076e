/*
 * Exposes a RevisionSelectorPanel as a RevisionModel, delegating each call to the panel.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class RevisionSelectorModel implements RevisionModel {
    private final RevisionSelectorPanel revisionPanel;

    public RevisionSelectorModel(RevisionSelectorPanel revisionPanel) {
        this.revisionPanel = revisionPanel;
    }

    public Long getRevision() throws ValidationException {
        // Uses parseRevision: HEAD yields null, and an unreadable number or one above the peg
        // revision throws ValidationException.
        return this.revisionPanel.parseRevision("");
    }

    public Revision2 getKind() {
        return this.revisionPanel.getRevisionKind();
    }

    public void setRevision(Long revision) {
        revisionPanel.setRevisionValue(revision);
    }

    public void setKind(Revision2 kind) {
        this.revisionPanel.setRevisionKind(kind);
    }

    public void addListener(@NotNull ValueListener valueListener) {
        // Each listener is wrapped so that it receives this model rather than the panel's change
        // message.
        this.revisionPanel.addListener(new RevisionSelectorListener(this, valueListener));
    }
}
