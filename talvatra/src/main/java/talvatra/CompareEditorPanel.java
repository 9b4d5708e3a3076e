package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The compare view of a preview (changes, log, property values): the titles and the two read-only
 * editors of a {@link CompareView} side by side, or the message of a compare that failed. Its
 * {@link ChangeState} moves both editors to the next or previous changed block.
 */
public final class CompareEditorPanel implements ChangeState {
  private final TableGridGroup leftColumn = new TableGridGroup();
  private final TableGridGroup rightColumn = new TableGridGroup();
  private final JLabel leftTitle = new JLabel();
  private final JLabel rightTitle = new JLabel();
  private final JLabel errorLabel = new JLabel();
  private final TextViewport leftPane;
  private final TextViewport rightPane;
  private final FocusGroup group;
  private final JComponent component;
  private CompareView view;
  /** Index of the block both editors show, -1 before the first. */
  private int block = -1;

  public CompareEditorPanel(CompareEditorSettings settings, GlobalTextSettings globalSettings) {
    final TextEditorContext style = new TextEditorContext(settings, globalSettings.getFontSettings(), globalSettings.getColorSettings());
    leftPane = TextViewport.create(style, globalSettings.getActionSettings());
    rightPane = TextViewport.create(style, globalSettings.getActionSettings());
    leftPane.getEditor().setEditable(false);
    rightPane.getEditor().setEditable(false);
    group = new FocusGroup(leftPane, rightPane);
    UiUtils.setFixedSize(leftPane.getScrollPane(), new Dimension(100, 100));
    UiUtils.setFixedSize(rightPane.getScrollPane(), new Dimension(100, 100));
    errorLabel.setVisible(false);

    final TableGridLayoutFactory factory = new TableGridLayoutFactory(true);
    addColumns(factory);
    factory.addRowNoStretch();
    factory.addRowStretchOnResize();
    factory.addRowNoStretch();
    factory.addComponent(leftTitle, 0, 1);
    factory.addComponent(rightTitle, 0, 3);
    factory.addComponent(leftPane.getScrollPane(), 1, 1);
    factory.addComponent(rightPane.getScrollPane(), 1, 3);
    factory.addComponent(errorLabel, 2, 1, 1, 3);
    component = factory.getContainer();
  }

  /**
   * The two editors, for the find, go to line and copy actions of the view.
   */
  public FocusGroup getGroup() {
    return group;
  }

  public JComponent getComponent() {
    return component;
  }

  public JComponent getPreviewLog() {
    return getComponent();
  }

  /**
   * @return the components that take the focus: both editors
   */
  public Collection getWatchedComponents() {
    return Arrays.asList(new Object[] {leftPane.getEditor(), rightPane.getEditor()});
  }

  /**
   * A layout whose columns 1 and 3 stay as wide as this panel's left and right editor.
   */
  public TableGridLayoutFactory createLayoutFactory() {
    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    addColumns(factory);
    return factory;
  }

  /**
   * Shows the view (null: nothing) once the events queued now are handled.
   *
   * @param forward TRUE to show its first change, FALSE its last one, null its start
   */
  public void setStateLater(CompareView view, Boolean forward) {
    SwingUtilities.invokeLater(new CompareResultTask(this, view, forward));
  }

  public void applyState(CompareView view, Boolean forward) {
    this.view = view;
    this.block = -1;
    errorLabel.setVisible(false);
    leftTitle.setText(view != null ? view.getLeftTitle() : "");
    rightTitle.setText(view != null ? view.getRightTitle() : "");
    final CompareView shown = view != null ? view : new CompareView(false, false, "", "", new ColorSettings());
    leftPane.getEditor().setEditable(shown.isLeftEditable());
    rightPane.getEditor().setEditable(shown.isRightEditable());
    leftPane.setEditorDocument(shown.getLeftDocument());
    rightPane.setEditorDocument(shown.getRightDocument());
    if (Boolean.TRUE.equals(forward)) {
      hasNext();
    } else if (Boolean.FALSE.equals(forward)) {
      block = shown.getBlocks().size();
      hasPrevious();
    }
    component.revalidate();
    component.repaint();
  }

  /**
   * Clears the view and shows the error's message instead.
   */
  public void showError(Throwable error) {
    applyState(null, null);
    errorLabel.setText(error.getMessage() != null ? error.getMessage() : error.toString());
    errorLabel.setVisible(true);
    component.revalidate();
  }

  /**
   * @return whether a compare is shown
   */
  public boolean isCustomState() {
    return view != null;
  }

  public ChangeState getLayoutContext() {
    return this;
  }

  /**
   * Moves both editors to the next changed block.
   *
   * @return false when there is none (nothing moves)
   */
  public boolean hasNext() {
    if (view == null || block + 1 >= view.getBlocks().size()) {
      return false;
    }
    showBlock(++block);
    return true;
  }

  /**
   * Moves both editors to the previous changed block.
   *
   * @return false when there is none (nothing moves)
   */
  public boolean hasPrevious() {
    if (view == null || block <= 0) {
      return false;
    }
    showBlock(--block);
    return true;
  }

  /**
   * Applies the editor settings (font, colours) again.
   */
  public void refreshEditors() {
    leftPane.getEditor().refreshState();
    rightPane.getEditor().refreshState();
  }

  public void refresh() {
    refreshEditors();
  }

  private void addColumns(TableGridLayoutFactory factory) {
    factory.addColumnNoStretch();
    factory.addColumnStretchOnResize(0, leftColumn);
    factory.addColumnBetweenComponents();
    factory.addColumnStretchOnResize(0, rightColumn);
  }

  private void showBlock(int index) {
    final DiffBlock diffBlock = (DiffBlock)view.getBlocks().get(index);
    scrollTo(leftPane, diffBlock.getStart1(), diffBlock.getLength1());
    scrollTo(rightPane, diffBlock.getStart2(), diffBlock.getLength2());
  }

  /**
   * Shows the lines of the block on one side; a block without lines there is shown by the line
   * after it (or the last line).
   */
  private static void scrollTo(TextViewport pane, int start, int length) {
    final LineTree lines = pane.getEditorDocument().getLineTree();
    if (lines.getLineCount() == 0) {
      return;
    }
    final int first = Math.min(start, lines.getLineCount() - 1);
    final int last = Math.max(first, Math.min(start + length, lines.getLineCount()) - 1);
    final TextRegion region = new TextRegion(lines.getLine(first), lines.getLine(last));
    pane.scrollToRegion(((SyntaxStyles)pane.getSyntaxStyles()).targetFor(region));
  }
}
