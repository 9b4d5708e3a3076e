/*
 * Project tree panel that lists the known projects and offers one action on them, a
 * RemoveWorkingCopyAction. It shares a FileFilterModel with its superclass. During each selection
 * change the model holds the selected projects that are open in a window, and it is emptied again
 * afterwards. accepts turns away projects the window manager reports as open, so the action only
 * acts on projects not shown in any window.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class WorkingCopyTreePanel extends ProjectTreePanel
{
    /**
     * Asked whether a project is open in a window, and for the list of windows.
     */
    private final WindowManager selectionFilter;
    private final Preferences projectManager;
    private final FileFilterModel selectedItems;
    private final ProjectDefaultsManager settings;
    private final ActionDescriber treeModel;

    public WorkingCopyTreePanel(final WindowManager windowManager,
                                 final Preferences preferences,
                                 final ProjectDefaultsManager defaults,
                                 final ActionDescriber actionDescriber,
                                 final ValueSource context)
    {
      // The model is created here so the same instance goes both to the superclass and to this
      // panel's field.
      this(new FileFilterModel(), windowManager, preferences, defaults, actionDescriber, context);
    }

    private WorkingCopyTreePanel(final FileFilterModel selectedItems,
                                 final WindowManager windowManager,
                                 final Preferences preferences,
                                 final ProjectDefaultsManager defaults,
                                 final ActionDescriber actionDescriber,
                                 final ValueSource context)
    {
      super(selectedItems, context);

      this.selectedItems = selectedItems;
      this.selectionFilter = Preconditions.checkNotNull(windowManager);
      this.projectManager = Preconditions.checkNotNull(preferences);
      this.settings = Preconditions.checkNotNull(defaults);
      this.treeModel = Preconditions.checkNotNull(actionDescriber);

      // initialize is called last, once all fields are assigned.
      initialize();
    }

    @Override
    protected List createActions(final MoveRequest request, final ValueSource context)
    {
      final List list = new ArrayList();
      // A new action list for each request; the action gets this panel so it can call accepts.
      list.add(new RemoveWorkingCopyAction(request, this, projectManager, settings, treeModel, context));
      return list;
    }

    public boolean accepts(final Project3 g)
    {
      return !selectionFilter.containsWindow(g);
    }

    @Override
    public void onSelectionChanged(final SelectionEvent event)
    {
      // The model holds only the selected projects that are open in windows, and only for the
      // length of the superclass call.
      selectedItems.setSelected(collectFiltered(event));

      try
      {
        super.onSelectionChanged(event);
      }
      finally
      {
        // finally empties the model even when the superclass call throws, so a selection never
        // outlives its event.
        selectedItems.setSelected(Collections.emptySet());
      }
    }

    private Collection collectFiltered(final SelectionEvent event)
    {
      final Set set = new HashSet();

      final List<Project3> items = event.getItems();
      for (final Project3 g : items)
      {
        // Example: a selection of P and Q where only P is open in a window puts just P in the set.
        if (selectionFilter.containsWindow(g))
        {
          set.add(g);
        }
      }

      return set;
    }

    /**
     * The window that shows the renamed project takes its new name.
     */
    @Override
    public void notifyRenamed(final ProjectEntry project)
    {
      // The superclass handles the rename first.
      super.notifyRenamed(project);
      for (final Object window : selectionFilter.getWindows())
      {
        // Every window that is a ProjectView is asked to select the renamed project; other windows
        // are skipped.
        if (window instanceof ProjectView)
        {
          ((ProjectView) window).selectNode((Project3) project, null);
        }
      }
    }

    @Override
    public boolean accepts(final TreeItem item)
    {
      // The cast assumes every tree item is a Project3.
      return accepts((Project3) item);
    }
}
