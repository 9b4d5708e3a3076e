package talvatra;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.miratra.q.gui.layout.TableGridGroup;

/**
 * One titled view of a window (the revisions table, the commit message, the changed paths): a
 * title bar with an optional header component beside the title, and the content below. The view
 * registers with the window's Events under its name and is active while it holds the focus, that
 * is, while one of its focus components or further components last took the keyboard focus.
 */
public final class ViewPane extends JPanel {
  private final DockKey key;
  private final Events events;

  private ViewPane(DockKey key, Events events) {
    super(new BorderLayout());
    this.key = key;
    this.events = events;
  }

  /**
   * The title bars of the views made with the same group line up.
   */
  public static ViewPane create(String title, JComponent header, JComponent content, Set focusComponents, Set otherComponents,
                                TableGridGroup group, String name, Events events) {
    final DockKey key = new DockKey(name, focusComponents, otherComponents);
    final ViewPane pane = new ViewPane(key, events);
    final JPanel titleBar = new JPanel(new BorderLayout());
    final JLabel titleLabel = new JLabel(title);
    titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    titleBar.add(titleLabel, BorderLayout.WEST);
    if (header != null) {
      titleBar.add(header, BorderLayout.CENTER);
    }
    group.addComponent(titleBar);
    pane.add(titleBar, BorderLayout.NORTH);
    pane.add(content, BorderLayout.CENTER);
    events.registerKey(key);
    // a click on the title bar makes the view current
    titleLabel.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent e) {
        pane.activate();
      }
    });
    return pane;
  }

  /** Whether this view last had the keyboard focus. */
  public boolean isActive() {
    return events.getCurrent() == key;
  }

  /** Focuses the first focus component, which makes the view current. */
  private void activate() {
    Iterator it = key.getComponents().iterator();
    if (it.hasNext()) {
      ((JComponent) it.next()).requestFocusInWindow();
    }
  }
}
