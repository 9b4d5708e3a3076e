/*
 * Renders change tree nodes, choosing the icon and tooltip wording by whether a node holds
 * revision rows of its own or only has changes in sub-directories.
 */
package talvatra;

import java.awt.Color;

import javax.swing.Icon;

final class DirectoryNodeRenderer implements NodeRenderer3<ChangeNode> {
    private final StatusIconSet statusIcons;

    public DirectoryNodeRenderer(StatusIconSet statusIcons) {
        this.statusIcons = Preconditions.checkNotNull(statusIcons);
    }

    @Override
    public Icon getIcon() {
        return statusIcons.getBadgeIcon(false);
    }

    /**
     * Nodes with rows of their own get the badge variant. Nodes whose changes are only in children
     * get the plain icon. open picks the expanded or collapsed form.
     */
    @Override
    public Icon getIcon(ChangeNode node, boolean focussed, boolean open) {
        if (node.getRows().size() > 0) {
            return statusIcons.getBadgeIcon(open);
        }
        return statusIcons.getIcon(open);
    }

    @Override
    public void applyText(ChangeNode node, Color color, StyledTextBuilder sb) {
        sb.append(node.getName());
    }

    /**
     * Returns an HTML tooltip with a bold heading, chosen by the same rows test as the icon, and
     * the formatted node path in a second paragraph.
     */
    @Override
    public String getText(StringBuilder tsb, ChangeNode node) {
        final StringBuilder text = new StringBuilder();
        text.append("<html><p><b>");
        if (node.getRows().size() > 0) {
            text.append("Changes within this directory");
        } else {
            text.append("Changes within sub-directories");
        }
        text.append("</b></p>");
        text.append("<p>").append(FileUtils.formatPath(node.getPath())).append("</p>");
        text.append("</html>");
        return text.toString();
    }
}
