package talvatra;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Makes the links that a table's cells render (issue links in commit messages) usable: over a
 * cell that holds a link the cursor becomes a hand, and a click on it hands the link to the
 * listener.
 */
final class DropTargetSupport extends MouseAdapter {
  private static final Pattern HREF = Pattern.compile("<a\\s[^>]*href\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

  private final JTable table;
  private final HyperlinkListener listener;
  private final StatusBar cursor;

  private DropTargetSupport(JTable table, HyperlinkListener listener, StatusBar cursor) {
    this.table = table;
    this.listener = listener;
    this.cursor = cursor;
  }

  public static void install(JTable table, HyperlinkListener listener, StatusBar cursor) {
    final DropTargetSupport support = new DropTargetSupport(table, listener, cursor);
    table.addMouseListener(support);
    table.addMouseMotionListener(support);
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    if (linkAt(e.getPoint()) != null) {
      cursor.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    } else {
      cursor.restoreCursor();
    }
  }

  @Override
  public void mouseExited(MouseEvent e) {
    cursor.restoreCursor();
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() != 1) {
      return;
    }
    final URL url = linkAt(e.getPoint());
    if (url != null) {
      listener.hyperlinkUpdate(new HyperlinkEvent(table, HyperlinkEvent.EventType.ACTIVATED, url));
    }
  }

  /**
   * The first link of the cell under the point, as its renderer shows it; null when there is none.
   */
  private URL linkAt(Point point) {
    final int row = table.rowAtPoint(point);
    final int column = table.columnAtPoint(point);
    if (row < 0 || column < 0) {
      return null;
    }
    final Component component = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    final String text = component instanceof JLabel ? ((JLabel) component).getText()
        : component instanceof JEditorPane ? ((JEditorPane) component).getText() : null;
    if (text == null) {
      return null;
    }
    final Matcher matcher = HREF.matcher(text);
    if (!matcher.find()) {
      return null;
    }
    try {
      return new URL(matcher.group(1));
    } catch (MalformedURLException e) {
      return null;
    }
  }
}
