package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Project > Edit Working Copy: points a root of the current project at another directory (for
 * example after the working copy was moved on disk) and reloads the project with the changed roots.
 */
public final class EditWorkingCopyAction extends ContextualAction {
  private final ProjectView projectView;
  private final RefreshThread refreshThread;

  public EditWorkingCopyAction(ActionContext context, ProjectView projectView, RefreshThread refreshThread) {
    super(context);
    this.projectView = Preconditions.checkNotNull(projectView);
    this.refreshThread = Preconditions.checkNotNull(refreshThread);
    context.addAction(this);
  }

  /**
   * The project root of the single selected project directory, or null when it is no root.
   */
  private File getSelectedRoot(ActionContext context) {
    final Project3 project = projectView.getProject();
    final List nodes = context.getSelectedNodes(true);
    if (project == null || nodes.size() != 1 || !(nodes.get(0) instanceof ProjectDirectory)) {
      return null;
    }
    final NodeInfo info = ((ProjectDirectory) nodes.get(0)).getEntry();
    if (info == null) {
      return null;
    }
    final File file = info.getLocation().getLocalFile();
    return project.getRoots().getFiles().contains(file) ? file : null;
  }

  @Override
  protected boolean isEnabledFor(Condition scope) {
    return getSelectedRoot((ActionContext) scope) != null;
  }

  @Override
  protected boolean isApplicable(Condition scope) {
    return isEnabledFor(scope);
  }

  @Override
  protected void perform(Condition scope) {
    final File oldRoot = getSelectedRoot((ActionContext) scope);
    final Project3 project = projectView.getProject();
    final Context context = projectView.getProjectContext();
    final RootDialog dialog = new RootDialog(oldRoot, project.getRoots(), context.getValueSource());
    if (!Dialogs.confirm(dialog, context.getValueSource())) {
      return;
    }
    final FileRootSet roots = replaceRoot(project.getRoots(), oldRoot, dialog.getRoot());
    project.setRoots(roots);
    context.getTaskRunner().submit(ProjectLoadTask.create(roots, projectView, refreshThread, context));
  }

  /**
   * The roots in their order, with oldRoot replaced by newRoot.
   */
  static FileRootSet replaceRoot(FileRootSet roots, File oldRoot, File newRoot) {
    final List list = new ArrayList();
    for (final File file : (Iterable<File>) roots) {
      list.add(file.equals(oldRoot) ? newRoot : file);
    }
    return new FileRootSet(list);
  }

  /**
   * The new directory of the root: an existing directory that is no other root of the project.
   */
  private static final class RootDialog extends AbstractDialog2 {
    private final JTextField rootField = new JTextField(40);
    private final File oldRoot;
    private final FileRootSet roots;

    RootDialog(File oldRoot, FileRootSet roots, ValueSource context) {
      super("Edit Working Copy", "Enter the directory the working copy root now lies in.", null, context);
      this.oldRoot = oldRoot;
      this.roots = roots;
      rootField.setText(oldRoot.getPath());
    }

    File getRoot() {
      return new File(rootField.getText().trim()).getAbsoluteFile();
    }

    protected JComponent createContentPanel() {
      return rootField;
    }

    @Override
    public void validate() throws ValidationException {
      super.validate();
      final File root = getRoot();
      final String error = !root.isDirectory() ? "'" + root + "' is no directory."
          : !root.equals(oldRoot) && roots.getFiles().contains(root) ? "'" + root + "' is already a root of the project." : null;
      if (error != null) {
        showMessage(error);
        throw new ValidationException(error);
      }
    }
  }
}
