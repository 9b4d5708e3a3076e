package talvatra;

import java.awt.Image;

/**
 * A frame that shows one dialog page without blocking any other window: the page's title,
 * content and default button, built when the frame is initialized. Closing the frame cancels the
 * page, and the page closing disposes the frame.
 */
public class DialogFrame extends BaseFrame {
  private final AbstractDialog2 dialog;

  public DialogFrame(AbstractDialog2 dialog, Image icon) {
    this.dialog = Preconditions.checkNotNull(dialog);
    setIconImage(icon);
    setTitle(dialog.getTitle());
    setResizable(dialog.isResizable());
  }

  public AbstractDialog2 getDialog() {
    return dialog;
  }

  /**
   * Packed to the content and centred, unless the page has saved bounds of its own.
   */
  @Override
  protected void onInitialize() {
    dialog.setWindow(this);
    dialog.open();
    setContentPane(dialog.getContent());
    getRootPane().setDefaultButton(dialog.getDefaultButton());
    dialog.reset();
    UiUtils.packWindowTo(this, dialog.getContent());
    UiUtils.centerOnScreen(this);
    dialog.restoreBounds();
  }

  @Override
  protected void onOpened() {
    super.onOpened();
    dialog.onWindowOpened();
  }

  /**
   * A user close cancels the page, which disposes the frame.
   */
  @Override
  protected void onClosing() throws ClosingVetoException {
    dialog.cancel();
    if (!isDisposed()) {
      dispose();
    }
  }
}
