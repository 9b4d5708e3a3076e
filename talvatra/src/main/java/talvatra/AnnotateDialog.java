/*
 * Window that shows the annotated lines of one file for a revision chosen in a combo box. The
 * constructor fills the combo newest first and shows the newest revision's lines. onMessage swaps
 * the lines when the selection changes and keeps the top visible line aligned across revisions.
 * refreshView builds and installs the menus and subscribes to the listener registry, whose
 * callbacks refresh the panel; onClose undoes both. menus is only set in refreshView, so
 * createMenuBar and setBusy depend on refreshView having run first.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.UISpacings;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.event.CaretListener;

/**
 * Offers a viewer for <i>annotate</i> information of files.
 */
public final class AnnotateDialog extends AbstractBackgroundPanel implements ChangeListener2, MessageListener {

  /**
   * Built around the revision combo; setContext also wraps value sources through it.
   */
  private final RevisionNavigationModel controller;
  private final LogActionContext context;
  private final KeyStrokeMap parent;
  private final String title;
  private final ComboBoxField revisionTable;
  private final ChangeIndex revisionSet;
  private final AnnotationView annotatePanel;
  private final ListenerRegistry changeNotifier;
  private AnnotateActions menus;
  /**
   * Revision whose lines are currently shown; onMessage compares it against the new combo
   * selection.
   */
  private AnnotatedRevision selectedRevision;

  /**
   * True only while the combo is being filled, so that the change events this causes are ignored
   * by onMessage.
   */
  private boolean updating;

  public static ActionRegistry2 defaultSettings() {
    return AnnotateActions.getActionMap();
  }

  public static Map defaultSettingsMap() {
    return AnnotateActions.getActionMap().getKeyStrokeMap();
  }

  public static void open(
      ChangeIndex revisionSet,
      String title, ValueSource valueSource,
      LogActionContext context,
      KeyStrokeMap settings,
      ClientSettings base,
      FrameFactory completionListener) {
    AnnotateDialog dialog = new AnnotateDialog(settings, valueSource, revisionSet, title, context);
    AnnotateDialog.open(dialog, base, completionListener);
  }

  private AnnotateDialog(KeyStrokeMap settings, ValueSource valueSource, ChangeIndex revisionSet, String title, LogActionContext context) {
    super(RunnableManager.createDefault(), true, valueSource);

    RevisionFormatter revisionFormatter = new RevisionFormatter(context.getContext().getDisplaySettings().getDateFormat());
    LogSettingsContext contextContext = context.getContext();
    changeNotifier = contextContext.getListenerRegistry();
    GlobalTextSettings options = contextContext.getTextSettings();
    this.context = context;
    annotatePanel = new AnnotationView(revisionFormatter, context.getContext().getEditorSettings(), options.getFontSettings(), options.getColorSettings(), options.getActionSettings());
    this.parent = settings;
    this.title = title;
    this.revisionSet = revisionSet;

    revisionTable = new EditionComponents(context.getRepositoryInfo())
        .createComboBox(AnnotateTexts.getRevisionLabel(), new RevisionRenderer(revisionFormatter));
    revisionTable.requestFocus();

    this.controller = new RevisionNavigationModel(this, revisionTable, context.getSettings());

    // At least one revision is required, else IllegalStateException. Sorting ascending by revision
    // number (a null number first) and then reversing puts the newest revision first, e.g. 3, 7, 5
    // becomes 7, 5, 3.
    List revisions = new ArrayList(revisionSet.keys());
    Preconditions.checkState(revisions.size() > 0);
    Collections.sort(revisions);
    Collections.reverse(revisions);

    revisionTable.addListener(this);
    // The flag is reset in finally so that a failing setItems cannot leave onMessage muted.
    updating = true;
    try {
      revisionTable.setItems(revisions);
      // With only one revision there is nothing to choose, so the combo is disabled.
      revisionTable.setEnabled2(revisions.size() > 1);
    } finally {
      updating = false;
    }

    // After the reverse, index 0 is the newest revision, matching the combo's first item.
    selectedRevision = (AnnotatedRevision) revisions.get(0);
    List paths = revisionSet.pathsOf(selectedRevision);
    annotatePanel.setLines(paths);
  }

  @Override
  protected JComponent createBody() {
    final Insets padding = UISpacings.getInstance().getFrameInsets();
    TableGridGroup revisionTableGroup = new TableGridGroup();

    EditorLayouts panelLayout = new EditorLayouts();

    // Columns: left padding, the revision column tied to revisionTableGroup, an editor gap, a
    // column that stretches on resize, and right padding.
    panelLayout.addColumnNoStretch(padding.left);
    panelLayout.addColumnNoStretch(0, revisionTableGroup);       // Revision Table
    panelLayout.addColumnBetweenEditorComponents();
    panelLayout.addColumnStretchOnResize();
    panelLayout.addColumnNoStretch(padding.right);

    // The last row is the only one that stretches, so extra height goes to the editor.
    panelLayout.addRowNoStretch();
    panelLayout.addRowBetweenComponents();
    panelLayout.addRowNoStretch();
    panelLayout.addRowBetweenComponents();
    panelLayout.addRowStretchOnResize();

    panelLayout.addEditor(revisionTable, 0, 1);
    // The color-by component shares revisionTableGroup with the revision column so that both line
    // up in the grid.
    panelLayout.addComponent(annotatePanel.createColorByComponent(revisionTableGroup), 2, 1, 1, 3);
    panelLayout.addComponent(annotatePanel.getEditor(), 4, 0, 1, 5);

    return panelLayout.getContainer();
  }

  @Override
  protected JMenuBar createMenuBar() {
    return menus.createMenuBar(getWindow());
  }

  @Override
  protected JComponent createToolBar() {
    return null;
  }

  public void onMessage(ChangeEvent2 event) {
    // Events from other sources, and those fired while the combo is being filled, are ignored.
    if (event != revisionTable) {
      return;
    }
    if (updating) {
      return;
    }

    // The viewport is captured before the lines change, so the old top line is still known.
    CaretViewportState viewport = CaretViewportState.fromViewport(annotatePanel.getEditor().getViewport());

    AnnotatedRevision oldRevision = selectedRevision;
    selectedRevision = (AnnotatedRevision) revisionTable.getSelectedItem();
    // Choosing the already shown revision again does nothing.
    if (CompareUtils.equalsNullSafe(oldRevision, selectedRevision)) {
      return;
    }

    try {
      annotatePanel.setLines(revisionSet.pathsOf(selectedRevision));
    } finally {
      // Running in finally, the scroll position is restored even if setLines throws.
      int top = viewport.getLineStart();
      // keep the top line at the corresponding position of the newly selected revision
      Integer newTop = revisionSet.findIndex(top, oldRevision, selectedRevision);
      if (newTop != null) {
        viewport.moveCaretAndScroll(newTop.intValue());
      }
    }
    EditorDocument document = annotatePanel.getEditor().getTextComponent().getEditorDocument();
    // Highlighting the current revision only applies when the editor document supports it.
    if (document instanceof RevisionHighlightDocument) {
      ((RevisionHighlightDocument) document).setCurrentRevision(selectedRevision);
    }
  }

  @Override
  protected void setBusy(boolean busy) {
    // While busy, navigation through the menus is suspended.
    menus.setNavigationSuspended(busy);
  }

  public void onChange() {
    annotatePanel.refresh();
  }

  @Override
  protected void refreshView() {
    final Alignment e = getWindow();
    e.setTitle(title);
    // Menus are created here rather than in the constructor because they need the window; they are
    // installed before super.refreshView.
    this.menus = new AnnotateActions(this, context, e, annotatePanel, parent, controller, getContext());
    menus.install();
    super.refreshView();
    // The subscription comes last; onClose removes it before uninstalling the menus.
    changeNotifier.addListener(this);
  }

  @Override
  protected void onClose() {
    changeNotifier.removeListener(this);
    menus.uninstall();
    super.onClose();
  }

  @Override
  protected void setContext(ValueSource child) {
    // Non-null contexts are wrapped by the navigation model; null passes through unwrapped.
    super.setContext(child != null ? controller.wrap(child) : null);
  }

  public AnnotatedRevision getCaretRevision() {
    final TextEditor jtextComponent = annotatePanel.getEditor().getTextComponent();
    final int caret = jtextComponent.getCaretPosition();
    // The caret offset is mapped to its line element; null means no line there, and the method
    // then returns null.
    final LineElement lineElement = jtextComponent.getEditorDocument().getLineTree().getLineAtOffset(caret);
    if (lineElement == null) {
      return null;
    }
    // Each line element's user object is expected to be an AnnotatedLine that carries its
    // revision.
    final AnnotatedLine location = (AnnotatedLine) lineElement.getUserObject();
    return (AnnotatedRevision) location.getRevision();
  }

  public void addCaretListener(CaretListener listener) {
    annotatePanel.getEditor().getTextComponent().addCaretListener(listener);
  }
}
