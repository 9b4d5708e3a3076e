/*
 * Launchable that runs an ExternalTool with a prepared variable map, type name, working directory,
 * executor and parent. FileType.createLauncher builds it with filePath and encoding values and a
 * null working directory unless the entry runs in the file's directory.
 */
package talvatra;

import java.io.File;
import java.util.Map;

public final class ProcessLauncher implements Launchable {
    private final ExternalTool starter;
    private final Map environment;
    private final String typeName;
    private final File workingDirectory;
    private final ActionContext2 executor;
    private final ValueSource parent;

    public ProcessLauncher(ExternalTool starter, Map environment, String typeName, File workingDirectory, ActionContext2 executor, ValueSource parent) {
        this.starter = starter;
        this.environment = environment;
        this.typeName = typeName;
        this.workingDirectory = workingDirectory;
        this.executor = executor;
        this.parent = parent;
    }

    @Override
    public void launch() {
        // Passes every stored value straight to ExternalTool.run; launching again reuses the same
        // map.
        this.starter.run(this.environment, false, this.typeName, this.workingDirectory, this.parent, this.executor);
    }
}
