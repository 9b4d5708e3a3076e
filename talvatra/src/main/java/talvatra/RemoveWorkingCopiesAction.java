/*
 * Context action that removes selected working-copy roots from the open project without touching
 * files on disk. canExecute admits only selections made entirely of root directories. execute
 * collects their files; when every root is selected it offers to remove the whole project instead.
 * Otherwise, after confirmation, it gives the project the remaining roots and submits a task to
 * reload it. The enabled and applicable checks both resolve to canExecute.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class RemoveWorkingCopiesAction extends ContextualAction
{
    private final ProjectContext projectContext;
    private final RefreshThread removalHandler;
    private final ProjectView workingCopyHolder;

    public RemoveWorkingCopiesAction(final ActionContext context, final ProjectView workingCopyHolder,
        final ProjectContext projectContext, final RefreshThread refreshThread)
    {
      super(context);

      this.projectContext = projectContext;
      this.removalHandler = refreshThread;
      this.workingCopyHolder = workingCopyHolder;

      // The action adds itself to the context that drives it.
      context.addAction(this);
    }

    /**
     * Enabled only when every selected node is a ProjectDirectory whose entry is a working copy
     * root of the project. An empty selection disables it.
     */
    protected boolean canExecute(@NotNull final ActionContext context)
    {
      final List nodes = context.getSelectedNodes(true);

      if (nodes.isEmpty())
      {
        return false;
      }

      for (final ProjectNode node : (List<ProjectNode>) nodes)
      {
        if (!(node instanceof ProjectDirectory))
        {
          return false;
        }

        final NodeInfo info = ((ProjectDirectory) node).getEntry();
        if (info == null || !(info instanceof RootNode))
        {
          return false;
        }
      }

      return true;
    }

    protected void execute(@NotNull final ActionContext context)
    {
      final Project3 project = Preconditions.checkNotNull(workingCopyHolder.getProject());
      final FileRootSet roots = project.getRoots();

      // Holds the files of the selected roots. Duplicates collapse, so its size counts distinct
      // roots.
      final Set set = new HashSet();

      final List nodes = context.getSelectedNodes(true);
      for (final ProjectNode node : (List<ProjectNode>) nodes)
      {
        // The cast relies on canExecute having admitted only ProjectDirectory nodes with a root
        // entry.
        final ProjectDirectory directory = (ProjectDirectory) node;

        set.add(directory.getEntry().getLocation().getFile());
      }

      final Context projectContext = workingCopyHolder.getProjectContext();

      // Removing every root would leave the project empty, so this branch never changes the roots.
      // It offers to close and drop the project instead, and returns either way. Example: with
      // roots A and B, selecting both lands here, while selecting only A goes on below.
      if (set.containsAll(roots.getFiles()))
      {
        if (Dialogs.confirm(
          OpenProjectTexts.getRemoveWorkingCopyTitle(),
          "Do you want to remove the project?",
          "You have selected to remove all working copies. This is not possible, but you may remove the project instead.",
          "Remove Project",
          false,
          projectContext.getValueSource()))
        {
          workingCopyHolder.closeProject();

          // The project is closed in its view first, then removed from the project list.
          this.projectContext.getProjects().remove(project);
        }

        return;
      }

      final String message;

      // The wording follows the number of distinct roots selected.
      if (set.size() == 1)
      {
        message = "Are you sure to remove the selected working copy from the project?";
      }
      else
      {
        message = "Are you sure to remove the selected working copies from the project?";
      }

      final boolean confirmed = Dialogs.confirm(
        OpenProjectTexts.getRemoveWorkingCopyTitle(),
        message,
        "This will not remove any files on disk. Only the link within the project will be removed.",
        "Remove",
        false,
        projectContext.getValueSource());

      if (!confirmed)
      {
        return;
      }

      final List list = new ArrayList();

      // Keeps each root that was not selected. Example: roots A, B, C with B selected leave A and
      // C.
      for (final File file : (Iterable<File>) roots)
      {
        if (!set.contains(file))
        {
          list.add(file);
        }
      }

      final FileRootSet remaining = new FileRootSet(list);

      // The project is given the remaining roots first, and the reload task is built from the same
      // set.
      project.setRoots(remaining);

      // The reload runs on the project context's task runner and takes the refresh thread given at
      // construction.
      projectContext.getTaskRunner().submit(
        ProjectLoadTask.create(remaining, workingCopyHolder, removalHandler, projectContext));
    }

    protected boolean isEnabled(final ActionContext context)
    {
      return canExecute(context);
    }

    @Override
    protected boolean isEnabledFor(final Condition scope)
    {
      return isEnabled((ActionContext) scope);
    }

    @Override
    protected void perform(final Condition scope)
    {
      execute((ActionContext) scope);
    }

    @Override
    protected boolean isApplicable(final Condition scope)
    {
      return canExecute((ActionContext) scope);
    }
}
