/*
 * Runs a MapOperation after a commit. The revisions map, keyed by API paths, is re-keyed to
 * internal paths through the plugin-settings converter. The operation then runs with the context
 * and event handler of the internal client behind the SvnClients argument. Any SVNException from
 * the operation propagates to the caller.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.ICommitPostCommandPhase;
import com.miratra.openapi.talvatra.file.Path;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;

public class CommitPostCommandPhase implements ICommitPostCommandPhase {
    private final MapOperation operation;
    private final CommitPhaseMappers context;

    public CommitPostCommandPhase(MapOperation operation,  CommitPhaseMappers context) {
        this.operation = operation;
        this.context = context;
    }

    public void process(Map revisions, SvnClients client) throws SVNException {
        HashMap convReivisions = new HashMap();
        for (Path p : (Set<Path>) revisions.keySet()) {
            convReivisions.put(this.context.getPluginSettings().convertBack(p), revisions.get(p));
        }
        SvnClientsImpl clientsImpl = SvnClientsImpl.cast(client);
        this.operation.execute(convReivisions, clientsImpl.getContext(), clientsImpl.getEventHandler());
    }
}
