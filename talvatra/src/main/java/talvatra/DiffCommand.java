/*
 * Adapts a CommandTask into a project task. When run, it forwards to the ExecuteCallback's
 * delegate with the working-copy listener and scan listener captured at construction, plus the
 * factory, settings and cancel flag it receives.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

class DiffCommand extends AbstractProjectTask {
    final WorkingCopyListener revisionData;
    final ScanListener2 context;
    final ExecuteCallback outer;

    DiffCommand(ExecuteCallback outer, ClientProvider provider, ValueSource errors, WorkingCopyListener revisionData, ScanListener2 context) {
        super(provider, errors);
        this.outer = outer;
        this.revisionData = revisionData;
        this.context = context;
    }

    @Override
    protected void execute(ClientFactory factory, ExecutionSettings settings, CancelFlag2 cancel) throws SVNException {
        (this.outer.delegate).execute(factory, this.revisionData, this.context, settings, cancel);
    }
}
