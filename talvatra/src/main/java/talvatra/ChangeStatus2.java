package talvatra;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Class that contains all constants for change status, and
 * provides the corresponding icons from predefined icon sheets.
 */
public final class ChangeStatus2 {
  /**
   * Directory tiles are 16 pixels and file tiles 12 pixels. Each index must select the same status
   * in both sheets.
   */
  private static final IconSource largeIcon = new IconSource(Icons.getTreelogDirectoriesIcon(), 16, 16, 0);
  private static final IconSource smallIcon = new IconSource(Icons.getTreelogFilesIcon(), 12, 12, 0);

	/**
	 * Represents a modified node's status.
	 */
	public static final ChangeStatus2 MODIFIED = new ChangeStatus2("modified", ChangeIconIndex.MODIFIED);
	/**
	 * Represents an added node's status.
	 */
	public static final ChangeStatus2 ADDED = new ChangeStatus2("added", ChangeIconIndex.ADDED);
	/**
	 * Represents a copied node's status.
	 */
	private static final ChangeStatus2 COPIED = new ChangeStatus2("copied", ChangeIconIndex.COPIED);
	/**
	 * Represents a removed node's status.
	 */
	public static final ChangeStatus2 REMOVED = new ChangeStatus2("removed", ChangeIconIndex.REMOVED);
	/**
	 * Represents a replaced node's status.
	 */
	public static final ChangeStatus2 REPLACED = new ChangeStatus2("replaced", ChangeIconIndex.REPLACED);
	/**
	 * Represents a conflicted node's status.
	 */
	public static final ChangeStatus2 CONFLICTED = new ChangeStatus2("conflicted", ChangeIconIndex.CONFLICTED);

  private final String label;
  @NotNull
  private final Icon icon16;
  @NotNull
  private final Icon icon12;
  @NotNull
  private final Icon badgeIcon;

  private ChangeStatus2(String label, int index) {
    this.label = label;
    // Both icons are built once per constant, when the class is initialized.
    icon16 = largeIcon.getTile(0, index);
    icon12 = smallIcon.getTile(0, index);
    // The badge is padded to 16 by 16 so file icons line up with directory icons.
    this.badgeIcon = IconUtils.padToSize(16, 16, icon12);
  }

  public String toString() {
    return label;
  }

  public Icon getIcon() {
    return icon16;
  }

  public Icon getBadge() {
    return badgeIcon;
  }
}
