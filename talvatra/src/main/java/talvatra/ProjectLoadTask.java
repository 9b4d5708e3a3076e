/*
 * Applies a new set of root files to a project as a background task: the WorkingCopy collects and
 * sets the roots, the project stores them, then the collected changes go to a StateListener.
 * create gathers the collaborators from a Context and a ProjectProvider; createWithFile adds one
 * file to the project's current roots and schedules the resulting task.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ProjectLoadTask extends AbstractProjectTask {
    private final WorkingCopy projectSource;
    private final FileRootSet files;
    private final Project3 workingCopy;
    private final StateListener listener;

    public static AbstractProjectTask create(FileRootSet files, ProjectProvider clientContext, StateListener listener, Context context) {
        // The project is read when the task is built, not when it runs.
        Project3 workingCopy = clientContext.getProject();
        ClientProvider clientProvider = context.getClientProvider();
        WorkingCopy projectSource = context.getWorkingCopy();
        return new ProjectLoadTask(files, clientProvider, projectSource, workingCopy, listener, context.getValueSource());
    }

    public static void createWithFile(File file, Project3 workingCopy, ProjectProvider clientContext, RefreshThread refresh, Context context) {
        List files = new ArrayList(workingCopy.getRoots().getFiles());
        // An existing file is not added a second time; the current roots keep their order and a
        // new file goes last.
        if (!files.contains(file)) {
            files.add(file);
        }

        AbstractProjectTask task = create(new FileRootSet(files), clientContext, refresh, context);
        context.getTasks().schedule(task);
    }

    private ProjectLoadTask(FileRootSet files, ClientProvider clientProvider, WorkingCopy projectSource, Project3 workingCopy, StateListener listener, ValueSource valueSource) {
        super(clientProvider, valueSource);
        this.projectSource = projectSource;
        this.files = files;
        this.workingCopy = workingCopy;
        this.listener = listener;
    }

    @Override
    protected void execute(ClientFactory clientFactory, ExecutionSettings listener, CancelFlag2 parent) {
        ChangeSet2 changes = new ChangeSet2();
        // Roots are stored on the project only after collectAndSetRoots returns, and the listener
        // receives the changes last.
        this.projectSource.collectAndSetRoots(this.files, clientFactory, changes);
        this.workingCopy.setRoots(this.files);
        this.listener.itemSelected(changes);
    }
}
