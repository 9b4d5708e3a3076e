package talvatra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The small icons of form fields, choosers and file trees: the program's own images and icon sheets
 * where it has one, the look and feel's folder icons, and a few drawn marks (drop-down arrow, check
 * mark); an icon the program has no image for is a blank of icon size.
 */
public final class Icons2 {
  private static final Icon BLANK = new EmptyIcon(16, 16);
  private static IconPair directoryIcons;
  private static IconPair fileIcons;

  private Icons2() {
  }

  public static Icon browse() {
    return BLANK;
  }

  public static Icon browseIcon() {
    return browse();
  }

  public static Icon getBrowseIcon() {
    return browse();
  }

  public static Icon getSelectIcon() {
    return BLANK;
  }

  public static Icon getPlainIcon() {
    return BLANK;
  }

  public static Icon errorIcon() {
    return Icons.getOutputFailureIcon();
  }

  public static Icon warningIcon() {
    return Icons.getOutputWarningIcon();
  }

  public static Icon switchProject() {
    return Icons.getSwitchIcon();
  }

  public static Icon getOpenFolderIcon() {
    Icon icon = UIManager.getIcon("Tree.openIcon");
    return icon != null ? icon : BLANK;
  }

  public static Icon getClosedFolderIcon() {
    Icon icon = UIManager.getIcon("Tree.closedIcon");
    return icon != null ? icon : BLANK;
  }

  public static Icon defaultIcon() {
    return getClosedFolderIcon();
  }

  /**
   * The directory tile of the directories sheet; variant 1 is the expanded one.
   */
  public static synchronized IconPair directoryIcon() {
    if (directoryIcons == null) {
      directoryIcons = new IconPair(IconKind.NORMAL, new IconSource(Icons.getDirectoriesIcon(), 16, 16, 0));
    }
    return directoryIcons;
  }

  public static synchronized IconPair fileIcon() {
    if (fileIcons == null) {
      fileIcons = new IconPair(IconKind.NORMAL, new IconSource(Icons.getFilesIcon(), 12, 12, 0));
    }
    return fileIcons;
  }

  public static IconPair linkedDirectoryIcon() {
    return directoryIcon();
  }

  public static IconPair linkedFileIcon() {
    return fileIcon();
  }

  public static Icon getDropDownIcon() {
    return new MarkIcon(false);
  }

  public static Icon getSelectedIcon() {
    return new MarkIcon(true);
  }

  /**
   * A drop-down arrow or a check mark, drawn in the component's foreground colour.
   */
  private static final class MarkIcon implements Icon {
    private final boolean check;

    MarkIcon(boolean check) {
      this.check = check;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      g.setColor(c != null && c.isEnabled() ? c.getForeground() : Color.GRAY);
      if (check) {
        g.drawLine(x + 3, y + 8, x + 6, y + 11);
        g.drawLine(x + 6, y + 11, x + 12, y + 4);
        g.drawLine(x + 3, y + 9, x + 6, y + 12);
        g.drawLine(x + 6, y + 12, x + 12, y + 5);
      } else {
        g.fillPolygon(new int[] {x, x + 7, x + 3}, new int[] {y + 6, y + 6, y + 10}, 3);
      }
    }

    public int getIconWidth() {
      return check ? 16 : 8;
    }

    public int getIconHeight() {
      return 16;
    }
  }
}
