package talvatra;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The frame a document window is shown in: built from the document's menu bar, tool bar and
 * content when it is initialized, given its first size by computeInitialSize, and counted by the
 * window manager from opening to closing. Closing, by the user or by the manager, asks the
 * document first.
 */
public class SizedWindowBase extends Alignment implements WindowCallbacks, ManagedWindow {
  private final WindowManager manager;
  private boolean managed;

  public SizedWindowBase(DocumentWindow content, WindowManager manager) {
    super(content);
    this.manager = Preconditions.checkNotNull(manager);
    content.attach(this);
  }

  /**
   * The size the frame first opens with, before any saved placement applies.
   */
  protected Dimension computeInitialSize() {
    return getPreferredSize();
  }

  /**
   * The document builds its parts, which it lays out through refresh, and then takes its frame's
   * dialog displayer.
   */
  @Override
  protected void onInitialize() {
    getContent().refreshView();
    getContent().onOpen();
  }

  /**
   * Lays the document out in the frame: its actions built first, then menu bar, tool bar above
   * the content.
   */
  public void refresh() {
    final DocumentWindow content = getContent();
    content.createToolBarContent();
    setJMenuBar(content.createMenuBar());
    final JPanel body = new JPanel(new BorderLayout());
    final JComponent toolBar = content.createToolBar();
    if (toolBar != null) {
      body.add(toolBar, BorderLayout.NORTH);
    }
    body.add(content.createContent(), BorderLayout.CENTER);
    // The content pane keeps its bottom edge for the status bars attached to the frame.
    getContentPane().add(body, BorderLayout.CENTER);
    pack();
    setSize(computeInitialSize());
    setLocationRelativeTo(null);
  }

  @Override
  protected void onOpened() {
    super.onOpened();
    manager.addWindow(this);
    managed = true;
  }

  @Override
  protected void onClosing() throws ClosingVetoException {
    if (!getContent().canClose(false)) {
      throw new ClosingVetoException();
    }
    super.onClosing();
  }

  @Override
  protected void onClosed() {
    super.onClosed();
    getContent().onClose();
    if (managed) {
      managed = false;
      manager.removeWindow(this);
    }
  }

  /**
   * A frame that is already disposed has nothing left to close.
   */
  @Override
  public void close() {
    if (!isDisposed()) {
      super.close();
    }
  }

  public WindowGroup getGroup() {
    return null;
  }

  public boolean tryClose(boolean quitting) {
    if (!getContent().canClose(quitting)) {
      return false;
    }
    dispose();
    return true;
  }
}
