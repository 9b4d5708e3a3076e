/*
 * Window that lists branches in a MainPanel and wires that panel to a ChangeReportView for the
 * menu bar, toolbar and popup menu. The menu controller is created only in refreshView, so
 * createMenuBar, createToolBar and the popup installed by createBody need refreshView to have run
 * first. refreshView also registers this window with the change report's listener registry, and
 * onClose undoes that registration. showBranches hands the list to the Swing event thread through
 * BranchWindowUpdater.
 */
package talvatra;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

final class BranchWindow extends AbstractBackgroundPanel
    implements ChangeSetCallback, ChangeListener2 {

  private final ActionRegistry actions = new ActionRegistry();
  /**
   * Wraps every non-null value source passed to setContext and is shared with each menu
   * controller.
   */
  private final SuspendableState windowStyle = SuspendableState.create();
  final MainPanel browserPanel;
  private final ListenerRegistry windowRegistry;
  private final LabelProvider repositoryContext;
  private final String windowTitle;
  private final AbstractProjectTask task;
  private final WorkingCopyContext2 workingCopy;
  private final FrameFactory settingsStore;
  private final ActionContext2 actionContext;
  private final ClientProvider clientProvider;
  private final ProjectFrameSettings frameSettings;
  private final AcceleratorSettings accelerators;
  private ChangeReportView menuController;

  public BranchWindow(StatusIconProvider statusiconprovider,
                      LabelProvider repositoryinfopresenter, String s,
                      RunnableManager runnablemanager, boolean flag, ChangeReportContext changereportcontext,
                      ValueSource valuesource, AbstractProjectTask projecttask,
                      WorkingCopyContext2 workingcopycontext, ClientProvider clientprovider,
                      FrameFactory settingsstore, ActionContext2 actioncontext,
                      ProjectFrameSettings projectframesettings) {
    super(runnablemanager, flag, valuesource);
    windowTitle = s;
    repositoryContext = repositoryinfopresenter;
    task = projecttask;
    workingCopy = workingcopycontext;
    settingsStore = settingsstore;
    actionContext = actioncontext;
    clientProvider = clientprovider;
    frameSettings = projectframesettings;
    // The report must have its settings, or construction fails.
    Preconditions.checkNotNull(changereportcontext);
    // Kept so the listener added in refreshView can be removed again in onClose.
    windowRegistry = changereportcontext
        .getRegistry();
    browserPanel = new MainPanel(
        repositoryinfopresenter, statusiconprovider,
        new StandardIconProvider(), changereportcontext, actions,
        ChangeReportView.getActionGroup(),
        getContext());
    accelerators = changereportcontext
        .getRepositoryAccess();
  }

  @Override
  protected JComponent createBody() {
    installPopupMenu(browserPanel);
    return browserPanel.createComponent();
  }

  @Override
  protected void setBusy(boolean flag) {
    // Selection is disabled while the window is busy and enabled again when the work ends.
    browserPanel.setSelectionEnabled(!flag);
  }

  @Override
  public JMenuBar createMenuBar() {
    return menuController.createMenuBar(getWindow());
  }

  @Override
  public JComponent createToolBar() {
    return menuController.createReportComponent();
  }

  public void onChange() {
    // Refreshes the panel's selection, whereas onChanged below only repaints the table.
    browserPanel.refreshSelection();
  }

  public void onChanged() {
    browserPanel.getTable().repaint();
  }

  @Override
  protected void refreshView() {
    Alignment frame = getWindow();
    frame.setTitle(windowTitle);
    // A new controller is built on each refresh, registered here and unregistered in onClose.
    menuController = new ChangeReportView(
        actions, frame, browserPanel, accelerators,
        windowStyle, task, workingCopy,
        getFrame(), clientProvider, getContext(),
        repositoryContext, settingsStore, actionContext);
    menuController.register();
    windowRegistry.addListener(this);
    frame.setLayout(frameSettings.getChangeReport());
    // The superclass refresh runs only after the title, controller, listener and layout are in
    // place.
    super.refreshView();
  }

  @Override
  protected void onClose() {
    windowRegistry.removeListener(this);
    menuController.unregister();
    super.onClose();
  }

  @Override
  protected void setContext(ValueSource valuesource) {
    // A null source is passed on unwrapped.
    super.setContext(valuesource != null
                     ? windowStyle.wrap(valuesource)
                     : null);
  }

  public void showBranches(List list) {
    // The update runs later on the Swing event thread, so this call returns before the panel
    // changes.
    SwingUtilities.invokeLater(new BranchWindowUpdater(
        this, list));
  }

  private void installPopupMenu(MainPanel selectionpanel) {
    selectionpanel.getTable().setPopupMenu(
        PopupMenuHolder.of(menuController.createPopupMenu()));
  }
}
