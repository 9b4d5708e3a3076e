package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stand-in for the JIDE Docking Framework's DefaultDockingManager (commercial, served by no
 * registry). It lays the workspace and the frames out in its DockableHolderPanel with plain Swing:
 * each side's frames in split panes around the workspace, frames with the same side and index as
 * tabs of one group, auto-hidden frames as buttons on their side, a maximized frame alone. The
 * active frame follows the keyboard focus. The arrangement is saved and restored as a small XML
 * document:
 * {@code <layout maximized="key"><frame key="" side="" index="" hidden="" autohide=""/></layout>};
 * loadInitialLayout reads the same format. Frames cannot float or be dragged here.
 */
public class DefaultDockingManager {
    public static final int DOUBLE_CLICK_NONE = 0;
    public static final int DOUBLE_CLICK_TO_MAXIMIZE = 1;

    private static final int[] SIDES = { DockContext.DOCK_SIDE_NORTH, DockContext.DOCK_SIDE_SOUTH, DockContext.DOCK_SIDE_WEST, DockContext.DOCK_SIDE_EAST };
    private static final String[] SIDE_POSITIONS = { BorderLayout.NORTH, BorderLayout.SOUTH, BorderLayout.WEST, BorderLayout.EAST };

    private final Container rootContainer;
    private final DockableHolderPanel holder;
    private final Workspace workspace = new Workspace();
    private final Map<String, DockableFrame> frames = new LinkedHashMap<String, DockableFrame>();
    private final Map<String, String> selectedTabs = new HashMap<String, String>(); // "side:index" -> key of the frame shown in the group
    private final PropertyChangeListener focusListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            Component owner = (Component) evt.getNewValue();
            if (owner == null || !SwingUtilities.isDescendingFrom(owner, holder)) {
                return;
            }
            DockableFrame frame = (DockableFrame) SwingUtilities.getAncestorOfClass(DockableFrame.class, owner);
            setActiveFrame(frame != null && frame.manager == DefaultDockingManager.this ? frame : null);
        }
    };

    private int doubleClickAction = DOUBLE_CLICK_TO_MAXIMIZE;
    private boolean loading;
    private boolean building;
    private Document initialLayout;
    private DockableFrame maximizedFrame;
    private DockableFrame activeFrame;

    public DefaultDockingManager(Container rootContainer, DockableHolderPanel holder) {
        this.rootContainer = rootContainer;
        this.holder = holder;
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focusListener);
        relayout();
    }

    public Container getRootContainer() {
        return rootContainer;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    /** Frames never float out of the holder here, so there is nothing to allow or forbid. */
    public void setFloatable(boolean floatable) {
    }

    /** Frames are not dragged here, so no drag outline is drawn in any mode. */
    public void setOutlineMode(int outlineMode) {
    }

    public int getDoubleClickAction() {
        return doubleClickAction;
    }

    /** DOUBLE_CLICK_TO_MAXIMIZE: a double click on a title pane maximizes or restores the frame. */
    public void setDoubleClickAction(int doubleClickAction) {
        this.doubleClickAction = doubleClickAction;
    }

    public void addFrame(DockableFrame frame) {
        if (sideIndex(frame.getContext().getInitSide()) < 0) {
            throw new IllegalArgumentException("frame " + frame.getKey() + " has no dock side: " + frame.getContext().getInitSide());
        }
        frame.manager = this;
        frames.put(frame.getKey(), frame);
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ADDED);
        relayout();
    }

    public DockableFrame getFrame(String key) {
        return frames.get(key);
    }

    public DockableFrame getActiveFrame() {
        return activeFrame;
    }

    public DockableFrame getMaximizedFrame() {
        return maximizedFrame;
    }

    /** Shows a hidden or auto-hidden frame and, if activate is true, makes it the active frame. */
    public void showFrame(String key, boolean activate) {
        DockableFrame frame = getFrame(key);
        if (frame.hidden || (frame.autohide && !frame.autohideShowing)) {
            setState(frame, false, frame.autohide, frame.autohide);
            relayout();
        }
        if (activate) {
            activateFrame(key);
        }
    }

    public void hideFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == maximizedFrame) {
            restoreFrame();
        }
        setState(frame, true, frame.autohide, false);
        relayout();
        leave(frame);
    }

    /** Docks an auto-hidden frame, or auto-hides a docked one. */
    public void toggleAutohide(DockableFrame frame) {
        if (frame == maximizedFrame) {
            restoreFrame();
        }
        setState(frame, frame.hidden, !frame.autohide, false);
        relayout();
        if (frame.autohide) {
            leave(frame);
        }
    }

    public void maximizeFrame(String key) {
        restoreFrame();
        maximizedFrame = getFrame(key);
        relayout();
        maximizedFrame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_MAXIMIZED);
    }

    /** Restores the maximized frame, if any, so that all frames show again. */
    public void restoreFrame() {
        DockableFrame frame = maximizedFrame;
        if (frame == null) {
            return;
        }
        maximizedFrame = null;
        relayout();
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_RESTORED);
    }

    /** Brings the frame's tab to the front and moves the focus into it. */
    public void activateFrame(String key) {
        DockableFrame frame = getFrame(key);
        selectedTabs.put(groupKey(frame), key);
        if (frame.getParent() instanceof JTabbedPane) {
            ((JTabbedPane) frame.getParent()).setSelectedComponent(frame);
        }
        setActiveFrame(frame);
        frame.requestFocusInContent();
    }

    /** Until loadLayoutData, added frames are not laid out. */
    public void beginLoadLayoutData() {
        loading = true;
    }

    /** Ends the loading begun by beginLoadLayoutData and lays all frames out. */
    public void loadLayoutData() {
        loading = false;
        relayout();
    }

    /** Reads an arrangement that resetToDefault applies. */
    public void loadInitialLayout(InputStream in) throws ParserConfigurationException, SAXException, IOException {
        initialLayout = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }

    /** Applies the arrangement read by loadInitialLayout; without one, every frame is docked at its initial place. */
    public void resetToDefault() {
        if (initialLayout != null) {
            apply(initialLayout);
            return;
        }
        restoreFrame();
        for (DockableFrame frame : frames.values()) {
            setState(frame, false, false, false);
        }
        relayout();
    }

    public byte[] getLayoutRawData() {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement("layout");
            document.appendChild(root);
            if (maximizedFrame != null) {
                root.setAttribute("maximized", maximizedFrame.getKey());
            }
            for (DockableFrame frame : frames.values()) {
                Element element = document.createElement("frame");
                element.setAttribute("key", frame.getKey());
                element.setAttribute("side", String.valueOf(frame.getContext().getInitSide()));
                element.setAttribute("index", String.valueOf(frame.getContext().getInitIndex()));
                element.setAttribute("hidden", String.valueOf(frame.hidden));
                element.setAttribute("autohide", String.valueOf(frame.autohide));
                root.appendChild(element);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
            return out.toByteArray();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setLayoutRawData(byte[] data) {
        try {
            apply(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data)));
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        } catch (SAXException e) {
            throw new IllegalArgumentException("not a layout: " + e.getMessage(), e);
        } catch (IOException e) {
            throw new IllegalArgumentException("not a layout: " + e.getMessage(), e);
        }
    }

    /** Stops following the focus and empties the holder. */
    public void dispose() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", focusListener);
        holder.removeAll();
    }

    /** Frames named in the document take its place and state; frames it does not name keep theirs. */
    private void apply(Document document) {
        restoreFrame();
        NodeList elements = document.getElementsByTagName("frame");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            DockableFrame frame = getFrame(element.getAttribute("key"));
            if (frame == null) {
                continue;
            }
            int side = Integer.parseInt(element.getAttribute("side"));
            if (sideIndex(side) >= 0) {
                frame.getContext().setInitSide(side);
            }
            frame.getContext().setInitIndex(Integer.parseInt(element.getAttribute("index")));
            setState(frame, Boolean.valueOf(element.getAttribute("hidden")).booleanValue(), Boolean.valueOf(element.getAttribute("autohide")).booleanValue(), false);
        }
        DockableFrame maximized = getFrame(document.getDocumentElement().getAttribute("maximized"));
        if (maximized != null) {
            maximizeFrame(maximized.getKey());
        } else {
            relayout();
        }
    }

    /** Sets a frame's state and tells its listeners what changed. */
    private void setState(DockableFrame frame, boolean hidden, boolean autohide, boolean autohideShowing) {
        boolean wasHidden = frame.hidden;
        boolean wasAutohide = frame.autohide;
        boolean wasShowing = frame.autohideShowing;
        frame.hidden = hidden;
        frame.autohide = autohide;
        frame.autohideShowing = autohide && autohideShowing;
        if (wasHidden != hidden) {
            frame.fireDockableFrameEvent(hidden ? DockableFrameEvent.DOCKABLE_FRAME_HIDDEN : DockableFrameEvent.DOCKABLE_FRAME_SHOWN);
        }
        if (wasAutohide != autohide || wasShowing != frame.autohideShowing) {
            frame.fireDockableFrameEvent(!autohide ? DockableFrameEvent.DOCKABLE_FRAME_DOCKED
                : frame.autohideShowing ? DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING : DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN);
        }
    }

    /** After a frame left the layout: the focus goes back to the workspace if the frame had it. */
    private void leave(DockableFrame frame) {
        if (frame != activeFrame) {
            return;
        }
        setActiveFrame(null);
        if (workspace.getDefaultFocusComponent() != null) {
            workspace.getDefaultFocusComponent().requestFocusInWindow();
        }
    }

    private void setActiveFrame(DockableFrame frame) {
        DockableFrame old = activeFrame;
        if (old == frame) {
            return;
        }
        activeFrame = frame;
        if (old != null) {
            old.active = false;
            old.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED);
            if (old.autohideShowing) {
                setState(old, old.hidden, true, false);
                relayout();
            }
        }
        if (frame != null) {
            frame.active = true;
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED);
        }
    }

    private void relayout() {
        if (loading) {
            return;
        }
        building = true;
        holder.removeAll();
        if (maximizedFrame != null) {
            holder.add(maximizedFrame, BorderLayout.CENTER);
        } else {
            JComponent center = workspace;
            for (int s = 0; s < SIDES.length; s++) {
                List<JComponent> groups = new ArrayList<JComponent>();
                List<DockableFrame> autohidden = new ArrayList<DockableFrame>();
                collect(SIDES[s], groups, autohidden);
                if (!groups.isEmpty()) {
                    center = split(SIDES[s], stack(SIDES[s], groups), center);
                }
                if (!autohidden.isEmpty()) {
                    holder.add(strip(SIDES[s], autohidden), SIDE_POSITIONS[s]);
                }
            }
            holder.add(center, BorderLayout.CENTER);
        }
        building = false;
        holder.revalidate();
        holder.repaint();
    }

    /** The groups of visible frames on a side, in index order, and the side's auto-hidden frames. */
    private void collect(int side, List<JComponent> groups, List<DockableFrame> autohidden) {
        TreeMap<Integer, List<DockableFrame>> byIndex = new TreeMap<Integer, List<DockableFrame>>();
        for (DockableFrame frame : frames.values()) {
            if (frame.getContext().getInitSide() != side || frame.hidden) {
                continue;
            }
            if (frame.autohide && !frame.autohideShowing) {
                autohidden.add(frame);
                continue;
            }
            Integer index = Integer.valueOf(frame.getContext().getInitIndex());
            if (!byIndex.containsKey(index)) {
                byIndex.put(index, new ArrayList<DockableFrame>());
            }
            byIndex.get(index).add(frame);
        }
        for (List<DockableFrame> members : byIndex.values()) {
            groups.add(group(members));
        }
    }

    private JComponent group(List<DockableFrame> members) {
        if (members.size() == 1) {
            return members.get(0);
        }
        final JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
        DockableFrame first = members.get(0);
        final String groupKey = groupKey(first);
        DockableFrame selected = first;
        for (DockableFrame frame : members) {
            tabs.addTab(frame.getTabTitle(), frame.getFrameIcon(), frame, frame.getToolTipText());
            if (frame.getKey().equals(selectedTabs.get(groupKey))) {
                selected = frame;
            }
        }
        tabs.setSelectedComponent(selected);
        tabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (building) {
                    return; // frames move between groups while the layout is rebuilt
                }
                DockableFrame previous = getFrame(selectedTabs.get(groupKey));
                DockableFrame shown = (DockableFrame) tabs.getSelectedComponent();
                selectedTabs.put(groupKey, shown.getKey());
                if (previous != null && previous != shown) {
                    previous.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_TAB_HIDDEN);
                }
                shown.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_TAB_SHOWN);
            }
        });
        selectedTabs.put(groupKey, selected.getKey());
        return tabs;
    }

    /** The side's groups one after another across the side. */
    private static JComponent stack(int side, List<JComponent> groups) {
        int orientation = side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT;
        JComponent result = groups.get(0);
        for (int i = 1; i < groups.size(); i++) {
            JSplitPane split = new JSplitPane(orientation, true, result, groups.get(i));
            split.setResizeWeight(0.5);
            split.setBorder(null);
            result = split;
        }
        return result;
    }

    private static JComponent split(int side, JComponent sideComponent, JComponent center) {
        JSplitPane split;
        if (side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_WEST) {
            split = new JSplitPane(side == DockContext.DOCK_SIDE_NORTH ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT, true, sideComponent, center);
            split.setResizeWeight(0);
        } else {
            split = new JSplitPane(side == DockContext.DOCK_SIDE_SOUTH ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT, true, center, sideComponent);
            split.setResizeWeight(1);
        }
        split.setBorder(null);
        return split;
    }

    /** A button for each auto-hidden frame of a side; a click shows the frame until it loses the focus. */
    private JComponent strip(int side, List<DockableFrame> autohidden) {
        JPanel strip = new JPanel();
        if (side == DockContext.DOCK_SIDE_WEST || side == DockContext.DOCK_SIDE_EAST) {
            strip.setLayout(new BoxLayout(strip, BoxLayout.Y_AXIS));
        } else {
            strip.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        }
        for (final DockableFrame frame : autohidden) {
            JButton button = new JButton(frame.getSideTitle(), frame.getFrameIcon());
            button.setFocusable(false);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showFrame(frame.getKey(), true);
                }
            });
            strip.add(button);
        }
        return strip;
    }

    private static String groupKey(DockableFrame frame) {
        return frame.getContext().getInitSide() + ":" + frame.getContext().getInitIndex();
    }

    private static int sideIndex(int side) {
        for (int i = 0; i < SIDES.length; i++) {
            if (SIDES[i] == side) {
                return i;
            }
        }
        return -1;
    }
}
