/*
 * Abstract base for widgets that pick a repository location with an optional revision. Subclasses
 * supply selection, state, settings and layout, and call fireChanged when their input changes so
 * that listeners added through addListener hear of it.
 */
package talvatra;

import java.util.List;

import javax.swing.JComponent;

/**
 * Base for widgets that choose a repository location and revision. Listeners registered here are
 * notified through fireChanged.
 */
public abstract class LocationChooser implements ActionVisitor {

    /**
     * Final and created in the constructor; addListener is the only way in and fireChanged the
     * only way out.
     */
    private final ListenerList listeners;

    protected LocationChooser() {
        this.listeners = new ListenerList();
    }

    public final void addListener(ValueListener listener) {
        listeners.addListener(listener);
    }

    protected final void fireChanged() {
        // Passes this chooser itself as the changed value, so a listener can read getSelection
        // from it.
        listeners.fire(this);
    }

    public abstract RevisionLocation getSelection() throws InvalidFormatException;

    public abstract void selectPath(final RepositoryLocation repositoryLocation, final boolean editableOnly, final boolean relayoutNotify);

    public abstract void applyState(final RevisionLocation revisionLocation);

    public abstract void applySettings(final LayoutContext layoutContext);

    public abstract JComponent getComponent();

    /**
     * For callers that have already validated the input: a format error becomes
     * UnexpectedStateException, and a null selection becomes IllegalStateException.
     */
    public RevisionLocation requireSelection() {
        RevisionLocation selection;
        try {
            // Subclasses throw here for unusable input; LocationChooserPanel, for example, rejects
            // an empty branch name.
            selection = this.getSelection();
        } catch (InvalidFormatException e) {
            throw new UnexpectedStateException(e);
        }

        if (selection == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return selection;
        }
    }

    public abstract Long getRevision();

    public abstract void setRevision(final Long revision);

    /**
     * Despite the name, this pair reads and writes a revision, as LocationChooserPanel's overrides
     * show.
     */
    public abstract Revision2 getUrl();

    public abstract void setUrl(final Revision2 revision2);

    public abstract void setMenuItems(final List list);

    public abstract void registerWith(final ComponentVisitorListener componentVisitorListener, final ActionVisitor actionVisitor);

}
