package talvatra;

import java.awt.Component;
import java.awt.Window;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

/**
 * Hands out the displayers that show dialog pages: one per registered window, whose pages are
 * modal to that window, and a root one for pages that belong to no window, shown over the active
 * window and modal to the whole program.
 */
public final class DialogManager {
  public static final DialogManager instance = new DialogManager();

  /**
   * The displayer of each registered window; a window that is gone drops out by itself.
   */
  private final Map displayers = new WeakHashMap();

  private final ValueSource rootDisplayer = new Displayer(null);

  private DialogManager() {
  }

  /**
   * The displayer of the window that holds the component; a window asked for again gets the same
   * displayer. A component outside any window gets the root displayer.
   */
  public synchronized ValueSource registerFrame(Component frame) {
    final Window window = frame instanceof Window ? (Window) frame : SwingUtilities.getWindowAncestor(frame);
    if (window == null) {
      return rootDisplayer;
    }
    ValueSource displayer = (ValueSource) displayers.get(window);
    if (displayer == null) {
      displayer = new Displayer(window);
      displayers.put(window, displayer);
    }
    return displayer;
  }

  public ValueSource createFrameDisplayer(Component frame) {
    return registerFrame(frame);
  }

  public ValueSource valueSourceFor(Component frame) {
    return registerFrame(frame);
  }

  public ValueSource getRootDisplayer(Component frame) {
    return registerFrame(frame);
  }

  public ValueSource getRootDisplayer() {
    return rootDisplayer;
  }

  public ValueSource getDefaultDisplayer() {
    return getRootDisplayer();
  }

  /**
   * A window is about to show: the splash screen gives way, so that it covers nothing.
   */
  public void notifyListeners() {
    SplashScreen.hideSplash();
  }

  /**
   * Shows each page in a modal dialog on the event thread and returns its result, whatever thread
   * asks. Pages of a window are modal to that window only.
   */
  private static final class Displayer implements ValueSource {
    /**
     * Weak, so the displayer that the manager keeps for the window does not keep the window.
     */
    private final WeakReference window;
    private Window showing;

    Displayer(Window window) {
      this.window = window != null ? new WeakReference(window) : null;
    }

    public int indexOf(final AbstractDialog2 page) {
      Preconditions.checkNotNull(page);
      return ((Integer) EdtChecks.callOnEdt(new Factory() {
        public Object create() {
          return Integer.valueOf(show(page));
        }
      })).intValue();
    }

    /**
     * A page shown from a page of the same displayer is shown over it; the earlier one is the
     * shown one again once it closes.
     */
    private int show(AbstractDialog2 page) {
      final Window owner = window != null ? (Window) window.get() : WindowRegistry.getInstance().getActiveWindow();
      final ModalDialog dialog = ModalDialog.create(page, owner);
      final Window previous = showing;
      showing = dialog;
      try {
        ModalDialog.show(dialog, window != null);
      } finally {
        showing = previous;
      }
      return page.getResult();
    }

    /**
     * Brings the page being shown, or else the window, to the front.
     */
    public void refresh() {
      EdtChecks.runLaterOnEdt(new Runnable() {
        public void run() {
          final Window front = showing != null ? showing : window != null ? (Window) window.get() : null;
          if (front != null) {
            front.toFront();
          }
        }
      });
    }
  }
}
