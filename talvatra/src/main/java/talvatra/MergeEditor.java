package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The common ancestor (base) of a three-way merge: its lines, loaded from the base file. Each line
 * is numbered by the merge's registry as it comes in (and released when it goes), so that it
 * compares with the equal lines of the merge's other documents.
 */
public final class MergeEditor implements DocumentTarget, AncestorDocument {
    private final HighlightSource tracker;
    private final LineTree tree = new LineTree(null);
    private List lines = Collections.EMPTY_LIST;

    public MergeEditor(HighlightSource tracker, ReferenceCountingRegistry registry) {
        this.tracker = Preconditions.checkNotNull(tracker);
        tracker.track(registry);
    }

    /**
     * Replaces the lines; the new ones are numbered before the old ones are released, so a line
     * that stays keeps its number.
     */
    public void setSourceLines(List texts) {
        List added = new ArrayList(texts.size());
        for (Iterator i = texts.iterator(); i.hasNext();) {
            AncestorLine line = new AncestorLine(tree, (String)i.next());
            added.add(line);
            tracker.fire(line, null);
        }
        for (Iterator i = lines.iterator(); i.hasNext();) {
            tracker.fire(null, (LineElement)i.next());
        }
        lines = Collections.unmodifiableList(added);
    }

    public List getSourceLines() {
        return lines;
    }

    /**
     * A line of the ancestor, with its line break as the lines of a document have it.
     */
    private static final class AncestorLine extends IndexedNamedItem {
        AncestorLine(LineTree tree, String text) {
            super(tree, text + "\n", null);
        }
    }
}
