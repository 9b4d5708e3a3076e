/*
 * Adapts a plugin file/directory action to the host's conditional action. Applicability is asked
 * with both the selected files and the selected directories, while each run overload builds one
 * selection, an EntryQuery over it and fresh job services, then hands all three to the plugin.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.gui.ISvnFileDirectoryAction;

/**
 * Bridges a plugin file/directory action. Like ProjectActionAdapter, it registers itself with the
 * action context in its constructor.
 */
public final class FileDirectoryActionAdapter extends ConditionalAction {
    private final ISvnFileDirectoryAction action;
    private final RepositoryProfiles contextProvider;

    public FileDirectoryActionAdapter(ISvnFileDirectoryAction action, ActionContext actionContext, RepositoryProfiles contextProvider, Context context) {
        super(actionContext, context);
        this.action = Preconditions.checkNotNull(action);
        this.contextProvider = Preconditions.checkNotNull(contextProvider);
        // Registration comes after the null checks, so a null action or profile source never
        // reaches the action context.
        actionContext.register(this);
    }

    @Override
    protected boolean accepts(ItemList entryList, TargetSet selectionContext) {
        SelectedFiles files = new SelectedFiles(entryList);
        SelectedDirectories directories = new SelectedDirectories(selectionContext);
        return this.action.isApplicable(files, directories);
    }

    @Override
    protected void run(ActionContext actionContext, ItemList entryList) {
        SelectedFiles files = new SelectedFiles(entryList);
        // The query is built from this same SelectedFiles object, because EntryQuery only resolves
        // entries that this selection's populateMap put in its map.
        EntryQuery query = new EntryQuery(files, this.context, this.contextProvider);
        JobActionServices actionServices = new JobActionServices(this.context);
        this.action.execute(files, query, actionServices);
    }

    @Override
    protected void run(ActionContext actionContext, TargetSet selectionContext) {
        SelectedDirectories directories = new SelectedDirectories(selectionContext);
        EntryQuery query = new EntryQuery(directories, this.context, this.contextProvider);
        JobActionServices actionServices = new JobActionServices(this.context);
        this.action.execute(directories, query, actionServices);
    }
}
