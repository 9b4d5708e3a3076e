/*
 * Read-only UpdateEntry view of an UpdateItem; its path and depth are translated to API types on
 * each call.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnDepth;
import com.miratra.openapi.talvatra.command.update.UpdateEntry;
import com.miratra.openapi.talvatra.file.Path;

class UpdateEntryImpl implements UpdateEntry {
    private final UpdateItem entry;
    private final UpdateContext context;

    public UpdateEntryImpl(final UpdateItem updateActionEntry, final UpdateContext context) {
        this.entry = updateActionEntry;
        this.context = context;
    }

    public Path getPath() {
        // The path goes through the shared context's workflows converter, the same one the chain
        // uses to revert Paths to internal paths.
        return (Path) context.getWorkflows().convert(entry.getPath());
    }

    public SvnDepth getDepth() {
        return SvnUtils.toSvnDepth(entry.getDepth());
    }
}
