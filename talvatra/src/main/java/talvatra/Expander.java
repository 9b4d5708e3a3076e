package talvatra;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The commit dialog's content with a panel beside it (the diff of the selected entry) that a
 * toggle button under the content opens and closes. Opening widens the window by the panel's
 * width and closing narrows it again; each change is passed to the listeners with the expander as
 * value. The window's bounds are kept, with the panel closed, in the PanelExpandState.
 */
public final class Expander implements ActionListener {
  private final JComponent detail;
  private final PanelExpandState state;
  private final JPanel panel;
  private final JToggleButton toggle;
  private final ListenerList listeners = new ListenerList();
  private Window window;
  private boolean expanded;

  public Expander(final JComponent content, final JComponent detail, final PanelExpandState state) {
    this.detail = detail;
    this.state = Preconditions.checkNotNull(state);
    toggle = new JToggleButton(CommitStrings.showChangesLabel());
    toggle.addActionListener(this);
    final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    buttons.add(toggle);
    final JPanel main = new JPanel(new BorderLayout());
    main.add(content, BorderLayout.CENTER);
    main.add(buttons, BorderLayout.SOUTH);
    panel = new JPanel(new BorderLayout());
    panel.add(main, BorderLayout.CENTER);
    panel.add(detail, BorderLayout.EAST);
    detail.setVisible(false);
  }

  public JComponent getPanel() {
    return panel;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void addListener(final ValueListener listener) {
    listeners.addListener(listener);
  }

  /** The window whose width follows the panel. */
  public void setWindow(final Window window) {
    this.window = window;
  }

  public void collapse() {
    setExpanded(false);
  }

  public void actionPerformed(final ActionEvent e) {
    setExpanded(toggle.isSelected());
  }

  void setExpanded(final boolean expanded) {
    toggle.setSelected(expanded);
    if (this.expanded == expanded) {
      return;
    }
    this.expanded = expanded;
    final Dimension size = detail.getPreferredSize();
    detail.setVisible(expanded);
    if (window != null) {
      final Rectangle bounds = window.getBounds();
      bounds.width += expanded ? size.width : -size.width;
      window.setBounds(bounds);
      window.validate();
    }
    listeners.fire(this);
  }

  /** Places the window where it was last closed; the panel starts closed. */
  public void applyState() {
    setExpanded(false);
    final Rectangle bounds = window != null ? state.getBounds().loadBounds(window) : null;
    if (bounds != null) {
      window.setBounds(bounds);
    }
  }

  /** Keeps the window's bounds as they are with the panel closed. */
  public void saveState() {
    if (window == null) {
      return;
    }
    final Rectangle bounds = window.getBounds();
    if (expanded) {
      bounds.width -= detail.getPreferredSize().width;
    }
    state.getBounds().saveBounds(bounds);
  }
}
