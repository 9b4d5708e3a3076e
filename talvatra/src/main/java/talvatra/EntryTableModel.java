/*
 * Lays out revision nodes as ten aligned columns for a ColumnTreeNodeRenderer, while other nodes
 * take a single column. The constructor measures each enabled column once over the given entries
 * using the same EntryRenderer helpers getText calls later, so the measured strings are the shown
 * strings; a disabled column gets span 0. Icons, colours, tooltips and date text come from an
 * EntryRenderer built with all text flags off, since only its helpers and status logic are needed
 * here.
 */
package talvatra;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

final class EntryTableModel extends ColumnTreeNodeRenderer {
    private final MessageFormatter formatter;
    private final EntryRenderer renderer;
    /**
     * Spans for columns 0 to 9: "[", location, revision, date, branch, author, count, count label,
     * "]", and the message, whose span is fixed at 1.
     */
    private final int[] columnSpans;

    public EntryTableModel(StatusSource statusSource, MessageFormatter formatter, boolean revision, boolean date, boolean branch, boolean author, boolean count, List entries, DateFormatProvider dateFormat, DateDisplayFormatter dateFormatter) {
        this.formatter = Preconditions.checkNotNull(formatter);
        // All flags are false because this renderer is used only for icons, colours, tooltips and
        // date formatting, never for its combined text.
        this.renderer = new EntryRenderer(statusSource, formatter, false, false, false, false, false, dateFormat, dateFormatter);
        this.columnSpans = new int[10];
        this.columnSpans[0] = computeWidth(Collections.singletonList("["));
        this.columnSpans[1] = revision ? computeWidth(uniqueNames(entries)) : 0;
        // Revisions and dates are measured from Lists with one string per entry, the other columns
        // from Sets of distinct strings.
        this.columnSpans[2] = computeWidth(uniqueRevisions(entries));
        this.columnSpans[3] = date ? computeWidth(formatDates(entries, this.renderer)) : 0;
        this.columnSpans[4] = branch ? computeWidth((Collection<?>) uniqueBranches(entries)) : 0;
        this.columnSpans[5] = author ? computeWidth((Collection<?>) uniqueAuthors(entries)) : 0;
        this.columnSpans[6] = count ? computeWidth((Collection<?>) uniqueCounts(entries)) : 0;
        this.columnSpans[7] = count ? computeWidth(uniqueCountLabels(entries)) : 0;
        this.columnSpans[8] = computeWidth(Collections.singletonList("]"));
        this.columnSpans[9] = 1;
    }

    @Override
    protected int getChildCount(Object element) {
        // Revision nodes report one child per column, ten in all; every other node is a single
        // column.
        return element instanceof RevisionTreeNode ? this.columnSpans.length : 1;
    }

    @Override
    protected int getColumnSpan(Object element, int columnIndex) {
        return element instanceof RevisionTreeNode ? this.columnSpans[columnIndex] : 1;
    }

    @Override
    protected int getLeftIndent(Object element, int columnIndex) {
        // Column 0, the opening bracket, gets no left indent; the other revision columns get 5 and
        // non-revision nodes 1.
        if (element instanceof RevisionTreeNode) {
            return columnIndex == 0 ? 0 : 5;
        }
        return 1;
    }

    @Override
    protected int getRightIndent(Object element, int columnIndex) {
        if (!(element instanceof RevisionTreeNode)) {
            return 1;
        }
        // Both bracket columns, 0 and 8, get no right indent.
        if (columnIndex == 0 || columnIndex == 8) {
            return 0;
        }
        return 5;
    }

    @Override
    protected String getText(Object element, int columnIndex) {
        // Non-revision nodes return the same text for any column, matching their single column;
        // the cast throws ClassCastException for elements that are not an EntryNode.
        EntryNode node = (EntryNode) element;
        if (node instanceof RevisionItem) {
            return ((RevisionItem) node).getDisplayText();
        }
        if (node instanceof NodeWrapper) {
            return EntryRenderer.getPathText(((NodeWrapper) node).getItem());
        }
        if (node instanceof TextNode) {
            return ((TextNode) node).getText();
        }
        if (!(node instanceof RevisionTreeNode)) {
            return null;
        }
        TransactionRevision entry = ((RevisionTreeNode) element).getNode();
        String name = EntryRenderer.getRevisionName(entry);
        if (columnIndex == 0) {
            return "[";
        } else {
            if (columnIndex == 1) {
                return EntryRenderer.getRevisionText(entry);
            }
            if (columnIndex == 2) {
                return name;
            }
            if (columnIndex == 3) {
                return this.renderer.formatDisplayDate(new Date(entry.getDate()));
            }
            if (columnIndex == 4) {
                return EntryRenderer.getBranchName(entry);
            }
            if (columnIndex == 5) {
                return EntryRenderer.getAuthor(entry);
            }
            if (columnIndex == 6) {
                return EntryRenderer.getCountText(entry);
            }
            if (columnIndex == 7) {
                return EntryRenderer.getCountLabel(entry);
            }
            if (columnIndex == 8) {
                return "]";
            }
            if (columnIndex == 9) {
                return EntryRenderer.formatEntry(entry, this.formatter);
            }
            // Any index outside 0 to 9 is rejected with UnexpectedStateException.
            throw new UnexpectedStateException();
        }
    }

    @Override
    protected TextAlignment getAlignment(Object element, int columnIndex) {
        if (!(element instanceof RevisionTreeNode)) {
            return TextAlignment.LEFT;
        }
        // The revision number and file count columns are right-aligned so their digits line up.
        return (columnIndex == 2 || columnIndex == 6) ? TextAlignment.RIGHT : TextAlignment.LEFT;
    }

    @Override
    protected Icon getIcon(Object element, boolean expanded, boolean leaf) {
        return this.renderer.getIcon(element, expanded, leaf);
    }

    @Override
    protected Color getForeground(Object element) {
        return this.renderer.getForeground(element);
    }

    @Override
    protected String getToolTip(Object element) {
        return this.renderer.getToolTip(element);
    }

    /**
     * Each helper maps entries to one column's strings; the Set versions collapse duplicates, e.g.
     * three entries by two authors yield two strings to measure.
     */
    private static Set uniqueNames(List entries) {
        Set result = new HashSet();
        for (TransactionRevision entry : (List<TransactionRevision>) entries) {
            result.add(EntryRenderer.getRevisionText(entry));
        }
        return result;
    }

    private static List uniqueRevisions(List entries) {
        List result = new ArrayList();
        for (TransactionRevision entry : (List<TransactionRevision>) entries) {
            result.add(EntryRenderer.getRevisionName(entry));
        }
        return result;
    }

    /**
     * Formats through the renderer so the measured dates come from the same DateDisplayFormatter
     * as column 3.
     */
    private static List formatDates(List entries, EntryRenderer renderer) {
        List result = new ArrayList();
        for (TransactionRevision entry : (List<TransactionRevision>) entries) {
            result.add(renderer.formatDisplayDate(new Date(entry.getDate())));
        }
        return result;
    }

    private static Set uniqueBranches(List entries) {
        Set result = new HashSet();
        for (TransactionRevision entry : (List<TransactionRevision>) entries) {
            result.add(EntryRenderer.getBranchName(entry));
        }
        return result;
    }

    private static Set uniqueAuthors(List entries) {
        Set result = new HashSet();
        for (TransactionRevision entry : (List<TransactionRevision>) entries) {
            result.add(EntryRenderer.getAuthor(entry));
        }
        return result;
    }

    private static Set uniqueCounts(List entries) {
        Set result = new HashSet();
        for (TransactionRevision entry : (List<TransactionRevision>) entries) {
            result.add(EntryRenderer.getCountText(entry));
        }
        return result;
    }

    /**
     * Only two labels exist, "entry" and "entries", hence the initial capacity.
     */
    private static Set uniqueCountLabels(List entries) {
        Set result = new HashSet(2);
        for (TransactionRevision entry : (List<TransactionRevision>) entries) {
            result.add(EntryRenderer.getCountLabel(entry));
        }
        return result;
    }
}
