package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;
import com.miratra.q.gui.layout.UISpacings;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * One dialog page, shown in a ModalDialog or BlockingDialog: its title, content, default button
 * and result. A page that edits a value (showForNew, showForEdit) shows its instruction above the
 * content and an OK/Cancel row below it; OK is refused, with the message shown in place of the
 * instruction, while a registered field validator or the duplicate check fails.
 */
public class AbstractDialog2 {
  public static final int RESULT_CANCEL = 1;
  public static final int RESULT_OK = 2;

  private String title;
  private final ValueSource context;
  private boolean resizable = true;
  private Window window;
  private ClientSettings windowState;
  private JComponent content;
  private JButton defaultButton;
  private final JLabel messageLabel = new JLabel();
  private String instruction;
  private final Action2 okAction = new DialogAction(this, RESULT_OK, UIManager.getString("OptionPane.okButtonText"));
  private final Action2 cancelAction = new DialogAction(this, RESULT_CANCEL, UIManager.getString("OptionPane.cancelButtonText"));
  private int result = RESULT_CANCEL;
  private boolean closed;
  private final ValidationListener validators = new ValidationListener();
  private List otherItems = new ArrayList();

  protected AbstractDialog2() {
    this(null, null, null, null);
  }

  public AbstractDialog2(String title, String instruction, String helpTopic, ValueSource context) {
    this.title = title;
    this.context = context;
    setInstructions(instruction);
  }

  /**
   * The text above the content; null shows none.
   */
  public void setInstructions(String text) {
    instruction = text;
    showText(text);
    messageLabel.setForeground(UIManager.getColor("Label.foreground"));
    messageLabel.setVisible(text != null);
  }

  /**
   * The Cancel action, as the first commit's dialogs name it (StandardDialog, RegisterDialog).
   */
  protected Action2 getConfirmButton() {
    return cancelAction;
  }

  protected Action2 getOkButton() {
    return getCloseButton();
  }

  protected Action2 getOkAction() {
    return getCloseButton();
  }

  protected Action2 getAffirmButton() {
    return getCloseButton();
  }

  protected Action2 getTitleLabel() {
    return getCloseButton();
  }

  protected Action2 getMenuItem() {
    return getCloseButton();
  }

  protected Action2 getActions() {
    return getCloseButton();
  }

  protected Action2 getOptionsPanel() {
    return getCloseButton();
  }

  protected Action2 getConfirmAction() {
    return getCloseButton();
  }

  protected Action2 getDialog() {
    return getCloseButton();
  }

  /**
   * The OK action; its name is the OK button's text (InstructionDialog.updateButtons enables it).
   */
  protected Action2 getCloseButton() {
    return okAction;
  }

  protected Action2 getCancelButton() {
    return getConfirmButton();
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPageTitle(String title) {
    setTitle(title);
  }

  public boolean isResizable() {
    return resizable;
  }

  public void setResizable(boolean resizable) {
    this.resizable = resizable;
  }

  public Window getWindow() {
    return window;
  }

  /**
   * The window that shows the page; closing the page disposes it.
   */
  public void setWindow(Window window) {
    this.window = window;
  }

  public int getResult() {
    return result;
  }

  public boolean isOk() {
    return result == RESULT_OK;
  }

  @Override
  public String toString() {
    return String.valueOf(title);
  }

  // Content ======================================================================================

  /**
   * Opens the page for a showing: it may close again; the content is built once.
   */
  public void open() {
    closed = false;
    result = RESULT_CANCEL;
    if (content == null) {
      buildContent();
    }
  }

  protected void initialize() {
    open();
  }

  protected void initComponents() {
    open();
  }

  protected void initDialog() {
    open();
  }

  protected void initLayout() {
    open();
  }

  protected void buildDialog() {
    open();
  }

  protected void setupDialog() {
    open();
  }

  protected void finishLayout() {
    open();
  }

  protected void initDefaults() {
    open();
  }

  /**
   * The instruction, the content panel and the button row that createPrimaryButton fills.
   */
  protected void buildContent() {
    final ButtonBar buttons = new ButtonBar();
    defaultButton = createPrimaryButton(buttons);
    content = createPanel(buttons, UISpacings.getInstance());
  }

  /**
   * Adds the OK and Cancel buttons and returns the OK button, the default one.
   */
  protected JButton createPrimaryButton(ButtonBar buttons) {
    final JButton confirm = buttons.createButton(getCloseButton(), ButtonType.affirmation);
    buttons.createButton(getConfirmButton(), ButtonType.cancel);
    return confirm;
  }

  /**
   * The instruction over the content, and the buttons below it, within the dialog insets.
   */
  protected JComponent createPanel(ButtonBar buttons, UISpacings spacing) {
    final Insets insets = spacing.getDialogInsets();
    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnNoStretch(insets.left);
    factory.addColumnStretchOnResize();
    factory.addColumnNoStretch(insets.right);
    factory.addRowNoStretch(insets.top);
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowStretchOnResize();
    factory.addRowNoStretch(spacing.getContentToButtonsSpace());
    factory.addRowNoStretch();
    factory.addRowNoStretch(insets.bottom);
    factory.addComponent(messageLabel, 1, 1);
    factory.addComponent(createContentPanel(), 3, 1);
    factory.addComponent(buttons.getComponent(), 5, 1);
    return factory.getContainer();
  }

  protected JComponent createContentPanel() {
    return new JPanel();
  }

  public JComponent getContent() {
    return content;
  }

  public JButton getDefaultButton() {
    return defaultButton;
  }

  /**
   * Called once the content is in its window, before it shows.
   */
  protected void reset() {
    onReset();
  }

  protected void onReset() {
  }

  protected void onWindowOpened() {
  }

  // Validation and closing =======================================================================

  /**
   * Field validators run on OK, in the order they were added; every name of it registers through
   * getRegistrar, which TaskDialog points at its task runner.
   */
  public ComponentVisitorListener getValidationListener() {
    return getRegistrar();
  }

  protected ComponentVisitorListener getRegistrar() {
    return validators;
  }

  protected ComponentVisitorListener getComponentVisitors() {
    return getValidationListener();
  }

  protected ComponentVisitorListener getComponentVisitorListener() {
    return getValidationListener();
  }

  protected ComponentVisitorListener getVisitorListener() {
    return getValidationListener();
  }

  protected ComponentVisitorListener getListener() {
    return getValidationListener();
  }

  protected ComponentVisitorListener getValidator() {
    return getValidationListener();
  }

  /**
   * Runs the validators quietly: OK is enabled only while they pass, and the first failure is
   * shown in place of the instruction.
   */
  void refreshState() {
    try {
      validate();
      setInstructions(instruction);
      getCloseButton().setEnabled(true);
    } catch (ValidationException e) {
      getCloseButton().setEnabled(false);
    }
  }

  void updateState() {
    refreshState();
  }

  /**
   * Runs the field validators and, for a value page, the duplicate check against the other items.
   * The first failure is shown and its exception thrown.
   */
  public void validate() throws ValidationException {
    try {
      validators.validate();
      for (Iterator it = otherItems.iterator(); it.hasNext();) {
        processItem(it.next());
      }
    } catch (ValidationException e) {
      showMessage(e.getMessage());
      throw e;
    }
  }

  /**
   * Closes with OK when validation passes; otherwise the page stays open.
   */
  public boolean approve() {
    if (!runTasks()) {
      return false;
    }
    onConfirm();
    return isOk();
  }

  /**
   * Runs the checks before closing with OK, showing the first failure; TaskDialog runs its tasks.
   */
  protected boolean runTasks() {
    try {
      validate();
      return true;
    } catch (ValidationException e) {
      return false;
    }
  }

  protected void onConfirm() {
    dismiss();
  }

  /**
   * Closes with OK; a page that must first do its work overrides this and may stay open.
   */
  protected void dismiss() {
    close(RESULT_OK);
  }

  public void cancel() {
    close(RESULT_CANCEL);
  }

  /**
   * Sets the result and closes the window; a page closes only once per opening.
   */
  protected void close(int result) {
    if (closed) {
      return;
    }
    closed = true;
    this.result = result;
    if (window != null) {
      window.dispose();
    }
    dispose();
  }

  /**
   * Called once when the page closes.
   */
  protected void dispose() {
  }

  /**
   * Shows the message in place of the instruction.
   */
  protected void showMessage(String message) {
    if (message != null) {
      showText(message);
      messageLabel.setForeground(Color.RED);
      messageLabel.setVisible(true);
    }
  }

  /**
   * A text wider than the first commit's help texts (WrappingTextLabel at 400) wraps at that width.
   */
  private void showText(String text) {
    messageLabel.setText(text != null ? "<html>" + text + "</html>" : "");
    if (messageLabel.getPreferredSize().width > 400) {
      messageLabel.setText("<html><div style=\"width:400px\">" + text + "</div></html>");
    }
  }

  protected void pack() {
    if (window != null) {
      window.pack();
    }
  }

  /**
   * Where the page keeps its window's placement, so it opens again where it was closed.
   */
  public void setWindowState(ClientSettings windowState) {
    this.windowState = windowState;
  }

  public void setStore(ClientSettings windowState) {
    setWindowState(windowState);
  }

  /**
   * Places the window where it was last closed; a dialog with no stored bounds opens centred over
   * its owner (a frame page centres itself).
   */
  public void restoreBounds() {
    final Rectangle bounds = window != null && windowState != null ? windowState.loadBounds(window) : null;
    if (bounds != null) {
      window.setBounds(bounds);
    } else if (window instanceof Dialog) {
      window.setLocationRelativeTo(window.getOwner());
    }
  }

  public void saveBounds() {
    if (window != null && windowState != null) {
      windowState.saveBounds(window.getBounds());
    }
  }

  // Editing a value ==============================================================================

  /**
   * Shows the page for a new value that must not clash with the others; returns the value, or null
   * when cancelled.
   */
  public Object showForNew(List others) {
    otherItems = new ArrayList(others);
    return show() ? filterValue(null) : null;
  }

  /**
   * Shows the page loaded with the value; on OK the value is updated and true returned.
   */
  public boolean showForEdit(Object value, List others) {
    otherItems = new ArrayList(others);
    otherItems.remove(value);
    applyValue(value);
    if (!show()) {
      return false;
    }
    filterValue(value);
    return true;
  }

  /**
   * The displayer shows the page until it closes and returns its result.
   */
  private boolean show() {
    return context.indexOf(this) == RESULT_OK;
  }

  /**
   * Loads the value into the fields.
   */
  protected void applyValue(Object value) {
  }

  /**
   * Writes the fields into the value, or into a new one when it is null, and returns it.
   */
  protected Object filterValue(Object value) {
    return value;
  }

  /**
   * Checks the input against one of the other items.
   */
  protected void processItem(Object item) throws ValidationException {
  }

  /**
   * The validators of the fields, each run on its field while the field is enabled; a change of a
   * field refreshes the state, so correcting a refused field enables OK again.
   */
  private final class ValidationListener implements ComponentVisitorListener {
    private final List fields = new ArrayList();
    private final List visitors = new ArrayList();

    public void onVisit(FormElement field, ActionVisitor visitor) {
      fields.add(Preconditions.checkNotNull(field));
      visitors.add(Preconditions.checkNotNull(visitor));
      final FormElement text = field instanceof CheckableField ? ((CheckableField) field).getField() : field;
      if (text instanceof TextFieldBase) ((TextFieldBase) text).listenChanges();
      field.addListener(event -> updateState());
    }

    public void validate() throws ValidationException {
      for (int i = 0; i < fields.size(); i++) {
        // A disabled field holds no input (a revision spinner while HEAD is chosen).
        if (((FormElement) fields.get(i)).isEnabled()) ((ActionVisitor) visitors.get(i)).visit((FormElement) fields.get(i));
      }
    }
  }

  /**
   * OK or Cancel of the button row.
   */
  private static final class DialogAction extends Action2 {
    private final AbstractDialog2 page;
    private final int result;

    DialogAction(AbstractDialog2 page, int result, String name) {
      super(name);
      this.page = page;
      this.result = result;
    }

    @Override
    public void execute() {
      if (result == RESULT_OK) {
        page.approve();
      } else {
        page.cancel();
      }
    }
  }
}
