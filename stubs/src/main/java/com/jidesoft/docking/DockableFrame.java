/*
 * Keeps a frame's titles, allowed buttons and state, but the manager field and the hidden,
 * autohide, autohideShowing and active flags are package-private and never set inside this class,
 * and isMaximized asks the manager. The three title actions only forward to the manager and do
 * nothing while it is null. The title pane is rebuilt only by setTitle, setTitleLabelComponent,
 * setAvailableButtons and fireDockableFrameEvent, so after a state change its icons stay stale
 * until an event is fired. fireDockableFrameEvent calls the one listener method matching the id
 * and throws IllegalArgumentException on any other id. Focus goes depth first to the first
 * focusable, showing, enabled component under the content pane that is not a JPanel.
 */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Stand-in for the JIDE Docking Framework's DockableFrame (commercial, served by no registry): a
 * panel with a title pane above its content pane, laid out by a DefaultDockingManager. It can be
 * hidden, auto-hidden (reduced to a button on its side) or maximized, and tells its listeners of
 * each change.
 */
public class DockableFrame extends JPanel {
    public static final int BUTTON_CLOSE = 1;
    public static final int BUTTON_AUTOHIDE = 2;
    public static final int BUTTON_MAXIMIZE = 4;

    private final DockContext context = new DockContext();
    private final Icon frameIcon;
    private final BasicDockableFrameTitlePane titlePane;
    private final Action closeAction = new AbstractAction("Close") {
        public void actionPerformed(ActionEvent e) {
            if (manager != null) {
                manager.hideFrame(key);
            }
        }
    };
    private final Action autohideAction = new AbstractAction("Auto-hide") {
        public void actionPerformed(ActionEvent e) {
            if (manager != null) {
                manager.toggleAutohide(DockableFrame.this);
            }
        }
    };
    private final Action maximizeAction = new AbstractAction("Maximize") {
        public void actionPerformed(ActionEvent e) {
            if (manager == null) {
                return;
            }
            if (isMaximized()) {
                manager.restoreFrame();
            } else {
                manager.maximizeFrame(key);
            }
        }
    };

    private String key;
    private String title;
    private String tabTitle;
    private String sideTitle;
    private Container contentPane;
    private JComponent titleLabelComponent;
    private boolean showContextMenu = true;
    private int availableButtons = BUTTON_CLOSE | BUTTON_AUTOHIDE | BUTTON_MAXIMIZE;
    DefaultDockingManager manager;
    boolean hidden;
    boolean autohide;
    boolean autohideShowing;
    boolean active;

    public DockableFrame(Icon frameIcon) {
        super(new BorderLayout());
        this.frameIcon = frameIcon;
        setBorder(UIManager.getBorder("DockableFrame.border"));
        if (UIManager.getColor("DockableFrame.background") != null) {
            setBackground(UIManager.getColor("DockableFrame.background"));
        }
        titlePane = new BasicDockableFrameTitlePane(this);
        add(titlePane, BorderLayout.NORTH);
        setContentPane(new JPanel(new BorderLayout()));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Icon getFrameIcon() {
        return frameIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        titlePane.update();
    }

    /** The title of this frame's tab when it shares a group with other frames. */
    public String getTabTitle() {
        return tabTitle != null ? tabTitle : title;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    /** The title of this frame's button on its side while it is auto-hidden. */
    public String getSideTitle() {
        return sideTitle != null ? sideTitle : getTabTitle();
    }

    public void setSideTitle(String sideTitle) {
        this.sideTitle = sideTitle;
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setContentPane(Container contentPane) {
        if (this.contentPane != null) {
            remove(this.contentPane);
        }
        this.contentPane = contentPane;
        add(contentPane, BorderLayout.CENTER);
        revalidate();
    }

    public JComponent getTitleLabelComponent() {
        return titleLabelComponent;
    }

    /** Shown in the title pane in place of the plain title text. */
    public void setTitleLabelComponent(JComponent titleLabelComponent) {
        this.titleLabelComponent = titleLabelComponent;
        titlePane.update();
    }

    public DockContext getContext() {
        return context;
    }

    public boolean isShowContextMenu() {
        return showContextMenu;
    }

    public void setShowContextMenu(boolean showContextMenu) {
        this.showContextMenu = showContextMenu;
    }

    public int getAvailableButtons() {
        return availableButtons;
    }

    /** Which of the BUTTON_* buttons the title pane shows. */
    public void setAvailableButtons(int availableButtons) {
        this.availableButtons = availableButtons;
        titlePane.update();
    }

    public Action getCloseAction() {
        return closeAction;
    }

    public Action getAutohideAction() {
        return autohideAction;
    }

    public Action getMaximizeAction() {
        return maximizeAction;
    }

    public DefaultDockingManager getDockingManager() {
        return manager;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isAutohide() {
        return autohide && !autohideShowing;
    }

    public boolean isAutohideShowing() {
        return autohideShowing;
    }

    public boolean isMaximized() {
        return manager != null && manager.getMaximizedFrame() == this;
    }

    public boolean isActive() {
        return active;
    }

    public void addDockableFrameListener(DockableFrameListener listener) {
        listenerList.add(DockableFrameListener.class, listener);
    }

    public void removeDockableFrameListener(DockableFrameListener listener) {
        listenerList.remove(DockableFrameListener.class, listener);
    }

    /** Sends an event of the given DockableFrameEvent id to every listener. */
    public void fireDockableFrameEvent(int id) {
        titlePane.update();
        DockableFrameEvent event = new DockableFrameEvent(this, id);
        DockableFrameListener[] listeners = listenerList.getListeners(DockableFrameListener.class);
        for (int i = 0; i < listeners.length; i++) {
            DockableFrameListener listener = listeners[i];
            switch (id) {
                case DockableFrameEvent.DOCKABLE_FRAME_ADDED: listener.dockableFrameAdded(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_SHOWN: listener.dockableFrameShown(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_HIDDEN: listener.dockableFrameHidden(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_DOCKED: listener.dockableFrameDocked(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN: listener.dockableFrameAutohidden(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING: listener.dockableFrameAutohideShowing(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_MAXIMIZED: listener.dockableFrameMaximized(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_RESTORED: listener.dockableFrameRestored(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED: listener.dockableFrameActivated(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED: listener.dockableFrameDeactivated(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_TAB_SHOWN: listener.dockableFrameTabShown(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_TAB_HIDDEN: listener.dockableFrameTabHidden(event); break;
                default: throw new IllegalArgumentException("unknown dockable frame event " + id);
            }
        }
    }

    /** Moves the keyboard focus to the first focusable component of the content pane. */
    public boolean requestFocusInContent() {
        return requestFocusIn(contentPane);
    }

    private static boolean requestFocusIn(Component component) {
        if (component.isFocusable() && component.isShowing() && component.isEnabled()
            && !(component instanceof JPanel) && component.requestFocusInWindow()) {
            return true;
        }
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                if (requestFocusIn(children[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
