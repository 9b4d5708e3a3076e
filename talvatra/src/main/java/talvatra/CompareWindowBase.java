/*
 * Base for compare windows. The constructor builds the diff panel from the two sides. refreshView
 * then creates the actions, shows the first diff and starts listening for changes. compare
 * computes a DiffPair, shows it, and then queues DiffUpdater so the subclass's updateContents runs
 * later on the Swing event queue. actions is assigned only in refreshView, and createToolBar,
 * createMenuBar and onClose dereference it, so they depend on refreshView having run. onClose
 * undoes refreshView's registrations, and while the window is modified the title carries a '*'
 * prefix.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

abstract class CompareWindowBase extends DocumentWindow implements ConflictHost, ChangeListener2 {
  /**
   * Shared with CompareActions and used to wrap every non-null context passed to setContext.
   */
  private final SuspendableState state = SuspendableState.create();
  private final ChangeCountPanel viewPanel = new ChangeCountPanel();

  private final ProfileSelection provider;
  private final AcceleratorSettings repositoryAccess;
  private final ListenerRegistry registry;
  private final String title;
  private final CompareSide left;
  private final CompareSide right;
  private final WorkingCopyContext2 context;

  private final ColorSettings3 styles;
  private final DiffPanel comparePanel;

  /**
   * Null until refreshView assigns it.
   */
  private CompareActions actions;

  public abstract Action2 getActionHandler();

  protected abstract void updateContents(PacketWriter left, PacketWriter right, TextCodec leftFormat, TextCodec rightFormat);

  protected abstract boolean canCompare();

  protected CompareWindowBase(String title, CompareSide left, CompareSide right, ValueSource source, WorkingCopyContext2 context, ActionContext2 projectContext) {
    super(source);
    this.title = title;
    this.left = left;
    this.right = right;
    this.context = context;
    this.repositoryAccess = context.getRepositoryAccess();
    this.registry = context.getRegistry();

    final GlobalTextSettings settings = context.getTextSettings();
    this.provider = CompareEditorSettings.wrap(context.getCompareEditorSettings());
    this.styles = settings.getColorSettings();

    // Each editor is labelled with its side's path; the two booleans tell the panel whether each
    // side has a writer.
    this.comparePanel = new DiffPanel(new TooltipLabel(left.getPath()), new TooltipLabel(right.getPath()),
        (CompareEditorSettings) provider.getEditorSettings(), settings.getFontSettings(), styles,
        settings.getActionSettings(), settings.getActionSettings(), left.getContent() != null, right
            .getContent() != null, projectContext);
  }

  /**
   * Does nothing once the window is no longer open.
   */
  public final void setModified(boolean modified) {
    if (!isOpen()) {
      return;
    }

    applyTitle(modified, getWindow());
  }

  @Override
  public final JComponent createContent() {
    // Both panes start with a preferred size of 300 by 400.
    final Dimension dimension = new Dimension(300, 400);
    comparePanel.getLeftPane().setPreferredSize(dimension);
    comparePanel.getRightPane().setPreferredSize(dimension);

    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnStretchOnResize();
    factory.addRowStretchOnResize();

    factory.addRowBetweenComponents();
    factory.addRowNoStretch();

    // The compare panel goes in row 0 and the change-count panel in row 2.
    factory.addComponent(comparePanel.getContentPanel(), 0, 0);
    factory.addComponent(viewPanel.getComponent(), 2, 0);
    return factory.getContainer();
  }

  @Override
  public final JComponent createToolBar() {
    return actions.createCompareToolBar();
  }

  @Override
  public final JMenuBar createMenuBar() {
    return actions.createMenuBar(getWindow());
  }

  public void onChange() {
    // Called through the registry listener added in refreshView, and redraws the panel with the
    // current settings.
    comparePanel.refresh();
  }

  @Override
  protected final void refreshView() {
    // actions is created before super.refreshView and registered after it, and the first diff is
    // shown before change listening begins.
    final Alignment window = getWindow();
    applyTitle(false, window);
    ValueDisplays.attach(window, viewPanel);

    actions = new CompareActions(window, this, left, right, provider, styles, repositoryAccess, context.getTextSettings().getActionSettings(),
        state, getContext());

    super.refreshView();
    actions.register();

    compare(left, right);

    registry.addListener(this);
  }

  @Override
  public boolean canClose(boolean userAction) {
    // Closing is allowed only when the action handler can proceed; userAction is not consulted.
    return canCompare();
  }

  @Override
  protected final void onClose() {
    // Pending loads are cancelled first, then the listener and the actions registered in
    // refreshView are removed.
    comparePanel.cancelPendingLoad();

    registry.removeListener(this);
    actions.unregister();
    super.onClose();
  }

  @Override
  protected void setContext(final ValueSource source) {
    // A null context passes through unwrapped.
    super.setContext(source != null ? state.wrap(source) : null);
  }

  public final DiffPanel getComparePanel() {
    return comparePanel;
  }

  /**
   * Re-diffs the sides given at construction, but only when canCompare allows it.
   */
  public final void reload() {
    if (!canCompare()) {
      return;
    }

    compare(left, right);
  }

  protected final void showDiff(DiffPair diff, boolean leftEditable, boolean rightEditable) {
    final CompareView diffData = new CompareView(leftEditable, rightEditable,
        diff.getLeftTitle(), diff.getRightTitle(), styles
    );

    diffData.setLines(diff.getLeftContent(), diff.getRightContent());
    comparePanel.setDiffData(diffData);
    viewPanel.attach(comparePanel, diffData);

    // A freshly shown diff always starts unmodified, which also resets the title.
    setModified(false);
  }

  private void applyTitle(final boolean modified, final BaseFrame frame) {
    frame.setModified(modified);
    // For example, title "a.txt" becomes "*a.txt" while modified.
    frame.setTitle(modified ? '*' + title : title);
  }

  private void compare(final CompareSide left, final CompareSide right) {
    final DiffPair diff = DiffPair.create(left.getLocation(), right.getLocation(), left.getNode(),
        right.getNode(), CompareSide.or(left.getTextFlag(), right.getTextFlag()), getContext());

    // A side is editable only when it has a writer and the two contents differ.
    final boolean leftEditable = left.getContent() != null && !diff.isIdentical();
    final boolean rightEditable = right.getContent() != null && !diff.isIdentical();
    showDiff(diff, leftEditable, rightEditable);

    // Deferred so updateContents runs after the current event has finished showing the diff.
    SwingUtilities.invokeLater(new DiffUpdater(this, diff, left, right));
  }
}
