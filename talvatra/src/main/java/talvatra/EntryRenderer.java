/*
 * Renders revision tree nodes as icon, text, colour and tooltip for a CellRenderer. Revision nodes
 * get a bracketed summary whose optional parts are chosen by the constructor flags, a layered icon
 * driven by their working copy status from the StatusSource, and blue or gray text for unknown or
 * ineligible entries. The static helpers each produce one text piece and are reused by
 * EntryTableModel to fill its columns.
 */
package talvatra;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Icon;

public final class EntryRenderer extends CellRenderer implements DateTextFormats {
    private final DateFormat timeFormat;
    private final DateDisplayFormatter dateFormatter;
    private final DateFormat dateTimeFormat;
    private final CompositeIcon iconLabel;
    private final IconLayer normalIcon;
    private final IconLayer branchIcon;
    private final StatusSource statusCache;
    private final MessageFormatter formatter;
    /**
     * Flags choosing which optional parts appear inside the brackets of a revision node's text;
     * the revision number is always included.
     */
    private final boolean showRevision;
    private final boolean showDate;
    private final boolean showBranch;
    private final boolean showAuthor;
    private final boolean showCount;

    /**
     * statusSource and formatter must not be null; the two DateFormat objects are fetched once
     * here and kept.
     */
    public EntryRenderer(StatusSource statusSource, MessageFormatter formatter, boolean revision, boolean date, boolean branch, boolean author, boolean count, DateFormatProvider dateFormatProvider, DateDisplayFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
        this.statusCache = Preconditions.checkNotNull(statusSource);
        this.formatter = Preconditions.checkNotNull(formatter);
        Icon icon = Icons.getTransactionDefaultIcon();
        // The composite is six pixels wider than the default transaction icon, leaving room for
        // the branch layer placed at x offset 12.
        this.iconLabel = new CompositeIcon(icon.getIconWidth() + 6, icon.getIconHeight());
        this.normalIcon = this.iconLabel.addLayer();
        this.branchIcon = this.iconLabel.addLayer();
        this.showRevision = revision;
        this.showDate = date;
        this.showBranch = branch;
        this.showAuthor = author;
        this.showCount = count;
        this.dateTimeFormat = dateFormatProvider.getDateTimeFormat();
        this.timeFormat = dateFormatProvider.getTimeFormat();
        this.normalIcon.setIcon(icon);
        // The branch overlay is a clipped, shifted directory changes icon that getIcon shows only
        // for managed entries.
        this.branchIcon.setIcon(new ClippedIcon(Icons.getDirectoryChangesIcon(), 16, 9, 0).moveBy(0, 2));
        this.branchIcon.setOffset(12, 0);
    }

    public static String getRevisionText(TransactionRevision entry) {
        String name;
        if (entry.getKey().getName() != null) {
            name = Strings.toDisplayText(entry.getKey().getName());
        } else {
            name = "?";
        }
        // Adds ":" plus the path without its first character, and nothing for the root or when
        // there is no repository path. For example, "/trunk" gives "name:trunk".
        String pathSuffix = (entry.getRepositoryPath() == null || entry.getRepositoryPath().isRoot()) ? "" : ":" + entry.getRepositoryPath().getPathString().substring(1);
        return name + pathSuffix;
    }

    /**
     * Revision number of the log entry as text, e.g. 42 gives "42".
     */
    public static String getRevisionName(TransactionRevision entry) {
        return String.valueOf(entry.getLogEntry().getRevision());
    }

    public static String getBranchName(TransactionRevision entry) {
        // Empty when the entry has no repository path or no branch/tag location; a trunk location
        // shows as "trunk", any other by its own name.
        if (entry.getRepositoryPath() == null) {
            return "";
        }
        BranchTagLocation pathItem = entry.getBranchTagLocation();
        if (pathItem == null) {
            return "";
        }
        return pathItem.getKind() == LocationKind.TRUNK ? "trunk" : pathItem.getName();
    }

    public static String getAuthor(TransactionRevision entry) {
        return entry.getAuthor();
    }

    public static String getCountText(TransactionRevision entry) {
        return String.valueOf(entry.getFileCount());
    }

    public static String getCountLabel(TransactionRevision entry) {
        // Picks singular or plural, e.g. 1 gives "entry" while 0 or 3 give "entries".
        return entry.getFileCount() == 1 ? "entry" : "entries";
    }

    public static String formatEntry(TransactionRevision entry, MessageFormatter formatter) {
        // The result may be an HTML string, which getText handles separately when adding its
        // prefix.
        return formatter.format(entry.getUrl(), entry.getMessage(), false);
    }

    public static String getPathText(TransactionFile entryEx) {
        RepositoryPath path = entryEx.getDisplayPath();
        // Paths taken from the root get a leading "/", and the root itself shows as just "/".
        if (!entryEx.isFromRoot()) {
            return FileUtils.toDisplayPath(path);
        }
        if (path.isRoot()) {
            return "/";
        }
        return "/" + FileUtils.toDisplayPath(path);
    }

    /**
     * formatDisplayDate passes this renderer to the DateDisplayFormatter as its DateTextFormats,
     * which can use these two formats.
     */
    public String formatDate(Date date) {
        return this.dateTimeFormat.format(date);
    }

    public String formatShortDate(Date date) {
        return this.timeFormat.format(date);
    }

    @Override
    protected Icon getDefaultIcon() {
        return Icons.getOutputWarningIcon();
    }

    @Override
    protected Icon getIcon(Object element, boolean expanded, boolean leaf) {
        if (!(element instanceof EntryNode)) {
            return null;
        }
        EntryNode node = (EntryNode) element;
        // An EditableTextNode is a RevisionItem too, so it is handled inside this branch: a set
        // override switches it to the error root icon, other revision items use the normal status
        // icon.
        if (node instanceof RevisionItem) {
            if (!(node instanceof EditableTextNode)) {
                return NodeStatus4.NORMAL.getIcon(expanded);
            } else if (((EditableTextNode) node).hasOverride()) {
                return Icons.getRepositoryRootErrorIcon();
            } else {
                return Icons.getRepositoryRootIcon();
            }
        } else if (node instanceof RevisionTreeNode) {
            TransactionRevision entry = ((RevisionTreeNode) element).getNode();
            // The same CompositeIcon instance is changed and returned on every call, so each result
            // must be painted before the next call.
            WorkingCopyStatus status = this.statusCache.getStatus(entry);
            // UNKNOWN status selects the new-transaction icon; the branch layer is visible only
            // for MANAGED status.
            boolean added = status == WorkingCopyStatus.UNKNOWN;
            this.normalIcon.setIcon(added ? Icons.getTransactionNewIcon() : Icons.getTransactionDefaultIcon());
            this.branchIcon.setVisible(status == WorkingCopyStatus.MANAGED);
            return this.iconLabel;
        } else if (node instanceof NodeWrapper) {
            TransactionFile fileItem = ((NodeWrapper) node).getItem();
            // Directories use the stateful action icon with false, files the plain icon for their
            // action.
            return fileItem.getNodeKind() == NodeType.DIRECTORY ? ActionIcons2.getActionIconWithState(fileItem.getAction(), false) : ActionIcons2.getActionIcon(fileItem.getAction());
        } else if (node instanceof TextNode) {
            return Icons.getOutputWarningIcon();
        } else {
            return null;
        }
    }

    @Override
    protected Color getForeground(Object element) {
        // Unknown status wins over eligibility, so an entry both unknown and ineligible is blue;
        // every other element gets the default colour.
        if (element instanceof RevisionTreeNode) {
            TransactionRevision node = ((RevisionTreeNode) element).getNode();
            if (this.statusCache.getStatus(node) == WorkingCopyStatus.UNKNOWN) {
                return Color.blue;
            }
            if (!this.statusCache.isEligible(node)) {
                return Color.gray;
            }
            super.getForeground(element);
        }
        return super.getForeground(element);
    }

    @Override
    protected String getText(Object element) {
        if (!(element instanceof EntryNode)) {
            return null;
        }
        EntryNode node = (EntryNode) element;
        if (node instanceof RevisionItem) {
            return ((RevisionItem) node).getDisplayText();
        }
        if (node instanceof RevisionTreeNode) {
            StringBuilder sb = new StringBuilder();
            TransactionRevision entry = ((RevisionTreeNode) element).getNode();
            // Builds text such as "[name, 42, date, branch, joe, 3 entries] " and then appends the
            // formatted entry.
            sb.append("[");
            if (this.showRevision) {
                sb.append(getRevisionText(entry)).append(", ");
            }
            sb.append(getRevisionName(entry));
            if (this.showDate) {
                sb.append(", ").append(formatDisplayDate(new Date(entry.getDate())));
            }
            if (this.showBranch) {
                sb.append(", ").append(getBranchName(entry));
            }
            if (this.showAuthor) {
                sb.append(", ").append(getAuthor(entry));
            }
            if (this.showCount) {
                sb.append(", ").append(getCountText(entry)).append(" ").append(getCountLabel(entry));
            }
            sb.append("] ");
            String url = formatEntry(entry, this.formatter);
            // Only text both starting with "<html>" and ending with "</html>" is merged, by
            // cutting those 6 and 7 characters off and escaping the plain prefix; any other text
            // is appended after the prefix unchanged.
            if (!url.startsWith("<html>") || !url.endsWith("</html>")) {
                return sb.toString() + url;
            }
            // Merge the prefix into the existing HTML body instead of nesting tags
            return "<html>" + HtmlUtils.escape(sb.toString(), false) + url.substring(6, url.length() - 7) + "</html>";
        } else if (node instanceof NodeWrapper) {
            return getPathText(((NodeWrapper) node).getItem());
        } else {
            if (node instanceof TextNode) {
                return ((TextNode) node).getText();
            }
            return null;
        }
    }

    @Override
    protected String getToolTip(Object element) {
        // Only an EditableTextNode with an override gets a tooltip, its override text escaped and
        // wrapped as HTML.
        if (!(element instanceof EditableTextNode)) {
            return null;
        }
        String override = ((EditableTextNode) element).getOverrideText();
        if (override == null) {
            return null;
        }
        return "<html>" + HtmlUtils.escape(override, false) + "</html>";
    }

    /**
     * Delegates to the injected DateDisplayFormatter, passing this renderer so it can use the
     * date-time and time formats.
     */
    public String formatDisplayDate(Date date) {
        return this.dateFormatter.format(date, this);
    }
}
