/*
 * Builds the status bar's secondary text from the current selection, preferring the selected items
 * and falling back to the tree's selected node when there are none. From the first selection it
 * takes the file, the repository URL and the nearest versioned node, then writes "Selected", an
 * optional node name, and either the formatted URL or "(unversioned)". With no working copy or no
 * selection the text is set to empty.
 */
package talvatra;

import java.io.File;

public final class SelectionStatusUpdater implements ComponentProvider2 {
    private final Context workingCopy;
    private final StatusPanel statusBar;
    private final LabelProvider2 nameFormatter;
    private final ActionContext selectionProvider;

    public SelectionStatusUpdater(Context workingCopy, StatusPanel statusBar, LabelProvider2 nameFormatter, ActionContext selectionProvider) {
        this.workingCopy = workingCopy;
        this.statusBar = statusBar;
        this.nameFormatter = nameFormatter;
        this.selectionProvider = selectionProvider;
    }

    public void onChange() {
        // Without a working copy no selection is read, the file stays null and the text is cleared
        // below.
        WorkingCopy originalWc = workingCopy.getWorkingCopy();

        File selectedFile = null;
        RepositoryLocation selectedUrl = null;
        NodeInfo selectedVersionedNode = null;
        RepositoryPath selectedRelativePath = null;

        if (originalWc != null) {
            ItemList items = selectionProvider.getItems();
            // Item selection wins over tree selection; the relative path is only computed in the
            // tree branch, so an item selection never uses it.
            if (items.size() > 0) {
                ConflictEntry firstSelected = items.first();
                if (firstSelected != null) {
                    selectedFile = firstSelected.getLocation().toFile();
                    selectedUrl = firstSelected.getUrlInfo();

                    selectedVersionedNode = TreeUtil.findFirstVersioned(firstSelected);
                }
            }
            else {
                //otherwise default back to tree's selection
                NodeInfo firstSelected = NodeUtils.entryOf(selectionProvider.getSelectedNode(true));
                if (firstSelected != null) {
                    selectedFile = firstSelected.getLocation().toFile();
                    selectedUrl = firstSelected.getUrlInfo();

                    selectedVersionedNode = TreeUtil.findFirstVersioned((VersionedNode) firstSelected);
                    if (selectedVersionedNode != null) {
                        // Path of the selected entry below its first versioned node, used below for
                        // the unversioned text.
                        selectedRelativePath = RepoPath.relativeTo(firstSelected.getLocation(), selectedVersionedNode.getLocation());
                    }
                }
            }
        }

        if (selectedFile == null) {
            statusBar.setSecondaryText("");
            return;
        }

        StringBuilder secondaryText = new StringBuilder();

        secondaryText.append("Selected ");

        // The versioned node's name is written only when that node has a parent, so a root is
        // never named here.
        if (selectedVersionedNode != null && selectedVersionedNode.getParent() != null) {
            secondaryText.append(selectedVersionedNode.getName());
            secondaryText.append(" ");
        }

        if (selectedUrl != null) {
            String name = nameFormatter.format(selectedUrl);
            secondaryText.append(name);

            String fqdn = PathFormatter2.DEFAULT.format(selectedUrl);

            // Example: a root whose formatted name equals its full URL shows just the name; if
            // they differ the text reads "name, full URL".
            if (selectedVersionedNode instanceof RootNode) {
                // for a root node, also show the full URL if it differs from the name shown

                if (!CompareUtils.equalsNullSafe(name, fqdn)) {
                    secondaryText.append(", ");
                    secondaryText.append(fqdn);
                }
            }
        }
        else {
            // Only when the nearest versioned node is a root is a file name written before
            // "(unversioned)", taken from the relative path when there is one and from the
            // selected file otherwise.
            if (selectedVersionedNode != null && selectedVersionedNode.getParent() == null) {
                if (selectedRelativePath != null) {
                    secondaryText.append(FileUtils.getFileName(selectedRelativePath));
                }
                else {
                    secondaryText.append(selectedFile.getName());
                }
                secondaryText.append(" ");
            }
            secondaryText.append("(unversioned)");
        }

        statusBar.setSecondaryText(secondaryText.toString());
    }
}
