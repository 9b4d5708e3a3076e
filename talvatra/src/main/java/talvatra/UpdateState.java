package talvatra;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The Update command's dialog for one kind of target (directories or files). Each run builds the
 * update workflow (the program's own options page and the plug-ins' steps), shows it with the
 * proposed options and, when the user confirms, writes the chosen options back. The workflow is
 * kept for the update's steps before and after the command.
 */
final class UpdateState {
  private final MoveExecutorFactory factory;
  private final boolean directories;
  private final ExecutionContext context;
  private final RevisionChooserContext revisions;
  private final ValueSource displayer;
  private MoveExecutor executor;

  UpdateState(MoveExecutorFactory factory, boolean directories, ExecutionContext context, RevisionChooserContext revisions,
      ValueSource displayer) {
    this.factory = Preconditions.checkNotNull(factory);
    this.directories = directories;
    this.context = context;
    this.revisions = revisions;
    this.displayer = displayer;
  }

  /**
   * Shows the Update dialog for the paths; true when the user confirmed it, and then the options
   * hold the choice. A workflow that offers no page (a plug-in's choice) updates with the options
   * as given, without the dialog.
   */
  public boolean accept(List paths, boolean recursive, UpdateOptions options, ValueSource owner) {
    final UpdateDialog dialog = new UpdateDialog(owner);
    executor = factory.create(dialog.getValidationListener(), directories, context, revisions, displayer);
    executor.submit(paths, recursive, options);
    if (executor.getView() == null) {
      return true;
    }
    dialog.setSettings(options, null);
    return Dialogs.confirm(dialog, owner);
  }

  /**
   * The workflow of the last run of the dialog.
   */
  public MoveExecutor getMoveExecutor() {
    return executor;
  }

  private final class UpdateDialog extends ValidatedDialog<UpdateOptions> {
    UpdateDialog(ValueSource owner) {
      super(new DefaultErrorHandler(owner));
      setTitle("Update");
    }

    protected void loadSettings(UpdateOptions options) throws InvalidFormatException {
      executor.addListener(options);
    }

    protected void saveSettings(UpdateOptions options) {
      executor.removeListener(options);
    }

    protected JComponent createContent() {
      final ComponentProvider view = executor.getView();
      final JComponent page = view != null ? view.getTopComponent() : null;
      return page != null ? page : new JPanel();
    }
  }
}
