package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * The file table columns a project hides, by title, kept in the project's UI settings. The column
 * tables showing them listen and follow each change.
 */
public final class ColumnTarget implements Persistable, ListenerRegistry {
    private final TreeSet hiddenColumns = new TreeSet();
    private final List listeners = new ArrayList();
    private boolean chosen;

    public ListenerRegistry getListeners() {
        return this;
    }

    public void addListener(ChangeListener2 listener) {
        listeners.add(listener);
    }

    public void removeListener(ChangeListener2 listener) {
        listeners.remove(listener);
    }

    /**
     * False until a choice is made or read; the first table shown then hands on the columns it
     * hides by default.
     */
    public boolean isChosen() {
        return chosen;
    }

    public boolean isVisible(String title) {
        return !hiddenColumns.contains(title);
    }

    /**
     * Listeners are told only when the choice changes.
     */
    public void setVisible(String title, boolean visible) {
        chosen = true;
        if (visible ? hiddenColumns.remove(title) : hiddenColumns.add(title)) {
            for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext(); ) {
                ((ChangeListener2) iterator.next()).onChange();
            }
        }
    }

    public void writeTo(StateWriter writer) {
        writer.writeStringList("hiddenColumns", hiddenColumns);
    }

    public void readFrom(StateReader reader) {
        chosen = true;
        hiddenColumns.clear();
        reader.readStringList("hiddenColumns", hiddenColumns);
    }
}
