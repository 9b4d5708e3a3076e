/*
 * Swing frame base that sends close requests through a vetoable onClosing hook, runs its closed
 * and disposed hooks once, and remembers bounds and maximized state in a ClientSettings placement.
 * applyPlacement restores saved bounds and state and records the frame in a static table shared by
 * all frames. Move, resize and state events then write back to the placement until onClosed
 * unregisters the frame. When frames share a placement, each one after the first is moved to a
 * spot chosen around the others.
 */
package talvatra;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Base class for frames that supports placement handling.
 */
public class BaseFrame extends JFrame {
  private static final Logger2 log = LoggerFactory2.getLogger("q.frame");

  /**
   * Maps each placement to the set of frames using it; registerFrame and unregisterFrame maintain
   * it, and findPosition reads it.
   */
  private static final Map framesByPlacement = EquivalenceMap.newIdentityMap();

  public static final ActionKey closeAction = ActionKey.of("file-close");

  public static final KeyStroke closeKeyStroke = Platform.isMacOs() ? KeyStroke.getKeyStroke(
      KeyEvent.VK_W, KeyEvent.META_MASK) : KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK);

  private boolean initialized;

  private boolean wasOpened;

  private boolean closeHandled;

  private boolean disposed;

  private ClientSettings placement;

  public static void addCloseMenuItem(ActionRegistry2 actionRegistry) {
    actionRegistry.register(closeAction, Messages2.getClose(), "Close this window.")
        .withKeyStroke(closeKeyStroke);
  }

  public static Rectangle computeBounds(Dimension preferredSize, Alignment alignment) {
    // Only the location is computed, within the largest window area the environment allows; the
    // preferred size is kept as given.
    Rectangle bestScreenBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

    Point preferredLocation = findPosition(alignment, preferredSize, bestScreenBounds);
    return new Rectangle(preferredLocation, preferredSize);
  }

  public BaseFrame() {
    if (!ActionNames.isRelease()) {
      EdtChecks.assertEdt();
    }

    // Makes processComponentEvent and processWindowStateEvent run even when no listeners are
    // registered.
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.WINDOW_STATE_EVENT_MASK);
    // Close requests do nothing by themselves, so processWindowEvent can ask onClosing first.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  @Override
  public String toString() {
    return getTitle() + " (" + getClass().getName() + ")";
  }

  @Override
  protected JRootPane createRootPane() {
    return new MinSizeRootPane(this);
  }

  @Override
  public final void show() {
    Preconditions.checkArgument(!disposed);
    DialogManager.instance.notifyListeners();
    super.show();
  }

  @Override
  public final void setDefaultCloseOperation(int operation) {
    super.setDefaultCloseOperation(operation);
  }

  @Override
  protected void processComponentEvent(ComponentEvent e) {
    // Saving pauses while the frame is maximized, so full-screen bounds never replace the
    // remembered normal bounds.
    if (placement != null && (getExtendedState() & Frame.MAXIMIZED_BOTH) == 0) {
      switch (e.getID()) {
      case ComponentEvent.COMPONENT_MOVED:
        placement.saveBounds(getBounds());
        break;
      case ComponentEvent.COMPONENT_RESIZED:
        if (Platform.isMacOs()) {
          placement.saveExtendedState(Frame.NORMAL);
        }
        placement.saveBounds(getBounds());
        break;
      }
    }

    super.processComponentEvent(e);
  }

  @Override
  protected void processWindowStateEvent(WindowEvent e) {
    if (placement != null) {
      switch (e.getID()) {
      case WindowEvent.WINDOW_STATE_CHANGED:
        // Only the maximize bits are stored: ICONIFIED | MAXIMIZED_BOTH (1 | 6) is saved as 6.
        placement.saveExtendedState(getExtendedState() & Frame.MAXIMIZED_BOTH);
        break;
      }
    }

    super.processWindowStateEvent(e);
  }

  @Override
  protected void processWindowEvent(WindowEvent e) {
    switch (e.getID()) {
    case WindowEvent.WINDOW_OPENED:
      onOpened();
      wasOpened = true;
      break;

    case WindowEvent.WINDOW_CLOSING:
      try {
        // onClosing runs only while the frame counts as opened, and a completed close ends that. A
        // veto returns before super.processWindowEvent, so listeners never see that closing event.
        if (wasOpened) {
          onClosing();
        }
        wasOpened = false;
      } catch (ClosingVetoException vetoEx) {
        return;
      }
      break;

    case WindowEvent.WINDOW_CLOSED:
      if (closeHandled) {
        // the closing code runs only once per frame
        log.warn("WINDOW_CLOSED event was already processed, skipping this time");
      } else {
        onClosed();
        closeHandled = true;
      }
      break;

    case WindowEvent.WINDOW_ACTIVATED:
      // Active frames are registered on activation and removed on deactivation.
      WindowRegistry.getInstance().register(this);
      onActivated();
      break;

    case WindowEvent.WINDOW_DEACTIVATED:
      WindowRegistry.getInstance().unregister(this);
      break;
    }

    super.processWindowEvent(e);
  }

  @Override
  public void dispose() {
    try {
      // This exception is ignored so that the flag and onDisposed below still run.
      super.dispose();
    } catch (IllegalStateException ex) {
    }

    // Only the first call runs onDisposed; later calls still reach super.dispose.
    synchronized (this) {
      if (disposed) {
        return;
      }
      disposed = true;
    }

    onDisposed();
  }

  /**
   * Does not set an icon image on macOS.
   * 
   * @param image New image
   */
  @Override
  public void setIconImage(Image image) {
    if (Platform.isMacOs()) {
      return;
    }

    super.setIconImage(image);
  }

  public final boolean isDisposed() {
    return disposed;
  }

  public final void setModified(boolean modified) {
    getRootPane().putClientProperty("windowModified", modified);
  }

  public final Action2 createCloseAction() {
    return new CloseAction(this);
  }

  public final void initialize() {
    if (initialized) {
      return;
    }

    // The flag is set after the hook, so if onInitialize throws, the next call runs it again.
    onInitialize();
    initialized = true;
  }

  public void applyPlacement(ClientSettings placement, Rectangle defaultBounds) {
    if (placement == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Preconditions.checkNotNull(placement);
    // A frame takes one placement only; applying the same one again is allowed.
    Preconditions.checkArgument(this.placement == null || this.placement == placement);
    this.placement = placement;

    // Without default bounds the saved state is applied before sizing; with them it is applied
    // after setBounds.
    if (defaultBounds == null) {
      restoreExtendedState(placement);
    }

    boolean wasRegistered = registerFrame(placement);

    Rectangle bounds = placement.loadBounds(this);
    // When no bounds are saved, the defaults are used and also saved.
    if (bounds == null) {
      if (defaultBounds == null) {
        return; // the initial size and location will be used
      }

      bounds = defaultBounds;
      placement.saveBounds(defaultBounds);
    }

    Rectangle fittedBounds = UiUtils.fitToScreen(bounds);
    // If other frames share this placement, the location is replaced by one chosen around them on
    // the screen at the fitted position, and the size is kept.
    if (!wasRegistered) {
      Rectangle bestScreenBounds = UiUtils.getScreenBoundsAt(fittedBounds.getLocation());
      fittedBounds.setLocation(findPosition(this, fittedBounds.getSize(), bestScreenBounds));
    }

    setBounds(fittedBounds);

    if (defaultBounds != null) {
      restoreExtendedState(placement);
    }
  }

  public void closeWindow() {
    // A synthetic closing event takes the same path as a user close, so onClosing may still veto
    // it.
    processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  }

  protected void onDisposed() {
    // nothing by default
  }

  protected void onInitialize() {
    // nothing by default
  }

  protected void onOpened() {
    BaseFrame.log.info("opening " + ActionNames.describe(this));
  }

  /**
   * Subclasses throw ClosingVetoException to keep the frame open; dispose leads to WINDOW_CLOSED
   * and then onClosed.
   */
  protected void onClosing() throws ClosingVetoException {
    dispose();
  }

  protected void onActivated() {
    BaseFrame.log.debug("activated " + ActionNames.describe(this));
  }

  protected void onClosed() {
    BaseFrame.log.info("closed " + ActionNames.describe(this));
    unregisterFrame();
  }

  protected final void setMinimumAndPreferredSize(final Dimension minimumAndPreferredSize) {
    // Does nothing unless JavaVersion reports Java 5 or later; both setters receive the same size
    // by reflection.
    if (!JavaVersion.isJava15OrLater()) {
      return;
    }

    Reflect.invokeWithArg(this, "setMinimumSize", Dimension.class, minimumAndPreferredSize);
    Reflect.invokeWithArg(this, "setPreferredSize", Dimension.class, minimumAndPreferredSize);
  }

  private void restoreExtendedState(ClientSettings placement) {
    int extendedState = placement.getSavedExtendedState();
    if (extendedState != Frame.NORMAL) {
      // Keeps an iconified frame iconified: a saved 6 on a frame in state 1 gives 7. A saved
      // NORMAL changes nothing.
      setExtendedState(extendedState | (getExtendedState() & Frame.ICONIFIED));
    }
  }

  private boolean registerFrame(ClientSettings placement) {
    // Returns whether this frame is the only one in the set after adding.
    Set frames = (Set) BaseFrame.framesByPlacement.get(placement);
    if (frames == null) {
      frames = new NullSafeHashSet(Equivalence.EQUALITY);
      BaseFrame.framesByPlacement.put(placement, frames);
    }

    frames.add(this);

    return frames.size() == 1;
  }

  private void unregisterFrame() {
    if (placement == null) {
      return;
    }

    Set frames = (Set) BaseFrame.framesByPlacement.get(placement);
    Preconditions.checkNotNull(frames);
    // Fails if this frame is missing from the set; an emptied set is removed together with its
    // placement key.
    Preconditions.checkArgument(frames.remove(this));
    if (frames.isEmpty()) {
      BaseFrame.framesByPlacement.remove(placement);
    }

    // After this, move, resize and state events save nothing.
    placement = null;
  }

  private static Point findPosition(BaseFrame window, Dimension size, Rectangle bestScreenBounds) {
    // The finder receives the bounds of every registered, non-maximized frame except window,
    // across all placements, and picks a location for size within bestScreenBounds.
    PlacementFinder placementFinder = new PlacementFinder(bestScreenBounds);
    for (Iterator settingsIterator = BaseFrame.framesByPlacement.keySet().iterator(); settingsIterator.hasNext();) {
      ClientSettings frameSettings = (ClientSettings) settingsIterator.next();
      Set frames = (Set) BaseFrame.framesByPlacement.get(frameSettings);
      for (Iterator frameIterator = frames.iterator(); frameIterator.hasNext();) {
        BaseFrame otherFrame = (BaseFrame) frameIterator.next();
        if (otherFrame == window) {
          continue;
        }
        if ((otherFrame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) {
          continue;
        }

        placementFinder.addRectangle(otherFrame.getBounds());
      }
    }

    return placementFinder.findPlacement(size);
  }
}
