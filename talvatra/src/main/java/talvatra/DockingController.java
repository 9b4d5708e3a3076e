/*
 * Wraps a JIDE docking manager that holds a workspace and keyed dockable frames, and switches
 * between named layouts kept in DockingLayouts. A static block runs when the class loads and
 * rewrites the look-and-feel defaults for dockable frame titles before any instance exists. Calls
 * go in order: construct, installWorkspace (which begins layout loading), addFrame for each frame,
 * then restoreLayout, which completes loading and selects a layout. On each switch the outgoing
 * arrangement is saved as text into its DockingLayout. The incoming one is loaded from its saved
 * text or else from bundled bytes, and layout listeners are then fired. A wait cursor can be
 * applied to the workspace and chosen frames and later restored.
 */
package talvatra;

import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.docking.Workspace;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.plaf.DockableFrameUI;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;
import com.miratra.q.gui.layout.TableGridGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.SAXException;

public final class DockingController {
  private static final Logger2 log = LoggerFactory2.getLogger("sc.dockingManager");

  static {
    // Edits the shared look-and-feel defaults once per class load, so every dockable frame created
    // later picks up these title settings and icons.
    final UIDefaults defaults = UIManager.getLookAndFeelDefaults();
    defaults.put("Theme.painter", new BlankTitlePainter());

    // One bundled strip of title-button images. Each icon below is cut from it at offsets 0 to 70
    // in steps of 10, which matches the 10x10 tile size in createTitleIcon, so the tiles do not
    // overlap.
    final ImageIcon icon = IconsFactory.getImageIcon(DockableFrameUI.class, "vsnet/icons/title_buttons_windows.gif");

    defaults.put("DockableFrameTitlePane.margin", new Insets(0, 0, 0, 0));
    defaults.put("DockableFrameTitlePane.hideIcon", createTitleIcon(icon, 0));
    defaults.put("DockableFrameTitlePane.unfloatIcon", createTitleIcon(icon, 10));
    defaults.put("DockableFrameTitlePane.floatIcon", createTitleIcon(icon, 20));
    defaults.put("DockableFrameTitlePane.autohideIcon", createTitleIcon(icon, 30));
    defaults.put("DockableFrameTitlePane.stopAutohideIcon", createTitleIcon(icon, 40));
    defaults.put("DockableFrameTitlePane.hideAutohideIcon", createTitleIcon(icon, 50));
    defaults.put("DockableFrameTitlePane.maximizeIcon", createTitleIcon(icon, 60));
    defaults.put("DockableFrameTitlePane.restoreIcon", createTitleIcon(icon, 70));

    // Active and inactive titles share the control text colour, so a change of focus does not
    // recolour frame titles.
    final Color titleForeground = defaults.getColor("controlText");
    defaults.put("DockableFrame.border", SimpleInternalFrame.border);
    if (Platform.isAppleLookAndFeel()) {
      defaults.put("DockableFrame.background", UIManager.getColor("Panel.background"));
    }
    defaults.put("DockableFrame.titleBorder", UiUtils.EMPTY_BORDER);
    defaults.put("DockableFrame.activeTitleForeground", titleForeground);
    defaults.put("DockableFrame.inactiveTitleForeground", titleForeground);

    defaults.put("DockableFrameTitlePane.showIcon", Boolean.FALSE);
    defaults.put("DockableFrameTitlePane.titleBarComponent", Boolean.TRUE);

    UIManager.put("jidesoft.extendsionInstalled", Boolean.TRUE);
    // Boxed for the defaults table; copies the standard split pane divider size so that JIDE split
    // panes match it.
    UIManager.put("JideSplitPane.dividerSize", new Integer(UIManager.getInt("SplitPane.dividerSize")));
  }

  /**
   * Private identity key under which each frame stores its descriptor as a client property; no
   * other object is equal to it.
   */
  private static final Object layoutKeyProperty = new Object();

  @NotNull private final DockingLayouts layouts;
  /**
   * Frame key mapped to DockableDescriptor for each added frame; addFrame rejects duplicate keys
   * and applyCursor looks descriptors up here.
   */
  @NotNull private final Map frames = new HashMap();
  @NotNull private final Events settings;
  @NotNull private final DefaultDockingManager dockingManager;
  @NotNull private final TableGridGroup gridGroup;
  @NotNull private final JComponent component;
  @NotNull private final DockableHolderPanel holder;
  @NotNull private final ListenerList listeners = new ListenerList();
  /**
   * When true, frame title bars also get a close button.
   */
  private final boolean outlineAllowed;

  /**
   * Wait-cursor state: the cursor to put back and the frame keys that received the wait cursor.
   * showWaitCursor sets both and restoreDefaultCursor clears both.
   */
  private Cursor savedCursor;
  private JComponent workspaceComponent;
  private String[] waitCursorFrames;
  /**
   * The layout shown now, null until the first selectLayout; compared by identity with the result
   * of getOrCreateLayout.
   */
  private DockingLayout currentLayout;

  public DockingController(BaseFrame frame,
                           Events settings,
                           TableGridGroup gridGroup,
                           DockingLayouts layouts,
                           boolean outlineAllowed)
  {
    this.layouts = layouts;
    ActionNames.ensureInitialized();

    this.outlineAllowed = outlineAllowed;
    this.settings = Preconditions.checkNotNull(settings);
    this.holder = new DockableHolderPanel(frame);
    this.dockingManager = holder.getDockingManager();
    this.gridGroup = gridGroup;

    // Frames cannot be floated, and a double click on a title maximizes the frame.
    this.dockingManager.setFloatable(false);
    this.dockingManager.setOutlineMode(0);
    this.dockingManager.setDoubleClickAction(DefaultDockingManager.DOUBLE_CLICK_TO_MAXIMIZE);

    this.component = createComponent();
  }

  @NotNull public DockingLayouts getLayouts() {
    return layouts;
  }

  public JComponent getComponent() {
    return component;
  }

  /**
   * Must follow installWorkspace because it reads the workspace cursor, and every key must belong
   * to an added frame. A second call before restoreDefaultCursor saves the wait cursor itself as
   * the cursor to restore.
   */
  public void showWaitCursor(String... keys) {
    savedCursor = workspaceComponent.getCursor();
    log.debug("setting wait cursor (last cursor = " + ActionNames.describe(savedCursor) + ", dm = " + ActionNames.describe(this) + ")");

    waitCursorFrames = keys;
    applyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), waitCursorFrames);
  }

  public void selectLayout(@NotNull String key) {
    // An unseen key gets a new empty layout, so any key is accepted. Selecting the current layout
    // again does nothing and fires no listeners.
    final DockingLayout layout = layouts.getOrCreateLayout(key);
    if (layout == currentLayout) {
      return;
    }

    // save old layout
    if (currentLayout != null) {
      // Captures the user's arrangement of the outgoing layout before the docking manager is
      // overwritten, so switching back brings it back.
      currentLayout.setLayoutString(currentLayoutText());
    }

    currentLayout = layout;
    // Recording the key in DockingLayouts lets it be persisted and picked up again by
    // restoreLayout.
    layouts.setCurrentLayoutKey(key);

    // load new layout
    final String layoutString = currentLayout.getLayoutString();
    // Saved text takes precedence over bundled data; a layout never saved has a null string and
    // falls back to the bytes loadLayout registered for the same key. If neither exists the
    // arrangement is left as it is, but listeners still fire because the current layout changed.
    if (layoutString != null) {
      // load custom layout
      dockingManager.setLayoutRawData(LayoutCodec.toBytes(layoutString));
      listeners.fire(this);
    } else {
      // load pre-defined default layout
      final byte[] layoutData = layouts.getLayoutData(key);
      if (layoutData != null) {
        loadLayoutData(layoutData);
      }
      listeners.fire(this);
    }
  }

  public DockingLayout getCurrentLayout() {
    return currentLayout;
  }

  /**
   * Saves the current arrangement into the current layout before disposing, so a layout must
   * already have been selected.
   */
  public void disposeHolder() {
    currentLayout.setLayoutString(currentLayoutText());
    dockingManager.dispose();
  }

  /**
   * Stores the workspace for cursor changes, adds it to the docking workspace and then begins
   * layout loading, which restoreLayout completes; frames are added in between.
   */
  public void installWorkspace(JComponent workspaceComponent, Component defaultComp) {
    this.workspaceComponent = workspaceComponent;

    Workspace workspace = dockingManager.getWorkspace();
    workspace.add(workspaceComponent);

    // With a null default the workspace keeps its own focus behaviour.
    if (defaultComp != null) {
      workspace.setDefaultFocusComponent(defaultComp);
    }

    UiUtils.fixCurrentSize(workspace);

    dockingManager.beginLoadLayoutData();
  }

  public void addFrame(DockableDescriptor descriptor,
                       String frameKey,
                       int side,
                       int number)
  {
    // A duplicate key fails before anything is stored, so the frames map and the docking manager
    // stay in step.
    Preconditions.checkArgument(!frames.containsKey(frameKey));
    frames.put(frameKey, descriptor);
    createFrame(dockingManager,
                descriptor,
                frameKey,
                side,
                number,
                settings,
                gridGroup,
                outlineAllowed);
  }

  /**
   * Loads the saved layout data and selects the last selected layout, or the given default if none was selected.
   *
   * @param defaultState key of the layout to select if none was selected before
   */
  public void restoreLayout(@NotNull String defaultState) {
    // The key is read before loading, so the selection from the last session is used. A key that
    // DockingLayouts.readFrom dropped arrives as null and the default applies.
    final String currentLayoutKey = layouts.getCurrentLayoutKey();
    dockingManager.loadLayoutData();

    UiUtils.fixCurrentSize(holder);

    // Because currentLayout is still null on the first call, selectLayout does not return early
    // and applies the chosen layout.
    selectLayout(currentLayoutKey != null ? currentLayoutKey : defaultState);
  }

  public void restoreDefaultCursor() {
    log.debug("setting default cursor (last cursor = " + ActionNames.describe(savedCursor) + ", dm = " + ActionNames.describe(this) + ")");
    // Fails unless showWaitCursor ran since the last restore; the state is cleared afterwards, so
    // a second restore fails as well.
    Preconditions.checkNotNull(savedCursor);
    Preconditions.checkNotNull(waitCursorFrames);

    applyCursor(savedCursor, waitCursorFrames);

    savedCursor = null;
    waitCursorFrames = null;
  }

  public void restoreMaximizedFrame() {
    dockingManager.restoreFrame();
  }

  /**
   * Replaces the user's arrangement of the current layout with its predefined data, or without
   * such data with every frame at its start-up place, and stores the result as the custom string.
   */
  public void reapplyLayout() {
    // Needs a selected layout: keyOf finds no key for a null layout and throws
    // UnexpectedStateException.
    final byte[] layoutData = layouts.getLayoutData(layouts.keyOf(currentLayout));
    if (layoutData == null) {
      dockingManager.resetToDefault();
    } else {
      loadLayoutData(layoutData);
    }

    // Stores the reapplied arrangement as the custom string, so switching away and back keeps the
    // reset rather than earlier customizations.
    currentLayout.setLayoutString(currentLayoutText());
  }

  public void showFrame(String frameKey) {
    Preconditions.checkNotNull(Boolean.valueOf(frames.containsKey(frameKey)));
    dockingManager.showFrame(frameKey, true);
  }

  public void addLayoutListener(ValueListener listener) {
    listeners.addListener(listener);
  }

  /**
   * Loads the bytes as the manager's initial layout and resets to it, so they become the
   * arrangement in effect. If parsing or reading fails, the error is logged and resetToDefault is
   * skipped.
   */
  private void loadLayoutData(byte[] layoutData) {
    try {
      dockingManager.loadInitialLayout(new ByteArrayInputStream(layoutData));
      dockingManager.resetToDefault();
    } catch (ParserConfigurationException exception) {
      log.error(exception.getMessage(), exception);
    } catch (SAXException exception) {
      log.error(exception.getMessage(), exception);
    } catch (IOException exception) {
      log.error(exception.getMessage(), exception);
    }
  }

  private String currentLayoutText() {
    // Encodes the manager's raw layout bytes as text; selectLayout turns that text back into bytes
    // with LayoutCodec.toBytes.
    try {
      return LayoutCodec.toText(dockingManager.getLayoutRawData());
    } catch (NoSuchMethodError ex) {
      if (JavaVersion.isJava15OrLater()) {
        throw ex;
      } else {
        return null;
      }
    }
  }

  private JComponent createComponent() {
    // Under the Apple look and feel the holder is wrapped in an opaque BorderLayout panel; on
    // other platforms the holder itself is the component.
    if (Platform.isAppleLookAndFeel()) {
      final JPanel panel = new JPanel(new BorderLayout());
      panel.add(holder, BorderLayout.CENTER);
      panel.setOpaque(true);
      return panel;
    } else {
      return holder;
    }
  }

  /**
   * Sets the cursor on the workspace and on each listed frame's content component. A key with no
   * added frame yields a null descriptor and a NullPointerException.
   */
  private void applyCursor(Cursor cursor, String[] frameKeys) {
    workspaceComponent.setCursor(cursor);

    for (int i = 0; i < frameKeys.length; i++) {
      final String frameKey = frameKeys[i];
      final DockableDescriptor descriptor = (DockableDescriptor) frames.get(frameKey);
      descriptor.getComponent().setCursor(cursor);
    }
  }

  private static ImageIcon createTitleIcon(ImageIcon icon, int offset) {
    // draws the 10x10 sub-image at the given offset centered into a 16x16 icon
    final BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    final Graphics2D graphics = image.createGraphics();
    try {
      final Icon subIcon = IconsFactory.getIcon(null, icon, 0, offset, 10, 10);
      subIcon.paintIcon(null, graphics, 3, 3);
    } finally {
      // Disposed in finally, so the graphics context is released even if painting fails.
      graphics.dispose();
    }

    return new ImageIcon(image);
  }

  /**
   * Builds a JIDE frame for the descriptor, adds title-bar buttons and binds selection before
   * handing the frame to the manager; title-pane click listeners are attached last.
   */
  private static void createFrame(final DefaultDockingManager dockingManager,
                                  final DockableDescriptor descriptor,
                                  String frameKey,
                                  int side,
                                  int number,
                                  final Events settings,
                                  final TableGridGroup gridGroup,
                                  boolean outlineAllowed)
  {
    final DockableFrame frame = new DockableFrame(new FrameDefaults());
    frame.setKey(frameKey);
    frame.setContentPane(descriptor.getComponent());
    // The descriptor title serves as the frame title, the tab title and the side title.
    frame.setTitle(descriptor.getTitle());
    frame.setTabTitle(descriptor.getTitle());
    frame.setSideTitle(descriptor.getTitle());
    frame.setToolTipText(null);
    frame.getContext().setInitMode(4);
    // Side and index come from the caller and give the frame's start-up place, which
    // resetToDefault falls back to.
    frame.getContext().setInitSide(side);
    frame.getContext().setInitIndex(number);
    frame.setShowContextMenu(false);
    frame.setAvailableButtons(0);
    frame.putClientProperty(layoutKeyProperty, descriptor);

    // The descriptor's own toolbar is reused after a spacer, or a new row toolbar keyed by the
    // frame key is created. Autohide and maximize are always added; close is added only when
    // outlines are allowed.
    ToolBar titleBarComponent = descriptor.getSelection();
    if (titleBarComponent != null) {
      titleBarComponent.addSpacer(false);
    } else {
      titleBarComponent = ToolBar.createRow(frameKey, false);
    }
    titleBarComponent.addButton(new AutohideAction(frame));
    titleBarComponent.addButton(new MaximizeAction(frame));
    if (outlineAllowed) {
      titleBarComponent.addButton(new CloseAction3(frame));
    }

    DockableSelectionBinding.bind(frame, descriptor, settings, titleBarComponent.getComponent(), gridGroup);

    UiUtils.fixCurrentSize(frame);

    dockingManager.addFrame(frame);

    // Each basic title pane among the frame's direct children gets a click listener tied to this
    // descriptor.
    for (final Component component : frame.getComponents()) {
      if (component instanceof BasicDockableFrameTitlePane) {
        component.addMouseListener(new ControllerClickListener(descriptor));
      }
    }
  }

  /**
   * Focuses the first component of the descriptor's key. It throws NoSuchElementException if that
   * collection is empty, and ClassCastException if the first component is not a JComponent.
   */
  static void focusFirstChild(DockableDescriptor descriptor) {
    UiUtils.requestFocusIn((JComponent) descriptor.getKey().getComponents().iterator().next());
  }
}
