/*
 * Supplies fixed English texts for file-list column headers, local-state wordings and the drop
 * menu built by DropTargetHandler. Most getters return a literal. The cancel label comes from
 * Messages2 instead. The two describe methods assemble copy or move texts from repository paths
 * and a copy flag.
 */
package talvatra;

import java.util.List;

public final class ColumnLabels {
    public static String getLastChangedLabel() {
        return "Last Changed";
    }

    public static String getCopyFromLabel() {
        return "Copy From";
    }

    public static String getExtensionLabel() {
        return "Ext.";
    }

    public static String getLastAuthorLabel() {
        return "Last Author";
    }

    public static String getPropsUpdatedLabel() {
        return "Props Updated";
    }

    public static String getRevisionLabel() {
        return "Revision";
    }

    public static String getLastRevLabel() {
        return "Last Rev.";
    }

    public static String getTextUpdatedLabel() {
        return "Text Updated";
    }

    public static String getLocalStateLabel() {
        return "Local State";
    }

    public static String getLockLabel() {
        return "Lock";
    }

    public static String getRemoteStateLabel() {
        return "Remote State";
    }

    public static String getFileTimeLabel() {
        return "File Time";
    }

    public static String getAttributesLabel() {
        return "Attrs.";
    }

    public static String getSizeLabel() {
        return "Size";
    }

    public static String getBranchLabel() {
        return "Branch";
    }

    public static String getChangeSetLabel() {
        return "Change Set";
    }

    /**
     * Builds the drop-menu label, where copy picks Copy over Move. A root target prints as '/'
     * instead of its path: copy=true to the root gives Copy to '/', and copy=false to path a/b
     * gives Move to 'a/b'.
     */
    public static String describeCopyOrMove(RepoPath to, boolean copy) {
        StringBuilder sb = new StringBuilder();
        if (copy) {
            sb.append("Copy");
        } else {
            sb.append("Move");
        }
        sb.append(" to '");
        if (to.isRoot()) {
            sb.append('/');
        } else {
            sb.append(to.getPath());
        }
        sb.append("'");
        return sb.toString();
    }

    /**
     * Builds the longer description. A single source shows its name in quotes; any other count
     * shows the number, so an empty list gives 0 entries. Sources and target both use getName, not
     * the full path: three sources copied to dir give Copy 3 entries to 'dir'. With exactly one
     * element, that element must be a RepoPath or the cast fails.
     */
    public static String describeCopyOrMoveEntries(RepoPath to, List from, boolean copy) {
        StringBuilder sb = new StringBuilder();
        if (copy) {
            sb.append("Copy ");
        } else {
            sb.append("Move ");
        }
        if (from.size() == 1) {
            sb.append("'");
            sb.append(((RepoPath) from.get(0)).getName());
            sb.append("'");
        } else {
            sb.append(from.size());
            sb.append(" entries");
        }
        sb.append(" to '");
        sb.append(to.getName());
        sb.append("'.");
        return sb.toString();
    }

    public static String getCancelLabel() {
        return Messages2.getCancelText();
    }

    public static String getCancelDescription() {
        return "Cancel the drag-and-drop operation.";
    }

    public static String getModifiedBothLabel() {
        return "Modified (content and properties)";
    }

    public static String getModifiedPropsLabel() {
        return "Modified (properties only)";
    }
}
