/*
 * Base class for a document window. open lets a FrameFactory build the frame; the frame then
 * attaches WindowCallbacks, and the window reaches its frame through that handle. The context
 * lives in a DialogDisplayerHolder, so anyone holding getContext() sees the changes made later by
 * onOpen and onClose. Subclasses supply the menu bar, tool bar and content.
 */
package talvatra;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

public abstract class DocumentWindow {
  private final DialogDisplayerHolder contextHolder = new DialogDisplayerHolder();
  private WindowCallbacks handle;

  /**
   * Creates the frame, applies the settings and shows it. The EDT assertion runs only in
   * non-release builds, and only after the frame is visible.
   */
  public static void open(@NotNull final DocumentWindow document, @NotNull final ClientSettings settings, @NotNull final FrameFactory windowFactory) {
    final Alignment frame = windowFactory.create(document);
    frame.applySettings(settings);
    frame.setVisible(true);

    if (!ActionNames.isRelease()) {
      EdtChecks.assertEdt();
    }
  }

  protected DocumentWindow(final ValueSource source) {
    contextHolder.setDisplayer(source);
  }

  @Override
  public String toString() {
    return getClass().toString();
  }

  public ValueSource getContext() {
    return contextHolder;
  }

  protected void setContext(final ValueSource context) {
    contextHolder.setDisplayer(context);
  }

  /**
   * The handle is set only by attach and is never cleared, so once a window has been attached it
   * stays open by this test.
   */
  public final boolean isOpen() {
    return handle != null;
  }

  public final Alignment getWindow() {
    Preconditions.checkNotNull(handle);
    return handle.getWindow();
  }

  final void attach(final WindowCallbacks handle) {
    Preconditions.checkNotNull(handle);
    // A window can be attached only once; a second attach fails the state check.
    Preconditions.checkState(this.handle == null);
    this.handle = handle;
  }

  /**
   * By default the window may always close, and the silent flag is not used.
   */
  public boolean canClose(final boolean silent) {
    return true;
  }

  /**
   * Builds the actions the menu bar and tool bar are made of; the frame calls it before it asks
   * for them. A subclass that overrides it calls super last.
   */
  protected void createToolBarContent() {
  }

  protected abstract JMenuBar createMenuBar();

  protected abstract JComponent createToolBar();

  protected abstract JComponent createContent();

  /**
   * refreshView, onOpen and onClose use the handle without a check, so they require attach to have
   * run first.
   */
  protected void refreshView() {
    handle.refresh();
  }

  protected void onOpen() {
    // Hides the frame, then registers it with the DialogManager and adopts the context it returns.
    handle.hide();

    final Alignment frame = handle.getWindow();

    final DialogManager manager = DialogManager.instance;
    final ValueSource context = manager.registerFrame(frame);
    setContext(context);
  }

  protected void onClose() {
    // The context is cleared before the frame is closed.
    setContext((ValueSource) null);

    handle.close();
  }
}
