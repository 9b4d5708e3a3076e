/*
 * Tree action that, after one confirmation, runs a RemoveWorkingCopyCommand for each selected
 * project. Each command is built from the default settings, that project's settings, and a
 * registry made from the preferences. canExecute requires a non-empty selection in which every
 * node carries an item with a value the tree panel accepts. The confirmation uses the
 * reset-to-defaults texts and the count of selected nodes.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class RemoveWorkingCopyAction extends RequestAction
{
    private final ProjectTreePanel tree;
    private final ValueSource parentFrame;
    private final Preferences projectManager;
    private final ProjectDefaultsManager settings;
    private final ActionDescriber treeModel;

    public RemoveWorkingCopyAction(final MoveRequest request,
                                    final ProjectTreePanel tree,
                                    final Preferences preferences,
                                    final ProjectDefaultsManager defaults,
                                    final ActionDescriber actionDescriber,
                                    final ValueSource context)
    {
      super(request);

      this.tree = Preconditions.checkNotNull(tree);
      this.projectManager = Preconditions.checkNotNull(preferences);
      this.settings = Preconditions.checkNotNull(defaults);
      this.treeModel = Preconditions.checkNotNull(actionDescriber);
      this.parentFrame = Preconditions.checkNotNull(context);

      setLabel(OpenProjectTexts2.getResetLabel());

      // The action adds itself to the request it serves.
      request.addAction(this);
    }

    protected boolean canExecute(@NotNull final MoveRequest request)
    {
      final List list = request.getNodes();
      if (list.isEmpty())
      {
        return false;
      }

      // A single node without an item or value, or with a value the tree rejects, disables the
      // action for the whole selection.
      for (final ItemNode node : (List<ItemNode>) list)
      {
        final TreeEntry item = node.getItem();
        if (item == null)
        {
          return false;
        }

        final ItemValue value = item.getValue();
        if (value == null)
        {
          return false;
        }

        // The tree panel decides which values may be acted on.
        if (!tree.accepts(value.getObject()))
        {
          return false;
        }
      }

      return true;
    }

    protected void execute(@NotNull final MoveRequest request)
    {
      final List list = request.getNodes();

      // One confirmation covers the whole selection; the count passed in is the number of selected
      // nodes.
      final boolean confirmed = Dialogs.confirm(
        OpenProjectTexts2.getResetToDefaultsLabel(),
        OpenProjectTexts2.getResetConfirmation(list.size()),
        OpenProjectTexts2.getResetDetails(treeModel),
        OpenProjectTexts2.getResetCommand(),
        false,
        parentFrame);

      if (!confirmed)
      {
        return;
      }

      for (final ItemNode node : (List<ItemNode>) list)
      {
        final TreeEntry item = node.getItem();

        // A node without a value is skipped; canExecute normally rules this out.
        final ItemValue value = item.getValue();
        if (value == null)
        {
          continue;
        }

        // The cast assumes every value here is a Project3.
        final Project3 project = (Project3) value.getObject();

        final ProjectSettings projectSettings = project.getSettings();

        try
        {
          // A fresh registry is built from the preferences for each project.
          final RemoveWorkingCopyCommand command = new RemoveWorkingCopyCommand(settings.getDefaults(), projectSettings, ProjectSettings.buildRegistry(projectManager));
          command.execute();
        }
        catch (final KeywordFormatException e)
        {
          // A KeywordFormatException is rethrown unchecked and ends the loop; projects handled
          // earlier are not rolled back.
          throw new UnexpectedStateException(e);
        }
      }
    }

    @Override
    protected void perform(final Condition scope)
    {
      execute((MoveRequest) scope);
    }

    @Override
    protected boolean isApplicable(final Condition scope)
    {
      return canExecute((MoveRequest) scope);
    }
}
