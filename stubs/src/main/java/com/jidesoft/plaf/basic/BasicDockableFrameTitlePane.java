/*
 * The button row is child 0 and the title child 1, so update swaps only child 1 and refills the
 * row. Each button is built afresh from a frame action, skipped when its bit is clear in
 * availableButtons, with an icon from UI defaults named after the frame's present state. A press
 * activates the frame before the popup check, and both press and release look for the platform's
 * popup trigger. Without a ThemePainter, only an opaque pane fills its background.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Stand-in for the JIDE Docking Framework's BasicDockableFrameTitlePane (commercial, served by no
 * registry): the title row of a DockableFrame. It shows the frame's title label component (or its
 * title), the title buttons the frame allows, activates the frame on a click, maximizes or
 * restores it on a double click when its manager asks for that, and offers the frame's actions in
 * a context menu when the frame allows one. Painted by the "Theme.painter" of the UI defaults.
 */
public class BasicDockableFrameTitlePane extends JComponent {
    private final DockableFrame frame;
    private final JLabel titleLabel = new JLabel();
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

    public BasicDockableFrameTitlePane(DockableFrame frame) {
        this.frame = frame;
        setLayout(new BorderLayout());
        setBorder(UIManager.getBorder("DockableFrame.titleBorder"));
        buttons.setOpaque(false);
        add(buttons, BorderLayout.EAST);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (BasicDockableFrameTitlePane.this.frame.getDockingManager() != null) {
                    BasicDockableFrameTitlePane.this.frame.getDockingManager().activateFrame(BasicDockableFrameTitlePane.this.frame.getKey());
                }
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && BasicDockableFrameTitlePane.this.frame.getDockingManager() != null
                    && BasicDockableFrameTitlePane.this.frame.getDockingManager().getDoubleClickAction() == com.jidesoft.docking.DefaultDockingManager.DOUBLE_CLICK_TO_MAXIMIZE) {
                    BasicDockableFrameTitlePane.this.frame.getMaximizeAction().actionPerformed(null);
                }
            }
        });
    }

    /** Rebuilds the title and buttons from the frame's present state. */
    public void update() {
        if (getComponentCount() > 1) {
            remove(1);
        }
        JComponent title = frame.getTitleLabelComponent();
        if (title == null) {
            titleLabel.setText(frame.getTitle());
            Icon icon = frame.getFrameIcon();
            titleLabel.setIcon(Boolean.FALSE.equals(UIManager.get("DockableFrameTitlePane.showIcon")) ? null : icon);
            Color foreground = UIManager.getColor(frame.isActive() ? "DockableFrame.activeTitleForeground" : "DockableFrame.inactiveTitleForeground");
            if (foreground != null) {
                titleLabel.setForeground(foreground);
            }
            title = titleLabel;
        }
        add(title, BorderLayout.CENTER, 1);

        buttons.removeAll();
        addButton(DockableFrame.BUTTON_AUTOHIDE, frame.getAutohideAction(), frame.isAutohide() || frame.isAutohideShowing() ? "stopAutohideIcon" : "autohideIcon");
        addButton(DockableFrame.BUTTON_MAXIMIZE, frame.getMaximizeAction(), frame.isMaximized() ? "restoreIcon" : "maximizeIcon");
        addButton(DockableFrame.BUTTON_CLOSE, frame.getCloseAction(), "hideIcon");
        revalidate();
        repaint();
    }

    private void addButton(int button, Action action, String iconName) {
        if ((frame.getAvailableButtons() & button) == 0) {
            return;
        }
        JButton b = new JButton(action);
        Icon icon = UIManager.getIcon("DockableFrameTitlePane." + iconName);
        if (icon != null) {
            b.setIcon(icon);
            b.setHideActionText(true);
            b.setToolTipText((String) action.getValue(Action.NAME));
        }
        b.setFocusable(false);
        b.setMargin(UIManager.getInsets("DockableFrameTitlePane.margin"));
        buttons.add(b);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger() || !frame.isShowContextMenu()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        menu.add(frame.getAutohideAction());
        menu.add(frame.getMaximizeAction());
        menu.add(frame.getCloseAction());
        menu.show(this, e.getX(), e.getY());
    }

    protected void paintComponent(Graphics g) {
        Object painter = UIManager.get("Theme.painter");
        if (painter instanceof ThemePainter) {
            ((ThemePainter) painter).paintDockableFrameTitlePane(this, g, new Rectangle(0, 0, getWidth(), getHeight()),
                SwingConstants.HORIZONTAL, frame.isActive() ? ThemePainter.STATE_SELECTED : ThemePainter.STATE_DEFAULT);
        } else if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
